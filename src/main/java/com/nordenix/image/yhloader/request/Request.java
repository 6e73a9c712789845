package com.nordenix.image.yhloader.request;

/**
 * 一次图片加载请求，Target持有它以便取消
 */
public interface Request {
    void cancel();

    boolean isCancelled();
}
