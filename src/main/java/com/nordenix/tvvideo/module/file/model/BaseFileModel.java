/*
 * Wraps the file core's callback-based directory calls in RxJava observables for the file
 * presenters. getDirFiles turns each callback into a DirFileRequestBean tagged with the parent: an
 * empty list, a sorted full list, or a batch of update records. Error callbacks become onError.
 * syncDirFiles emits each sync result as a list. Subclasses add root listing and paging, and fall
 * back to getDirFiles here for other directories.
 */
package com.nordenix.tvvideo.module.file.model;

import com.nordenix.library.appmodule.AppModuleFileInfo;
import com.nordenix.library.sdk.YHSdkException;
import com.nordenix.log.zlog.ZLog;
import com.nordenix.tvvideo.bean.file.FileBean;
import com.nordenix.tvvideo.bean.file.FileSorter;
import com.nordenix.tvvideo.core.CoreManager;
import com.nordenix.tvvideo.core.IFileCore;
import com.nordenix.tvvideo.module.file.presenter.AbstractFilePresenter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import rx.Observable;
import rx.Subscriber;

public abstract class BaseFileModel implements AbstractFilePresenter.BaseFileModel {

    @Override
    public Observable<DirFileRequestBean> getDirFiles(final FileBean parent, final FileSorter fileSorter) {
        // Nothing runs until subscription, and each subscribe issues a new core request.
        return Observable.create(new Observable.OnSubscribe<DirFileRequestBean>() {
            @Override
            public void call(final Subscriber<? super DirFileRequestBean> subscriber) {
                try {
                    // Each callback sets either fileBeanList or updateInfos, never both, so
                    // consumers must check which field is filled.
                    CoreManager.getCurr().getFileCore().getDirFiles(parent.getFid(), new IFileCore.DirFileSyncCallback() {
                        @Override
                        public void onEmpty() {
                            DirFileRequestBean fileRequestBean = new DirFileRequestBean();
                            fileRequestBean.parentFileBean = parent;
                            fileRequestBean.fileBeanList = new ArrayList<FileBean>();
                            subscriber.onNext(fileRequestBean);
                        }

                        @Override
                        public void onGetList(List<FileBean> fileBeanList) {
                            DirFileRequestBean fileRequestBean = new DirFileRequestBean();
                            fileRequestBean.parentFileBean = parent;
                            fileRequestBean.fileBeanList = fileBeanList;
                            // Sorting happens in place on the list already stored in the bean, so
                            // subscribers receive it in sorted order.
                            fileSorter.sortList(fileBeanList, true);
                            subscriber.onNext(fileRequestBean);
                        }

                        @Override
                        public void onUpdate(AppModuleFileInfo[] appModuleFileInfos) {
                            DirFileRequestBean fileRequestBean = new DirFileRequestBean();
                            fileRequestBean.parentFileBean = parent;
                            // The array is copied into a mutable ArrayList so downstream steps,
                            // such as the root filter in BaseNormalFileModel, can remove entries
                            // from it.
                            fileRequestBean.updateInfos = new ArrayList<AppModuleFileInfo>(Arrays.asList(appModuleFileInfos));
                            subscriber.onNext(fileRequestBean);
                        }

                        @Override
                        public void onError(String msg) {
                            subscriber.onError(new Exception(msg));
                        }
                    });
                    // Completion is signalled as soon as the core call returns, so results are
                    // expected through the callbacks during that call.
                    subscriber.onCompleted();
                } catch (YHSdkException e) {
                    e.printStackTrace();
                    subscriber.onError(e);
                }

            }
        });
    }

    @Override
    public Observable<List<AppModuleFileInfo>> syncDirFiles(final String fid) {
        return Observable.create(new Observable.OnSubscribe<List<AppModuleFileInfo>>() {
            @Override
            public void call(final Subscriber<? super List<AppModuleFileInfo>> subscriber) {
                try {
                    // Start and end log lines bracket the core call and are tagged with the
                    // directory id.
                    ZLog.d("SyncFileStart " + fid);
                    CoreManager.getCurr().getFileCore().syncDirFiles(fid, new IFileCore.SyncCallback() {
                        @Override
                        public void indicateSyncResult(AppModuleFileInfo[] appModuleFileInfos) {
                            // Each sync batch is emitted as a fresh mutable list.
                            subscriber.onNext(new ArrayList<AppModuleFileInfo>(Arrays.asList(appModuleFileInfos)));
                        }

                        @Override
                        public void onError(String errorMsg) {
                            subscriber.onError(new Exception(errorMsg));
                        }
                    });
                    subscriber.onCompleted();
                } catch (YHSdkException e) {
                    subscriber.onError(e);
                    e.printStackTrace();
                }
                ZLog.d("SyncFileEnd " + fid);
            }
        });
    }
}
