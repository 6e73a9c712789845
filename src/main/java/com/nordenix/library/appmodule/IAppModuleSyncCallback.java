/*
 * Single callback that receives a result array together with a phase name.
 */
package com.nordenix.library.appmodule;

public interface IAppModuleSyncCallback<T> {
    void indicateSyncResult(T[] result, String phase);
}
