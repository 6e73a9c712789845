/*
 * Declares the client contract of a network-disk SDK. It covers path-based and fid-based listing,
 * lookup, creation, moving, renaming, linking, deletion and existence checks, along with
 * permissions, tags, thumbnails, signed URLs, uploads, downloads, copies, raw byte calls and disk
 * management. Many calls come as a short form plus wider overloads that add sid, uid, app id or
 * cluster arguments. Most query and change calls declare YHSdkException. The upload, download,
 * copy and createFid methods and the task controls declare none, and the transfer methods take an
 * IProgressCallback instead.
 */
package com.nordenix.library.sdk;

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

/**
 * The int status and FileState types tie several calls together: getFidState returns an int
 * status, and fileStateTrue and statusOk each take one as input.
 */
public interface IYHAPI {
    /**
     * 切换默认SID
     * @param sid
     */
    void switchSid(String sid);

    /**
     * 切换分布式集群
     * @param cluster
     */
    void switchCluster(String cluster);
    /**
     * 关闭实例
     */
    void close();
    /**
     * 获取文件状态
     * @param fid
     * @param version
     * @return 状态
     */
    int getFidState(String fid,long version) throws YHSdkException;
    /**
     * 是否SDK同一局域网
     * @return
     */
    boolean isSameLan();

    /**
     * 获取真实的外网地址列表
     * @param path
     * @return 返回地址列表
     * @throws YHSdkException
     */
    URLResults getRealURLs(String path) throws YHSdkException;
    /**
     *  生成文件缩略图
     */
    void createFidThumb(String fid) throws YHSdkException;

    // 网盘接口

    /**
     * 获取文件信息
     * @param path
     * @return 返回文件信息
     * @throws YHSdkException
     */
    Path getInfo(String path, String sid) throws YHSdkException;

    /**
     * Batch form of link creation: it takes Link request objects and returns an IDListResult,
     * whereas createLink builds one link and returns a String.
     */
    IDListResult createLinks(Link[] links) throws YHSdkException;

    /**
     * Filters by a long version with a limit and returns a FileListResult, not the paged
     * FilePageListResult of listDir, so it takes no after token.
     */
    FileListResult listUpdatedFileByVer(String dir, long version, int limit, String sid, String uid) throws YHSdkException;

    /**
     * 批量获取文件信息
     * @param files First = dir
     * @return 返回文件信息
     * @throws YHSdkException
     */
    FileListResult getInfos(File[] files) throws YHSdkException;

    /**
     * Takes fids plus a recursive flag, whereas getInfos takes File request objects; both return
     * FileListResult.
     */
    FileListResult getFidInfos(String[] fids, boolean recursive) throws YHSdkException;

    /**
     * 获取用户登陆证书
     * @return 证书String
     * @throws YHSdkException
     */
    String getLoginCert() throws YHSdkException;

    /**
     * 获取所有用户ID
     * @return
     * @throws YHSdkException
     */
    String getAllUsers() throws YHSdkException;

    /**
     * Permissions come back as a String here and in getFidPermissions, while the setPermission
     * methods take them as an int.
     */
    String getPermissions(String path, String sid, String uid)throws YHSdkException;

    String getFidPermissions(String path)throws YHSdkException;

    /**
     * 移动
     *
     * @param src  源文件路径
     * @param dest 需要重建的目录
     * @throws YHSdkException
     */
    void move(String src, String dest) throws YHSdkException;

    /**
     * Adds separate source and destination sid and app id; the two-argument form names neither.
     */
    void move(String src, String dest, String src_sid, String dest_sid, String src_app_id, String dest_app_id) throws YHSdkException;

    /**
     * Same arguments as the six-argument move plus a progress callback, and unlike the transfer
     * methods it still declares YHSdkException.
     */
    void move(String src, String dest, String src_sid, String dest_sid, String src_app_id, String dest_app_id, IProgressCallback callback) throws YHSdkException;

    void moveFid(String path, String dest) throws YHSdkException;

    /**
     * Unlike the two-argument moveFid, which returns nothing, the forms that take sids return a
     * String.
     */
    String moveFid(String path, String dest, String src_sid, String dest_sid) throws YHSdkException;

    String moveFid(String path, String dest, String src_sid, String dest_sid, String name) throws YHSdkException;

    /**
     * Moves several fids into one target directory in a single call; the next overload adds a
     * progress callback.
     */
    void moveFidsToDir(String[] fids, String targetDir) throws YHSdkException;

    void moveFidsToDir(String[] fids, String targetDir, IProgressCallback callback) throws YHSdkException;

    void moveToDirFid(String path, String dest) throws YHSdkException;

    void renameFid(String path, String fileName) throws YHSdkException;

    /**
     * 重命名
     *
     * @param path    需要重命名的文件或目录
     * @param newName 新名字
     * @throws YHSdkException
     */
    void rename(String path, String newName) throws YHSdkException;

    /**
     * rename, renameDir and renameFile each have a second overload that appends sid and uid after
     * the new name.
     */
    void rename(String path, String newName, String sid, String uid) throws YHSdkException;

    /**
     * 重命名目录
     *
     * @param path    需要重命名的目录
     * @param newName 新名字
     * @throws YHSdkException
     */
    void renameDir(String path, String newName) throws YHSdkException;

    void renameDir(String path, String newName, String sid, String uid) throws YHSdkException;

    /**
     * 重命名文件
     *
     * @param path    需要重命名的文件
     * @param newName 新名字
     * @throws YHSdkException
     */
    void renameFile(String path, String newName) throws YHSdkException;

    void renameFile(String path, String newName, String sid, String uid) throws YHSdkException;

    void setPermission(String path, String user, String sid, int permission) throws YHSdkException;

    /**
     * Widest setPermission form, adding uid and appId to the four-argument one.
     */
    void setPermission(String path, String user, String sid, String uid, String appId, int permission) throws YHSdkException;

    /**
     * Takes a fid in the first position where setPermission takes a path, and has no uid or appId
     * overload.
     */
    void setFidPermission(String fid, String user, String sid, int permission) throws YHSdkException;

    /**
     * 删除文件
     *
     * @param file 文件路径
     * @throws YHSdkException
     */
    void deleteFile(String file, boolean recursive) throws YHSdkException;

    void deleteFile(String file, boolean recursive, String sid, String uid) throws YHSdkException;

    /**
     * 删除fid
     *
     * @param fid 文件fid
     * @throws YHSdkException
     */
    void deleteFid(String fid, boolean recursive) throws YHSdkException;

    /**
     * 批量删除fid
     *
     * @param fid 文件fid
     * @throws YHSdkException
     */
    void deleteFids(String[] fid) throws YHSdkException;

    /**
     * Same fid array as deleteFids plus a cluster name.
     */
    void deleteFidsCluster(String[] fids, String cluster) throws YHSdkException;

    /**
     * 删除目录
     *
     * @param dir 目录
     * @throws YHSdkException
     */
    void deleteDir(String dir, boolean recursive) throws YHSdkException;

    /**
     * The argument order differs from the wide deleteFile overload: here sid and uid come before
     * recursive, while deleteFile puts them after it, so call sites must not be swapped between
     * the two.
     */
    void deleteDir(String dir, String sid, String uid, boolean recursive) throws YHSdkException;

    /**
     * Pages by integer offset and limit, unlike listDir, which pages with a String after token.
     */
    DumpData dumpDir(String dir, int offset, int limit) throws YHSdkException;

    /**
     * 状态是否为真
     *
     * @param status
     * @param flag
     * @return
     */
    boolean fileStateTrue(int status, FileState flag);

    /**
     * 返回可写目录根路径
     *
     * @return
     * @throws YHSdkException
     */
    AppRootDirListResult listAppRootDir() throws YHSdkException;

    AppRootDirListResult listAppRootDir(String sid, String uid) throws YHSdkException;

    /**
     * 文件列表
     *
     * @param dir   目录
     * @param order 排列次序，时间：attr_mtime名字：attr_name 大小 ：attr_size
     * @param desc  是否倒序
     * @param after 偏移量 第一次为空 后续使用次结果返回的Ofid
     * @param limit 文件个数
     * @return 返回 文件列表
     * @throws YHSdkException
     */

    FilePageListResult listDir(String dir, FileOrderType order, boolean desc, String after, int limit) throws YHSdkException;

    /**
     * Adds sid and uid after the paging arguments, which keep the same order as the five-argument
     * listDir.
     */
    FilePageListResult listDir(String dir, FileOrderType order, boolean desc, String after, int limit, String sid, String uid) throws YHSdkException;

    /**
     * Same paging arguments as listDir, with no sid or uid overload.
     */
    FilePageListResult listDirFid(String dir, FileOrderType order, boolean desc, String after, int limit) throws YHSdkException;
    /**
     * 创建文件夹
     *
     * @param dir 父目录
     * @return 返回目录路径
     * @throws YHSdkException
     */
    String createDir(String dir) throws YHSdkException;

    String createDir(String dir, String sid, String uid) throws YHSdkException;

    /**
     * 判断文件是否存在
     * @param fid
     * @return
     * @throws YHSdkException
     */
    boolean isFidExist(String fid)throws YHSdkException;

    /**
     * isFidExist only widens to an optional sid, while isFileExist has overloads up to uid and
     * appId.
     */
    boolean isFidExist(String fid, String sid)throws YHSdkException;
    /**
     * 判断文件是否存在
     * @param files
     * @return
     * @throws YHSdkException
     */
    SuccessListResult isFilesExist(File[] files)throws YHSdkException;


    /**
     * There are four isFileExist overloads, taking one, two, four and three arguments; the
     * three-argument one is declared further down, after isFidsExist.
     */
    boolean isFileExist(String file) throws YHSdkException;

    boolean isFileExist(String file, String sid) throws YHSdkException;

    boolean isFileExist(String file, String sid, String uid, String appId) throws YHSdkException;
    /**
     * 判断文件是否存在
     * @param files
     * @return
     * @throws YHSdkException
     */
    SuccessListResult isFidsExist(File[] files)throws YHSdkException;

    boolean isFileExist(String file, String sid, String uid) throws YHSdkException;

    /**
     * 创建 文件链接
     *
     * @param file
     * @param linkName
     * @return
     * @throws YHSdkException
     */
    String createLink(String file, String linkName) throws YHSdkException;

    String createLink(String file, String linkName, String sid, String uid) throws YHSdkException;

    /**
     * Widest createLink form, naming the target sid, uid, app id and app uid.
     */
    String createLink(String file, String linkName, String target_sid, String target_uid, String target_app_id, String target_app_uid) throws YHSdkException;
    /**
     * 创建 文件链接
     *
     * @param Fdir
     * @param linkName
     * @return
     * @throws YHSdkException
     */
    String createLinkFid(String Fdir, String linkName, String target_dir)throws YHSdkException;
    /**
     * Array form of createLinkFid: several sources share one target directory, and the results
     * come back as a String array.
     */
    String[] createLinkFids(String[] Fdirs, String target_dir)throws YHSdkException;


    /**
     * 生成文件夹fid
     *
     * @param dir     源文件路径
     * @param dirname 需要生成的目录名字
     * @return 返回fid
     * @throws YHSdkException
     */
    String createDirFid(String dir, String dirname) throws YHSdkException;

    /**
     * 执行一条消息
     *
     * @param info
     * @return
     * @throws YHSdkException
     */
    byte[] generalCall(byte[] info) throws YHSdkException;
    /**
     * Returns nothing, while generalCall and callCluster return reply bytes; it is addressed by
     * uid and node rather than by cluster id.
     */
    void generalSend(byte[] info, String uid, String node)  throws YHSdkException;
    byte[] callCluster(byte[] info, String id)throws YHSdkException;
    /**
     * Pages user operations with a limit and a String offset; the overload below drops the sid.
     */
    UserOpPageListResult getUserOps(String sid, int limit, String offset) throws YHSdkException;

    UserOpPageListResult getUserOps(int limit, String offset) throws YHSdkException;

    String getOriginFid(String target) throws YHSdkException;

    String getCrumbInfoStr(String[] fids) throws YHSdkException;

    /**
     * 获取硬盘列表
     * @return 返回硬盘列表
     * @throws YHSdkException
     */
    DiskListResult getDisks(int priority) throws YHSdkException;

    /**
     * Takes the same int priority that getDisks uses.
     */
    void umountDisks(int priority) throws YHSdkException;

    /**
     * Every uploadFile overload returns a long and declares no checked exception. Each wider form
     * appends arguments to a narrower one: appId, then target sid and uid, then referer, then
     * appId again.
     */
    long uploadFile(String filePath, String to, int piece_size, boolean has_header, boolean must_same_name, IProgressCallback callback);

    long uploadFile(String filePath, String to, int piece_size, boolean has_header, boolean must_same_name, IProgressCallback callback, String appId);

    long uploadFile(String filePath, String to, int piece_size, boolean has_header, boolean must_same_name, IProgressCallback callback, String targetSid, String targetUid);
    long uploadFile(String filePath, String to, int piece_size, boolean has_header, boolean must_same_name, IProgressCallback callback, String targetSid, String targetUid, boolean referer);
    long uploadFile(String filePath, String to, int piece_size, boolean has_header, boolean must_same_name, IProgressCallback callback, String targetSid, String targetUid, boolean referer, String appId);
    /**
     * Unlike the other upload methods, this one declares YHSdkException and takes no destination
     * or piece size.
     */
    long uploadLogFile(String filePath, IProgressCallback callback) throws YHSdkException;
    /**
     * Takes start and end positions and returns a String, not the long that the other upload
     * methods return.
     */
    String uploadSharedFile(String filePath, String to, int piece_size, String targetSid, String targetUid, long start, long end, boolean must_same_name);
    /**
     * Takes an existing fid in place of a destination directory and otherwise mirrors the
     * uploadFile arguments.
     */
    long updateFid(String filePath, String fid, int piece_size, boolean has_header,boolean isSameName, IProgressCallback callback);

    void copyFiles(String[] files, String toDir, int type, IProgressCallback callback);

    void copyFids(String[] files, String toDir, int type, IProgressCallback callback);

    /**
     * The wider copyFiles forms add source and target sid and app id; the next overload also adds
     * must_same_name before the callback.
     */
    void copyFiles(String[] files, String toDir, String srcSid, String targetSid, String appId, String targetAppId, int type, IProgressCallback callback);

    void copyFiles(String[] files, String toDir, String srcSid, String targetSid, String appId, String targetAppId, int type, boolean must_same_name, IProgressCallback callback);
    void copyFids(String[] files, String toDir, String srcSid, String targetSid, int type, IProgressCallback callback);


    /**
     * 创建fid
     * @param path   文件或目录路径
     * @param dir   远端地址
     * @param name
     * @param piece_num     上传的文件需要打块的数目
     * @param has_header    是否包含头部
     * @param callback
     * @return
     */
    long createFid(String path, String dir, String name, int piece_num, boolean has_header, IProgressCallback callback);


    /**
     * Adds sid and uid after the callback.
     */
    long createFid(String path, String dir, String name, int piece_num, boolean has_header, IProgressCallback callback, String sid, String uid);

    long downloadFile(String filePath, String dir, boolean must_same_name, IProgressCallback callback, long fid);
    long downloadFile(String filePath, String dir, boolean must_same_name, IProgressCallback callback, String sid, String uid, long fid);
    /**
     * The fid is passed here as a String, alongside a separate long argument in last place.
     */
    long downloadFid(String fid, String dir, boolean must_same_name, IProgressCallback callback, long fid2);

    /**
     * Same as downloadFid with a cluster name inserted after the directory.
     */
    long downloadFidFromAnotherCluster(String fid, String dir, String cluster, boolean must_same_name, IProgressCallback callback, long fid2);

    /**
     * suspend, resume and stop each take a long id, the same type that the upload, download and
     * createFid methods return.
     */
    void suspendTaskById(long id);

    void resumeTaskById(long id);

    void stopTaskById(long id);

    /**
     * Looks the speed up by a name and an int task type, and returns it as a long.
     */
    long getSpeed(String name, int taskType);

    /**
     * Tests an int status on its own, where fileStateTrue also needs a FileState flag.
     */
    boolean statusOk(int status);
    /**
     * expires is a long; the path form has an sid and uid overload, while the fid form does not.
     */
    String getDownloadUrl(String path, boolean isdown, long expires) throws YHSdkException;

    String getDownloadUrl(String path, boolean isdown, String sid, String uid, long expires) throws YHSdkException;

    String getFidDownloadUrl(String fid, boolean isdown, long expires) throws YHSdkException;

    /**
     * Takes the same piece_num, has_header and must_same_name settings as the upload methods and
     * returns a String. PieceMaker's first constructor takes an uploadCert String together with
     * has_header and piece_num.
     */
    String getUploadCert(String dir, int piece_num, boolean has_header, String sid, String uid, boolean must_same_name) throws YHSdkException;
    String getThumbnailUrl(String path, ThumbnailType type) throws YHSdkException;
    String getThumbnailUrl(String path, ThumbnailType type, String sid, String uid) throws YHSdkException;
    String getFidThumbnailUrl(String fid, ThumbnailType type) throws YHSdkException;
    /**
     * tags is a single String when adding but a String array when deleting.
     */
    void addTags(String fid, String tags) throws YHSdkException;
    void deleteTags(String fid, String[] tags)throws YHSdkException;
    void createThumb(String path)throws YHSdkException;
    void createThumb(String path, String sid, String uid)throws YHSdkException;

    /**
     * Takes fp and a recursive flag in the same order as the two-argument deleteDir.
     */
    void deleteDirFid(String fp, boolean recursive) throws YHSdkException;
}
