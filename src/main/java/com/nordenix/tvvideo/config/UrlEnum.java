/*
 * Enumerates the app's request endpoints, each constant holding a request-data object built once
 * at class load with its URL or SDK URI, response bean class and cache, filter, parser and retry
 * options. Callers use a constant as an IRequestDataEnum: getRequestData returns that stored
 * object, and the three default getters supply a LoginRequestFilter, DefaultResponseParser and
 * DefaultRequestBeforeController. HTTP entries build their URL by prefixing a relative path with
 * Global.HOST or Constant.HOST, while SDK_downloadList instead addresses a film module path
 * through RequestSdkData. HTTP_CommonConfig alone sets a retry count of 2, and HTTP_LoginOut alone
 * turns the parser off.
 */
package com.nordenix.tvvideo.config;

import com.nordenix.request.BaseRequestData;
import com.nordenix.request.IRequestBeforeController;
import com.nordenix.request.IRequestDataEnum;
import com.nordenix.request.IRequestFilter;
import com.nordenix.request.IResponseParser;
import com.nordenix.request.http.RequestHttpData;
import com.nordenix.request.sdk.RequestSdkData;
import com.nordenix.tvvideo.Global;
import com.nordenix.tvvideo.bean.AuthStateBean;
import com.nordenix.tvvideo.bean.CheckUpdateBean;
import com.nordenix.tvvideo.bean.DownloadTaskListBean;
import com.nordenix.tvvideo.bean.GenDevBean;
import com.nordenix.tvvideo.bean.LoginAuthBean;
import com.nordenix.tvvideo.bean.LoginAuthVRBean;
import com.nordenix.tvvideo.bean.StorageAuthBean;
import com.nordenix.tvvideo.bean.ThirdLoginBean;
import com.nordenix.tvvideo.bean.UserInfoDetail;
import com.nordenix.tvvideo.bean.movie.VodListBean;
import com.nordenix.tvvideo.config.request.DefaultRequestBeforeController;
import com.nordenix.tvvideo.config.request.DefaultResponseParser;
import com.nordenix.tvvideo.config.request.LoginRequestFilter;

public enum UrlEnum implements IRequestDataEnum {

    /**
     * Every entry except HTTP_UserInfo and SDK_downloadList calls setUseFilter(false), so those
     * two are the only ones left with the filter setting at its default.
     */
    CheckUpdate(new RequestHttpData().setUrl(Global.HOST + "app/CheckUpdate").setBaseBeanClass(CheckUpdateBean.class).setIsCache(false).setUseFilter(false)),
    //链控配置
    HTTP_CommonConfig(new RequestHttpData().setUrl(Global.HOST + "common/Config").setIsCache(true).setUseFilter(false).setTimeout_retry_num(2)),

    /**
     * HTTP_GenDev through HTTP_ThirdLogin prefix Constant.HOST, which is
     * CommonEnvironment.HTTP_HOST; the remaining HTTP entries prefix Global.HOST, and the two
     * hosts need not be equal.
     */
    HTTP_GenDev(new RequestHttpData().setUrl(Constant.HOST + "common/GenDev").setBaseBeanClass(GenDevBean.class).setUseFilter(false)),
    //获取存储认证token
    HTTP_StorageAuth(new RequestHttpData().setUrl(Constant.HOST + "auth/StorageAuth").setBaseBeanClass(StorageAuthBean.class).setUseFilter(false)),
    //获取登录认证token
    HTTP_LoginAuth(new RequestHttpData().setUrl(Constant.HOST + "auth/LoginAuth").setBaseBeanClass(LoginAuthBean.class).setUseFilter(false)),
    //查询认证结果
    HTTP_AuthState(new RequestHttpData().setUrl(Constant.HOST + "auth/AuthState").setBaseBeanClass(AuthStateBean.class).setUseFilter(false)),
    //查询认证结果
    HTTP_AuthVrState(new RequestHttpData().setUrl(Constant.HOST + "auth/AuthVrState").setBaseBeanClass(AuthStateBean.class).setUseFilter(false)),
    //查询用户信息
    HTTP_UserInfo(new RequestHttpData().setUrl(Constant.HOST + "s/user/Info").setBaseBeanClass(UserInfoDetail.class)),
    //第三方授权登录
    HTTP_ThirdLogin(new RequestHttpData().setUrl(Constant.HOST + "auth/ThirdLogin").setBaseBeanClass(ThirdLoginBean.class).setIsCache(false).setUseFilter(false)),
    //登出
    HTTP_LoginOut(new RequestHttpData().setUrl(Global.HOST + "s/user/LoginOut").setIsCache(false).setUseFilter(false).setUseParser(false)),

    //vr登录获取token
    HTTP_LoginAuthVR(new RequestHttpData().setUrl(Global.HOST + "auth/LoginAuthVr").setBaseBeanClass(LoginAuthVRBean.class).setUseFilter(false)),
    //点播列表
    HTTP_GetVODList(new RequestHttpData().setUrl(Global.HOST + "user/FilmOnDemand").setBaseBeanClass(VodListBean.class).setUseFilter(false)),





//####################################################SDK##############################################################################################

    SDK_downloadList(new RequestSdkData().setUri("film", "downs/DownList").setBaseBeanClass(DownloadTaskListBean.class)),;










    /**
     * Set once per constant by the constructor and returned as the same object to every caller, so
     * any change made to it affects all later requests for that constant.
     */
    private BaseRequestData requestData;

    /**
     * Enum constructors run once per constant during class initialization, so each builder chain
     * above executes exactly once.
     */
    private UrlEnum(BaseRequestData requestData) {
        this.requestData = requestData;
    }

    @Override
    public BaseRequestData getRequestData() {
        return requestData;
    }

    /**
     * Builds a new filter on every call, so no filter object is shared between requests.
     */
    @Override
    public IRequestFilter getDefaultRequestFilter() {
        return new LoginRequestFilter();
    }

    /**
     * Likewise returns a fresh parser instance per call.
     */
    @Override
    public IResponseParser getDefaultResponseParser() {
        return new DefaultResponseParser();
    }

    /**
     * Also creates a new before-controller on each call rather than caching one per constant.
     */
    @Override
    public IRequestBeforeController getDefaultRequestBeforeController() {
        return new DefaultRequestBeforeController();
    }

}
