/*
 * Extends the normal-file model so that the library's root listing also holds local disk drives
 * and download folders, and so that the encrypted root folder is taken out of listings and handed
 * to the file core. getRootFiles post-processes what the superclass emits. getDirFiles sends each
 * parent to one of four loaders: root, local disk root, local drive or file, or the superclass for
 * everything else. syncDirFiles strips the encrypted root from root sync results, and dumpAllFile
 * wraps a single core call. All shared state lives in the file core reached through
 * CoreManager.getCurr().
 */
package com.nordenix.tvvideo.module.file.model;

import com.nordenix.library.appmodule.AppModuleFileInfo;
import com.nordenix.library.sdk.YHSdkException;
import com.nordenix.log.zlog.ZLog;
import com.nordenix.request.http.Cookies;
import com.nordenix.tvvideo.bean.file.FileBean;
import com.nordenix.tvvideo.bean.file.FilePageBean;
import com.nordenix.tvvideo.bean.file.FileSorter;
import com.nordenix.tvvideo.core.CoreManager;
import com.nordenix.tvvideo.module.file.presenter.AbstractFilePresenter;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import rx.Observable;
import rx.Subscriber;
import rx.functions.Func1;

public class FileLibraryModel extends BaseNormalFileModel {

    @Override
    public Observable<DirFileRequestBean> getRootFiles(final FileSorter fileSorter) {
        // Each emitted bean takes one of three shapes. A full listing arrives in fileBeanList,
        // incremental changes arrive in updateInfos, and anything else passes through untouched.
        return super.getRootFiles(fileSorter).map(new Func1<DirFileRequestBean, DirFileRequestBean>() {
            @Override
            public DirFileRequestBean call(final DirFileRequestBean dirFileRequestBean) {
                // Full listing: headerFileBeanList is set to an empty list so that the presenter's
                // null check sees a header list, though nothing is added to it here.
                if (dirFileRequestBean.fileBeanList != null) {
                    //自己本地文件获取
                    dirFileRequestBean.headerFileBeanList = new ArrayList<>();

                    // Only the first encrypted-root entry is moved, because the loop breaks at
                    // once. remove(i) returns the removed bean, so taking it out of the visible
                    // list and registering it with the core happen in one step.
                    for (int i = 0; i < dirFileRequestBean.fileBeanList.size(); i++) {
                        if (dirFileRequestBean.fileBeanList.get(i).isEncryptRoot()) {
                            CoreManager.getCurr().getFileCore().setEncryptRootDir(dirFileRequestBean.fileBeanList.remove(i));
                            break;
                        }
                    }

                    //获取本地盘信息
                    try {
                        // Drives flagged as super disks are skipped. If the drive query throws,
                        // the listing is still emitted, just without any drives.
                        for (FileBean fileBean : CoreManager.getCurr().getFileCore().selectLocalDiskDrive()) {
                            if (!fileBean.isSuperDisk()) {
                                dirFileRequestBean.fileBeanList.add(fileBean);
                            }
                        }
                    } catch (YHSdkException e) {
                        e.printStackTrace();
                    }

                    //添加迅雷下载目录,迅雷目录没有真正意义上的FID。所以可以通过根目录的FID标识来定位到迅雷目录，即：属于根目录的子文件



                    try {
                        // The root fid is fetched again for each download folder. If either call
                        // throws, addAll is never reached, so no download folder is added at all.
                        final List<FileBean> downloadDirList = CoreManager.getCurr().getFileCore().getThunderDownloadDirs();
                        for (FileBean f : downloadDirList) {
                            f.setParentFid(CoreManager.getCurr().getFileCore().getFileRootInfo().getFid());
                        }

                        dirFileRequestBean.fileBeanList.addAll(downloadDirList);
                    } catch (YHSdkException e) {
                        e.printStackTrace();
                    }

                    // Sorting happens after the merge, so drives and download folders are
                    // interleaved with cloud entries under the caller's sorter.
                    fileSorter.sortList(dirFileRequestBean.fileBeanList, true);
                    return dirFileRequestBean;
                } else if (dirFileRequestBean.updateInfos != null) {

                    for (int i = 0; i < dirFileRequestBean.updateInfos.size(); i++) {
                        // The tags string is parsed as cookie-style pairs, and key LF equal to
                        // "encrypt" marks the encrypted root. That entry becomes a FileBean for
                        // the core and is removed from the updates, so the presenter never merges
                        // it into the visible list.
                        if ("encrypt".equals(new Cookies(dirFileRequestBean.updateInfos.get(i).tags).getValue("LF"))) {
                            CoreManager.getCurr().getFileCore().setEncryptRootDir(new FileBean(dirFileRequestBean.updateInfos.get(i)));
                            dirFileRequestBean.updateInfos.remove(i);
                        }
                    }
                    return dirFileRequestBean;
                } else {
                    return dirFileRequestBean;
                }
            }
        });
    }

    @Override
    public Observable<DirFileRequestBean> getDirFiles(final FileBean parent, final FileSorter fileSorter) {
        FileBean fileRoot = null;
        try {
            // If the root lookup fails, fileRoot stays null, the root check below is skipped, and
            // the parent falls through to the local-disk or superclass branches.
            fileRoot = CoreManager.getCurr().getFileCore().getFileRootInfo();
        } catch (YHSdkException e) {
            e.printStackTrace();
        }

        // The parent is matched to the root by fid, not by reference. The result is the full
        // merged root listing from getRootFiles.
        if (fileRoot != null && fileRoot.getFid().equals(parent.getFid())) {
            return getRootFiles(fileSorter);
        } else if (parent.isLocalDiskRoot()) {
            // Observable.create defers the work until subscription, so the disk queries run on
            // whatever scheduler the subscriber chooses.
            return Observable.create(new Observable.OnSubscribe<DirFileRequestBean>() {
                @Override
                public void call(Subscriber<? super DirFileRequestBean> subscriber) {
                    try {
                        DirFileRequestBean fileRequestBean = new DirFileRequestBean();
                        fileRequestBean.fileBeanList = CoreManager.getCurr().getFileCore().selectLocalDiskDrive();
                        // The iterator's remove is used so super disks can be dropped while the
                        // list is being walked. hasNext and start keep their defaults, false and
                        // null.
                        Iterator<FileBean> it = fileRequestBean.fileBeanList.listIterator();
                        while (it.hasNext()) {
                            if (it.next().isSuperDisk()) {
                                it.remove();
                            }
                        }
                        fileSorter.sortList(fileRequestBean.fileBeanList, true);
                        subscriber.onNext(fileRequestBean);
                        subscriber.onCompleted();
                    } catch (YHSdkException e) {
                        e.printStackTrace();
                        subscriber.onError(e);
                    }
                }
            });
        } else if (parent.isLocalDiskDrive() || parent.isLocalDiskFile()) {
            return Observable.create(new Observable.OnSubscribe<DirFileRequestBean>() {
                @Override
                public void call(Subscriber<? super DirFileRequestBean> subscriber) {
                    try {
                        // The sorter's ordinal is passed to the query, and the returned page is
                        // then sorted again locally with sortList.
                        FilePageBean filePageBean = CoreManager.getCurr().getFileCore().selectLocalDiskFileFromParent(parent.getFid(), "", fileSorter.ordinal());
                        DirFileRequestBean fileRequestBean = new DirFileRequestBean();
                        // Paging state is copied over so that the presenter's appendDir can
                        // request the next page from start.
                        fileRequestBean.fileBeanList = filePageBean.getFileBeanList();
                        fileRequestBean.hasNext = filePageBean.isHasNext();
                        fileRequestBean.start = filePageBean.getStart();
                        fileRequestBean.parentFileBean = parent;
                        if (fileRequestBean.fileBeanList != null) {
                            ZLog.d("GetDirFiles -> FileLibraryModel  LocalDiskCount " + fileRequestBean.fileBeanList.size());
                        }
                        fileSorter.sortList(fileRequestBean.fileBeanList, true);
                        subscriber.onNext(fileRequestBean);
                        subscriber.onCompleted();
                    } catch (YHSdkException e) {
                        e.printStackTrace();
                        subscriber.onError(e);
                    }
                }
            });
        } else {
            // Every other kind of parent, such as a cloud folder, goes through the superclass
            // loader.
            return super.getDirFiles(parent, fileSorter);
        }
    }

    @Override
    public Observable<List<AppModuleFileInfo>> syncDirFiles(final String fid) {
        return super.syncDirFiles(fid).map(new Func1<List<AppModuleFileInfo>, List<AppModuleFileInfo>>() {
            @Override
            public List<AppModuleFileInfo> call(final List<AppModuleFileInfo> appModuleFileInfoList) {
                try {
                    // Filtering only applies when syncing the root. If the root lookup throws, the
                    // exception is logged and the list is returned as it is.
                    if (fid.equals(CoreManager.getCurr().getFileCore().getFileRootInfo().getFid())) {

                        for (int i = 0; i < appModuleFileInfoList.size(); i++) {
                            if ("encrypt".equals(new Cookies(appModuleFileInfoList.get(i).tags).getValue("LF"))) {
                                CoreManager.getCurr().getFileCore().setEncryptRootDir(new FileBean(appModuleFileInfoList.get(i)));
                                appModuleFileInfoList.remove(i);
                            }
                        }
                    }
                } catch (YHSdkException e) {
                    e.printStackTrace();
                }

                return appModuleFileInfoList;
            }
        });
    }


    public Observable<Boolean> dumpAllFile() {
        // Emits true once after the core finishes and then completes. A core exception goes to
        // onError instead, so true is never emitted on failure.
        return Observable.create(new Observable.OnSubscribe<Boolean>() {
            @Override
            public void call(Subscriber<? super Boolean> subscriber) {
                try {
                    CoreManager.getCurr().getFileCore().dumpAllFiles(null);
                    subscriber.onNext(true);
                    subscriber.onCompleted();
                } catch (YHSdkException e) {
                    subscriber.onError(e);
                    e.printStackTrace();
                }
            }
        });
    }


}
