/*
 * Shows one blogger's profile header above a single-page ViewPager that holds
 * BloggerViewPagerFragment. onStart rebinds the views, rebuilds the adapter and then passes the
 * "bloggerDetailId" intent extra to ResponseData.executeBloggerInfoList. On success the hidden
 * header is made visible and filled from the first result: name, avatar and post count, with the
 * action bar titled after the blogger. On failure a toast shows the error and the activity
 * finishes.
 */
package cn.norletro.huaxiaapp.activity.blog;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.norletro.huaxiaapp.R;
import cn.norletro.huaxiaapp.activity.BaseActivity;
import cn.norletro.huaxiaapp.entityClass.HttpError;
import cn.norletro.huaxiaapp.entityClass.blog.BloggerInfo;
import cn.norletro.huaxiaapp.fragment.blog.BloggerViewPagerFragment;
import cn.norletro.huaxiaapp.network.CustomResponseData;
import cn.norletro.huaxiaapp.network.ResponseData;
import cn.norletro.huaxiaapp.util.ImageLoaderUtil;
import cn.norletro.huaxiaapp.util.ImageTailorUtil;

import java.util.ArrayList;
import java.util.List;

/*
blog中博主详细
 */
public class BloggerDetailActivity extends BaseActivity {
    /**声明视图元素*/
    private ViewPager viewPager;
    private Fragment bloggerViewPager;
    private ImageView img;
    /**
     * 用户名
     */
    private TextView username;
    /**
     * 博文数量
     */
    private TextView blogposts;
    /**
     * 博主信息布局，数据加载完成后显示
     */
    private RelativeLayout relativeLayout;
    private ResponseData responseData = new ResponseData();
    private int page = 1;
    private int pagesize = 20;
    //fragment对象
    private List<Fragment> fragmentList;
    //pagerAdapter
    private FragmentPagerAdapter fragmentPagerAdapter;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.blog_activity_blogger_detail);
        // Temporary title until onSuccess replaces it with the username followed by "的空间".
        initActionBar("返回");
    }
    @Override
    protected void onStart() {
        super.onStart();
        // This runs on every onStart, not once. Each time the screen becomes visible, the views
        // are rebound, a new fragment list and adapter are built, and the info is requested again.
        intiView();
        String bloggerDetailId = getIntent().getStringExtra("bloggerDetailId");
        addBloggerInfo(bloggerDetailId);
    }
    public void intiView() {
        viewPager= (ViewPager)findViewById(R.id.blogger_detail_viewPager);
        username = (TextView)findViewById(R.id.blogger_detail_name);
        blogposts = (TextView)findViewById(R.id.blogger_detail_blogposts);
        relativeLayout = (RelativeLayout)findViewById(R.id.blogger_detail_relativelayout);
        img = (ImageView)findViewById(R.id.blogger_detail_img);
        // The header stays hidden until onSuccess fills it, so empty text and images are never
        // shown.
        relativeLayout.setVisibility(View.GONE);

        //创建fragment容器
        fragmentList = new ArrayList<Fragment>();
        bloggerViewPager = new BloggerViewPagerFragment();
        fragmentList.add(bloggerViewPager);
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
    }
    private void addBloggerInfo(String bloggerId) {
        responseData.executeBloggerInfoList(bloggerId, new CustomResponseData() {
            @Override
            public void onSuccess(List list) {
                relativeLayout.setVisibility(View.VISIBLE);
                // Only the first list element is read, and it is cast to BloggerInfo.
                BloggerInfo bloggerInfo = (BloggerInfo)list.get(0);
                initActionBar(bloggerInfo.getUsername()+"的空间");
                username.setText(bloggerInfo.getUsername());
                // The avatar URL is passed through ImageTailorUtil.imageSmall with the size string
                // "300X400" before it is given to the image loader.
                String imagesmall = ImageTailorUtil.imageSmall(bloggerInfo.getAvatar(),"300X400");
                ImageLoaderUtil.display(imagesmall,img);
                // For example, a count of 12 is shown as "博文：12篇".
                blogposts.setText("博文："+bloggerInfo.getBlogposts()+"篇");
            }
            @Override
            public void onFailure(HttpError httpError) {
                showToast(httpError.getMessage());
                // Closes the screen after the error toast, because there is nothing to display.
                finish();
            }
        });
    }
}
