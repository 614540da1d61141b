/*
 * Extracts a zip archive entry by entry in doInBackground. Directories are recreated and each file
 * is written beneath outDir. The result is true once the whole archive has been read, or false at
 * the first IOException. When overwrite is false, files already on disk are skipped, so files left
 * by an earlier extraction are kept.
 */
package com.ralvovio.easyui.util;

import android.content.Context;
import android.os.AsyncTask;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * Unpacks a zip file into outDir off the UI thread; existing files are replaced only when
 * overwrite is set.
 */
public class ZipExtractorTask extends AsyncTask<Void, Void, Boolean> {

    private final String zip;
    private final String outDir;
    private final Context context;
    private final boolean overwrite;

    public ZipExtractorTask(String zip, String outDir, Context context, boolean overwrite) {
        this.zip = zip;
        this.outDir = outDir;
        this.context = context;
        this.overwrite = overwrite;
    }

    @Override
    protected Boolean doInBackground(Void... params) {
        try {
            ZipInputStream in = new ZipInputStream(new FileInputStream(zip));
            byte[] buffer = new byte[8192];
            ZipEntry entry;
            // getNextEntry positions the stream at the next entry's data, so the inner loop reads
            // only that entry's bytes until read returns -1. A skipped entry's unread bytes are
            // passed over by the next call.
            while ((entry = in.getNextEntry()) != null) {
                File file = new File(outDir, entry.getName());
                if (entry.isDirectory()) {
                    file.mkdirs();
                    continue;
                }
                if (file.exists() && !overwrite) {
                    continue;
                }
                // An archive may list a file without a separate directory entry for its folder, so
                // the parent folders are created here as well.
                file.getParentFile().mkdirs();
                FileOutputStream out = new FileOutputStream(file);
                int count;
                while ((count = in.read(buffer)) > 0) {
                    out.write(buffer, 0, count);
                }
                out.close();
            }
            in.close();
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }
}
