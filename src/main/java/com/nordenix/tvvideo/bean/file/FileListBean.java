/*
 * Keeps the in-memory listing of one directory, parentFileBean, and keeps its item list, two
 * lookup maps and its directory and file counts in step as entries are added, updated, moved or
 * deleted. Public mutators pass through the private add, update and delete, then usually re-sort
 * with a FileSorter and notify the OnFileChangeListener. fidMap keys each item by its fid, or by
 * its temporary fid until a real fid is set, and dirNameMap lets a directory be matched by its
 * name. setParentFileBean must be called before any change, because every change path reads the
 * parent's fid.
 */
package com.nordenix.tvvideo.bean.file;

import android.text.TextUtils;

import com.nordenix.library.appmodule.AppModuleCommonDefine;
import com.nordenix.library.appmodule.AppModuleFileInfo;
import com.nordenix.log.zlog.ZLog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class FileListBean {

    /**
     * Paging state stored for callers; nothing in this class reads it.
     */
    private String nextStart;
    private FileBean parentFileBean;
    /**
     * Entries shown above the main list. They count toward isEmpty and toward the totals built in
     * setFileBeanList, but they are never indexed in the maps.
     */
    private List<FileBean> headFileList = new ArrayList<>();
    private List<FileBean> fileBeanList = new ArrayList<>();
    private OnFileChangeListener onFileChangeListener;
    /**
     * Values are the same objects held in fileBeanList, so the status setters below change the
     * listed items directly.
     */
    private HashMap<String, FileBean> fidMap = new HashMap<>();
    private HashMap<String, FileBean> dirNameMap = new HashMap<>();  //按目录名索引的目录

    /**
     * Adjusted by add and delete; only setFileBeanList also counts the headFileList entries.
     */
    private int fileCount;
    private int dirCount;

    private boolean hasNext;

    public boolean isEmpty() {
        return fileBeanList.isEmpty() && headFileList.isEmpty();
    }

    public FileListBean() {
    }

    /**
     * The new instance shares both list objects with the source but starts with empty maps, zero
     * counts and no listener, so lookups by fid find nothing until setFileBeanList is called.
     */
    public FileListBean(FileListBean fileListBean) {
        this.parentFileBean = fileListBean.parentFileBean;
        this.headFileList = fileListBean.headFileList;
        this.fileBeanList = fileListBean.fileBeanList;
    }

    /**
     * Applies one batch of change records, then always re-sorts. sort notifies the listener, and
     * the block at the end notifies it again.
     */
    public void updateByFileOperation(List<AppModuleFileInfo> appModuleFileInfoList, FileSorter fileSorter) {
        for (AppModuleFileInfo appModuleFileInfo : appModuleFileInfoList) {
            if (appModuleFileInfo.update_type == AppModuleCommonDefine.UPDATETYPE_ADDED) {
                add(new FileBean(appModuleFileInfo));
            } else if (appModuleFileInfo.update_type == AppModuleCommonDefine.UPDATETYPE_DELETED) {
                delete(new FileBean(appModuleFileInfo));
            } else if (appModuleFileInfo.update_type == AppModuleCommonDefine.UPDATETYPE_UPDATED) {
                update(new FileBean(appModuleFileInfo));
            }else if (appModuleFileInfo.update_type == AppModuleCommonDefine.UPDATETYPE_MOVED) {
                // A moved item is added only when its new parent is this directory; otherwise it
                // has left this listing, so it is removed and onDelete fires.
                if(this.getParentFileBean().getFid().equals(appModuleFileInfo.parent)){
                    add(new FileBean(appModuleFileInfo));
                }else{
                    FileBean f = delete(new FileBean(appModuleFileInfo));
                    if(f != null){
                        if (onFileChangeListener != null) {
                            this.onFileChangeListener.onDelete(parentFileBean, f);
                        }
                    }
                }
            }
        }
        sort(fileSorter);
        if (onFileChangeListener != null) {
            ZLog.d("~~ FileOperateLog -- uploadByOperation -- FileCount ~~ " + fileBeanList.size());
            onFileChangeListener.onChange(parentFileBean);
        }
    }

    /**
     * This setter and the three below look up by the key used in fidMap, so an item still keyed by
     * its temporary fid must be addressed by that key; unknown keys are ignored and no
     * notification is sent.
     */
    public void updateUploadStatus(String fid, int status) {
        if (fidMap.containsKey(fid)) {
            fidMap.get(fid).setUpload_status(status);
            if (onFileChangeListener != null) {
                onFileChangeListener.onChange(parentFileBean);
            }
        }
    }

    public void updateDownloadStatus(String fid, int status, int offline) {
        if (fidMap.containsKey(fid)) {
            fidMap.get(fid).setDownload_status(status);
            fidMap.get(fid).setOffline(offline);
            if (onFileChangeListener != null) {
                onFileChangeListener.onChange(parentFileBean);
            }
        }
    }

    public void updateUploadProgress(String fid, int progress) {
        if (fidMap.containsKey(fid)) {
            fidMap.get(fid).setUpload_progress(progress);
            if (onFileChangeListener != null) {
                onFileChangeListener.onChange(parentFileBean);
            }
        }
    }

    public void updateDownloadProgress(String fid, int progress, int downloadChanel) {
        if (fidMap.containsKey(fid)) {
            fidMap.get(fid).setDownload_progress(progress);
            fidMap.get(fid).setDownloadChannel(downloadChanel);
            if (onFileChangeListener != null) {
                onFileChangeListener.onChange(parentFileBean);
            }
        }
    }

    /**
     * Tries three matches in order: by temporary fid, then by fid, then a directory of the same
     * name, and falls through to add when none matches. That add cannot call back into update,
     * because add only comes back here when one of these same matches exists.
     */
    private boolean update(FileBean fileBean) {
        if (!fileBean.getParentFid().equals(parentFileBean.getFid())) {
            return false;
        } else if (fidMap.containsKey(fileBean.getTemp_fid())) {
            FileBean f = fidMap.get(fileBean.getTemp_fid());
            f.updateFromFileBean(fileBean);
            // Once a real fid is known, the item is re-keyed from its temporary fid to the fid, so
            // key "t1" becomes "f9" and later lookups use "f9".
            if (!TextUtils.isEmpty(f.getFid())) {
                fidMap.remove(f.getTemp_fid());
                fidMap.put(f.getFid(), f);
            }
            return true;
        } else if (fidMap.containsKey(fileBean.getFid())) {
            FileBean f = fidMap.get(fileBean.getFid());
            f.updateFromFileBean(fileBean);
            return true;
        } else if (fileBean.isDir() && dirNameMap.containsKey(fileBean.getName()) && dirNameMap.get(fileBean.getName()).isDir()) {
            // The old fid key is dropped before the update and the refreshed fid is put back, so a
            // same-named directory that got a new fid stays reachable.
            fidMap.remove(dirNameMap.get(fileBean.getName()).getFid());
            dirNameMap.get(fileBean.getName()).updateFromFileBean(fileBean);
            fidMap.put(dirNameMap.get(fileBean.getName()).getFid(), dirNameMap.get(fileBean.getName()));
            return true;
        } else {
            return add(fileBean);
        }
    }

    /**
     * Sorts and notifies once per batch, and only when at least one item actually changed.
     */
    public void update(List<FileBean> fileBeanList, FileSorter fileSorter) {
        boolean isChange = false;
        for (FileBean fileBean : fileBeanList) {
            if (update(fileBean)) {
                isChange = true;
            }
        }

        if (isChange) {
            fileSorter.sortList(this.fileBeanList, true);
            if (onFileChangeListener != null) {
                onFileChangeListener.onChange(parentFileBean);
            }
        }
    }

    /**
     * Rejects an item of another parent or one that has neither id. An item that is already
     * indexed, or a directory with a known name that carries a fid, is sent to update instead, so
     * it is merged into the existing entry rather than listed twice.
     */
    private boolean add(FileBean fileBean) {
        ZLog.d("\n!!~~ addBefore " + this + "  file " + fileBean.getName() + "    to parent" + parentFileBean.getName() + "    count " + fileBeanList.size());
        if (!fileBean.getParentFid().equals(parentFileBean.getFid()) || (TextUtils.isEmpty(fileBean.getTemp_fid()) && TextUtils.isEmpty(fileBean.getFid()))) {
            return false;
        }

        if (fidMap.containsKey(fileBean.getFid()) || fidMap.containsKey(fileBean.getTemp_fid())) {
            return update(fileBean);
        } else {
            ZLog.d("\n!!~~ addStart " + this + "  file " + fileBean.getName() + "    to parent" + parentFileBean.getName() + "    count " + fileBeanList.size());
            if (fileBean.isDir() && dirNameMap.containsKey(fileBean.getName()) && !TextUtils.isEmpty(fileBean.getFid())) {
                ZLog.d("\n!!~~ addToUpdate " + this + "  file " + fileBean.getName() + "    to parent" + parentFileBean.getName() + "    count " + fileBeanList.size());
                return update(fileBean);
            } else {
                fileBeanList.add(fileBean);
                if (fileBean.isDir()) {
                    dirCount++;
                    dirNameMap.put(fileBean.getName(), fileBean);
                } else {
                    fileCount++;
                }
                ZLog.d("\n!!~~ addSuccess " + this + "  file " + fileBean.getName() + "  to parent " + parentFileBean.getName() + "    count " + fileBeanList.size());
                // A new item is keyed by its fid when it has one, else by its temporary fid.
                if (!TextUtils.isEmpty(fileBean.getFid())) {
                    fidMap.put(fileBean.getFid(), fileBean);
                } else {
                    fidMap.put(fileBean.getTemp_fid(), fileBean);
                }
                return true;
            }
        }
    }

    /**
     * Sorts only when the item was accepted, but notifies the listener on every call.
     */
    public void add(FileBean fileBean, FileSorter fileSorter) {
        if (add(fileBean)) {
            fileSorter.sortList(fileBeanList, true);
        }
        if (onFileChangeListener != null) {
            onFileChangeListener.onChange(parentFileBean);
        }
    }

    public void add(List<FileBean> fileBeanList, FileSorter fileSorter) {
        boolean isChange = false;
        for (FileBean fileBean : fileBeanList) {
            if (add(fileBean)) {
                isChange = true;
            }
        }
        if (isChange) {
            fileSorter.sortList(this.fileBeanList, true);
            if (onFileChangeListener != null) {
                onFileChangeListener.onChange(parentFileBean);
            }
        }

    }

    /**
     * Proceeds if the item belongs to this parent or is indexed here, then finds it by equals in a
     * linear scan. It removes both keys and any name entry, adjusts the counts and returns the
     * stored object; it returns null when nothing matched.
     */
    private FileBean delete(FileBean fileBean) {
        if (!fileBean.getParentFid().equals(parentFileBean.getFid()) && !fidMap.containsKey(fileBean.getFid()) && !fidMap.containsKey(fileBean.getTemp_fid())) {
            return null;
        }
        for (int i = 0; i < this.fileBeanList.size(); i++) {
            if (this.fileBeanList.get(i).equals(fileBean)) {
                FileBean f = fileBeanList.remove(i);
                fidMap.remove(f.getFid());
                fidMap.remove(f.getTemp_fid());
                if (f.isDir()) {
                    dirNameMap.remove(f.getName());
                    dirCount--;
                    return f;
                } else {
                    fileCount--;
                    return f;
                }
            }
        }
        return null;
    }

    /**
     * 删除单个
     */
    public void deleteSingle(FileBean fileBean) {
        // onDelete receives the stored object that was removed, not the argument, and both
        // callbacks fire only when something was actually removed.
        FileBean f = delete(fileBean);
        if (f != null) {
            if (onFileChangeListener != null) {
                onFileChangeListener.onDelete(parentFileBean, f);
            }
            if (onFileChangeListener != null) {
                onFileChangeListener.onChange(parentFileBean);
            }
        }
    }

    /**
     * 删除多个
     */
    public void delete(List<FileBean> fileBeanList) {
        // Removal keeps the remaining order, so no re-sort is done; onDelete fires for each
        // removed item and onChange fires once at the end.
        boolean isChange = false;
        for (FileBean fileBean : fileBeanList) {
            FileBean f = delete(fileBean);
            if (f != null) {
                isChange = true;
                if (onFileChangeListener != null) {
                    onFileChangeListener.onDelete(parentFileBean, f);
                }
            }
        }
        if (isChange) {
            if (onFileChangeListener != null) {
                onFileChangeListener.onChange(parentFileBean);
            }
        }
    }

    public void sort(FileSorter fileSorter) {
        fileSorter.sortList(fileBeanList, true);
        if (onFileChangeListener != null) {
            onFileChangeListener.onChange(parentFileBean);
        }
    }

    /**
     * Builds a new list on each call that holds the same FileBean objects whose extension name
     * classifies as IMAGE or VIDEO. A bare extension works, because getFileExtend uses the whole
     * string when there is no dot.
     */
    public List<FileBean> getMediaFileList() {
        List<FileBean> mediaFileList = new ArrayList<FileBean>();
        for (FileBean fileBean : fileBeanList) {
            FileClassification fileClassication = FileClassification.getFileExtend(fileBean.getExtend_name());
            if (fileClassication == FileClassification.IMAGE || fileClassication == FileClassification.VIDEO) {
                mediaFileList.add(fileBean);
            }
        }
        return mediaFileList;
    }

    /**
     * 获得上级
     */
    public FileBean getParentFileBean() {
        return parentFileBean;
    }

    /**
     * Must be set before any add, update or delete, since all of them read the parent's fid.
     */
    public void setParentFileBean(FileBean parentFileBean) {
        this.parentFileBean = parentFileBean;
    }

    /**
     * 获得头部信息
     */
    public List<FileBean> getHeadFileList() {
        return headFileList;
    }

    /**
     * Does not recount; call it before setFileBeanList so that the head entries are included in
     * the counts.
     */
    public void setHeadFileList(List<FileBean> headFileList) {
        this.headFileList = headFileList;
    }

    /**
     * 获得文件列表
     */
    public List<FileBean> getFileBeanList() {
        // Returns the live list; changing it directly bypasses the maps and counts.
        return fileBeanList;
    }

    /**
     * Counts include headFileList entries as well as this list. For example, 3 directories and 5
     * files plus 1 head file give dirCount 3 and fileCount 6. The maps are cleared and rebuilt
     * from this list.
     */
    public void setFileBeanList(List<FileBean> fileBeanList) {
        fileCount = 0;
        dirCount = 0;
        fidMap.clear();
        dirNameMap.clear();
        for (FileBean fileBean : fileBeanList) {
            if (fileBean.isDir()) {
                dirNameMap.put(fileBean.getName(), fileBean);
                dirCount++;
            }
            // Here the temporary fid takes precedence as the key, the reverse of add, so an item
            // that has both ids is indexed under its temporary fid.
            if (!TextUtils.isEmpty(fileBean.getTemp_fid())) {
                fidMap.put(fileBean.getTemp_fid(), fileBean);
            } else {
                fidMap.put(fileBean.getFid(), fileBean);
            }
        }
        fileCount = fileBeanList.size() - dirCount;
        for (FileBean fileBean : headFileList) {
            if (fileBean.isDir()) {
                dirCount++;
            } else {
                fileCount++;
            }
        }
        // The passed list is kept by reference, not copied.
        this.fileBeanList = fileBeanList;
        if (onFileChangeListener != null) {
            onFileChangeListener.onChange(parentFileBean);
        }
    }

    public void setOnFileChangeListener(OnFileChangeListener onFileChangeListener) {
        this.onFileChangeListener = onFileChangeListener;
    }

    /**
     * Adds without sorting or notifying, so the caller must sort or refresh afterwards.
     */
    public void append(List<FileBean> fileBeanList) {
        for (FileBean fileBean : fileBeanList) {
            add(fileBean);
        }
    }

    /**
     * sort notifies the listener once, after all the additions.
     */
    public void append(List<FileBean> fileBeanList, FileSorter fileSorter) {
        for (FileBean fileBean : fileBeanList) {
            add(fileBean);
        }
        sort(fileSorter);
    }

    public void setHasNext(boolean hasNext) {
        this.hasNext = hasNext;
    }

    public void setNextStart(String nextStart) {
        this.nextStart = nextStart;
    }

    public boolean isHasNext() {
        return hasNext;
    }

    public String getNextStart() {
        return nextStart;
    }

    public int getFileCount() {
        return fileCount;
    }

    public int getDirCount() {
        return dirCount;
    }


    /**
     * onDelete fires once per removed item; onChange fires after a single change or after a whole
     * batch.
     */
    public interface OnFileChangeListener {
        void onDelete(FileBean parentFileBean, FileBean deleteFileBean);

        void onChange(FileBean parentFileBean);

    }
}
