/*
 * Callback that a host implements to serve requests arriving through AIDLServer. The bytes
 * returned by onCall become the Base64 reply.
 */
package com.nordenix.library.sdk;

import java.util.ArrayList;

/**
 * 服务端AIDL回调接口
 */
public interface IAIDLHandler {
    /**
     * 后台把业务请求过来
     */
    abstract byte[] onCall(YHQuery query);

    /**
     * global_version更新
     */
    abstract void onGlobalVersionChanged(String reqCloud, String resCloud, String version);
    abstract void onUpdateAppUsers(ArrayList<YHUser> appUsers);
}
