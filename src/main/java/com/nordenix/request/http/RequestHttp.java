/*
 * Runs one http request described by a RequestHttpData: filter first, then cache lookup and/or
 * network call, with results handed to the request's callBack or returned. The async path checks
 * the filter on the caller's thread, then on a pool thread delivers any cached result followed by
 * the network result, so a listener can receive two responses. The sync path returns either the
 * cached result or a fresh network result, never both. Non-empty network results that remain ok
 * after parsing are stored in CacheMgr under the request's cache key.
 */
package com.nordenix.request.http;

import com.nordenix.Framework;
import com.nordenix.db.cache.CacheMgr;
import com.nordenix.framework.R;
import com.nordenix.log.zlog.ZLog;
import com.nordenix.request.BaseRequestData;
import com.nordenix.request.ResponseException;
import com.nordenix.request.ThreadPool;

import java.io.IOException;

public class RequestHttp {

    public static boolean isShowLog = false;

    private RequestHttpData requestHttpData;

    public RequestHttp(RequestHttpData requestHttpData) {
        this.requestHttpData = requestHttpData;
    }

    public void submit() {
        // Sync mode runs and calls back on the caller's thread; a null result, possible when only
        // cache is requested and none exists, produces no callback.
        if (requestHttpData.getRequestMode() == BaseRequestData.RequestMode.async) {
            async();
        } else if (requestHttpData.getRequestMode() == BaseRequestData.RequestMode.sync) {
            ResponseHttp responseHttp = sync();
            if (responseHttp != null) {
                requestHttpData.callBack(responseHttp);
            }
        }
    }

    /**
     * Http 异步
     */
    public void async() {
        ZLog.i("Http 异步请求：" + requestHttpData.getGetUrl());
        boolean checkResult = requestHttpData.callRequestFilter(requestHttpData);
        if (!checkResult) {
            ZLog.i("Http 过滤：" + requestHttpData.getUrl());
            return;
        }
        ThreadPool.create(new Runnable() {
            @Override
            public void run() {
                // 尝试获取Cache，Cache成功后 callBack. Cache不管成功与否，都会发Request
                final ResponseHttp cacheResponse = getCacheRequest();
                if (cacheResponse != null) {
                    ZLog.i("Http异步请求获取Cache成功：" + requestHttpData.getUrl());
                    requestHttpData.callBack(cacheResponse);
                }
                // sendRequest never returns null, so a network callback always follows, with isOk
                // false and NET_WORK_ERROR state on failure.
                final ResponseHttp networkResponse = sendRequest();
                if (networkResponse != null) {
                    ZLog.i("Http异步请求获取成功：" + requestHttpData.getUrl());
                    requestHttpData.callBack(networkResponse);
                }
             }
        });
    }

    /**
     * Http 同步
     */
    public ResponseHttp sync() {
        ResponseHttp responseHttp;
        boolean checkResult = requestHttpData.callRequestFilter(requestHttpData);
        if (!checkResult) {
            ZLog.i("Http 过滤：" + requestHttpData.getUrl());
            // A filtered sync call still returns a non-null response, marked not ok, rather than
            // null.
            responseHttp = new ResponseHttp(requestHttpData.getId());
            responseHttp.setRequestData(requestHttpData);
            responseHttp.setIsOk(false);
            responseHttp.setException(new ResponseException("未通过RequestFilter验证"));
            return responseHttp;
        }
        // With isReturnCache only the cache is read, with no network fallback, so the result is
        // null when caching is off or the entry is empty.
        if (requestHttpData.isReturnCache()) {
            responseHttp = getCacheRequest();
        } else {
            ZLog.i("Http同步请求：" + requestHttpData.getUrl());
            responseHttp = sendRequest();
        }
        return responseHttp;
    }

    /**
     * 读取缓存结果，未启用Cache或无缓存时返回null
     */
    private ResponseHttp getCacheRequest() {
        ResponseHttp responseHttp = new ResponseHttp(requestHttpData.getId());
        ZLog.i("getCacheRequest start "+requestHttpData.getCacheKey());
        //1.判断是否使用Cache
        if (requestHttpData.isCache()) {
            responseHttp.setRequestData(requestHttpData);
            //发送请求之前处理
             requestHttpData.callBeforeController(requestHttpData);
            String cacheResult = CacheMgr.getStringCache(requestHttpData.getCacheKey());
            ZLog.i("getCacheRequest:"+requestHttpData.getReqName()+" cacheResult "+ cacheResult);
            // An empty cached string counts as a miss.
            if (!"".equals(cacheResult)) {
                ZLog.i("http" + requestHttpData.getReqName() + "_cache返回:" + cacheResult);
                responseHttp.requestState = ResponseHttp.RequestState.SUCCESS;
                responseHttp.resultIsCache = true;
                responseHttp.setResult(cacheResult);
                //解析
                requestHttpData.callResponseParser(responseHttp, cacheResult);
                responseHttp.createBaseBean();
                return responseHttp;
            }
        }
        return null;
    }

    private ResponseHttp sendRequest() {
        requestHttpData.callBeforeController(requestHttpData);
        ResponseHttp responseHttp = new ResponseHttp(requestHttpData.getId());
        responseHttp.setRequestData(requestHttpData);
        try {
            String result = "";
            // GET sends getGetUrl; POST sends the plain url and passes params.toParamString() to
            // HttpPost.
            if (requestHttpData.requestType == RequestHttpData.RequestType.GET) {
                result = HttpGet.get(requestHttpData.getGetUrl(), requestHttpData.getCookieString());
            } else {
                String urlStr = requestHttpData.getUrl();
                String cookieStr = requestHttpData.getCookieString();
                String paramStr = requestHttpData.params.toParamString();
                result = HttpPost.post(urlStr, cookieStr, paramStr);
            }
            ZLog.i("http " + requestHttpData.getReqName() + "_service返回" + requestHttpData.getGetUrl() + "    " + result);
            //外界参数赋值
            responseHttp.resultIsCache = false;
            responseHttp.setResult(result);
            //解析
            requestHttpData.callResponseParser(responseHttp, result);
            responseHttp.createBaseBean();
            // The parser runs first, so it can clear isOk to keep a result out of the cache; an
            // empty body, which HttpGet returns for a non-2xx status, is never cached.
            if (!"".equals(result) && responseHttp.isOk) {
                CacheMgr.cacheString(requestHttpData.getCacheKey(), result);
            }

        } catch (IOException e) {
            ZLog.e("http请求 " + requestHttpData.getReqName() + "错误", e);
            e.printStackTrace();
            // Only IOException retries: after a 1 s pause the budget on the request data drops by
            // one and the whole send, hook included, repeats recursively.
            if (requestHttpData.getTimeout_retry_num() > 0) {
                ZLog.i("http 请求 " + requestHttpData.getReqName() + " retry");
                try {
                    Thread.sleep(1000);
                } catch (InterruptedException e1) {
                    e1.printStackTrace();
                }
                requestHttpData.setTimeout_retry_num(requestHttpData.getTimeout_retry_num() - 1);
                return sendRequest();
            }
            // Out of retries, the failure is reported as a response rather than thrown, with a
            // message from app resources.
            responseHttp.requestState = ResponseHttp.RequestState.NET_WORK_ERROR;
            responseHttp.isOk = false;
            responseHttp.exception = new ResponseException(Framework.getAppContext().getResources().getString(R.string.network_request_failure));
        }
        return responseHttp;
    }
}
