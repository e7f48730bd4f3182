/*
 * Checks the SdkFacade request builders against a MockWebServer whose /api/ path is the base url,
 * so each relative path resolves beneath it. Terminal calls such as json(), stringResult() and
 * jsonArray() return an HttpResponse directly, while the set...Callback and set...Handler methods
 * report through a RequestCallback that Recorder captures and await() waits on. Shared headers and
 * params sit in maps reached through getHeaders and getParams, so tearDown clears them to keep
 * tests independent. Tests cover methods and bodies, callback order, error and empty bodies,
 * multipart and raw posts, shared headers and params, cancellation, file downloads and DNS
 * fallback.
 */
package com.ss.union.game.sdk.facade;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.ss.union.game.sdk.core.net.api.http.model.FileParam;
import com.ss.union.game.sdk.core.net.api.http.model.HttpResponse;
import com.ss.union.game.sdk.net.builder.BaseRequest;
import com.ss.union.game.sdk.net.builder.DownloadRequest;
import com.ss.union.game.sdk.net.builder.RequestCallback;
import com.ss.union.game.sdk.net.dns.CustomDns;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.net.InetAddress;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

@RunWith(RobolectricTestRunner.class)
public class SdkFacadeTest {
    private final MockWebServer server = new MockWebServer();

    @Before
    public void setUp() throws Exception {
        server.start();
        // The trailing slash matters: "items" resolves to /api/items, while a base ending in /api
        // would have its last segment replaced.
        SdkFacade.init(RuntimeEnvironment.getApplication(), server.url("/api/").toString());
    }

    @After
    public void tearDown() throws Exception {
        SdkFacade.getHeaders().clear();
        SdkFacade.getParams().clear();
        server.shutdown();
    }

    /** Records each event a request callback hears, in order. */
    static class Recorder<T, R extends BaseRequest> extends RequestCallback<T, R> {
        /**
         * Each lifecycle event in arrival order, compared as a joined string by the tests.
         */
        final List<String> events = new ArrayList<>();
        /**
         * Set by either onSuccess or onError, so it holds the outcome whichever way the request
         * ended.
         */
        HttpResponse<T, R> response;

        @Override
        public void onStart(R request) {
            events.add("start");
        }

        @Override
        public void onProgress(R request, float progress, float current, float total) {
            // Progress may fire many times; keeping only the first keeps the order string stable
            // whatever the body size.
            if (!events.contains("progress")) events.add("progress");
        }

        @Override
        public void onSuccess(R request, HttpResponse<T, R> response) {
            events.add("success");
            this.response = response;
        }

        @Override
        public void onError(R request, HttpResponse<T, R> response) {
            events.add("error");
            this.response = response;
        }

        @Override
        public void onEnd(R request) {
            events.add("end");
        }

        /**
         * Polls for up to 5 seconds for the end event, sleeping 10 ms and draining the main looper
         * each round so callbacks posted there run.
         */
        Recorder<T, R> await() throws InterruptedException {
            long deadline = System.currentTimeMillis() + 5000;
            while (!events.contains("end")) {
                if (System.currentTimeMillis() > deadline) fail("no end: " + events);
                Thread.sleep(10);
                shadowOf(Looper.getMainLooper()).idle();
            }
            return this;
        }
    }

    @Test
    public void eachKindOfRequestRunsSynchronouslyAgainstTheBaseUrl() throws Exception {
        server.enqueue(new MockResponse().setBody("{\"a\":1}").addHeader("X-Id", "7"));
        HttpResponse<JSONObject, ?> get = SdkFacade.get("items").addHeader("H", "v")
                .addUrlParam("q", "1").setReadTimeout(5).json();
        assertEquals(1, get.result.getInt("a"));
        // Header lookup ignores case, so X-Id is read back as x-id.
        assertEquals("7", get.header("x-id"));
        RecordedRequest request = server.takeRequest();
        // The url param becomes the query string; only the protocol suffix is stripped before
        // comparing.
        assertEquals("GET /api/items?q=1", request.getRequestLine().replace(" HTTP/1.1", ""));
        assertEquals("v", request.getHeader("H"));

        server.enqueue(new MockResponse());
        // A HEAD response has no body, so this succeeds only because a null result is allowed.
        assertTrue(SdkFacade.head("h").setAllowResponseNull(true).stringResult().isSuccess());
        assertEquals("HEAD", server.takeRequest().getMethod());

        server.enqueue(new MockResponse().setBody("traced"));
        assertEquals("traced", SdkFacade.trace("t").stringResult().result);
        assertEquals("TRACE", server.takeRequest().getMethod());

        server.enqueue(new MockResponse().setBody("[1,2]"));
        assertEquals(2, SdkFacade.post("p").putString("name", "x").putInt("n", 3).jsonArray().result.length());
        request = server.takeRequest();
        assertEquals("POST", request.getMethod());
        // Form params are url-encoded in the order they were put.
        assertEquals("name=x&n=3", request.getBody().readUtf8());
    }

    @Test
    public void callbacksHearStartProgressSuccessAndEnd() throws Exception {
        server.enqueue(new MockResponse().setBody("{\"ok\":true}"));
        Recorder<JSONObject, com.ss.union.game.sdk.net.builder.GetRequest> json = new Recorder<>();
        SdkFacade.get("j").setJsonCallback(json);
        // A successful call reports start, then progress, then success, and always ends with end.
        assertEquals("[start, progress, success, end]", json.await().events.toString());
        assertTrue(json.response.result.getBoolean("ok"));

        server.enqueue(new MockResponse().setBody("{\"ok\":true}"));
        Recorder<JSONObject, com.ss.union.game.sdk.net.builder.PostRequest> handler = new Recorder<>();
        SdkFacade.post("j").setJsonHandler(handler);
        assertEquals("[start, progress, success, end]", handler.await().events.toString());

        server.enqueue(new MockResponse().setBody("body"));
        Recorder<com.ss.union.game.sdk.core.net.api.http.model.HttpResult, com.ss.union.game.sdk.net.builder.HeadRequest>
                raw = new Recorder<>();
        // The response callback receives the raw result with its status code.
        SdkFacade.head("r").setResponseCallback(raw);
        raw.await();
        assertEquals(200, raw.response.code);
        // The raw result is closed once its code has been read.
        raw.response.result.close();
    }

    @Test
    public void httpErrorsEmptyAndBadBodiesFail() throws Exception {
        server.enqueue(new MockResponse().setResponseCode(404).setBody("missing"));
        Recorder<String, com.ss.union.game.sdk.net.builder.TraceRequest> string = new Recorder<>();
        SdkFacade.trace("x").setStringCallback(string);
        // A 404 still runs the full cycle but calls onError, with code and body kept on the
        // response.
        assertEquals("[start, progress, error, end]", string.await().events.toString());
        assertEquals(404, string.response.code);
        assertEquals("missing", string.response.body);

        server.enqueue(new MockResponse());
        // An empty body fails json() by default.
        assertFalse(SdkFacade.get("e").json().isSuccess());
        server.enqueue(new MockResponse());
        HttpResponse<JSONObject, ?> allowed = SdkFacade.get("e").setAllowResponseNull(true).json();
        // With null responses allowed, the same empty body succeeds with a null result.
        assertTrue(allowed.isSuccess());
        assertNull(allowed.result);
        server.enqueue(new MockResponse().setBody("not json"));
        // A body that is not JSON makes json() fail.
        assertFalse(SdkFacade.post("e").json().isSuccess());
    }

    @Test
    public void postSendsFilesAndRawBodies() throws Exception {
        File file = File.createTempFile("upload", ".png");
        Files.write(file.toPath(), new byte[]{1, 2, 3});
        server.enqueue(new MockResponse().setBody("ok"));
        // Adding a file turns the post into multipart: the string param becomes its own part
        // beside a file part carrying its file name and content type.
        SdkFacade.post("f").putString("k", "v")
                .putFile("pic", file, FileParam.ContentType.parse("image/png")).stringResult();
        String multipart = server.takeRequest().getBody().readUtf8();
        assertTrue(multipart, multipart.contains("name=\"k\"") && multipart.contains("filename=\"" + file.getName() + "\"")
                && multipart.contains("Content-Type: image/png"));

        server.enqueue(new MockResponse().setBody("ok"));
        // With a raw bytes body, string params move into the query string instead.
        SdkFacade.post("b").putString("k", "v").bytesBody(new byte[]{9, 8}, FileParam.ContentType.parse("application/x-test"))
                .stringResult();
        RecordedRequest request = server.takeRequest();
        // The param moved to the query, giving /api/b?k=v, while the body is exactly the given
        // bytes with the given content type.
        assertEquals("/api/b?k=v", request.getPath());
        assertEquals("application/x-test", request.getHeader("Content-Type"));
        assertArrayEquals(new byte[]{9, 8}, request.getBody().readByteArray());
    }

    @Test
    public void sharedHeadersAndParamsFollowEachRequestsFlags() throws Exception {
        SdkFacade.putHeader("X-Shared", "h");
        SdkFacade.putParam("shared", "p");
        server.enqueue(new MockResponse().setBody("1"));
        server.enqueue(new MockResponse().setBody("2"));
        // GET adds the shared header and appends the shared param to the query.
        SdkFacade.get("on").stringResult();
        // Turning both flags off drops the shared header and param for this request alone.
        SdkFacade.post("off").setCommonHeaderEnabled(false).setCommonParamEnabled(false).stringResult();
        RecordedRequest on = server.takeRequest();
        RecordedRequest off = server.takeRequest();
        assertEquals("h", on.getHeader("X-Shared"));
        assertEquals("/api/on?shared=p", on.getPath());
        assertNull(off.getHeader("X-Shared"));
        assertEquals("/api/off", off.getPath());

        // Removing the header affects only requests built afterwards.
        SdkFacade.removeHeader("X-Shared");
        server.enqueue(new MockResponse().setBody("3"));
        SdkFacade.get("removed").stringResult();
        assertNull(server.takeRequest().getHeader("X-Shared"));
    }

    @Test
    public void resetCancelsRunningRequests() throws Exception {
        // Delaying the headers by 3 seconds keeps the call in flight long enough to cancel.
        server.enqueue(new MockResponse().setBody("late").setHeadersDelay(3, TimeUnit.SECONDS));
        Recorder<String, com.ss.union.game.sdk.net.builder.GetRequest> slow = new Recorder<>();
        SdkFacade.get("slow").setStringCallback(slow);
        // takeRequest blocks until the server has the request, so cancelAll runs while the call is
        // still open.
        server.takeRequest();
        SdkFacade.cancelAll();
        // A cancelled call skips progress and success: start, error, end.
        assertEquals("[start, error, end]", slow.await().events.toString());
    }

    @Test
    public void downloadsWriteTheBodyIntoAFile() throws Exception {
        File target = File.createTempFile("download", ".bin");
        server.enqueue(new MockResponse().setBody("payload"));
        Recorder<File, DownloadRequest> download = new Recorder<>();
        // downloadTo writes the body into target and reports the file as the callback's result.
        SdkFacade.download("file").downloadTo(target, download);
        assertEquals("[start, progress, success, end]", download.await().events.toString());
        assertEquals("payload", new String(Files.readAllBytes(download.response.result.toPath()), "UTF-8"));

        server.enqueue(new MockResponse().setBody("second"));
        // downloadAsync returns its response directly; the second body replaces the first in the
        // same file.
        assertEquals(target, SdkFacade.download("file").downloadAsync(target).result);
        assertEquals("second", new String(Files.readAllBytes(target.toPath()), "UTF-8"));
    }

    @Test
    public void customDnsFallsBackToTheSystemResolver() throws Exception {
        // A lookup of localhost returns a loopback address as its first entry.
        List<InetAddress> addresses = new CustomDns(server.getHostName()).lookup("localhost");
        assertTrue(addresses.get(0).isLoopbackAddress());
    }
}
