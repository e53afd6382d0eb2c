// Stand-in for the helper library bundled with the glucose meter vendor's SDK (com.c.a, an obfuscated copy of
// xUtils 2), not available: the HTTP client (HttpUtils). a(method, url, params, callback) sends the request on a
// background thread over HttpURLConnection and hands the reply to the callback on the main thread.
package com.c.a;

import android.os.Handler;
import android.os.Looper;

import com.c.a.c.c;
import com.c.a.d.f;
import com.c.a.d.h;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;

/**
 * Builds requests on HttpURLConnection instead of the Apache HttpClient that xUtils HttpUtils
 * wraps.
 */
public class e_2 {

    public void a(final com.c.a.d.b.d method, final String url, final f params,
                  final com.c.a.d.a.d<String> callback) {
        final Handler main = new Handler(Looper.getMainLooper());
        // Each call starts its own thread, where xUtils runs requests on a shared executor, and
        // nothing is returned for cancelling, unlike the handler xUtils gives back.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
                    conn.setConnectTimeout(15000);
                    conn.setReadTimeout(15000);
                    conn.setRequestMethod(method.name());
                    if (params != null) {
                        for (Map.Entry<String, String> header : params.headers.entrySet()) {
                            conn.setRequestProperty(header.getKey(), header.getValue());
                        }
                        if (params.body != null) {
                            if (!params.headers.containsKey("Content-Type") && params.body.getContentType() != null) {
                                conn.setRequestProperty("Content-Type", params.body.getContentType().getValue());
                            }
                            conn.setDoOutput(true);
                            OutputStream out = conn.getOutputStream();
                            params.body.writeTo(out);
                            out.close();
                        }
                    }
                    final int code = conn.getResponseCode();
                    InputStream in = code < 400 ? conn.getInputStream() : conn.getErrorStream();
                    ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                    if (in != null) {
                        byte[] buffer = new byte[4096];
                        for (int n; (n = in.read(buffer)) != -1; ) {
                            bytes.write(buffer, 0, n);
                        }
                        in.close();
                    }
                    final String body = bytes.toString("UTF-8");
                    final String message = conn.getResponseMessage();
                    conn.disconnect();
                    main.post(new Runnable() {
                        @Override
                        public void run() {
                            if (code >= 200 && code < 300) {
                                callback.a(new h<String>(body));
                            } else {
                                callback.a(new c(code + " " + message), body);
                            }
                        }
                    });
                } catch (final Exception e) {
                    main.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.a(new c(e), e.toString());
                        }
                    });
                }
            }
        }).start();
    }
}
