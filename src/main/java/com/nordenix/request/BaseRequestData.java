/*
 * Carries the per-request settings that RequestProxy and RequestHttp read: sync or async mode, an
 * optional filter, response parser and before-send hook each paired with an on/off flag, the
 * request id, an extra cache key part, extra params and a timeout retry budget. The three call
 * helpers run their handler only when its flag is true and the handler is non-null, so a request
 * with no handlers simply passes through. Six setters return this for chaining; the rest return
 * void.
 */
package com.nordenix.request;

import com.nordenix.request.param.RequestParamMap;

public abstract class BaseRequestData implements Cloneable {
    private RequestMode requestMode = RequestMode.async;// 默认为异步
    private IRequestFilter requestFilter;
    private boolean useFilter = true;// 默认为使用
    private IResponseParser responseParser;
    private boolean useParser = true;//默认为使用
    private IRequestDataEnum id;
    private String extendCacheKey = "";//缓存key的额外部分
    private RequestParamMap extendData = RequestParamMap.create();//额外参数
    private IRequestBeforeController requestBeforeController;//请求前回调
    private boolean useBeforeController = true;
    /**
     * Retries left after an IOException; RequestHttp.sendRequest subtracts one per retry on this
     * same object, so the budget is used up rather than reset, e.g. 2 allows three attempts in
     * total.
     */
    private int timeout_retry_num = 0;//超时后重试次数


    /**
     * @return 超时重试次数
     */
    public int getTimeout_retry_num() {
        return timeout_retry_num;
    }

    /**
     * 设置超时重试次数
     */
    public BaseRequestData setTimeout_retry_num(int timeout_retry_num) {
        this.timeout_retry_num = timeout_retry_num;
        return this;
    }

    /**
     * 定义请求模式：同步、异步
     */
    public enum RequestMode {
        async, sync
    }

    /**
     * 设置请求方式（同步、异步）
     */
    public BaseRequestData setRequestMode(RequestMode requestMode) {
        this.requestMode = requestMode;
        return this;
    }

    /**
     * @return 请求方式（默认异步）
     */
    public RequestMode getRequestMode() {
        return requestMode;
    }

    public IRequestFilter getRequestFilter() {
        return requestFilter;
    }

    /**
     * Returns true (send allowed) when filtering is off or no filter is set, otherwise the
     * filter's verdict; the argument is what the filter sees, and the shown callers pass this same
     * object.
     */
    public boolean callRequestFilter(BaseRequestData requestData) {
        if (isUseFilter() && getRequestFilter() != null) {
            return getRequestFilter().filter(requestData);
        }
        return true;
    }

    public void callBeforeController(BaseRequestData requestData) {
        if (isUseBeforeController() && getRequestBeforeController() != null) {
            getRequestBeforeController().controller(requestData);
        }
    }

    /**
     * When disabled or absent, parsing is skipped entirely and the response fields keep whatever
     * the caller already set.
     */
    public void callResponseParser(BaseResponse response, String result) {
        if (isUseParser() && getResponseParser() != null) {
            getResponseParser().parser(response, result);
        }
    }

    public IResponseParser getResponseParser() {
        return responseParser;
    }

    public IRequestBeforeController getRequestBeforeController() {
        return requestBeforeController;
    }

    public void setRequestBeforeController(IRequestBeforeController beforeController) {
        this.requestBeforeController = beforeController;
    }

    /**
     * 设置request的filter拦截方法
     */
    public BaseRequestData setRequestFilter(IRequestFilter requestFilter) {
        this.requestFilter = requestFilter;
        return this;
    }

    public BaseRequestData setResponseParser(IResponseParser responseParser) {
        this.responseParser = responseParser;
        return this;
    }

    public boolean isUseFilter() {
        return useFilter;
    }

    /**
     * 当前这次请求是否使用Filter的filter()
     */
    public BaseRequestData setUseFilter(boolean useFilter) {
        this.useFilter = useFilter;
        return this;
    }

    public boolean isUseBeforeController() {
        return useBeforeController;
    }

    public void setUseBeforeController(boolean useBeforeController) {
        this.useBeforeController = useBeforeController;
    }

    public boolean isUseParser() {
        return useParser;
    }

    public BaseRequestData setUseParser(boolean useParser) {
        this.useParser = useParser;
        return this;
    }

    public RequestParamMap getExtendData() {
        return extendData;
    }

    public void setExtendData(RequestParamMap extendData) {
        this.extendData = extendData;
    }

    public IRequestDataEnum getId() {
        return id;
    }

    public void setId(IRequestDataEnum id) {
        this.id = id;
    }

    public String getExtendCacheKey() {
        return extendCacheKey;
    }

    public void setExtendCacheKey(String extendCacheKey) {
        this.extendCacheKey = extendCacheKey;
    }

    /**
     * Shallow copy from Object.clone: handlers, id and the extendData map are shared with the
     * original, so changing params on a clone changes the original's too.
     */
    @Override
    public Object clone() {
        Object obj = null;
        try {
            obj = super.clone();
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }
        return obj;
    }
}
