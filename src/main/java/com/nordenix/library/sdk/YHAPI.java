/*
 * Forwards every IYHAPI call to a private native method bound through JNI, after the static block
 * has loaded two native libraries during class initialization. Each wrapper turns booleans into 1
 * or 0, fills omitted options with empty strings or a null callback, and passes everything else
 * through unchanged. Query methods whose native side returns JSON text parse it with a new YHGson
 * into a result class, and rethrow a YHJsonSyntaxException as a YHSdkException carrying the
 * JSON_ANALYZE code. Transfer, copy and move wrappers take an IProgressCallback. finalize is the
 * only shown caller of the native release.
 */
package com.nordenix.library.sdk;

import com.nordenix.library.gson.YHGson;
import com.nordenix.library.gson.YHJsonSyntaxException;
import com.nordenix.library.sdk.request.File;
import com.nordenix.library.sdk.request.FileOrderType;
import com.nordenix.library.sdk.request.FileState;
import com.nordenix.library.sdk.request.Link;
import com.nordenix.library.sdk.request.ThumbnailType;
import com.nordenix.library.sdk.result.AppRootDirListResult;
import com.nordenix.library.sdk.result.DiskListResult;
import com.nordenix.library.sdk.result.DumpData;
import com.nordenix.library.sdk.result.FileListResult;
import com.nordenix.library.sdk.result.FilePageListResult;
import com.nordenix.library.sdk.result.IDListResult;
import com.nordenix.library.sdk.result.Path;
import com.nordenix.library.sdk.result.SuccessListResult;
import com.nordenix.library.sdk.result.URLResults;
import com.nordenix.library.sdk.result.UserOpPageListResult;

public class YHAPI implements IYHAPI {

    static {
        // Both libraries load once, in this order, when the class is initialized and before any
        // instance exists. If either load throws UnsatisfiedLinkError, class initialization fails,
        // and any later use of the class fails with NoClassDefFoundError.
        System.loadLibrary("aliyunoss");
        System.loadLibrary("yh-jni-sdk");
    }

    private String instance = null;

    public YHAPI(String instance) {
        // Only stores the string. No native method runs here, so constructing an instance cannot
        // fail for native reasons.
        this.instance = instance;
    }

    @Override
    public void close() {
        // Calls the native close only. It does not call jniReleaseAPI, which runs from finalize.
        this.jniClose();
    }


    @Override
    public void switchCluster(String clusterid) {
        // The cluster id goes to the native side unchanged. The Java object keeps no copy of it.
        this.jniSwitchCluster(clusterid);
    }

    @Override
    public void switchSid(String sid) {
        // The sid is passed through unchanged, with no check or conversion on the Java side.
        this.jniSwitchSid(sid);
    }


    @Override
    public boolean isFileExist(String remotePath) throws YHSdkException {
        // Empty strings fill the original-path slot and both app identity slots. Only a native
        // result of exactly 1 counts as present, so 0, a negative code or 2 all give false.
        int result = this.jniIsFileExist(remotePath, "", "", "");
        return (result == 1);
    }


    @Override
    public boolean isFileExist(String remotePath, String appid, String appuid) throws YHSdkException {
        // The original-path slot is left empty while the caller's app identity is passed. The
        // result uses the same exactly-1 test.
        int result = this.jniIsFileExist(remotePath, "", appid, appuid);
        return (result == 1);
    }


    @Override
    public boolean isFileExist(String path, String oPath) throws YHSdkException {
        // Passes both paths with an empty app identity. Here oPath takes the slot that the other
        // overloads leave empty.
        int result = this.jniIsFileExist(path, oPath, "", "");
        return (result == 1);
    }


    @Override
    public boolean isFidExist(String fid, String path) throws YHSdkException {
        // Any native result other than 1 becomes false, so a false return does not tell an absent
        // fid from other non-1 results.
        int result = this.jniIsFidExist(fid, path);

        return (result == 1);
    }


    @Override
    public boolean isFidExist(String fid) throws YHSdkException {
        // The same native check with an empty path, so only the fid is given.
        int result = this.jniIsFidExist(fid, "");
        return (result == 1);
    }


    @Override
    public boolean isFileExist(String path, String oPath, String appid, String appuid) throws YHSdkException {
        // Fills all four native slots, and the shorter isFileExist overloads reduce to this call.
        // For example, isFileExist(p, a, u) is this call with an empty oPath.
        int result = this.jniIsFileExist(path, oPath, appid, appuid);
        return (result == 1);
    }


    @Override
    public SuccessListResult isFilesExist(File[] files) throws YHSdkException {
        // The native int array is wrapped as is. How its entries line up with the files is decided
        // on the native side.
        return new SuccessListResult(jniIsFilesExist(files));
    }


    @Override
    public SuccessListResult isFidsExist(File[] files) throws YHSdkException {
        // Mirrors isFilesExist but uses the fid-based native check. The raw int array again goes
        // straight into SuccessListResult.
        return new SuccessListResult(jniIsFidsExist(files));
    }


    @Override
    public String getUploadCert(String remotePath, int encryptType, boolean force, String appid, String appuid,
                                boolean isOwner) throws YHSdkException {
        // force and isOwner become 1 or 0 in their slots. The certificate string is returned as
        // the native side gives it.
        return jniGetUploadCert(remotePath, encryptType, force ? 1 : 0, appid, appuid, isOwner ? 1 : 0);
    }


    /*
     * localPath 本地地址
     * remotePath 远程地址
     * onlyWifi 是否只在wifi下 1 = yes 0 = no
     * callback 进度回调
     * */
    @Override
    public long uploadFile(String localPath, String remotePath, int encryptType, boolean onlyWifi, boolean force, IProgressCallback callback) {
        // Defaults used here: no app identity, isOwner 1, empty cert and empty tags. The long from
        // the native upload is returned unchanged, and unlike the query wrappers no YHSdkException
        // is declared.
        return this.jniUploadFile(localPath, remotePath, encryptType, onlyWifi ? 1 : 0, force ? 1 : 0, callback, "", "", 1, "", "");
    }


    @Override
    public long uploadFile(String localPath, String remotePath, int encryptType, boolean onlyWifi, boolean force,
                           IProgressCallback callback, String appid, String appuid) {
        // The same defaults as the shortest overload, except that the caller's app identity is
        // passed. isOwner stays 1.
        return this.jniUploadFile(localPath, remotePath, encryptType, onlyWifi ? 1 : 0, force ? 1 : 0, callback, appid, appuid, 1, "", "");
    }

    @Override
    public long uploadFile(String localPath, String remotePath, int encryptType, boolean onlyWifi, boolean force,
                           IProgressCallback callback, String cert) {
        // The caller's cert fills the cert slot, with an empty app identity and isOwner 1. Only
        // this overload passes a cert.
        return this.jniUploadFile(localPath, remotePath, encryptType, onlyWifi ? 1 : 0, force ? 1 : 0, callback, "", "", 1, cert, "");
    }


    @Override
    public long uploadFile(String localPath, String remotePath, int encryptType, boolean onlyWifi, boolean force,
                           IProgressCallback callback, String appid, String appuid, boolean isOwner) {
        // isOwner comes from the caller here, and cert and tags stay empty.
        return this.jniUploadFile(localPath, remotePath, encryptType, onlyWifi ? 1 : 0, force ? 1 : 0, callback, appid, appuid, isOwner ? 1 : 0, "", "");
    }


    @Override
    public long uploadFile(String localPath, String remotePath, int encryptType, boolean onlyWifi, boolean force,
                           IProgressCallback callback, String appid, String appuid, boolean isOwner, String tags) {
        // The only uploadFile overload that passes tags. The cert slot is still empty.
        return this.jniUploadFile(localPath, remotePath, encryptType, onlyWifi ? 1 : 0, force ? 1 : 0, callback, appid, appuid, isOwner ? 1 : 0, "", tags);
    }


    @Override
    public String uploadSharedFile(String name, String parentFid, int encryptType, String md5, String tags,
                                   long mtime, long size, boolean isMd5Bucket) {
        // No local path is passed: only the name, parent fid, md5, tags, mtime and size reach the
        // native side. isMd5Bucket becomes 1 or 0.
        return jniUploadSharedFile(name, parentFid, encryptType, md5, tags, mtime, size, isMd5Bucket ? 1 : 0);
    }


    @Override
    public long createFid(String localPath, String parentFid, String name, int encryptType, boolean onlyWifi,
                          IProgressCallback callback) {
        // Empty owner identity. onlyWifi is converted to 1 or 0 and the callback is passed as
        // given.
        return jniCreateFid(localPath, parentFid, name, encryptType, onlyWifi ? 1 : 0, callback, "", "");
    }


    @Override
    public long createFid(String localPath, String parentFid, String name, int encryptType, boolean onlyWifi,
                          IProgressCallback callback, String ownerAppid, String ownerAppuid) {
        // Same as the shorter createFid, but the owner appid and appuid are forwarded.
        return jniCreateFid(localPath, parentFid, name, encryptType, onlyWifi ? 1 : 0, callback, ownerAppid, ownerAppuid);
    }


    @Override
    public long updateFid(String localPath, String fid, int encryptType, boolean onlyWifi, boolean force,
                          IProgressCallback callback) {
        // Takes a fid rather than a path, and unlike createFid it carries a force flag.
        return this.jniUpdateFid(localPath, fid, encryptType, onlyWifi ? 1 : 0, force ? 1 : 0, callback);
    }

    /*
     * localPath 本地地址
     * remotePath 远程地址
     * callback 进度回调,NULL表示不需要回调
     * onlyWifi 是否只在wifi下 1 = yes 0 = no
     * */
    @Override
    public long downloadFile(String localPath, String remotePath, boolean onlyWifi, IProgressCallback callback,
                             String appid, String appuid, long ver) {
        // The native cert slot always gets an empty string from these download wrappers. ver is
        // passed unchanged.
        return jniDownloadFile(localPath, remotePath, onlyWifi ? 1 : 0, callback, appid, appuid, ver, "");
    }


    @Override
    public long downloadFile(String localPath, String remotePath, boolean onlyWifi, IProgressCallback callback,
                             long ver) {
        // An empty app identity; otherwise the same native call as the longer downloadFile
        // overload.
        return jniDownloadFile(localPath, remotePath, onlyWifi ? 1 : 0, callback, "", "", ver, "");
    }


    @Override
    public long downloadFid(String localPath, String fid, boolean onlyWifi, IProgressCallback callback, long ver) {
        // Uses the fid-based native download. It takes no app identity and no cert.
        return jniDownloadFid(localPath, fid, onlyWifi ? 1 : 0, callback, ver);
    }


    @Override
    public long downloadFidFromAnotherCluster(String localPath, String fid, String cluster, boolean onlyWifi,
                                              IProgressCallback callback, long ver) {
        // The target cluster is passed per call, so the cluster set by switchCluster is not
        // changed here.
        return jniDownloadFidFromAnotherCluster(localPath, fid, cluster, onlyWifi ? 1 : 0, callback, ver);
    }

    /*
     * remotePath 远程地址
     * 缩略图路径作为下载路径, 文件路径作为附加路径传入
     * */
    @Override
    public String getThumbnailUrl(String remotePath, ThumbnailType thumbnailType) throws YHSdkException {
        // The same native URL call as getDownloadUrl, but with the slots swapped: the thumbnail
        // type's path is the download path and the file's remote path is extraPath. onlyWifi and
        // ver are both 0.
        return this.jniGetDownloadUrl(thumbnailType.getPath(), 0, "", "", 0, remotePath);
    }


    @Override
    public String getThumbnailUrl(String remotePath, ThumbnailType thumbnailType, String appid, String appuid) throws YHSdkException {
        // Same swap as the shorter overload, with the caller's app identity added.
        return this.jniGetDownloadUrl(thumbnailType.getPath(), 0, appid, appuid, 0, remotePath);
    }


    @Override
    public String getDownloadUrl(String remotePath, boolean onlyWifi, long ver) {
        // extraPath is empty, which is what tells this call apart from the thumbnail URL calls
        // that share the native method.
        return this.jniGetDownloadUrl(remotePath, onlyWifi ? 1 : 0, "", "", ver, "");
    }

    /*
     * remotePath 远程地址
     * onlyWifi 是否只在wifi下 1 = yes 0 = no
     * ver 文件版本
     * */
    @Override
    public String getDownloadUrl(String remotePath, boolean onlyWifi, String appid, String appuid, long ver) {
        // Passes the app identity and the version. The thumbnail slot stays empty.
        return jniGetDownloadUrl(remotePath, onlyWifi ? 1 : 0, appid, appuid, ver, "");
    }


    @Override
    public String getFidDownloadUrl(String fid, boolean onlyWifi, long ver) throws YHSdkException {
        // An empty thumbnail path asks for the file itself. getFidThumbnailUrl uses the same
        // native call with a path in that slot.
        return this.jniGetFidDownloadUrl(fid, onlyWifi ? 1 : 0, ver, ""); // 是否只在wifi下面
    }


    @Override
    public int getFidState(String fid, long ver) throws YHSdkException {
        // Returns the raw native state bits. fileStateTrue tests one flag against them.
        return this.jniGetFidState(fid, ver);
    }


    @Override
    public boolean fileStateTrue(int state, FileState fileState) {
        // A bitwise test. For example, state 6 (binary 110) with a flag value of 2 gives 6 & 2 =
        // 2, so true; with a flag value of 1 it gives 0, so false. A flag whose value is 0 always
        // gives false.
        return (state & fileState.getState()) > 0;
    }

    /*
     * 返回缩略图url
     * fid 文件id
     * */
    @Override
    public String getFidThumbnailUrl(String fid, ThumbnailType type) throws YHSdkException {
        // onlyWifi and ver are fixed at 0, and the thumbnail type's path fills the fourth slot
        // that getFidDownloadUrl leaves empty.
        return jniGetFidDownloadUrl(fid, 0, 0L, type.getPath());
    }


    @Override
    public void deleteFile(String remotePath, boolean force, String appid, String appuid) throws YHSdkException {
        // force becomes 1 or 0. Errors come back only as YHSdkException from the native call.
        this.jniDeleteFile(remotePath, force ? 1 : 0, appid, appuid);
    }


    @Override
    public void deleteFile(String remotePath, boolean force) throws YHSdkException {
        // The empty app identity form of the path-based delete.
        this.jniDeleteFile(remotePath, force ? 1 : 0, "", "");
    }


    @Override
    public void deleteFid(String fid, boolean force) throws YHSdkException {
        // Fid-based delete. There is no app identity slot at all.
        this.jniDeleteFid(fid, force ? 1 : 0);
    }


    @Override
    public void deleteFids(String[] fids) throws YHSdkException {
        // An empty cluster id; deleteFidsCluster is the same native call with a cluster given.
        this.jniDeleteFids(fids, "");
    }


    @Override
    public void deleteFidsCluster(String[] fids, String clusterId) throws YHSdkException {
        // The cluster id is passed per call and does not change the cluster chosen by
        // switchCluster.
        this.jniDeleteFids(fids, clusterId);
    }


    @Override
    public String createLinkFid(String parentFid, String name, String linkedFid) throws YHSdkException {
        // Returns the native string as is.
        return jniCreateLinkFid(parentFid, name, linkedFid);
    }


    @Override
    public String[] createLinkFids(String[] fids, String parentFid) throws YHSdkException {
        // Returns the native string array unchanged. No Java-side check ties its length to the
        // input.
        return jniCreateLinkFids(fids, parentFid);
    }

    /*
     * remotePath 创建目录路径
     * */
    @Override
    public String createDir(String remotePath) throws YHSdkException {
        // Creates the directory with an empty app identity and returns the native string.
        return this.jniCreateDir(remotePath, "", "");
    }


    @Override
    public String createDir(String remotePath, String appid, String appuid) throws YHSdkException {
        // The app-scoped form of createDir.
        return jniCreateDir(remotePath, appid, appuid);
    }


    @Override
    public String createDirFid(String parentFid, String dirName) throws YHSdkException {
        // The fid-based directory create; the string result is passed back unchanged.
        return jniCreateDirFid(parentFid, dirName);
    }


    @Override
    public DumpData dumpDir(String fid, int start, int ps) throws YHSdkException {
        try {
            // start and ps are forwarded unchanged, and the returned JSON text is mapped onto
            // DumpData.
            String dumpDataStr = jniDumpDir(fid, start, ps);
            return new YHGson().fromJson(dumpDataStr, DumpData.class);
        } catch (YHJsonSyntaxException e) {
            throw new YHSdkException(ExceptionCode.JSON_ANALYZE.getValue(), e.getMessage());
        }
    }


    @Override
    public UserOpPageListResult getUserOps(int ps, String start) throws YHSdkException {
        // The no-subapp form: it delegates with an empty subapp, so both overloads share one
        // parsing path.
        return getUserOps("", ps, start);
    }


    @Override
    public UserOpPageListResult getUserOps(String subapp, int ps, String start) throws YHSdkException {
        try {
            YHGson yhGson = new YHGson();
            String resultStr = jniGetUserOps(subapp, ps, start);
            // The first parse leaves each entry's data in the generic form the parser builds for
            // an untyped field.
            UserOpPageListResult result = yhGson.fromJson(resultStr, UserOpPageListResult.class);
            for (UserOpPageListResult.UserOp userOp : result.list) {
                // Re-encoding data to JSON and decoding it with the class that getOpClass picks
                // for this op replaces it with a typed object. The list's entries are changed in
                // place before the result is returned.
                String jsonData = yhGson.toJson(userOp.data);
                userOp.data = yhGson.fromJson(jsonData, UserOpPageListResult.getOpClass(userOp.op));
            }
            return result;
        } catch (YHJsonSyntaxException e) {
            throw new YHSdkException(ExceptionCode.JSON_ANALYZE.getValue(), e.getMessage());
        }
    }

    @Override
    public void deleteDir(String remotePath, boolean recursive) throws YHSdkException {
        // recursive becomes 1 or 0, with an empty app identity.
        this.jniDeleteDir(remotePath, "", "", recursive ? 1 : 0);
    }


    @Override
    public void deleteDir(String remotePath, String appid, String appuid, boolean recursive) throws YHSdkException {
        // Same native call, with the caller's app identity.
        this.jniDeleteDir(remotePath, appid, appuid, recursive ? 1 : 0);
    }


    @Override
    public void deleteDirFid(String fid, boolean recursive) throws YHSdkException {
        // Fid-based delete that carries the same recursive flag.
        this.jniDeleteDirFid(fid, recursive ? 1 : 0);
    }


    @Override
    public FilePageListResult listDir(String remotePath, FileOrderType type, boolean asc, String page, int num) throws YHSdkException {
        try {
            // The order type becomes its int code, asc becomes 1 or 0, and page and num pass
            // unchanged. The empty strings stand for no app identity.
            String listStr = this.jniListDir(remotePath, type.getType(), asc ? 1 : 0, page, num, "", "");
            return new YHGson().fromJson(listStr, FilePageListResult.class);
        } catch (YHJsonSyntaxException e) {
            throw new YHSdkException(ExceptionCode.JSON_ANALYZE.getValue(), e.getMessage());
        }
    }


    @Override
    public FilePageListResult listDir(String remotePath, FileOrderType fileOrderType, boolean asc, String page, int num,
                                      String appid, String appuid) throws YHSdkException {
        try {
            // Same mapping as the shorter listDir, with the app identity forwarded.
            String listStr = jniListDir(remotePath, fileOrderType.getType(), asc ? 1 : 0, page, num, appid, appuid);
            return new YHGson().fromJson(listStr, FilePageListResult.class);
        } catch (YHJsonSyntaxException e) {
            throw new YHSdkException(ExceptionCode.JSON_ANALYZE.getValue(), e.getMessage());
        }
    }


    @Override
    public FilePageListResult listDirFid(String fid, FileOrderType fileOrderType, boolean asc, String page, int num) throws YHSdkException {
        try {
            // Fid-based listing. Its JSON goes into the same FilePageListResult shape as the
            // path-based lists.
            String listStr = jniListDirFid(fid, fileOrderType.getType(), asc ? 1 : 0, page, num);
            return new YHGson().fromJson(listStr, FilePageListResult.class);
        } catch (YHJsonSyntaxException e) {
            throw new YHSdkException(ExceptionCode.JSON_ANALYZE.getValue(), e.getMessage());
        }
    }


    @Override
    public Path getInfo(String parent, String name) throws YHSdkException {
        try {
            // Looks up one entry by parent and name, then parses the JSON into Path.
            String listStr = jniGetInfo(parent, name);
            return new YHGson().fromJson(listStr, Path.class);
        } catch (YHJsonSyntaxException e) {
            throw new YHSdkException(ExceptionCode.JSON_ANALYZE.getValue(), e.getMessage());
        }
    }


    @Override
    public FileListResult getInfos(File[] files) throws YHSdkException {
        try {
            // The File array goes to the native side as is, and one JSON reply becomes a
            // FileListResult.
            String listStr = jniGetInfos(files);
            return new YHGson().fromJson(listStr, FileListResult.class);
        } catch (YHJsonSyntaxException e) {
            throw new YHSdkException(ExceptionCode.JSON_ANALYZE.getValue(), e.getMessage());
        }
    }


    @Override
    public FileListResult getFidInfos(String[] fids, boolean skipDiskError) throws YHSdkException {
        // The flag is computed before the try block so that only the native call and the parse sit
        // inside it.
        int skipDiskErrorFlag = skipDiskError ? 1 : 0;
        try {
            String listStr = jniGetFidInfos(fids, skipDiskErrorFlag);
            return new YHGson().fromJson(listStr, FileListResult.class);
        } catch (YHJsonSyntaxException e) {
            throw new YHSdkException(ExceptionCode.JSON_ANALYZE.getValue(), e.getMessage());
        }
    }


    @Override
    public AppRootDirListResult listAppRootDir() throws YHSdkException {
        try {
            // Empty strings for the app identity; the parse is shared with the other overload.
            String listStr = jniListAppRootDir("", "");
            return new YHGson().fromJson(listStr, AppRootDirListResult.class);
        } catch (YHJsonSyntaxException e) {
            throw new YHSdkException(ExceptionCode.JSON_ANALYZE.getValue(), e.getMessage());
        }
    }


    @Override
    public AppRootDirListResult listAppRootDir(String appid, String appuid) throws YHSdkException {
        try {
            // The app-scoped root listing, parsed into the same result class.
            String listStr = jniListAppRootDir(appid, appuid);
            return new YHGson().fromJson(listStr, AppRootDirListResult.class);
        } catch (YHJsonSyntaxException e) {
            throw new YHSdkException(ExceptionCode.JSON_ANALYZE.getValue(), e.getMessage());
        }
    }


    @Override
    public String createLink(String remotePath, String linkedPath, String appid, String appuid) throws YHSdkException {
        return jniCreateLink(remotePath, linkedPath, "", "", appid, appuid);
    }


    @Override
    public String createLink(String remotePath, String linkedPath) throws YHSdkException {
        // Every identity slot is empty, so only the two paths reach the native side.
        return this.jniCreateLink(remotePath, linkedPath, "", "", "", "");
    }


    @Override
    public String createLink(String remotePath, String linkedPath, String appid, String appuid, String linkedAppid,
                             String linkedAppuid) throws YHSdkException {
        // Fills all six slots of the native link call.
        return this.jniCreateLink(remotePath, linkedPath, appid, appuid, linkedAppid, linkedAppuid);
    }


    @Override
    public IDListResult createLinks(Link[] links) throws YHSdkException {
        try {
            // Batch link creation. The JSON reply is parsed into IDListResult.
            String listStr = jniCreateLinks(links);
            return new YHGson().fromJson(listStr, IDListResult.class);
        } catch (YHJsonSyntaxException e) {
            throw new YHSdkException(ExceptionCode.JSON_ANALYZE.getValue(), e.getMessage());
        }
    }


    @Override
    public String getPermissions(String remotePath, String appid, String appuid) throws YHSdkException {
        // The permission text is returned raw; it is not parsed here.
        return this.jniGetPermissions(remotePath, appid, appuid);
    }


    @Override
    public String getFidPermissions(String fid) throws YHSdkException {
        // Fid-based form. It also returns the raw string.
        return jniGetFidPermissions(fid);
    }


    @Override
    public void setPermission(String remotePath, String peerAppid, String peerAppuid, int mode) throws YHSdkException {
        // The caller's own identity is left empty, and only the peer and mode are given.
        this.jniSetPermission(remotePath, "", "", peerAppid, peerAppuid, mode);
    }


    @Override
    public void setPermission(String remotePath, String appid, String appuid, String peerAppid, String peerAppuid, int mode)
            throws YHSdkException {
        // All five identifying values and mode are forwarded unchanged.
        this.jniSetPermission(remotePath, appid, appuid, peerAppid, peerAppuid, mode);

    }


    @Override
    public void setFidPermission(String fid, String peerAppid, String peerAppuid, int mode) throws YHSdkException {
        // Fid-based permission change. There are no own-identity slots.
        this.jniSetFidPermission(fid, peerAppid, peerAppuid, mode);
    }


    @Override
    public String getLoginCert() throws YHSdkException {
        // Returns the native certificate string unchanged.
        return this.jniGetLoginCert();
    }


    @Override
    public String getAllUsers() throws YHSdkException {
        // Returned as the raw native string, not parsed into a result class.
        return this.jniGetAllUsers();
    }


    @Override
    public byte[] generalCall(byte[] req) throws YHSdkException {
        // Raw bytes in and raw bytes out; no encoding or decoding happens on the Java side.
        return this.jniGeneralCall(req);
    }


    @Override
    public byte[] callCluster(byte[] req, String clusterid) throws YHSdkException {
        // Like generalCall, but the cluster is chosen per call.
        return this.jniCallCluster(req, clusterid);
    }

    //发送通用指令
    @Override
    public void generalSend(byte[] req, String appid, String appuid) throws YHSdkException {
        // No reply is returned; only a YHSdkException can report failure.
        this.jniGeneralSend(req, appid, appuid);
    }


    @Override
    public boolean statusOk(int status) {
        // True only for a status equal to YHConst.STATUS_OK.
        return status == YHConst.STATUS_OK ? true : false;
    }


    @Override
    public void copyFiles(String[] remotePaths, String copyDir, int encryptType, IProgressCallback callback) {
        // Empty source and destination identities and isOwner 1. The native copy returns nothing,
        // so progress and results come only through the callback.
        this.jniCopyFiles(remotePaths, "", "", copyDir, "", "", encryptType, 1, callback);
    }


    @Override
    public void copyFiles(String[] remotePaths, String srcAppid, String srcAppuid, String copyDir, String dstAppid,
                          String dstAppuid, int encryptType, IProgressCallback callback) {
        // isOwner stays 1 while both identities are forwarded.
        this.jniCopyFiles(remotePaths, srcAppid, srcAppuid, copyDir, dstAppid, dstAppuid, encryptType, 1, callback);
    }


    @Override
    public void copyFiles(String[] remotePaths, String srcAppid, String srcAppuid, String copyDir, String dstAppid,
                          String dstAppuid, int encryptType, boolean isOwner, IProgressCallback callback) {
        // The only copyFiles overload where the caller sets isOwner.
        this.jniCopyFiles(remotePaths, srcAppid, srcAppuid, copyDir, dstAppid, dstAppuid, encryptType, isOwner ? 1 : 0, callback);
    }


    @Override
    public void copyFids(String[] srcFids, String copyDirFid, int encryptType, IProgressCallback callback) {
        // Empty destination identity for the fid-based copy.
        this.jniCopyFids(srcFids, copyDirFid, "", "", encryptType, callback);
    }


    @Override
    public void copyFids(String[] srcFids, String copyDirFid, String dstAppid, String dstAppuid, int encryptType,
                         IProgressCallback callback) {
        // The destination identity is forwarded. There is no isOwner slot on this path.
        this.jniCopyFids(srcFids, copyDirFid, dstAppid, dstAppuid, encryptType, callback);
    }


    @Override
    public void createThumb(String remotePath) throws YHSdkException {
        // Empty app identity. The path is passed unchanged.
        this.jniCreateThumb(remotePath, "", "");
    }


    @Override
    public void createThumb(String remotePath, String appid, String appuid) throws YHSdkException {
        // App-scoped thumbnail creation.
        this.jniCreateThumb(remotePath, appid, appuid);
    }


    @Override
    public void createFidThumb(String fid) throws YHSdkException {
        // Fid-based form with no identity slots.
        this.jniCreateFidThumb(fid);
    }


    @Override
    public void renameDir(String remotePath, String newName) throws YHSdkException {
        // renameDir, renameFile and rename each call a different native method, so picking the
        // wrong wrapper reaches a different native routine.
        this.jniRenameDir(remotePath, newName, "", "");
    }


    @Override
    public void renameDir(String remotePath, String newName, String appid, String appuid) throws YHSdkException {
        this.jniRenameDir(remotePath, newName, appid, appuid);
    }


    @Override
    public void renameFid(String fid, String newName) throws YHSdkException {
        // Fid-based rename with no identity slots.
        this.jniRenameFid(fid, newName);
    }


    @Override
    public void renameFile(String remotePath, String newName) throws YHSdkException {
        // File-specific rename with an empty app identity.
        this.jniRenameFile(remotePath, newName, "", "");
    }


    @Override
    public void renameFile(String remotePath, String newName, String appid, String appuid) throws YHSdkException {
        // The app-scoped file rename.
        this.jniRenameFile(remotePath, newName, appid, appuid);
    }


    @Override
    public void rename(String remotePath, String newName) throws YHSdkException {
        // The general rename, distinct from renameDir and renameFile.
        this.jniRename(remotePath, newName, "", "");
    }


    @Override
    public void rename(String remotePath, String newName, String appid, String appuid) throws YHSdkException {
        // The general rename with the caller's app identity.
        this.jniRename(remotePath, newName, appid, appuid);
    }


    @Override
    public void move(String remotePath, String newPath) throws YHSdkException {
        // A null callback and all four identity slots empty. The long that jniMove returns is
        // dropped here.
        this.jniMove(remotePath, newPath, "", "", "", "", null);
    }


    @Override
    public void move(String remotePath, String newPath, String srcAppid, String srcAppuid, String dstAppid,
                     String dstAppuid) throws YHSdkException {
        // Forwards both identities, still with a null callback and the long result dropped.
        this.jniMove(remotePath, newPath, srcAppid, srcAppuid, dstAppid, dstAppuid, null);
    }


    @Override
    public void move(String remotePath, String dir, String srcAppid, String srcAppuid, String dstAppid,
                     String dstAppuid, IProgressCallback callback) throws YHSdkException {
        // The only move overload that passes a callback.
        this.jniMove(remotePath, dir, srcAppid, srcAppuid, dstAppid, dstAppuid, callback);
    }


    @Override
    public void moveFid(String fid, String newPath) throws YHSdkException {
        // Empty identity and tags. The string that jniMoveFid returns is dropped by this void
        // overload.
        jniMoveFid(fid, newPath, "", "", "");
    }

    @Override
    public String moveFid(String fid, String dir, String dstAppid, String dstAppuid) throws YHSdkException {
        // Same native call as the void overload, but the string result is returned.
        return jniMoveFid(fid, dir, dstAppid, dstAppuid, "");
    }

    @Override
    public String moveFid(String fid, String dir, String dstAppid, String dstAppuid, String tags) throws YHSdkException {
        // The only moveFid overload that passes tags.
        return jniMoveFid(fid, dir, dstAppid, dstAppuid, tags);
    }

    @Override
    public void moveToDirFid(String oldFid, String newFid) throws YHSdkException {
        // Both arguments are forwarded in the same order.
        this.jniMoveToDirFid(oldFid, newFid);
    }


    @Override
    public void moveFidsToDir(String[] fids, String dirFid) throws YHSdkException {
        // Passes a null callback and drops the native long result.
        this.jniMoveFidsToDir(fids, dirFid, null);
    }


    @Override
    public void moveFidsToDir(String[] fids, String dirFid, IProgressCallback callback) throws YHSdkException {
        // Same as the two-argument form but with a callback.
        this.jniMoveFidsToDir(fids, dirFid, callback);
    }


    @Override
    public DiskListResult getDisks(int status) throws YHSdkException {
        try {
            // The status filter is passed unchanged and the JSON reply becomes a DiskListResult.
            String listStr = jniGetDisks(status);
            return new YHGson().fromJson(listStr, DiskListResult.class);
        } catch (YHJsonSyntaxException e) {
            throw new YHSdkException(ExceptionCode.JSON_ANALYZE.getValue(), e.getMessage());
        }
    }


    @Override
    public void umountDisks(int index) throws YHSdkException {
        // Forwards the index to jniUmountDisk.
        jniUmountDisk(index);
    }

    @Override
    public long getSpeed(String key, int time) {
        // key and time are passed unchanged and the native long is returned without conversion.
        return jniGetSpeed(key, time);
    }


    @Override
    public void suspendTaskById(long taskId) {
        // Task control takes a long id and returns nothing, so the Java side gives no sign of
        // success or failure.
        jniSuspendTask(taskId);
    }


    @Override
    public void resumeTaskById(long taskId) {
        // Same pattern as suspend, with the id forwarded unchanged.
        jniResumeTask(taskId);
    }


    @Override
    public void stopTaskById(long taskId) {
        // Same pattern as suspend and resume.
        this.jniStopTask(taskId);
    }


    @Override
    public FileListResult listUpdatedFileByVer(String subapp, long version, int num, String appid, String appuid)
            throws YHSdkException {
        try {
            // subapp, version, num and the identity are forwarded, and the JSON is parsed into
            // FileListResult.
            String listStr = jniListUpdatedFiles(subapp, version, num, appid, appuid);
            return new YHGson().fromJson(listStr, FileListResult.class);
        } catch (YHJsonSyntaxException e) {
            throw new YHSdkException(ExceptionCode.JSON_ANALYZE.getValue(), e.getMessage());
        }
    }


    @Override
    public boolean isSameLan() {
        // Unlike the exactly-1 existence checks, any positive native result counts as true here.
        // Zero and negative values give false.
        return jniIsSameLan() > 0 ? true : false;
    }


    @Override
    public String getCrumbInfoStr(String[] fids) throws YHSdkException {
        // Returns the native string for the fid array without parsing it.
        return jniGetCrumbInfoStr(fids);
    }


    @Override
    public void addTags(String fid, String tags) throws YHSdkException {
        // tags is passed as a single string.
        this.jniAddTags(fid, tags);
    }


    @Override
    public void deleteTags(String fid, String[] names) throws YHSdkException {
        // Tag names go as an array, unlike addTags, which takes one string.
        jniDeleteTags(fid, names);
    }


    @Override
    public long uploadLogFile(String path, IProgressCallback callback) throws YHSdkException {
        // Returns the native long unchanged, with the callback passed through.
        return jniUploadLogFile(path, callback);
    }


    @Override
    public String getOriginFid(String path) throws YHSdkException {
        // Returns the native string for the path unchanged.
        return jniGetOriginFid(path);
    }


    @Override
    public URLResults getRealURLs(String url) throws YHSdkException {
        // The native method builds the URLResults object itself, so no JSON step or JSON_ANALYZE
        // mapping applies.
        return jniGetRealURLs(url);
    }

    /**
     * The only shown caller is finalize. The other declarations below are reached only through the
     * public wrappers above.
     */
    private native void jniReleaseAPI();

    private native void jniClose();

    private native void jniSwitchCluster(String clusterid);

    private native void jniSwitchSid(String sid);

    /**
     * Existence checks return an int that the wrappers compare to 1.
     */
    private native int jniIsFileExist(String remotePath, String oPath, String appid, String appuid);

    private native int[] jniIsFilesExist(File[] files);

    private native int jniIsFidExist(String fid, String path);

    private native int[] jniIsFidsExist(File[] files);

    private native String jniGetUploadCert(String remotePath, int encryptType, int force, String appid, String appuid,
                                           int isOwner);

    /**
     * Slot order matters: the five uploadFile overloads differ only in how they fill appid,
     * appuid, is_owner, cert and tags.
     */
    private native long jniUploadFile(String localPath, String remotePath, int encryptType, int onlyWifi, int force,
                                      IProgressCallback callback, String appid, String appuid, int is_owner, String cert, String tags);

    private native String jniUploadSharedFile(String name, String parentFid, int encryptType, String md5, String tags, long mtime, long size, int isMd5Bucket);

    private native long jniCreateFid(String localPath, String parentFid, String name, int encryptType, int onlyWifi,
                                     IProgressCallback callback, String ownerAppid, String ownerAppuid);

    private native long jniUpdateFid(String localPath, String fid, int encryptType, int onlyWifi, int force,
                                     IProgressCallback callback);

    private native long jniDownloadFile(String localPath, String remotePath, int onlyWifi, IProgressCallback callback,
                                        String appid, String appuid, long ver, String cert);

    private native long jniDownloadFid(String localPath, String fid, int onlyWifi, IProgressCallback callback, long ver);

    private native long jniDownloadFidFromAnotherCluster(String localPath, String fid, String cluster, int onlyWifi,
                                                         IProgressCallback callback, long ver);

    /**
     * extraPath carries the file path when path holds a thumbnail type's path.
     */
    private native String jniGetDownloadUrl(String path, int onlyWifi, String appid, String appuid, long ver,
                                            String extraPath);

    /**
     * thumbnailPath is empty for a plain fid download URL.
     */
    private native String jniGetFidDownloadUrl(String fid, int only_wifi, long ver, String thumbnailPath);

    private native int jniGetFidState(String fid, long ver);

    private native void jniDeleteFile(String remotePath, int force, String appid, String appuid);

    private native void jniDeleteFid(String fid, int force);

    private native void jniDeleteFids(String[] fids, String clusterId);

    private native String jniCreateLinkFid(String parentFid, String name, String linkedFid);

    private native String[] jniCreateLinkFids(String[] fids, String parentFid);

    private native String jniCreateDir(String remotePath, String appid, String appuid);

    private native String jniCreateDirFid(String parentFid, String dirName);

    private native String jniDumpDir(String fid, int start, int ps);

    private native void jniDeleteDir(String remotePath, String appid, String appuid, int recursive);

    private native void jniDeleteDirFid(String fid, int recursive);

    private native String jniListDir(String remotePath, int type, int asc, String page, int num, String appid, String appuid);

    private native String jniGetInfo(String parent, String name);

    private native String jniGetInfos(File[] files);

    private native String jniListDirFid(String fid, int type, int asc, String page, int num);

    private native String jniListAppRootDir(String appid, String appuid);

    private native String jniCreateLink(String remotePath, String linkedPath, String appid, String appuid,
                                        String linkedAppid, String linkedAppuid);

    private native String jniCreateLinks(Link[] links);

    private native String jniGetPermissions(String remotePath, String appid, String appuid);

    private native String jniGetFidPermissions(String fid);

    private native void jniSetPermission(String remotePath, String appid, String appuid, String peerAppid, String peerAppuid, int mode);

    private native void jniSetFidPermission(String fid, String peerAppid, String peerAppuid, int mode);

    private native String jniGetLoginCert();

    private native String jniGetAllUsers();

    private native byte[] jniGeneralCall(byte[] req);

    private native byte[] jniCallCluster(byte[] req, String clusterid);

    private native void jniGeneralSend(byte[] req, String appid, String appuid);

    private native void jniCopyFiles(String[] remotePaths, String srcAppid, String srcAppuid, String copyDir, String dstAppid, String dstAppuid, int encryptType, int is_owner, IProgressCallback callback);

    private native void jniCopyFids(String[] srcFids, String copyDirFid, String dstAppid, String dstAppuid, int encryptType, IProgressCallback callback);

    private native void jniCreateThumb(String remotePath, String appid, String appuid);

    private native void jniCreateFidThumb(String fid);

    private native void jniRenameDir(String remotePath, String newName, String appid, String appuid);

    private native void jniRenameFid(String fid, String newName);

    private native void jniRenameFile(String remotePath, String newName, String appid, String appuid);

    private native void jniRename(String remotePath, String newName, String appid, String appuid);

    /**
     * Returns a long that none of the move wrappers pass back.
     */
    private native long jniMove(String remotePath, String newPath, String srcAppid, String srcAppuid, String dstAppid, String dstAppuid, IProgressCallback callback);

    private native String jniMoveFid(String fid, String dir, String dstAppid, String dstAppuid, String tags);

    private native void jniMoveToDirFid(String oldFid, String newFid);

    /**
     * Its long result is likewise dropped by both moveFidsToDir wrappers.
     */
    private native long jniMoveFidsToDir(String[] fids, String dirFid, IProgressCallback callback);

    private native String jniGetDisks(int status);

    private native void jniUmountDisk(int index);

    private native long jniGetSpeed(String key, int time);

    private native void jniSuspendTask(long taskId);

    private native void jniResumeTask(long taskId);

    private native void jniStopTask(long taskId);

    private native String jniListUpdatedFiles(String subapp, long version, int num, String appid, String appuid);

    private native int jniIsSameLan();

    private native String jniGetCrumbInfoStr(String[] fids);

    private native void jniAddTags(String fid, String tags);

    private native void jniDeleteTags(String fid, String[] names);

    private native long jniUploadLogFile(String path, IProgressCallback callback);

    private native String jniGetOriginFid(String path);

    /**
     * Returns a ready Java object instead of JSON text.
     */
    private native URLResults jniGetRealURLs(String url);

    /**
     * The int is the 1 or 0 skipDiskError flag built in getFidInfos.
     */
    private native String jniGetFidInfos(String[] fids, int i);

    private native String jniGetUserOps(String subapp, int ps, String start);

    @Override
    protected void finalize() throws Throwable {
        try {
            // Any Throwable from the native release is swallowed so that super.finalize still
            // runs. The garbage collector decides when, or whether, finalize runs.
            this.jniReleaseAPI();
        } catch (Throwable t) {
            // release failures are ignored
        } finally {
            super.finalize();
        }
    }

}
