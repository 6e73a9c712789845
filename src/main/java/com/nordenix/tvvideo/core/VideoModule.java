/*
 * Wraps two list requests for video screens, the VOD list over HTTP and the download list through
 * the SDK, each answering through the caller's callback.
 */
package com.nordenix.tvvideo.core;

import com.nordenix.BaseModule;
import com.nordenix.request.http.IRequestHttpCallBack;
import com.nordenix.request.sdk.IRequestSdkCallBack;
import com.nordenix.tvvideo.config.UrlEnum;

public class VideoModule extends BaseModule {
    @Override
    public void init() {

    }

    @Override
    public void release() {

    }

    // 获取点播列表
    public void reqVodList(IRequestHttpCallBack callBack) {
        // Always sends start "0" with ps 1000, so the list is fetched in one fixed request.
        requestHttp(UrlEnum.HTTP_GetVODList, param("ps",1000).add("start","0"), null, callBack);
    }

    // 获取下载列表
    public void reqDownloadList(String start, IRequestSdkCallBack callback) {
        // Paged by the caller's start with ps 50; tp is fixed at 2.
        requestSdk(UrlEnum.SDK_downloadList, param("ps", 50).add("start", start).add("tp", 2), null, callback);
    }


}
