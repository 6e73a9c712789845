/*
 * Adapts the SDK's AppModuleManager file operations for one user and cluster into FileBean results
 * and callbacks. Directory listing, sync, local disk paging and file opening call the shared
 * manager and convert AppModuleFileInfo arrays through one of two converter functions, one of
 * which marks entries as local disk files. A full sync forwards each change as a create, delete,
 * update or move message. The my-space and shared-space root beans are fetched once and cached,
 * and isEncryptChild checks files against the encrypt root given to setEncryptRootDir.
 */
package com.nordenix.tvvideo.core;

import android.text.TextUtils;

import com.nordenix.library.appmodule.AppModuleCommonDefine;
import com.nordenix.library.appmodule.AppModuleFileInfo;
import com.nordenix.library.appmodule.AppModuleManager;
import com.nordenix.library.appmodule.AppModulePagingFileInfo;
import com.nordenix.library.appmodule.IAppModuleFileTaskCallback;
import com.nordenix.library.appmodule.IAppModuleSyncCallback;
import com.nordenix.library.sdk.YHSdkException;
import com.nordenix.tvvideo.bean.file.FileBean;
import com.nordenix.tvvideo.bean.file.FilePageBean;
import com.nordenix.tvvideo.common.FileMsgSender;

import java.util.ArrayList;
import java.util.List;

import rx.functions.Func1;

public class FileCore implements IFileCore {

    private String UID;
    private String CLUSTER_ID;

    private AppModuleManager appModuleManager;
    private Core core;
    /**
     * Stays null until setEncryptRootDir is called; while it is null, isEncryptChild returns
     * false.
     */
    private FileBean encryptRootDir;

    private FileBean fileRootBean;                  //缓存我的空间根目录实例
    private FileBean shareRootBean;                 //缓存共享空间根目录实例

    public FileCore(Core core, String UID, String CLUSTER_ID, AppModuleManager appModuleManager) {
        this.core = core;
        this.UID = UID;
        this.CLUSTER_ID = CLUSTER_ID;
        this.appModuleManager = appModuleManager;
    }

    /**
     * 将RX的回调数据转换成FileBean
     */
    private Func1<AppModuleFileInfo[], List<FileBean>> fileInfoListConvertFunc = new Func1<AppModuleFileInfo[], List<FileBean>>() {
        // Maps each SDK file info to a FileBean in array order; an empty array yields an empty
        // list.
        @Override
        public List<FileBean> call(AppModuleFileInfo[] appModuleFileInfos) {
            List<FileBean> fileBeanList = new ArrayList<>();
            for (AppModuleFileInfo appModuleFileInfo : appModuleFileInfos) {
                fileBeanList.add(new FileBean(appModuleFileInfo));
            }
            return fileBeanList;
        }
    };


    /**
     * Same mapping as fileInfoListConvertFunc, but every bean is also flagged as a local disk
     * file; used for paged disk listings.
     */
    private Func1<AppModuleFileInfo[], List<FileBean>> diskFileInfoListConvertFunc = new Func1<AppModuleFileInfo[], List<FileBean>>() {
        @Override
        public List<FileBean> call(AppModuleFileInfo[] appModuleFileInfos) {
            List<FileBean> fileBeanList = new ArrayList<>();
            for (AppModuleFileInfo appModuleFileInfo : appModuleFileInfos) {
                FileBean fileBean = new FileBean(appModuleFileInfo);
                fileBean.setLocalDiskFile(true);
                fileBeanList.add(fileBean);
            }
            return fileBeanList;
        }
    };

    @Override
    public List<FileBean> getThunderDownloadDirs() throws YHSdkException {
        // After the plain conversion, every bean gets the thunder_download app type and the local
        // disk flag.
        AppModuleFileInfo[] appModuleFileInfoS = appModuleManager.listDownloadDirFiles();
        List<FileBean> fileBeanList = fileInfoListConvertFunc.call(appModuleFileInfoS);
        for (FileBean fileBean : fileBeanList) {
            fileBean.setAppType(FileBean.AppType.thunder_download);
            fileBean.setLocalDiskFile(true);
        }
        return fileBeanList;
    }

    @Override
    public void setEncryptRootDir(FileBean encryptRootDir) {
        this.encryptRootDir = encryptRootDir;
    }

    @Override
    public void dumpAllFiles(IAppModuleSyncCallback<AppModuleFileInfo> callback) throws YHSdkException {
        appModuleManager.dumpAllFilesFromStorage(callback);
    }

    @Override
    public void syncFiles(boolean needWait) throws YHSdkException {
        // needWait is passed straight to the SDK; the callback ignores errorMsg and dispatches
        // each changed entry by its update_type, so entries of any other type produce no message.
        appModuleManager.syncFiles(new IAppModuleSyncCallback<AppModuleFileInfo>() {
            @Override
            public void indicateSyncResult(AppModuleFileInfo[] infos, String errorMsg) {
                for (AppModuleFileInfo appModuleFileInfo : infos) {
                    if (appModuleFileInfo.update_type == AppModuleCommonDefine.UPDATETYPE_ADDED) {
                        FileMsgSender.createFile(new FileBean(appModuleFileInfo));
                    } else if (appModuleFileInfo.update_type == AppModuleCommonDefine.UPDATETYPE_DELETED) {
                        FileMsgSender.deleteFile(new FileBean(appModuleFileInfo));
                    } else if (appModuleFileInfo.update_type == AppModuleCommonDefine.UPDATETYPE_UPDATED) {
                        FileMsgSender.updateFile(new FileBean(appModuleFileInfo));
                    } else if (appModuleFileInfo.update_type == AppModuleCommonDefine.UPDATETYPE_MOVED) {
                        FileMsgSender.moveFile(new FileBean(appModuleFileInfo));
                    }
                }
            }
        }, needWait);
    }

    @Override
    public void syncDirFiles(String fid, SyncCallback syncCallback) throws YHSdkException {
        // The "virtual_" fid is answered at once with an empty array and never reaches the SDK.
        if ("virtual_".equals(fid)) {
            syncCallback.indicateSyncResult(new AppModuleFileInfo[0]);
        } else {
            appModuleManager.syncDirFiles(fid, new IAppModuleSyncCallback<AppModuleFileInfo>() {
                @Override
                public void indicateSyncResult(AppModuleFileInfo[] infos, String errorMsg) {
                    // A non-empty errorMsg is reported through onError and the infos are dropped;
                    // otherwise the infos are passed on unchanged.
                    if (!TextUtils.isEmpty(errorMsg)) {
                        syncCallback.onError(errorMsg);
                    } else {
                        syncCallback.indicateSyncResult(infos);
                    }
                }
            });
        }
    }

    @Override
    public void getDirFiles(String parentFid, DirFileSyncCallback callback) throws YHSdkException {
        if ("virtual_".equals(parentFid)) {
            callback.onEmpty();
        } else {
            //首次回调为完整列表，之后的回调为更新
            int[] count = new int[]{0};
            // The counter lives in a one-element array so the anonymous callback can change it. It
            // becomes 1 after the first callback whatever its outcome, so every later callback,
            // even one following an error, goes to onUpdate.
            appModuleManager.getDirFiles(parentFid, new IAppModuleSyncCallback<AppModuleFileInfo>() {
                @Override
                public void indicateSyncResult(AppModuleFileInfo[] infos, String errorMsg) {
                    if (count[0] == 0) {
                        if (!TextUtils.isEmpty(errorMsg)) {
                            callback.onError(errorMsg);
                        } else {
                            // On the first callback, entries marked deleted are filtered out. For
                            // example, three infos with one deleted give a list of two beans,
                            // while an empty array or one holding only deleted entries gives
                            // onEmpty.
                            if (infos.length != 0) {
                                List<AppModuleFileInfo> infoList = new ArrayList<>();
                                for (AppModuleFileInfo appModuleFileInfo : infos) {
                                    if (appModuleFileInfo.update_type != AppModuleCommonDefine.UPDATETYPE_DELETED) {
                                        infoList.add(appModuleFileInfo);
                                    }
                                }
                                if (infoList.isEmpty()) {
                                    callback.onEmpty();
                                } else {
                                    callback.onGetList(fileInfoListConvertFunc.call(infoList.toArray(new AppModuleFileInfo[infoList.size()])));
                                }
                            } else {
                                callback.onEmpty();
                            }
                        }
                        count[0]++;
                    } else {
                        // Later callbacks pass the SDK infos unconverted and unfiltered, deleted
                        // entries included.
                        callback.onUpdate(infos);
                    }
                }
            });
        }
    }

    @Override
    public FilePageBean selectLocalDiskFileFromParent(String fid, String start, int sort) throws YHSdkException {
        // Fetches up to 100 entries starting from the given start value; the returned page becomes
        // the next start, and has_next tells the caller whether to request again.
        AppModulePagingFileInfo appModulePagingFileInfo = appModuleManager.listDiskDirFiles(fid, start, 100, sort);
        FilePageBean filePageBean = new FilePageBean();
        filePageBean.setFileBeanList(diskFileInfoListConvertFunc.call(appModulePagingFileInfo.fileInfos));
        filePageBean.setStart(appModulePagingFileInfo.page);
        filePageBean.setHasNext(appModulePagingFileInfo.has_next);
        return filePageBean;
    }

    @Override
    public long openFile(String fid, String name, long lastModified, long size, DownloadTaskCallback downloadTaskCallback) throws YHSdkException {
        // Returns the SDK's id for this open task, which is the value cancelOpenTask passes to
        // cancelOpen.
        return appModuleManager.openFile(fid, new IAppModuleFileTaskCallback<AppModuleFileInfo>() {

            @Override
            public void indicateTaskStatus(int statusCode) {
            }

            @Override
            public void complete(int failNum, AppModuleFileInfo appModuleFileInfo) {
            }

            @Override
            public void notifyFirstTask(AppModuleFileInfo appModuleFileInfo, int status, int remainCount) {

            }

            @Override
            public void notifyProgress(AppModuleFileInfo appModuleFileInfo, String errorMsg, int remainCount) {
                // Progress is routed by download_status: task begin, download complete,
                // downloading and task failed call onStart, onComplete, onProgressChange and
                // onError, each only when a callback was supplied; queueing and any other status
                // report nothing.
                if (appModuleFileInfo.download_status == AppModuleCommonDefine.SINGLETASKSTATUS_QUEUEING) {

                } else if (appModuleFileInfo.download_status == AppModuleCommonDefine.SINGLETASKSTATUS_TASKBEGIN) {
                    if (downloadTaskCallback != null)
                        downloadTaskCallback.onStart();
                } else if (appModuleFileInfo.download_status == AppModuleCommonDefine.SINGLETASKSTATUS_DOWNLOADCOMPLETE) {
                    if (downloadTaskCallback != null)
                        downloadTaskCallback.onComplete(new FileBean(appModuleFileInfo));
                } else if (appModuleFileInfo.download_status == AppModuleCommonDefine.SINGLETASKSTATUS_DOWNLOADING) {
                    if (downloadTaskCallback != null)
                        downloadTaskCallback.onProgressChange(appModuleFileInfo.download_progress);
                } else if (appModuleFileInfo.download_status == AppModuleCommonDefine.SINGLETASKSTATUS_TASKFAILED) {
                    if (downloadTaskCallback != null)
                        downloadTaskCallback.onError(errorMsg);
                }
            }

            @Override
            public String getPhotoAutoBackupAlbum(String lpath) {
                return null;
            }

            @Override
            public String getPhotoLocalPath(String lpath) {
                // The photo local path hook returns lpath unchanged, while the album and thumbnail
                // hooks return null.
                return lpath;
            }

            @Override
            public String getThumbnailPath(String cacheParentDir, String fileName, int thumbnailType) {
                return null;
            }

            @Override
            public String getDeviceName() {
                // The device name reported to the SDK is the device model supplied by Core.
                return core.getDeviceName();
            }
        }, name, lastModified, size);
    }

    /**
     * 手动生成一个本地硬盘根目录
     */
    @Override
    public FileBean generateLocalDiskRootDir(String parentFid) {
        // The bean is built locally by FileBean.createDir with "Local_" and the parent fid, with
        // no SDK call, then flagged as a local disk root.
        FileBean fileBean = FileBean.createDir(UID, CLUSTER_ID, "Local_", parentFid, "硬盘空间");
        fileBean.setLocalDiskFile(true);
        fileBean.setRoot(true);
        return fileBean;
    }

    /**
     * 生成加密根目录
     */
    @Override
    public FileBean generateEncryptRootDir(String parentFid) {
        // Built the same way with "Encrypt_" but flagged as an encrypt root rather than a local
        // disk file. It is not stored here, so setEncryptRootDir must be called before
        // isEncryptChild can use it.
        FileBean fileBean = FileBean.createDir(UID, CLUSTER_ID, "Encrypt_", parentFid, "隐藏空间");
        fileBean.setEncryptRoot(true);
        fileBean.setRoot(true);
        return fileBean;
    }

    @Override
    public List<FileBean> selectLocalDiskDrive() throws YHSdkException {
        // Reads a single page of up to 200 drives from an empty start, sorted by name ascending,
        // and flags each bean as a disk drive.
        AppModulePagingFileInfo appModulePagingFileInfo = appModuleManager.listDiskFiles("", 200, AppModuleCommonDefine.DISKFILE_SORT_TYPE_NAME_ASC);
        List<FileBean> fileBeanList = fileInfoListConvertFunc.call(appModulePagingFileInfo.fileInfos);
        for (FileBean fileBean : fileBeanList) {
            fileBean.setLocalDiskDrive(true);
        }
        return fileBeanList;
    }

    @Override
    public FileBean getFileRootInfo() throws YHSdkException {
        // The root is fetched from the SDK once and then reused, with its name replaced and the
        // root flag set; a YHSdkException on the first call leaves the cache empty, so the next
        // call tries again.
        if (fileRootBean == null) {
            FileBean fileBean = new FileBean(appModuleManager.getFileRootInfo());
            fileBean.setName("我的空间");
            fileBean.setRoot(true);
            fileRootBean = fileBean;
        }
        return fileRootBean;
    }

    @Override
    public FileBean getShareRootInfo() throws YHSdkException {
        // Uses the same fetch-once caching as the my-space root, kept in its own field.
        if (shareRootBean == null) {
            FileBean fileBean = new FileBean(appModuleManager.getShareRootInfo());
            fileBean.setName("共享空间");
            fileBean.setRoot(true);
            shareRootBean = fileBean;
        }
        return shareRootBean;
    }

    @Override
    public List<FileBean> getCrumbByFid(String fid) throws YHSdkException {
        // Converts the SDK's breadcrumb trail for the fid into beans, keeping the SDK's order.
        return fileInfoListConvertFunc.call(appModuleManager.getLocalCrumb(fid));
    }

    public boolean isEncryptChild(FileBean fileBean) throws YHSdkException {
        if (encryptRootDir == null) {
            return false;
        }
        // Delegates to the SDK's isDirFile with the file's fid and the encrypt root's fid.
        return appModuleManager.isDirFile(fileBean.getFid(), encryptRootDir.getFid());
    }

    public FileBean getEncryptRootDir() {
        return encryptRootDir;
    }

    @Override
    public void cancelOpenTask(long runnid) throws YHSdkException {
        appModuleManager.cancelOpen(runnid);
    }
}
