/*
 * Downloads a file over HTTP on a background thread into outDir, named by TokenUtil's zip name. On
 * the main thread, for the "updateZip" tag, it then asks the NavigationActivity to unpack it. The
 * static download helper streams the response body into the file.
 */
package com.ralvovio.easyui.util;

import android.os.AsyncTask;

import com.ralvovio.easyui.activity.NavigationActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads the web bundle zip into outDir under the stored zip name, then, for the "updateZip"
 * tag, has the NavigationActivity unpack it.
 */
public class DownLoaderTask extends AsyncTask<Void, Integer, File> {

    private final String url;
    private final String outDir;
    private final NavigationActivity activity;
    private final String tag;

    public DownLoaderTask(String url, String outDir, NavigationActivity activity, String tag) {
        this.url = url;
        this.outDir = outDir;
        this.activity = activity;
        this.tag = tag;
    }

    @Override
    protected File doInBackground(Void... params) {
        // The file name comes from TokenUtil, not from the URL, so each download writes over the
        // same file.
        File out = new File(outDir, new TokenUtil().getZipName());
        try {
            download(url, out);
            return out;
        } catch (IOException e) {
            e.printStackTrace();
            // A failed download gives null as the task result.
            return null;
        }
    }

    @Override
    protected void onPostExecute(File file) {
        // The file argument is not checked; the tag alone decides whether unpacking starts.
        if ("updateZip".equals(tag)) {
            activity.doZipExtractorWork();
        }
    }

    static void download(String url, File out) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try {
            // Any status other than 200 fails the download. getResponseCode also opens the
            // connection.
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                throw new IOException("HTTP " + connection.getResponseCode() + " " + url);
            }
            // Creates outDir and its parents if they do not exist yet.
            out.getParentFile().mkdirs();
            InputStream in = connection.getInputStream();
            FileOutputStream fos = new FileOutputStream(out);
            byte[] buffer = new byte[8192];
            int count;
            // read returns -1 at the end of the stream, which ends the copy.
            while ((count = in.read(buffer)) > 0) {
                fos.write(buffer, 0, count);
            }
            fos.close();
            in.close();
        } finally {
            // Disconnects even when the status check or the copy throws.
            connection.disconnect();
        }
    }
}
