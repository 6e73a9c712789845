/*
 * Gets raw cached or network text; clearing response.isOk keeps it uncached.
 */
package com.nordenix.request;

public interface IResponseParser {

    void parser(BaseResponse response, String result);
}
