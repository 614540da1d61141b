/*
 * Stand-in for the handmark Android-PullToRefresh library (not served here): replaces
 * com.handmark.pulltorefresh.library.PullToRefreshBase. Holds the wrapped view, the pull modes, the
 * header and footer loading rows, the pull gesture and the refresh/complete calls the app makes.
 */
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

    /** Which ends of the view can be pulled. */
    public enum Mode {
        /**
         * Only two pull modes exist in this stub. The library also has others, such as DISABLED,
         * PULL_FROM_END and MANUAL_REFRESH_ONLY.
         */
        PULL_FROM_START, BOTH
    }

    public interface OnRefreshListener2<V extends View> {
        void onPullDownToRefresh(PullToRefreshBase<V> refreshView);

        void onPullUpToRefresh(PullToRefreshBase<V> refreshView);
    }

    private static final float FRICTION = 2.0f;

    private final T refreshableView;
    private final LoadingLayout headerLayout;
    private final LoadingLayout footerLayout;
    private final int touchSlop;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private Mode mode = Mode.PULL_FROM_START;
    private OnRefreshListener2<T> onRefreshListener;
    private boolean refreshing;
    private float downY;
    private LoadingLayout pulling;

    public PullToRefreshBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        refreshableView = createRefreshableView(context, attrs);
        addView(refreshableView, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f));
        headerLayout = new LoadingLayout(context, "下拉刷新", "松开刷新", "正在刷新...");
        footerLayout = new LoadingLayout(context, "上拉加载更多", "松开加载", "正在加载...");
        addLoadingLayouts(headerLayout, footerLayout);
    }

    protected abstract T createRefreshableView(Context context, AttributeSet attrs);

    /** Places the two loading rows; by default above and below the wrapped view. */
    protected void addLoadingLayouts(View header, View footer) {
        addView(header, 0, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        addView(footer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public final T getRefreshableView() {
        return refreshableView;
    }

    public void setMode(Mode mode) {
        this.mode = mode;
    }

    public void setOnRefreshListener(OnRefreshListener2<T> listener) {
        onRefreshListener = listener;
    }

    /** Shows the header refreshing and calls onPullDownToRefresh, as a pull-down would. */
    public void setRefreshing() {
        startRefreshing(headerLayout, true);
    }

    public void onRefreshComplete() {
        refreshing = false;
        headerLayout.reset();
        footerLayout.reset();
    }

    public LoadingLayoutProxy getLoadingLayoutProxy(boolean includeStart, boolean includeEnd) {
        LoadingLayoutProxy proxy = new LoadingLayoutProxy();
        if (includeStart) {
            proxy.layouts.add(headerLayout);
        }
        if (includeEnd) {
            proxy.layouts.add(footerLayout);
        }
        return proxy;
    }

    private void startRefreshing(final LoadingLayout layout, final boolean fromStart) {
        refreshing = true;
        layout.showRefreshing();
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (onRefreshListener == null) {
                    return;
                }
                if (fromStart) {
                    onRefreshListener.onPullDownToRefresh(PullToRefreshBase.this);
                } else {
                    onRefreshListener.onPullUpToRefresh(PullToRefreshBase.this);
                }
            }
        });
    }

    /** Decides from a vertical move whether a pull starts, and from which end. */
    private LoadingLayout pullFor(float deltaY) {
        if (refreshing) {
            return null;
        }
        if (deltaY > touchSlop && !refreshableView.canScrollVertically(-1)) {
            return headerLayout;
        }
        if (deltaY < -touchSlop && mode == Mode.BOTH && !refreshableView.canScrollVertically(1)) {
            return footerLayout;
        }
        return null;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = event.getY();
                pulling = null;
                break;
            case MotionEvent.ACTION_MOVE:
                pulling = pullFor(event.getY() - downY);
                return pulling != null;
            default:
                break;
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float distance = Math.abs(event.getY() - downY) / FRICTION;
        int threshold = headerLayout.getMinimumHeight();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = event.getY();
                pulling = null;
                return true;
            case MotionEvent.ACTION_MOVE:
                if (pulling == null) {
                    pulling = pullFor(event.getY() - downY);
                }
                if (pulling != null) {
                    // The row only becomes visible and swaps its label here. The pull distance,
                    // the finger travel divided by FRICTION, is compared only with the row's
                    // minimum height (56dp). The library instead scrolls the header along with the
                    // finger.
                    pulling.showPull(distance >= threshold);
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                LoadingLayout layout = pulling;
                pulling = null;
                if (layout == null) {
                    return false;
                }
                if (event.getActionMasked() == MotionEvent.ACTION_UP && distance >= threshold) {
                    startRefreshing(layout, layout == headerLayout);
                } else {
                    layout.reset();
                }
                return true;
            default:
                return false;
        }
    }

    /** Sets labels and the drawable on the loading rows it was made for. */
    public static class LoadingLayoutProxy {
        private final List<LoadingLayout> layouts = new ArrayList<>();

        public void setRefreshingLabel(CharSequence label) {
            for (LoadingLayout layout : layouts) {
                layout.refreshingLabel = label;
            }
        }

        public void setLoadingDrawable(Drawable drawable) {
            for (LoadingLayout layout : layouts) {
                layout.imageView.setImageDrawable(drawable);
            }
        }

        public void setLastUpdatedLabel(CharSequence label) {
            for (LoadingLayout layout : layouts) {
                layout.subLabel.setText(label);
                layout.subLabel.setVisibility(label == null ? GONE : VISIBLE);
            }
        }
    }

    /** One loading row: an image, the state label and the last-updated label; hidden when idle. */
    static class LoadingLayout extends LinearLayout {
        private final ImageView imageView;
        private final TextView label;
        private final TextView subLabel;
        private final CharSequence pullLabel;
        private final CharSequence releaseLabel;
        private CharSequence refreshingLabel;

        LoadingLayout(Context context, CharSequence pullLabel, CharSequence releaseLabel,
                      CharSequence refreshingLabel) {
            super(context);
            this.pullLabel = pullLabel;
            this.releaseLabel = releaseLabel;
            this.refreshingLabel = refreshingLabel;
            setGravity(Gravity.CENTER);
            setMinimumHeight((int) (56 * context.getResources().getDisplayMetrics().density));
            imageView = new ImageView(context);
            // This image stays still in every state in this stub, whereas the library animates its
            // loading image while pulling and refreshing.
            imageView.setImageResource(android.R.drawable.ic_popup_sync);
            addView(imageView);
            LinearLayout texts = new LinearLayout(context);
            texts.setOrientation(VERTICAL);
            texts.setGravity(Gravity.CENTER_HORIZONTAL);
            label = new TextView(context);
            subLabel = new TextView(context);
            subLabel.setVisibility(GONE);
            texts.addView(label);
            texts.addView(subLabel);
            addView(texts);
            reset();
        }

        void showPull(boolean release) {
            label.setText(release ? releaseLabel : pullLabel);
            setVisibility(VISIBLE);
        }

        void showRefreshing() {
            label.setText(refreshingLabel);
            setVisibility(VISIBLE);
        }

        void reset() {
            label.setText(pullLabel);
            setVisibility(GONE);
        }
    }
}
