/*
 * Forwards SDK request outcomes, either an error or a result with its from-cache flag, to an
 * ISDKRequestCallback by posting them to the UI thread through Framework.runOnUiThread.
 */
package com.nordenix.request.sdk;

import com.nordenix.Framework;

/**
 * 用于回调结果到UI线程中去
 */
public class UiCallbackProxy<T> {

    public void onError(final ISDKRequestCallback<T> callback, final Exception e) {
        Framework.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The null check runs on the UI thread, so a null callback just makes the posted
                // task do nothing.
                if (null != callback) {
                    callback.onError(e);
                }
            }
        });
    }

    public void onComplete(final ISDKRequestCallback<T> callback, final T t, final boolean isCache) {
        Framework.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (null != callback) {
                    callback.onComplete(t, isCache);
                }
            }
        });
    }


}
