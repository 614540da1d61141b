/*
 * Extracts a zip stored in the app's assets into the folder filepath, creating that folder if it
 * is missing. Entries are read one by one in stream order. File entries are copied through a 1 MiB
 * buffer, and directory entries become folders. Any IOException is passed on to the caller.
 */
package com.ralvovio.easyui.util;

import android.os.Build;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.Charset;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class UnzipAssets {

    public static void unAssetsZip(String assetsZipName, String filepath) throws IOException {
        try {
            File dir = new File(filepath);
            if (!dir.exists()) {
                dir.mkdirs();
            }
            // 获取文件的输入流
            InputStream ins = easyUIAppManager.geteasyUIAppManager().getApplication().getAssets().open(assetsZipName);

            // GBK is used for entry names only; file contents are copied as raw bytes.
            Charset charset = Charset.forName("gbk");

            // 按该字符集读条目名（带字符集的构造从 API 24 起才有）
            ZipInputStream inZip = Build.VERSION.SDK_INT >= Build.VERSION_CODES.N ? new ZipInputStream(ins, charset) : new ZipInputStream(ins);
            // Null here means the stream holds no entries, so the loop below never runs.
            ZipEntry zipEntry = inZip.getNextEntry();

            // 解压到该目录
            byte[] buffer = new byte[1024 * 1024];
            while (zipEntry != null) {
                // A file entry's parent folder is made here, since a zip need not hold a
                // directory entry for it.
                if (!zipEntry.isDirectory()) { // 文件
                    // The entry name is joined to filepath as written. An existing file is
                    // truncated and overwritten, because createNewFile just returns false for it.
                    File createFile = new File(filepath + File.separator + zipEntry.getName());
                    createFile.getParentFile().mkdirs();
                    // 每次new一个新文件
                    createFile.createNewFile();
                    // 将压缩文件内容写入到这个文件中
                    FileOutputStream fos = new FileOutputStream(createFile);
                    // The read loop ends at the end of the current entry, since ZipInputStream
                    // reads return no data past it.
                    int count;
                    // 循环从输入流中读取
                    while ((count = inZip.read(buffer)) > 0) {
                        // 写入本次读取的字节
                        fos.write(buffer, 0, count);
                    }
                    // 关闭当前文件写入流
                    fos.close();
                } else { // 文件夹
                    File createDir = new File(filepath + File.separator + zipEntry.getName());
                    // mkdir makes only the last folder; a missing parent is left to the mkdirs
                    // call made for file entries.
                    createDir.mkdir();
                }
                // 定位到下一个文件入口
                zipEntry = inZip.getNextEntry();
            }
            // 关闭输入流
            inZip.close();
        } catch (IOException e) {
            // Rethrown unchanged, so callers see the original IOException.
            throw e;

        }
    }
}
