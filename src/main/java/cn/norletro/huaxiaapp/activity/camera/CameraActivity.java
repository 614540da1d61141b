package cn.norletro.huaxiaapp.activity.camera;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.widget.Toast;

import java.io.File;
import java.util.ArrayList;

/**
 * 论坛拍照：相机是设备的部分，拍照交给系统相机（MediaStore.ACTION_IMAGE_CAPTURE），
 * 照片存到缓存目录 camera/ 下，以 "imageList"（照片路径）返回给论坛页面。
 */
public class CameraActivity extends Activity {

    public static final int CAMERA_SERVICE_REQUEST_CODE = 10001;
    //系统相机
    public static final int TAKE_PHOTO = 1;
    //拍照保存的文件
    private File photoFile;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) !=
                PackageManager.PERMISSION_GRANTED) { // 没有权限，申请权限。
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA},
                    CAMERA_SERVICE_REQUEST_CODE);
        } else {
            takePhoto();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == CAMERA_SERVICE_REQUEST_CODE) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                takePhoto();
            } else {
                Toast.makeText(this, "请在设置中允许使用相机", Toast.LENGTH_SHORT).show();
                finish();
            }
        }
    }

    //打开系统相机，照片写入 photoFile
    public void takePhoto() {
        File dir = new File(getCacheDir(), "camera");
        dir.mkdirs();
        photoFile = new File(dir, System.currentTimeMillis() + ".jpg");
        Uri uri = FileProvider.getUriForFile(this, getPackageName() + ".camera", photoFile);
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        startActivityForResult(intent, TAKE_PHOTO);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == TAKE_PHOTO && resultCode == RESULT_OK) {
            ArrayList<String> imageList = new ArrayList<String>();
            imageList.add(photoFile.getAbsolutePath());
            Intent intent = new Intent();
            intent.putStringArrayListExtra("imageList", imageList);
            setResult(RESULT_OK, intent);
        }
        finish();
    }
}
