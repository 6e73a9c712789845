/*
 * Presents the shared-files library. Its init mirrors the personal library's: clear, show loading,
 * then turn each root emission from BaseShareFileModel into a full listing or an in-place update.
 * There are no message listeners and no visitFile override here, so navigation uses the inherited
 * behaviour unchanged. Unlike the personal library, an emission with neither a list nor updates
 * switches the view to its empty state.
 */
package com.nordenix.tvvideo.module.file.presenter;

import com.nordenix.BaseActivity;
import com.nordenix.YHToast;
import com.nordenix.log.zlog.ZLog;
import com.nordenix.tvvideo.bean.file.FileListBean;
import com.nordenix.tvvideo.module.file.model.BaseShareFileModel;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * Supplies the view and the shared-file model to the inherited navigation logic through
 * getFileView and getFileModel.
 */
public class FileShareLibraryPresenter extends AbstractFilePresenter {

    private BaseFileView fileView;
    private BaseShareFileModel shareFileModel;

    public FileShareLibraryPresenter(BaseActivity context, BaseFileView fileView) {
        super(context);
        this.fileView = fileView;
        this.shareFileModel = new BaseShareFileModel();
    }

    @Override
    protected BaseFileView getFileView() {
        return fileView;
    }

    @Override
    protected BaseFileModel getFileModel() {
        return shareFileModel;
    }

    @Override
    public void init() {
        fileView.clear();
        clear();
        fileView.showLoading();
        // Fetches the shared root on the io scheduler and handles each emission on the main
        // thread, because the handlers touch the view.
        shareFileModel.getRootFiles(fileSorter).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<BaseFileModel.DirFileRequestBean>() {
                    @Override
                    public void call(BaseFileModel.DirFileRequestBean dirFileRequestBean) {
                        // A full listing: the parent and header list are copied only when present,
                        // then the list is added to the view and registered.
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
                            fileView.addDir(fileListBean.getParentFileBean(), false);
                            fileView.setFileListToDir(fileListBean);
                            addFileList(fileListBean);
                        } else if (dirFileRequestBean.updateInfos != null) {
                            fileListBeanHashMap.get(dirFileRequestBean.parentFileBean.getFid())
                                    .updateByFileOperation(dirFileRequestBean.updateInfos, fileSorter);
                        } else {
                            fileView.showEmpty();
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // Failures are logged and end the loading state with a toast.
                        ZLog.e("ShareFileRoot初始化失败 ", throwable);
                        fileView.showContent();
                        YHToast.showShort("文件加载失败：" + throwable.getMessage());
                    }
                });
    }


}
