package cn.norletro.huaxiaapp.activity.bbs.detail;

import cn.norletro.huaxiaapp.activity.bbs.base.BaseWebViewActivity;

/**
 * 论坛病种列表页，id=diseaseList：带 {url, title} 打开
 */
public class DiseaseListDetailActivity extends BaseWebViewActivity {
}
