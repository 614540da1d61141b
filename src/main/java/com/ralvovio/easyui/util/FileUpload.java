/*
 * Uploads one file as a single multipart/form-data POST over HttpURLConnection. The stored token
 * is added as a cookie when it is not empty. The body is written by hand: the opening boundary,
 * the part headers, the raw file bytes copied through an 8 KB buffer, then the closing delimiter.
 * The response body is returned as UTF-8 text. A status other than 200, or any IOException, gives
 * null.
 */
package com.ralvovio.easyui.util;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Sends one file as multipart/form-data (field "file"); call it off the UI thread.
 */
public class FileUpload {

    /**
     * Returns the server's reply, or null when the upload fails.
     */
    public String uploadFile(File file, String url) {
        // The boundary must not occur inside the file bytes; the millisecond timestamp varies it
        // from call to call.
        String boundary = "----easyui" + System.currentTimeMillis();
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setDoOutput(true);
            connection.setRequestMethod("POST");
            connection.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
            String token = new TokenUtil().getToken();
            if (!token.isEmpty()) {
                connection.setRequestProperty("Cookie", "token=" + token);
            }
            DataOutputStream out = new DataOutputStream(connection.getOutputStream());
            out.writeBytes("--" + boundary + "\r\n");
            out.writeBytes("Content-Disposition: form-data; name=\"file\"; filename=\"" + file.getName() + "\"\r\n");
            out.writeBytes("Content-Type: application/octet-stream\r\n\r\n");
            FileInputStream in = new FileInputStream(file);
            byte[] buffer = new byte[8192];
            int count;
            while ((count = in.read(buffer)) > 0) {
                out.write(buffer, 0, count);
            }
            in.close();
            // The CRLF ends the file data, and the trailing -- makes this the close delimiter that
            // ends the multipart body.
            out.writeBytes("\r\n--" + boundary + "--\r\n");
            out.close();
            // Reading the status code completes the request. Any status other than 200, including
            // other 2xx codes, is treated as failure.
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return null;
            }
            InputStream reply = connection.getInputStream();
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            while ((count = reply.read(buffer)) > 0) {
                bytes.write(buffer, 0, count);
            }
            reply.close();
            connection.disconnect();
            return bytes.toString("UTF-8");
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }
}
