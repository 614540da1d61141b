/*
 * Shows and edits the signed-in user's profile. Each onStart requests the user detail from the
 * server, and its callback stores the result in loginDetail, fills the phone, address,
 * introduction and identity texts, and sets up the identity picker. Tapping a row either opens a
 * picker or starts another activity. A picker's confirm listener updates the text and sends the
 * change through executeUpdate. The introduction screen returns its new text through
 * onActivityResult under request code USERINFO. The address picker is rebuilt from SearchCitysUtil
 * on every tap and reads loginDetail to preselect the current province and city.
 */
package cn.norletro.huaxiaapp.activity.user;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.norletro.huaxiaapp.R;
import cn.norletro.huaxiaapp.activity.BaseActivity;
import cn.norletro.huaxiaapp.application.MyApplication;
import cn.norletro.huaxiaapp.entityClass.HttpError;
import cn.norletro.huaxiaapp.entityClass.Login;
import cn.norletro.huaxiaapp.entityClass.ProvinceBean;
import cn.norletro.huaxiaapp.entityClass.UserCity;
import cn.norletro.huaxiaapp.network.CustomResponseData;
import cn.norletro.huaxiaapp.network.ResponseData;
import cn.norletro.huaxiaapp.util.SearchCitysUtil;

import com.bigkoo.pickerview.OptionsPickerView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class UserInfoActivity extends BaseActivity {

	private RelativeLayout address, info, phone, identity;	//地区
	private ResponseData handler = new ResponseData();
	private LinearLayout linearLayout,linearLayoutHead;
	/**
	 * Request code for the introduction editor; onActivityResult handles only this value.
	 */
	public static final int USERINFO = 0;
	/**
	 * Set only in the detail request's success callback; address() reads it for the preselected
	 * entries, so it must be loaded before the address row is used.
	 */
	private Login loginDetail;					//userDetail
	private TextView phoneText,addressText,infoText,identityText;			//phoneText
	private OptionsPickerView pvOptions;

	private SearchCitysUtil searchCity;
	private View vMasker;//Picker中隐藏的背景

	//地址
	private ArrayList<ProvinceBean> options1Items = new ArrayList<>();
	/**
	 * Parallel to options1Items: entry i holds the city names of the i-th group returned by
	 * getAllCitys, and the picker's second column shows the list at the first column's index.
	 */
	private ArrayList<ArrayList<String>> options2Items = new ArrayList<>();
	//身份
	private OptionsPickerView pvOptionsIdentity;
	private ArrayList<ProvinceBean> options1ItemsIdentity = new ArrayList<>();
	//发给后台
	private String cityId = null;
	private String provinceId = null;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.user_activity_info);
		initActionBar("个人资料");
		findById();
	}
	@Override
	protected void onStart() {
		super.onStart();
		// Runs every time the screen comes back to the foreground, so the data is reloaded after
		// ChangePhoneActivity or the introduction editor closes.
		executeUserDetailData();
	}
	public void findById(){
		address = (RelativeLayout)findViewById(R.id.userinfo_place);
		info = (RelativeLayout)findViewById(R.id.userinfo_info);
		phone = (RelativeLayout)findViewById(R.id.userinfo_phone);
		identity = (RelativeLayout)findViewById(R.id.userinfo_identity);
		linearLayout = (LinearLayout)findViewById(R.id.userinfo_linearLayout);
		linearLayoutHead = (LinearLayout)findViewById(R.id.userInfo_head);
		phoneText = (TextView)findViewById(R.id.phone);
		addressText = (TextView)findViewById(R.id.info_address);
		infoText = (TextView)findViewById(R.id.info);
		identityText = (TextView)findViewById(R.id.identity);
		// One listener class serves all four rows; onClick tells them apart by view id.
		address.setOnClickListener(new onclick());
		info.setOnClickListener(new onclick());
		phone.setOnClickListener(new onclick());
		identity.setOnClickListener(new onclick());
		vMasker = findViewById(R.id.vMasker);
		pvOptions = new OptionsPickerView(this);
		pvOptionsIdentity = new OptionsPickerView(this);
		searchCity = new SearchCitysUtil();
	}
	/**
	 * 获取用户个人信息
	 */
	public void executeUserDetailData(){
		// linearLayout stays visible and linearLayoutHead hidden until the request answers; both
		// callbacks swap them back.
		linearLayout.setVisibility(View.VISIBLE);
		linearLayoutHead.setVisibility(View.GONE);
		handler.executeUserDetail(new CustomResponseData() {
			@Override
			public void onSuccess(List data) {
				linearLayout.setVisibility(View.GONE);
				linearLayoutHead.setVisibility(View.VISIBLE);
				// Only the first element of the response list is used.
				loginDetail = (Login) data.get(0);
				MyApplication.getInstance().setNumberPhone(loginDetail.getPhone());
				initView(loginDetail);
				// The identity picker is set up here rather than in findById because its
				// preselected entry depends on the loaded user degree.
				identity(loginDetail);
			}

			@Override
			public void onFailure(HttpError error) {
				linearLayout.setVisibility(View.GONE);
				linearLayoutHead.setVisibility(View.VISIBLE);
				// A failed load closes the screen; the toast is shown after finish() is requested.
				finish();
				showToast(error.getMessage());
			}
		});
	}
	//对各种数据进行初始化
	protected void initView(Login loginDetail) {
		if (loginDetail!=null){
				// The address is written only when both ids resolve; the two names are joined with
				// no separator.
				if (searchCity.getCity(loginDetail.getProvince())!=null&&searchCity.getCity(loginDetail.getCity())!=null) {
					addressText.setText(searchCity.getCity(loginDetail.getProvince()).getName().toString()
							+ searchCity.getCity(loginDetail.getCity()).getName().toString());
				}
				phoneText.setText(loginDetail.getPhone());
				infoText.setText(loginDetail.getIntroduction());
			// Only degrees "1" and "2" change the identity text; any other value leaves it as it
			// was.
			if (loginDetail.getUserdegree().equals("1")){
				identityText.setText("医学人员");
			}else if (loginDetail.getUserdegree().equals("2")){
				identityText.setText("非医学人员");
			}
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode){
			case USERINFO:
				// Cancelled results or a missing Intent leave the introduction text unchanged.
				if (resultCode == RESULT_OK){
					if (data != null){
						String userInfo = data.getStringExtra("userInfo");
						infoText.setText(userInfo);
					}
				}
				break;
			default:
				break;
		}
	}
	public class onclick implements View.OnClickListener{
		@Override
		public void onClick(View v) {
			switch (v.getId()){
				case R.id.userinfo_place:
					// address() rebuilds and preselects the picker before show(), so the lists
					// match the current loginDetail.
					address();
					pvOptions.show();
					break;
				case R.id.userinfo_info:
					// Started for a result so the edited introduction comes back through
					// onActivityResult.
					startActivityForResult(new Intent(UserInfoActivity.this, PeopleIntroduceActivity.class), USERINFO);
					break;
				case R.id.userinfo_phone:
					startActivity(new Intent(UserInfoActivity.this, ChangePhoneActivity.class));
					break;
				case R.id.userinfo_identity:
					pvOptionsIdentity.show();
					break;
			}
		}
	}


	//地址选择器
	/**
	 * 调用管理好的地址类
	 */
	public void address(){
		final SearchCitysUtil citysUtil = new SearchCitysUtil();
		// Clearing first keeps repeated taps from appending the provinces and cities a second
		// time.
		options1Items.clear();
		options2Items.clear();
		// 选项1
		if (citysUtil.getAllProvinces().size() > 0) {
			for (int i=0;i<citysUtil.getAllProvinces().size();i++){
				// Each province bean gets its list index as its id.
				options1Items.add(new ProvinceBean(i,((UserCity) citysUtil.getAllProvinces().get(i)).getName(),"",""));

			}
		}
		// 选项2
		ArrayList<ArrayList<UserCity>> userCities = citysUtil.getAllCitys();
		for (int i=0;i<userCities.size();i++) {
			ArrayList<String> options2Items_01=new ArrayList<>();
			for (int j=0; j<userCities.get(i).size();j++) {
				options2Items_01.add(userCities.get(i).get(j).getName());
			}
			options2Items.add(options2Items_01);
		}
		// Both positions come from getCityIndex and become the initial first and second column in
		// setSelectOptions.
		int index = citysUtil.getCityIndex(loginDetail.getProvince());//获得省份的index
		int position = citysUtil.getCityIndex(loginDetail.getCity());//获得该城市在这个省份中的index
		// 两级联动效果
		pvOptions.setPicker(options1Items, options2Items, true);
		pvOptions.setTitle("选择城市");
		pvOptions.setCyclic(false, false, false);
		// 设置默认选中的项目
		pvOptions.setSelectOptions(index, position);
		// 监听确定选择按钮
		pvOptions.setOnoptionsSelectListener(new OptionsPickerView.OnOptionsSelectListener() {

			@Override
			public void onOptionsSelect(int options1, int option2, int options3) {
				// 省
					int isValid = citysUtil.getIdByCity(options1Items.get(options1).getPickerViewText());
					// If the province name resolves to 0, neither id is reassigned, yet
					// addressUpdate below still runs with the previous provinceId and cityId.
					if (isValid != 0) {//省对应的id不等于0，则说明正确
						int isTrue = citysUtil.getIdByCity(options2Items.get(options1).get(option2));//获得城市的Id
						if (isTrue != 0) {
							provinceId = citysUtil.getIdByPrinceCity(options1Items.get(options1).getPickerViewText()).getId();
							cityId = citysUtil.getIdByPrinceCity(options2Items.get(options1).get(option2)).getId();
						}
					}
					// The request and the text update run regardless of the id checks; the text is
					// the picked province name followed by the picked city name.
					addressUpdate(provinceId, cityId);
					String options = options1Items.get(options1).getPickerViewText()
							+ options2Items.get(options1).get(option2);
					addressText.setText(options);
			}
		});
	}

	/**
	 * 调用修改地址的表单
	 * @param provinceId  获得省份id
	 * @param cityId	  获得城市的id
	 */
	public void addressUpdate(String provinceId, String cityId){
		HashMap params = new HashMap<>();
		params.put("province", provinceId);
		params.put("city", cityId);
		// Only the province and city keys are sent; a failure closes the screen.
		handler.executeUpdate(params,new CustomResponseData() {
			@Override
			public void onSuccess(List data) {
				showToast("修改成功");

			}

			@Override
			public void onFailure(HttpError error) {
				finish();
				showToast(error.getMessage());
			}
		});
	}
	/**
	 * 调用修改身份的表单
	 */
	public void identityUpdate(){
		String degree = "1";//医学人员
		// Relies on the text the identity picker sets just before: position 0 text "医学从业人员" maps
		// to degree "1", and any other text, such as position 1, maps to "2". The initial "1" is
		// always overwritten.
		if (identityText.getText().toString().equals("医学从业人员")){
			degree = "1";
		}else {
			degree = "2";
		}
		HashMap params = new HashMap<>();
		// Only the degree is sent; a failure closes the screen, as in addressUpdate.
		params.put("userdegree", degree);
		handler.executeUpdate(params,new CustomResponseData() {
			@Override
			public void onSuccess(List data) {
				showToast("修改成功");
			}

			@Override
			public void onFailure(HttpError error) {
				finish();
				showToast(error.getMessage());
			}
		});
	}
	/**
	 * 身份选择器
	 * @param loginDetail
	 */
	public void identity(Login loginDetail){
		// The ids 0 and 1 match the picker positions that index1 below chooses between.
		ProvinceBean bean1 = new ProvinceBean(0L,"医学从业人员", null,null);
		ProvinceBean bean2 = new ProvinceBean(1L,"非医学从业人员", null, null);
		options1ItemsIdentity.clear();
		options1ItemsIdentity.add(bean1);
		options1ItemsIdentity.add(bean2);
		pvOptionsIdentity.setPicker(options1ItemsIdentity,null,true);
		pvOptionsIdentity.setTitle("选择身份");
		pvOptionsIdentity.setCyclic(false,false,true);
		int index1 = 0;
		// Degree "1" selects position 0 and "2" selects position 1; a null detail or any other
		// degree falls back to position 0.
		if(loginDetail == null){
			index1 = 0;
		}else {
			if (loginDetail.getUserdegree().equals("1")){
				index1 = 0;
			}else if (loginDetail.getUserdegree().equals("2")){
				index1 = 1;
			}
		}
		pvOptionsIdentity.setSelectOptions(index1);

		pvOptionsIdentity.setOnoptionsSelectListener(new OptionsPickerView.OnOptionsSelectListener() {
			@Override
			public void onOptionsSelect(int options1, int option2, int options3) {
				String tx = options1ItemsIdentity.get(options1).getPickerViewText();
				// The text must be set before identityUpdate, which derives the degree from it.
				identityText.setText(tx);
				identityUpdate();
				vMasker.setVisibility(View.GONE);
			}
		});

	}



}
