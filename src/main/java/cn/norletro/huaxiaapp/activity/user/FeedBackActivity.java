/*
 * Collects feedback text and, for users who are not logged in, a contact phone number, then
 * submits both through ResponseData. onCreate wires the views and the submit listener, and a click
 * runs executeFeedBack. The login state first decides whether the phone field must be filled and
 * valid; after that the text must be at least five characters long. While the request runs the
 * overlay layout is shown. Success toasts and closes the screen, while failure toasts the error
 * and keeps the input so the user can try again.
 */
package cn.norletro.huaxiaapp.activity.user;

import android.os.Bundle;
import android.text.InputType;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import cn.norletro.huaxiaapp.R;
import cn.norletro.huaxiaapp.activity.BaseActivity;
import cn.norletro.huaxiaapp.entityClass.HttpError;
import cn.norletro.huaxiaapp.network.CustomResponseData;
import cn.norletro.huaxiaapp.network.ResponseData;
import cn.norletro.huaxiaapp.util.JudgeFormat;
import cn.norletro.huaxiaapp.util.TokenUtil;

import java.util.List;

/**
 * 意见反馈
 */

public class FeedBackActivity extends BaseActivity {

    private Button feedBackSubmit;
    private EditText content;
    private EditText feedBackPhone;
    private LinearLayout linearLayout;
    /**
     * Both are reassigned on each submit attempt, so they only hold the values from the latest
     * attempt.
     */
    private String feedBackContent;
    private String phone;
    /**
     * 反馈处理
     */
    private ResponseData feedBackHandler = new ResponseData();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.user_activity_feed_back);
        initActionBar("意见反馈");
        initFeedBackData();
    }

    /**
     * 加载数据
     */
    public void initFeedBackData() {
        //内容是必填的，新建时不能为空的。
        content = (EditText) findViewById(R.id.feedBack_position);
        feedBackPhone = (EditText) findViewById(R.id.feedBack_phone);
        feedBackSubmit = (Button) findViewById(R.id.feedBack_sunmit);
        linearLayout = (LinearLayout) findViewById(R.id.feedback_linearLayout);
        // Only the content field is made multi-line, wrapping and top-aligned; the phone field
        // keeps its layout settings.
        edit(content);
        //设置监听函数
        feedBackSubmit.setOnClickListener(new onclick());
    }

    /**
     * 反馈接口
     */
    public void executeFeedBack() {
        //拿到反馈的内容
        feedBackContent = content.getText().toString();

        //判断是否有token，来判断是否让用户输入电话号码
        TokenUtil tokenUtil = new TokenUtil();
        // Logged-in users send an empty phone string, and anything typed in the phone field is
        // ignored.
        if (tokenUtil.isLogin()){
            phone = "";
        }else {
            // The phone is checked before the content length. A guest with a bad number sees the
            // phone message even when the text is also too short.
            if (feedBackPhone.getText().toString().isEmpty()){
                showToast("手机号码不能够为空");
                return;
            }else {
                JudgeFormat judgeFormat = new JudgeFormat();
                if (!judgeFormat.isPhoneNumber(feedBackPhone.getText().toString())){
                    showToast("手机号码格式不正确");
                    return;
                }else{
                    phone = feedBackPhone.getText().toString();
                }
            }
        }

        // The check counts chars of the raw text: "abcd" (4) is rejected and "abcde" (5) passes.
        // Whitespace counts too, so five spaces pass.
        if (feedBackContent.length() >= 5) {
            linearLayout.setVisibility(View.VISIBLE);
            feedBackHandler.executeFeedBack(feedBackContent, phone, new CustomResponseData() {
                @Override
                public void onSuccess(List data) {
                    linearLayout.setVisibility(View.GONE);
                    /**
                     * 提醒反馈成功
                     */
                    showToast("意见反馈成功");
                    finish();
                }

                @Override
                public void onFailure(HttpError error) {
                    // The overlay is hidden but the activity stays open, so the user can edit the
                    // text and resubmit.
                    linearLayout.setVisibility(View.GONE);
                    showToast(error.getMessage());
                }
            });
        } else {
            showToast("内容不能小于５个字符");
        }
    }
    public void edit(EditText editText) {
        // TYPE_CLASS_TEXT combined with the multi-line flag gives a text keyboard that accepts
        // newlines. setSingleLine(false) and disabled horizontal scrolling make long lines wrap.
        editText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_MULTI_LINE);
        editText.setGravity(Gravity.TOP);
        editText.setSingleLine(false);
        editText.setHorizontallyScrolling(false);
    }

    /**
     * 监听函数
     */
    public class onclick implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                // Only the submit button is given this listener, so any other id falls through to
                // the empty default.
                case R.id.feedBack_sunmit:
                    executeFeedBack();
                    break;
                default:
                    break;
            }
        }
    }
}
