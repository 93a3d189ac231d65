/*
 * Runs the request library's JSON, form and download clients against a MockWebServer and records
 * each callback as a pipe-joined line ending in whether it ran on the main looper. The await
 * helper alternates short sleeps with advancing Robolectric's main looper, because replies arrive
 * over the network while the callbacks run on the looper. Queued responses are used one per
 * request in order, and the recorded requests show method, path, headers and body. The download
 * tests install a dispatcher that answers HEAD with the size and each ranged GET with a 206 slice.
 */
package com.garnelin.request;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.garnelin.request.interfaces.IDownloadCallback;
import com.garnelin.request.interfaces.IRequestCallback;
import com.garnelin.request.models.RequestCode;
import com.garnelin.request.request.DownloadRequest;
import com.garnelin.request.request.FormRequest;
import com.garnelin.request.request.JsonPathRequest;
import com.garnelin.request.request.JsonUrlRequest;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import okhttp3.mockwebserver.SocketPolicy;
import okio.Buffer;

@RunWith(RobolectricTestRunner.class)
public class RequestTest {

    /**
     * A new server for each test instance; tearDown shuts it down.
     */
    private final MockWebServer server = new MockWebServer();
    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * Lines such as Success|ok|{"a":1}|true: code, message, data when there is any, and whether
     * the callback ran on the main looper.
     */
    private final List<String> results = new ArrayList<>();

    private final IRequestCallback callback = new IRequestCallback() {
        @Override
        public void onSuccess(RequestCode code, String message, String data) {
            results.add(code + "|" + message + "|" + data + "|" + (Looper.myLooper() == Looper.getMainLooper()));
        }

        @Override
        public void onFailed(RequestCode code, String message) {
            results.add(code + "|" + message + "|" + (Looper.myLooper() == Looper.getMainLooper()));
        }
    };

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    /**
     * Checks up to 500 times, each time sleeping 10 ms and advancing the main looper by 10 ms, so
     * it gives up after about five seconds and then fails the assertion.
     */
    private static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
        }
        assertTrue(done.getAsBoolean());
    }

    /**
     * Waits for a result and removes the oldest, so results are consumed in the order the
     * callbacks ran.
     */
    private String nextResult() throws InterruptedException {
        await(() -> !results.isEmpty());
        return results.remove(0);
    }

    @Test
    public void jsonByUrlMapsCodesAndErrors() throws Exception {
        // The three answers are used in turn: a code 1 success, a code 0 business failure and an
        // HTTP 500.
        server.enqueue(new MockResponse().setBody("{\"code\":1,\"message\":\"ok\",\"data\":{\"a\":1}}"));
        server.enqueue(new MockResponse().setBody("{\"code\":0,\"message\":\"签名错误\",\"data\":{}}"));
        server.enqueue(new MockResponse().setStatus("HTTP/1.1 500 ").setBody("oops"));
        JsonUrlRequest request = JsonUrlRequest.getInstance();
        request.init(context, server.url("/").toString());

        request.request(server.url("/usinit/1/2/0").toString(), "{\"k\":\"v\"}", Collections.singletonMap("AUTH6KW", "sign"), callback);
        // data is passed on as raw JSON text, not parsed.
        assertEquals("Success|ok|{\"a\":1}|true", nextResult());
        // takeRequest gives the first request the server recorded, the one just answered.
        RecordedRequest recorded = server.takeRequest();
        assertEquals("POST", recorded.getMethod());
        assertEquals("/usinit/1/2/0", recorded.getPath());
        assertEquals("sign", recorded.getHeader("AUTH6KW"));
        assertEquals("{\"k\":\"v\"}", recorded.getBody().readUtf8());

        request.request(server.url("/x").toString(), "{}", Collections.emptyMap(), callback);
        // A code 0 reply fails with the server's own message.
        assertEquals("Failed|签名错误|true", nextResult());

        request.request(server.url("/x").toString(), "{}", Collections.emptyMap(), callback);
        // A 500 status fails with a message built from the status code in brackets and a fixed
        // server error text.
        assertEquals("Failed|[500][服务器内部错误]|true", nextResult());

        // a connection lost while the answer is read fails the call; the POST is not sent again
        server.enqueue(new MockResponse().setBody("{\"code\":1,\"message\":\"ok\",\"data\":{}}").setSocketPolicy(SocketPolicy.DISCONNECT_DURING_RESPONSE_BODY));
        server.enqueue(new MockResponse().setBody("{\"code\":1,\"message\":\"ok\",\"data\":{}}"));
        request.request(server.url("/uspay").toString(), "{}", Collections.emptyMap(), callback);
        assertTrue(nextResult().startsWith("Failed|"));
        // Three earlier requests plus one try at /uspay make 4, so the second queued success was
        // never asked for.
        assertEquals(4, server.getRequestCount());
    }

    @Test
    public void jsonByPathPostsUnderTheBaseUrl() throws Exception {
        server.enqueue(new MockResponse().setBody("{\"code\":1,\"message\":\"ok\",\"data\":[1,2]}"));
        JsonPathRequest request = JsonPathRequest.getInstance();
        // The base URL ends in a slash and the path starts without one, so they join to
        // /api/v1/user/info.
        request.init(context, server.url("/api/").toString());

        request.request("v1/user/info", "{}", Collections.emptyMap(), callback);
        assertEquals("Success|ok|[1,2]|true", nextResult());
        assertEquals("/api/v1/user/info", server.takeRequest().getPath());
    }

    @Test
    public void formPostsFieldsAndReadsTheStateReply() throws Exception {
        // This reply nests code and message inside state, unlike the flat JSON replies above.
        server.enqueue(new MockResponse().setBody("{\"state\":{\"code\":1,\"message\":\"ok\"},\"data\":{\"id\":7}}"));
        FormRequest request = FormRequest.getInstance();
        request.init(context, server.url("/").toString());

        request.request(server.url("/form").toString(), Map.of("name", "张三"), Collections.emptyMap(), callback);
        assertEquals("Success|ok|{\"id\":7}|true", nextResult());
        RecordedRequest recorded = server.takeRequest();
        assertTrue(recorded.getHeader("Content-Type").startsWith("application/x-www-form-urlencoded"));
        // The two Chinese characters go out as their six UTF-8 bytes, percent-encoded.
        assertEquals("name=%E5%BC%A0%E4%B8%89", recorded.getBody().readUtf8());
    }

    /** Serves the file's size to HEAD and the asked range to the download request, as 206. */
    private void serveFile(byte[] file) {
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                if ("HEAD".equals(request.getMethod())) {
                    return new MockResponse().setHeader("Content-Length", file.length);
                }
                // Expects a Range header of the form bytes=from-to with both ends given; every
                // non-HEAD request must carry one.
                String[] range = request.getHeader("Range").substring("bytes=".length()).split("-");
                int from = Integer.parseInt(range[0]);
                // to is clamped to the last byte: for a 20000-byte file and bytes=7000-99999 it
                // becomes 19999, so 13000 bytes go out with Content-Range bytes 7000-19999/20000.
                int to = Math.min(Integer.parseInt(range[1]), file.length - 1);
                return new MockResponse().setResponseCode(206)
                        .setHeader("Content-Range", "bytes " + from + "-" + to + "/" + file.length)
                        .setBody(new Buffer().write(file, from, to - from + 1));
            }
        });
    }

    private List<String> download(String url, File target) throws Exception {
        List<String> events = Collections.synchronizedList(new ArrayList<>());
        // Latest bytesRead and contentLength from onProgress, read back when the download
        // completes.
        long[] lastProgress = new long[2];
        DownloadRequest.getInstance().init(context, server.url("/").toString());
        DownloadRequest.getInstance().download(url, target.getPath(), new IDownloadCallback() {
            @Override
            public void onDownloadStart() {
                events.add("start");
            }

            @Override
            public void onProgress(long bytesRead, long contentLength) {
                lastProgress[0] = bytesRead;
                lastProgress[1] = contentLength;
            }

            @Override
            public void onDownloadComplete() {
                events.add("complete " + lastProgress[0] + "/" + lastProgress[1]);
            }

            @Override
            public void onDownloadError(String message) {
                events.add("error " + message);
            }
        });
        // Two events means start plus one ending event, complete or error, so the wait ends there.
        await(() -> events.size() == 2);
        return events;
    }

    @Test
    public void downloadWithProgressAndResume() throws Exception {
        // Each byte follows i*31, so a slice written at the wrong offset would not match.
        byte[] file = new byte[20000];
        for (int i = 0; i < file.length; i++) {
            file[i] = (byte) (i * 31);
        }
        serveFile(file);
        String url = server.url("/game/update.apk").toString();

        File fresh = new File(context.getCacheDir(), "fresh.apk");
        // A fresh file reports 20000 of 20000 bytes.
        assertEquals(List.of("start", "complete 20000/20000"), download(url, fresh));
        assertArrayEquals(file, Files.readAllBytes(fresh.toPath()));

        File partial = new File(context.getCacheDir(), "partial.apk");
        // The first 7000 bytes are already on disk.
        Files.write(partial.toPath(), java.util.Arrays.copyOf(file, 7000));
        // Progress counts only the remaining 13000 bytes, and the file still ends up whole.
        assertEquals(List.of("start", "complete 13000/13000"), download(url, partial));
        assertArrayEquals(file, Files.readAllBytes(partial.toPath()));
    }
}
