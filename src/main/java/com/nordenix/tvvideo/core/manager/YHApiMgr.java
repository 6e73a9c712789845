/*
 * Ties the device SDK's lifetime to the login state. The constructor subscribes to the login and
 * logout messages. A login message runs init, which, when a user is logged in, starts a new thread
 * that initializes the SDK with the login credentials and switches to the user's cluster. A logout
 * message runs release, which tears the SDK down on another new thread. The other wrappers print
 * the stack trace of SDK failures instead of rethrowing, except getApi.
 */
package com.nordenix.tvvideo.core.manager;

import com.nordenix.BaseModule;
import com.nordenix.library.sdk.IYHAPI;
import com.nordenix.log.Logger;
import com.nordenix.message.Msg;
import com.nordenix.message.MsgMgr;
import com.nordenix.request.sdk.NotInitYHApiException;
import com.nordenix.request.sdk.Sdk;
import com.nordenix.tvvideo.config.MsgEnumManager;
import com.nordenix.tvvideo.core.SdkPushCallBack;

public class YHApiMgr extends BaseModule implements MsgMgr.IObserver {

    public YHApiMgr() {
        super();
        // Subscriptions are made once per instance, so each later login message re-runs init on
        // this same object.
        MsgMgr.getInstance().attach(MsgEnumManager.mgr_login.toString(), this);
        MsgMgr.getInstance().attach(MsgEnumManager.mgr_logout.toString(), this);
    }

    @Override
    public void init() {
        // With no logged-in user nothing is started; a later login message calls init again.
        if(ModuleMgr.getLoginModule().isLogin()) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        Sdk.getInstance().init(ModuleMgr.getLoginModule().getAppID(), ModuleMgr.getLoginModule().getAppuid(), ModuleMgr.getLoginModule().getDevId(), ModuleMgr.getLoginModule().getSid(), new SdkPushCallBack());
                        // By the time this thread runs, ModuleMgr has already stored this
                        // instance, so getYHApiMgr returns it instead of creating another.
                        ModuleMgr.getYHApiMgr().switchCluster(ModuleMgr.getLoginModule().getClusterId());

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }).start();
        }
    }

    @Override
    public void release() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    Sdk.getInstance().release();
                    Logger.sys("YHApiMgr 销毁存储：" + ModuleMgr.getLoginModule().getClusterId());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }

    @Override
    public void onMessage(String msgType, Msg msg) {
        if (msgType.equals(MsgEnumManager.mgr_login.toString())) {
            init();
        } else if (msgType.equals(MsgEnumManager.mgr_logout.toString())) {
            release();
        }
    }

    /**
     * Synchronous counterpart of init that uses a fixed application identifier instead of the
     * login module's app ID; returns true only if SDK initialization and the cluster switch both
     * complete without throwing.
     */
    public boolean initApi() {
        String appuid = ModuleMgr.getLoginModule().getAppuid();
        String sid = ModuleMgr.getLoginModule().getSid();
        String clusterId = ModuleMgr.getLoginModule().getClusterId();
        try {
            Sdk.getInstance().init("manager.nordenix", appuid, ModuleMgr.getLoginModule().getDevId(), sid, new SdkPushCallBack());
            Sdk.getApi().switchCluster(clusterId);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    public void switchCluster(String clusterId) {
        try {
            Sdk.getApi().switchCluster(clusterId);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns false when the SDK is not yet initialized, because NotInitYHApiException is caught
     * and the default stays.
     */
    public boolean isSameLan() {
        boolean isSameLan = false;

        try {
            isSameLan = Sdk.getApi().isSameLan();
        } catch (NotInitYHApiException e) {
            e.printStackTrace();
        }
        return isSameLan;
    }

    /**
     * Unlike the wrappers above, this lets NotInitYHApiException reach the caller.
     */
    public IYHAPI getApi() throws NotInitYHApiException {
        return Sdk.getApi();
    }
}
