package com.nordenix.image.yhloader.request;

/**
 * YHImageLoader返回给调用者的请求；取消后排队中的任务不再加载
 */
public class BaseRequest implements Request {
    private volatile boolean cancelled = false;

    @Override
    public void cancel() {
        cancelled = true;
    }

    @Override
    public boolean isCancelled() {
        return cancelled;
    }
}
