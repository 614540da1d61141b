/*
 * First step of password recovery: checks that the typed phone number is non-empty and passes
 * JudgeFormat.isNumber, then requests a code of type 2 for it. Only when the server accepts does
 * it open CheckCodeActivity with the number under "InputPhone". Each failure shows a toast and
 * keeps the user on this screen.
 */
package cn.norletro.huaxiaapp.activity.user.forgetPassword;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import cn.norletro.huaxiaapp.R;
import cn.norletro.huaxiaapp.activity.BaseActivity;
import cn.norletro.huaxiaapp.entityClass.HttpError;
import cn.norletro.huaxiaapp.network.CustomResponseData;
import cn.norletro.huaxiaapp.network.ResponseData;
import cn.norletro.huaxiaapp.util.JudgeFormat;

import java.util.List;

public class InputPhoneActivity extends BaseActivity implements View.OnClickListener{
    private EditText phone;
    private Button submit;
    /**
     * Shared with CheckCodeActivity, which resends with the same type.
     */
    private static int type = 2;//发送验证码的类型
    private ResponseData responseData = new ResponseData();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.my_activity_input_phone);
        initActionBar("手机号");
        phone = (EditText)findViewById(R.id.input_forget_phone);
        submit = (Button)findViewById(R.id.input_forget_go);
        submit.setOnClickListener(this);
    }



    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id){
            case R.id.input_forget_go:
                String inputPhone = phone.getText().toString();
                // Empty input is rejected before the format check, each with its own message.
                if (!inputPhone.isEmpty() ) {
                    if (JudgeFormat.isNumber(inputPhone)){
                        executeSendCode(inputPhone,type);
                    }else {
                        showToast("请输入正确的手机号码");
                    }
                }else {
                    showToast("手机号码不能为空");
                }
                break;
        }
    }

    /**
     * phoneNumber is final so the callback can pass it on; this screen is not finished, so back
     * returns here from the code screen.
     */
    public void executeSendCode(final String phoneNumber, final int type){
        responseData.executeSendCode(phoneNumber, type, new CustomResponseData() {
            @Override
            public void onSuccess(List data) {
                // The code goes to the phone only; the server checks it on the next screen.
                Intent intent = new Intent(InputPhoneActivity.this,CheckCodeActivity.class);
                intent.putExtra("InputPhone",phoneNumber);
                startActivity(intent);
            }

            @Override
            public void onFailure(HttpError error) {
                showToast(error.getMessage());
            }
        });
    }
}
