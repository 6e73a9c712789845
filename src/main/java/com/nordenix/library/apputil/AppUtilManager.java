/*
 * Bridges Java callers to a JNI native library for movie collections and downloads, file
 * transfers, photos and albums, and a fid-addressed file tree. Most public methods turn booleans
 * into 1 or 0, call the matching private native method, and either return its result unchanged or
 * parse its JSON text. Parsing uses org.json to reach a named array or object, and YHGson to map
 * each element onto a model class. Every parse failure inside those try blocks is rethrown as
 * YHSdkException with the JSON_ANALYZE code. One eagerly created instance is shared through
 * getInstance; the only state it holds is static, and each call builds its own parser objects.
 */
package com.nordenix.library.apputil;

import com.nordenix.library.gson.YHGson;
import com.nordenix.library.sdk.ExceptionCode;
import com.nordenix.library.sdk.IYHAPI;
import com.nordenix.library.sdk.YHSdkException;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Callers reach the single instance through getInstance. The private constructor keeps other
 * classes from creating a second one.
 */
public class AppUtilManager {
    private static String TAG = "AppUtilManager";
    /**
     * Created while the class initializes, which the JVM runs exactly once, so getInstance needs
     * no locking or null check.
     */
    private static AppUtilManager ourInstance = new AppUtilManager();

    private AppUtilManager() {
    }

    /**
     * Returns the same object on every call, so callers can keep or re-fetch it freely.
     */
    public static AppUtilManager getInstance() {
        return ourInstance;
    }


    /**
     * Passes workDir straight to native code without checking it in Java.
     */
    public void init(String workDir) {
        jniInit(workDir);
    }

    /**
     * 本地搜索
     *
     * @param word
     * @return 搜索到的电影列表，没有结果时为空列表
     */
    public List<MovieInfo> searchLocalMovie(IYHAPI yhApi, String word) throws YHSdkException {
        List<MovieInfo> infoList = new ArrayList<>();
        // Only the parsing below sits inside the try; anything the native call itself throws
        // passes through unchanged.
        String result = jniSearchLocalMovie(yhApi, word);
        try {
            // Expects an object whose "movies" key holds an array. A missing key or text that is
            // not JSON makes org.json throw, and the catch turns that into JSON_ANALYZE.
            JSONArray array = new JSONObject(result).getJSONArray("movies");
            for (int i = 0; i < array.length(); i++) {
                // Each element is turned back into JSON text so YHGson can map it. For
                // {"movies":[{..},{..}]} the list gets two MovieInfo entries in array order, and
                // an empty array gives an empty list.
                String string = array.get(i).toString();
                MovieInfo info = new YHGson().fromJson(string, MovieInfo.class);
                infoList.add(info);
            }
            return infoList;
        } catch (Exception e) {
            throw new YHSdkException(ExceptionCode.JSON_ANALYZE.getValue(), e.getMessage());
        }
    }

    /**
     * 互联网搜索
     *
     * @param yhApi
     * @param word
     * @throws YHSdkException
     */
    public List<SearchMovieInfo> searchMovieFromWeb(IYHAPI yhApi, String word) throws YHSdkException {
        List<SearchMovieInfo> list = new ArrayList<>();
        // Follows the same flow as searchLocalMovie, mapping each element of "movies" onto
        // SearchMovieInfo instead of MovieInfo.
        String result = jniSearchMovieFromWeb(yhApi, word);
        try {
            JSONArray array = new JSONObject(result).getJSONArray("movies");
            for (int i = 0; i < array.length(); i++) {
                String string = array.get(i).toString();
                SearchMovieInfo searchMovieInfo = new YHGson().fromJson(string, SearchMovieInfo.class);
                list.add(searchMovieInfo);
            }
            return list;
        } catch (Exception e) {
            throw new YHSdkException(ExceptionCode.JSON_ANALYZE.getValue(), e.getMessage());
        }
    }

    /**
     * 获取电影详细信息
     *
     * @param yhApi
     * @param id
     * @throws YHSdkException
     */
    public String getMovieDetailInfo(IYHAPI yhApi, String id) throws YHSdkException {
        // Despite the local name, this holds the full JSON reply, and only its "summary" field is
        // returned.
        String summary = jniGetMovieDetailInfo(yhApi, id);
        try {
            JSONObject object = new JSONObject(summary);
            // optString gives the fallback when the key is absent, so {"summary":"abc"} returns
            // "abc" and {} returns an empty string without throwing. Text that is not JSON still
            // fails in the constructor above and is reported as JSON_ANALYZE.
            String sum = object.optString("summary", "");
            return sum;
        } catch (Exception e) {
            throw new YHSdkException(ExceptionCode.JSON_ANALYZE.getValue(), e.getMessage());
        }
    }

    /**
     * 搜索海报
     *
     * @param string
     * @throws YHSdkException
     */
    public List<CoverInfo> searchMovieCover(String string) throws YHSdkException {
        List<CoverInfo> infos = new ArrayList<>();
        // Always passes start 0 and count 40 to the native call, going by the native parameter
        // names; callers cannot change either value.
        String result = jniSearchMovieCover(string, 0, 40);
        try {
            // Reads the "images" array rather than "movies", mapping each element onto CoverInfo.
            JSONArray array = new JSONObject(result).getJSONArray("images");
            for (int i = 0; i < array.length(); i++) {
                String str = array.get(i).toString();
                CoverInfo info = new YHGson().fromJson(str, CoverInfo.class);
                infos.add(info);
            }
            return infos;
        } catch (Exception e) {
            throw new YHSdkException(ExceptionCode.JSON_ANALYZE.getValue(), e.getMessage());
        }
    }


    /**
     * 获取视频收藏
     *
     * @param yhApi
     * @param cache
     * @throws YHSdkException
     */
    public List<MovieInfo> getMovieList(IYHAPI yhApi, boolean cache) throws YHSdkException {
        List<MovieInfo> infos = new ArrayList<>();
        // The cache flag reaches native code as an int: true becomes 1 and false becomes 0.
        String result = jniGetMovieList(yhApi, cache ? 1 : 0);

        // The anonymous TypeToken subclass captures the full generic type
        // ArrayList<TaskInfo.DownloadFilesInfo>, so YHGson can build a typed list instead of a raw
        // one. The same pattern recurs in every method that fills filesInfos.
        Type infoType = new TypeToken<ArrayList<TaskInfo.DownloadFilesInfo>>() {
        }.getType();
        YHGson gson = new YHGson();
        try {
            JSONObject object = new JSONObject(result);
            JSONArray array = object.getJSONArray("movies");

            for (int i = 0; i < array.length(); i++) {
                String string = array.get(i).toString();
                // The first pass maps the whole movie object onto MovieInfo.
                MovieInfo info = gson.fromJson(string, MovieInfo.class);

                info.filesInfos = new ArrayList<>();
                // A second pass parses this element's "files" array on its own with the captured
                // list type, and the result replaces filesInfos. An element without "files" makes
                // getJSONArray throw, so the whole call fails with JSON_ANALYZE and no partial
                // list is returned.
                info.filesInfos = gson.fromJson(array.getJSONObject(i).getJSONArray("files").toString(), infoType);
                infos.add(info);
            }
            return infos;
        } catch (Exception e) {
            throw new YHSdkException(ExceptionCode.JSON_ANALYZE.getValue(), e.getMessage());
        }
    }


    /**
     * 获取videoFilmInfo
     *
     * @param yhApi
     * @param id
     * @param cache
     * @return
     */
    @Deprecated
    public MovieInfo getMovieInfo(IYHAPI yhApi, long id, boolean cache) {
        return null;
    }


    /**
     * 获取视频下载
     *
     * @param yhApi
     * @param type
     * @param cache
     * @throws YHSdkException
     */
    public List<TaskInfo> getMovieDownList(IYHAPI yhApi, int type, boolean cache) throws YHSdkException {
        List<TaskInfo> infos = new ArrayList<>();
        // type goes to native code unchanged, and cache is turned into 1 or 0.
        String result = jniGetMovieDownList(yhApi, type, cache ? 1 : 0);
        Type infoType = new TypeToken<ArrayList<TaskInfo.DownloadFilesInfo>>() {
        }.getType();
        YHGson gson = new YHGson();
        try {
            JSONObject object = new JSONObject(result);
            // Tasks come under "tasks". Each element is mapped onto TaskInfo, and then its "files"
            // array refills filesInfos, as in getMovieList.
            JSONArray array = object.getJSONArray("tasks");
            for (int i = 0; i < array.length(); i++) {
                String string = array.get(i).toString();
                TaskInfo info = gson.fromJson(string, TaskInfo.class);
                info.filesInfos = new ArrayList<>();
                info.filesInfos = gson.fromJson(array.getJSONObject(i).getJSONArray("files").toString(), infoType);
                infos.add(info);
            }
            return infos;
        } catch (Exception e) {
            throw new YHSdkException(ExceptionCode.JSON_ANALYZE.getValue(), e.getMessage());
        }
    }


    /**
     * 添加视频收藏
     *
     * @param yhApi
     * @param name
     * @param cover
     * @param desc
     * @param initTaskId
     * @return
     * @throws YHSdkException
     */
    public MovieInfo addMovieCollection(IYHAPI yhApi, String name, String cover,
                                        String desc, long initTaskId, String actors,
                                        String directors, String year, float rating, String country) throws YHSdkException {
        // The nine values go to native code in this order: name, cover, desc, initTaskId, actors,
        // directors, year, rating, country. The reply is one movie object, not an array.
        String result = jniAddMovieCollection(yhApi, name, cover, desc, initTaskId, actors, directors, year, rating, country);
        YHGson gson = new YHGson();
        try {
            Type infoType = new TypeToken<ArrayList<TaskInfo.DownloadFilesInfo>>() {
            }.getType();
            // The reply is parsed twice: once as a whole into MovieInfo, and again with org.json
            // to reach its "files" array.
            MovieInfo info = gson.fromJson(result, MovieInfo.class);

            info.filesInfos = new ArrayList<>();
            JSONObject object = new JSONObject(result);
            // filesInfos always ends up as the parsed "files" list. A reply with no "files" key
            // makes getJSONArray throw and the call fails with JSON_ANALYZE.
            info.filesInfos = gson.fromJson(object.getJSONArray("files").toString(), infoType);
            return info;
        } catch (Exception e) {
            throw new YHSdkException(ExceptionCode.JSON_ANALYZE.getValue(), e.getMessage());
        }
    }


    /**
     * 更新视频收藏
     *
     * @param yhApi
     * @param movieId
     * @param name
     * @param cover
     * @param desc
     * @return
     * @throws YHSdkException
     */
    public MovieInfo updateMovieCollection(IYHAPI yhApi, long movieId, String name, String cover, String desc) throws YHSdkException {
        // Sends movieId, name, cover and desc, then parses the reply exactly as addMovieCollection
        // does.
        String result = jniUpdateMovieCollection(yhApi, movieId, name, cover, desc);
        YHGson gson = new YHGson();
        try {
            Type infoType = new TypeToken<ArrayList<TaskInfo.DownloadFilesInfo>>() {
            }.getType();
            MovieInfo info = gson.fromJson(result, MovieInfo.class);

            info.filesInfos = new ArrayList<>();
            JSONObject object = new JSONObject(result);
            info.filesInfos = gson.fromJson(object.getJSONArray("files").toString(), infoType);
            return info;
        } catch (Exception e) {
            throw new YHSdkException(ExceptionCode.JSON_ANALYZE.getValue(), e.getMessage());
        }
    }


    /**
     * 删除视频收藏
     *
     * @param yhApi
     * @param movieId
     * @throws YHSdkException
     */
    public void deleteMovieCollection(IYHAPI yhApi, long movieId) throws YHSdkException {
        // Returns nothing and parses nothing; whatever the native call throws reaches the caller
        // unchanged.
        jniDeleteMovieCollection(yhApi, movieId);
    }


    /**
     * 创建下载任务
     *
     * @param yhApi
     * @param url
     * @param name
     * @param word
     * @param filmId
     * @return
     */
    public TaskInfo createDownload(IYHAPI yhApi, String url, String name,
                                   String word, long filmId) throws YHSdkException {
        // The reply is a single task object. It is mapped onto TaskInfo, and its "files" array is
        // then parsed separately into filesInfos.
        String result = jniCreateDownload(yhApi, url, name, word, filmId);

        YHGson gson = new YHGson();
        try {
            Type infoType = new TypeToken<ArrayList<TaskInfo.DownloadFilesInfo>>() {
            }.getType();
            TaskInfo info = gson.fromJson(result, TaskInfo.class);

            info.filesInfos = new ArrayList<>();
            JSONObject object = new JSONObject(result);
            info.filesInfos = gson.fromJson(object.getJSONArray("files").toString(), infoType);
            return info;
        } catch (Exception e) {
            throw new YHSdkException(ExceptionCode.JSON_ANALYZE.getValue(), e.getMessage());
        }
    }

    /**
     * 开始下载
     *
     * @param yhApi
     * @param taskId
     * @return
     */
    public TaskInfo.TaskProgressInfo startDownload(IYHAPI yhApi, long taskId) throws YHSdkException {
        String result = jniStartDownload(yhApi, taskId);
        try {
            // The whole reply maps straight onto TaskProgressInfo; no key is read first, so no
            // fixed JSON layout is checked here.
            TaskInfo.TaskProgressInfo info = new YHGson().fromJson(result, TaskInfo.TaskProgressInfo.class);
            return info;
        } catch (Exception e) {
            throw new YHSdkException(ExceptionCode.JSON_ANALYZE.getValue(), e.getMessage());
        }
    }
    /**
     * Works like startDownload but calls the pause native method, and returns the progress object
     * mapped from its reply.
     */
    public TaskInfo.TaskProgressInfo pauseDownload(IYHAPI yhApi, long taskId) throws YHSdkException {
        String result = jniPauseDownload(yhApi, taskId);
        try {
            TaskInfo.TaskProgressInfo info = new YHGson().fromJson(result, TaskInfo.TaskProgressInfo.class);
            return info;
        } catch (Exception e) {
            throw new YHSdkException(ExceptionCode.JSON_ANALYZE.getValue(), e.getMessage());
        }
    }

    public void deleteDownload(IYHAPI yhApi, long taskId, int typeId) throws YHSdkException {
        // Passes taskId and typeId straight through and returns nothing.
        jniDeleteDownload(yhApi, taskId, typeId);
    }


    /**
     * 根据文件fid判断缓存是否存在
     * @param yhApi
     * @param fid
     * @return true 有文件  false 没有文件
     * @throws YHSdkException
     */
    public boolean hasCache(IYHAPI yhApi, String fid) throws YHSdkException {
        boolean flag = false;
        // The native result is an int, so any count or code it gives is reduced here to a yes or
        // no.
        int result = jniHasCache(yhApi,fid);
        // Only a positive value means true: 1 gives true, while 0 or -1 gives false.
        if (result > 0) {
            flag = true;
        }
        return flag;
    }


    /**
     * 传输任务控制
     * @param yhApi
     * @param fids
     * @param dstDirFid
     * @param overwrite
     * @throws YHSdkException
     */
    public void createTransTasks(IYHAPI yhApi, String[] fids, String dstDirFid, boolean overwrite) throws YHSdkException{
        // overwrite is passed as 1 or 0. The fids array and the target directory fid are not
        // checked in Java.
        jniCreateTransTasks(yhApi,fids,dstDirFid,overwrite?1:0);
    }


    /**
     * 获取传输任务的信息，传输进度，状态，类型，失败原因，文件fid和名字
     * @param yhApi
     * @return
     * @throws YHSdkException
     */
    public FileTransTaskInfo[] getTransTasks(IYHAPI yhApi) throws YHSdkException{
        // Native code builds the FileTransTaskInfo array itself, so nothing is parsed here and no
        // JSON_ANALYZE error can come from this method.
        return jniGetTransTasks(yhApi);
    }


    /**
     * 获取定时同步进度
     *
     * @param yhApi
     * @param taskIds
     * @return
     */
    public List<TaskInfo.TaskProgressInfo> getTaskProgress(IYHAPI yhApi, long[] taskIds) throws YHSdkException {
        List<TaskInfo.TaskProgressInfo> infos = new ArrayList<>();
        // Sends all ids in one native call rather than one call per task.
        String result = jniGetTaskProgress(yhApi, taskIds);
        YHGson gson = new YHGson();
        try {
            JSONObject object = new JSONObject(result);
            // Reads the "infos" array. {"infos":[{..},{..}]} gives two TaskProgressInfo entries in
            // array order, and the Java code does not compare their count with taskIds.length.
            JSONArray array = object.getJSONArray("infos");
            for (int i = 0; i < array.length(); i++) {
                String str = array.get(i).toString();
                infos.add(gson.fromJson(str, TaskInfo.TaskProgressInfo.class));
            }
            return infos;
        } catch (Exception e) {
            throw new YHSdkException(ExceptionCode.JSON_ANALYZE.getValue(), e.getMessage());
        }
    }


    /**
     * 同步xml
     *
     * @param xml
     * @param patterns
     * @return
     */
    public List<DownloadUrlInfo> parseDownloadUrl(String xml, String[] patterns) throws YHSdkException {
        List<DownloadUrlInfo> infos = new ArrayList<>();
        // No IYHAPI is passed, so this step only transforms the given xml and patterns. The
        // "infos" array is mapped element by element onto DownloadUrlInfo.
        String result = jniParseDownloadUrl(xml, patterns);
        YHGson gson = new YHGson();
        try {
            JSONObject object = new JSONObject(result);
            JSONArray array = object.getJSONArray("infos");
            for (int i = 0; i < array.length(); i++) {
                String str = array.get(i).toString();
                infos.add(gson.fromJson(str, DownloadUrlInfo.class));
            }
            return infos;
        } catch (Exception e) {
            throw new YHSdkException(ExceptionCode.JSON_ANALYZE.getValue(), e.getMessage());
        }
    }


    /**
     * 同步字幕
     *
     * @param html
     * @param baseUrl
     * @param keyWord
     * @param edge
     * @param number
     * @return
     */
    public List<SubUrlInfo> getSubUrl(String html, String baseUrl, String keyWord, int edge, int number) throws YHSdkException {
        List<SubUrlInfo> infos = new ArrayList<>();
        // Like parseDownloadUrl, this runs without IYHAPI. All five inputs go to native code
        // unchanged, and "infos" is mapped onto SubUrlInfo.
        String result = jniGetSubUrl(html, baseUrl, keyWord, edge, number);
        YHGson gson = new YHGson();
        try {
            JSONObject object = new JSONObject(result);
            JSONArray array = object.getJSONArray("infos");
            for (int i = 0; i < array.length(); i++) {
                String str = array.get(i).toString();
                infos.add(gson.fromJson(str, SubUrlInfo.class));
            }
            return infos;
        } catch (Exception e) {
            throw new YHSdkException(ExceptionCode.JSON_ANALYZE.getValue(), e.getMessage());
        }
    }


    /**
     * 添加关联
     *
     * @param yhApi
     * @param filmId
     * @param taskId
     * @return
     */
    public MovieInfo addRelation(IYHAPI yhApi, long filmId, long taskId) throws YHSdkException {
        // Returns the updated movie: the reply is mapped onto MovieInfo, then its "files" array is
        // parsed separately into filesInfos.
        String result = jniAddRelation(yhApi, filmId, taskId);
        YHGson gson = new YHGson();
        try {
            Type infoType = new TypeToken<ArrayList<TaskInfo.DownloadFilesInfo>>() {
            }.getType();
            MovieInfo info = gson.fromJson(result, MovieInfo.class);

            info.filesInfos = new ArrayList<>();
            JSONObject object = new JSONObject(result);
            info.filesInfos = gson.fromJson(object.getJSONArray("files").toString(), infoType);
            return info;
        } catch (Exception e) {
            throw new YHSdkException(ExceptionCode.JSON_ANALYZE.getValue(), e.getMessage());
        }
    }


    /**
     * 修改关联
     *
     * @param yhApi
     * @param filmId
     * @param taskId
     * @return
     */
    public MovieInfo updateRelation(IYHAPI yhApi, long filmId, long taskId) throws YHSdkException {
        // Same two-pass parse as addRelation, using the same filmId and taskId arguments.
        String result = jniUpdateRelation(yhApi, filmId, taskId);
        YHGson gson = new YHGson();
        try {
            Type infoType = new TypeToken<ArrayList<TaskInfo.DownloadFilesInfo>>() {
            }.getType();
            MovieInfo info = gson.fromJson(result, MovieInfo.class);

            info.filesInfos = new ArrayList<>();
            JSONObject object = new JSONObject(result);
            info.filesInfos = gson.fromJson(object.getJSONArray("files").toString(), infoType);
            return info;
        } catch (Exception e) {
            throw new YHSdkException(ExceptionCode.JSON_ANALYZE.getValue(), e.getMessage());
        }
    }

    /**
     * 删除关联
     * @param yhApi
     * @param movieId
     * @param fid
     * @return
     */
    public MovieInfo deleteRelation(IYHAPI yhApi, long movieId, String fid) throws YHSdkException {
        // Unlike add and update, the second key sent is a String fid rather than a task id. The
        // reply is parsed the same way.
        String result = jniDeleteRelation(yhApi, movieId, fid);
        YHGson gson = new YHGson();
        try {
            Type infoType = new TypeToken<ArrayList<TaskInfo.DownloadFilesInfo>>() {
            }.getType();
            MovieInfo info = gson.fromJson(result, MovieInfo.class);

            info.filesInfos = new ArrayList<>();
            JSONObject object = new JSONObject(result);
            info.filesInfos = gson.fromJson(object.getJSONArray("files").toString(), infoType);
            return info;
        } catch (Exception e) {
            throw new YHSdkException(ExceptionCode.JSON_ANALYZE.getValue(), e.getMessage());
        }
    }

    /**
     * 设置自动备份开关
     *
     * @param yhApi
     * @param bool
     * @throws YHSdkException
     */
    public void setBackupSwitch(IYHAPI yhApi, boolean bool) throws YHSdkException {
        // true is sent as 1 and false as 0.
        jniSetBackupSwitch(yhApi, bool ? 1 : 0);
    }


    /**
     * 获取自动备份开关
     *
     * @param yhApi
     * @return
     * @throws YHSdkException
     */
    public boolean getBackupSwitch(IYHAPI yhApi) throws YHSdkException {
        boolean bool = false;
        // Only a positive native result means the switch is on; 0 or any negative value reads as
        // off.
        int result = jniGetBackupSwitch(yhApi);
        if (result > 0)
            bool = true;
        return bool;
    }


    /**
     * 获取wifi状态
     *
     * @param yhApi
     * @return
     * @throws YHSdkException
     */
    public boolean isWifiStatus(IYHAPI yhApi) throws YHSdkException {
        boolean bool = false;
        // Uses the same rule as getBackupSwitch: true only when the native int is above zero.
        int result = jniIsWifiStatus(yhApi);
        if (result > 0)
            bool = true;
        return bool;
    }


    /**
     * 注册回调事件
     *
     * @param yhApi
     * @param callBack
     */
    public void registerPhotoCallback(IYHAPI yhApi, IAppPhotoCallback callBack) {
        // Hands the callback object to native code; nothing in this class stores or calls it.
        jniRegisterPhotoCallback(yhApi, callBack);
    }


    /**
     * 获取所有照片
     * 包括瀑布流照片、相册照片、类型为PHOTO_INFO_ENABLE的照片
     *
     * @param yhApi
     * @return
     * @throws YHSdkException
     */
    public PhotoInfo[] getUserPhotos(IYHAPI yhApi) throws YHSdkException {
        // Returns the array that native code builds, without copying, filtering or parsing it.
        return jniGetUserPhotos(yhApi);
    }

    /**
     * 根据图片pid获取图片
     *
     * @param yhApi
     * @param pid
     * @param aid
     * @return PhotoInfo
     * @throws YHSdkException
     */
    public PhotoInfo getPhotoByPid(IYHAPI yhApi, long pid, long aid) throws YHSdkException {
        // Both pid and aid are passed through; the result comes straight from native code.
        return jniGetPhotoByPid(yhApi, pid, aid);
    }

    /**
     * 获取照片数量
     *
     * @param yhApi
     * @return
     * @throws YHSdkException
     */
    public int getPhotoCount(IYHAPI yhApi) throws YHSdkException {
        // The native count is a long, and the cast keeps only its low 32 bits: 5 stays 5, but 2^32
        // + 5 would come back as 5.
        return (int) jniGetPhotoCount(yhApi);
    }


    /**
     * 获取未备份照片数量
     *
     * @param yhApi
     * @return
     * @throws YHSdkException
     */
    public int getUnBackedPhotoCount(IYHAPI yhApi) throws YHSdkException{
        // Narrows the long to int in the same way as getPhotoCount.
        return (int)jniGetUnBackedPhotoCount(yhApi);
    }

    /**
     * 更新图片本地路径
     *
     * @param yhApi
     * @param aid
     */
    public void updateLocalPth(IYHAPI yhApi, long aid, String path) throws YHSdkException {
        // Only the aid and the new path are sent; no result comes back.
        jniUpdatePhotoLocalPath(yhApi, aid, path);
    }

    /**
     * 同步手机图片到APP2.0,返回结果为所有图片,callback为进度回调
     *
     * @param yhApi
     * @param callback
     * @return
     */
    public PhotoInfo[] syncPhotos(IYHAPI yhApi, IAppSyncCallback callback, boolean flag) throws YHSdkException {
        // flag becomes 1 or 0. The callback is passed along for progress reports during the sync,
        // and the returned array comes from native code.
        return jniSyncPhotos(yhApi, callback, flag ? 1 : 0);
    }

    /**
     * 本地手机图片比 APP2.0中图片更新要新的更新时间
     *
     * @param yhApi
     * @return
     * @throws YHSdkException
     */
    public long getPhotoMaxMTime(IYHAPI yhApi) throws YHSdkException {
        // Returns the native long as is, with no narrowing.
        return jniGetPhotoMaxMTime(yhApi);
    }

    /**
     * 找出新添加的图片，本地新增加的图片。
     *
     * @param yhApi
     * @param phoneList
     * @return
     * @throws YHSdkException
     */
    public PhotoInfo[] findLocalAddedPhotos(IYHAPI yhApi, PhotoInfo[] phoneList) throws YHSdkException {
        // phoneList is handed to native code, which decides which entries count as added and
        // returns them as a new array.
        return jniFindLocalAddedPhotos(yhApi, phoneList);
    }


    /**
     * 找出被删除的图片，本地删除的照片
     *
     * @param yhApi
     * @param phoneList
     * @return
     * @throws YHSdkException
     */
    public PhotoInfo[] findLocalDeletedPhotos(IYHAPI yhApi, PhotoInfo[] phoneList) throws YHSdkException {
        // Same calling pattern as findLocalAddedPhotos, but for photos the native side reports as
        // deleted.
        return jniFindLocalDeletedPhotos(yhApi, phoneList);
    }

    /**
     * 找出被修改的图片，本地修改过的照片
     *
     * @param yhApi
     * @param phoneList
     * @return
     * @throws YHSdkException
     */
    public LocalUpdatedPhotos findLocalModifiedPhotos(IYHAPI yhApi, PhotoInfo[] phoneList) throws YHSdkException {
        // The native side returns a LocalUpdatedPhotos object rather than a plain array, and it is
        // passed on unchanged.
        return jniFindLocalModifiedPhotos(yhApi, phoneList);
    }

    /**
     * 删除App中的 类型为PHOTO_TYPE_ENABLE的照片 <p>
     * 判断 phoneList和appList两个数组中对应的位置的元素，是否有相同的fid，若有，则不删除，反之，该照片在手机中已删除，App软件要与手机同步，<p>
     * 删除App中该照片。
     *
     * @param yhApi
     * @param phoneList
     * @throws YHSdkException
     */
    public void deletePhotosInApp(IYHAPI yhApi, PhotoInfo[] phoneList) throws YHSdkException {
        // Only phoneList is sent; the matching against app data happens in native code.
        jniDeletePhotosInApp(yhApi, phoneList);
    }


    /**
     * 获取已备份的照片<p>
     * 在 PhoneInfo 数组中，已备份的照片类型为PHOTO_TYPE_DISABLE，即上传后又删除了，<p>
     * 但相册位图一栏 bitmap 依旧有值。表示照片已备份过。
     *
     * @param yhApi
     * @param phoneList
     * @return
     * @throws YHSdkException
     */
    public PhotoInfo[] getBackedPhotos(IYHAPI yhApi, PhotoInfo[] phoneList) throws YHSdkException {
        // The filtering by type and bitmap described above happens in native code; this method
        // only forwards phoneList.
        return jniGetBackedPhotos(yhApi, phoneList);
    }

    /**
     * 同步Album专辑
     *
     * @param yhApi IYHAPI接口
     * @return 所有相册
     * @throws YHSdkException
     */
    public AlbumInfo[] syncAlbums(IYHAPI yhApi, boolean flag) throws YHSdkException {
        // flag becomes 1 or 0 before the native sync runs.
        return jniSyncAlbums(yhApi, flag ? 1 : 0);
    }

    /**
     * 同步每个相册中的照片
     *
     * @param yhApi
     * @throws YHSdkException
     */
    public PhotoInfo[] syncAlbumPhotos(IYHAPI yhApi, boolean flag) throws YHSdkException {
        // Same flag conversion as syncAlbums, but the native call returns photos rather than
        // albums.
        return jniSyncAlbumPhotos(yhApi, flag ? 1 : 0);
    }

    /**
     * 获取地点相册封面缩略照片
     *
     * @param yhApi
     * @return
     * @throws YHSdkException
     */
    public PhotoInfo getLocationAlbumCover(IYHAPI yhApi) throws YHSdkException {
        // Takes no location, unlike getLocationAlbumCoverPhoto below.
        return jniGetLocationAlbumCover(yhApi);
    }

    /**
     * 获取视频相册封面缩略照片
     *
     * @param yhApi
     * @return
     * @throws YHSdkException
     */
    public PhotoInfo getVideoAlbumCover(IYHAPI yhApi) throws YHSdkException {
        // Returns whatever PhotoInfo native code gives, with no parsing in Java.
        return jniGetVideoAlbumCover(yhApi);
    }


    /**
     * 获取地点相册列表
     *
     * @param yhApi
     * @return
     * @throws YHSdkException
     */
    public AlbumInfo[] getLocationAlbums(IYHAPI yhApi) throws YHSdkException {
        // Passes the native array through as is.
        return jniGetLocationAlbums(yhApi);
    }

    /**
     * 获取地点列表封面缩略照片
     *
     * @param yhApi
     * @return
     * @throws YHSdkException
     */
    public PhotoInfo getLocationAlbumCoverPhoto(IYHAPI yhApi, String location) throws YHSdkException {
        // The location string selects which location group's cover native code returns.
        return jniGetLocationAlbumCoverPhoto(yhApi, location);
    }


    /**
     * 获取地点相册组中的照片
     *
     * @param yhApi
     * @return
     * @throws YHSdkException
     */
    public PhotoInfo[] getLocationAlbumPhotos(IYHAPI yhApi, String location) throws YHSdkException {
        // Uses the same location key as getLocationAlbumCoverPhoto, and returns every photo the
        // native side gives for it.
        return jniGetLocationAlbumPhotos(yhApi, location);
    }

    /**
     * 获取所有视频
     *
     * @param yhApi
     * @return
     * @throws YHSdkException
     */
    public PhotoInfo[] getUserVideos(IYHAPI yhApi) throws YHSdkException {
        // Returns videos as PhotoInfo objects, the same type used for photos.
        return jniGetUserVideos(yhApi);
    }


    /**
     * 获取所有相册
     *
     * @param yhApi IYHAPI 对象
     * @return 所有相册
     * @throws YHSdkException
     */
    public AlbumInfo[] getUserAlbums(IYHAPI yhApi) throws YHSdkException {
        // Passes the native array through as is.
        return jniGetUserAlbums(yhApi);
    }


    /**
     * 获取共享相册组<p>
     * 返回有权限访问的所有共享相册组
     *
     * @param yhApi
     * @return
     * @throws YHSdkException
     */
    public AlbumInfo[] getShareAlbums(IYHAPI yhApi) throws YHSdkException {
        // Passes the native array through as is.
        return jniGetShareAlbums(yhApi);
    }


    /**
     * 从App中获取相册<p>
     * 无论是否过期
     *
     * @param yhApi
     * @return AlbumInfo
     * @throws YHSdkException
     */
    public AlbumInfo getAlbumInfoByAid(IYHAPI yhApi, long aid) throws YHSdkException {
        // Looks the album up by aid alone.
        return jniGetAlbumInfoByAid(yhApi, aid);
    }


    /**
     * 获取相册封面<p>
     * 由于相册封面是缩略图，所以下载的图片也是原压缩文件
     *
     * @param yhApi
     * @param aid
     * @return
     * @throws YHSdkException
     */
    public PhotoInfo getAlbumCoverPhoto(IYHAPI yhApi, long aid) throws YHSdkException {
        // Looks the cover up by aid alone.
        return jniGetAlbumCoverPhoto(yhApi, aid);
    }

    /**
     * 获取相册照片<p>
     * 若照片已过期，则不可获取。
     *
     * @param yhApi
     * @param aid
     * @return
     * @throws YHSdkException
     */
    public PhotoInfo[] getAlbumPhotos(IYHAPI yhApi, long aid) throws YHSdkException {
        // Returns the native array unchanged.
        return jniGetAlbumPhotos(yhApi, aid);
    }


    /**
     * 添加图片到相册<p>
     * 往AppFile中添加PHOTO_TYPE_ALBUM 即相册中图片。只有添加了这种类型的图片，<p>
     * 才能创建相册。
     *
     * @param yhApi
     * @param aid
     * @param photoList
     * @return 若添加上里，则返回修改后的 AlbumInfo
     * @throws YHSdkException
     */
    public AlbumInfo addPhotosToAlbum(IYHAPI yhApi, long aid, PhotoInfo[] photoList) throws YHSdkException {
        // The returned AlbumInfo comes from native code, which applies the change.
        return jniAddPhotosToAlbum(yhApi, aid, photoList);
    }


    /**
     * 从App中删除相册中照片<p>
     * 仅仅是在AppFile中删除，原始文件依旧存在。
     *
     * @param yhApi
     * @param aid
     * @param photoList
     * @return
     * @throws YHSdkException
     */
    public AlbumInfo deletePhotosFromAlbum(IYHAPI yhApi, long aid, PhotoInfo[] photoList) throws YHSdkException {
        // The returned AlbumInfo comes from native code, which applies the change.
        return jniDeletePhotosFromAlbum(yhApi, aid, photoList);
    }


    /**
     * 创建相册<p>
     * 把图片移动到相册block_hash.db路径下
     *
     * @param yhApi
     * @param name
     * @param share
     * @param uids
     * @param growup
     * @return
     * @throws YHSdkException
     */
    public AlbumInfo createAlbum(IYHAPI yhApi, String name, int share, String[] uids, int growup, long time) throws YHSdkException {
        // share and growup are plain ints passed through, not converted from booleans; uids and
        // time also go to native code unchanged.
        return jniCreateAlbum(yhApi, name, share, uids, growup, time);
    }

    /**
     * 重命名普通图片
     *
     * @param yhApi
     * @param aid
     * @param name
     * @throws YHSdkException
     */
    public void renameAlbum(IYHAPI yhApi, long aid, String name) throws YHSdkException {
        // Only the aid and the new name are sent.
        jniRenameAlbum(yhApi, aid, name);
    }

    /**
     * 重命名成长相册
     *
     * @param yhApi
     * @param aid
     * @param name
     * @throws YHSdkException
     */
    public void renameGrowupAlbum(IYHAPI yhApi, long aid, String name) throws YHSdkException {
        // Uses a separate native call from renameAlbum, keyed the same way by aid.
        jniRenameGrowupAlbum(yhApi, aid, name);
    }


    /**
     * 修改成长相册生日
     *
     * @param yhApi
     * @param aid
     * @param time
     * @throws YHSdkException
     */
    public void changeGrowupAlbumBirthday(IYHAPI yhApi, long aid, long time) throws YHSdkException {
        // time is sent as a long, exactly as given.
        jniChangeGrowupAlbumBirthday(yhApi, aid, time);
    }


    /**
     * 删除相册<>
     *
     * @param yhApi
     * @param aid
     * @throws YHSdkException
     */
    public void deleteAlbum(IYHAPI yhApi, long aid) throws YHSdkException {
        // Passes the aid and returns nothing.
        jniDeleteAlbum(yhApi, aid);
    }


    /**
     * 相册授权
     *
     * @param yhApi
     * @param aid
     * @param uids
     * @throws YHSdkException
     */
    @Deprecated
    public void addUserToShareAlbum(IYHAPI yhApi, long aid, String[] uids) throws YHSdkException {
        // Still forwards to native code even though it is marked deprecated.
        jniAddUserToShareAlbum(yhApi, aid, uids);
    }


    /**
     * 相册取消授权<>
     * 远程传递进来的的参数是uid，而不是key
     *
     * @param yhApi
     * @param aid
     * @param uids
     * @throws YHSdkException
     */
    @Deprecated
    public void deleteUserFromShareAlbum(IYHAPI yhApi, long aid, String[] uids) throws YHSdkException {
        // Forwards the uids array unchanged to native code.
        jniDeleteUserFromShareAlbum(yhApi, aid, uids);
    }

    /**
     * Starts the native storage-photo sync and returns nothing.
     */
    @Deprecated
    public void syncStoragePhotos(IYHAPI yhApi) throws YHSdkException {
        jniSyncStoragePhotos(yhApi);
    }

    /**
     * Declares no checked exceptions, unlike most methods here.
     */
    @Deprecated
    public List<StoragePhoto> onStoragePhotoUpdate(IYHAPI yhApi) {
        List<StoragePhoto> list = new ArrayList<>();
        // The native call returns plain Objects; each one is cast to StoragePhoto. An element of
        // another type throws ClassCastException, not YHSdkException.
        Object[] objects = jniOnStoragePhotoUpdate(yhApi);
        for (Object object : objects) {
            list.add((StoragePhoto) object);
        }
        return list;

    }


    /**
     * Delegates with version 0 to the same native call as the overload below.
     */
    @Deprecated
    public List<StoragePhoto> getStoragePhotos(IYHAPI yhApi) throws YHSdkException {
        List<StoragePhoto> list = new ArrayList<>();
        // Passes 0 as the version argument.
        Object[] objects = jniGetStoragePhotos(yhApi, 0);
        for (Object object : objects) {
            list.add((StoragePhoto) object);
        }
        return list;
    }

    /**
     * The caller's time value becomes the native version argument, unchanged.
     */
    @Deprecated
    public List<StoragePhoto> getStoragePhotos(IYHAPI yhApi, long time) throws YHSdkException {
        List<StoragePhoto> list = new ArrayList<>();
        // Casts each element the same way as onStoragePhotoUpdate.
        Object[] objects = jniGetStoragePhotos(yhApi, time);
        for (Object object : objects) {
            list.add((StoragePhoto) object);
        }
        return list;
    }

    /**
     * 可删除 对应的（叫storage photo）数据
     *
     * @param yhApi
     * @param fid
     */
    @Deprecated
    public void deleteStoragePhoto(IYHAPI yhApi, long fid) {
        // Takes a single long fid, unlike the String fids used by the file methods below.
        jniDeleteStoragePhoto(yhApi, fid);
    }

    /**
     * Sends the whole id array in one native call.
     */
    @Deprecated
    public void deleteStoragePhotos(IYHAPI yhApi, long[] fidList) {
        jniDeleteStoragePhotos(yhApi, fidList);
    }


    /**
     * Returns the native string unchanged; nothing is parsed.
     */
    public String fidToPath(IYHAPI yhApi, String fid) throws YHSdkException {
        return jniFidToPath(yhApi, fid);
    }

    /**
     * The reverse of fidToPath; the native string is returned unchanged.
     */
    public String pathToFid(IYHAPI yhApi, String path) throws YHSdkException {
        return jniPathToFid(yhApi, path);
    }


    /**
     * The reply is parsed by parseFileInfoFromSDK, which appends to the fresh list made just
     * above.
     */
    public List<AppUtilFileInfo> dumpAllFiles(IYHAPI yhApi) throws YHSdkException {
        List<AppUtilFileInfo> list = new ArrayList<>();
        String string = jniDumpAllFiles(yhApi);
        parseFileInfoFromSDK(string, list);
        return list;
    }

    /**
     * Delegates with wait set to true.
     */
    @Deprecated
    public List<AppUtilFileInfo> syncFiles(IYHAPI yhApi) throws YHSdkException {
        return syncFiles(yhApi, true);
    }


    /**
     * wait becomes 1 or 0. The reply uses the same "files" layout as dumpAllFiles.
     */
    public List<AppUtilFileInfo> syncFiles(IYHAPI yhApi, boolean wait) throws YHSdkException {
        List<AppUtilFileInfo> list = new ArrayList<>();
        String string = jniSyncFiles(yhApi, wait ? 1 : 0);
        parseFileInfoFromSDK(string, list);
        return list;
    }


    /**
     * Both callbacks go to native code in this order, offline first and task second; nothing here
     * keeps a reference to them.
     */
    public void registerCallbacks(IYHAPI yhApi, IAppFileCallback offlineCallBack,
                                  IAppFileCallback taskCallback) {
        jniRegisterCallbacks(yhApi, offlineCallBack, taskCallback);
    }


    /**
     * The reply must hold a "files" array with at least one entry.
     */
    public AppUtilFileInfo createDir(IYHAPI yhApi, String parentFid, String name) throws YHSdkException {
        List<AppUtilFileInfo> list = new ArrayList<>();
        String string = jniCreateDir(yhApi, parentFid, name);
        parseFileInfoFromSDK(string, list);

        // Only the first parsed entry is returned and any others are ignored. An empty "files"
        // array raises JSON_ANALYZE with a fixed message rather than returning null.
        if (list.size() > 0) {
            return list.get(0);
        } else {
            throw new YHSdkException(ExceptionCode.JSON_ANALYZE.getValue(), "can not convert json string");
        }

    }

    /**
     * rename is passed as the last native argument, after callBack. The reply is handled like
     * createDir's: first entry returned, empty array rejected.
     */
    public AppUtilFileInfo uploadFile(IYHAPI yhApi, String parentFid, String localPath, IAppFileCallback callBack, String rename) throws YHSdkException {
        List<AppUtilFileInfo> list = new ArrayList<>();
        String string = jniUploadFile(yhApi, parentFid, localPath, callBack, rename);
        parseFileInfoFromSDK(string, list);

        if (list.size() > 0) {
            return list.get(0);
        } else {
            throw new YHSdkException(ExceptionCode.JSON_ANALYZE.getValue(), "can not convert json string");
        }
    }

    /**
     * flag becomes 1 or 0.
     */
    public void setFileOffline(IYHAPI yhApi, String fid, boolean flag) throws YHSdkException {
        jniSetFileOffline(yhApi, fid, flag ? 1 : 0);
    }


    /**
     * Parses the reply with the shared "files" parser and returns every entry.
     */
    public List<AppUtilFileInfo> getOfflineFiles(IYHAPI yhApi) throws YHSdkException {
        List<AppUtilFileInfo> list = new ArrayList<>();
        String string = jniGetOfflineFiles(yhApi);
        parseFileInfoFromSDK(string, list);
        return list;
    }


    /**
     * The String array and the 1-or-0 flag go to native code. The result is parsed with the shared
     * parser into a fresh list.
     */
    public List<AppUtilFileInfo> getFilesByType(IYHAPI yhApi, String[] list, boolean flag)
            throws YHSdkException {
        List<AppUtilFileInfo> tmpList = new ArrayList<>();
        String string = jniGetFilesByTypes(yhApi, list, flag ? 1 : 0);
        parseFileInfoFromSDK(string, tmpList);
        return tmpList;
    }


    /**
     * Lists one directory by its fid, using the shared "files" parser.
     */
    public List<AppUtilFileInfo> getDirFiles(IYHAPI yhApi, String parentFid) throws YHSdkException {
        List<AppUtilFileInfo> list = new ArrayList<>();
        String string = jniGetDirFiles(yhApi, parentFid);
        parseFileInfoFromSDK(string, list);
        return list;
    }


    /**
     * The callback is passed along with the copy request; the method returns no result.
     */
    public void copyFiles(IYHAPI yhApi, String[] srcList, String dstParentFid,
                          IAppFileCallback callback) throws YHSdkException {
        jniCopyFiles(yhApi, srcList, dstParentFid, callback);
    }


    /**
     * Passes the fid array and the destination fid straight through.
     */
    public void moveFiles(IYHAPI yhApi, String[] fidList, String newParentFid)
            throws YHSdkException {
        jniMoveFiles(yhApi, fidList, newParentFid);
    }

    /**
     * Passes the fid array straight through.
     */
    public void deleteFiles(IYHAPI yhApi, String[] nodeFids) throws YHSdkException {
        jniDeleteFiles(yhApi, nodeFids);
    }


    /**
     * Passes the fid and the new name straight through.
     */
    public void renameFile(IYHAPI yhApi, String fid, String newName) throws YHSdkException {
        jniRenameFile(yhApi, fid, newName);
    }


    /**
     * Passes an empty string as localPath and calls the same native method as the overload below.
     */
    public long openFile(IYHAPI yhApi, String fid, IAppFileCallback callback) throws YHSdkException {
        return jniOpenFile(yhApi, fid, callback, "");
    }


    /**
     * Returns the native long unchanged; it is not checked in Java.
     */
    public long openFile(IYHAPI yhApi, String fid, IAppFileCallback callback, String localPath) throws YHSdkException {
        return jniOpenFile(yhApi, fid, callback, localPath);
    }


    /**
     * Searches by name and parses every returned entry with the shared parser.
     */
    public List<AppUtilFileInfo> searchInFiles(IYHAPI yhApi, String name)
            throws YHSdkException {
        List<AppUtilFileInfo> list = new ArrayList<>();
        String string = jniSearchInFiles(yhApi, name);
        parseFileInfoFromSDK(string, list);
        return list;
    }


    /**
     * Mirrors searchInFiles but calls the share-side native search.
     */
    public List<AppUtilFileInfo> searchInShareFiles(IYHAPI yhApi, String name)
            throws YHSdkException {
        List<AppUtilFileInfo> list = new ArrayList<>();
        String string = jniSearchInShareFiles(yhApi, name);
        parseFileInfoFromSDK(string, list);
        return list;
    }


    /**
     * Follows the first-entry rule of createDir: an empty "files" array raises JSON_ANALYZE.
     */
    public AppUtilFileInfo getFileRootInfo(IYHAPI yhApi) throws YHSdkException {
        List<AppUtilFileInfo> list = new ArrayList<>();
        String string = jniGetFileRootInfo(yhApi);
        parseFileInfoFromSDK(string, list);
        if (list.size() > 0) {
            return list.get(0);
        } else {
            throw new YHSdkException(ExceptionCode.JSON_ANALYZE.getValue(), "can not convert json string");
        }

    }


    /**
     * Uses the same first-entry rule as getFileRootInfo.
     */
    public AppUtilFileInfo getShareRootInfo(IYHAPI yhApi) throws YHSdkException {
        List<AppUtilFileInfo> list = new ArrayList<>();
        String string = jniGetShareRootInfo(yhApi);
        parseFileInfoFromSDK(string, list);
        if (list.size() > 0) {
            return list.get(0);
        } else {
            throw new YHSdkException(ExceptionCode.JSON_ANALYZE.getValue(), "can not convert json string");
        }
    }


    /**
     * Returns every parsed entry; an empty "files" array gives an empty list.
     */
    public List<AppUtilFileInfo> listAppRootDir(IYHAPI yhApi) throws YHSdkException {
        List<AppUtilFileInfo> list = new ArrayList<>();
        String string = jniListAppRootDir(yhApi);
        parseFileInfoFromSDK(string, list);
        return list;
    }


    /**
     * Sends the fid and runId pair to identify the task to stop.
     */
    public void stopTask(IYHAPI yhApi, String fid, long runId) throws YHSdkException {
        jniStopTask(yhApi, fid, runId);
    }


    /**
     * Same arguments as stopTask, but calls the cancel native method.
     */
    public void cancelTask(IYHAPI yhApi, String fid, long runId) throws YHSdkException {
        jniCancelTask(yhApi, fid, runId);
    }


    /**
     * Builds one JSON object from the settings and sends it to native code; nothing is stored in
     * Java.
     */
    public void setAppUtilParam(AppUtilParam param) {
        JSONObject object = new JSONObject();

        try {
            // Only non-null fields become keys. With cacheDir "a" and every other field null,
            // native code receives {"cache_dir":"a"}.
            if (param.cacheDir != null) {
                object.put("cache_dir", param.cacheDir);
            }
            if (param.pathPrefix != null) {
                object.put("path_prefix", param.pathPrefix);
            }
            if (param.offlineDir != null) {
                object.put("offline_dir", param.offlineDir);
            }
            if (param.encryptfileExtends != null) {
                object.put("encryptfile_extends", param.encryptfileExtends);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Runs after the try, so the keys added before any failure are still sent; if none were
        // added, "{}" is sent.
        jniSetAppUtilParam(object.toString());
    }


    /**
     * fid goes to the native method as its second argument, and the reply is parsed with the
     * shared parser.
     */
    public List<AppUtilFileInfo> listAppRootDirFiles(IYHAPI yhApi, String fid) throws YHSdkException {
        List<AppUtilFileInfo> list = new ArrayList<>();
        String string = jniListAppRootDirFiles(yhApi, fid);
        parseFileInfoFromSDK(string, list);
        return list;
    }


    /**
     * Lists the disk root and parses the reply with the shared parser into a fresh list.
     */
    public List<AppUtilFileInfo> listDiskRootDirFiles(IYHAPI yhApi)
            throws YHSdkException {
        List<AppUtilFileInfo> list = new ArrayList<>();
        String string = jniListDiskRootDirFiles(yhApi);
        parseFileInfoFromSDK(string, list);
        return list;
    }

    /**
     * Adds entries to the caller's list. On failure it throws partway, leaving that list partly
     * filled, and every caller here then lets the exception propagate.
     */
    private void parseFileInfoFromSDK(String str, List<AppUtilFileInfo> list) throws YHSdkException {
        YHGson gson = new YHGson();
        try {
            // Expects {"files":[...]}. Text that is not JSON, or has no "files" key, is reported
            // as JSON_ANALYZE.
            JSONArray array = new JSONObject(str).getJSONArray("files");
            for (int i = 0; i < array.length(); i++) {
                JSONObject object = array.getJSONObject(i);
                // Each element wraps the record under "file", and only that text is mapped onto
                // AppUtilFileInfo.
                String info = object.optString("file", "");
                AppUtilFileInfo file = gson.fromJson(info, AppUtilFileInfo.class);
                // type sits next to "file" rather than inside it, so it is copied across by hand.
                // An entry with no "type" gets 0, and {"file":{..},"type":2} gives a file with
                // type 2.
                file.type = object.optInt("type", 0);
                list.add(file);
            }
        } catch (Exception e) {
            throw new YHSdkException(ExceptionCode.JSON_ANALYZE.getValue(), e.getMessage());
        }
    }

    /**
     * 测试接口
     *
     * @param yhApi
     * @param callback
     * @return
     */
    public String test(String content, IYHAPI yhApi, IAppFileCallback callback) {
        // Returns the native string unchanged; nothing is parsed.
        return jniTest(content, yhApi, callback);
    }

    /**
     * These private native methods are implemented in a native library bound through JNI, and only
     * the public wrappers above call them. Their String results hold the JSON text parsed above,
     * and int flag arguments carry the 1 or 0 made from booleans.
     */
    private native void jniInit(String str);

    /**
     * Returns JSON with a "movies" array, read by searchLocalMovie.
     */
    private native String jniSearchLocalMovie(IYHAPI yhApi, String str);

    private native String jniGetMovieList(IYHAPI yhApi, int cache);

    private native String jniAddMovieCollection(IYHAPI yhApi, String name, String cover,
                                                String desc, long initTaskId, String actors, String directors,
                                                String year, float rating, String country);

    private native String jniUpdateMovieCollection(IYHAPI yhApi, long passId, String name,
                                                   String cover, String desc);

    private native void jniDeleteMovieCollection(IYHAPI yhApi, long passId);

    /**
     * The cache argument is the 1 or 0 produced in getMovieDownList.
     */
    private native String jniGetMovieDownList(IYHAPI yhApi, int type, int cache);

    private native String jniCreateDownload(IYHAPI yhApi, String url, String name,
                                            String word, long filmId);

    private native String jniStartDownload(IYHAPI yhApi, long taskId);

    private native String jniPauseDownload(IYHAPI yhApi, long taskId);
    private native void jniDeleteDownload(IYHAPI yhApi, long taskId, int type);

    /**
     * The wrapper reads any positive return value as true.
     */
    private native int jniHasCache(IYHAPI yhApi, String fid);

    private native void jniCreateTransTasks(IYHAPI yhApi, String[] fids, String dstDirFid, int overwrite);

    /**
     * Returns Java objects built by native code, so its wrapper does no parsing.
     */
    private native FileTransTaskInfo[] jniGetTransTasks(IYHAPI yhApi);

    /**
     * Its reply holds an "infos" array, read by getTaskProgress.
     */
    private native String jniGetTaskProgress(IYHAPI yhApi, long[] taskId);

    private native String jniAddRelation(IYHAPI yhApi, long filmId, long taskId);

    private native String jniUpdateRelation(IYHAPI yhApi, long filmId, long taskId);

    private native String jniDeleteRelation(IYHAPI yhApi, long filmId, String fid);

    private native String jniSearchMovieFromWeb(IYHAPI yhApi, String content);

    private native String jniGetMovieDetailInfo(IYHAPI yhApi, String source_id);

    /**
     * Called only from searchMovieCover, with start 0 and count 40.
     */
    private native String jniSearchMovieCover(String cover, int start, int count);

    private native String jniParseDownloadUrl(String url, String[] pattern);

    /**
     * Called from getSubUrl with html as the first argument and edge as the fourth.
     */
    private native String jniGetSubUrl(String url, String baseUrl, String keyWord, int edage, int number);

    private native void jniSetBackupSwitch(IYHAPI yhApi, int number);

    /**
     * The wrapper treats any positive value as on.
     */
    private native int jniGetBackupSwitch(IYHAPI yhApi);

    private native int jniIsWifiStatus(IYHAPI yhApi);

    private native void jniRegisterPhotoCallback(IYHAPI yhApi, IAppPhotoCallback callback);

    private native PhotoInfo[] jniGetUserPhotos(IYHAPI yhApi);

    private native PhotoInfo jniGetPhotoByPid(IYHAPI yhApi, long pid, long aid);

    /**
     * Returns a long that getPhotoCount narrows to int.
     */
    private native long jniGetPhotoCount(IYHAPI yhApi);

    private native long jniGetUnBackedPhotoCount(IYHAPI yhApi);

    private native void jniUpdatePhotoLocalPath(IYHAPI yhApi, long aid, String path);

    private native PhotoInfo[] jniSyncPhotos(IYHAPI yhApi, IAppSyncCallback callback, int flag);

    private native long jniGetPhotoMaxMTime(IYHAPI yhApi);

    private native PhotoInfo[] jniFindLocalAddedPhotos(IYHAPI yhApi, PhotoInfo[] phoneList);

    private native PhotoInfo[] jniFindLocalDeletedPhotos(IYHAPI yhApi, PhotoInfo[] phoneList);

    private native LocalUpdatedPhotos jniFindLocalModifiedPhotos(IYHAPI yhApi, PhotoInfo[] list);

    private native void jniDeletePhotosInApp(IYHAPI yhApi, PhotoInfo[] list);

    private native PhotoInfo[] jniGetBackedPhotos(IYHAPI yhApi, PhotoInfo[] list);

    private native AlbumInfo[] jniSyncAlbums(IYHAPI yhApi, int flag);

    private native PhotoInfo[] jniSyncAlbumPhotos(IYHAPI yhApi, int flag);

    private native PhotoInfo jniGetLocationAlbumCover(IYHAPI yhApi);

    private native PhotoInfo jniGetVideoAlbumCover(IYHAPI yhApi);

    private native AlbumInfo[] jniGetLocationAlbums(IYHAPI yhApi);

    private native PhotoInfo jniGetLocationAlbumCoverPhoto(IYHAPI yhApi, String location);

    private native PhotoInfo[] jniGetLocationAlbumPhotos(IYHAPI yhApi, String location);

    private native PhotoInfo[] jniGetUserVideos(IYHAPI yhApi);

    private native AlbumInfo[] jniGetUserAlbums(IYHAPI yhApi);

    private native AlbumInfo[] jniGetShareAlbums(IYHAPI yhApi);

    private native AlbumInfo jniGetAlbumInfoByAid(IYHAPI yhApi, long aid);

    private native PhotoInfo jniGetAlbumCoverPhoto(IYHAPI yhApi, long aid);

    private native PhotoInfo[] jniGetAlbumPhotos(IYHAPI yhApi, long aid);

    private native AlbumInfo jniAddPhotosToAlbum(IYHAPI yhApi, long aid, PhotoInfo[] photoList);

    private native AlbumInfo jniDeletePhotosFromAlbum(IYHAPI yhApi, long aid, PhotoInfo[] photoList);

    private native AlbumInfo jniCreateAlbum(IYHAPI yhApi, String name, int share, String[] uids, int growup, long time);

    private native void jniRenameAlbum(IYHAPI yhApi, long aid, String name);

    private native void jniRenameGrowupAlbum(IYHAPI yhApi, long aid, String name);

    private native void jniChangeGrowupAlbumBirthday(IYHAPI yhApi, long aid, long time);

    private native void jniDeleteAlbum(IYHAPI yhApi, long aid);

    private native void jniAddUserToShareAlbum(IYHAPI yhApi, long aid, String[] uids);

    private native void jniDeleteUserFromShareAlbum(IYHAPI yhApi, long aid, String[] uids);

    private native void jniSyncStoragePhotos(IYHAPI yhApi);

    /**
     * Returns Object elements that the deprecated wrappers cast to StoragePhoto.
     */
    private native Object[] jniOnStoragePhotoUpdate(IYHAPI yhApi);

    /**
     * Receives 0 from the one-argument getStoragePhotos and the caller's time from the other
     * overload.
     */
    private native Object[] jniGetStoragePhotos(IYHAPI yhApi, long version);

    private native void jniDeleteStoragePhoto(IYHAPI yhApi, long list);

    private native void jniDeleteStoragePhotos(IYHAPI yhApi, long[] photoIds);

    //v2_filetools接口
    private native String jniFidToPath(IYHAPI yhApi, String fid);

    private native String jniPathToFid(IYHAPI yhApi, String path);

    private native String jniDumpAllFiles(IYHAPI yhApi);

    /**
     * Its int argument is the 1 or 0 made from syncFiles' wait flag.
     */
    private native String jniSyncFiles(IYHAPI yhApi, int force);

    private native void jniRegisterCallbacks(IYHAPI yhApi, IAppFileCallback offlineCallback,
                                             IAppFileCallback taskCallback);

    private native String jniCreateDir(IYHAPI yhApi, String parentFid, String name);

    /**
     * Its last argument receives the rename value from uploadFile.
     */
    private native String jniUploadFile(IYHAPI yhApi, String attFid,
                                        String localPath, IAppFileCallback callback, String backupTime);

    private native void jniSetFileOffline(IYHAPI yhApi, String fid, int offline);

    private native String jniGetOfflineFiles(IYHAPI yhApi);

    /**
     * Its int argument is the 1 or 0 made from getFilesByType's flag.
     */
    private native String jniGetFilesByTypes(IYHAPI yhApi, String[] types, int count);

    private native String jniGetDirFiles(IYHAPI yhApi, String dirFid);

    private native void jniCopyFiles(IYHAPI yhApi, String[] srcFids, String dstDirFid,
                                     IAppFileCallback callback);

    private native void jniMoveFiles(IYHAPI yhApi, String[] srcFids, String dstDirFid);

    private native void jniDeleteFiles(IYHAPI yhApi, String[] nodeFids);

    private native void jniRenameFile(IYHAPI yhApi, String fid, String newName);

    /**
     * Both openFile overloads end here; the shorter one passes an empty path.
     */
    private native long jniOpenFile(IYHAPI yhApi, String fid, IAppFileCallback callback, String path);

    private native String jniSearchInFiles(IYHAPI yhApi, String name);

    private native String jniSearchInShareFiles(IYHAPI yhApi, String name);

    private native String jniGetFileRootInfo(IYHAPI yhApi);

    private native String jniGetShareRootInfo(IYHAPI yhApi);

    private native String jniListAppRootDir(IYHAPI yhApi);

    private native void jniStopTask(IYHAPI yhApi, String fid, long runId);

    private native void jniCancelTask(IYHAPI yhApi, String fid, long runId);

    /**
     * Takes the JSON text built by setAppUtilParam, with no IYHAPI argument.
     */
    private native void jniSetAppUtilParam(String str);

    private native String jniListAppRootDirFiles(IYHAPI yhApi, String pathPrefix);

    private native String jniListDiskRootDirFiles(IYHAPI yhApi);

    /**
     * Takes content first and IYHAPI second, the reverse of the order used by the other native
     * methods.
     */
    private native String jniTest(String content, IYHAPI yhApi, IAppFileCallback callback);
}
