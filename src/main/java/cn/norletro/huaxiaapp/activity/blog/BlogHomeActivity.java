/*
 * Runs the blog home screen: a ViewPager with two pages (article list at index 0, blogger list at
 * index 1) under a bar with one text tab per page. Tapping a tab goes through onClick and
 * setSelect, and swiping goes through onPageSelected; both paths end in tabCloor, which calls
 * reseTextColor to put both tabs in the unselected style and then styles the chosen one. onCreate
 * must call intiView before initEvent and setSelect, because those two use the views and adapter
 * it assigns. Tapping the back area finishes the activity.
 */
package cn.norletro.huaxiaapp.activity.blog;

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
import cn.norletro.huaxiaapp.fragment.blog.BlogArticleFragment;
import cn.norletro.huaxiaapp.fragment.blog.BloggerFragment;

import com.ralvovio.easyui.activity.base.BaseTabBarViewController;

import java.util.ArrayList;
import java.util.List;

/*
blog主页
 */
public class BlogHomeActivity extends BaseActivity implements View.OnClickListener {
    /**设置点击事件和绑定视图*/
    private TextView blogArticleTxt,bloggerTxt;
    private ViewPager viewPager;
    /**设置fragment层次和appbar*/
    private RelativeLayout relativeLayoutBar;
    private LinearLayout relativeLayout,linearLayoutBack;
    /**
     * Opaque ARGB colour ints (0xff alpha byte) passed straight to setTextColor: blue for the
     * selected tab's text, white for the unselected one.
     */
    private int blue = 0xff0091ff;
    private int white = 0xffffffff;
    //声明activity
    private BaseTabBarViewController activity;
    //设置fragment
    private Fragment blogArticleFragment,bloggerFragment;
    //fragment对象
    private List<Fragment> fragmentList;
    //声明FragmentPagerAdapter对象
    private FragmentPagerAdapter fragmentPagerAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.blog_activity_home);
        //隐藏ActionBar
        hintActionBar();
        // Must run first, since initEvent and setSelect dereference the fields it assigns.
        intiView();
        //设置点击事件
        initEvent();
        //设置初始fragment
        setSelect(0);
    }
    public void intiView(){
        //绑定fragment视图
        viewPager= (ViewPager) findViewById(R.id.blog_fragment_ViewPager);
        linearLayoutBack = (LinearLayout) findViewById(R.id.blog_back);
        //绑定appBar标题的父视图层
        relativeLayoutBar = (RelativeLayout) findViewById(R.id.blog_fragment_Bar);
        //绑定appBar标题的子视图层
        relativeLayout = (LinearLayout) findViewById(R.id.blog_fragment_relativeLayout);
        blogArticleTxt = (TextView) findViewById(R.id.blog_fragment_blog);
        bloggerTxt = (TextView) findViewById(R.id.blog_fragment_blogger);
        // The order of adding fixes the page indices (0 articles, 1 bloggers), which the indices
        // in onClick and the cases in tabCloor depend on.
        fragmentList = new ArrayList<Fragment>();
        blogArticleFragment = new BlogArticleFragment();
        bloggerFragment = new BloggerFragment();
        fragmentList.add(blogArticleFragment);
        fragmentList.add(bloggerFragment);
        // The adapter reads fragmentList on every call, so getCount is 2 and getItem(i) is valid
        // only for 0 and 1.
        fragmentPagerAdapter = new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int i) {
                return fragmentList.get(i);
            }
            @Override
            public int getCount() {
                return fragmentList.size();
            }
        };
        viewPager.setAdapter(fragmentPagerAdapter);
        //滑动切换fragment监听
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {
            }
            @Override
            public void onPageSelected(int i) {
                // Reads the pager's current item instead of the argument; inside onPageSelected
                // both name the newly selected page.
                int currentItem = viewPager.getCurrentItem();
                tabCloor(currentItem);
            }
            @Override
            public void onPageScrollStateChanged(int i) {
            }
        });
    }
    public void initEvent(){
        blogArticleTxt.setOnClickListener(this);
        bloggerTxt.setOnClickListener(this);
        linearLayoutBack.setOnClickListener(this);
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The back area closes the screen; each tab id maps to its page index.
            case R.id.blog_back:
                finish();
                break;
            case R.id.blog_fragment_blog:
                setSelect(0);
                break;
            case R.id.blog_fragment_blogger:
                setSelect(1);
                break;
            default:
                break;
        }
    }
    //点击tabBar设置fragment
    private void setSelect(int i){
        // Colours are set before the page changes; if the change then fires onPageSelected,
        // tabCloor runs again with the same index and repaints identically.
        tabCloor(i);
        viewPager.setCurrentItem(i);
    }
    /**设置点击返回切换fragment时标题选中的状态*/
    public void tabCloor(int i){
        reseTextColor();
        Drawable drawable=getResources().getDrawable(R.drawable.login_round_white_literature);
        relativeLayout.setBackground(drawable);
        switch (i) {
            case 0:
                blogArticleTxt.setTextColor(blue);
                drawable=getResources().getDrawable(R.drawable.round_white_no_right_white);
                blogArticleTxt.setBackground(drawable);
                break;
            case 1:
                bloggerTxt.setTextColor(blue);
                drawable=getResources().getDrawable(R.drawable.round_white_no_left_white);
                bloggerTxt.setBackground(drawable);
                break;
        }
    }
    /**设置点击选择新的fragment时还原之前已被选中的颜色*/
    public void reseTextColor(){
        //还原点击后背景颜色
        blogArticleTxt.setTextColor(white);
        // Each tab gets its own unselected background drawable, matching the left and right
        // selected variants used in tabCloor.
        Drawable drawable=getResources().getDrawable(R.drawable.login_round_white_no_right);
        blogArticleTxt.setBackground(drawable);
        drawable=getResources().getDrawable(R.drawable.login_round_white_no_left);
        bloggerTxt.setBackground(drawable);
        bloggerTxt.setTextColor(white);
    }
}
