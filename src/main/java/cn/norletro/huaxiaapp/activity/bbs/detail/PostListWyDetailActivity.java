package cn.norletro.huaxiaapp.activity.bbs.detail;

import cn.norletro.huaxiaapp.activity.bbs.base.BaseWebViewActivity;

/**
 * 论坛帖子列表页，id=postListWy：带 {url, title} 打开
 */
public class PostListWyDetailActivity extends BaseWebViewActivity {
}
