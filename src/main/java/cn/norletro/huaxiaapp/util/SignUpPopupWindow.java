/*
 * Shows a sign-up form for a news item in a popup. executeSignUpPopupWindow fetches the user's
 * real-name record; only when its truestate is "2" does it call executeIsJoin to ask the server
 * whether joining is allowed. A positive answer creates myPopupWindow if needed and builds the
 * form in setSignUpPopupWindow. The form is prefilled from that record and from TokenUtil
 * preferences, and the submit button runs judgeJoinData, which checks the required fields and
 * posts them through executeJoinData with the stored news id. The record, news id and views live
 * in fields between these asynchronous steps, so the calls must happen in that order, and errors
 * appear as toasts.
 */
package cn.norletro.huaxiaapp.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.Html;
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
import cn.norletro.huaxiaapp.entityClass.Join;
import cn.norletro.huaxiaapp.entityClass.UserTrueName;
import cn.norletro.huaxiaapp.network.CustomResponse;
import cn.norletro.huaxiaapp.network.CustomResponseData;
import cn.norletro.huaxiaapp.network.CustomResponseObject;
import cn.norletro.huaxiaapp.network.ResponseData;

import java.util.HashMap;
import java.util.List;

/**
 * Although it extends PopupWindow, the window actually shown and dismissed is the separate
 * myPopupWindow held in a field.
 */
public class SignUpPopupWindow extends PopupWindow {
    /**
     * Runs all three network requests; each callback result decides the next step of the flow.
     */
    private ResponseData handler = new ResponseData();
    public View mView;
    public  TextView txtUnit,txtAddress,txtPhone,txtSubmit,txtEmail,txtName,txtMessage;
    public EditText editUnit,editAddrress,editPhone,editEmail,editMessage;
    /**
     * Null until executeIsJoin gets a positive join answer; setSignUpPopupWindow and
     * executeJoinData dereference it and rely on that having happened.
     */
    public MyPopupWindow myPopupWindow = null;
    /**
     * News id from the last successful real-name check, later sent under the key newsid.
     */
    public int id;
    /**
     * First real-name record from the server; initView reads unit and address from it, so it must
     * be set before the form is built.
     */
    public UserTrueName trueNames;
    public void setSignUpPopupWindow(final Activity context){
        // A second call while the popup is showing keeps the form on screen and its fields.
        if (myPopupWindow.isShowing()) { return;}
        // A fresh view is inflated for each showing, so text typed into an earlier form is
        // discarded and the fields are prefilled again.
        mView = ((LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE))
                .inflate(R.layout.layout_sign_up,null);
        initView();
        // The transparent background leaves the look to the inflated layout.
        ColorDrawable colorDrawable = new ColorDrawable(Color.TRANSPARENT);
        myPopupWindow.setBackgroundDrawable(colorDrawable);
        // Width is the display width less DensityUtil.dip2px(context,40), leaving a margin around
        // the form.
        int width = DensityUtil.getDisplayWidth(context) - DensityUtil.dip2px(context,40);
        myPopupWindow.setWidth(width);
        myPopupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        myPopupWindow.setContentView(mView);
        // Focus lets the EditTexts take input; with ADJUST_RESIZE the popup is resized when the
        // soft keyboard opens.
        myPopupWindow.setFocusable(true);
        myPopupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        // Centred over the decor view and shifted 100 pixels up from the centre by the negative y
        // offset.
        myPopupWindow.showAtLocation(context.getWindow().getDecorView(), Gravity.CENTER, 0,-100);
        // dim the activity behind the popup
        WindowManager.LayoutParams lp=context.getWindow().getAttributes();
        lp.alpha=0.4f;
        context.getWindow().setAttributes(lp);
        // Restores full opacity whenever the popup closes, including the dismiss calls after
        // submit success or failure.
        myPopupWindow.setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss() {
                WindowManager.LayoutParams lp = context.getWindow().getAttributes();
                lp.alpha = 1f;
                context.getWindow().setAttributes(lp);
            }
        });
        txtSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               judgeJoinData();
            }
        });

    }
    /**
     * Looks up the form views in mView and marks the unit, address and phone labels with a red
     * asterisk as required. It prefills unit and address from trueNames, and phone, email and name
     * from stored preferences. Email and message carry no asterisk and judgeJoinData does not
     * check them.
     */
    private void initView(){
        txtUnit = (TextView) mView.findViewById(R.id.sign_up_unit_one);
        txtAddress = (TextView) mView.findViewById(R.id.sign_up_address_one);
        txtPhone = (TextView) mView.findViewById(R.id.sign_up_phone_one);
        txtSubmit = (TextView) mView.findViewById(R.id.sign_up_submit);
        txtName = (TextView) mView.findViewById(R.id.sign_up_name);
        editUnit = (EditText) mView.findViewById(R.id.sign_up_unit_two);
        editAddrress = (EditText) mView.findViewById(R.id.sign_up_address_two);
        editPhone= (EditText) mView.findViewById(R.id.sign_up_phone_two);
        editEmail = (EditText) mView.findViewById(R.id.sign_up_email_two);
        editMessage = (EditText) mView.findViewById(R.id.sign_up_message_two);

        txtUnit.setText(Html.fromHtml("<font color=\"red\">*</font>"+"<font size=\"3\" >"+"单位: "+"</font>"));
        txtAddress.setText(Html.fromHtml("<font color=\"red\">*</font>"+"<font size=\"3\" >"+"邮寄地址: "+"</font>"));
        txtPhone.setText(Html.fromHtml("<font color=\"red\">*</font>"+"<font size=\"3\" >"+"电话: "+"</font>"));
        editUnit.setText(trueNames.getUnit());
        editAddrress.setText(trueNames.getAddress());

        // Every TokenUtil instance reads the same static preferences, so new instances see the
        // stored values; keys that are missing give empty text.
        editPhone.setText(new TokenUtil().getUserPhoneNumber());
        editEmail.setText(new TokenUtil().getUserEmail());
        txtName.setText("真实姓名: "+new TokenUtil().getUserName());
    }

    /**
     * Entry point of the flow. The real-name result decides whether the join check runs, and
     * newsId is stored only on success.
     */
    public void executeSignUpPopupWindow(final Activity context,final int newsId){
        handler.executeTrueName(new CustomResponseData() {
            @Override
            public void onSuccess(List list) {
                id = newsId;
                // Only the first element of the result list is used.
                trueNames = (UserTrueName) list.get(0);
                if (!trueNames.getTruestate().equals("2")){
                        showToast("您的实名认证未通过,请先实名认证");
                }else{
                    executeIsJoin(newsId,context);
                }
            }

            @Override
            public void onFailure(HttpError herror) {
                showToast(herror.getMessage());
            }
        });

    }

    /**
     * Asks whether the user may join item id. A false isjoin answer ends the flow with no message;
     * a failure toasts the server message.
     */
    public void executeIsJoin(int id, final Activity context){
        handler.executeIsJoin(id, new CustomResponseObject() {
            @Override
            public void onSuccess(Object mObject) {
                Join join = (Join) mObject;
                if (join.isjoin()){
                        if(myPopupWindow == null){
                            myPopupWindow = new MyPopupWindow();
                        }
                    setSignUpPopupWindow(context);
                }

            }
            @Override
            public boolean onFailure(HttpError error) {
                showToast(error.getMessage());
                return false;
            }

        });
    }
    /**
     * Checks unit, address and phone in that order and toasts only the first empty one, sending no
     * request. Example: unit "A" with empty address and phone shows only the address message.
     * Email and message may be empty.
     */
    public void judgeJoinData(){
        String unit = editUnit.getText().toString();
        String address = editAddrress.getText().toString();
        String phone = editPhone.getText().toString();
        String  mail= editEmail.getText().toString();
        String message= editMessage.getText().toString();
        if(TextUtils.isEmpty(unit)){
            showToast("单位不能为空");
        }else if (TextUtils.isEmpty(address)){
            showToast("地址不能为空");
        }else if(TextUtils.isEmpty(phone)){
            showToast("电话号码不能为空");
        }else{
            HashMap hashMap = new HashMap();
            hashMap.put("unit",unit);
            hashMap.put("address",address);
            hashMap.put("phone",phone);
            hashMap.put("mail",mail);
            hashMap.put("message",message);
            // id goes in as an Integer, unlike the string fields.
            hashMap.put("newsid",id);
            executeJoinData(hashMap);
        }
    }
    /**
     * Posts the map. Either outcome dismisses the popup, which also undims the activity through
     * the dismiss listener.
     */
    public void executeJoinData(HashMap hashMap){
        handler.executeNewsJoin(hashMap, new CustomResponse() {
            @Override
            public void onSuccess(String successOrFailure) {
                showToast("报名成功");
                myPopupWindow.dismiss();
            }

            @Override
            public boolean onFailure(HttpError herror) {
                showToast(herror.getMessage());
                myPopupWindow.dismiss();
                return false;
            }

        });
    }
    /**
     * Null or empty messages are skipped, so an error without text shows nothing. The application
     * context keeps the toast from holding an activity.
     */
    public void showToast(String message){
        if(!TextUtils.isEmpty(message)) {
            Toast.makeText(MyApplication.getInstance(), message, Toast.LENGTH_SHORT).show();
        }
    }

}
