package cn.norletro.huaxiaapp.activity.news;

import android.content.Intent;
import android.os.Bundle;

import cn.norletro.huaxiaapp.application.MyApplication;

import com.google.gson.Gson;
import com.ralvovio.easyui.activity.other.PinchActivity;
import com.ralvovio.easyui.entityClass.ImageBrowser;

import java.util.HashMap;
import java.util.Map;

/**
 * 查看大图：详情页网页传来的图片 JSON（index、urls、titles），教学课件（data 为 "0"，图片在
 * MyApplication.getImageUrls()），论坛（data 为 "bbs"，另带 index、urls、title），都交给 easyui 的
 * PinchActivity 显示
 */
public class PinchImageActivity extends PinchActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        getIntent().putExtra("imageBrowser", getImageBrowser(getIntent()));
        super.onCreate(savedInstanceState);
    }

    private ImageBrowser getImageBrowser(Intent intent) {
        Gson gson = new Gson();
        String data = intent.getStringExtra("data");
        Map<String, Object> browser = new HashMap<>();
        if ("0".equals(data)) {
            browser.put("index", 0);
            browser.put("urls", MyApplication.getInstance().getImageUrls());
        } else if ("bbs".equals(data)) {
            browser.put("index", intent.getIntExtra("index", 0));
            browser.put("urls", intent.getStringArrayExtra("urls"));
            browser.put("titles", intent.getStringArrayExtra("title"));
        } else {
            return gson.fromJson(data, ImageBrowser.class);
        }
        return gson.fromJson(gson.toJsonTree(browser), ImageBrowser.class);
    }

    //这里的图片不来自 easyui 页面，没有删除结果要交回，直接关闭
    @Override
    public void finishPicture() {
        pinchImageList.clear();
        bbsFinish();
    }
}
