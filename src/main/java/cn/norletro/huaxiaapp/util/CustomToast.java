/*
 * Shows a toast centred on screen, either plain or as a coloured TextView. It can cancel the toast
 * after a chosen number of milliseconds by posting a hide to the main-thread handler.
 */
package cn.norletro.huaxiaapp.util;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.widget.TextView;
import android.widget.Toast;

import cn.norletro.huaxiaapp.application.MyApplication;

/**
 * 网页指定文字颜色、背景颜色与显示时长的提示
 */
public class CustomToast {

    /**
     * Bound to the main looper, so the delayed hide runs on the UI thread.
     */
    private static final Handler handler = new Handler(Looper.getMainLooper());
    private final Toast toast;
    private int duration;
    private final Runnable hideRunnable = new Runnable() {
        @Override
        public void run() {
            hide();
        }
    };

    public CustomToast(Context context) {
        // Starts as a standard toast with empty text, so makeText can either set the text or swap
        // in its own view.
        toast = Toast.makeText(context, "", Toast.LENGTH_LONG);
        toast.setGravity(Gravity.CENTER, 0, 0);
    }

    /**
     * @param duration 显示时长(毫秒)，0为一直显示到hide()
     */
    public static CustomToast makeText(String message, String messageColor, String backgroundColor, int duration) {
        Context context = MyApplication.getInstance();
        CustomToast customToast = new CustomToast(context);
        // The custom view needs both colours. Otherwise the default toast shows the text.
        // Color.parseColor throws IllegalArgumentException on a colour string it does not know.
        if (messageColor != null && backgroundColor != null) {
            int padding = DensityUtil.dip2px(context, 12);
            TextView textView = new TextView(context);
            // 12dp on the sides and 6dp at top and bottom, which is 36px and 18px at density 3.
            textView.setPadding(padding, padding / 2, padding, padding / 2);
            textView.setText(message);
            textView.setTextColor(Color.parseColor(messageColor));
            textView.setBackgroundColor(Color.parseColor(backgroundColor));
            customToast.toast.setView(textView);
        } else {
            customToast.toast.setText(message);
        }
        customToast.duration = duration;
        return customToast;
    }

    public void show() {
        toast.show();
        // A duration of 2000 cancels the toast after 2 s. A duration of 0 or less schedules
        // nothing.
        if (duration > 0) {
            handler.postDelayed(hideRunnable, duration);
        }
    }

    public void hide() {
        // Removes any pending hide first, so an early hide() leaves no stray callback behind.
        handler.removeCallbacks(hideRunnable);
        toast.cancel();
    }
}
