package cn.norletro.huaxiaapp.activity.bbs.detail;

import cn.norletro.huaxiaapp.activity.bbs.base.BaseWebViewActivity;

/**
 * 论坛我的主题、我的群组页，由我的页面打开：带 {url, title} 打开
 */
public class MyGroupActivity extends BaseWebViewActivity {
}
