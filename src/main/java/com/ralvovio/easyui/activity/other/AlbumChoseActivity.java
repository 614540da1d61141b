/*
 * Shows image files from the camera folder in a grid and returns the chosen paths. onCreate
 * collects and sorts the file names, hands them with the folder path to AlbumChoseAdapter, and
 * sets the adapter's selection limit from the extras. The done button copies the adapter's
 * selection into the result.
 */
package com.ralvovio.easyui.activity.other;

import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.GridView;

import com.ralvovio.easyui.R;
import com.ralvovio.easyui.activity.base.BaseActivity;
import com.ralvovio.easyui.adapter.AlbumChoseAdapter;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Picks photos from the camera folder (DCIM/Camera): extras "multi" (several or one) and "max"
 * (without extras up to the adapter's 9); "完成" returns RESULT_OK with the chosen paths as the
 * "imageList" extra.
 */
public class AlbumChoseActivity extends BaseActivity implements View.OnClickListener {

    private AlbumChoseAdapter albumChoseAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_album_chose);
        hintActionBar();
        File dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "Camera");
        List<String> names = new ArrayList<>();
        // list() returns null when the folder is missing or unreadable, which leaves the grid
        // empty.
        String[] files = dir.list();
        if (files != null) {
            for (String name : files) {
                // Lower-casing makes the extension test case-insensitive, so IMG_1.JPG passes.
                String lower = name.toLowerCase();
                if (lower.endsWith(".jpg") || lower.endsWith(".jpeg") || lower.endsWith(".png")) {
                    names.add(name);
                }
            }
        }
        // Sorted by file name in plain string order.
        Collections.sort(names);
        albumChoseAdapter = new AlbumChoseAdapter(this, names, R.layout.grid_item_album, dir.getPath());
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            // If extras exist but "multi" is absent or false, the limit is 1. With "multi" true,
            // the limit is "max", or the adapter's current limit when "max" is absent.
            albumChoseAdapter.max = extras.getBoolean("multi", false) ? extras.getInt("max", albumChoseAdapter.max) : 1;
        }
        GridView gridView = findViewById(R.id.album_grid);
        gridView.setAdapter(albumChoseAdapter);
        findViewById(R.id.album_back).setOnClickListener(this);
        findViewById(R.id.album_done).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.album_done) {
            Intent data = new Intent();
            // mSelectedImage is static on the adapter class, so it is copied into a new list for
            // the result.
            data.putStringArrayListExtra("imageList", new ArrayList<>(AlbumChoseAdapter.mSelectedImage));
            setResult(RESULT_OK, data);
        }
        // Back and done both end in bbsFinish. Back sets no result, so the caller gets
        // RESULT_CANCELED unless a result was set earlier.
        bbsFinish();
    }
}
