/*
 * Home screen for academic meetings: a two-page ViewPager with a recent-meetings fragment and a
 * history fragment, two tab labels, a search button and a back button. Tapping a tab calls
 * setSelect, which recolours the tabs and moves the pager. Swiping fires onPageSelected, which
 * recolours them too, so the tabs and the page match either way. tabColor first resets both tabs
 * to the unselected look through reseTextColor, then marks one. intiView must run before initEvent
 * and setSelect, since both use the views it looks up.
 */
package cn.norletro.huaxiaapp.activity.meeting;

import android.content.Intent;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.norletro.huaxiaapp.R;
import cn.norletro.huaxiaapp.activity.BaseActivity;
import cn.norletro.huaxiaapp.fragment.meeting.HistoryFragment;
import cn.norletro.huaxiaapp.fragment.meeting.RecentFragment;

import java.util.ArrayList;
import java.util.List;

/**
 *学术会议首页
 */
public class MeetingHomeActivity extends BaseActivity implements View.OnClickListener {
    private ViewPager viewPager;//定义ViewPager
    private TextView recentTxt;
    private TextView historyTxt;
    private LinearLayout linearLayoutBack;
    private List<Fragment> fragmentList;
    private FragmentPagerAdapter fragmentPagerAdapter;
    private Fragment recentFragment;
    private Fragment historyFragment;
    private ImageView searchImg;
    private LinearLayout relativeLayout;
    private RelativeLayout relativeLayoutBar;
    /**
     * ARGB ints with full alpha: blue is the selected tab's text colour, white the unselected one.
     */
    private int blue = 0xFF0091FF;
    private int white = 0xFFFFFFFF;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.meeting_activity_home);
        hintActionBar();
        intiView();
        initEvent();
        setSelect(0);
    }
    public void intiView(){
        viewPager = (ViewPager) findViewById(R.id.meeting_fragment_ViewPager);
        linearLayoutBack = (LinearLayout) findViewById(R.id.linearLayout_back);
        searchImg = (ImageView) findViewById(R.id.meetingFragment_search);
        relativeLayoutBar = (RelativeLayout) findViewById(R.id.meeting_fragment_Bar);
        relativeLayout = (LinearLayout) findViewById(R.id.meeting_fragment_relativeLayout);
        recentTxt = (TextView) findViewById(R.id.meeting_fragment_recent);
        historyTxt = (TextView) findViewById(R.id.meeting_fragment_history);
        fragmentList = new ArrayList<>();
        recentFragment = new RecentFragment();
        historyFragment = new HistoryFragment();
        fragmentList.add(recentFragment);
        fragmentList.add(historyFragment);

        // The adapter serves the fragments from fragmentList, so the page index is the list index:
        // 0 is recent, 1 is history.
        fragmentPagerAdapter = new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return fragmentList.get(position);
            }

            @Override
            public int getCount() {
                return fragmentList.size();
            }
        };
        viewPager.setAdapter(fragmentPagerAdapter);
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // This also fires when setSelect moves the pager to a different page, so one tap
                // can run tabColor twice, with the same result.
                int currentItem = viewPager.getCurrentItem();
                tabColor(currentItem);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }
    public void initEvent(){
        recentTxt.setOnClickListener(this);
        historyTxt.setOnClickListener(this);
        searchImg.setOnClickListener(this);
        linearLayoutBack.setOnClickListener(this);
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.linearLayout_back:
                finish();
                break;
            case R.id.meetingFragment_search:
                // Search opens SearchActivity on top of this screen; back finishes only this
                // screen.
                startActivity(new Intent(getBaseContext(), SearchActivity.class));
                break;
            case R.id.meeting_fragment_recent:
                setSelect(0);
                break;
            case R.id.meeting_fragment_history:
                setSelect(1);
                break;
        }
    }
    private void setSelect(int i) {
        // tabColor is called directly because setCurrentItem on the page already shown fires no
        // onPageSelected. This happens with setSelect(0) from onCreate, which is what colours the
        // initial tabs.
        tabColor(i);
        viewPager.setCurrentItem(i);
    }
    public void tabColor(int item){
        reseTextColor();
        Resources resource = getResources();
        Drawable selectBackground = resource.getDrawable(R.drawable.login_round_white_literature);
        // The container background is reset on every call, whichever tab is chosen.
        relativeLayout.setBackground(selectBackground);
        // Only 0 and 1 have cases; any other value leaves both tabs in the reset, unselected look.
        switch (item) {
            case 0:
                recentTxt.setTextColor(blue);
                 selectBackground = resource.getDrawable(R.drawable.round_white_no_right_white);
                recentTxt.setBackground(selectBackground);
                break;
            case 1:
                historyTxt.setTextColor(blue);
                selectBackground = resource.getDrawable(R.drawable.round_white_no_left_white);
                historyTxt.setBackground(selectBackground);
                break;
        }
    }
    public void reseTextColor(){
        recentTxt.setTextColor(white);
        Resources resource = getResources();
        // Recent gets the no_right background and history the no_left one, both with white text;
        // tabColor then overrides one of them.
        Drawable selectBackground = resource.getDrawable(R.drawable.login_round_white_no_right);
        recentTxt.setBackground(selectBackground);
        selectBackground = resource.getDrawable(R.drawable.login_round_white_no_left);
        historyTxt.setBackground(selectBackground);
        historyTxt.setTextColor(white);
    }
}
