/*
 * Request identity that RequestProxy stamps onto request data and RequestHttp copies into each
 * response.
 */
package com.nordenix.request;

/**
 * 定义获取各接口RequestData及其默认处理器的方法。
 */
public interface IRequestDataEnum {

    BaseRequestData getRequestData();

    IResponseParser getDefaultResponseParser();

    IRequestFilter getDefaultRequestFilter();

    IRequestBeforeController getDefaultRequestBeforeController();

}
