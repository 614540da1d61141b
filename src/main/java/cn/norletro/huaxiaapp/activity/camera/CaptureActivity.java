/*
 * Scans a QR code with the camera and sends part of its text, together with the stored login
 * token, to a QR-login endpoint. onCreate closes the screen when TokenUtil reports no login.
 * Otherwise it checks the camera permission and either registers the scan listener at once or
 * waits for onRequestPermissionsResult to do so. The listener splits the decoded text on "=",
 * posts the second piece through the shared static client and finishes. The server's resultCode,
 * read later in the callback, decides which toast appears.
 */
package cn.norletro.huaxiaapp.activity.camera;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.widget.Toast;

import cn.norletro.huaxiaapp.R;
import cn.norletro.huaxiaapp.entityClass.HttpError;
import cn.norletro.huaxiaapp.util.TokenUtil;

import com.google.zxing.Result;
import com.google.zxing.client.result.ParsedResult;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.BaseJsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.mylhyl.zxing.scanner.OnScannerCompletionListener;
import com.mylhyl.zxing.scanner.ScannerView;

import cz.msebera.android.httpclient.Header;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class CaptureActivity extends Activity{

    ScannerView mScannerView = null;

    /**
     * One client is shared by every instance of the activity. The post it starts is answered after
     * finish() has already been called, so the callbacks still show toasts with this activity as
     * context.
     */
    public static AsyncHttpClient client = new AsyncHttpClient();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_capture);
        mScannerView = (ScannerView)findViewById(R.id.scanner_view);

        // Login is checked before the permission request, so a user who is not logged in never
        // sees the camera prompt; the return keeps setScaner from running.
        if(!new TokenUtil().isLogin()){
            Toast.makeText(this, "请先登录后再使用此扫码登录功能", Toast.LENGTH_SHORT).show();
            finish();
            return;
        }
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) !=
                PackageManager.PERMISSION_GRANTED) { // 没有权限，申请权限。
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA},
                    CAMERA_SERVICE_REQUEST_CODE);
        } else {

            setScaner();
        }



    }

    /**
     * The request code matched in onRequestPermissionsResult; any other code falls through the
     * switch and does nothing.
     */
    public static final int CAMERA_SERVICE_REQUEST_CODE =10001;

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case CAMERA_SERVICE_REQUEST_CODE:
                // An empty grantResults array counts as a refusal and closes the screen, like an
                // explicit denial.
                if(grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) { // 用户同意权限申请。
                    setScaner();
                } else { // 用户拒绝，提示并关闭。
                    Toast.makeText(CaptureActivity.this,"您已拒绝相机权限",Toast.LENGTH_SHORT).show();
                   finish();
                }
                return;
        }
    }

    public void setScaner(){
        mScannerView.setOnScannerCompletionListener(new OnScannerCompletionListener() {
            @Override
            public void OnScannerCompletion(Result result, ParsedResult parsedResult, Bitmap bitmap) {

                // Example: text "login?code=abc" splits into ["login?code", "abc"], so "abc" is
                // sent. Text with no "=", with two "=" signs, or ending in "=" (trailing empty
                // pieces are dropped) gives a length other than 2 and ends in the failure toast.
                String[] arr=result.getText().split("=");
                if(arr.length==2) {
                    requestQRCode("https://wap.app.example/bbs/api/user/qrcodeLogin", arr[1]);
                    // The activity finishes as soon as the request is queued, not when it is
                    // answered; the result toast comes later from the callback.
                    finish();
                }else{
                    Toast.makeText(CaptureActivity.this,"登录失败",Toast.LENGTH_SHORT).show();
                    CaptureActivity.this.finish();
                }
            }
        });
    }


    /**
     * The scanner view is resumed and paused together with the activity, so the camera follows the
     * screen's visibility.
     */
    protected void onResume() {
        mScannerView.onResume();
        super.onResume();
    }

    protected void onPause() {
        mScannerView.onPause();
        super.onPause();
    }

    /**
     * Sends the token and the scanned code as form parameters; only the raw response text is
     * examined.
     */
    public void requestQRCode(String url, final String code){
        HashMap<String, String> map = new HashMap<String, String>();

        map.put("token", new TokenUtil().getToken());
        map.put("code", code);

        RequestParams params = new RequestParams(map);

        final HttpError httpError = new HttpError();

        client.post(url, params, new BaseJsonHttpResponseHandler() {
            @Override
            protected Object parseResponse(String rawJsonData, boolean isFailure) throws Throwable {
                // Returning null leaves the parsed response object empty; onSuccess parses
                // rawJsonResponse itself.
                return null;
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String rawJsonResponse, Object response) {

                try{

                    JSONObject object = new JSONObject(rawJsonResponse);

                    // A resultCode of 0 shows success and any other value shows failure. A body
                    // that is not JSON or has no resultCode throws JSONException, which is only
                    // printed, so no toast appears.
                    int resultCode = object.getInt("resultCode");

                    if(resultCode==0)
                        Toast.makeText(CaptureActivity.this,"登录成功",Toast.LENGTH_SHORT).show();

                    else
                        Toast.makeText(CaptureActivity.this,"登录失败",Toast.LENGTH_SHORT).show();

                }catch (JSONException e){
                    e.printStackTrace();
                }


            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, String rawJsonData, Object errorResponse) {
                // Network or HTTP errors show the same failure toast as a nonzero resultCode.
                httpError.setMessage("网络连接失败");
                Toast.makeText(CaptureActivity.this,"登录失败",Toast.LENGTH_SHORT).show();

            }
        });
    }


}
