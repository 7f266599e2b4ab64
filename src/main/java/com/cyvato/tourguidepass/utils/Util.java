/*
 * Posts a string as a UTF-8 XML body with HttpURLConnection and returns the full response body as
 * bytes. A non-200 status and any exception both yield an empty array, so callers cannot tell a
 * failure from an empty reply. An opened connection is disconnected in finally.
 */
package com.cyvato.tourguidepass.utils;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class Util {

    /**
     * POST提交entity（UTF-8），返回响应内容，失败时返回空数组
     */
    public static byte[] httpPost(String url, String entity) {
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setRequestMethod("POST");
            // A 10-second limit applies both to connecting and to each read; exceeding either
            // throws and ends in the empty-array path.
            conn.setConnectTimeout(10000);
            conn.setReadTimeout(10000);
            // Without this, getOutputStream refuses to open a request body.
            conn.setDoOutput(true);
            conn.setRequestProperty("Content-Type", "text/xml; charset=UTF-8");
            OutputStream out = conn.getOutputStream();
            out.write(entity.getBytes("UTF-8"));
            out.close();
            // Asking for the response code is what completes the request and reads the status
            // line.
            if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return new byte[0];
            }
            InputStream in = conn.getInputStream();
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            // Copies the body in 1 KB chunks until read returns -1 at end of stream.
            byte[] buf = new byte[1024];
            int len;
            while ((len = in.read(buf)) != -1) {
                bos.write(buf, 0, len);
            }
            in.close();
            return bos.toByteArray();
        } catch (Exception e) {
            e.printStackTrace();
            return new byte[0];
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }
}
