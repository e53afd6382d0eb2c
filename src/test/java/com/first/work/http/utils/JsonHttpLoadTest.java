/*
 * Tests JsonHttpLoad.jsonObjectLoad against a JDK HttpServer on a free loopback port. The handler
 * records the request's Content-Type, parses the posted body as JSON and echoes its "mobile" with
 * errcode 0. It answers 500 on "/broken", and 400 with no body when the body lacks "mobile". Each
 * call gets a callback that stores the onSuccess text in one AtomicReference and the onFaile text
 * in another. The test then idles the main looper until either is set, since the replies reach the
 * callback through that looper. Both the JSONObject form and the Map form of the call are covered.
 */
package com.first.work.http.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.first.work.common.utils.JsonUtils;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.atomic.AtomicReference;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class JsonHttpLoadTest {

    private HttpServer server;
    /**
     * Written on the server's handler thread and read on the test thread, so it is held in an
     * atomic reference.
     */
    private final AtomicReference<String> contentType = new AtomicReference<String>();
    private String base;

    /** Answers as the app's server does: errcode 0 and the posted mobile, or 500 for "/broken". */
    @Before
    public void startServer() throws Exception {
        // Port 0 lets the system pick a free port, and backlog 0 takes the default. base is built
        // from the port actually bound, so runs never clash on a fixed port.
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", exchange -> {
            contentType.set(exchange.getRequestHeaders().getFirst("Content-Type"));
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            try (InputStream in = exchange.getRequestBody()) {
                in.transferTo(body);
            }
            // The status is chosen before the body is parsed. "/broken" therefore still gets the
            // echo body, but with 500; a parse failure overrides either status with 400.
            int code = exchange.getRequestURI().getPath().equals("/broken") ? 500 : 200;
            byte[] reply;
            try {
                String mobile = new JSONObject(body.toString(StandardCharsets.UTF_8)).getString("mobile");
                // For example, a body of {"mobile":"X"} gives the reply
                // {"errcode":0,"errmsg":"","mobile":"X"}.
                reply = ("{\"errcode\":0,\"errmsg\":\"\",\"mobile\":\"" + mobile + "\"}").getBytes(StandardCharsets.UTF_8);
            } catch (Exception e) {
                code = 400;
                reply = new byte[0];
            }
            exchange.getResponseHeaders().set("Content-Type", "application/json; charset=UTF-8");
            // For sendResponseHeaders, -1 means no body at all, so the 400 reply is sent empty.
            // Other replies declare their exact byte length.
            exchange.sendResponseHeaders(code, reply.length == 0 ? -1 : reply.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(reply);
            }
        });
        server.start();
        base = "http://127.0.0.1:" + server.getAddress().getPort();
    }

    @After
    public void stopServer() {
        server.stop(0);
    }

    private static void idleUntilSet(AtomicReference<?>... refs) throws InterruptedException {
        // Waits at most 20 s of wall time, idling the main looper every 20 ms. It returns as soon
        // as any reference is set, and on timeout it returns quietly, leaving the asserts to
        // report.
        long end = System.currentTimeMillis() + 20000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            for (AtomicReference<?> ref : refs) {
                if (ref.get() != null) {
                    return;
                }
            }
            Thread.sleep(20);
        }
    }

    private static HttpCallBack callback(AtomicReference<String> success, AtomicReference<String> failure) {
        return new HttpCallBack() {
            @Override
            public void onSuccess(String res) {
                success.set(res);
            }

            // Records nothing. A call that ends here or in onOverTime leaves both references null,
            // so idleUntilSet runs its full 20 s.
            @Override
            public void onError(String err) {
            }

            @Override
            public void onFaile(String msg) {
                // A null message is stored as "". A failure without text still counts as set for
                // idleUntilSet and for assertNotNull.
                failure.set(msg == null ? "" : msg);
            }

            @Override
            public void onOverTime() {
            }
        };
    }

    /** As the login screen posts its JSON and reads errcode from the reply; a server error reaches onFaile. */
    @Test
    public void postsJsonAndHandsReplyToCallback() throws Exception {
        AtomicReference<String> success = new AtomicReference<String>();
        AtomicReference<String> failure = new AtomicReference<String>();
        JSONObject params = new JSONObject();
        params.put("mobile", "13800138000");
        JsonHttpLoad.jsonObjectLoad(RuntimeEnvironment.getApplication(), base + "/login", params, callback(success, failure));
        idleUntilSet(success, failure);

        assertNull(failure.get());
        assertNotNull(success.get());
        assertEquals("0", JsonUtils.parseJsonBykey(success.get(), "errcode"));
        assertEquals("13800138000", JsonUtils.parseJsonBykey(success.get(), "mobile"));
        // The header the server recorded must be exactly the one JsonHttpLoad sent with the post.
        assertEquals("application/json; charset=UTF-8", contentType.get());

        AtomicReference<String> success2 = new AtomicReference<String>();
        AtomicReference<String> failure2 = new AtomicReference<String>();
        // Same parameters, but the 500 status must reach onFaile and not onSuccess, even though
        // that reply's body parses.
        JsonHttpLoad.jsonObjectLoad(RuntimeEnvironment.getApplication(), base + "/broken", params, callback(success2, failure2));
        idleUntilSet(success2, failure2);
        assertNull(success2.get());
        assertNotNull(failure2.get());
    }

    /** The map form sends its parameters too, as the JSON form does. */
    @Test
    public void postsTheParametersOfAMap() throws Exception {
        AtomicReference<String> success = new AtomicReference<String>();
        AtomicReference<String> failure = new AtomicReference<String>();
        // A one-entry map. The server can only echo "mobile" if the map's entries are written into
        // the JSON body.
        JsonHttpLoad.jsonObjectLoad(RuntimeEnvironment.getApplication(), base + "/login",
                java.util.Collections.singletonMap("mobile", "13800138001"), callback(success, failure));
        idleUntilSet(success, failure);
        assertNull(failure.get());
        assertEquals("13800138001", JsonUtils.parseJsonBykey(success.get(), "mobile"));
    }
}
