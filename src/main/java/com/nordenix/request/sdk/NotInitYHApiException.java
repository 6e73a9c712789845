package com.nordenix.request.sdk;

/**
 * YHApi未初始化异常
 */
public class NotInitYHApiException extends Exception {
}
