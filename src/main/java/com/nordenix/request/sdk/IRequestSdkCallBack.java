/*
 * Receives a finished ResponseSdk; RequestSdkData calls it for plain and ui callbacks.
 */
package com.nordenix.request.sdk;

public interface IRequestSdkCallBack {
    void callBack(ResponseSdk responseSdk);
}
