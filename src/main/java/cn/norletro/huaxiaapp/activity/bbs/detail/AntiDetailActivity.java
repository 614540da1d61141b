package cn.norletro.huaxiaapp.activity.bbs.detail;

import cn.norletro.huaxiaapp.activity.bbs.base.BaseWebViewActivity;

/**
 * 论坛防治详情页，id=anti：带 {url, title} 打开
 */
public class AntiDetailActivity extends BaseWebViewActivity {
}
