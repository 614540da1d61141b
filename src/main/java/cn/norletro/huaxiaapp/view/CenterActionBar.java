/*
 * A RelativeLayout with the three standard view constructors, each passing its arguments straight
 * to the superclass.
 */
package cn.norletro.huaxiaapp.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public class CenterActionBar extends RelativeLayout {
    public CenterActionBar(Context context) {
        super(context);
    }

    public CenterActionBar(Context context, AttributeSet s) {
        super(context, s);
    }

    public CenterActionBar(Context context, AttributeSet s, int n) {
        super(context, s, n);
    }
}
