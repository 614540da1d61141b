/*
 * Builds a two-tab header whose tabs switch a ViewPager between a literature list and a periodical
 * grid. onActivityCreated calls intiView, getFragmentBar, initEvent and setSelect(0) in that
 * order, because the later steps use the views and adapter that the first step looks up and
 * builds. Tab styling follows the page either way: a tap goes through setSelect, which restyles
 * the tabs and moves the pager, and a swipe goes through onPageSelected, which restyles them. Each
 * restyle first resets both tabs and then highlights the chosen one.
 */
package cn.norletro.huaxiaapp.fragment.literature;

import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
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
import cn.norletro.huaxiaapp.fragment.BaseFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * 文献 fragment 标题栏
 */
public class LiteratureListFragment extends BaseFragment implements View.OnClickListener{

    private ViewPager viewPager;
    private TextView literatureTxt,periodicalTxt;
    private List<Fragment> fragmentList;
    private FragmentPagerAdapter fragmentPagerAdapter;
    private Fragment literatureFragment;
    private Fragment periodicalFragment;
    private LinearLayout relativeLayout;
    private RelativeLayout relativeLayoutBar;
    /**
     * Opaque ARGB colors: blue marks the selected tab's text and white the unselected tab's text.
     */
    private int gray=0xFF929292,blue=0xFF0091FF,white=0xFFFFFFFF;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        intiView();
        getFragmentBar();
        initEvent();
        setSelect(0);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_literature_list, container, false);
    }
    public void intiView(){
        viewPager = (ViewPager) getView().findViewById(R.id.LiteratureFragment_ViewPager);
        relativeLayoutBar=(RelativeLayout)getView().findViewById(R.id.literature_fragment_Bar);
        relativeLayout=(LinearLayout)getView().findViewById(R.id.literature_fragment_relativeLayout);
        literatureTxt= (TextView) getView().findViewById(R.id.LiteratureFragment_literature);
        periodicalTxt= (TextView) getView().findViewById(R.id.LiteratureFragment_periodical);
        // The order of adds fixes the page indices: 0 is the literature list and 1 the periodical
        // grid. These match the indices that onClick passes to setSelect.
        fragmentList=new ArrayList<Fragment>();
        literatureFragment=new LiteratureFragment();
        periodicalFragment=new PeriodicalFragment();
        fragmentList.add(literatureFragment);
        fragmentList.add(periodicalFragment);
        // The child fragment manager is used because the pages are nested in this fragment.
        // getItem returns the same two instances built above.
        fragmentPagerAdapter=new FragmentPagerAdapter(getChildFragmentManager()) {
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
                // Reads the pager's current item after a swipe and restyles the tabs to match it.
                int currentItem = viewPager.getCurrentItem();
                tabCloor(currentItem);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    /**
     * 获取actionbar的高度
     */
    public void getFragmentBar(){
        // Sets the bar to the theme's action bar height; if the attribute is missing, getDimension
        // returns 0 and the bar collapses.
        TypedArray actionbarSizeTypedArray = getView().getContext().obtainStyledAttributes(new int[] { android.R.attr.actionBarSize });
        int barHeight = (int) actionbarSizeTypedArray.getDimension(0, 0);
        actionbarSizeTypedArray.recycle();
        RelativeLayout.LayoutParams relLp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, barHeight);
        relativeLayoutBar.setLayoutParams(relLp);
    }

    public void initEvent(){
        literatureTxt.setOnClickListener(this);
        periodicalTxt.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.LiteratureFragment_literature:
                setSelect(0);
                break;
            case R.id.LiteratureFragment_periodical:
                setSelect(1);
                break;
        }
    }

    /**
     * 切换标题按钮颜色
     */
    private void setSelect(int i) {
        // Restyles first and then moves the pager. If the pager actually changes page,
        // onPageSelected restyles again with the same index.
        tabCloor(i);
        viewPager.setCurrentItem(i);
    }

    /**
     * 改变颜色
     */
    public void tabCloor(int i){
        // Both tabs return to white text on their unselected backgrounds first, so only the tab
        // chosen below ends up highlighted.
        reseTextColor();
        Drawable LiteratureFragmDrawable=getResources().getDrawable(R.drawable.login_round_white_literature);
        // The container background is set on every call, whichever tab is chosen.
        relativeLayout.setBackground(LiteratureFragmDrawable);
        // Only 0 and 1 are handled; any other index leaves both tabs in their reset style.
        switch (i){
            case 0:
                literatureTxt.setTextColor(blue);
                Drawable literatureDrawable=getResources().getDrawable(R.drawable.round_white_no_right_white);
                literatureTxt.setBackground(literatureDrawable);
                break;
            case 1:
                periodicalTxt.setTextColor(blue);
                Drawable periodicalDrawable=getResources().getDrawable(R.drawable.round_white_no_left_white);
                periodicalTxt.setBackground(periodicalDrawable);
                break;
        }
    }

    /**
     * 重置颜色
     */
    public void reseTextColor(){
        literatureTxt.setTextColor(white);
        Drawable literatureDrawable=getResources().getDrawable(R.drawable.login_round_white_no_right);
        literatureTxt.setBackground(literatureDrawable);

        Drawable periodicalDrawable=getResources().getDrawable(R.drawable.login_round_white_no_left);
        periodicalTxt.setBackground(periodicalDrawable);
        periodicalTxt.setTextColor(white);
    }
}
