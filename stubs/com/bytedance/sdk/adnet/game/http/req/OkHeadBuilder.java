package com.bytedance.sdk.adnet.game.http.req;

import android.os.Handler;
import android.os.Looper;

import com.bytedance.sdk.adnet.game.http.NetClient;
import com.bytedance.sdk.adnet.game.http.cb.NetCallback;
import com.bytedance.sdk.adnet.game.http.cb.NetResponse;
import com.bytedance.sdk.adnet.game.http.req.base.NetBuilder;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Replacement (stubs/) for the request library's builder of body-less requests, on OkHttp. The
 * method is given when it is made (HEAD, GET, TRACE); the body-carrying builder extends it.
 * Synchronous calls return a NetResponse; asynchronous ones report to a NetCallback on the main
 * thread.
 */
public class OkHeadBuilder extends NetBuilder {
    private final NetClient client;
    private final String method;
    private final Map<String, String> headers = new LinkedHashMap<>();
    private final Map<String, String> urlParams = new LinkedHashMap<>();
    private String url;
    private Object tag;
    private int connTimeout;
    private int readTimeout;
    private int writeTimeout;
    private boolean commonHeader = true;
    private boolean commonParam = true;
    private boolean allowResponseNull;

    public OkHeadBuilder(NetClient client, String method, String url) {
        this.client = client;
        this.method = method;
        this.url = url;
    }

    public void url(String url) {
        this.url = url;
    }

    public String url() {
        return url;
    }

    public void header(String name, String value) {
        headers.put(name, value);
    }

    public Map<String, String> headers() {
        return headers;
    }

    public void urlParam(String name, String value) {
        urlParams.put(name, value);
    }

    public Map<String, String> urlParam() {
        return urlParams;
    }

    public void tag(Object tag) {
        this.tag = tag;
    }

    public Object tag() {
        return tag;
    }

    public void timeoutConnSecond(int seconds) {
        connTimeout = seconds;
    }

    public void timeoutReadSecond(int seconds) {
        readTimeout = seconds;
    }

    public void timeoutWriteSecond(int seconds) {
        writeTimeout = seconds;
    }

    public void enableCommonHeader(boolean enabled) {
        commonHeader = enabled;
    }

    public boolean enableCommonHeader() {
        return commonHeader;
    }

    public void enableCommonParam(boolean enabled) {
        commonParam = enabled;
    }

    public boolean enableCommonParam() {
        return commonParam;
    }

    public void allowResponseNull(boolean allow) {
        allowResponseNull = allow;
    }

    public NetResponse<JSONObject, OkHeadBuilder> json() {
        return execute(JSON, null);
    }

    public NetResponse<JSONArray, OkHeadBuilder> jsonArray() {
        return execute(JSON_ARRAY, null);
    }

    public NetResponse<String, OkHeadBuilder> string() {
        return execute(STRING, null);
    }

    /** The open response: its body is the caller's to read and close. */
    public NetResponse<Response, OkHeadBuilder> response() {
        return execute(RESPONSE, null);
    }

    /** Writes the body into {@code file}; the result is the file. */
    public NetResponse<File, OkHeadBuilder> download(File file) {
        return execute(new FileParser(file), null);
    }

    public void json(NetCallback callback) {
        enqueue(JSON, callback);
    }

    public void jsonArray(NetCallback callback) {
        enqueue(JSON_ARRAY, callback);
    }

    public void string(NetCallback callback) {
        enqueue(STRING, callback);
    }

    public void response(NetCallback callback) {
        enqueue(RESPONSE, callback);
    }

    public void download(File file, NetCallback callback) {
        enqueue(new FileParser(file), callback);
    }

    /** The request body; none for body-less methods. */
    protected RequestBody body() throws IOException {
        return null;
    }

    /** Adds the form params that go into the url rather than the body; none here. */
    protected void addQuery(HttpUrl.Builder url) {
    }

    private Call newCall() throws IOException {
        RequestBody body = body();
        HttpUrl resolved = client.resolve(url);
        if (resolved == null) {
            throw new IOException("bad url: " + url);
        }
        HttpUrl.Builder urlBuilder = resolved.newBuilder();
        if (commonParam) {
            for (Map.Entry<String, String> param : client.commonParams.entrySet()) {
                urlBuilder.addQueryParameter(param.getKey(), param.getValue());
            }
        }
        for (Map.Entry<String, String> param : urlParams.entrySet()) {
            urlBuilder.addQueryParameter(param.getKey(), param.getValue());
        }
        addQuery(urlBuilder);
        Request.Builder request = new Request.Builder().url(urlBuilder.build()).tag(tag);
        if (commonHeader) {
            for (Map.Entry<String, String> header : client.commonHeaders.entrySet()) {
                request.header(header.getKey(), header.getValue());
            }
        }
        for (Map.Entry<String, String> header : headers.entrySet()) {
            request.header(header.getKey(), header.getValue());
        }
        request.method(method, body);
        OkHttpClient okHttpClient = client.okHttpClient();
        if (connTimeout > 0 || readTimeout > 0 || writeTimeout > 0) {
            OkHttpClient.Builder builder = okHttpClient.newBuilder();
            if (connTimeout > 0) builder.connectTimeout(connTimeout, TimeUnit.SECONDS);
            if (readTimeout > 0) builder.readTimeout(readTimeout, TimeUnit.SECONDS);
            if (writeTimeout > 0) builder.writeTimeout(writeTimeout, TimeUnit.SECONDS);
            okHttpClient = builder.build();
        }
        return okHttpClient.newCall(request.build());
    }

    private <T> NetResponse<T, OkHeadBuilder> execute(Parser<T> parser, NetCallback callback) {
        try {
            return read(newCall().execute(), parser, callback);
        } catch (IOException e) {
            return failure(e);
        }
    }

    private <T> void enqueue(final Parser<T> parser, final NetCallback callback) {
        final OkHeadBuilder self = this;
        onMain(new Runnable() {
            @Override
            public void run() {
                callback.onNetStart(self);
            }
        });
        Call call;
        try {
            call = newCall();
        } catch (IOException e) {
            finish(callback, failure(e));
            return;
        }
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                finish(callback, failure(e));
            }

            @Override
            public void onResponse(Call call, Response response) {
                finish(callback, read(response, parser, callback));
            }
        });
    }

    private void finish(final NetCallback callback, final NetResponse<?, OkHeadBuilder> response) {
        onMain(new Runnable() {
            @Override
            public void run() {
                if (response.exception == null) {
                    callback.onNetSuccess(OkHeadBuilder.this, response);
                } else {
                    callback.onNetError(OkHeadBuilder.this, response);
                }
                callback.onNetEnd(OkHeadBuilder.this);
            }
        });
    }

    private <T> NetResponse<T, OkHeadBuilder> failure(IOException e) {
        return new NetResponse<>(this, 0, null, null, e, Collections.<String, List<String>>emptyMap());
    }

    @SuppressWarnings("unchecked")
    private <T> NetResponse<T, OkHeadBuilder> read(Response response, Parser<T> parser, NetCallback callback) {
        int code = response.code();
        Map<String, List<String>> responseHeaders = response.headers().toMultimap();
        Exception error = response.isSuccessful() ? null : new IOException("HTTP " + code + " " + response.message());
        if (parser == RESPONSE) {
            return new NetResponse<>(this, code, null, (T) response, error, responseHeaders);
        }
        String text = null;
        T result = null;
        try (ResponseBody body = response.body()) {
            if (parser instanceof FileParser) {
                File file = ((FileParser) parser).file;
                if (error == null) {
                    copy(body, new FileOutputStream(file), callback);
                    result = (T) file;
                }
            } else {
                ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                copy(body, bytes, callback);
                text = bytes.toString("UTF-8");
                if (error == null && text.isEmpty()) {
                    if (!allowResponseNull) {
                        error = new IOException("empty response");
                    }
                } else if (error == null) {
                    result = parser.parse(text);
                }
            }
        } catch (Exception e) {
            error = e;
        }
        return new NetResponse<>(this, code, text, error == null ? result : null, error, responseHeaders);
    }

    private void copy(ResponseBody body, OutputStream out, final NetCallback callback) throws IOException {
        final float total = body.contentLength();
        byte[] buffer = new byte[8192];
        long current = 0;
        try (InputStream in = body.byteStream(); OutputStream target = out) {
            int n;
            while ((n = in.read(buffer)) != -1) {
                target.write(buffer, 0, n);
                current += n;
                if (callback != null) {
                    final float done = current;
                    onMain(new Runnable() {
                        @Override
                        public void run() {
                            callback.onNetProgress(OkHeadBuilder.this, total > 0 ? done * 100 / total : -1,
                                    done / 1024, total / 1024);
                        }
                    });
                }
            }
        }
    }

    private static void onMain(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }

    /** Turns the body text into the result; the open response and a file download are read apart. */
    private interface Parser<T> {
        T parse(String text) throws Exception;
    }

    private static final Parser<JSONObject> JSON = new Parser<JSONObject>() {
        @Override
        public JSONObject parse(String text) throws Exception {
            return new JSONObject(text);
        }
    };

    private static final Parser<JSONArray> JSON_ARRAY = new Parser<JSONArray>() {
        @Override
        public JSONArray parse(String text) throws Exception {
            return new JSONArray(text);
        }
    };

    private static final Parser<String> STRING = new Parser<String>() {
        @Override
        public String parse(String text) {
            return text;
        }
    };

    private static final Parser<Response> RESPONSE = new Parser<Response>() {
        @Override
        public Response parse(String text) {
            throw new UnsupportedOperationException("the response is the result");
        }
    };

    private static final class FileParser implements Parser<File> {
        final File file;

        FileParser(File file) {
            this.file = file;
        }

        @Override
        public File parse(String text) {
            throw new UnsupportedOperationException("the file is the result");
        }
    }
}
