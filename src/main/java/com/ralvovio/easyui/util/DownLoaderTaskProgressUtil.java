/*
 * Downloads a file as an AsyncTask and opens it when done. onPreExecute shows a progress dialog
 * that cannot be cancelled. doInBackground saves the URL's content into outPath through
 * DownLoaderTask.download. onPostExecute dismisses the dialog and opens the file only if the
 * download returned one.
 */
package com.ralvovio.easyui.util;

import android.app.ProgressDialog;
import android.net.Uri;
import android.os.AsyncTask;

import com.ralvovio.easyui.activity.base.BaseTabBarViewController;

import java.io.File;
import java.io.IOException;

/**
 * Downloads the new app version into the outPath folder behind a progress dialog, then hands the
 * file to the tab host's openFile.
 */
public class DownLoaderTaskProgressUtil extends AsyncTask<Void, Void, File> {

    private final String url;
    private final String outPath;
    private final BaseTabBarViewController activity;
    /**
     * Set in onPreExecute and dismissed in onPostExecute. Both callbacks run on the UI thread, so
     * the field needs no locking.
     */
    private ProgressDialog progressDialog;

    public DownLoaderTaskProgressUtil(String url, String outPath, BaseTabBarViewController activity) {
        this.url = url;
        this.outPath = outPath;
        this.activity = activity;
    }

    @Override
    protected void onPreExecute() {
        progressDialog = new ProgressDialog(activity);
        progressDialog.setMessage("正在下载新版本…");
        progressDialog.setCancelable(false);
        progressDialog.show();
    }

    @Override
    protected File doInBackground(Void... params) {
        // The saved file is named after the URL's last path segment, so a URL ending in /v2.apk is
        // saved as outPath/v2.apk.
        File out = new File(outPath, Uri.parse(url).getLastPathSegment());
        try {
            DownLoaderTask.download(url, out);
            return out;
        } catch (IOException e) {
            e.printStackTrace();
            // A null result is the failure signal that onPostExecute checks before opening
            // anything.
            return null;
        }
    }

    @Override
    protected void onPostExecute(File file) {
        progressDialog.dismiss();
        if (file != null) {
            activity.openFile(file);
        }
    }
}
