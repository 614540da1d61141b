package cn.norletro.huaxiaapp.activity.bbs.detail;

import cn.norletro.huaxiaapp.activity.bbs.base.BaseWebViewActivity;

/**
 * 论坛帖子详情页，id=post：带 {url, title} 打开
 */
public class PostDetailActivity extends BaseWebViewActivity {
}
