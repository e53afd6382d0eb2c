// Stand-in for xUtils 2 (com.lidroid.xutils), not served: send (query string on the URL, file parts as a
// multipart/form-data body) and download (to a file, resuming a partial one), over HttpURLConnection on a
// background thread; every callback runs on the main thread.
package com.lidroid.xutils;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * Runs each request on a new thread over HttpURLConnection, where xUtils uses Apache HttpClient
 * with a thread pool, and posts onStart, onLoading at most once a second, then onSuccess or
 * onFailure to the main thread. Only query parameters and file parts are sent, and any status of
 * 300 or more fails with that status as the exception code.
 */
public class HttpUtils {

    private static final long RATE_MS = 1000;

    private final int timeout;
    private final Handler main = new Handler(Looper.getMainLooper());

    public HttpUtils() {
        this(15000);
    }

    public HttpUtils(int connTimeout) {
        this.timeout = connTimeout;
    }

    /**
     * Returns nothing, so a call can't be cancelled, whereas xUtils's send returns an HttpHandler.
     */
    public void send(final HttpRequest.HttpMethod method, final String url, final RequestParams params,
                     final RequestCallBack<String> callBack) {
        start(callBack, new Task<String>() {
            @Override
            public String run(Progress progress) throws Exception {
                HttpURLConnection conn = open(withQuery(url, params));
                conn.setRequestMethod(method.name());
                if (params != null && !params.getFileParams().isEmpty()) {
                    writeMultipart(conn, params.getFileParams(), progress);
                }
                int code = conn.getResponseCode();
                if (code >= 300) {
                    throw new HttpException(code, conn.getResponseMessage());
                }
                InputStream in = conn.getInputStream();
                ByteArrayOutputStream body = new ByteArrayOutputStream();
                copy(in, body, conn.getContentLength(), progress, false);
                in.close();
                return new String(body.toByteArray(), StandardCharsets.UTF_8);
            }
        });
    }

    /**
     * autoRename is ignored here, so the file always keeps the target path, whereas xUtils can
     * rename it after the file name given in the server's reply.
     */
    public void download(final String url, final String target, final boolean autoResume, boolean autoRename,
                         final RequestCallBack<File> callBack) {
        start(callBack, new Task<File>() {
            @Override
            public File run(Progress progress) throws Exception {
                File file = new File(target);
                long have = autoResume && file.isFile() ? file.length() : 0;
                HttpURLConnection conn = open(url);
                if (have > 0) {
                    conn.setRequestProperty("Range", "bytes=" + have + "-");
                }
                int code = conn.getResponseCode();
                if (code == 416 && have > 0) {
                    return file; // already complete
                }
                if (code >= 300) {
                    throw new HttpException(code, conn.getResponseMessage());
                }
                boolean append = code == 206;
                File dir = file.getParentFile();
                if (dir != null) {
                    dir.mkdirs();
                }
                InputStream in = conn.getInputStream();
                OutputStream out = new FileOutputStream(file, append);
                try {
                    progress.base = append ? have : 0;
                    long length = conn.getContentLength();
                    copy(in, out, length < 0 ? -1 : progress.base + length, progress, false);
                } finally {
                    out.close();
                    in.close();
                }
                return file;
            }
        });
    }

    private HttpURLConnection open(String url) throws IOException {
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        conn.setConnectTimeout(timeout);
        conn.setReadTimeout(timeout);
        return conn;
    }

    private static String withQuery(String url, RequestParams params) throws IOException {
        if (params == null || params.getQueryStringParams().isEmpty()) {
            return url;
        }
        StringBuilder sb = new StringBuilder(url).append(url.contains("?") ? '&' : '?');
        for (Map.Entry<String, String> e : params.getQueryStringParams().entrySet()) {
            if (sb.charAt(sb.length() - 1) != '?' && sb.charAt(sb.length() - 1) != '&') {
                sb.append('&');
            }
            sb.append(URLEncoder.encode(e.getKey(), "UTF-8")).append('=')
                    .append(e.getValue() == null ? "" : URLEncoder.encode(e.getValue(), "UTF-8"));
        }
        return sb.toString();
    }

    private static void writeMultipart(HttpURLConnection conn, Map<String, File> files, Progress progress)
            throws IOException {
        String boundary = UUID.randomUUID().toString();
        List<Object> parts = new ArrayList<Object>(); // byte[] headers and File contents, in order
        long total = 0;
        for (Map.Entry<String, File> e : files.entrySet()) {
            byte[] head = ("--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + e.getKey()
                    + "\"; filename=\"" + e.getValue().getName()
                    + "\"\r\nContent-Type: application/octet-stream\r\n\r\n").getBytes(StandardCharsets.UTF_8);
            byte[] tail = "\r\n".getBytes(StandardCharsets.UTF_8);
            parts.add(head);
            parts.add(e.getValue());
            parts.add(tail);
            total += head.length + e.getValue().length() + tail.length;
        }
        byte[] end = ("--" + boundary + "--\r\n").getBytes(StandardCharsets.UTF_8);
        parts.add(end);
        total += end.length;

        conn.setDoOutput(true);
        conn.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
        conn.setFixedLengthStreamingMode(total);
        OutputStream out = conn.getOutputStream();
        progress.update(total, 0, true, true);
        for (Object part : parts) {
            if (part instanceof File) {
                InputStream in = new FileInputStream((File) part);
                try {
                    copy(in, out, total, progress, true);
                } finally {
                    in.close();
                }
            } else {
                out.write((byte[]) part);
                progress.current += ((byte[]) part).length;
            }
        }
        out.close();
        progress.update(total, progress.current, true, true);
        progress.current = 0;
    }

    private static void copy(InputStream in, OutputStream out, long total, Progress progress, boolean uploading)
            throws IOException {
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) != -1) {
            out.write(buf, 0, n);
            progress.current += n;
            progress.update(total, progress.base + progress.current, uploading, false);
        }
        long done = progress.base + progress.current;
        if (!uploading && done > 0) {
            progress.update(total < 0 ? done : total, done, false, true);
        }
    }

    private interface Task<T> {
        T run(Progress progress) throws Exception;
    }

    /** Hands loading reports to the main thread, at most one a second unless forced. */
    private final class Progress {
        final RequestCallBack<?> callBack;
        long base;
        long current;
        long last;

        Progress(RequestCallBack<?> callBack) {
            this.callBack = callBack;
        }

        void update(final long total, final long now, final boolean uploading, boolean force) {
            long time = SystemClock.uptimeMillis();
            if (!force && time - last < RATE_MS) {
                return;
            }
            last = time;
            main.post(() -> callBack.onLoading(total, now, uploading));
        }
    }

    private <T> void start(final RequestCallBack<T> callBack, final Task<T> task) {
        main.post(callBack::onStart);
        new Thread(() -> {
            try {
                final T result = task.run(new Progress(callBack));
                main.post(() -> callBack.onSuccess(new ResponseInfo<T>(result)));
            } catch (Exception e) {
                final HttpException error = e instanceof HttpException ? (HttpException) e : new HttpException(e);
                main.post(() -> callBack.onFailure(error, error.getMessage()));
            }
        }, "HttpUtils").start();
    }
}
