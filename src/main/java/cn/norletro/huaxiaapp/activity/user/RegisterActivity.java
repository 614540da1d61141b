/*
 * Runs a registration form for identity type, username, password, phone number, SMS code and
 * agreement to the privacy policy. A shared TextWatcher, the identity dialog and the agreement
 * checkbox each re-run checkSubmit, so the register button is enabled only while every field meets
 * its minimum. Requesting a code checks the phone length, starts the ClassCut countdown thread,
 * which updates the code label through mHandler, and asks codeHandler to send the SMS. Registering
 * maps the identity label to a code and calls codeHandler. On success it stores the token and
 * opens LoginActivity. The policy page is shown in a full-screen PopupWindow holding a WebView.
 */
package cn.norletro.huaxiaapp.activity.user;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewManager;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import cn.norletro.huaxiaapp.R;
import cn.norletro.huaxiaapp.activity.BaseActivity;
import cn.norletro.huaxiaapp.entityClass.HttpError;
import cn.norletro.huaxiaapp.entityClass.Login;
import cn.norletro.huaxiaapp.network.CustomResponseData;
import cn.norletro.huaxiaapp.network.ResponseData;
import cn.norletro.huaxiaapp.util.TokenUtil;

import java.util.List;

public class RegisterActivity extends BaseActivity {

    private static int secondTitleColor = R.color.secondTitleColor;
    private EditText userdegree;
    private EditText username;
    private EditText password;
    private Button register;
    private TextView getCode;
    private EditText number;
    private EditText code;
    /**
     * Sent as the phone type with every code request; nothing in this class changes it from 1.
     */
    private int type = 1;
    /**
     * Created when the activity is constructed on the main thread, so runnables posted from
     * ClassCut run on the UI thread, where the views may be touched.
     */
    private Handler mHandler = new Handler();
    /**
     * Shared by the countdown thread and the runnables it posts. Each runnable reads the field
     * when it runs, so the label shows the value at that moment, not at the moment it was posted.
     */
    int countdown = 60;
    /**
     * One ResponseData instance handles both the SMS code request and the register request.
     */
    private ResponseData codeHandler = new ResponseData();
    private Button btnPrivacyPolicy;
    private CheckBox btnAgree;
    private View contentView;
    private PopupWindow popupWindow;
    /**
     * Inflated apart from the screen's own layout and used only as the parent view passed to
     * showAtLocation.
     */
    private View rootview;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.user_activity_register);
        initActionBar("注册");
        initView();
    }


    public void initView() {
        userdegree = (EditText) findViewById(R.id.userdegree);
        username = (EditText) findViewById(R.id.username);
        password = (EditText) findViewById(R.id.password);
        register = (Button) findViewById(R.id.register);
        getCode = (TextView) findViewById(R.id.getCode);
        number = (EditText) findViewById(R.id.phone);
        code = (EditText) findViewById(R.id.code);
        btnAgree = (CheckBox) findViewById(R.id.agree_checkbox);
        btnPrivacyPolicy = (Button) findViewById(R.id.privacy_policy_button);
        // Each view gets its own onclick instance, and all of them dispatch by view id.
        userdegree.setOnClickListener(new onclick());
        getCode.setOnClickListener(new onclick());
        register.setOnClickListener(new onclick());
        btnAgree.setOnClickListener(new onclick());
        btnPrivacyPolicy.setOnClickListener(new onclick());
        TextWatcher watcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                checkSubmit();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        };

        username.addTextChangedListener(watcher);
        password.addTextChangedListener(watcher);
        number.addTextChangedListener(watcher);
        code.addTextChangedListener(watcher);
        // Starts disabled; only checkSubmit enables it once all minimums are met.
        register.setEnabled(false);

        contentView = getLayoutInflater().inflate(R.layout.privacy_policy_layout, null);
        popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        rootview = getLayoutInflater().inflate(R.layout.user_activity_login, null);
        WebView privacyPolicyWebview = contentView.findViewById(R.id.privacy_policy_webviw);
        // Clears the WebView cache, including disk files, before loading, so the policy page is
        // fetched again instead of served from cache.
        privacyPolicyWebview.clearCache(true);
        privacyPolicyWebview.loadUrl("http://wap.app-host.example/bbs/policy.html");
        View agreePolicyView = contentView.findViewById(R.id.agree_policy_view);
        View policyWebviewLayout = contentView.findViewById(R.id.policy_webview_layout);
        ((ViewManager) agreePolicyView.getParent()).removeView(agreePolicyView);
        policyWebviewLayout.setBackgroundResource(R.drawable.corner_bottom_bg);
        ImageButton closePolicyButton = contentView.findViewById(R.id.close_policy_button);
        closePolicyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });
    }

    /**
     * 校验输入内容的合法性
     */
    private void checkSubmit() {
        String pawssword = password.getText().toString();
        String Userdegree = userdegree.getText().toString();
        String NumBer = number.getText().toString();
        String Code = code.getText().toString();
        int len = 0;
        try {
            // Username length is counted in GB2312 bytes. A Chinese character usually takes 2
            // bytes and an ASCII letter 1, so "abcd" (4) or two Chinese characters (4) pass, while
            // "abc" (3) does not. If encoding fails, len stays 0 and the button stays disabled.
            len = username.getText().toString().getBytes("GB2312").length;
        } catch (Exception e) {

        }

        // Requires at least 4 username bytes and at least 6 password characters, non-empty
        // identity, code and phone fields, and a checked agreement box.
        boolean allFilled = len >= 4 && pawssword.length() >= 6
                && Userdegree.length() != 0
                & Code.length() != 0
                && NumBer.length() != 0
                && btnAgree.isChecked();
        register.setEnabled(allFilled);
    }

    //检查用户名是否输入
    public void checkName() {

        String Username = username.getText().toString();
        String pawssword = password.getText().toString();
        String Userdegree = userdegree.getText().toString();
        String NumBer = number.getText().toString();
        String Code = code.getText().toString();
        //检查用户名
        if (Username.length() != 0 && pawssword.length() != 0 && Userdegree.length() != 0 && Code.length() != 0 && NumBer.length() != 0) {

            // Turns the identity label into the request code: "1" for medical staff and "2" for
            // non-medical staff. Any other text is sent unchanged.
            if (Userdegree.equals("医学从医人员")) {
                Userdegree = "1";
            } else if (Userdegree.equals("非医学从医人员")) {
                Userdegree = "2";
            }
            // This checks only that the fields are non-empty; the length minimums are enforced by
            // the button being enabled in checkSubmit.
            executeRegister(Code, pawssword, NumBer, Userdegree, Username);
        } else {
            showToast("不能为空");
        }
    }

    //检查电话号码是否输入
    public void judgePhone() {

        String NumBer = number.getText().toString();
        //检查电话号码的长度
        if (NumBer.length() != 0) {
            // Only the length of 11 is checked, not whether the characters are digits.
            if (NumBer.length() == 11) {
                showToast("验证码已发送");
                // Disabled before the countdown starts so that a repeated tap cannot start a
                // second thread; ClassCut turns it back on when it ends.
                getCode.setClickable(false);
                new Thread(new ClassCut()).start();
                // The request is sent after the success toast is shown. If it fails, the error
                // message is shown as a toast but the countdown keeps running.
                executeSendCode(NumBer, type);
            } else {
                showToast("电话号码格式错误");
            }
        } else {
            showToast("电话号码不能为空");
        }
    }

    public void executeSendCode(String phone, int phoneType) {
        codeHandler.executeSendCode(phone, phoneType, new CustomResponseData() {
            @Override
            public void onSuccess(List data) {

            }

            @Override
            public void onFailure(HttpError e) {
                showToast(e.getMessage());
            }
        });
    }

    //点击注册按钮后发起注册请求
    public void executeRegister(String code, String pawssword, String NumBer, String Userdegree, String Username) {
        codeHandler.executeRegister(code, pawssword, NumBer, Userdegree, Username, new CustomResponseData() {
            @Override
            public void onSuccess(List data) {
                // The first element of the result is taken as a Login. Its token is saved, and its
                // username plus the password entered here are passed to LoginActivity.
                new TokenUtil().setToken(((Login) data.get(0)).getToken());
                Intent intent = new Intent(RegisterActivity.this, LoginActivity.class);
                intent.putExtra("username", ((Login) data.get(0)).getUsername());
                intent.putExtra("userPassword", pawssword);
                startActivity(intent);
                // Finishing removes this screen from the back stack, so going back from login does
                // not return to the filled form.
                finish();
            }

            @Override
            public void onFailure(HttpError e) {
                Toast.makeText(getBaseContext(), e.getMessage(), Toast.LENGTH_SHORT).show();
            }
        });
    }

    //选择医师身份用户身份的具体dialog
    public void dialog() {
        // The order matters: the dialog's index "which" indexes this array, and defaultChoice must
        // use the same positions. A value of -1 leaves no item preselected.
        final String[] degree = {"非医学从医人员", "医学从医人员"};
        int defaultChoice = -1;
        String Userdegree = userdegree.getText().toString();
        if (Userdegree.equals("非医学从医人员")) {
            defaultChoice = 0;
        } else if (Userdegree.equals("医学从医人员")) {
            defaultChoice = 1;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("选择身份").setIcon(
                android.R.drawable.ic_dialog_info).setSingleChoiceItems(degree, defaultChoice,
                new DialogInterface.OnClickListener() {

                    public void onClick(DialogInterface dialog,
                                        int which) {
                        userdegree.setText(degree[which]);
                        dialog.dismiss();
                        // The identity field has no TextWatcher, so the button state must be
                        // re-checked by hand after its text is set.
                        checkSubmit();
                    }
                }
        ).show();

    }

    //获取点击事件
    public class onclick implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.userdegree://用户身份选择器
                    dialog();
                    break;
                case R.id.getCode://点击gitcode按钮事件
                    judgePhone();
                    break;
                case R.id.register://点击注册按钮事件
                    checkName();
                    break;
                case R.id.agree_checkbox:
                    // The checkbox changes no text, so its click re-runs checkSubmit to update the
                    // button.
                    checkSubmit();
                    break;
                case R.id.privacy_policy_button:
                    popupWindow.showAtLocation(rootview, Gravity.CENTER, 0, 0);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * 获取验证码后的倒计时线程
     */
    class ClassCut implements Runnable {
        @Override
        public void run() {
            // Counts down from 60 to 0, one step per second, and stops early if the activity is
            // finishing.
            while (countdown > 0 && !isFinishing()) {
                countdown--;
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        getCode.setText(countdown + "秒");
                        getCode.setTextColor(Color.parseColor("#25a0ff"));
                        getCode.setClickable(false);
                    }
                });
                try {
                    // An interrupt only prints the stack trace, and the loop goes on to the next
                    // decrement.
                    Thread.sleep(1000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
            // Resets the counter so the next request counts a full 60 again. The label and
            // clickability are then restored on the UI thread.
            countdown = 60;
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    getCode.setTextColor(Color.parseColor("#333333"));
                    getCode.setClickable(true);
                    getCode.setText("获取验证码");
                }
            });
        }
    }
}
