/*
 * Sends JSON, image and voice requests through session tasks, answering each from a local cache
 * first when its cache type allows. reqGet, reqPost and the upload methods fill a ReqParam for
 * reqServer, reqImage goes to reqImgServer and reqVoice goes to reqVoiceServer. Each request
 * creates one BaseHttpResult that the cache path, the task's process override and its success or
 * fail callback all update and pass on, so in reqServer a caller can receive the same object
 * twice. The logic callback runs from process and the UI callback from the task's onSuccess, while
 * cache hits and failures call them directly or post them through MsgMgr.
 */
package com.nordenix.library.http;

import android.graphics.Bitmap;
import android.text.TextUtils;
import android.widget.ImageView;

import com.nordenix.library.cache.MMCache;
import com.nordenix.library.cache.MemoryCache;
import com.nordenix.library.exception.BaseException;
import com.nordenix.library.log.MMLog;
import com.nordenix.library.log.MyLog;
import com.nordenix.library.message.MsgMgr;
import com.nordenix.library.utils.BitmapUtil;
import com.nordenix.library.utils.DirUtils;
import com.nordenix.library.utils.ExceptionUtil;
import com.nordenix.library.utils.FileUtil;
import com.nordenix.library.utils.MMToast;
import com.nordenix.library.utils.TimeUtil;
import com.nordenix.library.utils.UIUtil;

import java.io.File;
import java.io.IOException;
import java.net.UnknownHostException;
import java.util.HashMap;
import java.util.Map;

import org.apache.http.HttpEntity;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.conn.HttpHostConnectException;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;

public class HttpMgr {


    /**
     * 请求服务器服务
     *
     * @param uiCallBack    ui回调
     */
    public void reqGet(UrlParam urlParam, CacheType cacheType, String cookies, Map<String, Object> get_param, IReqComplete logicCallBack, IReqComplete uiCallBack) {
        // Any cookies string is sent with the request and also appended to the cache key in
        // reqServer, so one URL with different cookies is cached under separate entries.
        ReqParam sp = new ReqParam();
        sp.urlParam = urlParam;
        sp.get_param = get_param;
        sp.uiCallBack = uiCallBack;
        sp.cookies = cookies;
        sp.logicCallBack = logicCallBack;
        sp.cacheType = cacheType;
        this.reqServer(sp);
    }

    /**
     * 请求服务器服务
     */
    public void reqPost(UrlParam urlParam, CacheType cacheType, String cookies, Map<String, Object> post_param, IReqComplete logicCallBack, IReqComplete uiCallBack) {
        // Post parameters become part of the cache key only when cacheType is CT_Cache_Url_Post;
        // with any other caching type, two posts to one URL with the same cookies share a cached
        // entry.
        ReqParam sp = new ReqParam();
        sp.urlParam = urlParam;
        sp.post_param = post_param;
        sp.uiCallBack = uiCallBack;
        sp.logicCallBack = logicCallBack;
        sp.cacheType = cacheType;
        sp.cookies = cookies;
        this.reqServer(sp);
    }

    /**
     * 请求服务器服务
     */
    public void uploadFile(UrlParam urlParam, String cookies, Map<String, Object> post_param, Map<String, File> fileParams, IReqComplete logicCallBack, IReqComplete uiCallBack) {
        // Caching is forced off here, so an upload never reads or writes the cache and reqServer
        // reports every failure to both callbacks.
        ReqParam sp = new ReqParam();
        sp.urlParam = urlParam;
        sp.cookies = cookies;
        sp.post_param = post_param;
        sp.file_param = fileParams;
        sp.uiCallBack = uiCallBack;
        sp.logicCallBack = logicCallBack;
        sp.cacheType = CacheType.CT_Cache_No;
        this.reqServer(sp);
    }

    /**
     * 请求服务器服务
     */
    public void uploadFile(UrlParam urlParam, Map<String, Object> post_param, Map<String, File> fileParams, IReqComplete logicCallBack, IReqComplete uiCallBack) {
        this.uploadFile(urlParam, null, post_param, fileParams, logicCallBack, uiCallBack);
    }

    /**
     * 请求服务器服务
     */
    public void uploadImage(UrlParam urlParam, Map<String, Object> post_param, final Map<String, File> filePaths, final IReqComplete logicCallBack, final IReqComplete uiCallBack) {
        // Each compressed copy keeps its entry's key, the part name it is uploaded under.
        final Map<String, File> newfileParams = new HashMap<String, File>();
        // When compression returns an empty path, an entry with an empty File is still put under
        // that key, so every key of filePaths reaches uploadFile.
        for (Map.Entry<String, File> one : filePaths.entrySet()) {
            String path = BitmapUtil.getSmallBitmapAndSave(one.getValue().getPath());
            File file;
            if (TextUtils.isEmpty(path)) {
                file = new File("");
            } else {
                file = new File(path);
            }
            newfileParams.put(one.getKey(), file);
        }

        // The wrapping logic callback deletes the compressed copies before forwarding the result.
        // Because uploadFile turns caching off, reqServer calls this wrapper on failure too, so
        // the copies are removed either way; uiCallBack is passed on unchanged.
        this.uploadFile(urlParam, post_param, newfileParams, new IReqComplete() {

            @Override
            public void onReqComplete(BaseHttpResult resultCb) {
                // 删除压缩后的文件
                for (Map.Entry<String, File> one : newfileParams.entrySet()) {
                    try {
                        FileUtil.deleteFile(one.getValue().getPath());
                    } catch (BaseException e) {
                        MMLog.e(this.getClass().getSimpleName(), ExceptionUtil.getStackTraceString(e));
                    }
                }
                if (logicCallBack != null) {
                    logicCallBack.onReqComplete(resultCb);
                }
            }
        }, uiCallBack);
    }

    /**
     * 请求图像服务
     */
    public void reqImage(String strUrl, IReqComplete logicCallBack, IReqComplete uiCallBack) {
        // No ImageView is set, so reqImgServer reports only through the callbacks, and
        // CT_Cache_Url makes it check the memory and disk caches first.
        ReqImgParam reqImgParam = new ReqImgParam();
        reqImgParam.cacheType = CacheType.CT_Cache_Url;
        reqImgParam.url = strUrl;
        reqImgParam.logicCallBack = logicCallBack;
        reqImgParam.uiCallBack = uiCallBack;
        HttpMgr.reqImgServer(reqImgParam);
    }

    /**
     * 请求下载语音服务
     */
    public void reqVoice(String strUrl, IReqComplete logicCallBack, IReqComplete uiCallBack) {
        // Voice data is cached by URL as the path of a downloaded file, not as its bytes.
        ReqVoiceParam reqVoiceParam = new ReqVoiceParam();
        reqVoiceParam.cacheType = CacheType.CT_Cache_Url;
        reqVoiceParam.url = strUrl;
        reqVoiceParam.uiCallBack = uiCallBack;
        reqVoiceParam.logicCallBack = logicCallBack;
        this.reqVoiceServer(reqVoiceParam);
    }


    /**
     * Returns false only when urlParam yields a null URL; otherwise it returns true once the task
     * is started, which says nothing about the request's outcome.
     */
    public boolean reqServer(ReqParam reqParam) {
        final UrlParam urlParam = reqParam.urlParam;
        Map<String, Object> post_param = reqParam.post_param;
        Map<String, File> file_param = reqParam.file_param;
        Map<String, Object> get_param = reqParam.get_param;
        final IReqComplete uiCallBack = reqParam.uiCallBack;
        final CacheType cacheType = reqParam.cacheType;
        final IReqComplete logicCallBack = reqParam.logicCallBack;
        String cookies = reqParam.cookies;
        BaseHttpResult result = new BaseHttpResult(urlParam);

        // Query parameters, when given, are passed to UrlParam.getUrl, so the resulting URL and
        // therefore the cache key include them.
        final String url = get_param == null ? urlParam.getUrl() : urlParam.getUrl(get_param);

        String temp = url;
        // For CT_Cache_Url_Post the post map is serialized as JSON onto the key: URL /list?p=1,
        // post {id=3} and cookies sid=x give /list?p=1{"id":3}sid=x. If serialization throws
        // NullPointerException, the key simply lacks the post part.
        if (CacheType.CT_Cache_Url_Post == cacheType && post_param != null) {
            try {
                JSONObject json = new JSONObject(post_param);
                temp += json.toString();
            } catch (NullPointerException e) {
                MMLog.printThrowable(e);
            }
        }

        // Cookies are appended for every cache type; when cookies is null, string concatenation
        // appends the text null, so /list becomes /listnull.
        temp += cookies;

        final String cacheUrl = temp; // 用缓存
        // The null check comes after key building, which tolerates a null URL, and returns before
        // any logging, cache read or callback.
        if (url == null) {
            return false;
        }
        MyLog.info(new String[]{"http", urlParam.getReqName() + "请求"}, url);
        if (cookies != null) {
            MyLog.info(new String[]{"cookie"}, cookies);
        }
        // 无需网络 数据处理

        boolean throwNetErr = true;
        // A cache hit delivers the stored JSON at once but does not stop the network request
        // below; a fresh response later updates the same result and calls both callbacks again
        // with the cache flag false.
        if (CacheType.CT_Cache_No != cacheType) {
            MyLog.info("_cacheUrl", cacheUrl);
            String cacheStr = MMCache.getStringCache(cacheUrl);
            if (cacheStr != null) {
                // Clearing this flag is what stops error callbacks when the network request later
                // fails, because the caller has already received data.
                throwNetErr = false;
                result.setOk();
                result.setCache(true);
                result.parseJson(cacheStr);
                MyLog.info(new String[]{"http", urlParam.getReqName() + "_cache返回"}, cacheStr);
                // 逻辑处理回调
                if (logicCallBack != null) {
                    logicCallBack.onReqComplete(result);
                }
                // ui显示回调
                if (uiCallBack != null) {
                    // On this path the UI callback is posted through MsgMgr, while the network
                    // path calls it directly from the task's onSuccess.
                    MsgMgr.getInstance().sendMsgToUI(new Runnable() {
                        public void run() {
                            uiCallBack.onReqComplete(result);
                        }
                    });
                }
            }
        }

        // process parses the response text into the shared result, refreshes the cache and calls
        // the logic callback; the UI callback is left to onSuccess.
        SessionTask sessionTask = new SessionTask(url, cookies, post_param, file_param) {
            protected void process(String session_url, String session_str)
                    throws ClientProtocolException, IOException, Exception {
                MyLog.info(new String[]{"http", urlParam.getReqName() + "_service返回"}, session_str);
                result.setOk();
                result.setCache(false);
                result.parseJson(session_str);
                // The cache is written only if result.isOk() holds after parseJson, and never for
                // CT_Cache_No.
                if (result.isOk() && (CacheType.CT_Cache_No != cacheType)) {
                    MMCache.cacheString(cacheUrl, session_str);
                }
                // 逻辑处理回调
                if (logicCallBack != null) {
                    logicCallBack.onReqComplete(result);
                }
            }
        };
        // throwNetErr is reassigned above, so the anonymous callback needs this final copy.
        final boolean finalThrowNetErr = throwNetErr;
        sessionTask.setCallback(new SessionTask.Callback() {

            @Override
            public void onSuccess(SessionTask resultParam) {
                MyLog.info(Thread.currentThread().getId());
                if (uiCallBack != null) {
                    uiCallBack.onReqComplete(result);
                }
            }

            // An unknown-host or host-connect failure shows a toast and marks the result as a
            // network error even after a cache hit; the error callbacks run only when no cached
            // result was delivered.
            @Override
            public void onFail(SessionTask resultParam, Exception e) {
                // 判断是否网络连接失败
                if (e instanceof UnknownHostException || e instanceof HttpHostConnectException) {
                    // 提示网络连接失败
                    MMToast.showShort("网络连接失败");
                    MMLog.printThrowable(e);
                    result.setIsNetError(true);
                }
                // 已返回缓存时不再回调错误
                if (finalThrowNetErr) {
                    result.setError();
                    // 逻辑处理回调
                    if (logicCallBack != null) {
                        logicCallBack.onReqComplete(result);
                    }
                    if (uiCallBack != null) {
                        uiCallBack.onReqComplete(result);
                    }
                }
            }
        });
        sessionTask.execute();
        return true;
    }

    /**
     * 请求图像
     *
     * @param reqImgParam
     * @return
     */
    public static boolean reqImgServer(ReqImgParam reqImgParam) {
        // Static, so it runs without an HttpMgr; the URL alone, without cookies, is the cache key,
        // and a cache hit ends the call without any network request.
        final CacheType cacheType = reqImgParam.cacheType;
        final String cacheUrl = reqImgParam.url;
        final String finalUrl = reqImgParam.url;
        final ImageView img = reqImgParam.img;
        final String cookies = reqImgParam.cookies;
        BaseHttpResult result = new BaseHttpResult(null);
        if (CacheType.CT_Cache_No != cacheType) {
            // Memory is checked first; on a miss the disk bytes are decoded and handed to the
            // memory cache before the null check below.
            Bitmap bitmap = MemoryCache.getInstance().getCacheBitmap(cacheUrl);
            if (bitmap == null) {
                byte[] cacheImg = MMCache.getCache(cacheUrl);
                bitmap = BitmapUtil.bytesToBitmap(cacheImg);
                MemoryCache.getInstance().cacheBitmap(cacheUrl, bitmap);
            }
            if (bitmap != null) {
                // When the request carries an ImageView whose tag equals the URL, the cached
                // bitmap is set on it and the method returns without calling either callback; a
                // view with a different tag falls through to the callbacks.
                if (reqImgParam.img != null && cacheUrl.equals(reqImgParam.img.getTag()) && bitmap != null) {
                    try {
                        UIUtil.setImageBitmap(reqImgParam.img, bitmap);
                    } catch (Throwable t) {
                        MMLog.printThrowable(t);
                    }
                    return true;
                }
                result.setOk();
                result.setCache(true);
                result.setData(bitmap);
                // 逻辑处理回调
                if (reqImgParam.logicCallBack != null) {
                    reqImgParam.logicCallBack.onReqComplete(result);
                }
                // ui显示回调
                if (reqImgParam.uiCallBack != null) {
                    MsgMgr.getInstance().sendMsgToUI(new Runnable() {
                        public void run() {
                            reqImgParam.uiCallBack.onReqComplete(result);
                        }
                    });
                }
                return true;

            }
        }

        // 有网络异步请求
        SessionTaskBytes sessionTask = new SessionTaskBytes(finalUrl, cookies, null) {
            // The body is read as bytes and written raw to the disk cache under the "image" type
            // before it is decoded, so the bytes are stored even when decoding yields null. A null
            // bitmap or any thrown error marks the result as failed, and the logic callback runs
            // in every case.
            protected void process(String session_url, HttpEntity session_data) throws ClientProtocolException,
                    IOException, Exception {
                try {
                    byte[] data = EntityUtils.toByteArray(session_data);
                    if (CacheType.CT_Cache_No != cacheType) {
                        MMCache.cache(cacheUrl, "image", data);
                    }
                    Bitmap bitmap = BitmapUtil.bytesToBitmap(data);
                    if (CacheType.CT_Cache_No != cacheType) {
                        MemoryCache.getInstance().cacheBitmap(cacheUrl, bitmap);
                    }
                    this.userData = bitmap;
                    if (bitmap == null) {
                        result.setError();
                    } else {
                        result.setOk();
                    }
                    result.setCache(false);
                    result.setData(this.userData);
                } catch (Throwable t) {
                    MMLog.printThrowable(t);
                    result.setError();
                    result.setCache(false);
                }
                // 执行逻辑处理回调
                if (reqImgParam.logicCallBack != null) {
                    reqImgParam.logicCallBack.onReqComplete(result);
                }
            }
        };
        sessionTask.setCallback(new SessionTaskBytes.Callback() {

            @Override
            public void onSuccess(SessionTaskBytes resultParam) {
                // When decoding failed, userData stays null and the view is not updated.
                if (resultParam.userData != null) {
                    // The view is updated only while its tag still equals this URL, so a view
                    // re-tagged for another URL in the meantime keeps its image.
                    if (img != null && cacheUrl.equals(img.getTag())) {
                        try {
                            img.setImageBitmap((Bitmap) resultParam.userData);
                        } catch (Throwable t) {
                            MMLog.printThrowable(t);
                        }
                    }
                }

                if (reqImgParam.uiCallBack != null) {
                    reqImgParam.uiCallBack.onReqComplete(result);
                }
            }

            @Override
            public void onFail(SessionTaskBytes resultParam, Exception e) {
                result.setError();
                result.setData(null);
                // On failure both the logic and the UI callbacks are told.
                if (reqImgParam.logicCallBack != null) {
                    reqImgParam.logicCallBack.onReqComplete(result);
                }
                if (reqImgParam.uiCallBack != null) {
                    reqImgParam.uiCallBack.onReqComplete(result);
                }
            }

        });
        sessionTask.execute();
        return true;
    }

    /**
     * 请求语音
     *
     * @param reqVoiceParam
     * @return
     */
    public boolean reqVoiceServer(ReqVoiceParam reqVoiceParam) {
        // The cache maps the URL to a local file path; a non-empty cached path is returned at once
        // and no download starts, and whether that file still exists is not checked.
        final CacheType cacheType = reqVoiceParam.cacheType;
        final String cacheUrl = reqVoiceParam.url;
        final String finalUrl = reqVoiceParam.url;
        final IReqComplete uiCallBack = reqVoiceParam.uiCallBack;
        final IReqComplete logicCallBack = reqVoiceParam.logicCallBack;
        String cookies = reqVoiceParam.cookies;
        BaseHttpResult result = new BaseHttpResult(null);
        if (CacheType.CT_Cache_No != cacheType) {
            // 有缓存先返回缓存
            String cacheVoice = MMCache.getStringCache(cacheUrl);
            if (!TextUtils.isEmpty(cacheVoice)) {
                result.setOk();
                result.setCache(true);
                result.setResultStr(cacheVoice);
                // 逻辑处理回调
                if (logicCallBack != null) {
                    logicCallBack.onReqComplete(result);
                }
                // ui显示回调
                if (uiCallBack != null) {
                    // Unlike reqServer's cache path, the UI callback here runs directly on the
                    // calling thread rather than through MsgMgr.
                    uiCallBack.onReqComplete(result);
                }
                return true;
            }
        }

        // 有网络异步请求
        SessionTaskBytes sessionTask = new SessionTaskBytes(finalUrl, cookies, null) {
            protected void process(String session_url, HttpEntity session_data) throws ClientProtocolException,
                    IOException, Exception {
                try {
                    // The file goes into the voice directory and is named s, then a time-based
                    // name, then an extension that FileUtil.getExtensionName derives from the URL,
                    // with "amr" passed as its second argument.
                    String fileName = DirUtils.getDir(DirUtils.DirType.DT_SD_EXT_APP_Voice);
                    fileName += "s" + TimeUtil.getFormatTimeFileName() + "."
                            + FileUtil.getExtensionName(session_url, "amr");
                    byte[] data = EntityUtils.toByteArray(session_data);
                    FileUtil.writeFileSdcard(fileName, data);
                    // Only the written file path is cached, so later hits return that path in
                    // resultStr instead of the bytes.
                    if (CacheType.CT_Cache_No != cacheType) {
                        // 有缓存只返回本地地址
                        MMCache.cacheString(cacheUrl, fileName);
                    }
                    result.setOk();
                    result.setCache(false);
                    result.setResultStr(fileName);
                } catch (Throwable t) {
                    MMLog.printThrowable(t);
                    result.setError();
                    result.setCache(false);
                }
                // 执行逻辑处理回调
                if (logicCallBack != null) {
                    logicCallBack.onReqComplete(result);
                }
            }
        };
        sessionTask.setCallback(new SessionTaskBytes.Callback() {

            @Override
            public void onSuccess(SessionTaskBytes resultParam) {
                // ui显示回调
                if (uiCallBack != null) {
                    uiCallBack.onReqComplete(result);
                }
            }

            @Override
            public void onFail(SessionTaskBytes resultParam, Exception e) {
                // A failed download reaches only the UI callback; the logic callback is not called
                // on this path.
                result.setError();
                result.setCache(false);
                // ui显示回调
                if (uiCallBack != null) {
                    uiCallBack.onReqComplete(result);
                }
            }

        });
        sessionTask.execute();
        return true;
    }

    public void downloadFile(String url, String cookies, String fileName, OnDownloadListener downloadListener) {
        SessionTaskDownload session = new SessionTaskDownload();
        session.setDowloadInfo(url, cookies, fileName, downloadListener);
        session.execute();
    }

    /**
     * Same as downloadFile, but it also passes key and true to setDowloadInfo.
     */
    public void downloadAndCacheFile(String url, String cookies, String fileName, String key, OnDownloadListener downloadListener) {
        SessionTaskDownload session = new SessionTaskDownload();
        session.setDowloadInfo(url, cookies, fileName, key, downloadListener, true);
        session.execute();
    }

    /**
     * Inner, non-static class, so it can only be created through an HttpMgr instance; its
     * package-private fields are filled by the request methods above, and cacheType defaults to
     * CT_Cache_No.
     */
    public class ReqParam {
        UrlParam urlParam;
        CacheType cacheType = CacheType.CT_Cache_No;
        Map<String, Object> post_param;
        Map<String, File> file_param;
        Map<String, Object> get_param;
        IReqComplete uiCallBack;
        IReqComplete logicCallBack;
        String cookies;
    }

    /**
     * Also an inner class that needs an HttpMgr instance; when reqVoice builds it, cookies stays
     * null and cacheType becomes CT_Cache_Url.
     */
    public class ReqVoiceParam {
        CacheType cacheType = CacheType.CT_Cache_No;
        String url = null;
        IReqComplete uiCallBack = null;
        IReqComplete logicCallBack = null;
        String cookies = null;
    }

    /**
     * Static nested, so it can be created without an HttpMgr; reqImage never sets img or cookies,
     * leaving both null.
     */
    public static class ReqImgParam {
        CacheType cacheType = CacheType.CT_Cache_No;
        String url = null;
        ImageView img = null;
        IReqComplete uiCallBack = null;
        IReqComplete logicCallBack = null;
        String cookies = null;
    }


    /**
     * This class tests only CT_Cache_No and CT_Cache_Url_Post by name; any other value caches
     * under URL plus cookies in reqServer and under the bare URL for images and voice.
     */
    public static enum CacheType {
        CT_Cache_No, // 无缓存
        CT_Cache_Url, // 用url缓存
        CT_Cache_BaseUrl,// 用不带参数的url缓存
        CT_Cache_Url_Post, // 用带post数据的url缓存
        CT_Cache_Url_Cookie_Post;
    }

    /**
     * Both the logic and the UI callbacks use this type; in reqServer one request can call each of
     * them twice, first with the cached result and then with the network one.
     */
    public interface IReqComplete {
        public void onReqComplete(BaseHttpResult result);
    }
}
