/*
 * Default call and send both throw, so each subclass must override whichever one it serves.
 */
package com.nordenix.request.sdk;

public class BaseModel {
    //需子类继承
    public Object call() throws Exception {
        throw new Exception("非法请求");
    }

    public void send(long msgId) throws Exception {
        throw new Exception("非法请求");
    }
}
