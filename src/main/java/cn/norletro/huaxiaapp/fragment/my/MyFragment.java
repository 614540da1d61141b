/*
 * Drives the "My" tab, which shows a signed-out panel or a signed-in panel depending on whether
 * TokenUtil holds a token. initView binds the widgets once, and initChoiceView picks the panel. It
 * runs at start-up and again whenever one of three broadcast actions arrives. In the signed-in
 * case, three ResponseData requests fill the panel: the email state, the user detail and, when
 * tapped, the daily sign-in. Each result is written back through TokenUtil, and the header and
 * list are redrawn from those stored values. The date of the last sign-in is kept in shared
 * preferences so the sign-in button's label survives restarts.
 */
package cn.norletro.huaxiaapp.fragment.my;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.res.TypedArray;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import cn.norletro.huaxiaapp.R;
import cn.norletro.huaxiaapp.activity.bbs.detail.MyGroupActivity;
import cn.norletro.huaxiaapp.activity.user.AboutUsActivity;
import cn.norletro.huaxiaapp.activity.user.EmailActivity;
import cn.norletro.huaxiaapp.activity.user.FeedBackActivity;
import cn.norletro.huaxiaapp.activity.user.LoginActivity;
import cn.norletro.huaxiaapp.activity.user.RegisterActivity;
import cn.norletro.huaxiaapp.activity.user.SettingActivity;
import cn.norletro.huaxiaapp.activity.user.TureNameActivity;
import cn.norletro.huaxiaapp.activity.user.UserInfoActivity;
import cn.norletro.huaxiaapp.activity.user.forgetPassword.InputPhoneActivity;
import cn.norletro.huaxiaapp.application.MyApplication;
import cn.norletro.huaxiaapp.entityClass.HttpError;
import cn.norletro.huaxiaapp.entityClass.Login;
import cn.norletro.huaxiaapp.entityClass.UserEmail;
import cn.norletro.huaxiaapp.entityClass.UserSignin;
import cn.norletro.huaxiaapp.fragment.BaseFragment;
import cn.norletro.huaxiaapp.network.CustomResponseData;
import cn.norletro.huaxiaapp.network.ResponseData;
import cn.norletro.huaxiaapp.network.Router;
import cn.norletro.huaxiaapp.util.ImageLoaderUtil;
import cn.norletro.huaxiaapp.util.RoundImageView;
import cn.norletro.huaxiaapp.util.TokenUtil;

import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MyFragment extends BaseFragment {
    //登陆前布局
    private RelativeLayout loginRelativeLayout,unLoginRelativeLayout,relativeLayoutBar;
    /**
     * listView holds the signed-out rows and loginListView the signed-in rows; both live in the
     * one inflated layout and only their parent panels are shown or hidden.
     */
    private ListView listView,loginListView;
    private Button loginButton,registerButton,sign;
    /**
     * Raw lists of maps for SimpleAdapter, rebuilt from scratch on every refresh rather than
     * edited in place.
     */
    private List noLoginInfo,loginList;
    /**
     * One ResponseData instance issues every request here: user detail, email state and sign-in.
     */
    private ResponseData loginHandler = new ResponseData();
    private RoundImageView roundImageView;
    private TextView loginSet,username, coinText;
    private Login loginDetail;
    private PullToRefreshListView pull;
    private SimpleAdapter loginAdapter;
    /**
     * Opened in onActivityCreated; it must be set before executeSignin runs, because both its
     * callbacks write "getCodeDate" into it.
     */
    private SharedPreferences sharedPreferences;
    private MyBroadcastReciver loginmy, my, sessionmy;
    public  MyFragment(){}

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.user_fragment, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // initView must run first, since initChoiceView and the sign-button label below both use
        // the views it binds.
        initView();
        sharedPreferences = getActivity().getBaseContext().getSharedPreferences("HuaXiaTokenData", Context.MODE_PRIVATE);
        // All three actions use the same receiver class, and each one just reruns initChoiceView
        // to pick the panel again. They stay registered until onDestroyView.
        IntentFilter loginfilter = new IntentFilter("huaXiaLogin");
        loginmy = new MyBroadcastReciver();
        getActivity().registerReceiver(loginmy,loginfilter);
        IntentFilter filter = new IntentFilter("unLogin");
        my = new MyBroadcastReciver();
        getActivity().registerReceiver(my, filter);
        IntentFilter sessionfilter = new IntentFilter("huaXiaNeedLogin");
        sessionmy = new MyBroadcastReciver();
        getActivity().registerReceiver(sessionmy, sessionfilter);
        initChoiceView();
        // The day is formatted in the device's default time zone, so "today" follows the phone's
        // clock. A value stored on any earlier day differs from today's string and leaves the
        // button as "签到"; an empty or absent value does the same.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
        if(simpleDateFormat.format(new Date()).equals(sharedPreferences.getString("getCodeDate",""))){
            sign.setText("已签到");
        }else {
            sign.setText("签到");
        }
    }

    @Override
    public void onDestroyView() {
        // Pairs with the three registrations in onActivityCreated; each receiver is registered
        // once there, so each is unregistered exactly once here.
        getActivity().unregisterReceiver(loginmy);
        getActivity().unregisterReceiver(my);
        getActivity().unregisterReceiver(sessionmy);
        super.onDestroyView();
    }
    //按钮点击事件
    public class onclick implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            switch (v.getId()){
                case R.id.register_btn:
                    Intent intent = new Intent(getActivity(), RegisterActivity.class);
                    startActivity(intent);
                    break;
                case R.id.login_btn:
                    Intent i = new Intent(getActivity(), LoginActivity.class);
                    startActivity(i);
                    break;
                case R.id.set:
                    Intent intentSet = new Intent(getActivity(), SettingActivity.class);
                    startActivity(intentSet);
                    break;
                case R.id.myFragment_login_sign:
                    executeSignin();
                    break;
            }
        }
    }
    //初始化
    private void initView(){
        // The views are found through getView(), so this only works after onCreateView has
        // returned the inflated layout, which holds for onActivityCreated.
        loginRelativeLayout = (RelativeLayout)getView().findViewById(R.id.login);
        unLoginRelativeLayout = (RelativeLayout)getView().findViewById(R.id.unLogin);
        sign = (Button)getView().findViewById(R.id.myFragment_login_sign);
        registerButton = (Button)getView().findViewById(R.id.register_btn);
        listView = (ListView)getView().findViewById(R.id.no_login_listview);
        loginButton = (Button)getView().findViewById(R.id.login_btn);
        registerButton.setOnClickListener(new onclick());
        loginButton.setOnClickListener(new onclick());
        roundImageView = (RoundImageView)getView().findViewById(R.id.myFragment_login_img);
        relativeLayoutBar = (RelativeLayout)getView().findViewById(R.id.login_head);
        username = (TextView)getView().findViewById(R.id.myFragment_login_username);
        loginSet = (TextView)getView().findViewById(R.id.set);

        loginListView = (ListView)getView().findViewById(R.id.login_listview);
        coinText = (TextView)getView().findViewById(R.id.myFragment_login_coin);
        loginSet.setOnClickListener(new onclick());
        sign.setOnClickListener(new onclick());
    }

    //判断是否有token
    public void initChoiceView(){
        TokenUtil tokenUtil = new TokenUtil();
        // An empty token selects the signed-out panel. In both branches initLoginView refreshes
        // the bar height, the signed-out rows and the header from stored values.
        if(tokenUtil.getToken().isEmpty()){
            initLoginView();
            loginRelativeLayout.setVisibility(View.GONE);
            unLoginRelativeLayout.setVisibility(View.VISIBLE);
        }else{
            // Results come back through callbacks; executeUserEmailData builds the signed-in rows
            // in both its success and failure paths, so the list appears even when that request
            // fails.
            executeUserEmailData();
            initLoginView();
            executeUserDetailData();
            loginRelativeLayout.setVisibility(View.VISIBLE);
            unLoginRelativeLayout.setVisibility(View.GONE);
        };
    }

    //设置头像用户名钱数
    private void initLoginData(){
        // Reads only the values TokenUtil has stored, so it shows cached data until a request
        // writes newer values.
        ImageLoaderUtil.displayBigPhoto(new TokenUtil().getUserAvatar(),roundImageView);
        username.setText(new TokenUtil().getUserName());
        coinText.setText("粉蓝豆:"+new TokenUtil().getUserCoin());
    }
    //获取用户信息
    public void executeUserDetailData(){
        // Cached values are shown first; the request then refreshes what is stored.
        initLoginData();
        loginHandler.executeUserDetail(new CustomResponseData<Login>() {
            @Override
            public void onSuccess(List<Login> list) {
                // Assumes the result list has at least one element.
                loginDetail = list.get(0);
                new TokenUtil().setTrueState(loginDetail.getTruestate());
                new TokenUtil().setUserCoin(loginDetail.getCoin());
                new TokenUtil().setUserAvatar(loginDetail.getAvatar());
                // Only the avatar is redrawn here. The coin text keeps its old value until the
                // header is filled again, for example by the next initChoiceView.
                ImageLoaderUtil.displayBigPhoto(new TokenUtil().getUserAvatar(),roundImageView);
            }

            @Override
            public void onFailure(HttpError error) {
                showToast(error.getMessage());
            }
        });
    }
    //登录后列表
    public void initLoginView(){
        // Despite the name, this does not build the signed-in list: it sizes the header bar,
        // rebuilds the signed-out rows and fills the header from stored values.
        newsFragmentBar();
        initNologinData();
        ImageLoaderUtil.displayBigPhoto(new TokenUtil().getUserAvatar(),roundImageView);
        username.setText(new TokenUtil().getUserName());
        coinText.setText("粉蓝豆:"+new TokenUtil().getUserCoin());
    }
    //没有登录时数据
    public void initNologinData(){
        noLoginInfo = new ArrayList();
        Map map1 = new HashMap();
        map1.put("txt", "意见反馈");
        map1.put("state", "");
        map1.put("img", R.mipmap.ic_btn_search_go);
        noLoginInfo.add(map1);
        Map map2 = new HashMap();
        map2.put("txt", "关于我们");
        map2.put("state", "");
        map2.put("img", R.mipmap.ic_btn_search_go);
        noLoginInfo.add(map2);
        // The from/to arrays pair by index: "txt" goes to list_text, "img" (a drawable resource
        // id) to list_img, and "state" to list_state.
        SimpleAdapter mapter = new SimpleAdapter(getActivity(),noLoginInfo,
                R.layout.layout_listview,
                new String[]{"txt","img","state"},
                new int[]{R.id.list_text,R.id.list_img,R.id.list_state});
        listView.setAdapter(mapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Rows are matched by position, so any position other than 0 opens the about page;
                // adding a row would also need a new branch here.
                if(position == 0){
                    Intent intent = new Intent(getActivity(), FeedBackActivity.class);
                    startActivity(intent);
                }else {
                    Intent i = new Intent(getActivity(), AboutUsActivity.class);
                    startActivity(i);
                }
            }
        });
    }
    //登录后数据
    public void initloginData(String state,String emailState){
        String stateType;
        String stateEmail ;
        // Maps the true-name state code to the row label and sets the matching button text on
        // MyApplication. For example, "1" gives the label "审核中" and the button text "修改信息". An
        // empty state gives a blank label, and any other code is shown as-is without changing the
        // button text.
        switch (state){
            case "":
                stateType = "";
                break;
            case "0":
                stateType = "去认证";
                MyApplication.getInstance().setBtnTxt("提交认证");
                break;
            case "1":
                stateType = "审核中";
                MyApplication.getInstance().setBtnTxt("修改信息");
                break;
            case "2":
                stateType = "已通过";
                MyApplication.getInstance().setBtnTxt("修改认证");
                break;
            case "3":
                stateType = "认证失败";
                MyApplication.getInstance().setBtnTxt("提交认证");
                break;
            default:
                stateType = state;
                break;
        }
        // Only "1" counts as bound; any other value, including an empty string, shows "去绑定" and
        // sets the button text to "认证邮箱".
        if(emailState.equals("1")){
            stateEmail = "已绑定";
            MyApplication.getInstance().setBtnEmailText("修改邮箱");
        }else{
            stateEmail = "去绑定";
            MyApplication.getInstance().setBtnEmailText("认证邮箱");
        }
        // Row order is fixed and the click handler below relies on it: 0 profile, 1 password, 2
        // email with stateEmail, 3 true name with stateType, 4 my topics, 5 my groups.
        loginList = new ArrayList();
        Map map1 = new HashMap();
        map1.put("txt", "个人资料");
        map1.put("state", "");
        map1.put("img", R.mipmap.ic_btn_search_go);
        loginList.add(map1);
        Map map2 = new HashMap();
        map2.put("txt", "密码修改");
        map2.put("state", "");
        map2.put("img", R.mipmap.ic_btn_search_go);
        loginList.add(map2);
        Map map3 = new HashMap();
        map3.put("txt", "邮箱绑定");
        map3.put("state", stateEmail);
        map3.put("img", R.mipmap.ic_btn_search_go);
        loginList.add(map3);
        Map map4 = new HashMap();
        map4.put("txt", "实名认证");
        map4.put("state", stateType);
        map4.put("img", R.mipmap.ic_btn_search_go);
        loginList.add(map4);
        Map map5 = new HashMap();
        map5.put("txt", "我的主题");
        // A null state leaves the state text of the last two rows with nothing bound from the map.
        map5.put("state", null);
        map5.put("img", R.mipmap.ic_btn_search_go);
        loginList.add(map5);
        Map map6 = new HashMap();
        map6.put("txt", "我的群组");
        map6.put("state", null);
        map6.put("img", R.mipmap.ic_btn_search_go);
        loginList.add(map6);
        loginAdapter = new SimpleAdapter(getActivity(),loginList,
                R.layout.layout_listview,
                new String[]{"txt","img","state"},
                new int[]{R.id.list_text,R.id.list_img,R.id.list_state});
        loginListView.setAdapter(loginAdapter);
        loginListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            //列别item方法
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if(position == 0){
                    Intent intent = new Intent(getActivity(), UserInfoActivity.class);
                    startActivity(intent);
                }else if(position == 1){
                    Intent i = new Intent(getActivity(), InputPhoneActivity.class);
                    startActivity(i);
                }else if(position == 2){
                    Intent i = new Intent(getActivity(), EmailActivity.class);
                    startActivity(i);
                }else if(position == 3){
                    Intent i = new Intent(getActivity(), TureNameActivity.class);
                    startActivity(i);
                }else if(position == 4) {
                    // Positions 4 and 5 open the same activity, which tells them apart only by the
                    // "url" and "title" extras.
                    Intent intent = new Intent(getActivity(), MyGroupActivity.class);//详情
                    intent.putExtra("url", Router.myPostUrl);
                    intent.putExtra("title","我的主题");
                    startActivity(intent);
                }else if(position == 5){
                    Intent intent = new Intent(getActivity(), MyGroupActivity.class);//详情
                    intent.putExtra("url", Router.myGroupUrl);
                    intent.putExtra("title","我的群组");
                    startActivity(intent);
                }
            }
        });//点击事件
    }


    /**
     * Fetches the email status, stores it, then builds the logged-in list from the stored
     * true-name and email states. On failure the error is shown and the list is built from the
     * states already stored.
     */
    public void executeUserEmailData(){
        loginHandler.executeUserEamil(new CustomResponseData<UserEmail>() {
            @Override
            public void onSuccess(List<UserEmail> list) {
                // Assumes a non-empty result list. The stored email state is written before it is
                // read back, so the list below reflects this response.
                UserEmail userEmail = list.get(0);
                new TokenUtil().setUserEmail(userEmail.getMailstate());
                initloginData(new TokenUtil().getTrueState(),new TokenUtil().getUserEmail());
            }

            @Override
            public void onFailure(HttpError error) {
                showToast(error.getMessage());
                initloginData(new TokenUtil().getTrueState(),new TokenUtil().getUserEmail());
            }
        });
    }
    //设置actionBar高度
    public void newsFragmentBar(){
        // Skipped when the view or its context is not yet available, leaving the bar at its layout
        // size.
        if (this.getView() != null && this.getView().getContext() != null) {
            int actionBarHeight = 0;     //get actionbar height
            TypedArray actionbarSizeTypedArray = this.getView().getContext()
                    .obtainStyledAttributes(new int[]{android.R.attr.actionBarSize});
            // Reads the theme's action-bar height in pixels; if the theme does not define it, the
            // height falls back to 0.
            actionBarHeight = (int) actionbarSizeTypedArray.getDimension(0, 0);
            // Replaces the header's layout params with full width and the action-bar height; any
            // rules set on it in XML are dropped by this.
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, actionBarHeight);
            relativeLayoutBar.setLayoutParams(layoutParams);
        }
    }
    public void executeSignin(){
        loginHandler.executeSignin(new CustomResponseData<UserSignin>() {
            @Override
            public void onSuccess(List<UserSignin> list) {
                // Assumes a non-empty result. The returned coin total is stored as a string and
                // then shown in the header.
                UserSignin userSignin = list.get(0);
                new TokenUtil().setUserCoin(String.valueOf(userSignin.getCoin()));
                SharedPreferences.Editor editor = sharedPreferences.edit();
                SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
                // Records today's date so onActivityCreated shows "已签到" on later starts the same
                // day; commit writes synchronously before the label changes.
                editor.putString("getCodeDate",simpleDateFormat.format(new Date()));
                editor.commit();
                sign.setText("已签到");
                showToast("签到送"+userSignin.getLuck()+"个粉蓝豆");
                coinText.setText("粉蓝豆:"+new TokenUtil().getUserCoin());
            }

            @Override
            public void onFailure(HttpError error) {
                // The server's "already signed in today" message is matched exactly. In that case
                // the date is recorded as on success, so the label stays in step with the server;
                // any other failure only shows its message.
                if(error.getMessage().equals("今日已签到")){
                    SharedPreferences.Editor editor = sharedPreferences.edit();
                    SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
                    editor.putString("getCodeDate",simpleDateFormat.format(new Date()));
                    editor.commit();
                    sign.setText("已签到");
                }
                showToast(error.getMessage());
            }
        });
    }
    /**
     * One class backs all three registered receivers. Re-checking the action means it responds
     * only to those three actions, whichever filter delivered it.
     */
    private class MyBroadcastReciver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action.equals("huaXiaLogin") || action.equals("unLogin") || action.equals("huaXiaNeedLogin")) {
                initChoiceView();
            }
        }
    }
}
