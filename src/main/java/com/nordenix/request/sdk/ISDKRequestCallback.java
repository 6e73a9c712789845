package com.nordenix.request.sdk;

public interface ISDKRequestCallback<T> {
    /**
     * 完成
     *
     * @param t       回调结果
     * @param isFinal 是否是最后一次返回
     */
    void onComplete(T t, boolean isFinal);

    /**
     * 出错
     */
    void onError(Exception e);
}
