/*
 * Declares the file operations the app needs from the device. It covers syncing the server file
 * list and single directories, and resolving root, share, download and breadcrumb entries. It also
 * opens files through download tasks that can be cancelled, and lists local disks page by page.
 * Results come back either as return values or through the nested callback interfaces, and most
 * calls may throw YHSdkException.
 */
package com.nordenix.tvvideo.core;

import com.nordenix.library.appmodule.AppModuleFileInfo;
import com.nordenix.library.appmodule.IAppModuleSyncCallback;
import com.nordenix.library.sdk.YHSdkException;
import com.nordenix.tvvideo.bean.file.FileBean;
import com.nordenix.tvvideo.bean.file.FilePageBean;

import java.util.List;

public interface IFileCore {
    // -----------------------------文件核心-----------------------------

    /**
     * 同步服务器文件列表
     */
    void syncFiles(boolean needWait) throws YHSdkException;

    /**
     * 同步文件目录
     */
    void syncDirFiles(String fid, SyncCallback callback) throws YHSdkException;

    /**
     * 获取目录文件
     */
    void getDirFiles(String fid, DirFileSyncCallback callback) throws YHSdkException;

    FileBean getFileRootInfo() throws YHSdkException;

    List<FileBean> getThunderDownloadDirs() throws YHSdkException;

    List<FileBean> getCrumbByFid(String fid) throws YHSdkException;

    FileBean getShareRootInfo() throws YHSdkException;

    void setEncryptRootDir(FileBean fileBean);

    FileBean generateLocalDiskRootDir(String parentFid);

    FileBean generateEncryptRootDir(String parentFid);


    /**
     * Receives the outcome of syncDirFiles: either the raw AppModuleFileInfo array from the sync
     * or an error message.
     */
    interface SyncCallback {
        void indicateSyncResult(AppModuleFileInfo[] fileInfos);

        void onError(String msg);
    }

    /**
     * Used by getDirFiles, where a listing may arrive as converted FileBeans, as an empty result,
     * as raw update entries or as an error.
     */
    interface DirFileSyncCallback {
        void onGetList(List<FileBean> list);

        void onEmpty();

        void onUpdate(AppModuleFileInfo[] fileInfos);

        void onError(String msg);
    }


    // -----------------------------文件下载-----------------------------

    /**
     * @return 任务id
     */
    long openFile(final String fid, String name, long lastModified, long size, final DownloadTaskCallback downloadTaskCallback) throws YHSdkException;

    /**
     * Takes the task id returned by openFile.
     */
    void cancelOpenTask(long taskId) throws YHSdkException;

    /**
     * Progress events for one openFile task; onComplete hands over the resulting FileBean.
     */
    interface DownloadTaskCallback {
        void onStart();

        void onProgressChange(int progress);

        void onError(String msg);

        void onComplete(FileBean fileBean);
    }

    /**
     * 枚举本地磁盘
     */
    List<FileBean> selectLocalDiskDrive() throws YHSdkException;

    /**
     * 枚举本地磁盘文件
     */
    FilePageBean selectLocalDiskFileFromParent(String fid, String start, int sort) throws YHSdkException;


    void dumpAllFiles(final IAppModuleSyncCallback<AppModuleFileInfo> callback) throws YHSdkException;


}
