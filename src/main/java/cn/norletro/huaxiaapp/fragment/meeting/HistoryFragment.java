package cn.norletro.huaxiaapp.fragment.meeting;

/**
 * 往期会议: the recent meetings list, asking /meeting/lists for the history type.
 */
public class HistoryFragment extends RecentFragment {

    /**
     * Set in the no-argument constructor so the type is kept when Android recreates the fragment
     * through it.
     */
    public HistoryFragment() {
        type = 1;
    }
}
