/*
 * Runs one HTTP exchange for a request over HttpURLConnection and fills the request's Response
 * with the status code, content length and headers. connectToNetwork gets a ready connection from
 * createURLConnection. That method percent-encodes runs of Chinese characters in the URL, then
 * applies timeouts, default headers, custom headers and the stored cookie. It also writes the POST
 * or upload body, or adds a Range header when resuming a download. After connecting, the cookie is
 * saved to KukiConfig and the body goes to the request's data parser; a 416 answer falls back to
 * the file already on disk.
 */
package com.org.besth.supports.netcenter.netrequest.impl.url;

import android.util.Log;

import com.org.besth.supports.netcenter.netrequest.KukiClient;
import com.org.besth.supports.netcenter.netrequest.KukiConfig;
import com.org.besth.supports.netcenter.netrequest.enums.RequestMethod;
import com.org.besth.supports.netcenter.netrequest.exception.KukiHttpException;
import com.org.besth.supports.netcenter.netrequest.interfaces.HttpCallback;
import com.org.besth.supports.netcenter.netrequest.request.AbstractRequest;
import com.org.besth.supports.netcenter.netrequest.response.Response;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class URLConnectionClient extends KukiClient {

    /**
     * Milliseconds: 1000 * 60 = 60000, given to setConnectTimeout in createURLConnection.
     */
    private static final int CONN_TIME_OUT = 1000 * 60;  // 60 seconds

    /**
     * Milliseconds: 1000 * 60 * 3 = 180000, given to setReadTimeout, so a stalled body read fails
     * after three minutes.
     */
    private static final int READ_TIME_OUT = 1000 * 60 * 3; // 3 minutes

    /**
     * Matches runs of Chinese characters, which are URL-encoded before connecting
     */
    private static Pattern UrlPattern = Pattern
            .compile("([\u4e00-\u9fa5]+)");

    /**
     * Throws KukiHttpException for any status other than 200, 206 or 416, for a 416 without a
     * non-empty local file, and for any IOException, which it wraps; the stream and connection are
     * released in finally either way.
     */
    @Override
    protected <T> void connectToNetwork(AbstractRequest<T> request)
            throws KukiHttpException {
        InputStream is = null;
        HttpURLConnection conn = null;
        try {
            conn = createURLConnection(request);
            // For Post and Upload the body was already written through getOutputStream, which
            // opens the connection itself, so this call then has no further effect.
            conn.connect();

            // pull request response from network
            Response<T> response = request.getResponse();

            // getResponseCode blocks until the status line arrives; getContentLength gives -1 when
            // the server sends no length.
            int httpCode = conn.getResponseCode();
            int contentLength = conn.getContentLength();
            response.setHttpCode(httpCode).setContentLength(contentLength);

            // Copy all response headers, joining multiple values with commas
            Map<String, List<String>> headerFields = conn.getHeaderFields();
            Set<Entry<String, List<String>>> entrySet = headerFields
                    .entrySet();
            // Example: a header with values ["a=1", "b=2"] is stored as "a=1,b=2"; a single value
            // is stored unchanged.
            for (Entry<String, List<String>> entry : entrySet) {
                String key = entry.getKey();
                List<String> values = entry.getValue();
                StringBuilder sb = new StringBuilder();
                for (int i = 0; i < values.size(); i++) {
                    sb.append(values.get(i));
                    if (i < values.size() - 1) {
                        sb.append(",");
                    }
                }
                response.putHeader(key, sb.toString());
            }

            // Auto-cache cookies response header
            String cookie = response.getHeader("Set-Cookie");
            // Saved before the status is checked, so a cookie sent with an error response is kept
            // as well.
            KukiConfig.saveCookie(cookie);

            String range = response.getHeader("Content-Range");
            Log.e("ssss", "range " + range + " HttpCode " + httpCode);// "bytes xxx-yyy/totalLength"
            // Marked active only once headers are copied, and set back to false in finally
            // whatever the outcome.
            request.setIsConnActived(true);

            // Example: with 500 bytes already on disk, createURLConnection sent "Range:
            // bytes=500-", and a server that honours it answers 206 with the remaining bytes for
            // the parser to append.
            if (httpCode == 200 || httpCode == 206) {
                // 200 is a normal response, 206 is a partial (resumed) transfer
                is = conn.getInputStream();
                request.getDataParser().readDataFromNetwork(is);
            }else if(httpCode == 416){
                // 416 The server cannot meet this request scope
                File diskFile = request.getSpecifyFile();
                // A 416 after a Range request is taken to mean the local file already holds the
                // whole resource, so it is parsed from disk and progress is reported as complete.
                if (diskFile != null && diskFile.exists() && diskFile.length() > 0) {
                    request.getDataParser().readDataFromDisk(diskFile);
                    HttpCallback<T> httpCallback = request.getHttpCallback();
                    if (httpCallback != null) {
                        httpCallback.onDownloadProgressUpdate(1.0f);// progress complete
                    }
                } else {
                    throw new KukiHttpException(
                            "File DownLoad File -> Error Range");
                }
            }
            else {
                throw new KukiHttpException("Connect Failure HTTP_CODE "
                        + httpCode);
            }
        } catch (IOException e) {
            e.printStackTrace();
            // KukiHttpException thrown inside the try is not an IOException, so it passes through
            // this catch unchanged.
            throw new KukiHttpException(e);
        } finally {
            // A failing close is only logged, so disconnect still runs after it.
            try {
                if (null != is) {
                    is.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
            if (null != conn) {
                conn.disconnect();
            }
            request.setIsConnActived(false);
        }
    }

    /**
     * Returns a connection that has not yet been read from, after storing it on the request so the
     * params code can reach its output stream; preStart fires before any body is written, and a
     * failure to open, write or set up the connection becomes a KukiHttpException.
     */
    protected HttpURLConnection createURLConnection(AbstractRequest<?> request)
            throws KukiHttpException {
        String url = request.getURL();
        HttpCallback<?> httpCallback = request.getHttpCallback();
        try {
            // A null, empty or whitespace-only URL is rejected before any connection is opened.
            if (url == null || url.trim().equals("")) {
                throw new KukiHttpException("URL IS Null");
            } else {
                url = EncodeURL(url);
                URL netUrl = new URL(url);
                HttpURLConnection conn = (HttpURLConnection) netUrl
                        .openConnection();
                request.setURLConnection(conn);
                RequestMethod method = request.getRequestMethod();
                // The verb must be set before connecting; method.value() supplies its string form.
                conn.setRequestMethod(method.value());
                conn.setConnectTimeout(CONN_TIME_OUT);
                conn.setReadTimeout(READ_TIME_OUT);

                // Defaults go first so the custom headers applied below replace any of them with
                // the same key, since setRequestProperty overwrites an earlier value.
                conn.setRequestProperty("connection", "Keep-Alive");
                conn.setRequestProperty("CharSet", "UTF-8");
                conn.setRequestProperty("Content-Type",
                        "application/x-www-form-urlencoded");

                // Set the custom head field
                HashMap<String, String> headers = null;
                if (request.getParams() != null) {
                    headers = request.getParams().getHeaders();
                    Set<Entry<String, String>> entrySet = headers
                            .entrySet();
                    for (Entry<String, String> head : entrySet) {
                        conn.setRequestProperty(head.getKey(), head.getValue());
                    }
                }

                // Automatically cache cookies
                if (request.isCookieSupport()
                        && (headers == null || !headers.containsKey("Cookie"))) {
                    // The stored cookie is added only when cookie support is on and the params did
                    // not already supply their own Cookie header.
                    conn.setRequestProperty("Cookie", KukiConfig.getCookie());
                }

                if (httpCallback != null) {// The start
                    httpCallback.preStart();
                }

                switch (method) {
                    case Post:
                    case Upload:
                        conn.setUseCaches(false);
                        conn.setDoInput(true);
                        conn.setDoOutput(true);

                        // Upload swaps the form Content-Type for multipart, using the same
                        // boundary text that multiFormText writes between parts.
                        if (method == RequestMethod.Upload) {
                            // file upload uses a multipart body
                            conn.setRequestProperty("Content-Type",
                                    "multipart/form-data; boundary="
                                            + KukiConfig.boundryText());
                            // Uploads require params to be present, since the length comes from
                            // them.
                            int length = request.getParams().contentLength();
                            conn.setRequestProperty("Content-Length", length
                                    + "");
                        }

                        // write the post parameter
                        if (request.getParams() != null
                                && request.getParams().paramsText() != null) {
                            // paramsBytes builds the body from the params according to the request
                            // method.
                            try {
                                OutputStream os = conn.getOutputStream();
                                try {
                                    os.write(request.getParams().paramsBytes());
                                    os.flush();
                                } finally {
                                    os.close();
                                }
                            } catch (IOException e) {
                                // The caller gets no connection to disconnect on failure.
                                conn.disconnect();
                                // Rethrown after disconnecting, then wrapped into
                                // KukiHttpException by the outer catch.
                                throw e;
                            }
                        }
                        break;
                    case Get:
                    case Download:
                        conn.setDoInput(true);
                        conn.setDoOutput(false);
                        if (method == RequestMethod.Download) {
                            /*
                             * Resume a download with the Range request header:
                             * "Range: bytes=xxx-" requests the file from offset
                             * xxx to its end. A server that supports ranges
                             * answers with "Accept-Ranges: bytes".
                             */

                            File diskFile = request.getSpecifyFile();
                            // Example: an existing 1024-byte file yields "Range: bytes=1024-"; a
                            // missing or empty file sends no Range header, so the whole resource
                            // is requested.
                            if (diskFile != null && diskFile.exists()) {
                                long dataLength = diskFile.length();// long type
                                if (dataLength != 0) {
                                    conn.setRequestProperty("Range", "bytes="
                                            + dataLength + "-");
                                }
                            }

                        }
                        break;

                    default:
                        break;
                }
                return conn;
            }
        } catch (MalformedURLException e) {
            e.printStackTrace();
            throw new KukiHttpException(e);
        } catch (IOException e) {
            e.printStackTrace();
            throw new KukiHttpException(e);
        }
    }

    protected static String EncodeURL(String url) {
        String realUrl = url;
        Matcher m = UrlPattern.matcher(url);
        while (m.find()) {
            String target = m.group();
            String encodeTarget = URLEncoder.encode(target);
            realUrl = realUrl.replaceAll(target, encodeTarget);
        }
        return realUrl;
    }
}
