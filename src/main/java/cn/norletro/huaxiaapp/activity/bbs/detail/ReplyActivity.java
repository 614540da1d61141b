package cn.norletro.huaxiaapp.activity.bbs.detail;

import cn.norletro.huaxiaapp.activity.bbs.base.BaseWebViewActivity;

/**
 * 论坛回复页，id=reply 及未知 id：带 {url, title} 打开
 */
public class ReplyActivity extends BaseWebViewActivity {
}
