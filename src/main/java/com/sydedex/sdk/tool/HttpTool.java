/*
 * Runs HTTP requests on a shared thread pool and returns the outcome on the main looper. get and
 * post both go through request, which makes a main-looper Handler for each call, runs send on a
 * pool thread and posts one Message: arg1 is 1 with the body on success, and 0 with the error text
 * otherwise. send turns any status other than 200, and any network error, into an IOException, so
 * all of these take the failure path.
 */
package com.sydedex.sdk.tool;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.sydedex.sdk.callback.HttpRequsetCallback;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Requests run off the main thread. The answer comes back on the main looper in a Message whose
 * what is the caller's int, then goes to the callback, which may be null.
 */
public class HttpTool {
    private static final int TIMEOUT = 10000;
    /**
     * A cached pool makes new threads as needed and reuses idle ones, so concurrent requests never
     * queue behind each other.
     */
    private static final ExecutorService executor = Executors.newCachedThreadPool();

    public static void get(int what, String url, HttpRequsetCallback callback) {
        request(what, url, null, callback);
    }

    /** The map goes form-encoded in the body. */
    public static void post(int what, String url, Map<String, Object> params, HttpRequsetCallback callback) {
        // Keys and values are URL-encoded as UTF-8 and joined with '&' in the map's iteration
        // order, for example {a=1, b="x y"} gives "a=1&b=x+y"; a null value becomes "null", and a
        // null map throws NullPointerException on the calling thread.
        StringBuilder body = new StringBuilder();
        try {
            for (Map.Entry<String, Object> entry : params.entrySet()) {
                if (body.length() > 0) {
                    body.append('&');
                }
                body.append(URLEncoder.encode(entry.getKey(), "UTF-8")).append('=')
                        .append(URLEncoder.encode(String.valueOf(entry.getValue()), "UTF-8"));
            }
        } catch (IOException e) {
            // UTF-8 is always supported, so this branch is not expected to run.
            throw new IllegalStateException(e);
        }
        request(what, url, body.toString(), callback);
    }

    private static void request(final int what, final String url, final String body, final HttpRequsetCallback callback) {
        // Created on the caller's thread but bound to the main looper, so callbacks reach the main
        // thread even when the request starts from a background thread.
        final Handler handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                // With a null callback the request still runs and its answer is dropped.
                if (callback == null) {
                    return;
                }
                if (msg.arg1 == 1) {
                    callback.onSuccess((String) msg.obj);
                } else {
                    callback.onFailed((String) msg.obj);
                }
            }
        };
        executor.execute(new Runnable() {
            @Override
            public void run() {
                // obtainMessage starts with arg1 set to 0, so an outcome that never reaches the
                // success line is delivered as a failure.
                Message msg = handler.obtainMessage(what);
                try {
                    msg.obj = send(url, body);
                    msg.arg1 = 1;
                } catch (IOException e) {
                    // A null exception message is sent as the text "null", never as a null string.
                    msg.obj = String.valueOf(e.getMessage());
                }
                msg.sendToTarget();
            }
        });
    }

    private static String send(String url, String body) throws IOException {
        // openConnection sits before the try, so an IOException here skips disconnect and goes
        // straight to the failure message.
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try {
            connection.setConnectTimeout(TIMEOUT);
            connection.setReadTimeout(TIMEOUT);
            // A null body means the default GET; any non-null body, even an empty one, makes the
            // request a form POST.
            if (body != null) {
                connection.setRequestMethod("POST");
                connection.setDoOutput(true);
                connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
                try (OutputStream out = connection.getOutputStream()) {
                    out.write(body.getBytes(StandardCharsets.UTF_8));
                }
            }
            int code = connection.getResponseCode();
            // For example, a 404 arrives at onFailed as "HTTP 404"; any status other than 200
            // counts as failure, other 2xx codes included.
            if (code != HttpURLConnection.HTTP_OK) {
                throw new IOException("HTTP " + code);
            }
            // The whole body is read in 4096-byte chunks and decoded as UTF-8, whatever charset
            // the server declares.
            try (InputStream in = connection.getInputStream()) {
                ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                byte[] buffer = new byte[4096];
                int n;
                while ((n = in.read(buffer)) != -1) {
                    bytes.write(buffer, 0, n);
                }
                return new String(bytes.toByteArray(), StandardCharsets.UTF_8);
            }
        } finally {
            // Runs on success and on failure, after the streams have been closed.
            connection.disconnect();
        }
    }
}
