package cn.norletro.huaxiaapp.activity.bbs.detail;

import cn.norletro.huaxiaapp.activity.bbs.base.BaseWebViewActivity;

/**
 * 论坛病种详情页，id=disease：带 {url, title} 打开
 */
public class DiseaseDetailActivity extends BaseWebViewActivity {
}
