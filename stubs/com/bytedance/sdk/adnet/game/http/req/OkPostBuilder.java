package com.bytedance.sdk.adnet.game.http.req;

import com.bytedance.sdk.adnet.game.http.NetClient;
import com.bytedance.sdk.adnet.game.http.bean.FileWrapper;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okio.BufferedSink;
import okio.GzipSink;
import okio.Okio;

/**
 * Replacement (stubs/) for the request library's POST builder, on OkHttp. It sends form fields,
 * multipart files, or one raw body (string, JSON, bytes or file); with a raw body the form
 * fields go into the url. Gzip compresses the body it sends.
 */
public class OkPostBuilder extends OkHeadBuilder {
    private static final MediaType OCTET_STREAM = MediaType.parse("application/octet-stream");
    private static final MediaType TEXT = MediaType.parse("text/plain; charset=utf-8");
    private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");

    private final Map<String, String> params = new LinkedHashMap<>();
    private final Map<String, FileWrapper> fileParams = new LinkedHashMap<>();
    private final Map<String, List<FileWrapper>> fileListParams = new LinkedHashMap<>();
    private boolean gzip;
    private boolean forceMultipart;
    private String upString;
    private String upJson;
    private byte[] upBytes;
    private File upFile;
    private MediaType bodyType;

    public OkPostBuilder(NetClient client, String url) {
        super(client, "POST", url);
    }

    public void enableGzip(boolean enabled) {
        gzip = enabled;
    }

    public boolean isEnableGzip() {
        return gzip;
    }

    public void forceMultipart(boolean enabled) {
        forceMultipart = enabled;
    }

    public boolean isForceMultipart() {
        return forceMultipart;
    }

    public void param(String key, String value) {
        params.put(key, value);
    }

    public void param(String key, int value) {
        param(key, String.valueOf(value));
    }

    public void param(String key, long value) {
        param(key, String.valueOf(value));
    }

    public void param(String key, float value) {
        param(key, String.valueOf(value));
    }

    public void param(String key, double value) {
        param(key, String.valueOf(value));
    }

    public void param(String key, boolean value) {
        param(key, String.valueOf(value));
    }

    public void param(String key, File file) {
        param(key, file, OCTET_STREAM);
    }

    public void param(String key, File file, MediaType contentType) {
        fileParams.put(key, new FileWrapper(file, contentType));
    }

    public void param(String key, List<File> files) {
        List<FileWrapper> wrappers = new ArrayList<>();
        for (File file : files) {
            wrappers.add(new FileWrapper(file, OCTET_STREAM));
        }
        fileListParams.put(key, wrappers);
    }

    public Map<String, String> param() {
        return params;
    }

    public Map<String, FileWrapper> fileParam() {
        return fileParams;
    }

    public Map<String, List<FileWrapper>> fileParams() {
        return fileListParams;
    }

    public void upString(String value) {
        upString(value, TEXT);
    }

    public void upString(String value, MediaType contentType) {
        clearBody();
        upString = value;
        bodyType = contentType;
    }

    public String upString() {
        return upString;
    }

    public void upJson(String json) {
        clearBody();
        upJson = json;
        bodyType = JSON;
    }

    public void upJson(JSONObject json) {
        upJson(json.toString());
    }

    public void upJson(JSONArray json) {
        upJson(json.toString());
    }

    public String upJson() {
        return upJson;
    }

    public void upBytes(byte[] bytes) {
        upBytes(bytes, OCTET_STREAM);
    }

    public void upBytes(byte[] bytes, MediaType contentType) {
        clearBody();
        upBytes = bytes;
        bodyType = contentType;
    }

    public byte[] upBytes() {
        return upBytes;
    }

    public void upFile(File file) {
        upFile(file, OCTET_STREAM);
    }

    public void upFile(File file, MediaType contentType) {
        clearBody();
        upFile = file;
        bodyType = contentType;
    }

    public File upFile() {
        return upFile;
    }

    /** The type of the raw body; null when the request sends form fields. */
    public MediaType contentType() {
        return bodyType;
    }

    private void clearBody() {
        upString = null;
        upJson = null;
        upBytes = null;
        upFile = null;
    }

    private boolean hasRawBody() {
        return upString != null || upJson != null || upBytes != null || upFile != null;
    }

    @Override
    protected void addQuery(HttpUrl.Builder url) {
        if (hasRawBody()) {
            for (Map.Entry<String, String> param : params.entrySet()) {
                url.addQueryParameter(param.getKey(), param.getValue());
            }
        }
    }

    @Override
    protected RequestBody body() throws IOException {
        RequestBody body;
        if (upJson != null || upString != null) {
            body = RequestBody.create(bodyType, upJson != null ? upJson : upString);
        } else if (upBytes != null) {
            body = RequestBody.create(bodyType, upBytes);
        } else if (upFile != null) {
            body = RequestBody.create(bodyType, upFile);
        } else if (forceMultipart || !fileParams.isEmpty() || !fileListParams.isEmpty()) {
            MultipartBody.Builder multipart = new MultipartBody.Builder().setType(MultipartBody.FORM);
            for (Map.Entry<String, String> param : params.entrySet()) {
                multipart.addFormDataPart(param.getKey(), param.getValue());
            }
            for (Map.Entry<String, FileWrapper> file : fileParams.entrySet()) {
                addPart(multipart, file.getKey(), file.getValue());
            }
            for (Map.Entry<String, List<FileWrapper>> files : fileListParams.entrySet()) {
                for (FileWrapper file : files.getValue()) {
                    addPart(multipart, files.getKey(), file);
                }
            }
            body = multipart.build();
        } else {
            FormBody.Builder form = new FormBody.Builder();
            for (Map.Entry<String, String> param : params.entrySet()) {
                form.add(param.getKey(), param.getValue());
            }
            body = form.build();
        }
        if (gzip) {
            header("Content-Encoding", "gzip");
            body = gzip(body);
        }
        return body;
    }

    private static void addPart(MultipartBody.Builder multipart, String key, FileWrapper file) {
        multipart.addFormDataPart(key, file.fileName, RequestBody.create(file.contentType, file.file));
    }

    private static RequestBody gzip(final RequestBody body) {
        return new RequestBody() {
            @Override
            public MediaType contentType() {
                return body.contentType();
            }

            @Override
            public void writeTo(BufferedSink sink) throws IOException {
                BufferedSink gzipSink = Okio.buffer(new GzipSink(sink));
                body.writeTo(gzipSink);
                gzipSink.close();
            }
        };
    }
}
