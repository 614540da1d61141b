package cn.norletro.huaxiaapp.activity.bbs.detail;

import cn.norletro.huaxiaapp.activity.bbs.base.BaseWebViewActivity;

/**
 * 论坛资讯详情页，id=news、slideview 或无 id：带 {url, title} 打开
 */
public class NewsDetailActivity extends BaseWebViewActivity {
}
