/*
 * Holds the SDK session for one user and cluster pair. The constructor initializes an
 * AppModuleManager with a work directory under the app's files dir and the login module's app id,
 * device id and session id. It then builds the file, movie and manager cores, the first two
 * sharing that manager. It also resolves the cache directory, preferring external storage and
 * falling back to internal storage, and builds the log directory path.
 */
package com.nordenix.tvvideo.core;

import android.os.Environment;

import com.nordenix.Framework;
import com.nordenix.library.appmodule.AppModuleManager;
import com.nordenix.library.sdk.YHSdkException;
import com.nordenix.log.zlog.ZLog;
import com.nordenix.tvvideo.core.manager.ModuleMgr;
import com.nordenix.library.utils.DeviceUtil;
import com.nordenix.util.StorageUtil;

import java.io.File;

public class Core {
    private String UID;
    private String CLUSTER_ID;

    private AppModuleManager appModuleManager;

    private FileCore fileCore;
    private MovieCore movieCore;
    private ManagerCore managerCore;

    public Core(String UID, String CLUSTER_ID) {
        this.UID = UID;
        this.CLUSTER_ID = CLUSTER_ID;
        ZLog.d("Core construct " + UID + "  " + CLUSTER_ID + "  " + ModuleMgr.getLoginModule().getSid());
        appModuleManager = new AppModuleManager();
        try {
            // If init throws YHSdkException, the stack trace is printed, setCacheParentDir is
            // skipped, and the sub-cores are still built with this same manager.
            appModuleManager.init(getSdkWorkPath(), ModuleMgr.getLoginModule().getAppID(), UID, ModuleMgr.getLoginModule().getDevId(), ModuleMgr.getLoginModule().getSid(), CLUSTER_ID, "");
            appModuleManager.setCacheParentDir(getCachePath());
        } catch (YHSdkException e) {
            e.printStackTrace();
        }
        fileCore = new FileCore(this, UID, CLUSTER_ID, appModuleManager);
        movieCore = new MovieCore(this, UID, CLUSTER_ID, appModuleManager);
        managerCore = new ManagerCore(this, UID, CLUSTER_ID);
    }

    public String getUID() {
        return UID;
    }

    public String getCLUSTER_ID() {
        return CLUSTER_ID;
    }

    public void stop() {
    }

    public String getSdkWorkPath() {
        // For example, UID u1 and CLUSTER_ID c2 give <filesDir>/u1/c2/yhapputil, so each user and
        // cluster pair gets its own SDK directory.
        return Framework.getAppContext().getFilesDir().getAbsolutePath() + "/" + UID + "/" + CLUSTER_ID + "/" + "yhapputil";
    }

    /**
     * 获取缓存目录
     */
    public String getCachePath() {
        //优先使用外部存储
        String cachePath = getExternalCachePath();
        //无存储，使用内部存储
        if (cachePath == null) {
            cachePath = getInnerCachePath();
        }
        return cachePath;
    }

    /**
     * 获取内部存储可用路径
     */
    public String getInnerCachePath() {
        // Unlike the work path, the internal cache path has no UID or cluster segment, so every
        // core resolves to the same directory.
        return Framework.getAppContext().getFilesDir().getAbsolutePath() + "/" + "yhapputil/cache";
    }

    /**
     * 获取外部存储可用路径
     */
    public String getExternalCachePath() {
        File cacheFileDir = StorageUtil.getExternalCacheDir(Framework.getAppContext());
        return cacheFileDir == null ? null : cacheFileDir.getAbsolutePath();
    }

    public static String getLogPath() {
        return Environment.getExternalStorageDirectory().getAbsolutePath() + "/Android/data/" + Framework.getAppContext().getPackageName() + "/ZLOG";
    }

    public String fidToPath(String fid) throws YHSdkException {
        return appModuleManager.fidToPath(fid);
    }

    public String getDeviceName() {
        return DeviceUtil.getModel();
    }

    public FileCore getFileCore() {
        return fileCore;
    }

    public MovieCore getMovieCore() {
        return movieCore;
    }

    public ManagerCore getManagerCore() {
        return managerCore;
    }
}
