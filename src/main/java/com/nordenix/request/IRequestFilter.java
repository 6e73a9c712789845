/*
 * Consulted once per submit; a false verdict stops before any cache or network work.
 */
package com.nordenix.request;

/**
 * 请求即将发出时拦截，返回false则不发送请求
 */
public interface IRequestFilter {

    boolean filter(BaseRequestData requestData);
}
