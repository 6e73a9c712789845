/*
 * Keeps the login session for the app. Device id, user id, session id and cluster id live in
 * fields and are mirrored to the "common" preferences, so init can restore them after a restart.
 * Server calls fill them in step by step: genDev stores the device id, authState or authVrState
 * the cluster id, thirdLogin the session id, and reqUserInfo the profile, permission flag and
 * matching cluster. logout broadcasts the old ids and then clears the session, and checkUpdate
 * asks the server for a newer app version and shows dialogs.
 */
package com.nordenix.tvvideo.core;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.nordenix.BaseModule;
import com.nordenix.Framework;
import com.nordenix.library.config.PreferencesUtil;
import com.nordenix.library.encrypt.MD5;
import com.nordenix.library.log.YHLog;
import com.nordenix.library.sdk.SdkManager;
import com.nordenix.log.zlog.ZLog;
import com.nordenix.message.Msg;
import com.nordenix.message.MsgMgr;
import com.nordenix.request.http.IRequestHttpCallBack;
import com.nordenix.request.http.ResponseHttp;
import com.nordenix.request.param.RequestParamMap;
import com.nordenix.request.sdk.ResponseSdk;
import com.nordenix.tvvideo.App;
import com.nordenix.tvvideo.Global;
import com.nordenix.tvvideo.bean.AuthStateBean;
import com.nordenix.tvvideo.bean.CheckUpdateBean;
import com.nordenix.tvvideo.bean.ClusterInfo;
import com.nordenix.tvvideo.bean.GenDevBean;
import com.nordenix.tvvideo.bean.ThirdLoginBean;
import com.nordenix.tvvideo.bean.UserInfo;
import com.nordenix.tvvideo.bean.UserInfoDetail;
import com.nordenix.tvvideo.config.MsgEnumManager;
import com.nordenix.tvvideo.config.UrlEnum;
import com.nordenix.tvvideo.ui.dialog.UpdateDialog;
import com.nordenix.util.ApkUtils;

public class LoginModule extends BaseModule {
    /**
     * Volatile, so a value written by a request on one thread is seen by reads on another; each
     * setter below writes the preference and the field together.
     */
    private volatile String devId, appuid, sid, clusterId;
    /**
     * Unlike the ids above, auth is held only in memory: init does not reload it, so after a
     * restart it stays null until setAuth runs.
     */
    private String auth;
    private volatile ClusterInfo currClusterInfo;
    private volatile UserInfo userInfo;

    /**
     * Static, so it is shared by every instance; both reqUserInfo variants set it from user_level.
     */
    public static volatile boolean userPermission = false;

    private String appID = "manager.nordenix";

    /**
     * A session exists once sid is non-empty; logout writes "", which makes this false.
     */
    public boolean isLogin() {
        return !TextUtils.isEmpty(sid);
    }

    public String getDevId() {
        return devId;
    }

    public String getAppuid() {
        return appuid;
    }

    public String getSid() {
        return sid;
    }

    public void setDevId(String devId) {
        this.devId = devId;
        PreferencesUtil.setStringValue("common", "col_devid", devId);
    }

    public void setSid(String sid) {
        PreferencesUtil.setStringValue("common", "col_sid", sid);
        this.sid = sid;
    }

    public void setClusterId(String clusterId) {
        PreferencesUtil.setStringValue("common", "col_cluster_id", clusterId);
        this.clusterId = clusterId;
    }

    public void setAppuid(String appuid) {
        PreferencesUtil.setStringValue("common", "col_uid", appuid);
        this.appuid = appuid;
    }

    public void setAuth(String auth) {
        this.auth = auth;
    }

    public String getClusterId() {
        return clusterId;
    }

    public String getAppID() {
        return appID;
    }

    public ClusterInfo getCurrClusterInfo() {
        return currClusterInfo;
    }

    public UserInfo getUserInfo() {
        return userInfo;
    }

    public boolean isUserPermission() {
        return userPermission;
    }

    /**
     * 获取sid
     */
    public ResponseHttp thirdLogin() {
        // tm is sent as a parameter and is also hashed into sign, so both must use this one value.
        long tm = System.currentTimeMillis();
        // sign is the MD5 of appID, appuid, device id, auth, tm and a fixed suffix, joined without
        // separators in exactly this order; a null field is joined as the text "null".
        String sign = MD5.encodeString(appID + appuid + getDevId() + auth + tm + "APP_SECRET_PLACEHOLDER");

        ResponseHttp responseHttp = requestHttpSync(UrlEnum.HTTP_ThirdLogin, param("appid", appID).add("appuid", appuid).add("devid", getDevId()).add("auth", auth).add("tm", tm).add("sign", sign));

        // Only a successful reply replaces the session id; on failure the previous sid stays and
        // the caller inspects the returned response.
        if (responseHttp.isOk()) {
            ThirdLoginBean thirdLoginBean = (ThirdLoginBean) responseHttp.getBaseBean();
            setSid(thirdLoginBean.getSid());
        }
        return responseHttp;
    }

    /**
     * The reply is returned unchanged; unlike authState, nothing is stored here.
     */
    public ResponseHttp loginAuth(String devId) {
        ResponseHttp responseHttp = requestHttpSync(UrlEnum.HTTP_LoginAuth, param("devid", devId).add("appid", appID));
        return responseHttp;
    }

    public ResponseHttp loginAuthVR(String devId) {
        ResponseHttp responseHttp = requestHttpSync(UrlEnum.HTTP_LoginAuthVR, param("devid", devId).add("appid", appID));
        return responseHttp;
    }

    public ResponseHttp storageAuth(String devId) {
        ResponseHttp responseHttp = requestHttpSync(UrlEnum.HTTP_StorageAuth, param("devid", devId).add("appid", appID));
        return responseHttp;
    }

    /**
     * 生成 devId
     */
    public ResponseHttp genDev() {
        // Prefers the telephony device id and falls back to the secure ANDROID_ID when that is
        // null.
        TelephonyManager tm = (TelephonyManager) App.getAppContext().getSystemService(Context.TELEPHONY_SERVICE);
        String devid = tm.getDeviceId();
        if (devid == null) {
            devid = Settings.Secure.getString(App.getAppContext().getContentResolver(), Settings.Secure.ANDROID_ID);
        }
        YHLog.d(getClass().getSimpleName(), "genDev android_devid:" + tm.getDeviceId());
        YHLog.d(getClass().getSimpleName(), "genDev SERIAL:" + Build.SERIAL);
        YHLog.d(getClass().getSimpleName(), "genDev secure_id:" + Settings.Secure.getString(App.getAppContext().getContentResolver(), Settings.Secure.ANDROID_ID));
        // tp is 11 in the VR flavor and 10 otherwise; os carries the SDK level as a string.
        ResponseHttp responseHttp = requestHttpSync(UrlEnum.HTTP_GenDev, param("imei", devid).add("tp", Global.isVrFlavor() ? 11 : 10).add("name", "android").add("os", String.valueOf(Build.VERSION.SDK_INT)).add("model", Build.MODEL));
        // The devid from the server reply, not the local imei, becomes the stored device id.
        if (responseHttp.isOk()) {
            GenDevBean genDevBean = (GenDevBean) responseHttp.getBaseBean();
            setDevId(genDevBean.getDevid());
            YHLog.d(getClass().getSimpleName(), "从存储获取到devId:" + genDevBean.getDevid());
        }
        return responseHttp;
    }

    @Override
    public void init() {
        // Restores the saved ids, each defaulting to "", so isLogin is false when nothing was
        // saved.
        devId = PreferencesUtil.getStringValue("common", "col_devid", "");
        sid = PreferencesUtil.getStringValue("common", "col_sid", "");
        appuid = PreferencesUtil.getStringValue("common", "col_uid", "");
        clusterId = PreferencesUtil.getStringValue("common", "col_cluster_id", "");
    }

    /**
     * 查询授权状态
     */
    public ResponseHttp authState(String id) {
        ResponseHttp responseHttp = requestHttpSync(UrlEnum.HTTP_AuthState, param("id", id));
        // On success the cluster id from the reply is saved; reqUserInfo later uses it to pick the
        // current cluster.
        if (responseHttp.isOk()) {
            AuthStateBean authStateBean = (AuthStateBean) responseHttp.getBaseBean();
            setClusterId(authStateBean.getClusterid());
        }
        return responseHttp;
    }

    public ResponseHttp authVrState(String num) {
        ResponseHttp responseHttp = requestHttpSync(UrlEnum.HTTP_AuthVrState, param("num", num));
        if (responseHttp.isOk()) {
            AuthStateBean authStateBean = (AuthStateBean) responseHttp.getBaseBean();
            setClusterId(authStateBean.getClusterid());
        }
        return responseHttp;
    }

    /**
     * 获取用户信息
     */
    public void reqUserInfo(final IRequestHttpCallBack callBack) {
        // Passes its own callback along with the caller's; when the reply is ok, the inner one
        // stores the user info, the permission flag and the current cluster.
        requestHttp(UrlEnum.HTTP_UserInfo, null, new IRequestHttpCallBack() {
            @Override
            public void callBack(ResponseHttp response) {
                if (response.isOk()) {
                    UserInfoDetail userInfoDetail = (UserInfoDetail) response.getBaseBean();
                    userInfo = userInfoDetail.getUserInfo();
                    // Permission is set only for user_level 1; any other level clears the flag.
                    userPermission = userInfoDetail.getUserInfo().getUser_level() == 1;
                    // Scans every cluster in the reply. If several share the stored cluster id,
                    // the last one wins; if none matches, currClusterInfo keeps its previous
                    // value.
                    for (int i = 0; i < userInfoDetail.getClusterInfoList().size(); i++) {
                        if (userInfoDetail.getClusterInfoList().get(i).getCluster_id().equals(getClusterId())) {
                            currClusterInfo = userInfoDetail.getClusterInfoList().get(i);
                        }
                    }
                }

            }
        }, callBack);
    }

    public void reqLoginOut(final IRequestHttpCallBack callBack) {
        requestHttp(UrlEnum.HTTP_LoginOut, null, new IRequestHttpCallBack() {
            @Override
            public void callBack(ResponseHttp response) {

            }
        }, callBack);
        // The SDK logout and the local logout run right after the request is issued, without
        // waiting for the server reply, and the inner callback does nothing.
        SdkManager.getInstance(Framework.getAppContext()).userLogout(appID, appuid);
        logout();
    }

    /**
     * Blocking variant: it updates userInfo and userPermission but, unlike the callback version,
     * leaves currClusterInfo untouched.
     */
    public ResponseHttp reqUserInfo() {
        ResponseHttp responseHttp = requestHttpSync(UrlEnum.HTTP_UserInfo, null);
        if (responseHttp.isOk()) {
            UserInfoDetail userInfoDetail = (UserInfoDetail) responseHttp.getBaseBean();
            userInfo = userInfoDetail.getUserInfo();
            userPermission = userInfoDetail.getUserInfo().getUser_level() == 1;
        }
        return responseHttp;
    }

    public ResponseSdk reqDownloadList(int status) {
        ResponseSdk responseSdk = requestSdkSync(UrlEnum.SDK_downloadList, param("status", status));
        return responseSdk;
    }

    public void logout() {
        // The message carries appuid and clusterId before they are cleared; clearing them first
        // would broadcast empty strings.
        Msg msg = new Msg();
        msg.add("UID", appuid);
        msg.add("CLUSTER_ID", clusterId);
        MsgMgr.getInstance().sendMsg(MsgEnumManager.mgr_logout.toString(), msg);
        ZLog.d("logout sid:" + sid);
        // devId is not cleared, so the device registration outlives the logout.
        setSid("");
        setAppuid("");
        setClusterId("");
        setAuth("");
    }

    @Override
    public void release() {
    }

    /**
     * 检查新版本
     */
    public void checkUpdate(final Context context, final boolean isCheck) {
        RequestParamMap param = new RequestParamMap();
        // Sends the installed version code; the reply decides whether a newer one exists.
        param.add("ver", ApkUtils.getVersionCode(Framework.getAppContext()));
        param.add("plat", "mi".equals("official") ? 9 : 8);
        param.add("channel", Global.getFlavorChannel());
        param.add("sub_channel", Global.getFlavorSubChannel());
        final ProgressDialog progressDialog = new ProgressDialog(context);
        // Only a manual check (isCheck false) shows the progress dialog; dismiss below is called
        // in both cases.
        if (!isCheck) {
            progressDialog.show();
        }
        requestHttp(UrlEnum.CheckUpdate, param, null, new IRequestHttpCallBack() {
            @Override
            public void callBack(ResponseHttp response) {
                progressDialog.dismiss();
                if (response.isOk()) {
                    final CheckUpdateBean checkUpdateBean = (CheckUpdateBean) response.getBaseBean();
                    // A ver above 0 means an update is offered; 0 or less means the app is
                    // current.
                    if (checkUpdateBean.getVer() > 0) {
                        if (!isCheck) {
                            // On a manual check the dialog is never forced, and a version the user
                            // ignored is still shown.
                            UpdateDialog updateDialog = new UpdateDialog(Framework.getActivity(), checkUpdateBean.getVer(), checkUpdateBean.getTitle(), checkUpdateBean.getSummary(), checkUpdateBean.getSize(), checkUpdateBean.getUrl(), false, null);
                            updateDialog.show();
                        } else {
                            // On an automatic check a skipped version is not offered again. For
                            // example, with ignore_ver stored as 42, a reply of 42 shows nothing
                            // while 43 shows the dialog; the default -1 means nothing was skipped.
                            if (checkUpdateBean.getVer() != PreferencesUtil.getIntValue("common", "ignore_ver", -1)) {
                                // is_force 1 makes the dialog mandatory, and the click listener
                                // records this version as ignored.
                                UpdateDialog updateDialog = new UpdateDialog(Framework.getActivity(), checkUpdateBean.getVer(), checkUpdateBean.getTitle(), checkUpdateBean.getSummary(), checkUpdateBean.getSize(), checkUpdateBean.getUrl(), checkUpdateBean.getIs_force() == 1, new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        PreferencesUtil.setIntValue("common", "ignore_ver", checkUpdateBean.getVer());
                                    }
                                });
                                updateDialog.show();
                            }
                        }
                    } else {
                        // The "already latest" toast appears only on manual checks.
                        if (!isCheck) {
                            Toast.makeText(Framework.getActivity(), "已是最新版本", Toast.LENGTH_SHORT).show();
                        }
                    }

                }
            }
        });
    }


}
