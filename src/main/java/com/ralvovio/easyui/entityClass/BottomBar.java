/*
 * Holds one bottom tab's unselected and selected icons (as names or as ints), title, title colors,
 * status bar style and target page. initJsonData fills these from a JSON object and records the
 * tab's position.
 */
package com.ralvovio.easyui.entityClass;

import org.json.JSONException;
import org.json.JSONObject;

//底部选项卡
public class BottomBar {

	// 第一个为默认未选中图标，第二个为选中图标
	public String iconName;
	public String iconActiveName;
	// 另一种方式，第一个为默认未选中图标，第二个为选中图标
	public int iconNameInt = 0;
	public int iconActiveNameInt = 0;
	public String text;// 选项标题
	public String textColor;// 选项标题颜色【正常】
	public String textActiveColor;// 选项标题颜色【被选中】
	public String UIStatusBarStyle;// 状态栏样式
	public int index = 0;
	public String pageName;

	public BottomBar() {

	}

	/**
	 * Missing or JSON-null keys fall back to defaults: empty strings, 0 for the int icons,
	 * "#FFFFFF" for both colors and a fixed title text. On a JSONException, the fields read before
	 * the failure keep their new values and index stays unchanged, because it is assigned last.
	 */
	public void initJsonData(int position, JSONObject JS) {

		try {

			iconName = !JS.isNull("iconName") ? JS.getString("iconName")
					: "";
			iconActiveName = !JS.isNull("iconActiveName") ? JS.getString("iconActiveName")
					: "";
			iconNameInt = !JS.isNull("iconNameInt") ? JS.getInt("iconNameInt") : 0;
			iconActiveNameInt = !JS.isNull("iconActiveNameInt") ? JS.getInt("iconActiveNameInt") :0;
			text = JS.isNull("text") ? "首页" : JS.getString("text");
			textColor = JS.isNull("textColor") ? "#FFFFFF" : JS.getString("textColor");
			textActiveColor = !JS.isNull("textActiveColor") ? JS.getString("textActiveColor") : "#FFFFFF";
			UIStatusBarStyle = JS.isNull("UIStatusBarStyle") ? "" : JS.getString("UIStatusBarStyle");
			pageName = !JS.isNull("pageName") ? JS.getString("pageName") : "";

			this.index = position;
		} catch (JSONException e) {

			e.printStackTrace();
		}

	}
}
