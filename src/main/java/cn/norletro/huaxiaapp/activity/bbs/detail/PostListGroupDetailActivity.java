package cn.norletro.huaxiaapp.activity.bbs.detail;

import cn.norletro.huaxiaapp.activity.bbs.base.BaseWebViewActivity;

/**
 * 论坛群组帖子列表页，id=postListGroup：带 {url, title} 打开
 */
public class PostListGroupDetailActivity extends BaseWebViewActivity {
}
