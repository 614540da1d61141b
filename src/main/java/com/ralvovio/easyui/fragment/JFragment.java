/*
 * Hosts a bridge web view whose top bar, segmented tabs, left and right bar buttons and a
 * slide-out item list are all built from a page JSON object. initPageJsonData must run before
 * onCreateView: it copies the JSON into fields, and the view pass that follows (initView, then
 * initEvent) builds the bar from them and then starts the web view on the rewritten URL. Each
 * generated button gets a fresh view id and is stored beside its JSON entry in parallel lists.
 * onClick resolves a tapped id through those lists and forwards the entry's action and param to
 * the web handler.
 */
package com.ralvovio.easyui.fragment;

import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralvovio.easyui.R;
import com.ralvovio.easyui.activity.base.BaseTabBarViewController;
import com.ralvovio.easyui.activity.base.BaseWebViewActivity;
import com.ralvovio.easyui.adapter.LeftViewBarAdapter;
import com.ralvovio.easyui.entityClass.leftViewEntity;
import com.ralvovio.easyui.fragment.base.BaseFragment;
import com.ralvovio.easyui.network.Router;
import com.ralvovio.easyui.util.DensityUtil;
import com.ralvovio.easyui.util.FileUtil;
import com.ralvovio.easyui.view.AutoSwipeRefreshLayout;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import info.hoang8f.android.segmented.SegmentedGroup;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Root of the inflated fragment_j layout; every findViewById in this class searches under it.
     */
    private View view;
    /**
     * Built fresh in initEvent and used only as a helper for web view setup and refresh handling,
     * not as a running activity.
     */
    public BaseWebViewActivity baseWebViewactivity = null;
    /**
     * Filled by initData; missing JSON keys leave hideBottomBar and hideTopBar at their previous
     * values, while landscape falls back to false.
     */
    public Boolean landscape = false;
    public Boolean hideBottomBar = false;
    public Boolean hideTopBar = false;
    private SegmentedGroup segmentedGroup;
    private List<RadioButton> radioButtonList = new ArrayList<>();
    /**
     * Parallel to radioButtonList: index i of each list describes the same tab, which clickSegment
     * relies on.
     */
    private List<JSONObject> radioButtonJsonDataList = new ArrayList<>();
    /**
     * Index of the active tab, or -1 when none is active; clearArray resets it before each
     * rebuild.
     */
    private int segmentSelectIndex = -1;

    /**
     * Full-height overlay beside the slide-out list; tapping it closes the list.
     */
    private View rightViewForClick;
    /**
     * leftViewList/leftViewJsonDataList and rigthViewList/rigthViewJsonDataList are kept in step,
     * so a view's position gives its JSON entry.
     */
    private List<View> leftViewList = new ArrayList<>();
    private List<JSONObject> leftViewJsonDataList = new ArrayList<>();
    private List<leftViewEntity> leftlistEntity;
    private LeftViewBarAdapter leftViewBarAdapter;
    private ListView leftListView;

    private List<View> rigthViewList = new ArrayList<>();
    private List<JSONObject> rigthViewJsonDataList = new ArrayList<>();

    /**
     * Tab text colours as colour strings, set in initTopMiddleView and parsed on every tab switch.
     */
    private String textColor;
    private String activeTextColor;
    private JSONObject mJsonData = null;
    /**
     * True until the first loadUrl call, so a non-refresh load happens only once.
     */
    private boolean isUnloadUrl = true;
    private boolean isNeedLoadUrl = false;

    /**
     * Kept as a field so clearArray can remove the previous title before the bar is rebuilt.
     */
    TextView middlTextView;

    private RelativeLayout relavtiveLayout;
    double relavtiveLayout_H;
    private AutoSwipeRefreshLayout autoSwipeRefreshLayout;
    public LinearLayout linearLayoutLoading;

    String pageId;
    String url;
    Boolean needDropdownRefresh;
    String pageType;
    String topbarBgColor;
    String topbarBorderColor;
    /**
     * Holds a colour int, not a style constant: white for "default", a fixed blue otherwise.
     */
    public int uiStatusBarStyle;

    public void putViewOn() {
        view.setBackgroundColor(Color.rgb(255, 0, 0));
    }

    /**
     * Null input is ignored and leaves earlier data in place. This only parses fields; if the view
     * already exists, the caller must run initViewFromJsonData to redraw the bar.
     */
    public void initPageJsonData(JSONObject jsonObject) {
        if (jsonObject == null) {
            return;
        }
        mJsonData = jsonObject;
        initData();
    }

    /**
     * Expects a "list" array, parsed with Gson into leftViewEntity items, and an optional integer
     * "currentIndex". The entity at that index is marked selected only when it is in range. A
     * missing key raises JSONException, which is caught after the list has already been made
     * visible.
     */
    public void showLeftViewFormData(JSONObject jsonObject) {
        leftListView.setVisibility(View.VISIBLE);
        rightViewForClick.setVisibility(View.VISIBLE);
        try {
            Gson gson = new Gson();
            leftlistEntity = gson.fromJson(jsonObject.get("list").toString(), new TypeToken<ArrayList<leftViewEntity>>() {
            }.getType());

            int selectIndex = 0;
            leftViewBarAdapter = new LeftViewBarAdapter(getActivity(), leftlistEntity);
            leftListView.setAdapter(leftViewBarAdapter);
            // Any non-Integer value (a string, a double, JSONObject.NULL) falls back to index 0;
            // for example 2.0 selects the first row.
            if (jsonObject.get("currentIndex").getClass() != Integer.class) {
                selectIndex = 0;
            } else {
                if (!jsonObject.isNull("currentIndex")) {
                    selectIndex = jsonObject.getInt("currentIndex");
                }
            }
            leftListView.setSelection(selectIndex);
            if (leftlistEntity.size() > selectIndex) {
                leftlistEntity.get(selectIndex).setIsSelected(true);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void hideLeftView() {
        leftListView.setVisibility(View.GONE);
        rightViewForClick.setVisibility(View.GONE);
    }

    /**
     * Only VISIBLE counts as shown; INVISIBLE and GONE both return false.
     */
    public boolean isLeftViewShow() {
        if (leftListView.getVisibility() == View.VISIBLE) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Leaves exactly one entity selected, the one at index. With four items and index 2 only the
     * third is selected; an out-of-range index clears every item.
     */
    public void unFocusLeftView(List<leftViewEntity> list, int index) {
        for (int i = 0; i < list.size(); i++) {
            leftViewEntity temp = list.get(i);
            if (i == index) {
                temp.setIsSelected(true);
            } else {
                temp.setIsSelected(false);
            }
        }
    }

    /**
     * Pins the list to the right edge and gives the overlay the remaining width. With a 1080 px
     * display and a 600 px list, the list gets a 480 px left margin and the overlay is 480 px
     * wide.
     */
    private void initLeftView() {
        rightViewForClick = view.findViewById(R.id.j_right_view);
        leftListView = view.findViewById(R.id.j_left_view_bar);
        int leftMargin = 0;

        if (leftListView.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
            ViewGroup.MarginLayoutParams p = (ViewGroup.MarginLayoutParams) leftListView.getLayoutParams();
            leftMargin = DensityUtil.getDisplayWidth(getActivity()) - p.width;
            p.setMargins(leftMargin, 0, 0, 0);
            leftListView.requestLayout();
        }

        if (rightViewForClick.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
            ViewGroup.MarginLayoutParams p = (ViewGroup.MarginLayoutParams) rightViewForClick.getLayoutParams();
            p.width = leftMargin;
            leftListView.requestLayout();
        }
        // A row tap moves the highlight, redraws the adapter and sends the row's action and param
        // to the page with no callback.
        leftListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                unFocusLeftView(leftlistEntity, position);
                leftViewBarAdapter.notifyDataSetChanged();
                leftViewEntity entity = leftlistEntity.get(position);
                String action = entity.getAction();
                String param = entity.getParam();
                bridgeWebView.callHandler(action, param, null);
            }
        });
        rightViewForClick.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideLeftView();
            }
        });
        // Starts closed; showLeftViewFormData opens it.
        this.hideLeftView();
    }


    /**
     * Replaces the view's params with RelativeLayout ones whose right and bottom margins equal
     * size plus offset; a 100 px wide view at l_x 10 gets a right margin of 110.
     */
    public static void setLayout(View view, int l_x, int t_y) {
        ViewGroup.MarginLayoutParams margin=new ViewGroup.MarginLayoutParams(view.getLayoutParams());
        margin.setMargins(l_x,t_y,margin.width+l_x, margin.height+t_y);

        RelativeLayout.LayoutParams layoutParams=new RelativeLayout.LayoutParams(margin);
        view.setLayoutParams(layoutParams);
    }

    /**
     * Order matters: the bar height is adjusted first, then the left drawer is wired, and last
     * initViewFromJsonData builds the buttons and rewrites url, which initEvent then reads.
     */
    @Override
    public void initView() {
        super.initView();
        bridgeWebView = view.findViewById(R.id.jfragment_base_bridgeWebView);
        linearLayoutLoading = view.findViewById(R.id.jfragment_base_loading_linearLayout);
        autoSwipeRefreshLayout = view.findViewById(R.id.jfragment_base_swipeRefreshLayout);
        relavtiveLayout = view.findViewById(R.id.base_fragment_actionbar);
        segmentedGroup = view.findViewById(R.id.topSegmented);

        initTopRelativeLayout();
        initLeftView();
        initViewFromJsonData();
    }

    /**
     * Uses url as rewritten by initViewFromJsonData and appends the intent extra "param" verbatim,
     * e.g. a url ending in "?id=" plus "5" gives "?id=5".
     */
    @Override
    public void initEvent() {
        super.initEvent();
        baseWebViewactivity = new BaseWebViewActivity();
        baseWebViewactivity.progressBar = linearLayoutLoading;
        myUrl = url;
        String param = getActivity().getIntent().getExtras().getString("param");
        if (param != null) {
            myUrl += param;
        }
        baseWebViewactivity.setWebView(myUrl, autoSwipeRefreshLayout, bridgeWebView, this);
        // Pull-to-refresh is enabled only when the page JSON set needDropdownRefresh to true; a
        // missing value leaves it disabled.
        if (needDropdownRefresh != null){
            if (needDropdownRefresh) {
                setOpenRefersh(autoSwipeRefreshLayout);
            } else {
                setCloseRefersh(autoSwipeRefreshLayout);
            }
        } else {
            setCloseRefersh(autoSwipeRefreshLayout);
        }
        setWebView(bridgeWebView, linearLayoutLoading);
    }

    /**
     * Before the web view exists, the request is only recorded in isNeedLoadUrl. With refresh true
     * the URL is reloaded and refresh handling reattached every time; otherwise only the first
     * call loads it.
     */
    public void loadUrl(boolean refresh) {
        if (bridgeWebView == null) {
            isNeedLoadUrl = true;
            return;
        }
        if (refresh) { //需要重新刷新一次url
            bridgeWebView.loadUrl(myUrl);
            baseWebViewactivity.setRefreshBridge(autoSwipeRefreshLayout, bridgeWebView);
            baseWebViewactivity.loadCompleteStopRefresh(autoSwipeRefreshLayout, bridgeWebView);
        } else {
            if (isUnloadUrl) {
                bridgeWebView.loadUrl(myUrl);
            }
        }
        isUnloadUrl = false;
        isNeedLoadUrl = false;
    }

    public int getSegmentIndex() {
        return segmentSelectIndex;
    }

    /**
     * Left buttons are checked first, then right buttons, and only an id found in neither list is
     * treated as a tab.
     */
    @Override
    public void onClick(View v) {
        if (callWebView(leftViewList, leftViewJsonDataList, v.getId())) { //如果点击的是左边按钮
            return;
        }
        if (callWebView(rigthViewList, rigthViewJsonDataList, v.getId())) { //如果点击的是右边按钮
            return;
        }
        clickSegment(v.getId());
    }

    /**
     * Paints every tab in the normal colour; clickSegment then highlights the active one.
     */
    private void initColorSement() {
        for (int i = 0; i < radioButtonList.size(); i++) {
            RadioButton b = radioButtonList.get(i);
            b.setTextColor(Color.parseColor(textColor));
        }
    }

    /**
     * Tapping the active tab does nothing. Otherwise, with tab 0 active and tab 2 tapped, tab 2
     * turns active, tab 0 returns to normal, the index becomes 2 and tab 2's action is sent.
     */
    private void clickSegment(int id) {
        for (int i = 0; i < radioButtonList.size(); i++) {
            RadioButton b = radioButtonList.get(i);
            if (b.getId() != id) continue;
            if (segmentSelectIndex == i) break;
            b.setTextColor(Color.parseColor(activeTextColor));

            if (segmentSelectIndex != -1) {

                RadioButton selectB = radioButtonList.get(segmentSelectIndex);
                selectB.setTextColor(Color.parseColor(textColor));
            }
            segmentSelectIndex = i;
            JSONObject jsonObject = radioButtonJsonDataList.get(i);
            callWebView(jsonObject);
            break;
        }
    }

    /**
     * Sends the param wrapped as {"param":..., "key":viewId}. Returns true whenever the id belongs
     * to the list, even if building the payload fails, so onClick stops searching.
     */
    private boolean callWebView(List<View> viewList, List<JSONObject> jsonList, int id) { //这里处理页面上按钮点击的回调
        int index = getButtonViewIndex(viewList, id);
        if (index != -1) { //如果点击的是这里面的数据
            try {
                JSONObject jsonObject = jsonList.get(index);
                String action = jsonObject.isNull("action") ? "" : jsonObject.getString("action");
                String param = jsonObject.isNull("param") ? "" : jsonObject.getString("param");
                JSONObject payload = new JSONObject();
                payload.put("param", param);
                payload.put("key", id);
                callHandler(action, payload.toString());
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return true;
        }
        return false;
    }

    /**
     * Unlike the bar buttons, tabs send their raw param string with no wrapping or view id.
     */
    private void callWebView(JSONObject jsonObject) {
        try {
            String action = jsonObject.isNull("action") ? "" : jsonObject.getString("action");
            String param = jsonObject.isNull("param") ? "" : jsonObject.getString("param");
            callHandler(action, param);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Linear search by view id; -1 means the id is not in this list.
     */
    private int getButtonViewIndex(List<View> viewList, int id) { //这里包含左右按钮的id
        for (int i = 0; i < viewList.size(); i++) {
            View temp = viewList.get(i);
            if (temp.getId() == id) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Detaches the previous bar views and empties every parallel list so a rebuild does not stack
     * duplicates or map ids to stale JSON.
     */
    private void clearArray() {
        segmentSelectIndex = -1;
        for (int i = 0; i < rigthViewList.size(); i++) {
            View temp = rigthViewList.get(i);
            relavtiveLayout.removeView(temp);
        }
        for (int i = 0; i < leftViewList.size(); i++) {
            View temp = leftViewList.get(i);
            relavtiveLayout.removeView(temp);
        }
        for (int i = 0; i < radioButtonList.size(); i++) {
            View temp = radioButtonList.get(i);
            relavtiveLayout.removeView(temp);
        }
        if (middlTextView != null) {
            relavtiveLayout.removeView(middlTextView);
        }

        radioButtonList.clear();
        radioButtonJsonDataList.clear();
        rigthViewList.clear();
        rigthViewJsonDataList.clear();
        leftViewList.clear();
        leftViewJsonDataList.clear();
    }

    /**
     * Keys are read in order and any missing required key ("id", "url", "needDropdownRefresh", the
     * colours) aborts the rest, leaving later fields unchanged. Optional keys use isNull with
     * defaults.
     */
    private void initData() {
        try {
            pageId = mJsonData.getString("id");
            Log.i("PageID", pageId);
            url = mJsonData.getString("url");
            needDropdownRefresh = mJsonData.getBoolean("needDropdownRefresh");
            pageType = mJsonData.isNull("pageType") ? "" : mJsonData.getString("pageType");
            topbarBgColor = mJsonData.getString("topbarBgColor");
            topbarBorderColor = mJsonData.getString("topbarBorderColor");
            hideBottomBar = mJsonData.isNull("hideBottomBar") ? hideBottomBar : mJsonData.getBoolean("hideBottomBar");
            hideTopBar = mJsonData.isNull("hideTopBar") ? hideTopBar : mJsonData.getBoolean("hideTopBar");
            landscape = mJsonData.isNull("landscape") ? false: mJsonData.getBoolean("landscape");
            // Any value other than "default", or a missing key, selects the blue colour only when
            // present and not "default"; a missing key counts as "default" and gives white.
            String uIStatusBarStyle = mJsonData.isNull("UIStatusBarStyle") ? "default" :mJsonData.getString("UIStatusBarStyle");
            if(uIStatusBarStyle.equals("default")){
                uiStatusBarStyle = Color.rgb(255,255,255);
            }else {
                uiStatusBarStyle = Color.parseColor("#019ff8");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    /**
     * Does nothing until both the layout and the JSON exist, so it is safe to call from either
     * initView or after new data arrives. The host activity must be a BaseTabBarViewController.
     */
    public void initViewFromJsonData() {
        if (relavtiveLayout == null || mJsonData == null) {
            return;
        }
        clearArray();
        try {
            BaseTabBarViewController base = (BaseTabBarViewController) getActivity();
            if (hideBottomBar) {
                base.mBottomTabbar.setVisibility(View.GONE);
            } else {
                base.mBottomTabbar.setVisibility(View.VISIBLE);
            }

            // Color.parseColor throws IllegalArgumentException on a malformed colour, which the
            // JSONException handler does not catch.
            relavtiveLayout.setBackgroundColor(Color.parseColor(topbarBgColor));
            segmentedGroup.setTintColor(Color.parseColor(topbarBgColor));

            url = Router.changeWebUrl(url);
            // A missing "topbarButtons" key throws and skips the whole bar. A JSON null prints as
            // "null" and hides the bar.
            Object o = mJsonData.get("topbarButtons");
            if (o == null || o.toString().equals("") || o.toString().equals("null")) {
                relavtiveLayout.setVisibility(View.GONE);
            } else {
                relavtiveLayout.setVisibility(View.VISIBLE);
                JSONObject topbarButtonsJSONObject = mJsonData.getJSONObject("topbarButtons");
                // "middle" is required: without it the exception skips the right and left buttons
                // too.
                JSONObject middleViewJSONObject = topbarButtonsJSONObject.getJSONObject("middle");
                initTopMiddleView(relavtiveLayout, middleViewJSONObject);
                // get never returns null here because has already confirmed the key; a value that
                // is not an array throws and also skips the left buttons.
                if (topbarButtonsJSONObject.has("right") && topbarButtonsJSONObject.get("right") != null) {
                    JSONArray rightViewJSONArray = topbarButtonsJSONObject.getJSONArray("right");
                    initTopRightView(relavtiveLayout, rightViewJSONArray);
                }
                if (topbarButtonsJSONObject.has("left") && topbarButtonsJSONObject.get("left") != null) {
                    JSONArray leftViewJSONArray = topbarButtonsJSONObject.getJSONArray("left");
                    initTopLeftView(relavtiveLayout, leftViewJSONArray);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * On a non-Samsung Redmi 4A the bar grows by 20 px to match the bottom margins chosen in
     * createLayoutParams.
     */
    private void initTopRelativeLayout() {
        String manufacturer = Build.MANUFACTURER;
        String model = Build.MODEL;
        ViewGroup.LayoutParams params = relavtiveLayout.getLayoutParams();
        if (!manufacturer.contains("samsung") && model.contains("Redmi 4A") ) { //顶部按钮上移动
            params.height += 20;
        }
        relavtiveLayout.setLayoutParams(params);
    }

    /**
     * Samsung devices centre bar items vertically. Others anchor them to the bar bottom with a 20
     * px margin on a Redmi 4A and 30 px elsewhere. The caller then adjusts side margins.
     */
    private RelativeLayout.LayoutParams createLayoutParams(Direction direction) {
        String manufacturer = Build.MANUFACTURER;
        String model = Build.MODEL;
        if (manufacturer.contains("samsung")) {
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            if (direction == Direction.RIGHT) {
                layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            } else if (direction == Direction.LEFT) {
                layoutParams.addRule(RelativeLayout.ALIGN_LEFT);
            } else if (direction == Direction.MIDDLE) {
                layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
            }
            layoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
            return layoutParams;
        }
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        if (direction == Direction.RIGHT) {
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        } else if (direction == Direction.LEFT) {
            layoutParams.addRule(RelativeLayout.ALIGN_LEFT);
        } else if (direction == Direction.MIDDLE) {
            layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        }
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        if (model.contains("Redmi 4A")) {
            layoutParams.bottomMargin = 20;
        } else {
            layoutParams.bottomMargin = 30;
        }
        return layoutParams;
    }

    /**
     * Each entry may produce an icon at right margin 25 and a text at right margin 65. Both views
     * are registered against the same JSON, so tapping either sends the same action.
     */
    private void initTopRightView(RelativeLayout relativeLayout, JSONArray jsonArray) {//这里要处理要缓存按钮，来实现点击监听
        try {
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObject = jsonArray.getJSONObject(i);
                String text = jsonObject.has("text") && jsonObject.get("text") != null ? jsonObject.getString("text") : "";
                String textColor = jsonObject.has("textColor") && jsonObject.get("textColor") != null ? jsonObject.getString("textColor") : "#FFFFFF";
                String image_src = jsonObject.has("icon") && jsonObject.get("icon") != null ?
                        jsonObject.getString("icon") : "";
                // Without text, a transparent placeholder text is still added, so the entry always
                // has a tappable TextView.
                if (text.isEmpty()) {
                    text = "11111";
                    textColor = "#00FFFFFF";
                }
                if (!image_src.isEmpty()) {
                    ImageView imageView = new ImageView(getContext());
                    int id = FileUtil.getResource(image_src);
                    imageView.setImageResource(id);
                    RelativeLayout.LayoutParams layoutParams = createLayoutParams(Direction.RIGHT);
                    layoutParams.rightMargin = 25;
                    imageView.setId(View.generateViewId());
                    imageView.setLayoutParams(layoutParams);
                    imageView.setOnClickListener(this);
                    relativeLayout.addView(imageView);
                    rigthViewList.add(imageView);
                    rigthViewJsonDataList.add(jsonObject);
                }
                if (!text.isEmpty()) {
                    TextView textView = new TextView(getContext());
                    textView.setText(text);
                    int color = Color.parseColor(textColor);
                    textView.setTextColor(color);
                    RelativeLayout.LayoutParams layoutParams = createLayoutParams(Direction.RIGHT);
                    layoutParams.rightMargin = 65;
                    textView.setId(View.generateViewId());
                    textView.setLayoutParams(layoutParams);
                    textView.setOnClickListener(this);
                    relativeLayout.addView(textView);
                    rigthViewList.add(textView);
                    rigthViewJsonDataList.add(jsonObject);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Icons sit at left margin 25. Text sits at 105 when an icon is present, leaving room for it,
     * and at 65 otherwise. Text size is 18 sp.
     */
    private void initTopLeftView(RelativeLayout relativeLayout, JSONArray jsonArray) { //这里要处理要缓存按钮，来实现点击监听
        try {
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObject = jsonArray.getJSONObject(i);
                String text = jsonObject.has("text") && jsonObject.get("text") != null ? jsonObject.getString("text") : "";
                String textColor = jsonObject.has("textColor") && jsonObject.get("textColor") != null ? jsonObject.getString("textColor") : "#FFFFFF";
                String image_src = jsonObject.has("icon") && jsonObject.get("icon") != null ?
                        jsonObject.getString("icon") : "";
                // left buttons must carry "action" and "param"
                jsonObject.getString("action");
                jsonObject.getString("param");
                if (text.isEmpty()) {
                    text = "11111";
                    textColor = "#00FFFFFF";
                }
                int left_margin = 25;
                if (!image_src.isEmpty()) {
                    ImageView imageView = new ImageView(getContext());
                    int id = FileUtil.getResource(image_src);
                    imageView.setImageResource(id);
                    RelativeLayout.LayoutParams layoutParams = createLayoutParams(Direction.LEFT);
                    layoutParams.leftMargin = left_margin;
                    imageView.setId(View.generateViewId());
                    imageView.setLayoutParams(layoutParams);
                    imageView.setOnClickListener(this);
                    relativeLayout.addView(imageView);
                    leftViewList.add(imageView);
                    leftViewJsonDataList.add(jsonObject);
                }
                if (!text.isEmpty()) {
                    TextView textView = new TextView(getContext());
                    textView.setText(text);
                    textView.setTextSize(18);
                    int color = Color.parseColor(textColor);
                    textView.setTextColor(color);
                    RelativeLayout.LayoutParams layoutParams = createLayoutParams(Direction.LEFT);
                    if (!image_src.isEmpty()) {
                        layoutParams.leftMargin = 105;
                    } else {
                        layoutParams.leftMargin = 65;
                    }
                    textView.setId(View.generateViewId());
                    textView.setLayoutParams(layoutParams);
                    textView.setOnClickListener(this);
                    relativeLayout.addView(textView);
                    leftViewList.add(textView);
                    leftViewJsonDataList.add(jsonObject);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * A "tab" middle builds radio buttons in segmentedGroup; a "text" middle adds a title; any
     * other type adds nothing and leaves the tab group's visibility unchanged.
     */
    private void initTopMiddleView(RelativeLayout relativeLayout, JSONObject jsonObject) { //这里要处理要缓存按钮，来实现点击监听
        try {
            String type = jsonObject.getString("type");
            if (type.equals("tab")) {
                radioButtonList.clear();
                RelativeLayout.LayoutParams layoutParams = createLayoutParams(Direction.MIDDLE);

                // Lifts the tabs 20 px, e.g. from 30 to 10 on most devices and from 0 to -20 on
                // Samsung.
                layoutParams.bottomMargin -= 20;
                segmentedGroup.setLayoutParams(layoutParams);
                segmentedGroup.setVisibility(View.VISIBLE);
                segmentedGroup.removeAllViews();
                // Stored in fields because clickSegment and initColorSement parse them again on
                // later taps.
                textColor = jsonObject.getString("textColor");
                activeTextColor = jsonObject.getString("tabActiveTextColor");
                JSONArray jsonArray = jsonObject.getJSONArray("tabList");
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject subJsonObject = jsonArray.getJSONObject(i);
                    String text = subJsonObject.getString("text");
                    RadioButton radioButton = (RadioButton) getActivity().getLayoutInflater().inflate(R.layout.radio_button_item, null);
                    radioButton.setText(text);
                    radioButton.setId(View.generateViewId());
                    radioButton.setOnClickListener(this);
                    segmentedGroup.addView(radioButton);
                    radioButtonList.add(radioButton);
                    radioButtonJsonDataList.add(subJsonObject);
                }
                segmentedGroup.updateBackground();
                initColorSement();
                // Selects the first tab through the normal click path, so its action is sent once
                // the bar is built. An empty tabList makes get(0) throw IndexOutOfBoundsException,
                // which is not caught here.
                this.onClick(radioButtonList.get(0));
            } else if (type.equals("text")) {
                segmentedGroup.setVisibility(View.GONE);

                String text = jsonObject.getString("text");
                String textColor = jsonObject.getString("textColor");

                middlTextView = new TextView(getContext());
                middlTextView.setText(text);
                int color = Color.parseColor(textColor);
                middlTextView.setTextColor(color);
                RelativeLayout.LayoutParams layoutParams = createLayoutParams(Direction.MIDDLE);
                middlTextView.setId(View.generateViewId());
                middlTextView.setLayoutParams(layoutParams);
                middlTextView.setTextSize(18);
                relativeLayout.addView(middlTextView);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
    /**
     * Horizontal slot passed to createLayoutParams.
     */
    public enum Direction {
        RIGHT, MIDDLE, LEFT
    }

    /**
     * Inflates without a parent, builds the UI and the web view, then asks the host activity,
     * which must be a BaseTabBarViewController, to check the privacy policy.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_j, null);
        initView();
        initEvent();
        ((BaseTabBarViewController)getActivity()).checkPriavyPolicy();
        return view;
    }

}
