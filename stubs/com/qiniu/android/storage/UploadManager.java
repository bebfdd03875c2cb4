// Stand-in for the Qiniu upload SDK (com.qiniu, not served by any registry; the cloud is out of reach).
// put() stores the file at the backend stand-in: an HTTP POST of {"key","token","mimeType","data" (Base64)} to
// ServerUrls.baseUrl + "v1/storage/upload", off the main thread; the completion handler runs on the main
// thread with the key, the status (the envelope's status, or -1 / -3, see ResponseInfo) and the result object.
package com.qiniu.android.storage;

import android.os.Handler;
import android.os.Looper;
import android.util.Base64;

import com.qiniu.android.http.ResponseInfo;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import library.app.ServerUrls;

public final class UploadManager {
    public static final String PATH = "v1/storage/upload";

    public void put(final String filePath, final String key, final String token,
                    final UpCompletionHandler handler, final UploadOptions options) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                ResponseInfo info;
                JSONObject result = null;
                byte[] data;
                try {
                    // In this stub the whole file is read into memory and sent Base64-encoded in
                    // one request; the Qiniu SDK sends files above its size threshold as resumable
                    // blocks.
                    data = read(new File(filePath));
                } catch (Exception e) {
                    finish(handler, key, new ResponseInfo(-3, "file unreadable: " + e.getMessage(), ""), null);
                    return;
                }
                // Unlike the Qiniu SDK, which answers an empty token or a zero-size file with an
                // error ResponseInfo without sending, this stub checks neither and always posts.
                String url = ServerUrls.baseUrl + PATH;
                try {
                    JSONObject body = new JSONObject();
                    body.put("key", key);
                    body.put("token", token);
                    body.put("mimeType", options == null || options.mimeType == null
                            ? "application/octet-stream" : options.mimeType);
                    body.put("data", Base64.encodeToString(data, Base64.NO_WRAP));
                    HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
                    c.setRequestMethod("POST");
                    c.setDoOutput(true);
                    c.setConnectTimeout(10000);
                    c.setReadTimeout(30000);
                    c.setRequestProperty("Content-Type", "application/json; charset=utf-8");
                    OutputStream out = c.getOutputStream();
                    out.write(body.toString().getBytes("UTF-8"));
                    out.close();
                    int http = c.getResponseCode();
                    InputStream in = http < 400 ? c.getInputStream() : c.getErrorStream();
                    String text = in == null ? "" : new String(readAll(in), "UTF-8");
                    c.disconnect();
                    if (http != 200) {
                        info = new ResponseInfo(http, text, url);
                    } else {
                        JSONObject envelope = new JSONObject(text);
                        int status = envelope.optInt("status", -1);
                        result = envelope.optJSONObject("result");
                        info = new ResponseInfo(status, status == 200 ? null : envelope.optString("message"), url);
                    }
                } catch (Exception e) {
                    info = new ResponseInfo(-1, String.valueOf(e.getMessage()), url);
                }
                finish(handler, key, info, result);
            }
        }, "qiniu-upload").start();
    }

    private static void finish(final UpCompletionHandler handler, final String key, final ResponseInfo info,
                               final JSONObject result) {
        if (handler == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                handler.complete(key, info, result);
            }
        });
    }

    private static byte[] read(File f) throws java.io.IOException {
        return readAll(new FileInputStream(f));
    }

    private static byte[] readAll(InputStream in) throws java.io.IOException {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) > 0) {
                out.write(buf, 0, n);
            }
            return out.toByteArray();
        } finally {
            in.close();
        }
    }
}
