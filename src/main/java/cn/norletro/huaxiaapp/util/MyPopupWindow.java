/*
 * A comment box anchored at the bottom that keeps a draft across openings. The constructor
 * restores the saved draft, and the dismiss listener stores whatever text remains, so closing
 * without sending keeps it. send() posts the trimmed text for the module and rid held by
 * MyApplication, with TokenUtil's parent id. On success it clears the text before dismissing and
 * refreshes the registered CommentsView. A static field tracks the window on screen so
 * dismissShowing() can close it from anywhere.
 */
package cn.norletro.huaxiaapp.util;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import cn.norletro.huaxiaapp.R;
import cn.norletro.huaxiaapp.application.MyApplication;
import cn.norletro.huaxiaapp.entityClass.HttpError;
import cn.norletro.huaxiaapp.network.CustomResponseData;
import cn.norletro.huaxiaapp.network.ResponseData;
import cn.norletro.huaxiaapp.view.CommentsView;

import java.util.List;

/**
 * 评论输入框：发往TokenUtil.setPollComment记下的文章（模块、id、上级评论），成功后刷新评论列表；
 * 未发出的内容留作草稿
 */
public class MyPopupWindow extends PopupWindow {

    /**
     * The window currently on screen, set by showPopupWindow and cleared when that window is
     * dismissed.
     */
    private static MyPopupWindow showing;
    private final Activity activity;
    private final TextView titleText;
    private final EditText contentText;
    private final TokenUtil tokenUtil = new TokenUtil();

    public MyPopupWindow() {
        super(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Inflates against the activity that MyApplication reports as current. That activity must
        // be non-null and still alive when the window is shown.
        activity = MyApplication.getInstance().getActivity();
        View view = LayoutInflater.from(activity).inflate(R.layout.comment_popup, null);
        setContentView(view);
        titleText = (TextView) view.findViewById(R.id.comment_popup_title);
        contentText = (EditText) view.findViewById(R.id.comment_popup_content);
        contentText.setText(tokenUtil.getCommentContent());
        view.findViewById(R.id.comment_popup_send).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                send();
            }
        });
        // Focusable so the EditText can take input. The transparent background and outside touch
        // let a tap outside dismiss the window.
        setFocusable(true);
        setOutsideTouchable(true);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Opens the keyboard together with the window and resizes, so the box stays above the
        // keyboard.
        setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
                | WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss() {
                tokenUtil.setCommentContent(contentText.getText().toString());
                // Clears the field only if this window is still the tracked one, so dismissing an
                // older window does not forget a newer one.
                if (showing == MyPopupWindow.this) {
                    showing = null;
                }
            }
        });
    }

    public void showPopupWindow(String title) {
        titleText.setText(title);
        showAtLocation(activity.getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
        // Set after showing. A second window replaces the reference without closing the first.
        showing = this;
    }

    //关闭正在显示的评论输入框
    public static void dismissShowing() {
        if (showing != null) {
            showing.dismiss();
        }
    }

    private void send() {
        String content = contentText.getText().toString().trim();
        // Whitespace-only text counts as empty and shows the hint instead of sending.
        if (TextUtils.isEmpty(content)) {
            Toast.makeText(activity, R.string.comment_hint, Toast.LENGTH_SHORT).show();
            return;
        }
        // Captured as finals, so the refresh uses the same target as the post even if
        // MyApplication's values change in the meantime.
        final String module = MyApplication.getInstance().getModule();
        final String rid = MyApplication.getInstance().getRid();
        new ResponseData().executeCommentPostDetail(content, module, rid, tokenUtil.getParentId(), "", "",
                new CustomResponseData() {
                    @Override
                    public void onSuccess(List list) {
                        // Cleared before dismiss(), so the dismiss listener stores an empty draft
                        // instead of the text just sent.
                        contentText.setText("");
                        dismiss();
                        Toast.makeText(activity, "评论成功", Toast.LENGTH_SHORT).show();
                        CommentsView commentsView = MyApplication.getInstance().getCommentsView();
                        if (commentsView != null) {
                            commentsView.setData(module, rid);
                        }
                    }

                    @Override
                    public void onFailure(HttpError error) {
                        // On failure the text stays in the box, so it is kept as a draft when the
                        // box closes.
                        Toast.makeText(activity, error.getMessage(), Toast.LENGTH_SHORT).show();
                    }
                });
    }
}
