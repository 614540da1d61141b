package cn.norletro.huaxiaapp.activity.bbs;

import cn.norletro.huaxiaapp.activity.bbs.base.BaseWebViewActivity;

/**
 * 论坛搜索页：由论坛首页的搜索按钮或 appBridgeUrlOpen(id=mainSearch) 带 {url, title} 打开
 */
public class SearchActivity extends BaseWebViewActivity {
}
