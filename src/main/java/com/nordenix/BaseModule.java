/*
 * Base class for feature modules that send HTTP or SDK requests through one RequestProxy owned by
 * the module. Each request method first loads the enum's default filter, response parser and
 * before-request controller into the proxy. It then clones the enum's template request data and
 * sets callbacks, parameters, cookies or cache flags on the clone. Finally it submits the clone,
 * either asynchronously with callbacks or synchronously with a returned response. The param
 * helpers start a new parameter object on each call. BaseModuleMgr calls init when it creates a
 * module and release when it drops it.
 */
package com.nordenix;

import com.nordenix.request.IRequestDataEnum;
import com.nordenix.request.RequestProxy;
import com.nordenix.request.http.IRequestHttpCallBack;
import com.nordenix.request.http.RequestHttpData;
import com.nordenix.request.http.ResponseHttp;
import com.nordenix.request.param.IRequestParam;
import com.nordenix.request.param.RequestParamArray;
import com.nordenix.request.param.RequestParamMap;
import com.nordenix.request.param.RequestParamString;
import com.nordenix.request.sdk.IRequestSdkCallBack;
import com.nordenix.request.sdk.RequestSdkData;
import com.nordenix.request.sdk.ResponseSdk;

public abstract class BaseModule {

    /**
     * Shared by every request of this module; requestBefore resets its defaults from the enum each
     * time.
     */
    private RequestProxy requestProxy = new RequestProxy();

    public abstract void init();

    public abstract void release();

    /**
     * 每个模块内部的请求调用之前统一参数，方便统一处理所有请求参数
     */
    public RequestParamMap param(String key, String value) {
        // Each overload returns a new map with one entry, and more entries chain on it, for
        // example param("page", 1).add("q", "x") gives two entries.
        return RequestParamMap.create().add(key, value);
    }

    public RequestParamMap param(String key, int value) {
        return RequestParamMap.create().add(key, value);
    }

    public RequestParamMap param(String key, double value) {
        return RequestParamMap.create().add(key, value);
    }

    public RequestParamMap param(String key, boolean value) {
        return RequestParamMap.create().add(key, value);
    }

    public RequestParamMap param(String key, long value) {
        return RequestParamMap.create().add(key, value);
    }

    public RequestParamMap param(String key, IRequestParam value) {
        return RequestParamMap.create().add(key, value);
    }

    /**
     * Catch-all for values that match none of the typed overloads; RequestParamMap.add decides how
     * the object is stored.
     */
    public RequestParamMap param(String key, Object object) {
        return RequestParamMap.create().add(key, object);
    }

    public RequestParamString paramString(String value) {
        return RequestParamString.create().setString(value);
    }

    /**
     * Adds the elements in order. An empty array gives an empty RequestParamArray, and a null
     * array throws NullPointerException.
     */
    public RequestParamArray paramArray(Object[] objects) {
        RequestParamArray requestParamArray = RequestParamArray.create();
        for (Object o : objects) {
            requestParamArray.add(o);
        }
        return requestParamArray;
    }

    /**
     * 请求http
     * 包括封装不同请求方式（Get,Post....)、请求过滤、请求后转向的控制等
     */
    protected void requestHttp(IRequestDataEnum enumData, IRequestHttpCallBack callBack) {
        // Must run before submit, so the proxy applies this enum's defaults and not those left
        // over from an earlier request.
        requestBefore(enumData);
        // Works on a clone, not the enum's template. The cast requires an HTTP template; an enum
        // holding SDK data throws ClassCastException here.
        RequestHttpData data = (RequestHttpData) enumData.getRequestData().clone();
        data.setCallBack(callBack);
        requestProxy.submit(enumData, data);
    }

    /**
     * 请求http
     * 包括封装不同请求方式（Get,Post....)、请求过滤、请求后转向的控制、返回数据的解析等
     */
    protected void requestHttp(IRequestDataEnum enumData, IRequestParam requestParams, IRequestHttpCallBack callBack, IRequestHttpCallBack uiCallBack) {
        requestBefore(enumData);
        RequestHttpData data = (RequestHttpData) enumData.getRequestData().clone();
        // Parameters are set after the callbacks; both go on the clone only.
        data.setCallBack(callBack, uiCallBack);
        data.setParams(requestParams);
        requestProxy.submit(enumData, data);
    }

    /**
     * Same as the previous overload, and also sets cookies on the clone.
     */
    protected void requestHttp(IRequestDataEnum enumData, IRequestParam requestParams, IRequestParam cookies, IRequestHttpCallBack callBack, IRequestHttpCallBack uiCallBack) {
        requestBefore(enumData);
        RequestHttpData data = (RequestHttpData) enumData.getRequestData().clone();
        data.setCallBack(callBack, uiCallBack);
        data.setCookies(cookies);
        data.setParams(requestParams);
        requestProxy.submit(enumData, data);
    }

    /**
     * 以同步的方式请求http
     */
    protected ResponseHttp requestHttpSync(IRequestDataEnum enumData, IRequestParam requestParams, boolean isReturnCache) {
        requestBefore(enumData);
        RequestHttpData data = (RequestHttpData) enumData.getRequestData().clone();
        data.setParams(requestParams);
        data.setReturnCache(isReturnCache);
        ResponseHttp response = (ResponseHttp) requestProxy.submitSync(enumData, data);
        return response;
    }

    /**
     * 以同步的方式请求http
     */
    protected ResponseHttp requestHttpSync(IRequestDataEnum enumData, IRequestParam requestParams) {
        requestBefore(enumData);
        RequestHttpData data = (RequestHttpData) enumData.getRequestData().clone();
        data.setParams(requestParams);
        ResponseHttp response = (ResponseHttp) requestProxy.submitSync(enumData, data);
        return response;
    }

    protected ResponseHttp requestHttpSync(IRequestDataEnum enumData, IRequestParam requestParams, IRequestParam cookies) {
        requestBefore(enumData);
        RequestHttpData data = (RequestHttpData) enumData.getRequestData().clone();
        data.setParams(requestParams);
        data.setCookies(cookies);
        ResponseHttp response = (ResponseHttp) requestProxy.submitSync(enumData, data);
        return response;
    }


    /**
     * 请求SDK
     */
    protected void requestSdk(IRequestDataEnum enumData,IRequestSdkCallBack callBack, IRequestSdkCallBack uiCallBack) {
        // Sends no parameters; the clone keeps whatever param the template holds.
        requestBefore(enumData);
        RequestSdkData data = (RequestSdkData) enumData.getRequestData().clone();
        data.setCallBack(callBack, uiCallBack);
        requestProxy.submit(enumData, data);
    }
    /**
     * returnCache is stored on the clone as its return-cache flag.
     */
    protected void requestSdk(IRequestDataEnum enumData, IRequestSdkCallBack callBack, IRequestSdkCallBack uiCallBack, boolean returnCache) {
        requestBefore(enumData);
        RequestSdkData data = (RequestSdkData) enumData.getRequestData().clone();
        data.setCallBack(callBack, uiCallBack);
        data.setIsReturnCache(returnCache);
        requestProxy.submit(enumData, data);
    }
    protected void requestSdk(IRequestDataEnum enumData,IRequestParam param, IRequestSdkCallBack callBack, IRequestSdkCallBack uiCallBack,boolean returnCache) {
        requestBefore(enumData);
        RequestSdkData data = (RequestSdkData) enumData.getRequestData().clone();
        data.setCallBack(callBack, uiCallBack);
        data.setIsReturnCache(returnCache);
        data.setParam(param);
        requestProxy.submit(enumData, data);
    }
    /**
     * extendData travels on the clone beside param, for the SDK layer to read.
     */
    protected void requestSdk(IRequestDataEnum enumData,IRequestParam param,RequestParamMap extendData, IRequestSdkCallBack callBack, IRequestSdkCallBack uiCallBack, boolean returnCache) {
        requestBefore(enumData);
        RequestSdkData data = (RequestSdkData) enumData.getRequestData().clone();
        data.setCallBack(callBack, uiCallBack);
        data.setIsReturnCache(returnCache);
        data.setParam(param);
        data.setExtendData(extendData);
        requestProxy.submit(enumData, data);
    }

    /**
     * 请求SDK
     */
    protected void requestSdk(IRequestDataEnum enumData, IRequestParam param, IRequestSdkCallBack callBack, IRequestSdkCallBack uiCallBack) {
        requestBefore(enumData);
        RequestSdkData data = (RequestSdkData) enumData.getRequestData().clone();
        data.setCallBack(callBack, uiCallBack);
        data.setParam(param);
        requestProxy.submit(enumData, data);
    }

    /**
     * 以同步的方式请求SDK
     */
    protected ResponseSdk requestSdkSync(IRequestDataEnum enumData, IRequestParam param) {
        // The response comes back from submitSync cast to ResponseSdk; no callbacks are set on the
        // clone.
        requestBefore(enumData);
        RequestSdkData data = (RequestSdkData) enumData.getRequestData().clone();
        data.setParam(param);
        ResponseSdk response = (ResponseSdk) requestProxy.submitSync(enumData, data);
        return response;
    }

    /**
     * 设置一些请求前需要继承类做的处理
     */
    private void requestBefore(IRequestDataEnum enumData) {
        requestProxy.setDefaultRequestFilter(enumData.getDefaultRequestFilter());
        requestProxy.setDefaultResponseParser(enumData.getDefaultResponseParser());
        requestProxy.setDefaultRequestBeforeController(enumData.getDefaultRequestBeforeController());
    }

}
