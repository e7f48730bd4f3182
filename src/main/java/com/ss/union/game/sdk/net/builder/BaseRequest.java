/*
 * Defines the request-building contract shared by every request type. T is the concrete request
 * type, so setters return T and chained calls keep that type. The same T is carried into
 * HttpResponse results and RequestCallback instances. Each body format has a synchronous method
 * returning an HttpResponse and a void setter that takes a callback instead.
 */
package com.ss.union.game.sdk.net.builder;

import com.ss.union.game.sdk.core.net.api.http.model.HttpResponse;
import com.ss.union.game.sdk.core.net.api.http.model.HttpResult;

import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public interface BaseRequest<T extends BaseRequest> {

    //设置Http的tag
    T setTag(Object value);

    //获取TAG
    Object tag();

    /**
     * The three timeouts are set separately and take whole seconds.
     */
    T setConnTimeout(int timeOutSecond);

    T setWriteTimeout(int timeOutSecond);

    T setReadTimeout(int timeOutSecond);

    //设置Url字符串
    T setUrl(String url);

    //获取Builder的url
    String getUrl();

    //获取请求方式
    String getMethod();

    //添加当前请求的header
    T addHeader(String name, String value);

    //获取所有的header
    Map<String, String> getHeaders();

    //判断当前Request是否有公共header
    boolean isCommonHeaderEnabled();

    //设置针对本次请求是否使用公共header
    T setCommonHeaderEnabled(boolean enabled);

    //添加url的后面的参数
    T addUrlParam(String name, String value);

    //获取所有的url的参数
    Map<String, String> getUrlParams();

    //判断是否使用公共参数
    boolean isCommonParamEnabled();

    T setCommonParamEnabled(boolean enabled);

    //json 同步接口会返回数据
    HttpResponse<JSONObject, T> json();

    //jsonArray 同步接口会返回数据
    HttpResponse<JSONArray, T> jsonArray();

    //string 同步接口会返回数据
    HttpResponse<String, T> stringResult();

    //response 同步接口会返回数据
    HttpResponse<HttpResult, T> responseResult();


    void setJsonArrayCallback(RequestCallback<JSONArray, T> callback);
    void setJsonCallback(RequestCallback<JSONObject, T> callback);
    void setResponseCallback(RequestCallback<HttpResult, T> callback);
    void setStringCallback(RequestCallback<String, T> callback);

    //是否允许空response
    T setAllowResponseNull(boolean allowNull);

    /**
     * Takes the same JSONObject callback type as setJsonCallback; the implementation decides how
     * the two differ.
     */
    void setJsonHandler(RequestCallback<JSONObject, T> callback);
}
