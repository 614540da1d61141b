/*
 * Second step of password recovery: it receives the phone number under "InputPhone", lets the user
 * resend the code, and submits the typed code for checking. A 60-second countdown starts on a
 * background thread as soon as the screen opens and again after each resend. The countdown thread
 * shares the countdown field with the UI and posts label changes to the main thread through
 * mHandler. A successful check opens ResetActivity with the password token and user name from the
 * server's first result.
 */
package cn.norletro.huaxiaapp.activity.user.forgetPassword;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import cn.norletro.huaxiaapp.R;
import cn.norletro.huaxiaapp.activity.BaseActivity;
import cn.norletro.huaxiaapp.entityClass.HttpError;
import cn.norletro.huaxiaapp.entityClass.user.CheckCode;
import cn.norletro.huaxiaapp.network.CustomResponseData;
import cn.norletro.huaxiaapp.network.ResponseData;

import java.util.List;

public class CheckCodeActivity extends BaseActivity {
    private TextView code,getCode;
    private Button submit;
    private ResponseData codeHandler = new ResponseData();
    private Handler mHandler = new Handler();
    private String getPhoneString;//获取上一个页面传过来的数据
    /**
     * Code type sent on resend; it is the same value InputPhoneActivity uses for the first send.
     */
    private int type = 2;
    /**
     * Seconds left; decremented by the countdown thread, read by the runnables it posts, and reset
     * to 60 when a run ends.
     */
    int countdown = 60;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.my_activity_forget_code);
        initActionBar("验证码");
        initView();
        // The countdown starts before the phone is read because it does not depend on it; the
        // resend link stays disabled until it ends.
        new Thread(new ClassCut()).start();

        Intent intent = getIntent();
        getPhoneString = intent.getStringExtra("InputPhone");
    }
    //各个法控件初始化
    private void initView(){
        submit = (Button)findViewById(R.id.code_forget_go);
        code = (TextView)findViewById(R.id.code_forget_code);
        getCode = (TextView)findViewById(R.id.code_forget_getCode);
        code.setOnClickListener(new onClick());
        getCode.setOnClickListener(new onClick());
        submit.setOnClickListener(new onClick());
    }

    /**
     * 判断是否有手机号传过来
     */
    public void judgePhoneCode(){
        /**
         * 如果有手机号传过来，就重新开始倒计时并重新发送验证码
         */
        if (getPhoneString != null){
            // Disabled at once so a second tap cannot start another countdown thread before the
            // first posted update disables it.
            getCode.setClickable(false);
            new Thread(new ClassCut()).start();
            // Without a phone nothing happens here: no countdown and no request.
            executeSendCode(getPhoneString,type);
        }
    }

    /**
     * 传入手机号和验证码类型，发送验证码接口
     * @param phoneNumber
     * @param type
     */
    public void executeSendCode(String phoneNumber,int type){
        codeHandler.executeSendCode(phoneNumber, type, new CustomResponseData() {
            @Override
            public void onSuccess(List data) {
            }
            @Override
            public void onFailure(HttpError error) {
                showToast(error.getMessage());
            }
        });
    }

    /**
     * 验证验证码后跳转到重置密码界面
     * @param code
     * @param phone
     */
    public void executeCheckCode(String code ,String phone){
        codeHandler.executeCheckCode(code, phone, new CustomResponseData() {
            @Override
            public void onSuccess(List data) {
                Intent intent = new Intent(CheckCodeActivity.this, ResetActivity.class);
                // These extra keys must match the ones ResetActivity reads.
                intent.putExtra("CheckPasswordToken",((CheckCode)data.get(0)).getPasswordtoken());
                intent.putExtra("CheckUserName",((CheckCode)data.get(0)).getUsername());
                startActivity(intent);
            }
            @Override
            public void onFailure(HttpError error) {
                showToast(error.getMessage());
            }
        });
    }

    /**
     * 按钮的点击事件
     */
    public class onClick implements View.OnClickListener{

        @Override
        public void onClick(View v) {
            switch (v.getId()){
                case R.id.code_forget_getCode:
                    judgePhoneCode();
                    break;
                case R.id.code_forget_go:
                    //判断验证码是否为空,是否有手机号穿入
                    if (!code.getText().toString().isEmpty() && getPhoneString != null){
                        executeCheckCode(code.getText().toString(),getPhoneString);
                    }else {
                        showToast("请重新获取验证码");
                    }
                    break;
            }
        }
    }

    /**
     * 倒计时
     */
    class ClassCut implements Runnable {
        @Override
        public void run() {
            // Stops early when the activity is finishing, so a closed screen ends the thread
            // within about a second.
            while (countdown > 0 && !isFinishing()) {
                // Decremented before the post, so starting from 60 the loop runs 60 times and the
                // first label shows about 59.
                countdown--;
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Runs on the main thread, so the text uses countdown as it is when the
                        // post executes, not when it was queued.
                        getCode.setText(countdown + "秒后重试");
                        getCode.setTextColor(Color.GRAY);
                        getCode.setClickable(false);
                    }
                });
                try {
                    Thread.sleep(1000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }

            }
            // Reset before the link is re-enabled so the next run counts a full 60 seconds.
            countdown = 60;
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    getCode.setTextColor(Color.BLACK);
                    getCode.setClickable(true);
                    getCode.setText("获取验证码");
                }
            });

        }
    }
}
