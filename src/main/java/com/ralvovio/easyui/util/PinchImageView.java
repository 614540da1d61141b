/*
 * Zooms an image with a ScaleGestureDetector and pans it with one-finger moves, both by editing a
 * single Matrix. At 1x the view uses FIT_CENTER. The first pinch copies the fitted matrix and
 * switches to MATRIX, so zooming starts from what is on screen, and coming back to 1x restores
 * FIT_CENTER. The scale field holds the current zoom and gates both panning and the request that
 * the parent not intercept touches.
 */
package com.ralvovio.easyui.util;

import android.content.Context;
import android.graphics.Matrix;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

/**
 * An ImageView that zooms with two fingers (1x to 4x) and drags the zoomed image with one.
 */
public class PinchImageView extends ImageView {

    private final Matrix imageMatrix = new Matrix();
    private final ScaleGestureDetector scaleDetector;
    private float scale = 1f;
    private float lastX;
    private float lastY;

    public PinchImageView(Context context) {
        super(context);
        setScaleType(ScaleType.FIT_CENTER);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                // The product is clamped: at scale 3 a factor of 2 gives 4, not 6, and pinching
                // below 1 stops at 1.
                float newScale = Math.max(1f, Math.min(4f, scale * detector.getScaleFactor()));
                if (scale == 1f) {
                    imageMatrix.set(getImageMatrix());
                    setScaleType(ScaleType.MATRIX);
                }
                // Only the ratio between the new and old zoom is posted, since the matrix already
                // holds the earlier zoom. For example, going from 2 to 3 posts 1.5.
                imageMatrix.postScale(newScale / scale, newScale / scale, detector.getFocusX(), detector.getFocusY());
                scale = newScale;
                if (scale == 1f) {
                    setScaleType(ScaleType.FIT_CENTER);
                } else {
                    setImageMatrix(imageMatrix);
                }
                return true;
            }
        });
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        scaleDetector.onTouchEvent(event);
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            lastX = event.getX();
            lastY = event.getY();
        } else if (event.getActionMasked() == MotionEvent.ACTION_MOVE && event.getPointerCount() == 1 && scale > 1f) {
            imageMatrix.postTranslate(event.getX() - lastX, event.getY() - lastY);
            setImageMatrix(imageMatrix);
            lastX = event.getX();
            lastY = event.getY();
        }
        // While zoomed the image keeps the touch, so the pager does not swipe away.
        if (scale > 1f) {
            getParent().requestDisallowInterceptTouchEvent(true);
        }
        return true;
    }
}
