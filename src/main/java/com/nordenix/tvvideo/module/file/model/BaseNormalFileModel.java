/*
 * Lists the user's own file tree. The root directory is read through the core's file root with
 * special entries stripped out, other directories go through the base class, and paged appends
 * come from the local disk index. Root listing uses the same four-callback pattern as
 * BaseFileModel. A map step then removes the encrypted-area and recycle-bin roots from both full
 * lists and update batches, recording the encrypted root with the file core as it goes.
 * getDirFiles chooses between the root path and the base path by comparing fids.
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
import com.nordenix.tvvideo.core.IFileCore;
import com.nordenix.tvvideo.module.file.presenter.AbstractFilePresenter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

import rx.Observable;
import rx.Subscriber;
import rx.functions.Func1;

/**
 * 普通的文件列表model
 */
public class BaseNormalFileModel extends BaseFileModel {

    @Override
    public Observable<DirFileRequestBean> getRootFiles(final FileSorter fileSorter) {
        return Observable.create(new Observable.OnSubscribe<DirFileRequestBean>() {
            @Override
            public void call(final Subscriber<? super DirFileRequestBean> subscriber) {
                try {
                    // The root bean is looked up inside the subscription, so each subscribe reads
                    // it fresh. It is final so the callbacks can tag their results with it.
                    final FileBean parent = CoreManager.getCurr().getFileCore().getFileRootInfo();
                    CoreManager.getCurr().getFileCore().getDirFiles(parent.getFid(), new IFileCore.DirFileSyncCallback() {
                        @Override
                        public void onEmpty() {
                            DirFileRequestBean fileRequestBean = new DirFileRequestBean();
                            fileRequestBean.fileBeanList = new ArrayList<>();
                            fileRequestBean.parentFileBean = parent;
                            subscriber.onNext(fileRequestBean);
                        }

                        @Override
                        public void onGetList(List<FileBean> fileBeanList) {
                            DirFileRequestBean fileRequestBean = new DirFileRequestBean();
                            fileRequestBean.fileBeanList = fileBeanList;
                            fileRequestBean.parentFileBean = parent;
                            fileSorter.sortList(fileBeanList, true);
                            subscriber.onNext(fileRequestBean);
                        }

                        @Override
                        public void onUpdate(AppModuleFileInfo[] appModuleFileInfos) {
                            DirFileRequestBean fileRequestBean = new DirFileRequestBean();
                            fileRequestBean.parentFileBean = parent;
                            fileRequestBean.updateInfos = new ArrayList<AppModuleFileInfo>(Arrays.asList(appModuleFileInfos));
                            subscriber.onNext(fileRequestBean);
                        }

                        @Override
                        public void onError(String msg) {
                            subscriber.onError(new Exception(msg));
                        }
                    });
                } catch (YHSdkException e) {
                    e.printStackTrace();
                    subscriber.onError(e);
                }
                // Here onCompleted comes after the catch block, so it is reached whether the core
                // call returned normally or threw.
                subscriber.onCompleted();
            }
        }).map(new Func1<DirFileRequestBean, DirFileRequestBean>() {
            @Override
            public DirFileRequestBean call(DirFileRequestBean dirFileRequestBean) {
                // A full list is filtered through its iterator so entries can be removed during
                // traversal. An update batch is filtered by index instead.
                if (dirFileRequestBean.fileBeanList != null) {
                    Iterator<FileBean> fileBeanIterator = dirFileRequestBean.fileBeanList.listIterator();
                    while (fileBeanIterator.hasNext()) {
                        FileBean f = fileBeanIterator.next();
                        // An encrypted root is hidden from the listing but recorded with the file
                        // core through setEncryptRootDir.
                        if (f.isEncryptRoot()) {
                            fileBeanIterator.remove();
                            CoreManager.getCurr().getFileCore().setEncryptRootDir(f);
                        }
                        // Recycle-bin roots are dropped without being recorded anywhere.
                        if (f.isRecyclebinRoot()) {
                            fileBeanIterator.remove();
                        }
                    }
                } else if (dirFileRequestBean.updateInfos != null) {
                    // Update records are recognised by the LF value in their tag cookies:
                    // "encrypt" marks the encrypted root and "recyclebin" marks the recycle bin.
                    for (int i = 0; i < dirFileRequestBean.updateInfos.size(); i++) {
                        Cookies cookies = new Cookies(dirFileRequestBean.updateInfos.get(i).tags);
                        if ("encrypt".equals(cookies.getValue("LF"))) {
                            // The update record is wrapped in a new FileBean before it is
                            // registered as the encrypted root.
                            CoreManager.getCurr().getFileCore().setEncryptRootDir(new FileBean(dirFileRequestBean.updateInfos.get(i)));
                            // Removing index i shifts the next record into slot i. Stepping i back
                            // makes the loop revisit that slot. For example, removing slot 1 of
                            // [a,b,c] moves c into slot 1, and i-- followed by i++ checks slot 1
                            // again.
                            dirFileRequestBean.updateInfos.remove(i);
                            i--;
                        } else if ("recyclebin".equals(cookies.getValue("LF"))) {
                            dirFileRequestBean.updateInfos.remove(i);
                            i--;
                        }
                    }
                }
                return dirFileRequestBean;
            }
        });
    }


    @Override
    public Observable<DirFileRequestBean> getDirFiles(FileBean parent, FileSorter fileSorter) {
        // A failed root lookup leaves fileRoot null, which falls through to the generic base
        // listing.
        FileBean fileRoot = null;
        try {
            fileRoot = CoreManager.getCurr().getFileCore().getFileRootInfo();
        } catch (YHSdkException e) {
            e.printStackTrace();
        }
        // Only the exact root fid takes the filtered root path. Any other parent, including
        // subfolders of the root, uses BaseFileModel.getDirFiles.
        if (fileRoot != null && fileRoot.getFid().equals(parent.getFid())) {
            return getRootFiles(fileSorter);
        } else {
            return super.getDirFiles(parent, fileSorter);
        }

    }

    @Override
    public Observable<DirFileRequestBean> appendDirFiles(FileBean parent, String start, FileSorter fileSorter) {
        // Paging always reads from the local disk index, not from the callback-based listing.
        return appendLocalDirFiles(parent, start, fileSorter);
    }

    private Observable<DirFileRequestBean> appendLocalDirFiles(final FileBean parent, final String start, final FileSorter fileSorter) {
        ZLog.st(5).d("appendLocalDirFiles");
        return Observable.create(new Observable.OnSubscribe<DirFileRequestBean>() {
            @Override
            public void call(Subscriber<? super DirFileRequestBean> subscriber) {
                try {
                    // start selects the page and the sorter's ordinal selects the order, so
                    // reordering the FileSorter constants changes the value the core receives.
                    FilePageBean filePageBean = CoreManager.getCurr().getFileCore().selectLocalDiskFileFromParent(parent.getFid(), start, fileSorter.ordinal());
                    DirFileRequestBean fileRequestBean = new DirFileRequestBean();
                    fileRequestBean.fileBeanList = filePageBean.getFileBeanList();
                    // hasNext and start from the page are forwarded so the caller can request the
                    // following page.
                    fileRequestBean.hasNext = filePageBean.isHasNext();
                    fileRequestBean.start = filePageBean.getStart();
                    fileRequestBean.parentFileBean = parent;
                    if (fileRequestBean.fileBeanList != null) {
                        ZLog.d("GetDirFiles -> FileLibraryModel  LocalDiskCount " + fileRequestBean.fileBeanList.size());
                    }
                    // Exactly one bean is emitted, then the stream completes. Because onCompleted
                    // is inside the try here, an SDK exception ends the stream with onError only.
                    subscriber.onNext(fileRequestBean);
                    subscriber.onCompleted();
                } catch (YHSdkException e) {
                    e.printStackTrace();
                    subscriber.onError(e);
                }
            }
        });
    }

}
