/*
 * A dropdown popup menu built from a JSON array. The constructor inflates the layout, sets the
 * width to a third of the screen, and calls putViewOn on the current JFragment.
 * initViewFromJsonConfig then sets the height and adds one row per array element, each with an
 * icon and a text. showPopupWindow records the BridgeWebView and toggles the popup below an anchor
 * view. Clicking an icon or text calls the JavaScript handler named by that row's "action", then
 * closes the menu. showPopupWindow must run before any click, because it sets the web view the
 * clicks use.
 */
package com.ralvovio.easyui.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.ralvovio.easyui.R;
import com.github.lzyzsd.jsbridge.BridgeWebView;
import com.github.lzyzsd.jsbridge.CallBackFunction;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JMenuPopup extends PopupWindow implements View.OnClickListener {
    //1.定义好Layout
    public View mView;
    private LinearLayout linearLayout;

    /**
     * Sizes in dp: the gap above the first row and the leftward shift of the dropdown, the row
     * height, and the gap between rows.
     */
    private static int menuDropDownSpace = 15;
    private static int menuHeight = 35;
    private static int menuHeightSpace = 1;

    private Context context = null;

    private BridgeWebView bridgeWebView ;

    /**
     * Maps each generated view id to its row's JSON; a row's icon and text both map to the same
     * object.
     */
    private HashMap map_ID_ActionJson = new HashMap();

    public JMenuPopup(Activity activity) {
        super();
        // With a null activity, context and mView stay unset, and showPopupWindow then returns
        // without showing anything.
        if(activity==null)
            return;

        this.context = activity;

        LayoutInflater inflater = (LayoutInflater) activity
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        //2.request layout
        mView = inflater.inflate(R.layout.j_menu_popup, null);
        //3.init view
        initView();
        //------------------------------------
        //parent 窗口
        WindowManager wm = activity.getWindowManager();
        int height = wm.getDefaultDisplay().getHeight();
        // Screen width in pixels; the popup takes one third of it.
        int width = wm.getDefaultDisplay().getWidth();


        // Placeholder height of 500 dp, replaced by initViewFromJsonConfig.
        this.setContentView(mView);
        // 设置弹出窗体的宽
        this.setWidth(width / 3);
        // 设置弹出窗体的高
        this.setHeight(DensityUtil.dip2px(activity, 500));
        // 设置弹出窗体可点击
        this.setFocusable(true);
        // Focusable and outside-touchable, so together with the background set below, a tap
        // outside the popup closes it.
        this.setOutsideTouchable(true);
        this.update();
        // 实例化一个透明的ColorDrawable
        ColorDrawable dw = new ColorDrawable(Color.TRANSPARENT);
        // 设置弹出窗体的背景
        this.setBackgroundDrawable(dw);
        //得到当前jfragment
        easyUIAppManager.geteasyUIAppManager().currentJFragment().putViewOn();
    }
    //重新设置view的高度,根据json的个数
    public void initViewFromJsonConfig(JSONArray jsonArray){
        // Height is rows times (row height plus gap) plus the top gap; for 3 items that is
        // 3*(35+1)+15 = 123 dp. An element that fails to parse still counts in this sum.
        this.setHeight(DensityUtil.dip2px(this.context, jsonArray.length()*(menuHeight+menuHeightSpace)+menuDropDownSpace));
        // Each element is handled on its own, so a bad element is skipped and the rest are still
        // added.
        for (int i=0;i<jsonArray.length();i++) {
            try {
                JSONObject jsonObject = jsonArray.getJSONObject(i);
                initMenuItem(jsonObject,i);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }
    //4.显示方法
    public void showPopupWindow(View view,BridgeWebView webView) {
        // Context is null only when the constructor got a null activity.
        if (context == null) {
            return;
        }
        this.bridgeWebView = webView;
        // Toggles: a call while the menu is visible closes it instead.
        if (!this.isShowing()) {
            // 以下拉方式显示popupwindow
            this.showAsDropDown(view, -DensityUtil.dip2px(this.context, menuDropDownSpace), 0);
        } else {
            this.dismiss();
        }
    }
    //--------------------------------------------------
    private void initMenuItem(JSONObject jsonObject,int i){
        try {
            // All six keys are read with getString, which throws when any is missing, so such a
            // row is skipped before anything is added.
            String strIcon = jsonObject.getString("icon");
            String strText = jsonObject.getString("text");

            String strTextColor = jsonObject.getString("textColor");
            String strMenuBgColor = jsonObject.getString("menuBgColor");

            String action = jsonObject.getString("action");
            String param = jsonObject.getString("param");

            // The container takes each row's background colour in turn, so the last row's colour
            // stays.
            linearLayout.setBackgroundColor(Color.parseColor(strMenuBgColor));

            LinearLayout menuItem = new LinearLayout(mView.getContext());
            menuItem.setBackgroundColor(Color.parseColor(strMenuBgColor));

            int top = menuHeightSpace;
            // The first row gets the larger top gap; for example, i = 0 gives 15 dp and i = 2
            // gives 1 dp.
            if(i==0)
                top = menuDropDownSpace;

            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,DensityUtil.dip2px(this.context, menuHeight));
            params.topMargin = DensityUtil.dip2px(this.context,top);
            int padding = DensityUtil.dip2px(this.context,10);
            menuItem.setPadding(padding,0,padding,0);
            menuItem.setOrientation(LinearLayout.HORIZONTAL);

            LinearLayout.LayoutParams imgParam = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.MATCH_PARENT);

            ImageView imageView = new ImageView(mView.getContext());
            imageView.setImageResource(FileUtil.getResource(strIcon));
            // Generated ids are unique, so each view gets its own key in map_ID_ActionJson.
            imageView.setId(View.generateViewId());

            map_ID_ActionJson.put(imageView.getId(),jsonObject);

            imageView.setOnClickListener(this);
            menuItem.addView(imageView,imgParam);

            LinearLayout.LayoutParams textParam = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.MATCH_PARENT);

            TextView textView = new TextView(mView.getContext());
            textView.setId(View.generateViewId());
            map_ID_ActionJson.put(textView.getId(),jsonObject);
            textView.setOnClickListener(this);
            textView.setText(strText);
            textView.setTextSize(16);
            textView.setGravity(Gravity.LEFT|Gravity.CENTER_VERTICAL);

            textParam.leftMargin = DensityUtil.dip2px(this.context,10);
            textView.setTextColor(Color.parseColor(strTextColor));
            menuItem.addView(textView,textParam);

            linearLayout.addView(menuItem,params);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
    private void initView() {
        linearLayout = (LinearLayout) mView.findViewById(R.id.j_center_actionbar);
    }

    @Override
    public void onClick(View v) {
        // Finds the clicked row's JSON from the id that initMenuItem stored for this view.
        JSONObject jsonObject  = (JSONObject) map_ID_ActionJson.get(v.getId());
        try {
            String action = jsonObject.getString("action");
            String param = jsonObject.getString("param");

            // Payload sent to the page, of the form {"param": <row param>, "key": <clicked view
            // id>}.
            JSONObject jsonObject2 = new JSONObject();
            jsonObject2.put("param",param);
            jsonObject2.put("key",v.getId());
            // The handler's reply is not used; the menu closes right after the call.
            bridgeWebView.callHandler(action, jsonObject2.toString(), new CallBackFunction() {
                @Override
                public void onCallBack(String data) {
                }
            });
            this.dismiss();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
