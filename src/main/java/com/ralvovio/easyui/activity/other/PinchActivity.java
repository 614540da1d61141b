/*
 * Shows a swipeable, zoomable gallery of the images described by the ImageBrowser passed in the
 * intent, and can let the user delete pages. initEvent builds one PinchImageView per URL into
 * pinchImageList, which PinchAdapter pages through. pinchTitleList holds captions by the same
 * position, and the page listener keeps the "n of total" label and the caption in step. Deletions
 * shrink both lists and record positions in deletedIndexes. finishPicture is reached from the back
 * area, the back key or deleting the last page; it sends those positions as JSON to the current
 * fragment's deletePictureFunction before closing.
 */
package com.ralvovio.easyui.activity.other;

import android.app.AlertDialog;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralvovio.easyui.R;
import com.ralvovio.easyui.activity.base.BarWebViewActivity;
import com.ralvovio.easyui.adapter.PinchAdapter;
import com.ralvovio.easyui.entityClass.ImageBrowser;
import com.ralvovio.easyui.fragment.JFragment;
import com.ralvovio.easyui.util.ImageLoaderUtil;
import com.ralvovio.easyui.util.PinchImageView;
import com.ralvovio.easyui.util.easyUIAppManager;
import com.google.gson.Gson;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class PinchActivity extends BarWebViewActivity {
    private ViewPager viewPager;
    public TextView backTitle;
    /**
     * Each entry is the deleted page's position in the list as it stood at that moment, not in the
     * original URL list: deleting the second of five pages twice records [1, 1].
     */
    private List<Integer> deletedIndexes;
    public List<PinchImageView> pinchImageList;
    public List<String> urlList;
    public List<String> titleList;
    /**
     * Mutable copy of the titles, aligned with pinchImageList by position; it may be shorter or
     * empty, so every lookup checks its size first.
     */
    public List<String> pinchTitleList;
    private TextView deleteButton;
    public TextView bottomTitle;
    private PinchAdapter pinchImageAdapter;
    /**
     * Page to open first, taken from the ImageBrowser; setPinchData also uses it to fill the
     * labels.
     */
    private int index = 0;
    public boolean isDelete = false;
    private ImageBrowser imageBrowser;
    ReleaseBitmap releaseBitmap;
    /**
     * Filled only in finishPicture from deletedIndexes; empty until then.
     */
    public Integer[] deleterIndex = new Integer[0];
    private LinearLayout linearLayoutBack;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_other_pinch);
        hintActionBar();
        initView();
        initEvent();

    }

    /**
     * Binds the views and creates the empty working lists; it must run before initEvent, which
     * fills them.
     */
    public void initView() {
        linearLayoutBack = (LinearLayout) findViewById(R.id.pinch_linear_back);
        bottomTitle = (TextView) findViewById(R.id.pinch_bottom_title);
        deleteButton = (TextView) findViewById(R.id.pinch_txt_delete);
        viewPager = (ViewPager) findViewById(R.id.pinch_viewpager);
        backTitle = (TextView) findViewById(R.id.pinch_text_back);
        deleteButton.setOnClickListener(this);
        linearLayoutBack.setOnClickListener(this);
        deletedIndexes = new ArrayList<Integer>();
        pinchImageList = new ArrayList<PinchImageView>();
        pinchTitleList = new ArrayList<String>();
    }

    public void initEvent() {
        // The intent must carry an ImageBrowser under this key, since it is dereferenced straight
        // away.
        imageBrowser = (ImageBrowser) getIntent().getSerializableExtra("imageBrowser");
        urlList = Arrays.asList(imageBrowser.getUrls());
        if (imageBrowser.getTitles() != null) {
            titleList = Arrays.asList(imageBrowser.getTitles());
        }
        index = imageBrowser.getIndex();
        isDelete = imageBrowser.getIsDelete();
        if (isDelete) {
            deleteButton.setVisibility(View.VISIBLE);
        } else {
            deleteButton.setVisibility(View.GONE);
        }
        // Titles are copied into an ArrayList because the list from Arrays.asList is fixed-size,
        // and deletePicture removes entries.
        if (titleList != null) {
            for (String s : titleList) {
                pinchTitleList.add(s);
            }
        }
        setPinchData(urlList);
        viewPagerListener();
        pinchImageAdapter = new PinchAdapter(PinchActivity.this, pinchImageList);
        viewPager.setAdapter(pinchImageAdapter);
        // setPinchData has already set both labels for this page, so they are right even when no
        // page-selected event follows, as when the start page is 0.
        viewPager.setCurrentItem(index);
        releaseBitmap = new ReleaseBitmap();
        // The same listener instance is cleaned in onDestroy.
        ImageLoader.getInstance().setDefaultLoadingListener(releaseBitmap);
    }

    public void viewPagerListener() {
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {
            }

            @Override
            public void onPageSelected(final int i) {
                // Titles may be fewer than pages; a missing or empty title hides the caption
                // rather than leaving stale text.
                if (pinchTitleList.size() > i && !TextUtils.isEmpty(pinchTitleList.get(i))) {
                    bottomTitle.setText(pinchTitleList.get(i));
                    bottomTitle.setVisibility(View.VISIBLE);
                } else {
                    bottomTitle.setVisibility(View.GONE);
                }
                // The label is 1-based: page index 2 of 5 shows "3 of 5".
                backTitle.setText(i + 1 + " of " + pinchImageList.size());
            }

            @Override
            public void onPageScrollStateChanged(int i) {
            }
        });
    }

    public void setPinchData(List<String> urlList) {
        for (int i = 0; i < urlList.size(); i++) {
            String url = urlList.get(i);
            PinchImageView pinchImageView = new PinchImageView(PinchActivity.this);
            if (url.startsWith("https://ralvovio/")) {
                String[] str = url.split("https://ralvovio/");
                String res_url = "file://" + str[1];
                ImageLoaderUtil.displayBigPhotoJS(res_url, pinchImageView);
            } else {
                ImageLoaderUtil.displayBigPhotoJS(url, pinchImageView);
            }
            pinchImageList.add(pinchImageView);
            // Rewritten on every pass, so only the last one counts: index 1 over three URLs ends
            // as "2 of 3".
            backTitle.setText(index + 1 + " of " + pinchImageList.size());
            if (pinchTitleList.size() > index && !TextUtils.isEmpty(pinchTitleList.get(index))) {
                bottomTitle.setText(pinchTitleList.get(index));
                bottomTitle.setVisibility(View.VISIBLE);
            } else {
                bottomTitle.setVisibility(View.GONE);
            }
        }
    }

    /**
     * With one page left, the position is recorded and the activity finishes instead of leaving an
     * empty pager.
     */
    public void deletePicture() {
        int currentIndex = viewPager.getCurrentItem();
        // Recorded before the removal, so it is the position in the list as it is now.
        deletedIndexes.add(currentIndex);
        if (pinchImageList.size() == 1) {
            finishPicture();
        } else {
            pinchImageList.remove(currentIndex);
            // titles may be absent, so only remove one when it exists
            if (currentIndex < pinchTitleList.size()) {
                pinchTitleList.remove(currentIndex);
            }
            pinchImageAdapter.notifyDataSetChanged();
            // After removing the last page, currentIndex is one past the end and ViewPager clamps
            // it: deleting index 2 of 3 leaves item 1, shown as "2 of 2". Otherwise the following
            // page moves into the same position.
            viewPager.setCurrentItem(currentIndex);
            backTitle.setText(viewPager.getCurrentItem() + 1 + " of " + pinchImageList.size());
            if (pinchTitleList.size() <= viewPager.getCurrentItem() || TextUtils.isEmpty(pinchTitleList.get(viewPager.getCurrentItem()))) {
                bottomTitle.setVisibility(View.GONE);
            } else {
                bottomTitle.setText(pinchTitleList.get(viewPager.getCurrentItem()));
                bottomTitle.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * The current JFragment and its baseWebViewactivity are dereferenced, so both must be set when
     * this runs.
     */
    public void finishPicture() {
        JFragment fragment = easyUIAppManager.geteasyUIAppManager().currentJFragment();
        int size = deletedIndexes.size();
        // Deleting index 1 twice gives the JSON text "[1,1]"; with no deletions the callback gets
        // "[]".
        deleterIndex = deletedIndexes.toArray(new Integer[size]);
        // The callback is optional; without it the activity still closes.
        if (fragment.baseWebViewactivity.deletePictureFunction != null) {
            fragment.baseWebViewactivity.deletePictureFunction.onCallBack(new Gson().toJson(deleterIndex));
        }
        pinchImageList.clear();
        bbsFinish();
    }

    public void showAlertDialog() {
        // The dialog is shown before its window content is replaced, because AlertDialog installs
        // its own layout when shown and would overwrite an earlier setContentView.
        final AlertDialog alertDialog = new AlertDialog.Builder(this).create();
        alertDialog.show();
        Window window = alertDialog.getWindow();
        window.setContentView(R.layout.layout_apk_update_layout);
        TextView title = (TextView) window.findViewById(R.id.apk_update_title);
        TextView ok = (TextView) window.findViewById(R.id.apk_update_ok);
        TextView cancel = (TextView) window.findViewById(R.id.apk_update_cancel);
        title.setText("是否确定删除 ? ");
        ok.setText("删除");
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // If this was the last page, deletePicture has already called finishPicture before
                // the dialog is dismissed.
                deletePicture();
                alertDialog.dismiss();
            }
        });
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alertDialog.dismiss();
            }
        });
    }


    @Override
    public void onClick(View view) {
        // Base handling runs first; the delete control then asks for confirmation, and the back
        // area reports deletions and closes.
        super.onClick(view);
        if (view.getId() == R.id.pinch_txt_delete) {
            showAlertDialog();
        } else if (view.getId() == R.id.pinch_linear_back) {
            finishPicture();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // Unlike the back key and back area, this path does not call finishPicture, so no deleted
        // positions are reported.
        if (id == android.R.id.home) {
            System.gc();
            setContentView(R.layout.nothing);
            bbsFinish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onDestroy() {
        viewPager = null;
        // The ImageLoader caches cleared next belong to the shared singleton, so images cached by
        // every screen are dropped, on disk as well as in memory.
        releaseBitmap.cleanBitmapList();
        // 清除内存缓存
        ImageLoader.getInstance().clearMemoryCache();
        // 清除缓存的磁盘
        ImageLoader.getInstance().clearDiskCache();
        System.gc();
        setContentView(R.layout.nothing);
        super.onDestroy();
    }

    /**
     * Default ImageLoader listener; its loading callbacks do nothing, and cleanBitmapList recycles
     * whatever mBitmaps holds.
     */
    public class ReleaseBitmap implements ImageLoadingListener {
        private List<Bitmap> mBitmaps = new ArrayList<Bitmap>();

        @Override
        public void onLoadingStarted(String s, android.view.View view) {
        }

        @Override
        public void onLoadingFailed(String s, android.view.View view, FailReason failReason) {
        }

        @Override
        public void onLoadingComplete(String s, android.view.View view, Bitmap bitmap) {
        }

        @Override
        public void onLoadingCancelled(String s, android.view.View view) {
        }

        public void cleanBitmapList() {
            if (mBitmaps.size() > 0) {
                for (Bitmap bitmap : mBitmaps) {
                    // Null and already-recycled entries are skipped, so repeated calls recycle
                    // nothing new.
                    if (bitmap != null && !bitmap.isRecycled()) {
                        bitmap.recycle();
                    }
                }
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back closes like the on-screen back: finishPicture reports the deleted pages, then the
        // activity is finished and popped; returning false leaves the key event unconsumed.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            //结束Activity&从栈中移除该Activity
            finishPicture();
        }
        return false;
    }
}
