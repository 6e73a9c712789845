/*
 * Callback with hooks for start, per-phase progress counts, a result array and completion.
 */
package com.nordenix.library.appmodule;

public interface IAppModuleProgressCallback<T> {
    void start();

    void notifyProgress(int host, String phase, long currentCount, long totalCount);

    void notifyResult(T[] result);

    void complete();
}
