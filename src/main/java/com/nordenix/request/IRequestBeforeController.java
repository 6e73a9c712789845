/*
 * RequestHttp runs it before a cache lookup and before each network attempt, retries included.
 */
package com.nordenix.request;

/**
 * 请求即将发出前的回调
 */

public interface IRequestBeforeController {

    void controller(BaseRequestData requestData);
}
