/*
 * Presents a menu of tiles and routes each touch to another screen. Some tiles switch the hosting
 * tab bar to another tab, some start an activity, one opens a NewsFragment through EasyUIManage,
 * and the consultation tile chooses between a guide and the main consultation screen. onAttach
 * stores the host as a BaseTabBarViewController; onActivityCreated then looks up every tile in
 * more_fragment and calls click() to attach the listeners, so the host reference is in place
 * before any tile can be touched. The consultation choice depends on a first-open flag read and
 * written through TokenUtil, which is cleared on the first visit.
 */
package cn.norletro.huaxiaapp.fragment.more;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import cn.norletro.huaxiaapp.R;
import cn.norletro.huaxiaapp.activity.blog.BlogHomeActivity;
import cn.norletro.huaxiaapp.activity.consultation.ConsultationActivity;
import cn.norletro.huaxiaapp.activity.consultation.ConsultationGuideActivity;
import cn.norletro.huaxiaapp.activity.literature.MagazineHomeActivity;
import cn.norletro.huaxiaapp.activity.meeting.MeetingHomeActivity;
import cn.norletro.huaxiaapp.activity.teach.TeachHomeActivity;
import cn.norletro.huaxiaapp.application.MyApplication;
import cn.norletro.huaxiaapp.fragment.BaseFragment;
import cn.norletro.huaxiaapp.fragment.news.NewsFragment;
import cn.norletro.huaxiaapp.util.TokenUtil;

import com.ralvovio.easyui.activity.base.BaseTabBarViewController;
import com.ralvovio.easyui.util.EasyUIManage;

public class MoreFragment extends BaseFragment {


    private RelativeLayout relativeLayoutNews;//资讯界面
    private RelativeLayout relativeLayoutStudy;//学习界面
    private RelativeLayout relativeLayoutBlog;//博客界面
    private RelativeLayout relativeLayoutLiterature;//文献界面
    private RelativeLayout relativeLayoutMetting;//会议界面
    private RelativeLayout relativeLayoutTeach;//教育界面
    private RelativeLayout relativeLayoutMy;//我的界面
    private RelativeLayout relativeLayoutConsultation;//会诊界面
    private RelativeLayout relativeLayoutBBs;//BBS界面
    /**
     * Passed to BaseFragment's setFragmentBar once the view exists; it gets no touch listener
     * here.
     */
    private RelativeLayout relativeLayoutBar;//tab条
    private FragmentTransaction fragmentTransaction;

    //Context对象
    private BaseTabBarViewController activity;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.more_fragment, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // getView() is non-null here because onCreateView has already returned the inflated
        // more_fragment layout. Each id must exist in that layout, or click() fails with a
        // NullPointerException when it sets that tile's listener.
        relativeLayoutBar = (RelativeLayout)getView().findViewById(R.id.moreFragment_Bar);
        relativeLayoutNews = (RelativeLayout)getView().findViewById(R.id.more_fragment_news);
        relativeLayoutStudy = (RelativeLayout)getView().findViewById(R.id.more_fragment_study);
        relativeLayoutBlog = (RelativeLayout)getView().findViewById(R.id.more_fragment_blog);
        relativeLayoutLiterature = (RelativeLayout)getView().findViewById(R.id.more_fragment_literature);
        relativeLayoutMetting = (RelativeLayout)getView().findViewById(R.id.more_fragment_meeting);
        relativeLayoutTeach = (RelativeLayout)getView().findViewById(R.id.more_fragment_teach);
        relativeLayoutMy = (RelativeLayout)getView().findViewById(R.id.more_fragment_my);
        relativeLayoutConsultation = (RelativeLayout)getView().findViewById(R.id.more_fragment_consultation);
        relativeLayoutBBs = (RelativeLayout)getView().findViewById(R.id.more_fragment_bbs);

        // Listeners are attached only after all the lookups above, since click() dereferences
        // every tile field.
        click();
        setFragmentBar(relativeLayoutBar);
    }

    //获取Context对象
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        // This reference is used by the Study, BBS and My tiles, which call setTabSelectIndex to
        // switch tabs instead of opening new screens. The cast requires the host activity to be a
        // BaseTabBarViewController; any other host throws ClassCastException at attach time.
        activity = (BaseTabBarViewController) context;
    }


    /**
     * Each listener below acts only on ACTION_DOWN, so a screen opens as soon as the finger
     * touches the tile. Each returns true for every event, so the tile consumes the whole gesture.
     */
    public void click(){

        fragmentTransaction = this.getFragmentManager().beginTransaction();

        relativeLayoutNews.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
                    // A new NewsFragment is built on each touch and handed to EasyUIManage, rather
                    // than being started as an activity.
                    NewsFragment newsFragment = new NewsFragment();
                    EasyUIManage.getEasyUIManage().openFragment(newsFragment);

                }
                return true;
            }
        });

        relativeLayoutStudy.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
                    // Tab index 1 of the host tab bar; the BBS tile uses 2 and the My tile uses 4.
                    MoreFragment.this.activity.setTabSelectIndex(1);
                }
                return true;
            }
        });

        relativeLayoutLiterature.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
                    // The application instance is the Intent's context, while startActivity is the
                    // fragment's own method.
                    Intent intent = new Intent(MyApplication.getInstance(), MagazineHomeActivity.class);
                    startActivity(intent);
                }
                return true;
            }
        });

        relativeLayoutMetting.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
                    Intent intent = new Intent(MyApplication.getInstance(), MeetingHomeActivity.class);
                    startActivity(intent);
                }
                return true;
            }
        });

        relativeLayoutBlog.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
                    Intent intent = new Intent(MyApplication.getInstance(), BlogHomeActivity.class);
                    startActivity(intent);
                }
                return true;
            }
        });

        relativeLayoutTeach.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
                    Intent intent = new Intent(MyApplication.getInstance(), TeachHomeActivity.class);
                    startActivity(intent);
                }
                return true;
            }
        });

        relativeLayoutBBs.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
                    MoreFragment.this.activity.setTabSelectIndex(2);
                }
                return true;
            }
        });

        relativeLayoutMy.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
                    MoreFragment.this.activity.setTabSelectIndex(4);
                }
                return true;
            }
        });

        relativeLayoutConsultation.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
                    // Delegates to judgeConsultationActivity, so the first-visit check runs again
                    // on each touch.
                    judgeConsultationActivity();
                }
                return true;
            }
        });
    }

    //判断跳转会诊指南界面还是会诊界面
    public void judgeConsultationActivity(){
        // On first use the flag is true and ConsultationGuideActivity opens. The flag is then set
        // to false before the activity starts, so each later touch opens ConsultationActivity
        // directly.
        Intent intent = new Intent();
        TokenUtil tokenUtil = new TokenUtil();
        boolean isFirst = tokenUtil.getFirstOpenConsultation();
        if(isFirst){
            // getActivity() supplies the context here, unlike the other tiles, which use
            // MyApplication.
            intent.setClass(getActivity(),ConsultationGuideActivity.class);
        }else{
            intent.setClass(getActivity(),ConsultationActivity.class);
        }
        tokenUtil.setFirstOpenConsultation(false);
        startActivity(intent);
    }
}
