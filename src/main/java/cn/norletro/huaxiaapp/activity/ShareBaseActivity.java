package cn.norletro.huaxiaapp.activity;

import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import cn.norletro.huaxiaapp.R;
import cn.norletro.huaxiaapp.application.MyApplication;
import cn.norletro.huaxiaapp.entityClass.NewsImgs;
import cn.norletro.huaxiaapp.util.MyPopupWindow;
import cn.norletro.huaxiaapp.util.ShowShare;
import cn.norletro.huaxiaapp.view.CommentsView;

import java.util.List;

/**
 * 详情界面的基类：标题栏的分享按钮，分享图片的选取，软键盘收起时关闭评论输入框，界面关闭时放开应用持有的评论列表
 */
public class ShareBaseActivity extends BaseActivity implements View.OnLayoutChangeListener {

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        menu.add(Menu.NONE, R.id.share_base_share, Menu.NONE, R.string.share_base_share)
                .setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.share_base_share) {
            ShowShare.showShare();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    //分享图片：文章主图，没有时取正文第一张图
    public String getShareImg(String img, List imgs) {
        if (!TextUtils.isEmpty(img)) {
            return img;
        }
        if (imgs != null && !imgs.isEmpty()) {
            return ((NewsImgs) imgs.get(0)).getUrl();
        }
        return "";
    }

    //应用持有的评论列表是本界面的，界面关闭后就不再持有
    @Override
    protected void onDestroy() {
        super.onDestroy();
        CommentsView commentsView = MyApplication.getInstance().getCommentsView();
        if (commentsView != null && commentsView.getContext() == this) {
            MyApplication.getInstance().setCommentsView(null);
        }
    }

    //界面高度变回原样超过屏幕三分之一，即软键盘收起
    @Override
    public void onLayoutChange(View v, int left, int top, int right, int bottom,
                               int oldLeft, int oldTop, int oldRight, int oldBottom) {
        int keyHeight = getResources().getDisplayMetrics().heightPixels / 3;
        if (oldBottom != 0 && bottom - oldBottom > keyHeight) {
            MyPopupWindow.dismissShowing();
        }
    }
}
