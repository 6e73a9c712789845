/*
 * onCall returns a reply string; onSend carries a message id and returns nothing.
 */
package com.nordenix.request.sdk;

public interface ISdkPushCallBack {
    String onCall(String data);

    void onSend(long msgId, String data);
}
