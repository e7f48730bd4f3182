/*
 * Extends the request contract with POST body content. This covers key-value string params from
 * typed put methods, single or multiple file params with optional content types, and a multipart
 * switch. It also has whole-body setters for strings, booleans, bytes, JSON and files. Each setter
 * returns T for chaining, and the getters read back what was set.
 */
package com.ss.union.game.sdk.net.builder;

import com.ss.union.game.sdk.core.net.api.http.model.FileParam;

import java.io.File;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public interface PostBuilder<T extends PostBuilder> extends BaseRequest<T> {

    //是否是带参数上传
    boolean isMultipart();

    //设置是否multipart上传
    T setMultipart(boolean isMultipart);

    //获取所有的上传字符串参数
    Map<String, String> getStringParams();

    //获取所有的文件参数
    Map<String, FileParam> getFileParams();

    //获取所有的多文件参数
    Map<String, List<FileParam>> getFileListParams();

    //是否json body
    boolean isJsonBody();

    //获取类型
    String getContentType();

    //获取string字符串
    String getBody();

    //获取字节数组
    byte[] getBytes();

    //获取文件
    File getFile();

    T setBodyString(String body);

    T putString(String key, String value);

    T putBoolean(String key, boolean value);

    T putInt(String key, int value);

    T putLong(String key, long value);

    T putFloat(String key, float value);

    T putDouble(String key, double value);

    /**
     * The annotation silences the IDE inspection on an ignored return value, so callers may drop
     * the returned builder.
     */
    @SuppressWarnings("UnusedReturnValue")
    T putFiles(String key, List<File> files);

    T putFile(String key, File file, FileParam.ContentType fileType);

    T putFile(String key, File file);

    T putFileType(String key, FileParam.ContentType type);

    T stringBody(String body);

    T booleanBody(boolean boolValue);

    T bytesBody(byte[] body);

    T bytesBody(byte[] body, FileParam.ContentType contentType);

    T jsonBody(JSONObject jsonObject);

    T jsonArrayBody(JSONArray jsonArray);

    T file(File file, FileParam.ContentType contentType);

    T file(File file);
}
