/*
 * Loads a native library once per class load and wraps one native object whose creation runs in
 * the constructor. Every public method hands its arguments to exactly one private native method
 * and returns that method's result as is, with no checks, caching or copying in Java. The Java
 * side adds only three things: it turns booleans into 1 or 0, it fills fixed defaults such as page
 * sizes, empty descriptions and zero sizes, and it turns int results back into booleans with a
 * greater-than-zero test. Callbacks are passed straight to native code, so when and on which
 * thread they run is decided there.
 */
package com.nordenix.library.appmodule;

import com.nordenix.library.sdk.YHSdkException;

/**
 * All native methods are instance methods, so each call passes this object to native code; native
 * state is reached only through a constructed AppModuleManager.
 */
public class AppModuleManager {
    /**
     * Holds the String that jniCreate returns during construction; the Java code shown only
     * assigns it and never reads it.
     */
    private String instance;

    static {
        // The static initializer runs once, when the class is first initialized, before any
        // constructor or native call. If the library cannot be found or loaded, System.loadLibrary
        // throws UnsatisfiedLinkError and class initialization fails, so no instance can ever be
        // created.
        System.loadLibrary("yh-jni-appmodule");
    }

    /**
     * Construction always calls native code. Any failure in jniCreate ends the constructor and no
     * object is returned.
     */
    public AppModuleManager() {
        // jniCreate runs before any other native call can be made on this object, because no
        // reference to the object exists until the constructor returns.
        instance = jniCreate();
    }

    /**
     * Passes all seven strings through in the order given. The last one feeds the native parameter
     * declared as encryptfileExtends.
     */
    public void init(String workDir, String appid, String appuid, String devid, String sid, String clusterid, String encryptfileExpands) throws YHSdkException {
        jniInit(workDir, appid, appuid, devid, sid, clusterid, encryptfileExpands);
    }

    /**
     * Forwards to native close and does nothing on the Java side. The instance field is not
     * cleared, and later calls are not blocked in Java.
     */
    public void close() {
        jniClose();
    }

    /**
     * Hands the directory string to native code unchanged. Java checks neither null nor whether
     * the path exists.
     */
    public void setCacheParentDir(String dir) {
        jniSetCacheParentDir(dir);
    }

    public void setOfflineParentDir(String dir) {
        jniSetOfflineParentDir(dir);
    }

    /**
     * Returns the native string directly, so whatever native code yields for an unknown fid
     * reaches the caller unchanged.
     */
    public String fidToPath(String fid) throws YHSdkException {
        return jniFidToPath(fid);
    }

    /**
     * Delivers results through the callback rather than a return value. The method returns void,
     * so results arrive only through callback methods.
     */
    public void dumpAllFilesFromStorage(final IAppModuleSyncCallback<AppModuleFileInfo> callback) throws YHSdkException {
        // AppModuleManager.this refers to this same object, because the class is top level. It is
        // the same as a plain call to jniDumpAllFiles.
        AppModuleManager.this.jniDumpAllFiles(callback);
    }

    /**
     * needWait becomes 1 for true and 0 for false. The page size is fixed at 200 and cannot be
     * changed by callers.
     */
    public void syncFiles(final IAppModuleSyncCallback<AppModuleFileInfo> callback, boolean needWait) throws YHSdkException {
        // Example: syncFiles(cb, true) becomes jniSyncFiles(cb, 1, 200), and syncFiles(cb, false)
        // becomes jniSyncFiles(cb, 0, 200).
        AppModuleManager.this.jniSyncFiles(callback, needWait ? 1 : 0, 200);
    }

    /**
     * Unlike the other syncs, this one takes no needWait flag. It passes the fixed type string
     * "file" and the same fixed page size of 200 used by syncFiles.
     */
    public void syncDirFiles(String dir, final IAppModuleSyncCallback<AppModuleFileInfo> callback) throws YHSdkException {
        jniSyncDirFiles(dir, callback, "file", 200);
    }

    /**
     * Follows the same pattern as syncFiles: the flag becomes 1 or 0 and the page size is 200.
     */
    public void syncMarkFiles(final IAppModuleSyncCallback<AppModuleFileInfo> callback, boolean needWait) throws YHSdkException {
        AppModuleManager.this.jniSyncMarkFiles(callback, needWait ? 1 : 0, 200);
    }

    /**
     * The returned AppModuleFileInfo comes straight from native code. There is no Java null check
     * or default.
     */
    public AppModuleFileInfo getFileRootInfo() throws YHSdkException {
        return jniGetFileRootInfo();
    }

    public AppModuleFileInfo getShareRootInfo() throws YHSdkException {
        return jniGetShareRootInfo();
    }

    /**
     * Unlike getFileByFid, this returns nothing. The directory's entries arrive through the sync
     * callback.
     */
    public void getDirFiles(String fid, IAppModuleSyncCallback<AppModuleFileInfo> callback) throws YHSdkException {
        jniGetDirFiles(fid, callback);
    }

    /**
     * Maps to the native method jniGetFileInfoByFid; the Java and native names differ.
     */
    public AppModuleFileInfo getFileByFid(String fid) throws YHSdkException {
        return jniGetFileInfoByFid(fid);
    }

    /**
     * Takes no callback and returns void. Any progress or result must come through a callback
     * registered with registerFileUploadCallback or be read through the upload task queries.
     */
    public void uploadDir(String parent, String localPath) throws YHSdkException {
        jniUploadDir(parent,localPath);
    }

    /**
     * The four strings go to native code in the same order: parent, localPath, fid, name.
     */
    public void uploadFile(String parent, String localPath, String fid, String name) throws YHSdkException {
        jniUploadFile(parent, localPath, fid, name);
    }

    /**
     * Passes the callback along with the call itself. The global upload callback registered
     * separately is not involved at this point.
     */
    public void updateFile(String fid, String localPath, IAppModuleFileTaskCallback<AppModuleFileInfo> lis) throws YHSdkException {
        jniUpdateFile(fid, localPath, lis);
    }

    /**
     * The argument order changes to parent, localPath, name, callback; it is the same in the
     * native signature, so swapping the strings would silently send the wrong values.
     */
    public void createFile(String parent, String localPath, String name, IAppModuleFileTaskCallback<AppModuleFileInfo> lis) throws YHSdkException {
        jniCreateFile(parent, localPath, name, lis);
    }

    /**
     * Twelve positional arguments are passed in declaration order with no conversion. Java cannot
     * catch a swap between same-typed neighbours such as lat and lng, or width and height.
     */
    public void uploadPhoto(String parent, String lpath, String fid, String name, long ctime, double lat, double lng, long duration, int width, int height, long size, int ptp) throws YHSdkException{
        jniUploadPhoto(parent, lpath, fid, name, ctime, lat, lng, duration, width, height, size, ptp);
    }

    /**
     * Matches uploadPhoto except that the long aid sits right after name. Every later argument
     * shifts one place compared with uploadPhoto.
     */
    public void uploadPhotoToAlbum(String parent, String lpath, String fid, String name, long aid, long ctime, double lat, double lng, long duration, int width, int height, long size, int ptp) throws YHSdkException{
        jniUploadPhotoToAlbum(parent, lpath, fid, name, aid, ctime, lat, lng, duration, width, height, size, ptp);
    }

    /**
     * Returns the native array directly, so callers get whatever array object native code builds.
     */
    public AppModuleFileInfo[] getUploadTasks() throws YHSdkException {
        return jniGetUploadTasks();
    }

    /**
     * Returns an int count straight from native code; the failure count comes from a separate
     * call.
     */
    public int getUploadTaskCount() throws YHSdkException {
        return jniGetUploadTaskCount();
    }

    public int getUploadFailCount() throws YHSdkException {
        return jniGetUploadFailCount();
    }

    /**
     * Clears completed tasks in bulk. clearCompletedUploadTask(fid) below does the same for one
     * fid.
     */
    public void clearCompletedUploadTasks() throws YHSdkException {
        jniClearCompletedUploadTasks();
    }

    public void clearCompletedUploadTask(String fid) throws YHSdkException {
        jniClearCompletedUploadTask(fid);
    }

    /**
     * Cancel and stop reach two different natives, jniCancelFileUpload and jniStopFileUpload. Java
     * gives no other difference between them.
     */
    public void cancelFileUpload(String fid) throws YHSdkException {
        jniCancelFileUpload(fid);
    }

    public void stopFileUpload(String fid) throws YHSdkException {
        jniStopFileUpload(fid);
    }

    /**
     * Despite the photo wording, this calls jniStopUploadTasks, the same native family used for
     * general upload tasks; resumePhotoUploads likewise calls jniResumeUploadTasks.
     */
    public void stopPhotoUploads() throws YHSdkException {
        jniStopUploadTasks();
    }

    public void resumePhotoUploads() throws YHSdkException {
        jniResumeUploadTasks();
    }

    /**
     * Cancels a batch of uploads by fid array. The array is passed as is, with no null or empty
     * check.
     */
    public void cancelUploadTasks(String[] fids) throws YHSdkException {
        jniCancelUploadTasks(fids);
    }

    /**
     * The two-argument form passes 1 for needEncrypted, so it gives the same result as
     * createDir(parent, name, true).
     */
    public AppModuleFileInfo createDir(String parent, String name) throws YHSdkException {
        return jniCreateDir(parent, name, 1);
    }

    /**
     * needEncrypt becomes 1 for true and 0 for false. Example: createDir(p, n, false) becomes
     * jniCreateDir(p, n, 0).
     */
    public AppModuleFileInfo createDir(String parent, String name, boolean needEncrypt) throws YHSdkException {
        return jniCreateDir(parent, name, needEncrypt ? 1 : 0);
    }

    //return task id
    public long copyFiles(String[] fids, String dstDirFid, IAppModuleProgressCallback lis) throws YHSdkException {
        // Returns the long from native code without change. Per the existing comment it is a task
        // id, and progress is reported through the supplied callback.
        return jniCopyFiles(fids, dstDirFid, lis);
    }

    /**
     * Takes a long task id, the same kind of value that copyFiles, moveFiles and deleteFiles
     * return.
     */
    public void cancelTask(long taskid) throws YHSdkException {
        jniCancelTask(taskid);
    }

    /**
     * Works like copyFiles: it takes an array of fids, a destination directory fid and a progress
     * callback, and returns the native long.
     */
    public long moveFiles(String[] fids, String dstDirFid, IAppModuleProgressCallback lis) throws YHSdkException {
        return jniMoveFiles(fids, dstDirFid, lis);
    }

    /**
     * Takes no destination. It returns the native long and reports progress through the callback.
     */
    public long deleteFiles(String[] fids, IAppModuleProgressCallback lis) throws YHSdkException {
        return jniDeleteFiles(fids, lis);
    }

    /**
     * Returns the AppModuleFileInfo that native code produces after the rename, not the input fid.
     */
    public AppModuleFileInfo renameFile(String fid, String newName) throws YHSdkException {
        return jniRenameFile(fid, newName);
    }

    /**
     * Returns void; results for the directory download are not returned here.
     */
    public void downloadDir(String srcFid, String dstPath) throws YHSdkException {
        jniDownloadDir(srcFid, dstPath);
    }

    /**
     * The short form sends an empty name and zeros for both size and fsize. Example:
     * downloadFile(f, d) becomes jniDownloadFile(f, d, "", 0, 0).
     */
    public AppModuleFileInfo downloadFile(String srcFid, String dstPath) throws YHSdkException {
        return jniDownloadFile(srcFid, dstPath, "", 0, 0);
    }

    /**
     * Passes name and size through but still fixes the last native argument, fsize, at 0. No
     * public overload sets fsize.
     */
    public AppModuleFileInfo downloadFile(String srcFid, String dstPath, String name, long size) throws YHSdkException {
        return jniDownloadFile(srcFid, dstPath, name, size, 0);
    }

    /**
     * The download task queries mirror the upload ones: an array of tasks, a count, and a failure
     * count.
     */
    public AppModuleFileInfo[] getDownloadTasks() throws YHSdkException {
        return jniGetDownloadTasks();
    }

    public int getDownloadTaskCount() throws YHSdkException {
        return jniGetDownloadTaskCount();
    }

    /**
     * The Java name says TaskFailCount while the upload version says FailCount; each maps to its
     * own native method.
     */
    public int getDownloadTaskFailCount() throws YHSdkException {
        return jniGetDownloadTaskFailCount();
    }

    /**
     * Stop and resume act on all download tasks at once. The single-fid versions are stopDownload
     * and cancelDownload further down.
     */
    public void stopDownloadTasks() throws YHSdkException {
        jniStopDownloadTasks();
    }

    public void resumeDownloadTasks() throws YHSdkException {
        jniResumeDownloadTasks();
    }

    public void cancelDownloadTasks(String[] fids) throws YHSdkException {
        jniCancelDownloadTasks(fids);
    }

    /**
     * Clears all completed download tasks; the fid overload below clears one.
     */
    public void clearCompletedDownloadTasks() throws YHSdkException {
        jniClearCompletedDownloadTasks();
    }

    public void clearCompletedDownloadTask(String fid) throws YHSdkException {
        jniClearCompletedDownloadTask(fid);
    }

    /**
     * Maps to jniCancelDownloadFile; the Java and native names differ.
     */
    public void cancelDownload(String fid) throws YHSdkException {
        jniCancelDownloadFile(fid);
    }

    public void stopDownload(String fid) throws YHSdkException {
        jniStopDownloadFile(fid);
    }

    //return taskid
    public long openFile(String srcFid, IAppModuleFileTaskCallback<AppModuleFileInfo> callback, String name, long lastModified, long fsize) throws YHSdkException {
        // Returns the native long, which the existing comment calls a task id. The callback and
        // file details name, lastModified and fsize go to native code unchanged.
        return jniOpenFile(srcFid, callback, name, lastModified, fsize);
    }

    /**
     * Takes a long task id, matching what openFile is commented to return. It maps to
     * jniCancelOpenFile.
     */
    public void cancelOpen(long taskId) throws YHSdkException {
        jniCancelOpenFile(taskId);
    }

    /**
     * Each search returns its native array directly. Empty or null search keys are passed through
     * without a check.
     */
    public AppModuleFileInfo[] searchInPersonalFiles(String searchKey) throws YHSdkException {
        return jniSearchInPersonalFiles(searchKey);
    }

    public AppModuleFileInfo[] searchInSharedFiles(String searchKey) throws YHSdkException {
        return jniSearchInSharedFiles(searchKey);
    }

    /**
     * Limits the search to the directory given by fid. The argument order is fid, then searchKey.
     */
    public AppModuleFileInfo[] searchInDir(String fid, String searchKey) throws YHSdkException {
        return jniSearchInDir(fid, searchKey);
    }

    /**
     * recursion becomes 1 for true and 0 for false. Results come through the progress callback,
     * and the returned long comes from native code.
     */
    public long searchDiskFiles(String parent, String name, int num, boolean recursion, IAppModuleProgressCallback lis) throws YHSdkException {
        return jniSearchDiskFiles(parent, name, num, recursion ? 1 : 0, lis);
    }

    /**
     * Pages through the disk root by way of jniListDiskRootDirFiles. The page token is a String,
     * while num and sort go to native code as plain ints.
     */
    public AppModulePagingFileInfo listDiskFiles(String page, int num, int sort) throws YHSdkException {
        return jniListDiskRootDirFiles(page, num, sort);
    }

    /**
     * Works like listDiskFiles but adds a parent, and it maps to jniListDiskDirFiles.
     */
    public AppModulePagingFileInfo listDiskDirFiles(String parent, String page, int num, int sort) throws YHSdkException {
        return jniListDiskDirFiles(parent, page, num, sort);
    }

    /**
     * Returns the native String array for the given fids and parent directly.
     */
    public String[] createLinks(String[] fids, String parent) throws YHSdkException {
        return jniCreateLinks(fids, parent);
    }

    /**
     * Passes the description unchanged; only the overload below fills it in.
     */
    public void shareFiles(String[] fids, String description, String parent,IAppModuleProgressCallback lis) throws YHSdkException {
        jniShareFiles(fids, description, parent, lis);
    }

    /**
     * Sends an empty description. Example: shareFiles(ids, p, cb) becomes jniShareFiles(ids, "",
     * p, cb).
     */
    public void shareFiles(String[] fids, String parent,IAppModuleProgressCallback lis) throws YHSdkException {
        jniShareFiles(fids, "", parent, lis);
    }

    /**
     * encrypted becomes 1 for true and 0 for false.
     */
    public void setFileEncrypt(String srcFid, boolean encrypted) throws YHSdkException {
        jniSetFileEncrypt(srcFid, encrypted ? 1: 0);
    }

    /**
     * Any positive native result counts as true; zero and negative results count as false.
     * Example: 2 gives true, and both 0 and -1 give false.
     */
    public boolean isDirFile(String srcFid, String parent) throws YHSdkException {
        return 0 < jniIsDirFile(srcFid, parent);
    }

    /**
     * Returns the native array for fid as is. Its order and contents are set by native code.
     */
    public AppModuleFileInfo[] getLocalCrumb(String fid) throws YHSdkException {
        return jniGetLocalCrumb(fid);
    }

    public AppModuleFileInfo[] listDownloadDirFiles() throws YHSdkException {
        return jniListDownloadDirFiles();
    }

    public AppModuleFileInfo[] getUserMarkedFiles() throws YHSdkException {
        return jniGetUserMarkedFiles();
    }

    /**
     * Marks and unmarks fids in bulk; the arrays are passed through without a null check.
     */
    public void markFiles(String[] fids) throws YHSdkException {
        jniMarkFiles(fids);
    }

    public void cancelMarkFiles(String[] fids) throws YHSdkException {
        jniCancelMarkFiles(fids);
    }

    /**
     * Takes a String begin marker and returns a paging object, in the same way as the list
     * methods.
     */
    public AppModulePagingFileInfo getLatestFiles(String begin) throws YHSdkException {
        return jniGetLatestFiles(begin);
    }

    /**
     * Photo, album and film syncs use a fixed page size of 100, not the 200 used by file syncs.
     * The needWait flag becomes 1 or 0.
     */
    public void syncPhotos(final IAppModuleSyncCallback<AppModulePhotoInfo> callback, boolean needWait) throws YHSdkException {
        AppModuleManager.this.jniSyncPhotos(callback, needWait ? 1 : 0, 100);
    }

    public void getUserBackupPhotos(final IAppModuleSyncCallback<AppModulePhotoInfo> callback) throws YHSdkException {
        AppModuleManager.this.jniGetUserBackupPhotos(callback);
    }

    /**
     * photoType is passed as a raw int. The Java code does not limit its range.
     */
    public void getUserPhotosByType(int photoType, final IAppModuleSyncCallback<AppModulePhotoInfo> callback) throws YHSdkException {
        AppModuleManager.this.jniGetUserPhotosByType(photoType, callback);
    }

    /**
     * The count comes back as a long from native code, for the same int photoType.
     */
    public long getUserPhotoCountByType(int photoType) throws YHSdkException {
        return jniGetUserPhotoCountByType(photoType);
    }

    /**
     * Returns the native int array of years. The year values are passed back to
     * getUserPhotosByYear.
     */
    public int[] getUserPhotoYears() throws YHSdkException {
        return jniGetUserPhotoYears();
    }

    public void getUserPhotosByYear(int year, final IAppModuleSyncCallback<AppModulePhotoInfo> callback) throws YHSdkException {
        AppModuleManager.this.jniGetUserPhotosByYear(year, callback);
    }

    /**
     * Returns the backup task array, and the count calls below return ints.
     * getPhotoAutoBackupCount maps to jniGetPhotoAutoBackupTaskCount.
     */
    public PhotoAutoBackupInfo[] getPhotoAutoBackupTasks() throws YHSdkException {
        return jniGetPhotoAutoBackupTasks();
    }

    public int getPhotoAutoBackupCount() throws YHSdkException {
        return jniGetPhotoAutoBackupTaskCount();
    }

    public int getPhotoAutoBackupFailCount() throws YHSdkException {
        return jniGetPhotoAutoBackupFailCount();
    }

    /**
     * Returns the native long unchanged.
     */
    public long getLocalPhotoMaxMTime() throws YHSdkException {
        return jniGetLocalPhotoMaxMTime();
    }

    /**
     * Hands the given array to native code and returns void. Java makes no copy before the call.
     */
    public void findLocalAddedPhotos(PhotoAutoBackupInfo[] infos) throws YHSdkException {
        jniFindLocalAddedPhotos(infos);
    }

    public void findLocalModifiedPhotos(PhotoAutoBackupInfo[] infos) throws YHSdkException {
        jniFindLocalModifiedPhotos(infos);
    }

    public void stopPhotoAutoBackup() throws YHSdkException {
        jniStopPhotoAutoBackup();
    }

    public void resumePhotoAutoBackup() throws YHSdkException {
        jniResumePhotoAutoBackup();
    }

    /**
     * Takes no callback, unlike deletePhotoFiles below, which also takes a progress callback and
     * reaches a different native method.
     */
    public void deletePhotos(AppModulePhotoInfo[] photos) throws YHSdkException {
        jniDeletePhotos(photos);
    }

    public void deletePhotoFiles(AppModulePhotoInfo[] photos, IAppModuleProgressCallback lis) throws YHSdkException {
        jniDeletePhotoFiles(photos, lis);
    }

    /**
     * Passes a fid and an array of extension strings. The count comes back as a long.
     */
    public long getDirPhotoCount(String fid, String[] exts) throws YHSdkException {
        return jniGetDirPhotoCount(fid, exts);
    }

    public AppModuleFileInfo getDirMaxVerPhoto(String fid, String[] exts) throws YHSdkException {
        return jniGetDirMaxVerPhoto(fid, exts);
    }

    public long getUserPhotoCount() throws YHSdkException {
        return jniGetUserPhotoCount();
    }

    public AppModulePhotoInfo getUserPhotoCover() throws YHSdkException {
        return jniGetUserPhotoCover();
    }

    /**
     * Identifies photos by long pids, unlike the file methods, which take String fids. This method
     * has no default-description overload.
     */
    public void sharePhotos(long[] pids, String description, String parent, IAppModuleProgressCallback lis) throws YHSdkException {
        jniSharePhotos(pids, description, parent, lis);
    }

    /**
     * Each switch setter turns true into 1 and false into 0. Each getter treats only values above
     * zero as on.
     */
    public void setAutoBackupSwitch(boolean on) throws YHSdkException {
        jniSetAutoBackupSwitch(on ? 1 : 0);
    }

    /**
     * Example: a native return of 1 gives true, and a return of 0 gives false.
     */
    public boolean getAutoBackupSwitch() throws YHSdkException {
        return 0 < jniGetAutoBackupSwitch();
    }

    public void setAutoBackupVideoSwitch(boolean on) throws YHSdkException {
        jniSetAutoBackupVideoSwitch(on ? 1 : 0);
    }

    public boolean getAutoBackupVideoSwitch() throws YHSdkException {
        return 0 < jniGetAutoBackupVideoSwitch();
    }

    public void setCellularBackupSwitch(boolean on) throws YHSdkException {
        jniSetCellularBackupSwitch(on ? 1 : 0);
    }

    public boolean getCellularBackupSwitch() throws YHSdkException {
        return 0 < jniGetCellularBackupSwitch();
    }

    /**
     * Returns the native long array of album ids. The per-album calls below take one of those ids
     * as aid.
     */
    public long[] getAutoBackupAndroidAlbums() throws YHSdkException {
        return jniGetAutoBackupAndroidAlbums();
    }

    /**
     * Uses the same greater-than-zero test as the other boolean getters.
     */
    public boolean getAndroidAlbumAutoBackup(long aid) throws YHSdkException {
        return 0 < jniGetAndroidAlbumAutoBackup(aid);
    }

    public void addAndroidAlbumAutoBackup(long aid) throws YHSdkException {
        jniAddAndroidAlbumAutoBackup(aid);
    }

    public void removeAndroidAlbumAutoBackup(long aid) throws YHSdkException {
        jniRemoveAndroidAlbumAutoBackup(aid);
    }

    /**
     * Returns the native long for the given aid unchanged.
     */
    public long getMaxPidFromAndroidAlbum(long aid) throws YHSdkException {
        return jniGetMaxPidFromAndroidAlbum(aid);
    }

    /**
     * The flag becomes 1 or 0, and the page size is fixed at 100.
     */
    public void syncAlbums(final IAppModuleSyncCallback<AppModuleAlbumInfo> callback, boolean needWait) throws YHSdkException {
        AppModuleManager.this.jniSyncAlbums(callback, needWait ? 1 : 0, 100);
    }

    public void syncAlbumPhotos(final IAppModuleSyncCallback<AppModulePhotoInfo> callback, boolean needWait) throws YHSdkException {
        AppModuleManager.this.jniSyncAlbumPhotos(callback, needWait ? 1 : 0, 100);
    }

    /**
     * Takes no needWait flag. It passes the album id, the callback and a fixed page size of 100.
     */
    public void syncAlbumPhotosByAlbum(long id, final IAppModuleSyncCallback<AppModulePhotoInfo> callback) throws YHSdkException {
        AppModuleManager.this.jniSyncAlbumPhotosByAlbum(id, callback, 100);
    }

    public AppModuleAlbumInfo[] getUserAlbums() throws YHSdkException {
        return jniGetUserAlbums();
    }

    public AppModuleAlbumInfo[] getSharedAlbums() throws YHSdkException {
        return jniGetSharedAlbums();
    }

    public AppModuleAlbumInfo getAlbumById(long id) throws YHSdkException {
        return jniGetAlbumById(id);
    }

    /**
     * share becomes 1 for true and 0 for false. The album object that native code returns is
     * passed back directly.
     */
    public AppModuleAlbumInfo createAlbum(String name, boolean share) throws YHSdkException {
        return jniCreateAlbum(name, share ? 1 : 0);
    }

    /**
     * Sends gender 0 and an empty avatarFid. Example: createGrowAlbum(n, true, t) becomes
     * jniCreateGrowAlbum(n, 1, t, 0, "").
     */
    public AppModuleAlbumInfo createGrowAlbum(String name, boolean share, long birthtime) throws YHSdkException {
        return jniCreateGrowAlbum(name, share ? 1 : 0, birthtime, 0, "");
    }

    /**
     * The full form passes gender and avatarFid unchanged.
     */
    public AppModuleAlbumInfo createGrowAlbum(String name, boolean share, long birthtime, int gender, String avatarFid) throws YHSdkException {
        return jniCreateGrowAlbum(name, share ? 1 : 0, birthtime, gender, avatarFid);
    }

    public AppModuleAlbumInfo renameAlbum(long id, String name) throws YHSdkException {
        return jniRenameAlbum(id, name);
    }

    /**
     * Uses the same defaults as the short createGrowAlbum form: gender 0 and an empty avatarFid.
     */
    public AppModuleAlbumInfo updateGrowAlbum(long id, String name, long birthtime) throws YHSdkException {
        return jniUpdateGrowAlbum(id, name, birthtime, 0, "");
    }

    public AppModuleAlbumInfo updateGrowAlbum(long id, String name, long birthtime, int gender, String avatarFid) throws YHSdkException {
        return jniUpdateGrowAlbum(id, name, birthtime, gender, avatarFid);
    }

    public void deleteAlbum(long id) throws YHSdkException {
        jniDeleteAlbum(id);
    }

    /**
     * Passes the description as given; the single-argument overload below sends an empty string.
     */
    public void shareAlbum(long id, String description) throws YHSdkException {
        jniShareAlbum(id, description);
    }

    public void shareAlbum(long id) throws YHSdkException {
        jniShareAlbum(id, "");
    }

    public void cancelShareAlbum(long id) throws YHSdkException {
        jniCancelShareAlbum(id);
    }

    /**
     * Passes all five arguments unchanged and returns the album object that native code produces.
     */
    public AppModuleAlbumInfo changeAlbumToGrow(long id, String name, long birthtime, int gender, String avatarFid) throws YHSdkException {
        return jniChangeAlbumToGrow(id, name, birthtime, gender, avatarFid);
    }

    /**
     * Takes only an id and a new name. Unlike the other direction, there are no grow-album fields
     * to pass.
     */
    public AppModuleAlbumInfo changeGrowAlbumToCommon(long id, String name) throws YHSdkException {
        return jniChangeGrowAlbumToCommon(id, name);
    }

    /**
     * Each of these album queries returns its native array or object directly.
     */
    public AppModuleAlbumInfo[] getIntelligentAlbums() throws YHSdkException {
        return jniGetIntelligentAlbums();
    }

    public AppModulePhotoInfo getLocationAlbumsCover() throws YHSdkException {
        return jniGetLocationAlbumsCover();
    }

    public AppModuleAlbumInfo[] getLocationAlbums() throws YHSdkException {
        return jniGetLocationAlbums();
    }

    /**
     * The location key loc is passed as given to both the photo query and the cover query for a
     * location.
     */
    public AppModulePhotoInfo[] getLocationAlbumPhotos(String loc) throws YHSdkException {
        return jniGetLocationAlbumPhotos(loc);
    }

    public AppModulePhotoInfo getLocationAlbumCover(String loc) throws YHSdkException {
        return jniGetLocationAlbumCover(loc);
    }

    public AppModulePhotoInfo getVideoAlbumCover() throws YHSdkException {
        return jniGetVideoAlbumCover();
    }

    public AppModulePhotoInfo[] getUserVideos() throws YHSdkException {
        return jniGetUserVideos();
    }

    public AppModuleAlbumInfo[] getTimeAlbums() throws YHSdkException {
        return jniGetTimeAlbums();
    }

    /**
     * Unlike the array-returning album queries, this one delivers photos through the sync
     * callback.
     */
    public void getAlbumPhotos(long albumId, final IAppModuleSyncCallback<AppModulePhotoInfo> callback) throws YHSdkException {
        AppModuleManager.this.jniGetAlbumPhotos(albumId, callback);
    }

    /**
     * Adding and removing both take a long array of pids and return the updated album object from
     * native code.
     */
    public AppModuleAlbumInfo addPhotosToAlbum(long albumId, long[] pids) throws YHSdkException {
        return jniAddPhotosToAlbum(albumId, pids);
    }

    public AppModuleAlbumInfo deletePhotosFromAlbum(long albumId, long[] pids) throws YHSdkException {
        return jniDeletePhotosFromAlbum(albumId, pids);
    }

    /**
     * The register methods declare no checked exception. Each one hands its listener to native
     * code, which decides how the listener is stored or replaced.
     */
    public void registerFileUploadCallback(IAppModuleFileTaskCallback<AppModuleFileInfo> lis) {
        jniRegisterFileUploadCallback(lis);
    }

    public void registerFileDownloadCallback(IAppModuleFileTaskCallback<AppModuleFileInfo> lis) {
        jniRegisterFileDownloadCallback(lis);
    }

    public void registerPhotoAutoBackupCallback(IAppModuleFileTaskCallback<PhotoAutoBackupInfo> lis) {
        jniRegisterPhotoAutoBackupCallback(lis);
    }

    public void registerLocalChangeCallback(IAppModuleSyncCallback<AppModuleFileInfo> lis) {
        jniRegisterLocalChangeCallback(lis);
    }

    /**
     * The film sync uses the same pattern: the flag becomes 1 or 0 and the page size is 100.
     */
    public void syncFilms(final IAppModuleSyncCallback<AppModuleFilmInfo> callback, boolean needWait) throws YHSdkException {
        AppModuleManager.this.jniSyncFilms(callback, needWait ? 1 : 0, 100);
    }

    /**
     * Maps to jniGetFilmById; the Java and native names differ.
     */
    public AppModuleFilmInfo getFilmInfo(long id) throws YHSdkException {
        return jniGetFilmById(id);
    }

    public AppModuleFilmInfo[] getUserFilms() throws YHSdkException {
        return jniGetUserFilms();
    }

    public AppModuleFilmInfo[] getSharedFilms() throws YHSdkException {
        return jniGetSharedFilms();
    }

    /**
     * Returns the native FilmSearchInfo array for the name unchanged.
     */
    public FilmSearchInfo[] searchFilmFromWeb(String name) throws YHSdkException {
        return jniSearchFilmFromWeb(name);
    }

    /**
     * Maps to jniGetFilmSummary and takes a String id, unlike the long film ids used elsewhere.
     */
    public String searchFilmSummary(String id) throws YHSdkException {
        return jniGetFilmSummary(id);
    }

    public String[] searchFilmCover(String name) throws YHSdkException {
        return jniSearchFilmCoverImage(name);
    }

    /**
     * Passes the string fields and the ints rating and stars unchanged. Only share is converted,
     * to 1 or 0.
     */
    public AppModuleFilmInfo collectFilm(String name, String cover, String info, String actors, String directors, String year,
                                         int rating, int stars, boolean share) throws YHSdkException {
        return jniCollectFilm(name, cover, info, actors, directors, year, rating, stars, share ? 1 : 0);
    }

    /**
     * Takes a film id and replaces name, cover and info through native code; the other fields are
     * not passed.
     */
    public AppModuleFilmInfo updateFilmCollection(long id, String name, String cover, String info) throws YHSdkException {
        return jniUpdateFilmCollection(id, name, cover, info);
    }

    public void deleteFilmCollection(long id) throws YHSdkException {
        jniDeleteFilmCollection(id);
    }

    public AppModuleFilmInfo[] searchCollectFilms(String name) throws YHSdkException {
        return jniSearchCollectFilms(name);
    }

    public AppModuleFilmInfo[] searchSharedFilms(String name) throws YHSdkException {
        return jniSearchSharedFilms(name);
    }

    /**
     * Parses caller-supplied HTML against a pattern array. The Java side does not check either
     * argument.
     */
    public String[] parseDownloadUrl(String html, String[] patterns) throws YHSdkException {
        return jniParseDownloadUrl(html, patterns);
    }

    /**
     * Takes a URL instead of HTML, with the same kind of pattern array. The string array comes
     * from native code.
     */
    public String[] getDownloadableUrl(String url, String[] patterns) throws YHSdkException {
        return jniGetDownloadableUrl(url, patterns);
    }

    /**
     * prefix and offset go to native code as plain ints. Their meaning is defined only by native
     * code.
     */
    public String[] getSubUrl(String html, String domain, String pattern, int prefix, int offset) throws YHSdkException {
        return jniGetSubUrl(html, domain, pattern, prefix, offset);
    }

    /**
     * Binding and unbinding both take a film id and a fid array, and return the updated film
     * object.
     */
    public AppModuleFilmInfo addFilmBinding(long id, String[] fids) throws YHSdkException {
        return jniAddFilmBinding(id, fids);
    }

    public AppModuleFilmInfo removeFilmBinding(long id, String[] fids) throws YHSdkException {
        return jniRemoveFilmBinding(id, fids);
    }

    public void shareFilm(long id, String description) throws YHSdkException {
        jniShareFilm(id, description);
    }

    /**
     * Sends an empty description, like the other single-argument share overloads.
     */
    public void shareFilm(long id) throws YHSdkException {
        jniShareFilm(id, "");
    }

    public void cancelShareFilm(long id) throws YHSdkException {
        jniCancelShareFilm(id);
    }

    /**
     * Returns the recycle bin entries as a plain array; listRecyclebin below pages through one
     * recycle bin instead.
     */
    public AppModuleFileInfo[] getRecyclebinList() throws YHSdkException {
        return jniGetRecyclebinList();
    }

    /**
     * Declares no checked exception, unlike most wrappers. offset is a String token and pageSize a
     * raw int.
     */
    public AppModulePagingFileInfo listRecyclebin(String recyclebin_id, String offset, int pageSize){
        return jniListRecyclebin(recyclebin_id, offset, pageSize);
    }

    /**
     * The recycle-bin operations return the native long and report progress through the callback.
     * They declare no checked exception.
     */
    public long moveToRecyclebin(String[] fids, IAppModuleProgressCallback lis)  {
        return jniMoveToRecyclebin(fids, lis);
    }

    /**
     * Unlike most methods here, this one starts with a capital letter. It forwards the fids and
     * callback to jniRecoverTrash.
     */
    public long RecoverTrash(String[] fids,IAppModuleProgressCallback lis) {
        return jniRecoverTrash(fids, lis);
    }

    public long deleteTrash(String[] fids,IAppModuleProgressCallback lis) {
        return jniDeleteTrash(fids, lis);
    }

    /**
     * Clears the whole recycle bin given by recyclebin_id rather than a fid list.
     */
    public long clearRecyclebin(String recyclebin_id, IAppModuleProgressCallback lis) {
       return jniClearRecyclebin(recyclebin_id, lis);
    }

    /**
     * Returns the native array of uploading entries for the given parent unchanged.
     */
    public AppModuleFileInfo[] getUploadingFilesByParent(String parent) throws YHSdkException {
        return jniGetUploadingFilesByParent(parent);
    }

    /**
     * Returns a paging object built from an offset token, a page size and a sort int, in the same
     * way as the disk listing methods.
     */
    public AppModulePagingFileInfo listReleasableFiles(String offset, int pageSize, int sort) throws YHSdkException {
        return jniListReleasableFiles(offset, pageSize, sort);
    }

    /**
     * Returns the native long and reports progress through the callback, like the other batch
     * operations.
     */
    public long releaseFiles(String[] fids, IAppModuleProgressCallback lis) throws YHSdkException {
        return jniReleaseFiles(fids, lis);
    }

    /**
     * diskIsFull and diskIsNotFull take no arguments and return nothing. They only forward to two
     * separate native methods.
     */
    public void diskIsFull() throws YHSdkException {
        jniDiskIsFull();
    }

    public void diskIsNotFull() throws YHSdkException {
        jniDiskIsNotFull();
    }

    /**
     * Takes three extension arrays, for images, videos and documents. The result object comes from
     * native code.
     */
    public AppModuleSameFiles getSameFiles(String[] imageExts, String[] videoExts, String[] docExts) throws YHSdkException {
        return jniGetSameFiles(imageExts, videoExts, docExts);
    }

    public AppModuleSameFiles getSameFilesCountAndSize() throws YHSdkException{
        return jniGetSameFilesCountAndSize();
    }

    /**
     * The Java name uses a lowercase "extensions" but maps to jniGetSameFilesByExtensions.
     */
    public AppModuleFileInfo[] getSameFilesByextensions(String[] extensions) throws YHSdkException {
        return jniGetSameFilesByExtensions(extensions);
    }

    /**
     * Takes the extensions to exclude, in contrast to getSameFilesByextensions.
     */
    public AppModuleFileInfo[] getSameFilesNotInTheseExtensions(String[] extensions)  throws YHSdkException{
        return jniGetSameFilesNotInTheseExtensions(extensions);
    }

    // native exports

    private native void jniSetCacheParentDir(String dir);
    /**
     * The private native declarations below are resolved in the library loaded by the static
     * initializer. A signature change here must match the native side, or calls fail at run time
     * with UnsatisfiedLinkError.
     */
    private native void jniSetOfflineParentDir(String dir);
    /**
     * Returns the String stored in the instance field by the constructor.
     */
    private native String jniCreate();
    /**
     * The last parameter is named encryptfileExtends here, while init calls it encryptfileExpands;
     * only the position of the argument matters.
     */
    private native void jniInit(String workDir, String appid, String appuid, String devid, String sid, String clusterid, String encryptfileExtends);
    private native void jniClose();
    private native String jniFidToPath(String fid);
    private native void jniDumpAllFiles(IAppModuleSyncCallback<AppModuleFileInfo> lis);
    /**
     * The needWait and pageSize ints are set by the public wrapper and are not supplied directly
     * by callers.
     */
    private native void jniSyncFiles(IAppModuleSyncCallback<AppModuleFileInfo> lis, int needWait, int pageSize);
    private native void jniSyncDirFiles(String dir, IAppModuleSyncCallback<AppModuleFileInfo> lis, String type, int pageSize);
    private native void jniSyncMarkFiles(IAppModuleSyncCallback<AppModuleFileInfo> lis, int needWait, int pageSize);
    private native AppModuleFileInfo jniGetFileRootInfo();
    private native AppModuleFileInfo jniGetShareRootInfo();
    private native void jniGetDirFiles(String fid, IAppModuleSyncCallback<AppModuleFileInfo> lis);
    private native AppModuleFileInfo jniGetFileInfoByFid(String fid);
    private native void jniUploadDir(String parent,String localPath);
    private native void jniUploadFile(String parent, String localPath, String fid, String name);
    private native void jniUpdateFile(String fid, String localPath, IAppModuleFileTaskCallback<AppModuleFileInfo> lis);
    private native void jniCreateFile(String parent, String localPath, String name, IAppModuleFileTaskCallback<AppModuleFileInfo> lis);
    private native void jniUploadPhoto(String parent, String lpath, String fid, String name, long ctime, double lat, double lng, long duration, int width, int height, long size, int ptp);
    private native void jniUploadPhotoToAlbum(String parent, String lpath, String fid, String name, long aid, long ctime, double lat, double lng, long duration, int width, int height, long size, int ptp);
    private native AppModuleFileInfo[] jniGetUploadTasks();
    private native int jniGetUploadTaskCount();
    private native int jniGetUploadFailCount();
    private native void jniClearCompletedUploadTasks();
    private native void jniClearCompletedUploadTask(String fid);
    private native void jniCancelFileUpload(String fid);
    private native void jniStopFileUpload(String fid);
    private native void jniStopUploadTasks();
    private native void jniResumeUploadTasks();
    private native void jniCancelUploadTasks(String[] fids);
    private native AppModuleFileInfo jniCreateDir(String parent, String name, int needEncrypted);
    private native long jniCopyFiles(String[] fids, String dstDirFid, IAppModuleProgressCallback lis);
    private native void jniCancelTask(long taskid);
    private native long jniMoveFiles(String[] fids, String dstDirFid, IAppModuleProgressCallback lis);
    private native long jniDeleteFiles(String[] fids, IAppModuleProgressCallback lis);
    private native AppModuleFileInfo jniRenameFile(String srcFid, String newName);
    private native void jniDownloadDir(String srcFid, String dstPath);
    /**
     * The fifth argument, fsize, is set to 0 by both public downloadFile overloads.
     */
    private native AppModuleFileInfo jniDownloadFile(String srcFid, String dstPath, String name, long size, long fsize);
    private native AppModuleFileInfo[] jniGetDownloadTasks();
    private native int jniGetDownloadTaskCount();
    private native int jniGetDownloadTaskFailCount();
    private native void jniStopDownloadTasks();
    private native void jniResumeDownloadTasks();
    private native void jniCancelDownloadTasks(String[] fids);
    private native void jniClearCompletedDownloadTasks();
    private native void jniClearCompletedDownloadTask(String fid);
    private native void jniCancelDownloadFile(String fid);
    private native void jniStopDownloadFile(String fid);
    /**
     * This native takes the callback second, ahead of name, lastModified and fsize, in the same
     * order as openFile.
     */
    private native long jniOpenFile(String srcFid, IAppModuleFileTaskCallback<AppModuleFileInfo> lis, String name, long lastModified, long fsize);
    private native void jniCancelOpenFile(long taskId);
    private native AppModuleFileInfo[] jniSearchInPersonalFiles(String searchKey);
    private native AppModuleFileInfo[] jniSearchInSharedFiles(String searchKey);
    private native AppModuleFileInfo[] jniSearchInDir(String fid, String searchKey);
    private native long jniSearchDiskFiles(String parent, String name, int num, int recursion, IAppModuleProgressCallback lis);
    private native AppModulePagingFileInfo jniListDiskRootDirFiles(String page, int num, int sort);
    private native AppModulePagingFileInfo jniListDiskDirFiles(String parent, String page, int num, int sort);
    private native String[] jniCreateLinks(String[] fids, String parent);
    private native void jniShareFiles(String[] fids, String description, String parent, IAppModuleProgressCallback lis);
    private native void jniSetFileEncrypt(String srcFid, int en);
    /**
     * The second parameter is named fid here but receives parent from isDirFile. The int result is
     * turned into a boolean there.
     */
    private native int jniIsDirFile(String srcFid, String fid);
    private native AppModuleFileInfo[] jniGetLocalCrumb(String fid);
    private native AppModuleFileInfo[] jniListDownloadDirFiles();
    private native AppModuleFileInfo[] jniGetUserMarkedFiles();
    private native void jniMarkFiles(String[] src);
    private native void jniCancelMarkFiles(String[] src);
    private native AppModulePagingFileInfo jniGetLatestFiles(String begin);
    private native void jniSyncPhotos(IAppModuleSyncCallback<AppModulePhotoInfo> lis, int needWait, int pageSize);
    private native void jniGetUserBackupPhotos(IAppModuleSyncCallback<AppModulePhotoInfo> lis);
    private native void jniGetUserPhotosByType(int photoType, IAppModuleSyncCallback<AppModulePhotoInfo> callback);
    private native long jniGetUserPhotoCountByType(int photoType);
    private native int[] jniGetUserPhotoYears();
    private native void jniGetUserPhotosByYear(int year, IAppModuleSyncCallback<AppModulePhotoInfo> callback);
    private native PhotoAutoBackupInfo[] jniGetPhotoAutoBackupTasks();
    private native int jniGetPhotoAutoBackupTaskCount();
    private native int jniGetPhotoAutoBackupFailCount();
    private native long jniGetLocalPhotoMaxMTime();
    private native void jniFindLocalAddedPhotos(PhotoAutoBackupInfo[] infos);
    private native void jniFindLocalModifiedPhotos(PhotoAutoBackupInfo[] infos);
    private native void jniStopPhotoAutoBackup();
    private native void jniResumePhotoAutoBackup();
    private native void jniDeletePhotos(AppModulePhotoInfo[] photos);
    private native void jniDeletePhotoFiles(AppModulePhotoInfo[] photos, IAppModuleProgressCallback lis);
    private native long jniGetDirPhotoCount(String fid, String[] exts);
    private native AppModuleFileInfo jniGetDirMaxVerPhoto(String fid, String[] exts);
    private native long jniGetUserPhotoCount();
    private native AppModulePhotoInfo jniGetUserPhotoCover();
    private native void jniSharePhotos(long[] pids, String description, String parent, IAppModuleProgressCallback lis);
    private native void jniSetAutoBackupSwitch(int on);
    private native int jniGetAutoBackupSwitch();
    private native void jniSetAutoBackupVideoSwitch(int on);
    private native int jniGetAutoBackupVideoSwitch();
    private native void jniSetCellularBackupSwitch(int on);
    private native int jniGetCellularBackupSwitch();
    private native long[] jniGetAutoBackupAndroidAlbums();
    private native int jniGetAndroidAlbumAutoBackup(long aid);
    private native void jniAddAndroidAlbumAutoBackup(long aid);
    private native void jniRemoveAndroidAlbumAutoBackup(long aid);
    private native long jniGetMaxPidFromAndroidAlbum(long aid);
    private native void jniSyncAlbums(IAppModuleSyncCallback<AppModuleAlbumInfo> lis, int needWait, int pageSize);
    private native void jniSyncAlbumPhotos(IAppModuleSyncCallback<AppModulePhotoInfo> lis, int needWait, int pageSize);
    private native void jniSyncAlbumPhotosByAlbum(long id, IAppModuleSyncCallback<AppModulePhotoInfo> lis, int pageSize);
    private native AppModuleAlbumInfo[] jniGetUserAlbums();
    private native AppModuleAlbumInfo[] jniGetSharedAlbums();
    private native AppModuleAlbumInfo jniGetAlbumById(long id);
    private native AppModuleAlbumInfo jniCreateAlbum(String name, int share);
    private native AppModuleAlbumInfo jniCreateGrowAlbum(String name, int share, long birthtime, int gender, String avatarFid);
    private native AppModuleAlbumInfo jniRenameAlbum(long id, String name);
    private native AppModuleAlbumInfo jniUpdateGrowAlbum(long id, String name, long birthtime, int gender, String avatarFid);
    private native void jniDeleteAlbum(long id);
    private native void jniShareAlbum(long id, String description);
    private native void jniCancelShareAlbum(long id);
    private native AppModuleAlbumInfo jniChangeAlbumToGrow(long id, String name, long birthtime, int gender, String avatarFid);
    private native AppModuleAlbumInfo jniChangeGrowAlbumToCommon(long id, String name);
    private native AppModuleAlbumInfo[] jniGetIntelligentAlbums();
    private native AppModulePhotoInfo jniGetLocationAlbumsCover();
    private native AppModuleAlbumInfo[] jniGetLocationAlbums();
    private native AppModulePhotoInfo[] jniGetLocationAlbumPhotos(String loc);
    private native AppModulePhotoInfo jniGetLocationAlbumCover(String loc);
    private native AppModulePhotoInfo jniGetVideoAlbumCover();
    private native AppModulePhotoInfo[] jniGetUserVideos();
    private native AppModuleAlbumInfo[] jniGetTimeAlbums();
    private native void jniGetAlbumPhotos(long albumId, IAppModuleSyncCallback<AppModulePhotoInfo> callback);
    private native AppModuleAlbumInfo jniAddPhotosToAlbum(long albumId, long[] pids);
    private native AppModuleAlbumInfo jniDeletePhotosFromAlbum(long albumId, long [] pids);
    private native void jniRegisterFileUploadCallback(IAppModuleFileTaskCallback<AppModuleFileInfo> lis);
    private native void jniRegisterFileDownloadCallback(IAppModuleFileTaskCallback<AppModuleFileInfo> lis);
    private native void jniRegisterPhotoAutoBackupCallback(IAppModuleFileTaskCallback<PhotoAutoBackupInfo> lis);
    private native void jniRegisterLocalChangeCallback(IAppModuleSyncCallback<AppModuleFileInfo> lis);
    private native void jniSyncFilms(IAppModuleSyncCallback<AppModuleFilmInfo> callback, int needWait, int pageSize);
    private native AppModuleFilmInfo jniGetFilmById(long id);
    private native AppModuleFilmInfo[] jniGetUserFilms();
    private native AppModuleFilmInfo[] jniGetSharedFilms();
    private native FilmSearchInfo[] jniSearchFilmFromWeb(String name);
    private native String jniGetFilmSummary(String id);
    private native String[] jniSearchFilmCoverImage(String name);
    /**
     * The last parameter is named needShare here. It receives the 1 or 0 made from collectFilm's
     * share argument.
     */
    private native AppModuleFilmInfo jniCollectFilm(String name, String cover, String info, String actors, String directors, String year, int rating, int stars, int needShare);
    private native AppModuleFilmInfo jniUpdateFilmCollection(long id, String name, String cover, String info);
    private native void jniDeleteFilmCollection(long id);
    private native AppModuleFilmInfo[] jniSearchCollectFilms(String name);
    private native AppModuleFilmInfo[] jniSearchSharedFilms(String name);
    private native String[] jniParseDownloadUrl(String html, String[] patterns);
    private native String[] jniGetDownloadableUrl(String url, String[] patterns);
    private native String[] jniGetSubUrl(String html, String domain, String pattern, int prefix, int offset);
    private native AppModuleFilmInfo jniAddFilmBinding(long id, String[] fids);
    private native AppModuleFilmInfo jniRemoveFilmBinding(long id, String[] fids);
    private native void jniShareFilm(long id, String description);
    private native void jniCancelShareFilm(long id);
    private native AppModuleFileInfo[] jniGetRecyclebinList();
    private native AppModulePagingFileInfo jniListRecyclebin(String recyclebin_id, String offset, int pageSize);
    private native long jniMoveToRecyclebin(String[] fids, IAppModuleProgressCallback lis);
    private native long jniRecoverTrash(String[] fids,IAppModuleProgressCallback lis);
    private native long jniDeleteTrash(String[] fids,IAppModuleProgressCallback lis);
    private native long jniClearRecyclebin(String recyclebin_id, IAppModuleProgressCallback lis);
    private native AppModuleFileInfo[] jniGetUploadingFilesByParent(String parent);
    private native AppModulePagingFileInfo jniListReleasableFiles(String offset, int pageSize, int sort);
    private native long jniReleaseFiles(String[] fids, IAppModuleProgressCallback lis);
    private native void jniDiskIsFull();
    private native void jniDiskIsNotFull();
    private native AppModuleSameFiles jniGetSameFiles(String[] imageExts, String[] videoExts, String[] docExts);
    private native AppModuleSameFiles jniGetSameFilesCountAndSize();
    private native AppModuleFileInfo[] jniGetSameFilesByExtensions(String[] extensions);
    private native AppModuleFileInfo[] jniGetSameFilesNotInTheseExtensions(String[] extensions);
}
