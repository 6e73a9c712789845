/*
 * Groups maintenance actions for one user and cluster. It clears the image and file caches, zips
 * the log folders into one archive and uploads it as a task whose id can stop it, and lists or
 * unmounts disks. Device calls go through the API returned by ModuleMgr and may throw
 * NotInitYHApiException.
 */
package com.nordenix.tvvideo.core;

import android.os.Environment;
import android.support.annotation.WorkerThread;

import com.bumptech.glide.Glide;
import com.nordenix.Framework;
import com.nordenix.YHToast;
import com.nordenix.library.sdk.IProgressCallback;
import com.nordenix.library.sdk.YHSdkException;
import com.nordenix.library.sdk.result.DiskListResult;
import com.nordenix.request.sdk.NotInitYHApiException;
import com.nordenix.tvvideo.Global;
import com.nordenix.tvvideo.core.manager.ModuleMgr;
import com.nordenix.util.FileUtil;
import com.nordenix.util.ZipUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class ManagerCore {
    private String UID, CLUSTER_ID;
    private Core core;

    public ManagerCore(Core core, String UID, String CLUSTER_ID) {
        this.core = core;
        this.UID = UID;
        this.CLUSTER_ID = CLUSTER_ID;
    }

    /**
     * 清除缓存，包括图片磁盘缓存和文件缓存
     */
    @WorkerThread
    public void clearCache() {
        // Glide's clearDiskCache has to run off the main thread, which is why the method is marked
        // as a worker-thread call.
        Glide.get(Framework.getAppContext()).clearDiskCache();
        FileUtil.deleteDir(new File(Global.FILE_CACHE_PARENT_PATH));
    }

    /**
     * 获取日志
     *
     * @return 返回日志压缩包的路径
     */
    public String getLog() {
        List<String> paths = new ArrayList<>();
        // Collects each log location that is available. The YHLOG_bt folder is added without an
        // existence check, while the error-log folder is added only if it exists.
        String cachePath = core.getCachePath();
        if (cachePath != null) {
            paths.add(cachePath + "/logs");
        }
        String workpath = core.getSdkWorkPath();
        if (workpath != null) {
            paths.add(workpath);
        }
        if (Environment.getExternalStorageDirectory() != null) {
            String p = Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + Framework.getAppContext().getPackageName() + "/YHLOG_bt";
            paths.add(p);
        }
        if (Environment.getExternalStorageDirectory() != null) {
            //错误日志
            String logPath = Core.getLogPath();
            File logDir = new File(logPath);
            if (logDir.exists()) {
                paths.add(logPath);
            }
        }
        if (paths.isEmpty()) {
            YHToast.showShort("暂无错误日志");
        } else {
            try {
                // The archive goes into the cache path; if that path is null, File uses the child
                // alone, giving a relative errorLog.zip.
                String savePath = new File(cachePath, "errorLog.zip").getAbsolutePath();
                ZipUtils.zipFile(paths, savePath);
                return savePath;
            } catch (Exception e) {
                e.printStackTrace();
                YHToast.showShort("输出日志错误，" + e.getMessage());
            }
        }
        // Null means either nothing was found to collect or zipping failed, and both cases have
        // already shown a toast.
        return null;
    }

    /**
     * 上传日志
     *
     * @param logFile 日志文件
     * @return 上传任务ID，可用于停止上传任务
     */
    public long uploadLog(String logFile, IProgressCallback progressCallback) throws NotInitYHApiException, YHSdkException {
        // The returned id is the one cancelUploadLog expects.
        return ModuleMgr.getYHApiMgr().getApi().uploadLogFile(logFile, progressCallback);
    }


    /**
     * 停止上传日志
     */
    public void cancelUploadLog(long id) throws NotInitYHApiException {
        ModuleMgr.getYHApiMgr().getApi().stopTaskById(id);
    }

    /**
     * 获取所有磁盘
     *
     */
    public DiskListResult getAllDiskList() throws NotInitYHApiException, YHSdkException {
        return ModuleMgr.getYHApiMgr().getApi().getDisks(1);
    }

    /**
     * @param diskIndex 磁盘索引
     */
    public void umountDisk(int diskIndex) throws NotInitYHApiException, YHSdkException {
        // diskIndex is passed to the SDK unchanged.
        ModuleMgr.getYHApiMgr().getApi().umountDisks(diskIndex);
    }
}
