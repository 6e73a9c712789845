/*
 * Sends one RequestSdkData through the sdk api and delivers the ResponseSdk through the request's
 * callbacks. submit picks async or sync by request mode; both run the request filter first and
 * stop when it returns false. Async work runs on ThreadPool and may answer twice, once from cache
 * and once from the sdk, while sync skips the cache and just returns the live response.
 * sendRequest fills in the result, parser output and bean, stores good results in CacheMgr, and
 * retries network-error failures while the request's retry count lasts.
 */
package com.nordenix.request.sdk;

import com.nordenix.db.cache.CacheMgr;
import com.nordenix.library.sdk.YHSdkException;
import com.nordenix.log.zlog.ZLog;
import com.nordenix.request.BaseRequestData;
import com.nordenix.request.ResponseException;
import com.nordenix.request.ThreadPool;

public class RequestSdk {
    public static boolean isShowLog = false;
    private RequestSdkData requestSdkData;

    public RequestSdk(RequestSdkData requestSdkData) {
        this.requestSdkData = requestSdkData;
    }


    public void submit() {
        // A mode that is neither async nor sync does nothing; in sync mode the callback runs on
        // the caller's thread and is skipped when the filter rejected the request.
        if (requestSdkData.getRequestMode() == BaseRequestData.RequestMode.async) {
            async();
        } else if (requestSdkData.getRequestMode() == BaseRequestData.RequestMode.sync) {
            ResponseSdk response = sync();
            if (response != null) {
                requestSdkData.callBack(response);
            }
        }
    }

    public void async() {
        ZLog.d("requestSdk 发送请求：" + requestSdkData.getUri());
        boolean checkResult = requestSdkData.callRequestFilter(requestSdkData);
        if (!checkResult) {
            ZLog.d("requestSdk 过滤：" + requestSdkData.getUri());
        } else {
            ThreadPool.create(new Runnable() {
                @Override
                public void run() {
                    //  检查缓存
                    if (requestSdkData.isCache() || requestSdkData.isReturnCache()) {
                        ResponseSdk response = getCacheRequest();
                        if (response != null) {
                            requestSdkData.callBack(response);
                        }
                    }
                    //  请求服务器
                    ResponseSdk response = sendRequest();
                    if (response != null) {
                        requestSdkData.callBack(response);
                    }
                }
            });
        }
    }

    public ResponseSdk sync() {
        ResponseSdk response;
        boolean checkResult = requestSdkData.callRequestFilter(requestSdkData);
        if (!checkResult) {
            ZLog.d("requestSdk 过滤：" + requestSdkData.getUri());
            response = null;
        } else {
            response = sendRequest();
        }
        return response;
    }


    private ResponseSdk sendRequest() {
        // Runs again on every retry, because retries call this method recursively.
        requestSdkData.callBeforeController(requestSdkData);
        ResponseSdk response = new ResponseSdk(requestSdkData.getId());
        response.setRequestData(requestSdkData);
        try {
            ZLog.d("requestSdk " + requestSdkData.getUri() + "    " + requestSdkData.getBody());
            // The body is encoded as UTF-8, while the reply bytes are decoded with the platform
            // default charset.
            String result = new String(Sdk.getApi().generalCall(requestSdkData.getBody().getBytes("utf-8")));
            ZLog.d("requestSdk " + requestSdkData.getUri() + " _service返回:" + result);
            response.resultIsCache = false;
            response.setResult(result);
            requestSdkData.callResponseParser(response, result);
            response.createBaseBean();
            // Only a non-empty result with isOk still true after the parser and bean step is
            // cached, under the same key getCacheRequest reads.
            if (requestSdkData.isCache() && !"".equals(result)) {
                if (response.isOk) {
                    CacheMgr.cacheString(requestSdkData.getCacheUrl(), result);
                }
            }
            return response;
        } catch (YHSdkException e) {
            ZLog.d("SDK REQUEST ERROR : ===YHSdkException=== " + requestSdkData.getId().toString() + "  Code: " + e.getCode() + " Detail: " + e.getDetail());
            e.printStackTrace();
            response.setIsOk(false);
            response.setException(new ResponseException(e.getCode(), e.getDetail(), e));
        } catch (NotInitYHApiException e) {
            ZLog.d("SDK REQUEST ERROR : NotInitYHApiException " + requestSdkData.getId().toString());
            e.printStackTrace();
            response.setIsOk(false);
            response.setException(new ResponseException("没有初始化", e));
        } catch (Exception e) {
            ZLog.d("SDK REQUEST ERROR : Exception " + requestSdkData.getId().toString() + "===" + e);
            e.printStackTrace();
            response.setIsOk(false);
            response.setException(new ResponseException("SDK request 未知异常", e));
        }
        // Reached only after an exception. A retry happens only for CODE_NET_ERROR_5000 and while
        // the count is above zero, so the default of 2 gives at most three attempts, each retry
        // after a 1 s wait.
        if (!response.isOk && response.getException().getCode() == ResponseException.CODE_NET_ERROR_5000) {
            if (requestSdkData.getTimeout_retry_num() > 0) {
                try {//重试前等待1s
                    Thread.sleep(1000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                ZLog.d("重试SDK请求" + requestSdkData.getUri());
                // The count lives on the request data and is not restored, so resubmitting the
                // same data starts with fewer retries.
                requestSdkData.setTimeout_retry_num(requestSdkData.getTimeout_retry_num() - 1);
                response = sendRequest();
            }
        }
        return response;
    }

    private ResponseSdk getCacheRequest() {
        ResponseSdk response = new ResponseSdk(requestSdkData.getId());
        if (requestSdkData.isCache()) {
            response.setRequestData(requestSdkData);
            requestSdkData.callBeforeController(requestSdkData);
            String cacheResult = CacheMgr.getStringCache(requestSdkData.getCacheUrl());
            // An empty cached string counts as no entry, and the method returns null, so no
            // callback fires.
            if (!"".equals(cacheResult)) {
                ZLog.d("requestSdk " + requestSdkData.getUri() + "_cache返回:" + cacheResult);
                response.resultIsCache = true;
                response.setResult(cacheResult);
                requestSdkData.callResponseParser(response, cacheResult);
                response.createBaseBean();
            } else {
                return null;
            }
        } else {
            return null;
        }
        return response;
    }
}
