/*
 * Shows the user's current and pending email addresses in masked form and lets them submit a new
 * address for verification. onCreate builds the views and immediately requests the email data. A
 * successful load fills the labels and swaps the progress view for the form; a failed load toasts
 * and closes the screen. A submit click checks the new address locally, shows the progress view
 * and sends the update. Success opens a dialog whose button closes the activity, while failure
 * toasts the error and closes it. The single ResponseData field carries both requests.
 */
package cn.norletro.huaxiaapp.activity.user;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.norletro.huaxiaapp.R;
import cn.norletro.huaxiaapp.activity.BaseActivity;
import cn.norletro.huaxiaapp.application.MyApplication;
import cn.norletro.huaxiaapp.entityClass.HttpError;
import cn.norletro.huaxiaapp.entityClass.UserEmail;
import cn.norletro.huaxiaapp.network.CustomResponseData;
import cn.norletro.huaxiaapp.network.ResponseData;
import cn.norletro.huaxiaapp.util.JudgeFormat;
import cn.norletro.huaxiaapp.util.PasswordHide;
import cn.norletro.huaxiaapp.util.TokenUtil;

import java.util.List;

/**
 * 邮箱绑定
 */

public class EmailActivity extends BaseActivity implements View.OnClickListener {
    private RelativeLayout userEmail;
    private RelativeLayout newsEmail;
    private RelativeLayout verifyingEmail;
    private TextView userEmailTxt;
    private EditText newsEmailTxt;
    private TextView verifyingEmailTxt;
    private TextView emailTxt;
    private Button submit;
    private PasswordHide passwordHide;
    private LinearLayout emailView;
    private RelativeLayout emailProgress;


    /**
     * Shared by the load and the update requests; each call passes a CustomResponseData whose
     * onSuccess or onFailure receives that request's outcome.
     */
    private ResponseData handler = new ResponseData();


    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.user_activity_email);
        initActionBar("邮箱绑定");
        initView();
        // Must run after initView, because the response callbacks write into the views that
        // initView looks up.
        executeUserEmailData();

    }

    private void initView() {
        userEmail = (RelativeLayout) findViewById(R.id.user_email);
        newsEmail = (RelativeLayout) findViewById(R.id.new_email);
        verifyingEmail = (RelativeLayout) findViewById(R.id.verifyingemail);
        userEmailTxt = (TextView) findViewById(R.id.user_email1);
        newsEmailTxt = (EditText) findViewById(R.id.new_email1);
        verifyingEmailTxt = (TextView) findViewById(R.id.verifyingemail1);
        emailView = (LinearLayout) findViewById(R.id.email_view);
        emailProgress = (RelativeLayout) findViewById(R.id.email_progress);
        emailTxt = (TextView) findViewById(R.id.email_text);
        submit = (Button) findViewById(R.id.email_submit);
        // The label comes from the application object, so it shows whatever text MyApplication
        // holds when the screen is created.
        submit.setText(MyApplication.getInstance().getBtnEmailText());
        submit.setOnClickListener(this);
        passwordHide = new PasswordHide();
    }

    private void initViewData(UserEmail userEmail) {

        // Only null gets the placeholder 无; an empty string is still passed to emailDisply.
        if (userEmail.getUseremail()==null){
            this.userEmailTxt.setText("无");
        }else {
            this.userEmailTxt.setText(passwordHide.emailDisply(userEmail.getUseremail()));
        }
        // The pending-address row is shown only for a non-null, non-empty pending address.
        // Otherwise the row is removed from layout and the hint is cleared, so a reload leaves no
        // stale hint.
        if (userEmail.getVerifyingemail()==null || userEmail.getVerifyingemail().isEmpty()){
            this.verifyingEmail.setVisibility(View.GONE);
            this.emailTxt.setText("");
        }else {
            this.verifyingEmail.setVisibility(View.VISIBLE);
            this.emailTxt.setText("请登录待验证邮箱进行验证或者输入新的邮箱");
            this.verifyingEmailTxt.setText(passwordHide.emailDisply(userEmail.getVerifyingemail()));
        }

    }
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.email_submit:
                String newEmail = newsEmailTxt.getText().toString();
                // Empty input is rejected before the format check, so the user sees the more
                // specific message.
                if (newEmail.isEmpty()){showToast("新邮箱不能为空");}
                else {
                    JudgeFormat judgeFormat = new JudgeFormat();
                    if (judgeFormat.isEmail(newEmail)){
                        // The form is swapped for the progress view while the update request runs.
                        emailView.setVisibility(View.GONE);
                        emailProgress.setVisibility(View.VISIBLE);
                        executeUserEmailUpdate(newEmail);
                    }else {
                        showToast("邮箱格式错误");
                    }
                }
                break;
        }
    }
    public void executeUserEmailData(){
        handler.executeUserEamil(new CustomResponseData() {
            @Override
            public void onSuccess(List data) {
                // Only the first element is used, and it is cast to UserEmail; an empty list makes
                // get(0) throw.
                UserEmail userEmail = (UserEmail) data.get(0);
                initViewData(userEmail);
                // Caches the returned mail state through TokenUtil.setUserEmail.
                new TokenUtil().setUserEmail(userEmail.getMailstate());
                emailView.setVisibility(View.VISIBLE);
                emailProgress.setVisibility(View.GONE);
            }

            @Override
            public void onFailure(HttpError error) {
                showToast(error.getMessage());
                finish();
            }
        });
    }
    public void executeUserEmailUpdate(String email){
        // Progress is shown here too, so the indicator appears even when this method is called
        // without going through onClick.
        emailProgress.setVisibility(View.VISIBLE);
        handler.executeUserEmailUpdate(email, new CustomResponseData() {
            @Override
            public void onSuccess(List data) {
                emailProgress.setVisibility(View.GONE);
                // Success does not reload the email data; the dialog's button closes the activity
                // instead.
                dialogShow();
            }

            @Override
            public void onFailure(HttpError error) {
                showToast(error.getMessage());
                // Any update failure closes the screen after the toast, and the typed address is
                // discarded.
                finish();
            }
        });
    }

    /**
     * Dialog with one neutral button; pressing it dismisses the dialog and finishes the activity,
     * returning the user to the previous screen.
     */
    public void dialogShow(){
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("温馨提示");
        builder.setMessage("请登录邮箱进行验证（个别邮箱，如果没有收到，请到垃圾邮件中查收");
        builder.setNeutralButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                finish();
            }
        });
        builder.create().show();
    }
}
