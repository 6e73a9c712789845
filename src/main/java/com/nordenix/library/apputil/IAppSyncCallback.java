/*
 * Single callback that reports a sync count as a long.
 */
package com.nordenix.library.apputil;

public interface IAppSyncCallback {

    void reportSyncCount(long countm);
}
