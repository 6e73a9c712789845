/*
 * Base presenter for a drill-down file browser. It keeps a stack of opened folders and a map from
 * folder fid to that folder's loaded listing, fetches listings through the subclass's model, and
 * pushes them to the subclass's view. visitFile either opens a folder or opens a file by its type,
 * appendDir loads further pages, and fileBack returns to the previous folder. File events from the
 * message bus are applied to every matching stored listing, so listings of folders further back in
 * the stack stay current. Folder loads run on the io scheduler and their results are handled on
 * the Android main thread.
 */
package com.nordenix.tvvideo.module.file.presenter;

import android.text.TextUtils;

import com.nordenix.BaseActivity;
import com.nordenix.BasePresenter;
import com.nordenix.Framework;
import com.nordenix.library.appmodule.AppModuleFileInfo;
import com.nordenix.log.zlog.ZLog;
import com.nordenix.message.Msg;
import com.nordenix.message.MsgMgr;
import com.nordenix.tvvideo.bean.file.FileBean;
import com.nordenix.tvvideo.bean.file.FileClassification;
import com.nordenix.tvvideo.bean.file.FileListBean;
import com.nordenix.tvvideo.bean.file.FileSorter;
import com.nordenix.tvvideo.common.open.OpenFileParam;
import com.nordenix.tvvideo.common.open.SystemOpenUtilExtend;
import com.nordenix.tvvideo.config.MsgEnumFile;
import com.nordenix.tvvideo.module.file.UIShowFile;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public abstract class AbstractFilePresenter extends BasePresenter implements MsgMgr.IObserver {

    /**
     * Registers this presenter for nine file message types. onMessage then tells them apart by
     * comparing type strings.
     */
    public AbstractFilePresenter(BaseActivity context) {
        super(context);
        addMessageListener(MsgEnumFile.file_sync_dir_files.toString(), this);
        addMessageListener(MsgEnumFile.file_create.toString(), this);
        addMessageListener(MsgEnumFile.file_move.toString(), this);
        addMessageListener(MsgEnumFile.file_delete.toString(), this);
        addMessageListener(MsgEnumFile.file_update.toString(), this);

        addMessageListener(MsgEnumFile.file_upload_progress_change.toString(), this);
        addMessageListener(MsgEnumFile.file_upload_status_change.toString(), this);
        addMessageListener(MsgEnumFile.file_download_progress_change.toString(), this);
        addMessageListener(MsgEnumFile.file_download_status_change.toString(), this);
    }

    protected abstract BaseFileModel getFileModel();

    protected abstract BaseFileView getFileView();

    /**
     * The current sort order, used for every load and every incremental merge. changeSortType
     * replaces it.
     */
    protected FileSorter fileSorter = FileSorter.MODIFY_TIME;
    /**
     * The path of opened folders; its last element is the current folder. It must stay in step
     * with fileListBeanHashMap.
     */
    protected LinkedList<FileBean> dirList = new LinkedList<>();
    /**
     * Checked at the start of onMessage. It starts as true and nothing shown here sets it to
     * anything else.
     */
    private boolean isInitted = true;

    /**
     * Maps a folder fid to its listing. addFileList adds to this map and dirList together,
     * fileBack removes from both, and clear empties both.
     */
    protected ConcurrentHashMap<String, FileListBean> fileListBeanHashMap = new ConcurrentHashMap<>();


    /**
     * Each folder in the list is pushed in turn, so the last folder visited becomes the current
     * one.
     */
    public void visitFiles(List<FileBean> fileBeanList) {
        for (FileBean fileBean : fileBeanList) {
            visitFile(fileBean);
        }
    }


    public void visitFile(final FileBean fileBean) {
        if (fileBean.isDir()) {
            // The listing is registered and shown as loading before the request goes out, so a
            // result arriving later can find its fid key.
            final FileListBean fileListBean = new FileListBean();
            fileListBean.setParentFileBean(fileBean);
            addFileList(fileListBean);
            getFileView().addDir(fileBean, true);
            getFileModel().getDirFiles(fileBean, fileSorter).subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Action1<BaseFileModel.DirFileRequestBean>() {
                        @Override
                        public void call(final BaseFileModel.DirFileRequestBean dirFileRequestBean) {
                            // A result is ignored if the folder was closed or cleared before the
                            // load finished. Errors are logged and show the empty view.
                            if (fileListBeanHashMap.containsKey(fileBean.getFid())) {
                                // A full result replaces the page and its paging state. An
                                // updateInfos result is merged into whatever listing the map
                                // currently holds for this fid.
                                if (dirFileRequestBean.fileBeanList != null) {
                                    //如果是刷新数据
                                    fileListBean.setFileBeanList(dirFileRequestBean.fileBeanList);
                                    if (dirFileRequestBean.headerFileBeanList != null) {
                                        fileListBean.setHeadFileList(dirFileRequestBean.headerFileBeanList);
                                    }
                                    fileListBean.setHasNext(dirFileRequestBean.hasNext);
                                    fileListBean.setNextStart(dirFileRequestBean.start);
                                    getFileView().setFileListToDir(fileListBean);
                                    getFileView().setLoadModeEnable(fileListBean, fileListBean.isHasNext());
                                } else if (dirFileRequestBean.updateInfos != null) {
                                    fileListBeanHashMap.get(fileBean.getFid()).updateByFileOperation(dirFileRequestBean.updateInfos, fileSorter);
                                }
                            }
                        }
                    }, new Action1<Throwable>() {
                        @Override
                        public void call(Throwable throwable) {
                            ZLog.e("getDirFilesError", throwable);
                            // getCurrentDir() == fileBean compares references, so the empty view
                            // appears only when the failed folder is still the one on top.
                            if (fileListBeanHashMap.containsKey(fileBean.getFid()) && getCurrentDir() == fileBean) {
                                getFileView().showEmpty();
                            }
                        }
                    });
        } else {
            // Files are dispatched by the category their extension maps to: image, video, or
            // anything else.
            FileClassification fileClassification = FileClassification.getFileExtend(fileBean.getExtend_name());
            if (fileClassification == FileClassification.IMAGE) {
                // The image viewer gets the current folder's media list together with the chosen
                // file. If no listing is stored for the current folder, nothing opens.
                if (getCurrentDir() != null && fileListBeanHashMap.get(getCurrentDir().getFid()) != null) {
                    UIShowFile.showFileImageDisplay(getContext(), fileListBeanHashMap.get(getCurrentDir().getFid()).getMediaFileList(), fileBean);
                }
            } else if (fileClassification == FileClassification.VIDEO) {
                UIShowFile.showVideoPlay(getContext(), fileBean);
            } else {
                // Any other file type is described in an OpenFileParam and shown in the system
                // open panel. This app's own package is excluded from the offered handlers.
                OpenFileParam openFileParam = new OpenFileParam();
                openFileParam.setAppUid(fileBean.getAppUid());
                openFileParam.setAppId(fileBean.getAppId());
                openFileParam.setClusterId(fileBean.getClusterId());
                openFileParam.setLocalPath(fileBean.getLocalPath());
                openFileParam.setFid(fileBean.getFid());
                openFileParam.setMtime(fileBean.getmTime());
                openFileParam.setName(fileBean.getName());
                openFileParam.setSize(fileBean.getSize());
                List<String> exceptPackages = new ArrayList<>();
                exceptPackages.add(Framework.getAppContext().getPackageName());
                SystemOpenUtilExtend.showOpenPanel(getContext(),openFileParam,exceptPackages);
            }
        }
    }

    /**
     * Re-sorts every stored listing, not just the current one, so stepping back shows the new
     * order without a reload.
     */
    public void changeSortType(FileSorter fileSorter) {
        this.fileSorter = fileSorter;
        for (Map.Entry<String, FileListBean> entry : fileListBeanHashMap.entrySet()) {
            entry.getValue().sort(fileSorter);
        }
    }

    private void showOpenAppDialog() {
    }

    public void appendDir(final FileListBean fileListBean, final FileSorter fileSorter) {
        // The next page starts from the nextStart value that the listing kept from its previous
        // load.
        getFileModel().appendDirFiles(fileListBean.getParentFileBean(), fileListBean.getNextStart(), fileSorter)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<BaseFileModel.DirFileRequestBean>() {
                    @Override
                    public void call(BaseFileModel.DirFileRequestBean dirFileRequestBean) {
                        if (dirFileRequestBean.fileBeanList != null) {

                            // Pages from local drives and local files are appended without the
                            // sorter. All other pages are merged using the sorter passed in.
                            if (fileListBean.getParentFileBean().isLocalDiskFile() ||
                                    fileListBean.getParentFileBean().isLocalDiskDrive()) {
                                fileListBean.append(dirFileRequestBean.fileBeanList);
                            } else {
                                fileListBean.append(dirFileRequestBean.fileBeanList, fileSorter);
                            }
                            fileListBean.setHasNext(dirFileRequestBean.hasNext);
                            fileListBean.setNextStart(dirFileRequestBean.start);
                            getFileView().setLoadModeEnable(fileListBean, dirFileRequestBean.hasNext);
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // On error hasNext and nextStart stay as they were, so another appendDir
                        // call asks for the same page again.
                        ZLog.e("appendDirError", throwable);
                    }
                });
    }

    /**
     * Once the map is empty, any folder load still in flight fails its containsKey check and its
     * result is dropped.
     */
    public void clear() {
        dirList.clear();
        fileListBeanHashMap.clear();
    }

    public interface BaseFileModel {
        /**
         * A single result shape for all loaders. Either fileBeanList holds a page, with hasNext
         * and start for paging, or updateInfos holds incremental changes. visitFile checks
         * fileBeanList first.
         */
        class DirFileRequestBean {
            public List<FileBean> fileBeanList;
            public boolean hasNext;
            public List<FileBean> headerFileBeanList;
            public String start;
            public FileBean parentFileBean;
            public List<AppModuleFileInfo> updateInfos;
        }

        Observable<DirFileRequestBean> getRootFiles(FileSorter fileSorter);            //获取根目录文件

        Observable<DirFileRequestBean> getDirFiles(FileBean parent, FileSorter fileSorter);              //获取目录的子文件夹

        Observable<DirFileRequestBean> appendDirFiles(FileBean parent, String start, FileSorter fileSorter);         //获取更多的文件夹

        Observable<List<AppModuleFileInfo>> syncDirFiles(String fid);
    }

    /**
     * Every view call made in this file comes either from a callback delivered on the main thread
     * or straight from the presenter's own methods.
     */
    public interface BaseFileView {

        // 显示文件增加文件夹，头部文件列表。
        void addDir(FileBean fileBean, boolean loading);

        void back(FileBean fileBean);

        void clear();

        void setFileListToDir(FileListBean fileListBean); //设置文件列表

        void setLoadModeEnable(FileListBean fileListBean, boolean enable);  //设置是否正在加载更多状态


        void showLoading();  //显示加载中的loading界面。

        void showContent();   //显示文件列表界面。

        void showEmpty();     //显示空文件夹界面。


    }

    @Override
    public void onMessage(String msgType, Msg msg) {
        if (isInitted) {
            if (msgType.equals(MsgEnumFile.file_create.toString())) {      //有新的文件建立，可能需要更新当前List。
                ZLog.d(MsgEnumFile.file_create.toString());
                FileBean fileBean = (FileBean) msg.get("fileBean");
                // A created file is added only to its parent's listing, and only if that folder is
                // currently held in the map.
                if (fileListBeanHashMap.containsKey(fileBean.getParentFid())) {
                    fileListBeanHashMap.get(fileBean.getParentFid()).add(fileBean,fileSorter);
                }
            } else if (msgType.equals(MsgEnumFile.file_update.toString())) {            //文件信息更新了，需要更新当前List.
                ZLog.d(MsgEnumFile.file_update.toString());
                String parentFid = msg.getString("parentFid");
                List<FileBean> fileBeanList = (List<FileBean>)msg.get("fileBeanList");
                // An empty parentFid means the parent is unknown, so the changes are applied to
                // every stored listing.
                if (!TextUtils.isEmpty(parentFid)) {
                    if (fileListBeanHashMap.containsKey(parentFid)) {
                        fileListBeanHashMap.get(parentFid).update(fileBeanList,fileSorter);
                    }
                } else {
                    for (Map.Entry<String, FileListBean> entry : fileListBeanHashMap.entrySet()) {
                        entry.getValue().update(fileBeanList,fileSorter);
                    }
                }

            } else if (msgType.equals(MsgEnumFile.file_delete.toString())) {                //有文件被删除了，需要更新当前列表
                String parentFid = msg.getString("parentFid");
                List<FileBean> fileBeanList = (List<FileBean>)msg.get("fileBeanList");
                if (!TextUtils.isEmpty(parentFid)) {
                    if (fileListBeanHashMap.containsKey(parentFid)) {
                        fileListBeanHashMap.get(parentFid).delete(fileBeanList);
                    }
                } else {
                    for (Map.Entry<String, FileListBean> entry : fileListBeanHashMap.entrySet()) {
                        entry.getValue().delete(fileBeanList);
                    }
                }
            } else if (msgType.equals(MsgEnumFile.file_download_status_change.toString())) {                //有文件状态发生变化
                String fid = msg.getString("fid");
                int status = msg.getInt("status");
                int offline = msg.getInt("offline");
                // Download status and progress carry only a fid, so they are broadcast to every
                // stored listing.
                for (Map.Entry<String, FileListBean> entry : fileListBeanHashMap.entrySet()) {
                    entry.getValue().updateDownloadStatus(fid,status,offline);
                }

            } else if (msgType.equals(MsgEnumFile.file_download_progress_change.toString())) {              //文件下载中进度变化
                String fid = msg.getString("fid");
                int progress = msg.getInt("percent");
                int downloadChanel = msg.getInt("downloadChannel");
                for (Map.Entry<String, FileListBean> entry : fileListBeanHashMap.entrySet()) {
                    entry.getValue().updateDownloadProgress(fid,progress,downloadChanel);
                }
            } else if (msgType.equals(MsgEnumFile.file_move.toString())) {                //文件被移动位置了

                List<FileBean> fileBeanList = (List<FileBean>)msg.get("fileBeanList");

                // For each moved file, the listing keyed by its new parent gets an add and every
                // other listing gets a deleteSingle. This takes the file out of its old folder
                // without knowing where it came from.
                for (FileBean fileBean : fileBeanList) {
                    for (Map.Entry<String, FileListBean> entry : fileListBeanHashMap.entrySet()) {
                        if (entry.getKey().equals(fileBean.getParentFid())) {
                            entry.getValue().add(fileBean,fileSorter);
                        } else {
                            entry.getValue().deleteSingle(fileBean);
                        }

                    }
                }

            } else if (msgType.equals(MsgEnumFile.file_upload_status_change.toString())) {
                String fid = msg.getString("fid");
                int status = msg.getInt("status");
                for (Map.Entry<String, FileListBean> entry : fileListBeanHashMap.entrySet()) {
                    entry.getValue().updateUploadStatus(fid,status);
                }
            } else if (msgType.equals(MsgEnumFile.file_upload_progress_change.toString())) {
                String fid = msg.getString("fid");
                int progress = msg.getInt("percent");
                for (Map.Entry<String, FileListBean> entry : fileListBeanHashMap.entrySet()) {
                    entry.getValue().updateUploadProgress(fid,progress);
                }
            } else if (msgType.equals(MsgEnumFile.file_sync_dir_files.toString())) {

                for (final Map.Entry<String, FileListBean> entry : fileListBeanHashMap.entrySet()) {
                    // Each stored folder is synced on its own new thread. The result is merged
                    // only if the folder is still in the map when it arrives on the main thread.
                    getFileModel().syncDirFiles(entry.getKey()).subscribeOn(Schedulers.newThread()).observeOn(AndroidSchedulers.mainThread())
                            .subscribe(new Action1<List<AppModuleFileInfo>>() {
                                @Override
                                public void call(List<AppModuleFileInfo> appModuleFileInfoList) {
                                    if (fileListBeanHashMap.containsKey(entry.getKey())) {
                                        fileListBeanHashMap.get(entry.getKey()).updateByFileOperation(appModuleFileInfoList, fileSorter);
                                    }
                                }
                            }, new Action1<Throwable>() {
                                @Override
                                public void call(Throwable throwable) {

                                }
                            });
                }
            }
        }
    }

    public void fileBack() {
        // Expects at least two entries in dirList, which is exactly when isRoot returns false. The
        // current listing is dropped before the folder is popped.
        fileListBeanHashMap.remove(dirList.getLast().getFid());
        dirList.removeLast();
        getFileView().back(dirList.getLast());
        // The previous folder's stored listing is shown again as it is, with no reload.
        getFileView().setFileListToDir(fileListBeanHashMap.get(dirList.getLast().getFid()));
    }

    public boolean isRoot() {
        // Returns true when no folder, or only one folder, is open.
        return dirList.size() == 0 || dirList.size() == 1;
    }

    protected void addFileList(FileListBean fileListBean) {
        // The key is the parent's fid. Visiting the same fid again replaces the map entry, but
        // dirList gains a second entry for it.
        fileListBeanHashMap.put(fileListBean.getParentFileBean().getFid(), fileListBean);
        dirList.add(fileListBean.getParentFileBean());
    }

    public FileBean getCurrentDir() {
        // Returns null before any folder has been visited or after clear.
        return dirList.isEmpty() ? null : dirList.getLast();
    }

}
