/*
 * Lists the shared file tree for the file presenters. The root is resolved through the core's
 * share root and listed with the same callback-to-bean mapping as BaseFileModel, without filtering
 * out any special entries. Other directories go to the base class. getDirFiles picks the root path
 * when the parent's fid equals the share root's fid.
 */
package com.nordenix.tvvideo.module.file.model;

import com.nordenix.library.appmodule.AppModuleFileInfo;
import com.nordenix.library.sdk.YHSdkException;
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

public class BaseShareFileModel extends BaseFileModel {

    @Override
    public Observable<DirFileRequestBean> getRootFiles(final FileSorter fileSorter) {
        return Observable.create(new Observable.OnSubscribe<DirFileRequestBean>() {
            @Override
            public void call(final Subscriber<? super DirFileRequestBean> subscriber) {
                try {
                    // The share root is fetched on each subscription, and every emitted bean is
                    // tagged with it as the parent.
                    final FileBean parent = CoreManager.getCurr().getFileCore().getShareRootInfo();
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
                            // The list is sorted in place before emitting, matching the ordering
                            // used for non-root directories.
                            fileSorter.sortList(fileBeanList, true);
                            subscriber.onNext(fileRequestBean);
                        }

                        @Override
                        public void onUpdate(AppModuleFileInfo[] appModuleFileInfos) {
                            DirFileRequestBean fileRequestBean = new DirFileRequestBean();
                            // The update array becomes a mutable list, as in the base class.
                            fileRequestBean.updateInfos = new ArrayList<AppModuleFileInfo>(Arrays.asList(appModuleFileInfos));
                            fileRequestBean.parentFileBean = parent;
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
                // Completion follows the try/catch, so it is signalled both after a normal return
                // and after a caught SDK exception.
                subscriber.onCompleted();
            }
        });
    }


    @Override
    public Observable<DirFileRequestBean> getDirFiles(FileBean parent, FileSorter fileSorter) {
        // If the share root cannot be read, fileRoot stays null and every directory, the root
        // included, goes through the base listing.
        FileBean fileRoot = null;
        try {
            fileRoot = CoreManager.getCurr().getFileCore().getShareRootInfo();
        } catch (YHSdkException e) {
            e.printStackTrace();
        }
        // Only an exact fid match with the share root selects getRootFiles.
        if (fileRoot != null && fileRoot.getFid().equals(parent.getFid())) {
            return getRootFiles(fileSorter);
        } else {
            return super.getDirFiles(parent, fileSorter);
        }

    }

    @Override
    public Observable<DirFileRequestBean> appendDirFiles(FileBean parent, String start, FileSorter fileSorter) {
        return null;
    }

}
