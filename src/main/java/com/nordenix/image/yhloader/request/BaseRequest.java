/*
 * Request carrying a cancelled flag, volatile so every thread reads its latest value.
 */
package com.nordenix.image.yhloader.request;

/**
 * YHImageLoader返回给调用者的请求
 */
public class BaseRequest implements Request {
    private volatile boolean cancelled = false;

    public boolean isCancelled() {
        return cancelled;
    }
}
