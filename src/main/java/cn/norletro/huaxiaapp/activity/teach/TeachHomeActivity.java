package cn.norletro.huaxiaapp.activity.teach;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import cn.norletro.huaxiaapp.R;
import cn.norletro.huaxiaapp.activity.meeting.MeetingHomeActivity;
import cn.norletro.huaxiaapp.fragment.teach.HistoryFragment;
import cn.norletro.huaxiaapp.fragment.teach.RecentFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * Entry screen of the teaching section: the meeting home's bar and tabs, over the recent and
 * history lectures, with the search icon opening the lecture search.
 */
public class TeachHomeActivity extends MeetingHomeActivity {

    @Override
    public void intiView() {
        super.intiView();
        ((TextView) findViewById(R.id.meeting_fragment_recent)).setText(R.string.teach_recent);
        ((TextView) findViewById(R.id.meeting_fragment_history)).setText(R.string.teach_history);
        final List<Fragment> fragmentList = new ArrayList<>();
        fragmentList.add(new RecentFragment());
        fragmentList.add(new HistoryFragment());
        // Replaces the meeting pages before the pager's first layout, so they are never added.
        ViewPager viewPager = (ViewPager) findViewById(R.id.meeting_fragment_ViewPager);
        viewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return fragmentList.get(position);
            }

            @Override
            public int getCount() {
                return fragmentList.size();
            }
        });
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.meetingFragment_search) {
            startActivity(new Intent(getBaseContext(), SearchActivity.class));
        } else {
            super.onClick(v);
        }
    }
}
