/*
 * Base for call objects. handler must be assigned before call(), because subclasses use it without
 * a null check.
 */
package com.nordenix.library.sdk.syscall;

import com.nordenix.library.sdk.IAIDLHandler;

public abstract class BaseModel {
    public IAIDLHandler handler;

    public abstract Object call();
}
