/*
 * Fills in the request's id and any missing filter, parser and before-send hook from the proxy's
 * defaults, then dispatches on the runtime type of the data to the http or sdk request runner.
 * Defaults only fill null slots and are written into the request data itself, so a handler set on
 * the request wins and the filled-in ones stay after the call. Data of any other type is ignored
 * by submit and yields null from submitSync.
 */
package com.nordenix.request;

import com.nordenix.request.http.RequestHttp;
import com.nordenix.request.http.RequestHttpData;
import com.nordenix.request.sdk.RequestSdk;
import com.nordenix.request.sdk.RequestSdkData;

/**
 * 提交请求，判断RequestData类型，用其具体类型初始化具体Request类，交给Request去编辑请求
 */
public class RequestProxy {

    /**
     * Unset defaults stay null, and the call helpers then skip that step.
     */
    private IRequestFilter defaultRequestFilter;
    private IResponseParser defaultResponseParser;
    private IRequestBeforeController defaultRequestBeforeController;

    /**
     * Leaves threading to the runner: RequestHttp.submit picks async or sync from the request's
     * mode, and results arrive through the request's callback, not a return value.
     */
    public void submit(IRequestDataEnum id, BaseRequestData requestData) {
        requestData.setId(id);
        // Checked per slot, so one request can override the parser yet inherit the default filter.
        if (requestData.getRequestFilter() == null) {
            requestData.setRequestFilter(defaultRequestFilter);
        }
        if (requestData.getResponseParser() == null) {
            requestData.setResponseParser(defaultResponseParser);
        }
        if (requestData.getRequestBeforeController() == null) {
            requestData.setRequestBeforeController(defaultRequestBeforeController);
        }
        // 判断Http或Sdk
        if (requestData instanceof RequestHttpData) {
            RequestHttpData httpData = (RequestHttpData) requestData;
            RequestHttp requestHttp = new RequestHttp(httpData);
            requestHttp.submit();
        } else if (requestData instanceof RequestSdkData){
            RequestSdkData sdkData = (RequestSdkData) requestData;
            RequestSdk requestSdk  = new RequestSdk(sdkData);
            requestSdk.submit();
        }
    }

    /**
     * Calls the runner's sync path directly whatever requestMode says, blocking the caller until
     * the response is built.
     */
    public BaseResponse submitSync(IRequestDataEnum id, BaseRequestData requestData) {
        requestData.setId(id);
        if(requestData.getRequestFilter() == null) {
            requestData.setRequestFilter(defaultRequestFilter);
        }
        if(requestData.getResponseParser() == null) {
            requestData.setResponseParser(defaultResponseParser);
        }
        if (requestData.getRequestBeforeController() == null) {
            requestData.setRequestBeforeController(defaultRequestBeforeController);
        }
        if (requestData instanceof RequestHttpData) {
            RequestHttpData httpData = (RequestHttpData) requestData;
            RequestHttp requestHttp = new RequestHttp(httpData);
            return requestHttp.sync();
        } else if (requestData instanceof RequestSdkData){
            RequestSdkData sdkData = (RequestSdkData) requestData;
            RequestSdk requestSdk  = new RequestSdk(sdkData);
            return requestSdk.sync();
        }
        return null;
    }

    public void setDefaultRequestFilter(IRequestFilter defaultRequestFilter) {
        this.defaultRequestFilter = defaultRequestFilter;
    }

    public void setDefaultResponseParser(IResponseParser defaultResponseParser) {
        this.defaultResponseParser = defaultResponseParser;
    }

    public void setDefaultRequestBeforeController(IRequestBeforeController defaultRequestBeforeController) {
        this.defaultRequestBeforeController = defaultRequestBeforeController;
    }
}
