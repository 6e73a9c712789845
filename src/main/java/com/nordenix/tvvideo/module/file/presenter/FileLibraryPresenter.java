/*
 * Runs the user's own file library browser: init loads the root listing from FileLibraryModel into
 * the BaseFileView, and navigation state lives in the inherited dirList and fileListBeanHashMap.
 * Message listeners registered in the constructor let other screens open the encrypted folder,
 * jump along a breadcrumb list, jump to a directory by fid, or open a folder. Each of these paths
 * ends in the inherited visitFile or visitFiles. visitFile is overridden to let only cluster
 * admins into local-disk entries and to ignore the encrypted root. Listing work runs on the io
 * scheduler and its results are handled on the Android main thread, since they touch the view.
 */
package com.nordenix.tvvideo.module.file.presenter;

import com.nordenix.BaseActivity;
import com.nordenix.YHToast;
import com.nordenix.message.Msg;
import com.nordenix.message.MsgMgr;
import com.nordenix.tvvideo.bean.file.FileBean;
import com.nordenix.tvvideo.bean.file.FileListBean;
import com.nordenix.tvvideo.config.MsgEnumFile;
import com.nordenix.tvvideo.core.CoreManager;
import com.nordenix.tvvideo.core.manager.ModuleMgr;
import com.nordenix.tvvideo.module.file.model.FileCrumbModel;
import com.nordenix.tvvideo.module.file.model.FileLibraryModel;

import java.util.List;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class FileLibraryPresenter extends AbstractFilePresenter {

    private BaseFileView fileView;
    private FileLibraryModel fileLibraryModel;
    private FileCrumbModel fileCrumbModel;

    /**
     * Kinds of directory the presenter can be in, worked out from the top of the navigation stack
     * by getDirType.
     */
    public enum DirType {
        NORMAL_ROOT, NORMAL_DIR, DISK_DIR, DISK_ROOT, ENCRYPT_ROOT, ENCRYPT_DIR,
    }

    /**
     * The checks run in a fixed order and the first match wins. An empty stack means the library
     * root. A disk root is tested before drive or file, so it reports DISK_ROOT rather than
     * DISK_DIR. Anything no test matches falls through to NORMAL_DIR.
     */
    public DirType getDirType() {
        if (dirList.isEmpty()) {
            return DirType.NORMAL_ROOT;
        }
        if (getCurrentDir().isLocalDiskRoot()) {
            return DirType.DISK_ROOT;
        }
        if (getCurrentDir().isLocalDiskDrive() || getCurrentDir().isLocalDiskFile()) {
            return DirType.DISK_DIR;
        }
        if (getCurrentDir().isEncryptRoot()) {
            return DirType.ENCRYPT_ROOT;
        }
        if (getCurrentDir().isEncryptChild()) {
            return DirType.ENCRYPT_DIR;
        }
        return DirType.NORMAL_DIR;
    }

    @Override
    public void visitFile(FileBean fileBean) {
        if (fileBean.isLocalDiskFile()) {
            // The null check must come before isAdmin, because a missing cluster info would
            // otherwise throw.
            if (ModuleMgr.getLoginModule().getCurrClusterInfo() != null && ModuleMgr.getLoginModule().getCurrClusterInfo().isAdmin()) {
                super.visitFile(fileBean);
            } else {
                YHToast.showShort("只有管理员可以访问硬盘空间");
            }
        } else if (!fileBean.isEncryptRoot()) {
            super.visitFile(fileBean);
        }
    }


    /**
     * Becomes true once the first full root listing has been handed to the view in init.
     */
    private boolean init = false;

    public FileLibraryPresenter(BaseActivity context, BaseFileView fileView) {
        super(context);
        this.fileView = fileView;
        this.fileLibraryModel = new FileLibraryModel();
        this.fileCrumbModel = new FileCrumbModel();
        // Opens the encrypted root held by the file core. While that root is still null, a toast
        // reports that the hidden-folder info has not synced yet.
        addMessageListener(MsgEnumFile.file_visit_encrypt_dir.toString(), new MsgMgr.IObserver() {
            @Override
            public void onMessage(String msgType, Msg msg) {
                FileBean fileBean = CoreManager.getCurr().getFileCore().getEncryptRootDir();
                if (fileBean == null) {
                    YHToast.showShort("暂未同步到隐藏目录信息");
                    return;
                }
                // Calls the superclass version on purpose, because this class's visitFile ignores
                // encrypted roots.
                FileLibraryPresenter.super.visitFile(fileBean);
            }
        });
        addMessageListener(MsgEnumFile.file_jump_by_crumbs.toString(), new MsgMgr.IObserver() {
            @Override
            public void onMessage(String msgType, final Msg msg) {
                final List<FileBean> fileBeanList = (List<FileBean>) msg.get("fileBeanList");
                // Skips empty lists, lists of one element (only the root, nothing to descend into)
                // and paths whose first entry is shared. A path such as [root, A, B] passes and is
                // replayed.
                if (fileBeanList.isEmpty() || fileBeanList.get(0).isShare() || fileBeanList.size() == 1) {
                    return;
                }
                // Clears the view and the presenter's navigation state, so the replayed path
                // starts from nothing instead of stacking onto the current directory.
                fileView.clear();
                clear();
                visitFiles(fileBeanList);
            }
        });
        addMessageListener(MsgEnumFile.file_jump_to_dir.toString(), new MsgMgr.IObserver() {
            @Override
            public void onMessage(String msgType, Msg msg) {
                if (msg.getBoolean("isShare")) {
                    return;
                }
                // Resolves the breadcrumb for the fid off the main thread. It then applies the
                // same one-element and empty guard as the crumb listener before rebuilding
                // navigation. Shared targets were already filtered out by the isShare flag.
                fileCrumbModel.getDirCrumb(msg.getString("fid"))
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Action1<List<FileBean>>() {
                            @Override
                            public void call(List<FileBean> fileBeanList) {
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

                            }
                        });
            }
        });
        addMessageListener(MsgEnumFile.file_open_dir.toString(), new MsgMgr.IObserver() {
            @Override
            public void onMessage(String msgType, Msg msg) {
                FileBean fileBean = (FileBean) msg.get("fileBean");
                // Ignored while the activity is paused or the folder is shared. Otherwise it goes
                // through the overridden visitFile, so the admin and encrypted-root rules still
                // apply.
                if (!getContext().isPaused() && !fileBean.isShare()) {
                    visitFile(fileBean);
                }
            }
        });
    }

    @Override
    protected BaseFileView getFileView() {
        return fileView;
    }

    @Override
    protected BaseFileModel getFileModel() {
        return fileLibraryModel;
    }

    @Override
    public void init() {
        fileView.clear();
        clear();
        fileView.showLoading();
        fileLibraryModel.dumpAllFile()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Boolean>() {
                    @Override
                    public void call(Boolean aBoolean) {
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        YHToast.showShort("文件同步失败：" + throwable.getMessage());
                    }
                });
        fileLibraryModel.getRootFiles(fileSorter)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<BaseFileModel.DirFileRequestBean>() {
                    @Override
                    public void call(BaseFileModel.DirFileRequestBean dirFileRequestBean) {
                        // A non-null file list means a full directory listing; the parent and
                        // header list are copied only when present.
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
                            // The directory is added to the view before its list is set. The list
                            // is then registered, so later update emissions can find it.
                            fileView.addDir(fileListBean.getParentFileBean(), false);
                            fileView.setFileListToDir(fileListBean);
                            addFileList(fileListBean);
                            init = true;
                        } else if (dirFileRequestBean.updateInfos != null) {
                            // Looks up the earlier listing by the parent's fid, so an update needs
                            // both a parent bean and a list registered for that fid.
                            fileListBeanHashMap.get(dirFileRequestBean.parentFileBean.getFid()).updateByFileOperation(dirFileRequestBean.updateInfos, fileSorter);
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // On failure the loading state is replaced by content and the message is
                        // shown in a toast.
                        throwable.printStackTrace();
                        fileView.showContent();
                        YHToast.showShort("文件加载失败：" + throwable.getMessage());
                    }
                });
    }

}
