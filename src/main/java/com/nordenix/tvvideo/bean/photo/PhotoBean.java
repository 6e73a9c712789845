/*
 * Holds one photo or video record and converts it to and from AppModulePhotoInfo, whose integer
 * type is mapped through PhotoType ordinals. File existence checks and dimension reads use
 * localPath only; getLocalPath alone falls back to downloadLpath. Backup and upload labels come
 * from three inputs: syncStatus, the integer updateStatus compared against UploadState ordinals,
 * and whether pid is positive. Identity in equals and hashCode rests on a positive pid, so beans
 * sharing one compare equal regardless of their other fields.
 */
package com.nordenix.tvvideo.bean.photo;

import android.text.TextUtils;

import com.nordenix.Framework;
import com.nordenix.library.appmodule.AppModulePhotoInfo;
import com.nordenix.util.CapacityUtils;
import com.nordenix.util.DateUtil;
import com.nordenix.util.FileUtil;
import com.nordenix.util.VideoUtil;
import com.nordenix.util.ui.ImageUtil;

import java.io.Serializable;

public class PhotoBean implements Serializable {

    /**
     * Read by isLocalExist, getPhotoDimension, generateWidthAndHeight and getKey. The empty
     * default makes isLocalExist false.
     */
    private String localPath = "";
    private PhotoType type = PhotoType.photo;
    private long aid;
    private String name;
    private String md5 = "";
    private String fid = "";
    private long pid;
    private String clusterId = "";
    private int duration;
    private long size;
    private long takePhotoTm;
    private int exist;
    private String uid = "";
    /**
     * These four location fields share one default label. The info constructor overwrites only
     * province and city.
     */
    private String takePhotoProvince = "其他";
    private String takePhotoCity = "其他";
    private String takePhotoSubLocality = "其他";
    private String takePhotoLocationDetail = "其他";
    private int encryptStatus;
    private int syncStatus;
    private int updateStatus;
    /**
     * Only a fallback for getUploadStatus, which reports completed whenever pid is positive. It is
     * separate from the integer updateStatus that the status labels read.
     */
    private UploadState uploadStatus = UploadState.unknown;
    private long modificationTm;
    private int width;
    private int height;
    private int uploadProgress;
    private String creatorUid = "";
    private double longitude;
    private double latitude;
    private int progress;
    /**
     * Used by getLocalPath only when localPath is empty. updateByPhotoBean copies it, but
     * convertToPhotoInfo does not write it.
     */
    private String downloadLpath = "";
    /**
     * Value 1 is what isThumbExist tests for. It is copied from the info's thumb but not written
     * back by convertToPhotoInfo.
     */
    private int remotethumb = 0;

    /**
     * These codes equal the ordinals of PhotoType.photo and PhotoType.video, the same indexes the
     * constructor and setType use.
     */
    public static final int PHOTO = 1;
    public static final int VIDEO = 2;

    /**
     * Maps lpath to localPath, create_tm to takePhotoTm, mtime to modificationTm and update_type
     * to updateStatus. Fields the info does not supply, such as downloadLpath, width, height and
     * the coordinates, keep their defaults.
     */
    public PhotoBean(AppModulePhotoInfo appModulePhotoInfo) {
        name = appModulePhotoInfo.name;
        pid = appModulePhotoInfo.pid;
        clusterId = appModulePhotoInfo.cluster;
        uid = appModulePhotoInfo.appuid;
        localPath = appModulePhotoInfo.lpath;
        takePhotoTm = appModulePhotoInfo.create_tm;
        // The integer type indexes PhotoType: 0 is unknown, 1 photo, 2 video. Any other value
        // throws ArrayIndexOutOfBoundsException.
        type = PhotoType.values()[appModulePhotoInfo.type];
        duration = appModulePhotoInfo.duration;
        exist = appModulePhotoInfo.exist;
        size = appModulePhotoInfo.size;
        takePhotoCity = appModulePhotoInfo.city;
        takePhotoProvince = appModulePhotoInfo.province;
        md5 = appModulePhotoInfo.md5;
        fid = appModulePhotoInfo.fid;
        encryptStatus = appModulePhotoInfo.encrypt_status;
        updateStatus = appModulePhotoInfo.update_type;
        modificationTm = appModulePhotoInfo.mtime;
        syncStatus = appModulePhotoInfo.sync_status;
        aid = appModulePhotoInfo.aid;
        remotethumb = appModulePhotoInfo.thumb;
    }

    public PhotoBean() {
    }

    //    local path if set, otherwise the downloaded copy
    public String getLocalPath() {
        return !TextUtils.isEmpty(localPath) ? localPath : downloadLpath;
    }

    /**
     * Unlike getLocalPath, returns localPath even when it is empty and a downloaded copy exists.
     */
    public String getRealLocalPath() {
        return localPath;
    }

    public void setLocalPath(String localPath) {
        this.localPath = localPath;
    }

    public PhotoType getType() {
        return type;
    }

    /**
     * Uses the same index mapping as the constructor, so only 0 to 2 are accepted without an
     * exception.
     */
    public void setType(int type) {
        this.type = PhotoType.values()[type];
    }

    public long getTakePhotoTm() {
        return takePhotoTm;
    }

    public void setTakePhotoTm(long takePhotoTm) {
        this.takePhotoTm = takePhotoTm;
    }

    public long getModificationTm() {
        return modificationTm;
    }

    public void setModificationTm(long modificationTm) {
        this.modificationTm = modificationTm;
    }

    /**
     * Checks the file at localPath only, so a bean with just a downloadLpath reports false.
     */
    public boolean isLocalExist() {
        return !TextUtils.isEmpty(localPath) && FileUtil.isFileExist(localPath);
    }

    //    remote thumb exists.
    public boolean isThumbExist() {
        return remotethumb==1;
    }

    public boolean hasOriginalPhoto() {
        return false;
    }

    public boolean isStorageExist() {
        return exist == 1;
    }

    /**
     * Reads EXIF dimensions from localPath on each call. getPhotoDimensionString shows an empty
     * string when this returns null.
     */
    public int[] getPhotoDimension() {
        return ImageUtil.getDimensionByExif(localPath);
    }

    public String getDurationString() {
        return VideoUtil.formatVideoTm(duration);
    }

    public long getDuration() {
        return duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public long getSize() {
        return size;
    }

    public void setSize(long size) {
        this.size = size;
    }

    public String getMd5() {
        return md5;
    }

    public void setMd5(String md5) {
        this.md5 = md5;
    }

    public String getDownloadLpath() {
        return downloadLpath;
    }

    public void setDownloadLpath(String downloadLpath) {
        this.downloadLpath = downloadLpath;
    }

    /**
     * Fills width and height from the file at localPath, using EXIF for photos and the video
     * helper for videos. A missing file or the unknown type leaves both unchanged, so they stay 0
     * unless set elsewhere.
     */
    public void generateWidthAndHeight() {
        if (type == PhotoType.photo) {
            if (FileUtil.isFileExist(localPath)) {
                int[] dimensions = ImageUtil.getDimensionByExif(localPath);
                width = dimensions[0];
                height = dimensions[1];
            }
        } else if (type == PhotoType.video) {
            if (FileUtil.isFileExist(localPath)) {
                int[] dimensions = VideoUtil.getDimension(Framework.getAppContext(), localPath);
                width = dimensions[0];
                height = dimensions[1];
            }
        }
    }

    public String getFid() {
        return fid;
    }

    public void setFid(String fid) {
        this.fid = fid;
    }

    public long getPid() {
        return pid;
    }

    public void setPid(long pid) {
        this.pid = pid;
    }

    public String getClusterId() {
        return clusterId;
    }

    public void setClusterId(String clusterId) {
        this.clusterId = clusterId;
    }

    public int getProgress() {
        return progress;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getTakePhotoProvince() {
        return takePhotoProvince;
    }

    public void setTakePhotoProvince(String takePhotoProvince) {
        this.takePhotoProvince = takePhotoProvince;
    }

    public String getTakePhotoCity() {
        return takePhotoCity;
    }

    public void setRemotethumb(int remotethumb) {
        this.remotethumb = remotethumb;
    }

    public void setTakePhotoCity(String takePhotoCity) {
        this.takePhotoCity = takePhotoCity;
    }

    public String getTakePhotoSubLocality() {
        return takePhotoSubLocality;
    }

    public void setTakePhotoSubLocality(String takePhotoSubLocality) {
        this.takePhotoSubLocality = takePhotoSubLocality;
    }

    public String getTakePhotoLocationDetail() {
        return takePhotoLocationDetail;
    }

    public void setTakePhotoLocationDetail(String takePhotoLocationDetail) {
        this.takePhotoLocationDetail = takePhotoLocationDetail;
    }

    /**
     * A positive pid overrides the stored state. For example, pid 42 with uploadStatus waiting
     * still returns completed.
     */
    public UploadState getUploadStatus() {
        return pid > 0 ? UploadState.completed : uploadStatus;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setUploadStatus(UploadState uploadStatus) {
        this.uploadStatus = uploadStatus;
    }

    public int getUploadProgress() {
        return uploadProgress;
    }

    public void setUploadProgress(int uploadProgress) {
        this.uploadProgress = uploadProgress;
    }

    public String getCreatorUid() {
        return creatorUid;
    }

    public void setCreatorUid(String creatorUid) {
        this.creatorUid = creatorUid;
    }

    public int getEncryptStatus() {
        return encryptStatus;
    }

    public void setEncryptStatus(int encryptStatus) {
        this.encryptStatus = encryptStatus;
    }

    public int getSyncStatus() {
        return syncStatus;
    }

    public void setSyncStatus(int syncStatus) {
        this.syncStatus = syncStatus;
    }

    public int getUpdateStatus() {
        return updateStatus;
    }

    public void setUpdateStatus(int updateStatus) {
        this.updateStatus = updateStatus;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    /**
     * Joins localPath and pid with no separator, so "/a.jpg" and pid 7 give "/a.jpg7". A bean
     * without a pid still yields a key, ending in 0.
     */
    public String getKey() {
        return localPath + pid;
    }

    public String getName() {
        return name;
    }


    public String getSizeString() {
        return CapacityUtils.formatFileSize(size);
    }

    public String getTakeTmString() {
        return DateUtil.secondToSimpleTime(takePhotoTm);
    }

    /**
     * Formats width then height, so 4000 and 3000 give "4000x3000".
     */
    public String getPhotoDimensionString() {
        int[] dimensions = getPhotoDimension();
        return dimensions != null ? dimensions[0] + "x" + dimensions[1] : "";
    }


    /**
     * Checks in order. syncStatus 1 returns the first label. Otherwise, the same condition as
     * isUpload returns the in-progress label. Everything else falls to the waiting label that
     * getUploadStateStr also uses.
     */
    String getBackupStateStr() {
        if (getSyncStatus() == 1) {
            return "已双重备份";
        }
        // updateStatus is compared to UploadState ordinals, so 2, 3 and 4 (began, uploading,
        // completed) qualify, but only together with a positive pid.
        if (getUpdateStatus() == UploadState.completed.ordinal()
                || getUpdateStatus() == UploadState.began.ordinal()
                || getUpdateStatus() == UploadState.uploading.ordinal()) {
            if (getPid() > 0) {
                return "正在备份";
            }
        }
        return "等待上传";
    }

    public String getUploadStateStr() {
        return isUpload() ? "已上传" : "等待上传";
    }

    /**
     * True only when updateStatus is 2, 3 or 4 and pid is positive. For example, updateStatus 4
     * with pid 0 still returns false.
     */
    public boolean isUpload() {
        if (getUpdateStatus() == UploadState.completed.ordinal()
                || getUpdateStatus() == UploadState.began.ordinal()
                || getUpdateStatus() == UploadState.uploading.ordinal()) {
            if (getPid() > 0) {
                return true;
            }
        }
        return false;
    }

    public String getEncryptStatusStr() {
        return getEncryptStatus() == 1 ? "已加密" : "未加密";
    }

    /**
     * syncStatus 1 or 3 counts as backed up here, while getiCloudStatusStr accepts 1 or 2, so 1
     * counts for both. Otherwise the label depends on isUpload.
     */
    public String getBackupDiskStatusStr() {
        if (getSyncStatus() == 1 || getSyncStatus() == 3) {
            return "已备份";
        } else {
            return isUpload() ? "正在备份" : "未备份";
        }
    }

    /**
     * For example, syncStatus 3 shows backed up in getBackupDiskStatusStr but falls through here
     * to the isUpload test.
     */
    public String getiCloudStatusStr() {
        if (getSyncStatus() == 1 || getSyncStatus() == 2) {
            return "已备份";
        } else {
            return isUpload() ? "正在备份" : "未备份";
        }
    }


    /**
     * Builds a new info with type written as its PhotoType ordinal, the inverse of the
     * constructor's index mapping. name, remotethumb and downloadLpath are not written.
     */
    public AppModulePhotoInfo convertToPhotoInfo() {
        AppModulePhotoInfo appModulePhotoInfo = new AppModulePhotoInfo();
        appModulePhotoInfo.pid = pid;
        appModulePhotoInfo.cluster = clusterId;
        appModulePhotoInfo.appuid = uid;
        appModulePhotoInfo.lpath = localPath;
        appModulePhotoInfo.create_tm = takePhotoTm;
        appModulePhotoInfo.type = type.ordinal();
        appModulePhotoInfo.duration = duration;
        appModulePhotoInfo.exist = exist;
        appModulePhotoInfo.size = size;
        appModulePhotoInfo.city = takePhotoCity;
        appModulePhotoInfo.province = takePhotoProvince;
        appModulePhotoInfo.md5 = md5;
        appModulePhotoInfo.fid = fid;
        appModulePhotoInfo.encrypt_status = encryptStatus;
        appModulePhotoInfo.update_type = updateStatus;
        appModulePhotoInfo.mtime = modificationTm;
        appModulePhotoInfo.sync_status = syncStatus;
        appModulePhotoInfo.aid = aid;
        return appModulePhotoInfo;
    }

    /**
     * Overwrites every field with the other bean's value. This includes downloadLpath, progress,
     * width, height and remotethumb, which the info constructor never sets.
     */
    public void updateByPhotoBean(PhotoBean bean) {
        name = bean.name;
        localPath = bean.localPath;
        type = bean.type;
        takePhotoTm = bean.takePhotoTm;
        modificationTm = bean.modificationTm;
        duration = bean.duration;
        size = bean.size;
        md5 = bean.md5;
        downloadLpath = bean.downloadLpath;
        fid = bean.fid;
        pid = bean.pid;
        clusterId = bean.clusterId;
        aid = bean.aid;
        progress = bean.progress;
        uid = bean.uid;
        takePhotoProvince = bean.takePhotoProvince;
        takePhotoCity = bean.takePhotoCity;
        takePhotoSubLocality = bean.takePhotoSubLocality;
        takePhotoLocationDetail = bean.takePhotoLocationDetail;
        uploadStatus = bean.uploadStatus;
        uploadProgress = bean.uploadProgress;
        creatorUid = bean.creatorUid;
        encryptStatus = bean.encryptStatus;
        syncStatus = bean.syncStatus;
        updateStatus = bean.updateStatus;
        exist = bean.exist;
        height = bean.height;
        width = bean.width;
        latitude = bean.latitude;
        longitude = bean.longitude;
        remotethumb = bean.remotethumb;
    }

    /**
     * Two beans with the same positive pid are equal; beans with pid 0 equal only themselves. A
     * non-PhotoBean argument throws ClassCastException. hashCode follows pid when pid is positive.
     */
    @Override
    public boolean equals(Object o) {
        PhotoBean photoBean = (PhotoBean) o;
        if (o == this || (pid > 0 && photoBean.getPid() == pid)) {
            return true;
        }
        return false;
    }

    @Override
    public int hashCode() {
        // Folds the 64-bit pid into an int the way Long.hashCode does, so pid 5 gives 5. Beans
        // without a positive pid fall back to identity, matching equals.
        return pid > 0 ? (int) (pid ^ (pid >>> 32)) : super.hashCode();
    }

    /**
     * Ordinal order is the integer type code used by AppModulePhotoInfo, so reordering the
     * constants changes how stored types decode.
     */
    public enum PhotoType {
        unknown, photo, video;
    }

    /**
     * Ordinals 2 to 4 are the values that isUpload and getBackupStateStr test updateStatus
     * against, so reordering shifts those tests.
     */
    public enum UploadState {
        unknown, waiting, began, uploading, completed;
    }
}
