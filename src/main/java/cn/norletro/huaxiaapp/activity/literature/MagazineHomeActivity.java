/*
 * Two-tab screen that holds a LiteratureFragment page and a PeriodicalFragment page in a ViewPager
 * under a custom bar. onCreate calls hintActionBar, builds both fragments and the pager adapter,
 * sizes the bar to the theme's action-bar height, wires the tab labels and selects tab 0. Tab taps
 * go through setSelect, which recolours the tabs and moves the pager. Swipes reach tabCloor
 * through the page-change listener, so the tab look follows the pager either way.
 */
package cn.norletro.huaxiaapp.activity.literature;

import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.norletro.huaxiaapp.R;
import cn.norletro.huaxiaapp.activity.BaseActivity;
import cn.norletro.huaxiaapp.fragment.literature.LiteratureFragment;
import cn.norletro.huaxiaapp.fragment.literature.PeriodicalFragment;

import java.util.ArrayList;
import java.util.List;

public class MagazineHomeActivity extends BaseActivity implements View.OnClickListener {
    private RelativeLayout relativeLayoutBar;
    private TextView literatureTxt, preferenceTxt;
    private LinearLayout relativeLayout, linearLayoutBack;
    private ViewPager viewPager;
    private List<Fragment> fragmentList;
    private Fragment literatureFragment, periodicalFragment;
    private FragmentPagerAdapter fragmentPagerAdapter;
    /**
     * ARGB values: opaque blue for the selected tab's text and opaque white for unselected text.
     */
    private int blue = 0xFF0091FF;
    private int white = 0xFFFFFFFF;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_magazine_home);
        hintActionBar();
        // intiView must run first because getFragmentBar, initEvent and setSelect use the views
        // and adapter it creates.
        intiView();
        getFragmentBar();
        initEvent();
        setSelect(0);
    }

    public void intiView() {
        viewPager = (ViewPager) findViewById(R.id.LiteratureFragment_ViewPager);
        relativeLayoutBar = (RelativeLayout) findViewById(R.id.literature_fragment_Bar);
        relativeLayout = (LinearLayout) findViewById(R.id.literature_fragment_relativeLayout);
        linearLayoutBack = (LinearLayout) findViewById(R.id.LiteratureFragment_back);
        literatureTxt = (TextView) findViewById(R.id.LiteratureFragment_literature);
        preferenceTxt = (TextView) findViewById(R.id.LiteratureFragment_periodical);
        linearLayoutBack.setOnClickListener(this);
        fragmentList = new ArrayList<Fragment>();
        literatureFragment = new LiteratureFragment();
        periodicalFragment = new PeriodicalFragment();
        fragmentList.add(literatureFragment);
        fragmentList.add(periodicalFragment);
        // The adapter returns the instances kept in fragmentList, so position 0 is always the
        // literature fragment and 1 the periodical one. This order matches the cases in onClick
        // and tabCloor.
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
            public void onPageScrolled(int i, float v, int i1) {
            }

            @Override
            public void onPageSelected(int i) {
                // Recolours from the pager's current item whenever a page is selected, which
                // covers swipes that never pass through setSelect.
                int currentItem = viewPager.getCurrentItem();
                tabCloor(currentItem);
            }

            @Override
            public void onPageScrollStateChanged(int i) {
            }
        });
    }

    public void getFragmentBar() {
        // Reads actionBarSize from the current theme; if the attribute is missing, the default of
        // 0 gives a zero-height bar.
        TypedArray actionBarSizeTypedArray = obtainStyledAttributes(new int[]{
                android.R.attr.actionBarSize
        });
        float h = actionBarSizeTypedArray.getDimension(0, 0);

        // The width matches the parent and the height is the theme value cut to whole pixels; for
        // example, 147.0 px becomes 147.
        RelativeLayout.LayoutParams relativeParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, (int) h);
        relativeLayoutBar.setLayoutParams(relativeParams);
    }

    public void initEvent() {
        literatureTxt.setOnClickListener(this);
        preferenceTxt.setOnClickListener(this);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.LiteratureFragment_back:
                MagazineHomeActivity.this.finish();
                break;
            case R.id.LiteratureFragment_literature:
                setSelect(0);
                break;
            case R.id.LiteratureFragment_periodical:
                setSelect(1);
                break;
            default:
                break;
        }
    }

    /**
     * For example, setSelect(1) paints the periodical tab and then moves the pager to page 1. When
     * the page actually changes, the listener repaints the same tab again.
     */
    private void setSelect(int i) {
        tabCloor(i);
        viewPager.setCurrentItem(i);
    }

    /**
     * Each call first resets both labels to white with unselected backgrounds and restores the
     * container background, then paints only the chosen tab. An index other than 0 or 1 leaves
     * both tabs unselected.
     */
    public void tabCloor(int i) {
        reseTextColor();
        Drawable drawable = getResources().getDrawable(R.drawable.login_round_white_literature);
        relativeLayout.setBackground(drawable);
        switch (i) {
            case 0:
                literatureTxt.setTextColor(blue);
                Drawable drawable1 = getResources().getDrawable(R.drawable.round_white_no_right_white);
                literatureTxt.setBackground(drawable1);
                break;
            case 1:
                preferenceTxt.setTextColor(blue);
                Drawable drawable2 = getResources().getDrawable(R.drawable.round_white_no_left_white);
                preferenceTxt.setBackground(drawable2);
                break;
        }
    }

    /**
     * Puts both labels in their unselected state: white text and the outlined background for each
     * side.
     */
    public void reseTextColor() {
        literatureTxt.setTextColor(white);
        Drawable drawable0 = getResources().getDrawable(R.drawable.login_round_white_no_right);
        literatureTxt.setBackground(drawable0);
        Drawable drawable11 = getResources().getDrawable(R.drawable.login_round_white_no_left);
        preferenceTxt.setBackground(drawable11);
        preferenceTxt.setTextColor(white);
    }
}
