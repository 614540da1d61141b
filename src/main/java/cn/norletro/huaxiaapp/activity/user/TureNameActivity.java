/*
 * Shows and edits the signed-in user's real-name verification profile. onCreate shows a loading
 * layout and then asks the server for the profile; initData turns the stored codes into display
 * text for the form. Free-text fields are edited in PublicActivity, which is started for a result.
 * Choice fields use single-choice dialogs, and province/city uses a linked OptionsPickerView, so
 * the chosen values live in the TextViews. Name and ID card go through TokenUtil instead, because
 * the views only show masked forms. On submit, getData checks every field and executeUpdataData
 * turns the texts back into codes and posts them; a "huaXiaLogin" broadcast reloads the profile.
 */
package cn.norletro.huaxiaapp.activity.user;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.norletro.huaxiaapp.R;
import cn.norletro.huaxiaapp.activity.BaseActivity;
import cn.norletro.huaxiaapp.application.MyApplication;
import cn.norletro.huaxiaapp.entityClass.HttpError;
import cn.norletro.huaxiaapp.entityClass.ProvinceBean;
import cn.norletro.huaxiaapp.entityClass.UserCity;
import cn.norletro.huaxiaapp.entityClass.UserTrueName;
import cn.norletro.huaxiaapp.network.CustomResponseData;
import cn.norletro.huaxiaapp.network.ResponseData;
import cn.norletro.huaxiaapp.util.PasswordHide;
import cn.norletro.huaxiaapp.util.SearchCitysUtil;
import cn.norletro.huaxiaapp.util.TokenUtil;

import com.bigkoo.pickerview.OptionsPickerView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 实名认证页面
 */

public class TureNameActivity extends BaseActivity{
    // 真实姓名，身份证号，性别，通讯地址，学历，执业情况，工作单位，职称,科室部门,省市,现居地，职务
    private RelativeLayout trueName, idCard, sex, address, education, usertype, unit, positional, section, provinceCity,
     office;
    private Button sure;
    /**
     * Shows the server's verification message (getTruemsg) for users whose userdegree is "1".
     */
    private TextView textView;
    /**
     * Loading layout: it is visible while the first load or an update request is pending and is
     * hidden by the callbacks.
     */
    private LinearLayout linearLayout;
    /**
     * Container of the form. It stays hidden until the first load succeeds or fails.
     */
    private RelativeLayout scrollView;
    /**
     * Profile last loaded by executeTrueNameData. Its truestate locks name and ID edits, and its
     * province and city ids preselect the picker and stand in when the picker was never used. An
     * update does not replace it.
     */
    private UserTrueName trueNames;
    private ResponseData handler = new ResponseData();
    private SearchCitysUtil citysUtil = new SearchCitysUtil();
    private OptionsPickerView pvOptions, pvOptionsIdentity;
    /**
     * Province names for the picker's first column. The index i of each ProvinceBean is its
     * position in this list.
     */
    private ArrayList<ProvinceBean> options1Items = new ArrayList<ProvinceBean>();
    /**
     * City names grouped per province, parallel to options1Items: entry i holds the cities of
     * province i.
     */
    private ArrayList<ArrayList<String>> options2Items = new ArrayList<ArrayList<String>>();
    /**
     * Stay null until the picker yields ids, and then persist for the activity's lifetime; getData
     * fills them from trueNames if still null.
     */
    private String cityId = null, provinceId = null;
    private TextView nameText, cardText, sexText, educationText, usertypeText, unitText, addressText,
            positionalText, officeText, sectionText, provinceCityText;
    private View vMasker;
    // 标记对话框返回
    public static final int REQUSET = 1;
    /**
     * Produces the masked display forms of the real name and ID card number.
     */
    private PasswordHide passwordHide;
    private MyBroadcastReciver myBroadcastReciver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.user_activity_ture_name);

        initActionBar("实名认证");
        linearLayout = (LinearLayout) findViewById(R.id.truename_linearLayout);
        scrollView = (RelativeLayout) findViewById(R.id.scrollView);
        textView = (TextView) findViewById(R.id.name_text);
        passwordHide = new PasswordHide();

        // The loading layout shows and the form stays hidden until executeTrueNameData's callback
        // swaps them.
        linearLayout.setVisibility(View.VISIBLE);
        scrollView.setVisibility(View.GONE);

        //注册广播
        myBroadcastReciver = new MyBroadcastReciver();
        // The receiver is registered on the application context until onDestroy. Each
        // "huaXiaLogin" broadcast reloads the data from the server.
        getApplicationContext().registerReceiver(myBroadcastReciver,
                new IntentFilter("huaXiaLogin"));

        // initView must run before the request, because its callbacks write into the views and
        // read trueNames, which initView sets up.
        initView();
        executeTrueNameData();
    }

    @Override
    protected void onDestroy() {
        // Unregisters from the same application context used in onCreate; a receiver left
        // registered would keep calling into this finished activity.
        getApplicationContext().unregisterReceiver(myBroadcastReciver);
        super.onDestroy();
    }

    // 初始化界面
    public void initView() {
        trueName = (RelativeLayout) findViewById(R.id.true_name);
        idCard = (RelativeLayout) findViewById(R.id.idcard);
        sex = (RelativeLayout) findViewById(R.id.sex);
        address = (RelativeLayout) findViewById(R.id.address);
        education = (RelativeLayout) findViewById(R.id.education);
        usertype = (RelativeLayout) findViewById(R.id.usertype);
        unit = (RelativeLayout) findViewById(R.id.unit);
        positional = (RelativeLayout) findViewById(R.id.positional);
        section = (RelativeLayout) findViewById(R.id.section);
        provinceCity = (RelativeLayout) findViewById(R.id.province_city);
        office=(RelativeLayout)findViewById(R.id.office);

        sure = (Button) findViewById(R.id.ture_name_sure);
        // The submit button's label comes from the application object rather than from the layout.
        sure.setText(MyApplication.getInstance().getBtnTxt());

        // 创建实体bean
        trueNames = new UserTrueName();

        // 注册监听器
        trueName.setOnClickListener(new onclick());
        idCard.setOnClickListener(new onclick());
        sex.setOnClickListener(new onclick());
        address.setOnClickListener(new onclick());
        education.setOnClickListener(new onclick());
        usertype.setOnClickListener(new onclick());
        unit.setOnClickListener(new onclick());
        positional.setOnClickListener(new onclick());
        section.setOnClickListener(new onclick());
        provinceCity.setOnClickListener(new onclick());
        office.setOnClickListener(new onclick());
        sure.setOnClickListener(new onclick());

        nameText = (TextView) findViewById(R.id.true_name2);
        cardText = (TextView) findViewById(R.id.idcard2);
        sexText = (TextView) findViewById(R.id.sex2);
        educationText = (TextView) findViewById(R.id.education2);
        usertypeText = (TextView) findViewById(R.id.usertype2);
        unitText = (TextView) findViewById(R.id.unit2);
        positionalText = (TextView) findViewById(R.id.positional2);
        sectionText = (TextView) findViewById(R.id.section2);
        addressText = (TextView) findViewById(R.id.address2);
        provinceCityText = (TextView) findViewById(R.id.province_city2);
        officeText=(TextView)findViewById(R.id.office2);

        vMasker = findViewById(R.id.vMasker);

        // The picker is created once here; address() refills its items each time it is opened.
        pvOptions = new OptionsPickerView(this);
        pvOptionsIdentity = new OptionsPickerView(this);

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // data is null when the launched activity returned no Intent, for example when it was left
        // with the back key, so nothing changes.
        if(data != null){
            String msg = data.getStringExtra("name");
            String backString = data.getStringExtra("back");
            // The "back" extra must be present, because a switch on a null String throws
            // NullPointerException.
            if(requestCode == REQUSET && resultCode == RESULT_OK){
                switch(backString){
                    case "trueName":{
                        // The raw name is stored through TokenUtil and only the masked form is
                        // shown. getData reads the name from TokenUtil, not from the view.
                        TokenUtil tokenUtil = new TokenUtil();
                        tokenUtil.setTrueNameHint(msg);
                        nameText.setText(passwordHide.trueNameHint(msg));
                    }break;
                    case "trueCardId":{
                        TokenUtil tokenUtil = new TokenUtil();
                        // As with the name, the full ID number is kept via TokenUtil and the view
                        // gets the masked version from trueCardIdHint.
                        tokenUtil.setCardIdHint(msg);
                        cardText.setText(passwordHide.trueCardIdHint(msg));
                    }break;
                    case "trueAddress":{
                        // The remaining free-text fields are shown as returned, and getData later
                        // reads them back from these views.
                        addressText.setText(msg);
                    }break;
                    case "trueUnit":{
                        unitText.setText(msg);
                    }break;
                    case "trueOffice":{
                        officeText.setText(msg);
                    }break;
                    case "trueSection":{
                        sectionText.setText(msg);
                    }break;
                }
            }
        }
    }

    // 初始化界面
    public void initData(List<UserTrueName> user) {
        // Only the first element is used, and an empty list makes get(0) throw.
        UserTrueName users = user.get(0);

        // A profile without an id leaves every view unchanged, so an unfilled profile shows the
        // layout's defaults.
        if (user.get(0).getId() != null) {
            String sexs = null;
            // Sex code "1" shows 男 and "2" shows 女. Any other code sets null, so the view is empty
            // and getData reports the missing sex.
            if (users.getSex().equals("2")) {
                sexs = "女";
            } else if (users.getSex().equals("1")) {
                sexs = "男";
            }

            // Seeds TokenUtil with the server's unmasked name and ID so that a later submit sends
            // them even if the user never edits them.
            TokenUtil tokenUtil = new TokenUtil();
            tokenUtil.setTrueNameHint(users.getTruename());

            TokenUtil cardTK = new TokenUtil();
            cardTK.setCardIdHint(users.getIdcard());

            nameText.setText(passwordHide.trueNameHint(users.getTruename()));
            cardText.setText(passwordHide.trueCardIdHint(users.getIdcard()));
            sexText.setText(sexs);
            // Code fields are shown through changeIntToString; for example, education "3" is shown
            // as 硕士, and an unknown code gives null and an empty view.
            educationText.setText(changeIntToString("education", users.getEducation()));
            usertypeText.setText(changeIntToString("usertype", users.getUsertype()));
            unitText.setText(users.getUnit());
            positionalText.setText(changeIntToString("positional", users.getPositional()));
            officeText.setText(users.getOffice());
            sectionText.setText(users.getSection());
            addressText.setText(users.getAddress());
            // Province and city are each looked up by id. The text is set only when both resolve,
            // and the two names are joined with no separator.
            if (citysUtil.getCity(users.getProvince()) != null && citysUtil.getCity(users.getCity()) != null){
                provinceCityText.setText(citysUtil.getCity(users.getProvince()).getName().toString()
                        + citysUtil.getCity(users.getCity()).getName().toString());
            }
        }

    }

    // 省市拼接
    public void address() {
        // Within this method, including the listener below, this local instance shadows the field
        // of the same name.
        SearchCitysUtil citysUtil = new SearchCitysUtil();
        // 每次打开选择器时重新填充，避免选项重复
        options1Items.clear();
        options2Items.clear();
        // Each province becomes a ProvinceBean whose id is its list position; the three other
        // constructor arguments are left blank.
        if (citysUtil.getAllProvinces().size() > 0) {
            for (int i = 0; i < citysUtil.getAllProvinces().size(); i++) {
                options1Items.add(new ProvinceBean(i, ((UserCity) citysUtil.getAllProvinces().get(i)).getName(), "", ""));
            }
        }
        ArrayList<ArrayList<UserCity>> citys = citysUtil.getAllCitys();
        // The picker links options2Items.get(i) to options1Items.get(i), so getAllCitys must list
        // its groups in the same province order.
        for (int i = 0; i < citys.size(); i++) {
            ArrayList<String> item3 = new ArrayList<String>();
            for (int j = 0; j < citys.get(i).size(); j++) {
                item3.add(citys.get(i).get(j).getName());
            }

            options2Items.add(item3);
        }

        // The stored province and city ids are turned into indexes so that the picker opens on the
        // current selection.
        int provinceIndex = citysUtil.getCityIndex(trueNames.getProvince());
        int cityIndex = citysUtil.getCityIndex(trueNames.getCity());
        // true links the columns, so the second column shows only the cities of the province
        // selected in the first.
        pvOptions.setPicker(options1Items, options2Items, true);
        pvOptions.setTitle("选择城市");
        pvOptions.setCyclic(false, false, false);
        pvOptions.setSelectOptions(provinceIndex, cityIndex);
        pvOptions.setOnoptionsSelectListener(new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int option1, int option2, int options3) {
                //返回的分别是三个级别的选中位置
                int provinceCity1 = citysUtil.getIdByCity(options1Items.get(option1).getPickerViewText());
                // option2 is a position inside the selected province's list, so it is resolved
                // through options2Items.get(option1).
                int provinceCity2 = citysUtil.getIdByCity(options2Items.get(option1).get(option2));

                // Both names must map to a nonzero id before the ids are replaced; otherwise the
                // earlier ids stay, although the text below still changes.
                if (provinceCity1 != 0 && provinceCity2 != 0) {
                    provinceId = citysUtil.getIdByPrinceCity(options1Items.get(option1).getPickerViewText()).getId();
                    cityId = citysUtil.getIdByPrinceCity(options2Items.get(option1).get(option2)).getId();
                }

                String tx = options1Items.get(option1).getPickerViewText()
                        + options2Items.get(option1).get(option2);
                provinceCityText.setText(tx);
            }
        });
    }

    // 获取数据并判断
    public void getData() {
        //获取保存的真实姓名 身份证号
        String name = new TokenUtil().getTrueNameHint();
        String card = new TokenUtil().getCardIdHint();

        // Apart from name and ID, every value is read back as the display text of its view;
        // executeUpdataData converts these texts to codes.
        String sexs = sexText.getText().toString();
        String educC = educationText.getText().toString();
        String userTypeC = usertypeText.getText().toString();
        String unitC = unitText.getText().toString();
        String positionalC = positionalText.getText().toString();
        String sectionC = sectionText.getText().toString();
        String addressC = addressText.getText().toString();
        // The ids from the loaded profile serve as the fallback when the picker was never used.
        String provinceCityC = trueNames.getProvince();
        String officestr = officeText.getText().toString();
        String provinceCity2C = trueNames.getCity();

        if (provinceId == null) {
            provinceId = provinceCityC;
        }
        if (cityId == null) {
            cityId = provinceCity2C;
        }

        // i counts the failed checks and numbers each line of msg. With the name and education
        // empty, msg becomes "1.真实姓名不能为空\n2.学历不能为空\n".
        String msg = "";
        int i = 0;
        // 检查数据
        if (name == null || name.isEmpty()) {
            msg += ++i + ".真实姓名不能为空" + "\n";
        }
        if (card == null || card.isEmpty()) {
            i += 1;
            msg += i + ".身份证号不能为空" + "\n";
        }
        if (sexs == null || sexs.isEmpty()) {
            i += 1;
            msg += i + ".性别不能为空" + "\n";
        }
        if (educC == null || educC.isEmpty()) {
            i += 1;
            msg += i + ".学历不能为空" + "\n";
        }
        if (userTypeC == null || userTypeC.isEmpty()) {
            i += 1;
            msg += i + ".执业情况不能为空" + "\n";
        }
        if (unitC == null || unitC.isEmpty()) {
            i += 1;
            msg += i + ".工作单位不能为空" + "\n";
        }
        if (sectionC == null || sectionC.isEmpty()) {
            i += 1;
            msg += i + ".科室部门不能为空" + "\n";
        }
        if (positionalC == null || positionalC.isEmpty()) {
            i += 1;
            msg += i + ".职称不能为空" + "\n";
        }
        if (addressC == null || addressC.isEmpty()) {
            i += 1;
            msg += i + ".通讯地址不能为空" + "\n";
        }
        if (officestr == null || officestr.isEmpty()) {
            i += 1;
            msg += i + ".职务不能为空" + "\n";
        }
        // The place of residence counts as missing if either id is null or empty after the
        // fallback above.
        if (provinceId == null || provinceId.isEmpty() || cityId == null || cityId.isEmpty()) {
            i += 1;
            msg += i + ".现居地不能为空" + "\n";
        }

        // Any failed check shows every message at once and sends nothing; the request is made only
        // when every check passes.
        if (i != 0) {
            // 弹出对话框
            AlertDialog.Builder dialog = new AlertDialog.Builder(TureNameActivity.this);
            dialog.setTitle("提示");
            dialog.setMessage(msg);
            dialog.setNeutralButton("确定", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    dialogInterface.dismiss();
                }
            });

            dialog.create().show();
        } else {
            executeUpdataData(name, card, sexs, educC, userTypeC, unitC,
                    positionalC, sectionC, provinceId, cityId, addressC, officestr);
        }

    }

    // 部分选项索引转换
    public int index(String[] dataString, String userin) {
        // Returns the position of userin among the options, or 0 when userin is null or not
        // listed. An empty sex text therefore preselects 男.
        int length = dataString.length;
        if (length > 0 && userin != null) {
            for (int i = 0; i < dataString.length; i++) {
                if (dataString[i].equals(userin)) {
                    return i;
                }
            }
        }

        return 0;
    }

    // 部分选项数字转换文字
    public String changeIntToString(String type, String in) {

        // Maps a stored code to its label per field type and returns null for an unknown type or
        // code. Education, positional and usertype use the codes that stringToIndex produces.
        if (type.equals("education")) {
            if (in.equals("1")) {
                return "专科";
            } else if (in.equals("2")) {
                return "本科";
            } else if (in.equals("3")) {
                return "硕士";
            } else if (in.equals("4")) {
                return "博士";
            } else if (in.equals("5")) {
                return "博士后";
            } else if (in.equals("6")) {
                return "其他";
            }
        } else if (type.equals("truestate")) {
            if (in.equals("1")) {
                return "审核中";
            } else if (in.equals("2")) {
                return "已通过";
            } else if (in.equals("3")) {
                return "失败";
            } else if (in.equals("0")) {
                return "未认证";
            }
        } else if (type.equals("positional")) {
            if (in.equals("1")) {
                return "初级";
            } else if (in.equals("2")) {
                return "中级";
            } else if (in.equals("3")) {
                return "副高";
            } else if (in.equals("4")) {
                return "正高";
            } else if (in.equals("5")) {
                return "无";
            }
        } else if (type.equals("userdegree")) {
            if (in.equals("1")) {
                return "从医";
            } else if (in.equals("2")) {
                return "非从医";
            }
        } else if (type.equals("usertype")) {
            if (in.equals("1")) {
                return "医师";
            } else if (in.equals("2")) {
                return "技师";
            } else if (in.equals("3")) {
                return "其他";
            }
        }

        return null;
    }

    public void executeTrueNameData() {
        // The server replies with a list of profiles, and only its first element is used both for
        // the views and for trueNames.
        handler.executeTrueName(new CustomResponseData() {
            @Override
            public void onSuccess(List data) {
                // initData runs before trueNames is replaced, and both read data.get(0), so they
                // show the same profile.
                initData(data);
                trueNames = (UserTrueName) data.get(0);
                //判断从医还是非从医
                if(trueNames.getUserdegree().equals("1")){
                    linearLayout.setVisibility(View.GONE);
                    scrollView.setVisibility(View.VISIBLE);
                    textView.setText(trueNames.getTruemsg());
               }else if(trueNames.getUserdegree().equals("2")){
                    dialog();
                    linearLayout.setVisibility(View.GONE);
                    scrollView.setVisibility(View.VISIBLE);
               }
            }

            @Override
            public void onFailure(HttpError error) {
                // A failed load closes the screen and shows the server's error text as a toast.
                linearLayout.setVisibility(View.GONE);
                scrollView.setVisibility(View.VISIBLE);
                finish();
                showToast(error.getMessage());
            }
        });
    }

    // 提交更改后的数据
    public void executeUpdataData(String name, String card, String sexs, String edu, String userType, String unit,
                                  String positional, String section, String provinceCity, String city1, String address, String office) {
        String education = stringToIndex(edu);
        // usertype gets a prefix because a bare "其他" would match the education block in
        // stringToIndex: "其他" gives "6", while "执业情况其他" gives "3".
        String usertype = stringToIndex("执业情况" + userType);
        String sex = stringToIndex(sexs);
        String positionals = stringToIndex(positional);

        // Shows the loading layout for the request; both callbacks hide it again.
        linearLayout.setVisibility(View.VISIBLE);
        HashMap<String, String> data = new HashMap<String, String>();
        data.put("truename", name);
        data.put("idcard", card);
        data.put("sex", sex);
        data.put("education", education);
        data.put("usertype", usertype);
        data.put("unit", unit);
        data.put("section", section);
        data.put("positional", positionals);
        // provinceCity receives the province id chosen by getData, not a display name.
        data.put("province", provinceCity);
        data.put("city", city1);
        data.put("address", address);
        data.put("office",office);

        handler.executeTrueNameUpdate(data, new CustomResponseData() {
            @Override
            public void onSuccess(List data) {
                // The views are refilled from the response, but trueNames keeps the profile from
                // the last load.
                initData(data);
                linearLayout.setVisibility(View.GONE);
                showToast("信息修改成功");
            }

            @Override
            public void onFailure(HttpError error) {
                // A failed update shows the error text and closes the screen, and the edits are
                // lost.
                linearLayout.setVisibility(View.GONE);
                showToast(error.getMessage());
                finish();
            }
        });
    }

    // 数据转换成数字
    public String stringToIndex(String in) {
        // The value passes through each block in turn. Once a block turns it into a digit, no
        // later label matches, so "硕士" gives "3" and an unknown text comes back as is.
        if (in.equals("专科")) {
            in = "1";
        } else if (in.equals("本科")) {
            in = "2";
        } else if (in.equals("硕士")) {
            in = "3";
        } else if (in.equals("博士")) {
            in = "4";
        } else if (in.equals("博士后")) {
            in = "5";
        } else if (in.equals("其他")) {
            in = "6";
        }

        // Only the prefixed texts built in executeUpdataData reach this block; a bare usertype
        // label would be caught by the blocks around it.
        if (in.equals("执业情况医师")) {
            in = "1";
        } else if (in.equals("执业情况技师")) {
            in = "2";
        } else if (in.equals("执业情况其他")) {
            in = "3";
        }

        // "无" is sent as "5", the code changeIntToString maps back to "无" for display.
        if (in.equals("初级")) {
            in = "1";
        } else if (in.equals("中级")) {
            in = "2";
        } else if (in.equals("副高")) {
            in = "3";
        } else if (in.equals("正高")) {
            in = "4";
        } else if (in.equals("无")) {
            in = "5";
        }

        // Sex labels 男 and 女 become "1" and "2", which initData maps back.
        if (in.equals("男")) {
            in = "1";
        } else if (in.equals("女")) {
            in = "2";
        }

        return in;
    }

    /**
     * Shown when the user is registered as a non-medical user; it offers to change identity or to
     * leave.
     */
    protected void dialog(){
        AlertDialog.Builder builder = new AlertDialog.Builder(TureNameActivity.this);
        builder.setMessage("您是非医学从医人员身份不需要认证");
        builder.setTitle("提示");
        builder.setPositiveButton("更改身份",new DialogInterface.OnClickListener(){
            @Override
            public void onClick(DialogInterface dialog, int which){
                //更改身份的一些逻辑
                Intent intent=new Intent(TureNameActivity.this,UserInfoActivity.class);
                // Opens UserInfoActivity on top and leaves this screen underneath, so the profile
                // stays as loaded until the next reload.
                startActivity(intent);
                dialog.dismiss();
            }
        });
        builder.setNegativeButton("取消",new DialogInterface.OnClickListener(){
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Cancel closes this screen, because there is nothing for a non-medical user to
                // verify.
                finish();
                dialog.dismiss();
            }
        });
        builder.create().show();
    }

    /**
     * Opens a single-choice list with the item at index checked. Tapping an item writes its text
     * into the target view, which is where getData reads it.
     */
    public void dialogUtil(String title, final String[] items, final TextView edit, int index) {
        new AlertDialog.Builder(this)
                .setTitle(title)
                .setIcon(
                        android.R.drawable.ic_dialog_info)
                .setSingleChoiceItems(items, index,
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog,
                                                int which) {
                                edit.setText(items[which]);
                                //每次点击事件结束后自动关闭对话框
                                dialog.dismiss();
                            }
                        }
                ).show();
    }

    // 监听事件对列
    public class onclick implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            // The Intent is built for every click but used only by the cases that start
            // PublicActivity. Its "data" extra names the field, and onActivityResult expects the
            // same key back in "back".
            Intent intent = new Intent(TureNameActivity.this, PublicActivity.class);
            switch (v.getId()) {
                case R.id.sex: {
                    String[] dataString = new String[]{"男", "女"};
                    dialogUtil("选择性别", dataString, sexText, index(dataString, sexText.getText().toString()));
                }
                break;
                case R.id.education: {
                    String[] dataString = new String[]{"专科", "本科", "硕士", "博士", "博士后", "其他"};
                    dialogUtil("选择学历", dataString, educationText, index(dataString, educationText.getText().toString()));
                }
                break;
                case R.id.usertype: {
                    String[] dataString = new String[]{"医师", "技师", "其他"};
                    dialogUtil("选择执业情况", dataString, usertypeText, index(dataString, usertypeText.getText().toString()));
                }
                break;
                case R.id.positional: {
                    String[] dataString = new String[]{"初级", "中级", "副高", "正高", "无"};
                    dialogUtil("选择职称", dataString, positionalText, index(dataString, positionalText.getText().toString()));
                }
                break;
                case R.id.true_name: {
                    intent.putExtra("data", "trueName");
                    TokenUtil tokenUtil = new TokenUtil();
                    intent.putExtra("toUpdate", tokenUtil.getTrueNameHint());

                    // Truestate "2" is the approved state in changeIntToString, and approval locks
                    // the real name.
                    if(trueNames.getTruestate().equals("2")){
                        showToast("审核通过后真实姓名不能修改");
                    }else {
                        startActivityForResult(intent,REQUSET);
                    }
                }
                break;
                case R.id.idcard: {
                    intent.putExtra("data", "trueCardId");
                    TokenUtil tokenUtil = new TokenUtil();
                    intent.putExtra("toUpdate", tokenUtil.getCardIdHint());
                    // The ID card is locked by the same approved state.
                    if(trueNames.getTruestate().equals("2")){
                        showToast("审核通过后身份信息不能修改");
                    }else {
                        startActivityForResult(intent,REQUSET);
                    }
                }
                break;
                case R.id.address: {
                    intent.putExtra("data", "trueAddress");
                    intent.putExtra("toUpdate", addressText.getText().toString());
                    startActivityForResult(intent,REQUSET);
                }
                break;
                case R.id.province_city: {
                    // The picker's items are rebuilt right before each showing, so it opens on the
                    // province and city ids of the loaded profile.
                    address();
                    pvOptions.show();
                }
                break;
                case R.id.unit: {
                    intent.putExtra("data", "trueUnit");
                    intent.putExtra("toUpdate", unitText.getText().toString());
                    startActivityForResult(intent,REQUSET);
                }
                break;
                case R.id.section: {
                    intent.putExtra("data", "trueSection");
                    intent.putExtra("toUpdate", sectionText.getText().toString());
                    startActivityForResult(intent,REQUSET);
                }
                break;
                case R.id.office:{
                    intent.putExtra("data", "trueOffice");
                    intent.putExtra("toUpdate", officeText.getText().toString());
                    startActivityForResult(intent,REQUSET);
                }
                break;
                case R.id.ture_name_sure: {
                    // Submit validates everything first; nothing is sent while any check fails.
                    getData();
                }
                break;
            }

        }

    }

    //广播注册
    private class MyBroadcastReciver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The action is compared with the same "huaXiaLogin" string that onCreate registered
            // for.
            String action = intent.getAction();

            // Only the "huaXiaLogin" action triggers a reload. The intent filter registered in
            // onCreate matches the same action.
            if (action.equals("huaXiaLogin")) {
                // Reloading replaces trueNames and rewrites every view, so edits not yet submitted
                // are overwritten.
                executeTrueNameData();
            }
        }
    }

}
