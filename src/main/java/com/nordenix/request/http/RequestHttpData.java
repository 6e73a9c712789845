/*
 * Holds everything needed to describe one HTTP request: url, method, cookies, parameters, the bean
 * class for parsing the reply, cache flags and two callbacks. Setters return this so a request can
 * be built in one chain. The derived strings (cache key, cookie text, GET url, request name) are
 * recomputed from the current fields on every call. When a response is ready, callBack hands it
 * first to the plain callback and then to the ui callback through Framework.runOnUiThread. Cookies
 * and params start as empty RequestParamMap instances, and their setters ignore null, so they stay
 * non-null unless the public fields are assigned directly.
 */
package com.nordenix.request.http;

import android.net.Uri;

import com.nordenix.BaseBean;
import com.nordenix.Framework;
import com.nordenix.request.BaseRequestData;
import com.nordenix.request.IRequestFilter;
import com.nordenix.request.param.IRequestParam;
import com.nordenix.request.param.RequestParamArray;
import com.nordenix.request.param.RequestParamMap;

import java.util.Iterator;
import java.util.Map;

public class RequestHttpData extends BaseRequestData implements Cloneable {
    public static enum RequestType {
        POST, GET
    }

    /**
     * Distinct from BaseRequestData.RequestMode; inside this class the simple name RequestMode
     * means this nested enum, which is why setRequestMode spells out the base type.
     */
    public static enum RequestMode {
        async, sync;
    }

    private IRequestHttpCallBack iRequestHttpCallBack;
    private IRequestHttpCallBack uiCallBack;


    public String url = "";

    public Class<? extends BaseBean> baseBeanClass;

    public boolean isCache = false;
    private boolean returnCache = false;

    public RequestType requestType = RequestType.POST;

    public IRequestParam cookies = RequestParamMap.create();

    public IRequestParam params = RequestParamMap.create();

    public IRequestHttpCallBack getCallBack() {
        return iRequestHttpCallBack;
    }

    public RequestHttpData setCallBack(IRequestHttpCallBack iRequestHttpCallBack) {
        this.iRequestHttpCallBack = iRequestHttpCallBack;
        return this;
    }


    public void setUiCallBack(IRequestHttpCallBack uiCallBack) {
        this.uiCallBack = uiCallBack;
    }

    public void setCallBack(IRequestHttpCallBack iRequestHttpCallBack, IRequestHttpCallBack uiCallBack) {
        this.iRequestHttpCallBack = iRequestHttpCallBack;
        this.uiCallBack = uiCallBack;
    }

    public String getUrl() {
        return url;
    }

    /**
     * Concatenates the base extend key, the url and the JSON of cookies and params, so any change
     * in either map gives a different key; e.g. url "api/user", no cookies and params {id=1} give
     * extend key + api/user{}{"id":1}.
     */
    public String getCacheKey() {
        StringBuffer sb = new StringBuffer();
        sb.append(super.getExtendCacheKey());
        sb.append(url);
        sb.append(cookies.toParamString());
        sb.append(params.toParamString());
        return sb.toString();
    }

    /**
     * A RequestParamMap becomes key=value; pairs in insertion order, with a null value written as
     * empty: {sid=abc, lang=null} gives "sid=abc;lang=;" and an empty map gives "". Any other
     * param kind falls back to its toParamString text.
     */
    public String getCookieString() {
        String cookieString;
        if (cookies instanceof RequestParamMap) {
            RequestParamMap cookiesMap = (RequestParamMap) cookies;
            Iterator iter = cookiesMap.entrySet().iterator();
            StringBuilder sb = new StringBuilder();
            while (iter.hasNext()) {
                Map.Entry entry = (Map.Entry) iter.next();
                String key = entry.getKey().toString();
                String value = entry.getValue() == null ? "" : entry.getValue().toString();
                sb.append(key).append("=").append(value).append(";");
            }
            cookieString = sb.toString();
        } else {
            cookieString = cookies.toParamString();
        }
        return cookieString;
    }

    public boolean isCache() {
        return isCache;
    }

    public IRequestParam getParams() {
        return params;
    }

    /**
     * Never returns null: if params is not a map, a fresh empty map is returned, so changes made
     * to it are not kept on this request.
     */
    public RequestParamMap getParamsToObj() {
        return getParams() instanceof RequestParamMap ? (RequestParamMap) getParams() : RequestParamMap.create();
    }

    /**
     * Same fallback as getParamsToObj, with a fresh empty array when params is not an array.
     */
    public RequestParamArray getParamsToArray() {
        return getParams() instanceof RequestParamArray ? (RequestParamArray) getParams() : RequestParamArray.create();
    }

    public Class<? extends BaseBean> getBaseBeanClass() {
        return baseBeanClass;
    }

    public RequestType getRequestType() {
        return requestType;
    }

    /******************************************
     * chain
     **************************************************/
    public RequestHttpData setUrl(String url) {
        this.url = url;
        return this;
    }

    public RequestHttpData setIsCache(boolean isCache) {
        this.isCache = isCache;
        return this;
    }

    public IRequestParam getCookies() {
        return cookies;
    }

    public RequestHttpData setCookies(IRequestParam cookies) {
        // A null argument is ignored and the previous cookies are kept, so chained calls never
        // clear them.
        if (cookies == null) return this;
        this.cookies = cookies;
        return this;
    }

    public RequestHttpData setParams(IRequestParam params) {
        if (params == null) return this;
        this.params = params;
        return this;
    }

    public RequestHttpData setBaseBeanClass(Class<? extends BaseBean> baseBeanClass) {
        this.baseBeanClass = baseBeanClass;
        return this;
    }

    public RequestHttpData setRequestType(RequestType requestType) {
        this.requestType = requestType;
        return this;
    }

    public void setReturnCache(boolean returnCache) {
        this.returnCache = returnCache;
    }

    public boolean isReturnCache() {
        return returnCache;
    }


    /**
     * The cast keeps the chain typed as RequestHttpData and holds as long as the base method
     * returns this object.
     */
    @Override
    public RequestHttpData setRequestMode(BaseRequestData.RequestMode requestMode) {
        return (RequestHttpData) super.setRequestMode(requestMode);
    }

    @Override
    public RequestHttpData setRequestFilter(IRequestFilter requestFilter) {
        return (RequestHttpData) super.setRequestFilter(requestFilter);
    }


    /**
     * The plain callback runs inline on the calling thread before the ui callback is posted;
     * either may be null and is then skipped.
     */
    public void callBack(final ResponseHttp response) {
        if (iRequestHttpCallBack != null) {
            iRequestHttpCallBack.callBack(response);
        }
        if (uiCallBack != null) {
            Framework.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    uiCallBack.callBack(response);
                }
            });
        }
    }


    @Override
    public Object clone() {
        return super.clone();
    }

    /**
     * Takes the last path segment of the url: "api/user/info" gives "info", "api/user/" gives
     * "user" because split drops trailing empty strings, and "" or "/" give "".
     */
    public String getReqName() {
        String[] parts = getUrl().split("/");
        return parts.length > 0 ? parts[parts.length - 1] : "";
    }

    /**
     * Only GET requests get a query string; for POST the url is returned unchanged. Keys and
     * values are appended URL encoded, e.g. {a=1, b=2} gives "url?a=1&b=2".
     */
    public String getGetUrl() {
        // If params is not a RequestParamMap this is an empty map, so a GET with array, string or
        // object params gets no query string.
        RequestParamMap param = getParamsToObj();
        StringBuilder strParam = new StringBuilder(getUrl());
        int index = 0;
        if (getRequestType() == RequestType.GET) {
            if (param != null) {
                Iterator iterator = param.entrySet().iterator();
                while (iterator.hasNext()) {
                    Map.Entry entry = (Map.Entry) iterator.next();
                    Object key = entry.getKey();
                    Object val = entry.getValue();
                    // The first pair gets "?" and every later one "&"; a null key or value is
                    // written as the encoded text null via String.valueOf.
                    if (0 == index) {
                        strParam.append("?");
                    } else {
                        strParam.append("&");
                    }
                    strParam.append(Uri.encode(String.valueOf(key))).append("=").append(Uri.encode(String.valueOf(val)));
                    ++index;
                }
            }
        }
        return strParam.toString();
    }


    public String toString() {
        return "url : " + url + "\n" + "isCache : " + isCache + "\n" + "params : " + params.toString() + "\n" + "cookies : " + cookies.toString() + "\n"
                + "baseBeanClass : " + baseBeanClass + "\n" + "requestType : " + requestType + "\n" + "requestMode : " + getRequestMode() + "\n"
                + "getIRequestCallBack : " + getCallBack() + "\n" + "requestFilter : " + getRequestFilter();
    }
}
