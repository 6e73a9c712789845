/*
 * Callback for a path-based file operation: start, per-phase progress counts, and completion with
 * an error code.
 */
package com.nordenix.library.apputil;

public interface IAppFileCallback {
    void notifyProgress(int host, int type, int total, String phase, int curTotal, String path);

    void start(String path);

    void complete(String path, String phase, int errorCode);
}
