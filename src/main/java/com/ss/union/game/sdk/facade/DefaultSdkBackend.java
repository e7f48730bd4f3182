/*
 * Implements HttpRequestFactory over one NetClient. Each get method wraps a new builder from the
 * request library, and the shared headers and params live in the client's maps, so requests built
 * afterwards carry them. init sets the base url and DNS on the client. wrapResult and wrapResponse
 * copy a NetResponse into an HttpResponse that names the SDK's request object. dispatchSuccess and
 * dispatchError hand that response to a callback when one is given.
 */
package com.ss.union.game.sdk.facade;

import android.content.Context;

import com.bytedance.sdk.adnet.game.http.NetClient;
import com.bytedance.sdk.adnet.game.http.cb.NetResponse;
import com.bytedance.sdk.adnet.game.http.req.OkHeadBuilder;
import com.bytedance.sdk.adnet.game.http.req.OkPostBuilder;
import com.ss.union.game.sdk.core.net.api.http.model.FileParam;
import com.ss.union.game.sdk.core.net.api.http.model.HttpResponse;
import com.ss.union.game.sdk.core.net.api.http.model.HttpResult;
import com.ss.union.game.sdk.net.builder.BaseRequest;
import com.ss.union.game.sdk.net.builder.DownloadRequest;
import com.ss.union.game.sdk.net.builder.GetRequest;
import com.ss.union.game.sdk.net.builder.HeadRequest;
import com.ss.union.game.sdk.net.builder.HttpRequestFactory;
import com.ss.union.game.sdk.net.builder.PostRequest;
import com.ss.union.game.sdk.net.builder.RequestCallback;
import com.ss.union.game.sdk.net.builder.TraceRequest;
import com.ss.union.game.sdk.net.dns.CustomDns;

import java.util.Map;

import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Response;

/**
 * The request factory behind SdkFacade, on the request library's OkHttp builders. It keeps the
 * shared headers and params, and turns the library's results into the SDK's HttpResponse.
 */
public class DefaultSdkBackend extends HttpRequestFactory {
    /**
     * There is one client per backend, and every builder shares it; that is how cancel and the
     * common headers and params reach every request.
     */
    private final NetClient client = new NetClient();

    /** Relative urls resolve against baseUrl (if any) from now on; host names go through CustomDns. */
    @Override
    public void init(Context application, String baseUrl) {
        // A null baseUrl gives CustomDns a null host, while a url HttpUrl cannot parse makes
        // HttpUrl.get throw.
        String host = baseUrl == null ? null : HttpUrl.get(baseUrl).host();
        client.init(baseUrl, new OkHttpClient.Builder().dns(new CustomDns(host)).build());
    }

    @Override
    public HeadRequest getHead(String url) {
        // HEAD, download, plain GET and TRACE all use OkHeadBuilder; they differ only in the
        // method string and the wrapper class.
        return new RequestWrapper(this, new OkHeadBuilder(client, "HEAD", url));
    }

    @Override
    public DownloadRequest getDownload(String url) {
        return new GetRequestDelegate.Download(this, new OkHeadBuilder(client, "GET", url));
    }

    @Override
    public GetRequest getGet(String url) {
        return new GetRequestDelegate.Get(this, new OkHeadBuilder(client, "GET", url));
    }

    @Override
    public PostRequest getPost(String url) {
        return new PostRequestBuilder(this, new OkPostBuilder(client, url));
    }

    @Override
    public TraceRequest getTrace(String url) {
        return new GetRequestDelegate.Trace(this, new OkHeadBuilder(client, "TRACE", url));
    }

    @Override
    public void cancel() {
        // Reaches requests from every builder this backend made, because they all share the
        // client.
        client.cancelAll();
    }

    @Override
    public void putHeader(String key, String value) {
        // The map belongs to the client, so a header put here applies to requests built
        // afterwards, and getHeaders returns that same map, not a copy.
        client.commonHeaders.put(key, value);
    }

    @Override
    public void removeHeader(String key) {
        client.commonHeaders.remove(key);
    }

    @Override
    public Map<String, String> getHeaders() {
        return client.commonHeaders;
    }

    @Override
    public void putParam(String key, String value) {
        client.commonParams.put(key, value);
    }

    @Override
    public Map<String, String> getParams() {
        return client.commonParams;
    }

    /** A RequestWrapper over {@code builder} that reports {@code self} as the request. */
    RequestWrapper wrap(OkHeadBuilder builder, BaseRequest self) {
        // self is set after construction so that responses name the caller's request object rather
        // than the wrapper.
        RequestWrapper wrapper = new RequestWrapper(this, builder);
        wrapper.self = self;
        return wrapper;
    }

    @SuppressWarnings("unchecked")
    <T, R> HttpResponse<T, R> wrapResult(BaseRequest self, NetResponse<T, ?> netResponse) {
        // The cast to R is unchecked, so the self passed in must match the R the caller expects.
        return new HttpResponse<>((R) self, netResponse.code, netResponse.body, netResponse.result,
                netResponse.exception, netResponse.headers);
    }

    /** As wrapResult, with the open response's body as an HttpResult. */
    <R> HttpResponse<HttpResult, R> wrapResponse(BaseRequest self, NetResponse<Response, ?> netResponse) {
        Response response = netResponse.result;
        // Only the response body's byte stream is kept, and it is left open for the caller to
        // close through HttpResult; a null Response gives a null result.
        HttpResult result = response == null ? null : new HttpResult(response.body().byteStream());
        return wrapResult(self, new NetResponse<>(netResponse.builder, netResponse.code, netResponse.body, result,
                netResponse.exception, netResponse.headers));
    }

    @SuppressWarnings("unchecked")
    void dispatchSuccess(BaseRequest self, NetResponse<?, ?> netResponse, RequestCallback callback) {
        // With no callback the response is dropped, and no HttpResponse is built.
        if (callback != null) {
            callback.onSuccess(self, wrapResult(self, netResponse));
        }
    }

    @SuppressWarnings("unchecked")
    void dispatchError(BaseRequest self, NetResponse<?, ?> netResponse, RequestCallback callback) {
        if (callback != null) {
            callback.onError(self, wrapResult(self, netResponse));
        }
    }

    static FileParam.ContentType toContentType(MediaType mediaType) {
        // Goes through the string form, so "image/png; charset=utf-8" is kept whole once trimmed,
        // and a null media type stays null.
        return mediaType == null ? null : FileParam.ContentType.parse(mediaType.toString());
    }
}
