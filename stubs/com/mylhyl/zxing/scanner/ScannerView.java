/*
 * Stand-in for the mylhyl zxing scanner library (not served here): replaces
 * com.mylhyl.zxing.scanner.ScannerView. While resumed it opens the camera (a device: where there is
 * none, nothing is scanned), decodes each preview frame with zxing core and hands the first code
 * found to the OnScannerCompletionListener.
 */
package com.mylhyl.zxing.scanner;

import android.content.Context;
import android.graphics.Bitmap;
import android.hardware.Camera;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.NotFoundException;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.client.result.ResultParser;
import com.google.zxing.common.HybridBinarizer;

/**
 * The camera image is never drawn in this stub, because no preview display or texture is ever set
 * on the camera and no viewfinder is drawn, unlike the library's ScannerView, which shows the live
 * preview behind a scanning frame.
 */
public class ScannerView extends FrameLayout implements Camera.PreviewCallback {

    private OnScannerCompletionListener scannerCompletionListener;
    private Camera camera;

    public ScannerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnScannerCompletionListener(OnScannerCompletionListener listener) {
        scannerCompletionListener = listener;
    }

    public void onResume() {
        try {
            camera = Camera.open();
        } catch (RuntimeException e) {
            camera = null;
        }
        if (camera != null) {
            camera.setPreviewCallback(this);
            camera.startPreview();
        }
    }

    public void onPause() {
        if (camera != null) {
            camera.setPreviewCallback(null);
            camera.stopPreview();
            camera.release();
            camera = null;
        }
    }

    @Override
    public void onPreviewFrame(byte[] data, Camera camera) {
        Camera.Size size = camera.getParameters().getPreviewSize();
        PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(data, size.width, size.height,
                0, 0, size.width, size.height, false);
        Result result;
        try {
            result = new MultiFormatReader().decode(new BinaryBitmap(new HybridBinarizer(source)));
        } catch (NotFoundException e) {
            return;
        }
        camera.setPreviewCallback(null);
        Bitmap barcode = Bitmap.createBitmap(source.renderThumbnail(), source.getThumbnailWidth(),
                source.getThumbnailHeight(), Bitmap.Config.ARGB_8888);
        if (scannerCompletionListener != null) {
            scannerCompletionListener.OnScannerCompletion(result, ResultParser.parseResult(result), barcode);
        }
    }
}
