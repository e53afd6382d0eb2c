/*
 * Tests KukiClient's file download and resume against an HttpServer on a loopback port. setUp
 * fills a 5000-byte array with a fixed pattern and serves it. A "Range: bytes=N-" header gets a
 * 206 and only the bytes from N on. Recorder captures the HttpCallback events, and
 * idleUntilFinished keeps running the main looper until onFinish is seen, so callbacks posted to
 * the main thread are delivered. The test downloads the whole file, cuts it to 2000 bytes and
 * downloads again, checking the Range sent, the file content and the final progress.
 */
package com.org.besth.supports.netcenter.netrequest;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.org.besth.supports.netcenter.netrequest.enums.RequestMethod;
import com.org.besth.supports.netcenter.netrequest.interfaces.HttpCallback;
import com.org.besth.supports.netcenter.netrequest.request.FileRequest;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class KukiClientDownloadTest {

    private final byte[] apk = new byte[5000];
    /**
     * Holds the Range header of the most recent request, or null when none was sent, so the test
     * can tell whether a download resumed.
     */
    private final AtomicReference<String> range = new AtomicReference<String>();
    private HttpServer server;
    private String url;

    /** Serves the file, or its rest (206) for a "Range: bytes=N-" request. */
    @Before
    public void startServer() throws Exception {
        for (int i = 0; i < apk.length; i++) {
            // i*7 cast to a byte changes from one byte to the next, so any offset error shows up
            // in the array comparison.
            apk[i] = (byte) (i * 7);
        }
        // Port 0 lets the system pick a free port, and the URL is built from the bound port once
        // the server has started.
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/apk/candy.apk", exchange -> {
            String header = exchange.getRequestHeaders().getFirst("Range");
            range.set(header);
            // Every non-digit is stripped, so "bytes=2000-" parses to 2000. A missing header means
            // starting from 0.
            int from = header == null ? 0 : Integer.parseInt(header.replaceAll("\\D", ""));
            if (from > 0) {
                exchange.getResponseHeaders().set("Content-Range", "bytes " + from + "-" + (apk.length - 1) + "/" + apk.length);
            }
            // The length sent is the bytes remaining, for example 5000 − 2000 = 3000 for the
            // resume.
            exchange.sendResponseHeaders(from > 0 ? 206 : 200, apk.length - from);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(apk, from, apk.length - from);
            }
        });
        server.start();
        url = "http://127.0.0.1:" + server.getAddress().getPort() + "/apk/candy.apk";
    }

    @After
    public void stopServer() {
        server.stop(0);
    }

    /** Records the callback's events as DownloadDialog and UpdateManager receive them. */
    static class Recorder extends HttpCallback<File> {
        final AtomicReference<File> file = new AtomicReference<File>();
        final AtomicReference<String> error = new AtomicReference<String>();
        volatile boolean started;
        volatile boolean finished;
        /**
         * The last progress value reported; the test expects 1 once the download is done.
         */
        volatile float progress;

        @Override
        public void preStart() {
            started = true;
        }

        @Override
        public void onDownloadProgressUpdate(float progressValue) {
            progress = progressValue;
        }

        @Override
        public void onSuccess(File data) {
            file.set(data);
        }

        @Override
        public void onFailure(String errorMsg) {
            error.set(errorMsg);
        }

        @Override
        public void onFinish() {
            finished = true;
        }
    }

    private static void idleUntilFinished(Recorder recorder) throws InterruptedException {
        // Gives up after 20 seconds, so a download that never finishes fails the assertions
        // instead of hanging the test.
        long end = System.currentTimeMillis() + 20000;
        while (!recorder.finished && System.currentTimeMillis() < end) {
            // Runs the main looper's queued tasks, then sleeps briefly while the download
            // continues on its own thread.
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    /** As CandyDownloader.download(url, file, callback): a whole download, then resuming a partial file. */
    @Test
    public void downloadsAndResumesIntoTheGivenFile() throws Exception {
        KukiClient.init(RuntimeEnvironment.getApplication());
        KukiClient client = KukiClient.createWithPoolsize(3);
        // The same target file serves both downloads, so the second one finds the partial file.
        File target = new File(RuntimeEnvironment.getApplication().getFilesDir(), "download/candy.apk");

        Recorder whole = new Recorder();
        client.executeAsync(new FileRequest(url, target, RequestMethod.Download), whole);
        idleUntilFinished(whole);
        assertNull(whole.error.get());
        assertTrue(whole.started);
        assertEquals(target, whole.file.get());
        assertArrayEquals(apk, Files.readAllBytes(target.toPath()));
        // Progress ends at exactly 1 for a full download.
        assertEquals(1f, whole.progress, 0f);
        // The first download sends no Range header.
        assertNull(range.get());

        // Cutting the file to its first 2000 bytes makes the second request a resume.
        Files.write(target.toPath(), Arrays.copyOf(apk, 2000));
        Recorder resumed = new Recorder();
        client.executeAsync(new FileRequest(url, target, RequestMethod.Download), resumed);
        idleUntilFinished(resumed);
        assertNull(resumed.error.get());
        // The client asks for the rest, starting at the partial file's length.
        assertEquals("bytes=2000-", range.get());
        // The appended bytes make the file whole again, byte for byte.
        assertArrayEquals(apk, Files.readAllBytes(target.toPath()));
        assertEquals(1f, resumed.progress, 0f);
    }
}
