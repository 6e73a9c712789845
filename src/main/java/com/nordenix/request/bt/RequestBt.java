/*
 * Keeps the RequestBtData passed to its package-private constructor.
 */
package com.nordenix.request.bt;

public class RequestBt {
    private RequestBtData requestBtData;

    RequestBt(RequestBtData requestBtData) {
        this.requestBtData = requestBtData;
    }

    public void sync() {
    }

    public void async() {
    }
}
