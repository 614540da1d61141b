package cn.norletro.huaxiaapp.activity.bbs.detail;

import cn.norletro.huaxiaapp.activity.bbs.base.BaseWebViewActivity;

/**
 * 论坛文档详情页，id=doc：带 {url, title} 打开
 */
public class DocDetailActivity extends BaseWebViewActivity {
}
