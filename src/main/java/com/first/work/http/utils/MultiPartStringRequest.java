/*
 * Builds a multipart/form-data body from two name-to-value maps and returns the server reply as
 * text. Callers fill the maps through addStringUpload and addFileUpload before the request is
 * sent. getBody writes every text part first, then every file part, then the closing boundary.
 * getBodyContentType announces the same boundary string. parseNetworkResponse decodes the reply
 * bytes with the charset from its headers, and deliverResponse passes the string to the listener
 * given in the constructor.
 */
package com.first.work.http.utils;

import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

/**
 * A multipart/form-data request: the string uploads as text parts, then the file uploads as file
 * parts; the reply is handed on as text.
 */
public class MultiPartStringRequest extends Request<String> implements MultiPartRequest {

    /**
     * Marks every part in the body, so this text must not occur inside any uploaded value or file.
     */
    private static final String BOUNDARY = "----MultiPartStringRequestBoundary7d4a6d158c9";

    private final Response.Listener<String> mListener;
    /**
     * Both maps are HashMaps, so the parts within each group come out in no fixed order.
     */
    private Map<String, String> mStringUploads = new HashMap<String, String>();
    private Map<String, File> mFileUploads = new HashMap<String, File>();

    public MultiPartStringRequest(int method, String url, Response.Listener<String> listener,
                                  Response.ErrorListener errorListener) {
        super(method, url, errorListener);
        mListener = listener;
    }

    @Override
    public Map<String, File> getFileUploads() {
        return mFileUploads;
    }

    @Override
    public Map<String, String> getStringUploads() {
        return mStringUploads;
    }

    @Override
    public void addStringUpload(String param, String content) {
        // Putting a name a second time replaces the earlier value, so each name gives at most one
        // part.
        mStringUploads.put(param, content);
    }

    @Override
    public void addFileUpload(String param, File file) {
        mFileUploads.put(param, file);
    }

    @Override
    public String getBodyContentType() {
        // The boundary here and the one written in getBody come from the same constant, so the
        // server can split the parts.
        return "multipart/form-data; boundary=" + BOUNDARY;
    }

    @Override
    public byte[] getBody() {
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        try {
            if (getStringUploads() != null) {
                for (Map.Entry<String, String> entry : getStringUploads().entrySet()) {
                    // Each text part is the boundary line, a Content-Disposition header, a blank
                    // line and then the value as UTF-8, ending in CRLF.
                    write(body, "--" + BOUNDARY + "\r\nContent-Disposition: form-data; name=\""
                            + entry.getKey() + "\"\r\n\r\n" + entry.getValue() + "\r\n");
                }
            }
            if (getFileUploads() != null) {
                for (Map.Entry<String, File> entry : getFileUploads().entrySet()) {
                    File file = entry.getValue();
                    write(body, "--" + BOUNDARY + "\r\nContent-Disposition: form-data; name=\""
                            + entry.getKey() + "\"; filename=\"" + file.getName()
                            + "\"\r\nContent-Type: application/octet-stream\r\n\r\n");
                    // The whole file is copied into the in-memory body, so large files enlarge the
                    // request body by their full size.
                    InputStream in = new FileInputStream(file);
                    try {
                        byte[] buffer = new byte[1024];
                        int n;
                        while ((n = in.read(buffer)) != -1) {
                            body.write(buffer, 0, n);
                        }
                    } finally {
                        // Closing in finally frees the file handle even when a read fails part
                        // way.
                        in.close();
                    }
                    // This CRLF ends the file's bytes before the next boundary line.
                    write(body, "\r\n");
                }
            }
            // The closing boundary has two trailing dashes; it is written even when both maps are
            // empty.
            write(body, "--" + BOUNDARY + "--\r\n");
        } catch (IOException e) {
            // Any read failure, such as a missing file, leaves getBody as a RuntimeException.
            throw new RuntimeException(e);
        }
        return body.toByteArray();
    }

    private static void write(ByteArrayOutputStream out, String text) throws UnsupportedEncodingException {
        byte[] bytes = text.getBytes("UTF-8");
        out.write(bytes, 0, bytes.length);
    }

    @Override
    protected Response<String> parseNetworkResponse(NetworkResponse response) {
        String parsed;
        try {
            // Bytes are decoded with the charset named in the reply's headers.
            parsed = new String(response.data, HttpHeaderParser.parseCharset(response.headers));
        } catch (UnsupportedEncodingException e) {
            // If that charset is not supported, decoding falls back to the platform default.
            parsed = new String(response.data);
        }
        return Response.success(parsed, HttpHeaderParser.parseCacheHeaders(response));
    }

    @Override
    protected void deliverResponse(String response) {
        mListener.onResponse(response);
    }
}
