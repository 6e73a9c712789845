package com.nordenix.library.appmodule;

/**
 * Callback contract for a file task; T is the task type reported to notifyFirstTask and complete.
 */
public interface IAppModuleFileTaskCallback<T> {
    /**
     * task carries the task's status and progress; errorMsg is set when it failed.
     */
    void notifyProgress(T task, String errorMsg, int remainCount);

    /**
     * index and total describe where newTask sits in the batch.
     */
    void notifyFirstTask(T newTask, int index, int total);

    void indicateTaskStatus(int status);

    void complete(int status, T secondTaskArr);

    String getPhotoLocalPath(String pid);

    /**
     * 获取缩略图存储路径
     */
    String getThumbnailPath(String lpath, String appuid, int size);

    /**
     * 获取设备名称
     */
    String getDeviceName();

    /**
     * 获取手机本地相册camera_folder
     */
    String getPhotoAutoBackupAlbum(String dirName);
}
