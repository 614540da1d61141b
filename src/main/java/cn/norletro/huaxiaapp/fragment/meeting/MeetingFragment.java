/*
 * Shows two swipeable pages, recent meetings and meeting history, under a two-tab bar.
 * onActivityCreated runs setup in order: intiView finds the views and builds the pager,
 * getFragmentBar sizes the bar, initEvent attaches the tab click handler, and setSelect(0) opens
 * the recent page. A tab click goes through setSelect, which restyles the tabs and moves the
 * pager. A swipe reaches tabCloor through the page-change listener, so the highlighted tab tracks
 * the page either way.
 */
package cn.norletro.huaxiaapp.fragment.meeting;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.norletro.huaxiaapp.R;

import java.util.ArrayList;
import java.util.List;

public class MeetingFragment extends Fragment implements View.OnClickListener {

    private ViewPager viewPager;

    private TextView recentTxt;
    private TextView historyTxt;

    private Fragment recentFragment;
    private Fragment historyFragment;
    private List<android.support.v4.app.Fragment> fragmentList;
    private FragmentPagerAdapter fragmentPagerAdapter;

    private RelativeLayout relativeLayoutBar;
    private LinearLayout relativeLayout;

    /**
     * ARGB color ints; tabCloor uses blue for the active tab's text and reseTextColor uses white
     * for both tabs.
     */
    private int gray = 0xFF929292, blue = 0xff0091ff, white = 0xffffffff;

    /**
     * Called once the fragment's view exists, so getView() works inside the setup methods; the
     * later steps depend on the fields that intiView fills in.
     */
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        intiView();
        getFragmentBar();
        initEvent();
        setSelect(0);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_meeting, container, false);
    }

    /**
     * Page order in fragmentList defines the indices: 0 is RecentFragment and 1 is
     * HistoryFragment, the same numbers onClick and tabCloor use.
     */
    public void intiView(){

        viewPager = (ViewPager)getView().findViewById(R.id.meeting_fragment_ViewPager);

        relativeLayoutBar = (RelativeLayout)getView().findViewById(R.id.meeting_fragment_Bar);
        relativeLayout = (LinearLayout) getView().findViewById(R.id.meeting_fragment_relativeLayout);

        recentTxt = (TextView)getView().findViewById(R.id.meeting_fragment_recent);
        historyTxt = (TextView)getView().findViewById(R.id.meeting_fragment_history);

        fragmentList = new ArrayList<android.support.v4.app.Fragment>();

        recentFragment = new RecentFragment();
        historyFragment = new HistoryFragment();

        fragmentList.add(recentFragment);
        fragmentList.add(historyFragment);

        // Built on the child fragment manager since the pages live inside this fragment; each
        // position returns the instance built above.
        fragmentPagerAdapter = new FragmentPagerAdapter(getChildFragmentManager()) {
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

            // Keeps the tab styling in step with swipes by restyling for the page that became
            // current.
            @Override
            public void onPageSelected(int position) {

                int currentId =   viewPager.getCurrentItem();
                tabCloor(currentId);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    /**
     * Gives the bar full width and a height equal to the theme's actionBarSize, falling back to 0
     * when the attribute is missing.
     */
    public  void getFragmentBar(){

        Context context = getView().getContext();
        TypedArray actionbarSizeTypedArray = context.obtainStyledAttributes(new int[] {
                android.R.attr.actionBarSize
        });
        final int h= (int) actionbarSizeTypedArray.getDimension(0, 0);
        // The TypedArray is recycled only after its dimension has been copied into h.
        actionbarSizeTypedArray.recycle();
        // Only width and height are set, and these params replace the bar's previous ones.
        RelativeLayout.LayoutParams linearParams =new  RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, h );

        relativeLayoutBar.setLayoutParams(linearParams);
    }

    public void initEvent(){
        recentTxt.setOnClickListener(this);
        historyTxt.setOnClickListener(this);
    }

    /**
     * Translates the clicked tab's id into page 0 or 1; unknown ids are ignored.
     */
    @Override
    public void onClick(View view) {

        switch (view.getId()){
            case R.id.meeting_fragment_recent:
                setSelect(0);
                break;
            case R.id.meeting_fragment_history:
                setSelect(1);
                break;
            default:
                break;
        }
    }

    /**
     * Updates the tabs immediately, then switches the page; a real page change fires
     * onPageSelected, which repeats tabCloor with the same index. For example, tapping history on
     * page 0 runs tabCloor(1) twice.
     */
    private void setSelect(int i) {

        tabCloor(i);
        viewPager.setCurrentItem(i);

    }

    /**
     * Clears both tabs, then marks index i as selected; indices other than 0 and 1 leave neither
     * tab highlighted.
     */
    public void tabCloor(int i){
        reseTextColor();

        Drawable drawable = getResources().getDrawable(R.drawable.login_round_white_literature);
        relativeLayout.setBackground(drawable);

        switch (i){
            case 0:
                recentTxt.setTextColor(blue);
                drawable = getResources().getDrawable(R.drawable.round_white_no_right_white);
                recentTxt.setBackground(drawable);

                break;
            case 1:
                historyTxt.setTextColor(blue);
                drawable = getResources().getDrawable(R.drawable.round_white_no_left_white);
                historyTxt.setBackground(drawable);
                break;
            default:
                break;
        }
    }

    /**
     * Sets both tabs to the unselected state, using a different drawable for each side of the bar.
     */
    public void reseTextColor(){

        recentTxt.setTextColor(white);
        Drawable drawable = getResources().getDrawable(R.drawable.login_round_white_no_right);
        recentTxt.setBackground(drawable);

        drawable = getResources().getDrawable(R.drawable.login_round_white_no_left);
        historyTxt.setBackground(drawable);
        historyTxt.setTextColor(white);

    }

}
