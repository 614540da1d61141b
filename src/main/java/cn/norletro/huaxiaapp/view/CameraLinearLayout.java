/*
 * A LinearLayout base that keeps its context, starts a preparing-data flag at false and calls the
 * initViews hook when it is constructed.
 */
package cn.norletro.huaxiaapp.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import java.util.concurrent.atomic.AtomicBoolean;

public class CameraLinearLayout extends LinearLayout {
    protected Context mContext;
    protected View contentView;
    protected AtomicBoolean isPreparingData;

    public CameraLinearLayout(Context context) {
        this(context, null);
    }

    public CameraLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        isPreparingData = new AtomicBoolean(false);
        // Runs during construction, before a subclass's own field initializers, so overrides must
        // not rely on those fields.
        initViews();
    }

    protected void initViews(){

    }
}
