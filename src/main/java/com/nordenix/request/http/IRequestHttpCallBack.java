/*
 * Single-method callback that receives a finished ResponseHttp.
 */
package com.nordenix.request.http;

public interface IRequestHttpCallBack {

    void callBack(ResponseHttp responseHttp);
}
