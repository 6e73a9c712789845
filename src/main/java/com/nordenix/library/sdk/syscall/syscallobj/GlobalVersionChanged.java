/*
 * Call object that passes an appid, appuid and subapp to the handler's global-version-changed
 * callback and returns an empty Result.
 */
package com.nordenix.library.sdk.syscall.syscallobj;

import com.nordenix.library.sdk.syscall.BaseModel;

public class GlobalVersionChanged extends BaseModel {

    public String appid;
    public String appuid;
    public String subapp;

    @Override
    public Object call() {
        // Fields are read at call time, so they must be set before call().
        handler.onGlobalVersionChanged(appid,appuid,subapp);
        return new Result();
    }

    public class Result {
    }
}
