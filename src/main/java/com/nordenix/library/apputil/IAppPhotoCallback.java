/*
 * Photo callback that maps an spath to a local path, reports per-photo percentage and status
 * flags, and signals completion.
 */
package com.nordenix.library.apputil;

public interface IAppPhotoCallback {
    String getPhotoLocalPath(String spath);

    void notifyProgress(int host, PhotoInfo info, int percentage);

    void indicateStatus(boolean bValidResult, boolean bNeedQuickScan);

    void complete();
}
