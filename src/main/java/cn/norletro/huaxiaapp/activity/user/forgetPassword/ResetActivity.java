/*
 * Final step of password recovery: reads the password token and user name that CheckCodeActivity
 * put in the Intent, checks that both password fields are filled and equal, then sends the new
 * password with the token and user name. On success it opens LoginActivity and finishes, so back
 * does not return to this form. On failure it shows the server's message and stays.
 */
package cn.norletro.huaxiaapp.activity.user.forgetPassword;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import cn.norletro.huaxiaapp.R;
import cn.norletro.huaxiaapp.activity.BaseActivity;
import cn.norletro.huaxiaapp.activity.user.LoginActivity;
import cn.norletro.huaxiaapp.entityClass.HttpError;
import cn.norletro.huaxiaapp.network.CustomResponseData;
import cn.norletro.huaxiaapp.network.ResponseData;

import java.util.List;

public class ResetActivity extends BaseActivity {
     public TextView newPassword,newResetPassword;
     private Button reset;
     /**
      * Both stay null when the screen is opened without those extras, and then the reset button
      * does nothing.
      */
     private String passwordToken,userName;
    private ResponseData responseData = new ResponseData();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.my_activity_forgment_reset);
        initView();
        initActionBar("重置密码");
        Intent intent = getIntent();
        passwordToken = intent.getStringExtra("CheckPasswordToken");//获取token
        userName = intent.getStringExtra("CheckUserName");//获取用户名称
    }

    /**
     * 各个控件的初始化
     */
    private void initView(){
        newPassword = (TextView)findViewById(R.id.reset_new_password);
        newResetPassword = (TextView)findViewById(R.id.reset_news_password2);
        reset = (Button)findViewById(R.id.reset_password_sure);
        reset.setOnClickListener(new onClick());
    }

    /**
     * 点击重置密码
     */
    private void resetPassword(){
        String newPasswordString = newPassword.getText().toString();
        String newPasswordStringAgain = newResetPassword.getText().toString();
        // Emptiness is checked before equality; for example "abc123" and "abc124" pass the first
        // check but get the mismatch toast, and no request is sent.
        if (!newPasswordString.isEmpty() && !newPasswordStringAgain.isEmpty()) {
            if (newPasswordString.equals(newPasswordStringAgain)){
                // The token goes out in the ticket parameter.
                executeResetCode(newPasswordString,passwordToken,userName);
            }else {
                showToast("密码输入不一致，请重新输入");
            }
        }else {
            showToast("密码不能为空");
        }
    }

    /**
     * 重置密码跳转
     * @param password
     * @param ticket
     * @param username
     */
    public void executeResetCode(String password ,String ticket,String username){
        responseData.executeResetCode(password, ticket, username, new CustomResponseData() {
            @Override
            public void onSuccess(List data) {
                showToast("密码修改成功");
                Intent intent = new Intent(ResetActivity.this,LoginActivity.class);
                startActivity(intent);
                finish();
            }
            @Override
            public void onFailure(HttpError error) {
                showToast(error.getMessage());
            }
        });
    }

    /**
     * 按钮方法
     */
    public class onClick implements View.OnClickListener{
        @Override
        public void onClick(View v) {
            switch (v.getId()){
                case R.id.reset_password_sure://重置密码点击事件
                    // Without a token or user name the tap is ignored silently, with no toast.
                    if (passwordToken != null && userName != null){// 判断是否有token和username传入
                        resetPassword();
                    }
            }

        }
    }
}
