/*
 * Implements the SDK's PostRequest API on top of an OkPostBuilder from the network layer, so every
 * setter stores its value on that builder and every getter reads it back from there. Public
 * interface methods mostly forward to a second method (setUp..., ...OnBuilder, addParam) that
 * makes the builder call and returns this for chaining. Results come two ways. json(),
 * jsonArray(), stringResult() and responseResult() take the builder's result and convert it with
 * DefaultSdkBackend.wrapResult or wrapResponse. The set...Callback methods instead register a
 * callback adapter built around backend.wrap(builder, self).
 */
package com.ss.union.game.sdk.facade;

import com.bytedance.sdk.adnet.game.http.bean.FileWrapper;
import com.bytedance.sdk.adnet.game.http.req.OkPostBuilder;
import com.ss.union.game.sdk.net.builder.BaseRequest;
import com.ss.union.game.sdk.net.builder.PostBuilder;
import com.ss.union.game.sdk.net.builder.PostRequest;
import com.ss.union.game.sdk.net.builder.RequestCallback;
import com.ss.union.game.sdk.core.net.api.http.model.FileParam;
import com.ss.union.game.sdk.core.net.api.http.model.HttpResponse;
import com.ss.union.game.sdk.core.net.api.http.model.HttpResult;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

import okhttp3.MediaType;

class PostRequestBuilder extends PostRequest {
    /**
     * Holds all request state; this class keeps no copies of its own, so getters such as getUrl or
     * getHeaders return whatever the builder returns.
     */
    final OkPostBuilder builder;
    /**
     * Converts network-layer responses into HttpResponse objects and supplies the RequestWrapper
     * handed to each callback adapter.
     */
    final DefaultSdkBackend backend;
    /**
     * Set to this at construction and not reassigned in this class; it is the request object
     * passed to wrapResult, wrapResponse and wrap, and so is what callbacks receive as the
     * request.
     */
    PostRequest self = this;
    PostRequestBuilder(DefaultSdkBackend backend, OkPostBuilder builder) {
        this.backend = backend;
        this.builder = builder;
    }


    public PostRequest setGzipEnabled(boolean enable) {
        return setGzip(enable);
    }

    @Override
    public PostRequest setCommonParamEnabled(boolean enable) {
        return setCommonParam(enable);
    }

    @Override
    public PostRequest setCommonHeaderEnabled(boolean enable) {
        return setCommonHeader(enable);
    }

    @Override
    public PostRequest setMultipart(boolean forceMultipart) {
        return setForceMultipart(forceMultipart);
    }

    @Override
    public PostRequest setAllowResponseNull(boolean allow) {
        return setAllowResponseNullOnBuilder(allow);
    }

    /**
     * The numeric, boolean and string put methods all funnel into addParam overloads, which hand
     * key and value to the matching builder.param overload.
     */
    @Override
    public PostRequest putDouble(String key, double value) {
        return addParam(key, value);
    }

    @Override
    public PostRequest putFloat(String key, float value) {
        return addParam(key, value);
    }

    @Override
    public PostRequest putInt(String key, int value) {
        return addParam(key, value);
    }

    @Override
    public PostRequest putLong(String key, long value) {
        return addParam(key, value);
    }

    @Override
    public PostRequest putFile(String key, File file) {
        return addParam(key, file);
    }

    @Override
    public PostRequest putFile(String key, File file, FileParam.ContentType contentType) {
        return addFileWithType(key, file, contentType);
    }

    @Override
    public PostRequest putFiles(String key, List<File> files) {
        return addParam(key, files);
    }

    @Override
    public PostRequest putBoolean(String key, boolean value) {
        return addParam(key, value);
    }

    @Override
    public PostRequest setTag(Object tag) {
        return setTagOnBuilder(tag);
    }

    @Override
    public PostRequest setWriteTimeout(int writeTimeout) {
        return setWriteTimeoutOnBuilder(writeTimeout);
    }

    /**
     * bytesBody, file, jsonBody, jsonArrayBody, setBodyString and stringBody each set a whole
     * request body through a different builder call rather than adding a keyed param.
     */
    @Override
    public PostRequest bytesBody(byte[] bytes) {
        return setUpBytes(bytes);
    }

    @Override
    public PostRequest bytesBody(byte[] bytes, FileParam.ContentType contentType) {
        return setUpBytesWithType(bytes, contentType);
    }

    @Override
    public PostRequest file(File file) {
        return setUpFile(file);
    }

    @Override
    public PostRequest file(File file, FileParam.ContentType contentType) {
        return setUpFileWithType(file, contentType);
    }

    @Override
    public PostRequest jsonArrayBody(JSONArray body) {
        return setUpJsonArray(body);
    }

    @Override
    public PostRequest jsonBody(JSONObject body) {
        return setUpJsonObject(body);
    }

    /**
     * Despite its name, this stores the text through builder.upJson, the same builder value
     * isJsonBody and getJsonBody query; stringBody below uses upString instead, which getBody
     * reads.
     */
    @Override
    public PostRequest setBodyString(String body) {
        return setUpJson(body);
    }

    @Override
    public PostRequest stringBody(String value) {
        return setUpString(value);
    }

    /**
     * Sets the request body, not a keyed param, even though its name starts with put.
     */
    public PostRequest putStringWithType(String value, FileParam.ContentType contentType) {
        return setUpStringWithType(value, contentType);
    }

    @Override
    public PostRequest putString(String key, String value) {
        return addParam(key, value);
    }

    @Override
    public boolean isJsonBody() {
        // Reports a JSON body only by the builder's upJson value being non-null; a body set
        // through stringBody, bytesBody or file is not checked here.
        return builder.upJson() != null;
    }

    @Override
    public String getContentType() {
        // Returns null rather than the text "null" when the builder reports no media type.
        MediaType contentType = builder.contentType();
        return contentType == null ? null : contentType.toString();
    }

    /**
     * Sets the content type of the file already put under key; a key without a file is left as
     * it is.
     */
    @Override
    public PostRequest putFileType(String key, FileParam.ContentType type) {
        // Looks the key up only in builder.fileParam(), the map getFileParams converts, and
        // re-adds that wrapper's file with the new type; a null type takes addFileWithType's
        // untyped path.
        FileWrapper fileWrapper = builder.fileParam().get(key);
        return fileWrapper == null ? this : addFileWithType(key, fileWrapper.file, type);
    }

    /**
     * Turns the value into the text "true" or "false" via String.valueOf and sets it as the string
     * body.
     */
    @Override
    public PostRequest booleanBody(boolean value) {
        return setUpString(String.valueOf(value));
    }

    /**
     * Methods with an "OnBuilder" suffix or a "setUp" prefix hold the builder call; the interface
     * overrides above only delegate to them.
     */
    public PostRequest setGzip(boolean enabled) {
        builder.enableGzip(enabled);
        return this;
    }

    public PostRequest setForceMultipart(boolean enabled) {
        builder.forceMultipart(enabled);
        return this;
    }

    @Override
    public String getBody() {
        // Returns only the upString body (stringBody, booleanBody, putStringWithType); a JSON,
        // bytes or file body is read through getJsonBody, getBytes or getFile.
        return builder.upString();
    }

    /**
     * Converts the builder's single-file params into FileParam. Null entries and null wrappers
     * are skipped, and a null or empty source map yields an empty, non-null map.
     */
    @Override
    public Map<String, FileParam> getFileParams() {
        Map<String, FileWrapper> fileWrapperMap = builder.fileParam();
        Map<String, FileParam> result = new HashMap<>();
        if (fileWrapperMap != null && !fileWrapperMap.isEmpty()) {
            for (Map.Entry<String, FileWrapper> entry : fileWrapperMap.entrySet()) {
                if (entry != null && entry.getValue() != null) {
                    FileWrapper fileWrapper = entry.getValue();
                    result.put(entry.getKey(), new FileParam(fileWrapper.file,
                            fileWrapper.fileName,
                            DefaultSdkBackend.toContentType(fileWrapper.contentType),
                            fileWrapper.fileSize));
                }
            }
        }
        return result;
    }

    @Override
    public byte[] getBytes() {
        return builder.upBytes();
    }

    public PostRequest setAllowResponseNullOnBuilder(boolean allowResponseNull) {
        builder.allowResponseNull(allowResponseNull);
        return this;
    }

    @Override
    public Map<String, String> getStringParams() {
        // This method makes no copy; it hands back the map the builder returns.
        return builder.param();
    }

    @Override
    public File getFile() {
        return builder.upFile();
    }

    @Override
    public String getUrl() {
        return builder.url();
    }

    public PostRequest setTagOnBuilder(Object tag) {
        builder.tag(tag);
        return this;
    }

    @Override
    public HttpResponse<String, PostRequest> stringResult() {
        // builder.string() supplies the network response and backend.wrapResult converts it,
        // tagged with self.
        return backend.wrapResult(self, builder.string());
    }

    @Override
    public HttpResponse<HttpResult, PostRequest> responseResult() {
        // Uses wrapResponse rather than wrapResult, the same conversion HeadResponseCallback
        // applies in the callback form set by setResponseCallback.
        return backend.wrapResponse(self, builder.response());
    }

    /**
     * Builds a fresh map of lists. Keys whose list is null are left out and null wrappers inside a
     * list are dropped. A key whose list is empty or all null still appears with an empty list:
     * for example {"a": [w1, null], "b": []} gives {"a": [p1], "b": []}.
     */
    @Override
    public Map<String, List<FileParam>> getFileListParams() {
        Map<String, List<FileWrapper>> fileWrapperMap = builder.fileParams();
        Map<String, List<FileParam>> result = new HashMap<>();
        if (fileWrapperMap != null && !fileWrapperMap.isEmpty()) {
            for (Map.Entry<String, List<FileWrapper>> entry : fileWrapperMap.entrySet()) {
                if (entry != null && entry.getValue() != null) {
                    List<FileParam> fileLists = new ArrayList<>();
                    List<FileWrapper> fileWrappers = entry.getValue();
                    // The size check only skips the loop; the empty list is still put under the
                    // key below.
                    if (fileWrappers.size() > 0) {
                        for (FileWrapper fileWrapper : fileWrappers) {
                            if (fileWrapper != null) {
                                fileLists.add(new FileParam(fileWrapper.file,
                                        fileWrapper.fileName,
                                        DefaultSdkBackend.toContentType(fileWrapper.contentType),
                                        fileWrapper.fileSize));
                            }
                        }
                    }
                    result.put(entry.getKey(), fileLists);
                }
            }
        }
        return result;
    }

    public boolean isGzipEnabled() {
        return builder.isEnableGzip();
    }

    @Override
    public Map<String, String> getHeaders() {
        return builder.headers();
    }

    @Override
    public boolean isMultipart() {
        // Reports only the forced-multipart flag set through setMultipart; this method does not
        // look at whether file params are present.
        return builder.isForceMultipart();
    }

    @Override
    public Object tag() {
        return builder.tag();
    }

    @Override
    public PostRequest setConnTimeout(int connTimeout) {
        return setConnTimeoutOnBuilder(connTimeout);
    }

    @Override
    public PostRequest addHeader(String name, String value) {
        return addHeaderOnBuilder(name, value);
    }

    /**
     * addParam overloads write into the builder's keyed params; what happens on a repeated key is
     * left to the builder and not checked here.
     */
    public PostRequest addParam(String key, String value) {
        builder.param(key, value);
        return this;
    }

    public PostRequest setUpJson(String json) {
        builder.upJson(json);
        return this;
    }

    public PostRequest setUrlOnBuilder(String url) {
        builder.url(url);
        return this;
    }

    public String getJsonBody() {
        return builder.upJson();
    }

    public PostRequest setCommonParam(boolean enabled) {
        builder.enableCommonParam(enabled);
        return this;
    }

    public PostRequest setCommonHeader(boolean enabled) {
        builder.enableCommonHeader(enabled);
        return this;
    }

    @Override
    public HttpResponse<JSONObject, PostRequest> json() {
        // The JSONObject result comes from builder.json() and is wrapped by wrapResult with self
        // as the request; jsonArray below does the same for arrays.
        return backend.wrapResult(self, builder.json());
    }

    @Override
    public HttpResponse<JSONArray, PostRequest> jsonArray() {
        return backend.wrapResult(self, builder.jsonArray());
    }

    @Override
    public PostRequest setUrl(String url) {
        return setUrlOnBuilder(url);
    }

    @Override
    public PostRequest setReadTimeout(int readTimeout) {
        return setReadTimeoutOnBuilder(readTimeout);
    }

    public PostRequest setUpString(String str) {
        builder.upString(str);
        return this;
    }

    public PostRequest addHeaderOnBuilder(String name, String value) {
        builder.header(name, value);
        return this;
    }

    public PostRequest addUrlParamOnBuilder(String key, String value) {
        // URL params are kept apart from body params: they go to builder.urlParam and are read
        // back with getUrlParams.
        builder.urlParam(key, value);
        return this;
    }

    @Override
    public PostRequest addUrlParam(String key, String value) {
        return addUrlParamOnBuilder(key, value);
    }

    @Override
    public Map<String, String> getUrlParams() {
        return builder.urlParam();
    }

    @Override
    public boolean isCommonParamEnabled() {
        return builder.enableCommonParam();
    }

    @Override
    public boolean isCommonHeaderEnabled() {
        return builder.enableCommonHeader();
    }

    /**
     * The three timeout setters pass the int unchanged to builder methods named timeout...Second;
     * no range check is made here.
     */
    public PostRequest setWriteTimeoutOnBuilder(int writeTimeout) {
        builder.timeoutWriteSecond(writeTimeout);
        return this;
    }

    public PostRequest setConnTimeoutOnBuilder(int connTimeout) {
        builder.timeoutConnSecond(connTimeout);
        return this;
    }

    public PostRequest setReadTimeoutOnBuilder(int readTimeout) {
        builder.timeoutReadSecond(readTimeout);
        return this;
    }

    public PostRequest addParam(String key, int value) {
        builder.param(key, value);
        return this;
    }

    public PostRequest addParam(String key, long value) {
        builder.param(key, value);
        return this;
    }

    public PostRequest addParam(String key, float value) {
        builder.param(key, value);
        return this;
    }

    public PostRequest addParam(String key, double value) {
        builder.param(key, value);
        return this;
    }

    public PostRequest setUpJsonObject(JSONObject body) {
        builder.upJson(body);
        return this;
    }

    public PostRequest addParam(String key, File file) {
        builder.param(key, file);
        return this;
    }

    /**
     * A null content type falls back to addParam(key, file).
     */
    public PostRequest addFileWithType(String key, File file, FileParam.ContentType contentType) {
        if (contentType != null) {
            // MediaType.parse receives the enum's toString text and returns null for text it
            // cannot parse, in which case null is what the builder receives.
            builder.param(key, file, MediaType.parse(contentType.toString()));
        } else {
            addParam(key, file);
        }
        return this;
    }

    public PostRequest addParam(String key, List<File> fileList) {
        builder.param(key, fileList);
        return this;
    }

    public PostRequest addParam(String key, boolean value) {
        builder.param(key, value);
        return this;
    }

    public PostRequest setUpFile(File file) {
        builder.upFile(file);
        return this;
    }

    @Override
    public void setResponseCallback(RequestCallback<HttpResult, PostRequest> cb) {
        // Each registration wraps the builder and self through backend.wrap and hands a new
        // adapter to the builder; the adapter forwards lifecycle events to cb and tolerates a null
        // cb.
        builder.response(new HeadResponseCallback(backend.wrap(builder, self), cb));
    }

    @Override
    public void setJsonHandler(RequestCallback<JSONObject, PostRequest> cb) {
        // Unlike setJsonCallback below, this registers a JsonCallback adapter instead of
        // JsonResponseCallback, though both take the same wrapper and callback type.
        builder.json(new JsonCallback(backend.wrap(builder, self), cb));
    }

    @Override
    public void setJsonCallback(RequestCallback<JSONObject, PostRequest> cb) {
        builder.json(new JsonResponseCallback(backend.wrap(builder, self), cb));
    }

    @Override
    public void setJsonArrayCallback(RequestCallback<JSONArray, PostRequest> cb) {
        builder.jsonArray(new JsonArrayResponseCallback(backend.wrap(builder, self), cb));
    }

    @Override
    public void setStringCallback(RequestCallback<String, PostRequest> cb) {
        // StringResponseCallback converts each string response with wrapResult before cb sees it.
        builder.string(new StringResponseCallback(backend.wrap(builder, self), cb));
    }

    /**
     * A null content type falls back to the untyped upload, so the file is still sent.
     */
    public PostRequest setUpFileWithType(File file, FileParam.ContentType contentType) {
        if (contentType != null) {
            builder.upFile(file, MediaType.parse(contentType.toString()));
        } else {
            setUpFile(file);
        }
        return this;
    }

    public PostRequest setUpJsonArray(JSONArray body) {
        builder.upJson(body);
        return this;
    }

    public PostRequest setUpBytes(byte[] bytes) {
        builder.upBytes(bytes);
        return this;
    }

    public PostRequest setUpBytesWithType(byte[] bytes, FileParam.ContentType contentType) {
        // Same null fallback as setUpFileWithType: without a contentType the bytes go through
        // setUpBytes untyped.
        if (contentType != null) {
            builder.upBytes(bytes, MediaType.parse(contentType.toString()));
        } else {
            setUpBytes(bytes);
        }
        return this;
    }

    public PostRequest setUpStringWithType(String str, FileParam.ContentType contentType) {
        // putStringWithType lands here; a null contentType falls back to setUpString, the same
        // call stringBody makes.
        if (contentType != null) {
            builder.upString(str, MediaType.parse(contentType.toString()));
        } else {
            setUpString(str);
        }
        return this;
    }
}
