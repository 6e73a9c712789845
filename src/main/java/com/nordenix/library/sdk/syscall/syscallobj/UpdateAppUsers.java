/*
 * Call object that hands a list of users to the handler's update callback and returns an empty
 * Result.
 */
package com.nordenix.library.sdk.syscall.syscallobj;

import com.nordenix.library.sdk.YHUser;
import com.nordenix.library.sdk.syscall.BaseModel;

import java.util.ArrayList;

public class UpdateAppUsers extends BaseModel {

    public ArrayList<YHUser> list;

    /**
     * Stores the caller's list reference, so changes to it before call() are seen by the handler.
     */
    public UpdateAppUsers(ArrayList<YHUser> list) {
        this.list = list;
    }

    @Override
    public Object call() {
        handler.onUpdateAppUsers(list);
        return new Result();
    }

    public class Result {

    }
}
