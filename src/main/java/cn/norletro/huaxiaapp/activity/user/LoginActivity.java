/*
 * Logs the user in with a username and password, but only after the privacy-policy checkbox is
 * ticked, and caches the returned account data for the rest of the app. initView fills the fields
 * from stored data or intent extras, routes clicks to this activity, and builds a full-screen
 * popup that shows the privacy policy in a WebView. On a successful login the response fields are
 * written through TokenUtil and the user id is set as the JPush alias. A "huaXiaLogin" broadcast
 * is then sent and the login flag is set before the screen finishes. Pressing back clears the
 * login flag; the register and forgot-password links start their own activities.
 */
package cn.norletro.huaxiaapp.activity.user;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewManager;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.norletro.huaxiaapp.R;
import cn.norletro.huaxiaapp.activity.BaseActivity;
import cn.norletro.huaxiaapp.activity.user.forgetPassword.InputPhoneActivity;
import cn.norletro.huaxiaapp.entityClass.HttpError;
import cn.norletro.huaxiaapp.entityClass.Login;
import cn.norletro.huaxiaapp.network.CustomResponseData;
import cn.norletro.huaxiaapp.network.ResponseData;
import cn.norletro.huaxiaapp.util.TokenUtil;
import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import java.util.List;
import java.util.Set;

/**
 * 直接登陆
 */
public class LoginActivity extends BaseActivity implements View.OnClickListener{

    private Button loginLogin;
    private EditText loginUsername;
    private EditText loginUserword;
    private TextView registerText;
    private TextView frogetPassword;
    private ResponseData loginHandler = new ResponseData();
    private LinearLayout linearLayoutBack;
    private RelativeLayout relativeLayoutHead;
    private RelativeLayout relativeLayout;
    private CheckBox btnAgree;
    private Button btnPrivacyPolicy;
    /**
     * Built once in initView around contentView and reused every time the policy button is
     * pressed.
     */
    private PopupWindow popupWindow;
    private View contentView;
    /**
     * A separately inflated register layout whose only use here is as the anchor view passed to
     * showAtLocation.
     */
    private View rootview;
    /**
     * 极光推送
     */
    private final TagAliasCallback mAliasCallback = new TagAliasCallback() {
        @Override
        public void gotResult(int code, String alias, Set<String> tags) {
            String logs;
            switch (code) {
                case 0:
                    logs = "Set tag and alias success";
                    showToast(logs);
                    break;

                case 6002:
                    logs = "Failed to set alias and tags due to timeout. Try again after 60s.";
                    showToast(logs);
                    break;

                default:
                    logs = "Failed with errorCode = " + code;
                    showToast(logs);
            }

        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.user_activity_login);
        hintActionBar();
        initView();
    }
    /**
     * view组件初始化
     */
    public void initView(){
        loginLogin = (Button) findViewById(R.id.login_login);
        loginUsername = (EditText) findViewById(R.id.login_username);
        loginUserword = (EditText) findViewById(R.id.login_password);
        registerText = (TextView) findViewById(R.id.login_activity_title);
        frogetPassword = (TextView) findViewById(R.id.login_forget_password);
        linearLayoutBack = (LinearLayout) findViewById(R.id.login_activity_linearLayout_back);
        relativeLayoutHead= (RelativeLayout) findViewById(R.id.login_linearLayout);
        relativeLayout = (RelativeLayout) findViewById(R.id.login_relativeLayout);
        btnAgree = (CheckBox) findViewById(R.id.agree_checkbox2);
        btnPrivacyPolicy = (Button) findViewById(R.id.privacy_policy_button2);
        // The stored username is filled in first, and the intent extras below may then replace it.
        loginUsername.setText(new TokenUtil().getUserName());
        final Intent intent = getIntent();
        String username =   intent.getStringExtra("username");
        String password =   intent.getStringExtra("userPassword");
        // Extras replace the fields only when both username and password are present. With just
        // one extra, the stored username stays and the password field is left untouched.
        if(username!=null && password!=null){
            loginUsername.setText(intent.getStringExtra("username"));
            loginUserword.setText(intent.getStringExtra("userPassword"));
        }
        loginLogin.setOnClickListener(this);
        registerText.setOnClickListener(this);
        frogetPassword.setOnClickListener(this);
        linearLayoutBack.setOnClickListener(this);
        // The checkbox state is read in executeLoginData, which refuses to log in while the box is
        // unchecked.
        btnAgree.setOnClickListener(this);
        btnPrivacyPolicy.setOnClickListener(this);
        //初始化隐私政策菜单
        contentView = getLayoutInflater().inflate(R.layout.privacy_policy_layout, null);
        popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        rootview = getLayoutInflater().inflate(R.layout.user_activity_register, null);
        WebView webView = (WebView) contentView.findViewById(R.id.privacy_policy_webviw);
        // Clearing the cache makes the WebView fetch the policy page again instead of reusing
        // cached content.
        webView.clearCache(true);
        webView.loadUrl("http://policy.example/privacy.html");
        View agreeView = contentView.findViewById(R.id.agree_policy_view);
        View layoutView = contentView.findViewById(R.id.policy_webview_layout);
        ((ViewManager)agreeView.getParent()).removeView(agreeView);
        layoutView.setBackgroundResource(R.drawable.corner_bottom_bg);
        ImageButton closeButton = (ImageButton) contentView.findViewById(R.id.close_policy_button);
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.login_login:
                executeLoginData();
                break;
            case R.id.login_activity_linearLayout_back:
                // Backing out marks the user as logged out before the screen closes.
                new TokenUtil().setUserLoginStatus(false);
                finish();
                break;
            case R.id.login_activity_title:
                Intent registerIntent = new Intent(this, RegisterActivity.class);
                startActivity(registerIntent);
                break;
            case R.id.login_forget_password:
                Intent forgetIntent = new Intent(this, InputPhoneActivity.class);
                startActivity(forgetIntent);
                break;
            case  R.id.privacy_policy_button2:
                // The popup is centred with no offset; only the close button listener set in
                // initView dismisses it.
                popupWindow.showAtLocation(rootview, Gravity.CENTER, 0, 0);
                break;
            default:
        }
    }

    /**
     * 登陆接口处理
     */
    public void executeLoginData(){
        String userName = loginUsername.getText().toString();
        String userPassword = this.loginUserword.getText().toString();
        // The checkbox is tested before anything is shown or sent, so an unchecked box only
        // produces a toast.
        if(!btnAgree.isChecked()){
            showToast("请认真阅读并同意华夏病理隐私政策");
            return;
        }
        //递进菜单
        relativeLayoutHead.setVisibility(View.VISIBLE);

        // Username and password are not checked for emptiness here; the strings are sent exactly
        // as typed.
        loginHandler.executeMyLogin(userName, userPassword, new CustomResponseData() {
            @Override
            public void onSuccess(List data) {
                //递进菜单消失
                relativeLayoutHead.setVisibility(View.GONE);
                Login login = (Login) data.get(0);
                //极光推送绑定
                JPushInterface.setAliasAndTags(getBaseContext(),login.getUserid(),null,null);
                //拿到登陆的数据放入缓存
                new TokenUtil().setToken(login.getToken());
                new TokenUtil().setUserName(login.getUsername());
                new TokenUtil().setUserId(login.getUserid());
                new TokenUtil().setUserAvatar(login.getAvatar());
                new TokenUtil().setTrueState(login.getTruestate());
                new TokenUtil().setUserCoin(login.getCoin());
                new TokenUtil().setUserPhoneNumber(login.getPhone());
                new TokenUtil().setUserEmail(login.getUseremail());
                Intent intent = new Intent();
                intent.setAction("huaXiaLogin");
                sendBroadcast(intent);
                new TokenUtil().setUserLoginStatus(true);
                finish();
            }

            @Override
            public void onFailure(HttpError error) {
                //递进菜单消失
                relativeLayoutHead.setVisibility(View.GONE);
                showToast(error.getMessage());
            }
        });

    }
}
