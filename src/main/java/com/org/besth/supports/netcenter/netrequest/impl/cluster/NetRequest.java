/*
 * Sends GET or POST requests whose reply is read as text. get and post both wrap the URL, method
 * and optional params in a StringRequest and hand it, with the callback, to one shared KukiClient,
 * which runs it asynchronously. StringRequest supplies a StringParser, which reads either the
 * network stream or a cached file into a string in the params' charset. init must run before any
 * request, because it creates the client that send uses.
 */
package com.org.besth.supports.netcenter.netrequest.impl.cluster;

import android.content.Context;

import com.org.besth.supports.netcenter.netrequest.KukiClient;
import com.org.besth.supports.netcenter.netrequest.enums.RequestMethod;
import com.org.besth.supports.netcenter.netrequest.exception.KukiHttpException;
import com.org.besth.supports.netcenter.netrequest.interfaces.HttpCallback;
import com.org.besth.supports.netcenter.netrequest.params.AbstractParams;
import com.org.besth.supports.netcenter.netrequest.parser.AbstractParser;
import com.org.besth.supports.netcenter.netrequest.request.AbstractRequest;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Text requests (GET or POST) on the default client, run off the calling thread; the reply body
 * goes to the callback as a string.
 */
public class NetRequest {

    /**
     * Stays null until init runs; send uses it for every request.
     */
    private static KukiClient mClient;

    private NetRequest() {
    }

    /**
     * Runs KukiClient.init with the context before createDefault, and replaces any client from an
     * earlier call.
     */
    public static void init(Context context) {
        KukiClient.init(context);
        mClient = KukiClient.createDefault();
    }

    public static void get(String url, AbstractParams params, HttpCallback<String> callback) {
        send(url, RequestMethod.Get, params, callback);
    }

    public static void post(String url, AbstractParams params, HttpCallback<String> callback) {
        send(url, RequestMethod.Post, params, callback);
    }

    private static void send(String url, RequestMethod method, AbstractParams params,
                             HttpCallback<String> callback) {
        StringRequest request = new StringRequest(url, method);
        // Without params the request keeps none, and the parser then decodes the body as UTF-8.
        if (params != null) {
            request.setParams(params);
        }
        mClient.executeAsync(request, callback);
    }

    static class StringRequest extends AbstractRequest<String> {

        StringRequest(String url, RequestMethod method) {
            super(url, method);
        }

        @Override
        public StringParser createDataParser() {
            return new StringParser();
        }
    }

    /**
     * Reads the body in the params' charset (UTF-8 without params).
     */
    static class StringParser extends AbstractParser<String> {

        @Override
        protected String readDataFromStream(InputStream is) throws KukiHttpException {
            try {
                ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                byte[] buffer = new byte[1024];
                int readLength;
                // Collects the whole body in 1024-byte chunks before decoding it, so a multi-byte
                // character split across two chunks is still decoded whole.
                while ((readLength = is.read(buffer)) != -1) {
                    bytes.write(buffer, 0, readLength);
                }
                AbstractParams params = getRequest().getParams();
                // The charset comes from the params' CharSet header, not Content-Type, so a
                // JsonParams request with no CharSet header decodes as UTF-8. An unknown charset
                // name throws UnsupportedEncodingException, an IOException, which ends up as a
                // KukiHttpException.
                return bytes.toString(params != null ? params.getCharSet() : "UTF-8");
            } catch (IOException e) {
                throw new KukiHttpException(e);
            }
        }

        @Override
        protected String readDataFromFile(File file) throws KukiHttpException {
            try {
                InputStream is = new FileInputStream(file);
                try {
                    // Reuses the stream path, so a cached body decodes exactly like a fresh one;
                    // the file is closed even when reading fails.
                    return readDataFromStream(is);
                } finally {
                    is.close();
                }
            } catch (IOException e) {
                throw new KukiHttpException(e);
            }
        }
    }
}
