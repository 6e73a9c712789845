/*
 * Presents the shared-file library, using BaseShareFileModel for listings and FileCrumbModel for
 * breadcrumb paths on top of AbstractFilePresenter. init clears the view and presenter state,
 * shows loading, and requests the root files on the io thread, then fills the view on the main
 * thread and stores the listing with addFileList. Three message listeners let other screens drive
 * it: a jump by breadcrumb list, a jump to a directory by fid, and opening a directory. Each
 * listener ignores items that are not shared. Both jumps reset the view and state and replay the
 * path with visitFiles.
 */
package com.nordenix.tvvideo.module.share.presenter;

import com.nordenix.BaseActivity;
import com.nordenix.log.zlog.ZLog;
import com.nordenix.message.Msg;
import com.nordenix.message.MsgMgr;
import com.nordenix.tvvideo.bean.file.FileBean;
import com.nordenix.tvvideo.bean.file.FileListBean;
import com.nordenix.tvvideo.config.MsgEnumFile;
import com.nordenix.tvvideo.module.file.model.BaseShareFileModel;
import com.nordenix.tvvideo.module.file.model.FileCrumbModel;
import com.nordenix.tvvideo.module.file.presenter.AbstractFilePresenter;

import java.util.List;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * 共享文件列表的presenter
 */
public class FileShareLibraryPresenter extends AbstractFilePresenter {

    /**
     * The view given to the constructor, returned by getFileView for the base class.
     */
    private BaseFileView fileView;
    private BaseShareFileModel shareFileModel;

    private FileCrumbModel fileCrumbModel;

    public FileShareLibraryPresenter(BaseActivity context, BaseFileView fileView) {
        super(context);
        this.fileView = fileView;
        shareFileModel = new BaseShareFileModel();
        fileCrumbModel = new FileCrumbModel();

        /* 跳转至某level */
        addMessageListener(MsgEnumFile.file_jump_by_crumbs.toString(), new MsgMgr.IObserver() {
            @Override
            public void onMessage(String msgType, Msg msg) {
                List<FileBean> fileBeanList = (List<FileBean>) msg.get("fileBeanList");
                // A jump is ignored when the list is empty, when its first entry is not shared, or
                // when it has only one entry, so only paths with at least two levels are replayed.
                if (fileBeanList.isEmpty() || !fileBeanList.get(0).isShare() || fileBeanList.size() == 1) {
                    return;
                }
                fileView.clear();
                // The view is cleared first and then the presenter state, so visitFiles rebuilds
                // the path from nothing.
                clear();
                visitFiles(fileBeanList);
            }
        });

        /* 根据dir id 加载面包屑 */
        addMessageListener(MsgEnumFile.file_jump_to_dir.toString(), new MsgMgr.IObserver() {
            @Override
            public void onMessage(String msgType, Msg msg) {
                if (!msg.getBoolean("isShare")) {
                    return;
                }
                // The breadcrumb is computed on the io thread and handled on the main thread,
                // because the handler touches the view.
                fileCrumbModel.getDirCrumb(msg.getString("fid")).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<List<FileBean>>() {
                    @Override
                    public void call(List<FileBean> fileBeanList) {
                        // The same size rule as the breadcrumb jump: an empty or single-level path
                        // leaves the screen as it is.
                        if (fileBeanList.isEmpty() || fileBeanList.size() == 1) {
                            return;
                        }
                        fileView.clear();
                        clear();
                        visitFiles(fileBeanList);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        ZLog.e(msg.getString("fid") + " 获取面包屑失败 ", throwable);
                    }
                });
            }
        });

        addMessageListener(MsgEnumFile.file_open_dir.toString(), new MsgMgr.IObserver() {
            @Override
            public void onMessage(String msgType, Msg msg) {
                FileBean fileBean = (FileBean) msg.get("fileBean");
                // Nothing happens while the activity is paused or when the directory is not
                // shared.
                if (getContext().isPaused() || !fileBean.isShare()) {
                    return;
                }
                visitFile(fileBean);
            }
        });
    }

    @Override
    public void init() {
        fileView.clear();
        clear();
        fileView.showLoading();
        // fileSorter is passed so the root listing arrives in the current sort order.
        shareFileModel.getRootFiles(fileSorter).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<BaseFileModel.DirFileRequestBean>() {
            @Override
            public void call(BaseFileModel.DirFileRequestBean dirFileRequestBean) {
                // One result type covers three cases. A non-null fileBeanList is a full listing,
                // updateInfos carries changes to a directory already stored, and a result with
                // neither means the root is empty.
                if (dirFileRequestBean.fileBeanList != null) {
                    FileListBean fileListBean = new FileListBean();
                    fileView.showContent();
                    if (dirFileRequestBean.parentFileBean != null) {
                        fileListBean.setParentFileBean(dirFileRequestBean.parentFileBean);
                    }
                    if (dirFileRequestBean.headerFileBeanList != null) {
                        fileListBean.setHeadFileList(dirFileRequestBean.headerFileBeanList);
                    }
                    fileListBean.setFileBeanList(dirFileRequestBean.fileBeanList);
                    // The parent directory is added to the view before its files are attached.
                    // addFileList then stores the listing, so later update results can find it by
                    // fid.
                    fileView.addDir(fileListBean.getParentFileBean(), false);
                    fileView.setFileListToDir(fileListBean);
                    addFileList(fileListBean);
                } else if (dirFileRequestBean.updateInfos != null) {
                    // The stored listing is looked up by the parent's fid and updated, then
                    // re-sorted with fileSorter. This needs a listing for that fid to have been
                    // added earlier.
                    fileListBeanHashMap.get(dirFileRequestBean.parentFileBean.getFid()).updateByFileOperation(dirFileRequestBean.updateInfos, fileSorter);
                } else {
                    fileView.showEmpty();
                }
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                // A failure is only logged, and the view stays in its loading state.
                ZLog.e("ShareFileRoot初始化失败 ", throwable);
            }
        });
    }

    @Override
    protected BaseFileView getFileView() {
        return fileView;
    }

    @Override
    protected BaseFileModel getFileModel() {
        return shareFileModel;
    }
}
