/*
 * Robolectric shadow that answers AppModuleManager's native calls from the folders of the Storage
 * singleton rather than from a native library. Folder and film syncs keep per-instance snapshots
 * (dirs keyed by fid, films keyed by id). Each call to changes or jniSyncFilms compares the
 * current listing with the last snapshot, marks entries deleted, updated or added, and then
 * replaces the snapshot. jniGetDirFiles first fills a missing snapshot, so its first call normally
 * reports no changes. jniOpenFile copies the file into cacheDir/fid/name on its own thread,
 * reports progress through the callback, and returns a task id from a class-wide counter.
 * jniCancelOpenFile adds that id to a shared set that the copy loop polls; a cancelled copy is
 * deleted and no final status is sent.
 */
package stubs.storage;

import com.nordenix.library.appmodule.AppModuleCommonDefine;
import com.nordenix.library.appmodule.AppModuleFileInfo;
import com.nordenix.library.appmodule.AppModuleFilmInfo;
import com.nordenix.library.appmodule.AppModuleManager;
import com.nordenix.library.appmodule.AppModulePagingFileInfo;
import com.nordenix.library.appmodule.IAppModuleFileTaskCallback;
import com.nordenix.library.appmodule.IAppModuleSyncCallback;
import com.nordenix.library.sdk.YHSdkException;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Stand-in for the native storage SDK: the natives of AppModuleManager the app reaches, built from
 * the files of the {@link Storage}. Like the native's local store, it remembers what it last told
 * the app of each folder and of the films, so a sync answers with what changed since
 * (update_type 1 deleted, 2 updated, 3 added).
 */
@Implements(AppModuleManager.class)
public class ShadowAppModuleManager {
    private static long taskSeq;
    private static final Set<Long> cancelled = Collections.synchronizedSet(new HashSet<Long>());

    private String appuid = "";
    private String cluster = "";
    private String cacheDir;
    private final Map<String, Map<String, AppModuleFileInfo>> dirs = new HashMap<>();
    private final Map<Long, AppModuleFilmInfo> films = new HashMap<>();

    @Implementation
    protected String jniCreate() {
        return "appmodule@" + Storage.get().root;
    }

    @Implementation
    protected void jniInit(String workDir, String appid, String appuid, String devid, String sid, String clusterid, String encryptfileExtends) {
        this.appuid = appuid;
        this.cluster = clusterid;
        this.cacheDir = workDir;
        new File(workDir).mkdirs();
    }

    @Implementation
    protected void jniSetCacheParentDir(String dir) {
        cacheDir = dir;
    }

    /** The file's path on the storage, "/my/a/b.jpg". */
    @Implementation
    protected String jniFidToPath(String fid) throws YHSdkException {
        return "/" + Storage.get().rel(Storage.get().file(fid));
    }

    /** Every file of both spaces, to the callback if one is given (this store fills per folder as it is listed). */
    @Implementation
    protected void jniDumpAllFiles(IAppModuleSyncCallback<AppModuleFileInfo> lis) {
        if (lis != null) {
            List<AppModuleFileInfo> all = new ArrayList<>();
            walk(Storage.get().my(), all);
            walk(Storage.get().share(), all);
            lis.indicateSyncResult(all.toArray(new AppModuleFileInfo[0]), "");
        }
    }

    private void walk(File dir, List<AppModuleFileInfo> all) {
        for (File f : Storage.get().list(dir)) {
            all.add(Storage.get().info(f, appuid, cluster));
            if (f.isDirectory()) {
                walk(f, all);
            }
        }
    }

    @Implementation
    protected AppModuleFileInfo jniGetFileRootInfo() {
        return Storage.get().info(Storage.get().my(), appuid, cluster);
    }

    @Implementation
    protected AppModuleFileInfo jniGetShareRootInfo() {
        return Storage.get().info(Storage.get().share(), appuid, cluster);
    }

    /** First the folder's list as last seen, then, if the storage has changed since, the changes. */
    @Implementation
    protected void jniGetDirFiles(String fid, IAppModuleSyncCallback<AppModuleFileInfo> lis) {
        AppModuleFileInfo[] list;
        AppModuleFileInfo[] changes;
        try {
            synchronized (this) {
                if (!dirs.containsKey(fid)) {
                    dirs.put(fid, children(fid));
                }
                list = dirs.get(fid).values().toArray(new AppModuleFileInfo[0]);
                changes = changes(fid);
            }
        } catch (YHSdkException e) {
            lis.indicateSyncResult(new AppModuleFileInfo[0], e.getDetail());
            return;
        }
        lis.indicateSyncResult(list, "");
        if (changes.length > 0) {
            lis.indicateSyncResult(changes, "");
        }
    }

    @Implementation
    protected void jniSyncDirFiles(String dir, IAppModuleSyncCallback<AppModuleFileInfo> lis, String type, int pageSize) {
        AppModuleFileInfo[] changes;
        synchronized (this) {
            changes = changes(dir);
        }
        lis.indicateSyncResult(changes, "");
    }

    private Map<String, AppModuleFileInfo> children(String fid) throws YHSdkException {
        Map<String, AppModuleFileInfo> now = new LinkedHashMap<>();
        for (File f : Storage.get().list(Storage.get().file(fid))) {
            AppModuleFileInfo info = Storage.get().info(f, appuid, cluster);
            now.put(info.fid, info);
        }
        return now;
    }

    /** What changed in a folder since the app was last told; it is then told. */
    private AppModuleFileInfo[] changes(String fid) {
        Map<String, AppModuleFileInfo> known = dirs.containsKey(fid) ? dirs.get(fid) : new HashMap<String, AppModuleFileInfo>();
        Map<String, AppModuleFileInfo> now;
        try {
            now = children(fid);
        } catch (YHSdkException e) {
            now = new HashMap<>();
        }
        List<AppModuleFileInfo> changes = new ArrayList<>();
        for (AppModuleFileInfo old : known.values()) {
            if (!now.containsKey(old.fid)) {
                old.update_type = AppModuleCommonDefine.UPDATETYPE_DELETED;
                changes.add(old);
            }
        }
        for (AppModuleFileInfo info : now.values()) {
            AppModuleFileInfo old = known.get(info.fid);
            if (old == null || old.mtime != info.mtime || old.size != info.size || old.file_count != info.file_count) {
                info.update_type = old == null ? AppModuleCommonDefine.UPDATETYPE_ADDED : AppModuleCommonDefine.UPDATETYPE_UPDATED;
                changes.add(info);
            }
        }
        dirs.put(fid, now);
        return changes.toArray(new AppModuleFileInfo[0]);
    }

    /** Copies the file into the cache dir on a task thread, telling its status (begin, downloading, complete or failed). */
    @Implementation
    protected long jniOpenFile(final String srcFid, final IAppModuleFileTaskCallback<AppModuleFileInfo> lis, String name, long lastModified, long fsize) throws YHSdkException {
        final File src = Storage.get().file(srcFid);
        final AppModuleFileInfo info = Storage.get().info(src, appuid, cluster);
        final long id;
        synchronized (ShadowAppModuleManager.class) {
            id = ++taskSeq;
        }
        info.runnid = id;
        final File dst = new File(new File(cacheDir, srcFid), src.getName());
        new Thread(new Runnable() {
            @Override
            public void run() {
                status(info, AppModuleCommonDefine.SINGLETASKSTATUS_TASKBEGIN, 0, "");
                dst.getParentFile().mkdirs();
                long done = 0;
                byte[] buf = new byte[(int) Math.max(4096, src.length() / 10 + 1)];
                try (InputStream in = new FileInputStream(src); OutputStream out = new FileOutputStream(dst)) {
                    for (int n; (n = in.read(buf)) > 0 && !cancelled.contains(id); ) {
                        out.write(buf, 0, n);
                        done += n;
                        status(info, AppModuleCommonDefine.SINGLETASKSTATUS_DOWNLOADING, (int) (done * 100 / Math.max(1, src.length())), "");
                    }
                } catch (IOException e) {
                    status(info, AppModuleCommonDefine.SINGLETASKSTATUS_TASKFAILED, info.download_progress, "打开失败: " + e.getMessage());
                    return;
                }
                if (cancelled.contains(id)) {
                    dst.delete();
                    return;
                }
                info.local_path = dst.getAbsolutePath();
                info.sync_status = AppModuleCommonDefine.FILE_SYNC_STATUS_BOTH;
                status(info, AppModuleCommonDefine.SINGLETASKSTATUS_DOWNLOADCOMPLETE, 100, "");
            }

            private void status(AppModuleFileInfo info, int status, int progress, String error) {
                info.download_status = status;
                info.download_progress = progress;
                info.error_msg = error;
                lis.notifyProgress(info, error, 0);
            }
        }, "open-file-" + id).start();
        return id;
    }

    @Implementation
    protected void jniCancelOpenFile(long taskId) {
        cancelled.add(taskId);
    }

    /** The box's disks, one folder of disks/ each. */
    @Implementation
    protected AppModulePagingFileInfo jniListDiskRootDirFiles(String page, int num, int sort) {
        return page(Storage.get().disks(), page, num, sort);
    }

    @Implementation
    protected AppModulePagingFileInfo jniListDiskDirFiles(String parent, String page, int num, int sort) throws YHSdkException {
        return page(Storage.get().file(parent), page, num, sort);
    }

    private AppModulePagingFileInfo page(File dir, String page, int num, int sort) {
        List<File> files = Storage.get().list(dir);
        if (sort == AppModuleCommonDefine.DISKFILE_SORT_TYPE_NAME_MTIME_DESC) {
            files.sort(Comparator.comparingLong(File::lastModified).reversed());
        } else if (sort == AppModuleCommonDefine.DISKFILE_SORT_TYPE_NAME_SIZE_DESC) {
            files.sort(Comparator.comparingLong(File::length).reversed());
        }
        int from = Math.min(files.size(), page == null || page.isEmpty() ? 0 : Integer.parseInt(page));
        int to = Math.min(files.size(), from + Math.max(1, num));
        AppModulePagingFileInfo result = new AppModulePagingFileInfo();
        result.fileInfos = new AppModuleFileInfo[to - from];
        for (int i = from; i < to; i++) {
            File f = files.get(i);
            AppModuleFileInfo info = Storage.get().info(f, appuid, cluster);
            if (dir.equals(Storage.get().disks())) {
                info.disk_id = f.getName();
                info.diskTotalSize = f.getTotalSpace();
                info.diskAvailableSize = f.getUsableSpace();
            }
            result.fileInfos[i - from] = info;
        }
        result.page = String.valueOf(to);
        result.has_next = to < files.size();
        return result;
    }

    @Implementation
    protected int jniIsDirFile(String srcFid, String fid) throws YHSdkException {
        String dir = Storage.get().rel(Storage.get().file(fid)) + "/";
        return Storage.get().rel(Storage.get().file(srcFid)).startsWith(dir) ? 1 : 0;
    }

    /** The folders from the space's root down to the fid. */
    @Implementation
    protected AppModuleFileInfo[] jniGetLocalCrumb(String fid) throws YHSdkException {
        List<AppModuleFileInfo> crumb = new ArrayList<>();
        for (File f = Storage.get().file(fid); !f.equals(Storage.get().root); f = f.getParentFile()) {
            crumb.add(0, Storage.get().info(f, appuid, cluster));
        }
        return crumb.toArray(new AppModuleFileInfo[0]);
    }

    @Implementation
    protected AppModuleFileInfo[] jniListDownloadDirFiles() {
        return new AppModuleFileInfo[]{Storage.get().info(Storage.get().downloads(), appuid, cluster)};
    }

    @Implementation
    protected void jniSyncFilms(IAppModuleSyncCallback<AppModuleFilmInfo> callback, int needWait, int pageSize) {
        List<AppModuleFilmInfo> changes = new ArrayList<>();
        synchronized (this) {
            Map<Long, AppModuleFilmInfo> now = new HashMap<>();
            for (AppModuleFilmInfo film : all()) {
                now.put(film.id, film);
                AppModuleFilmInfo old = films.get(film.id);
                if (old == null || old.ver != film.ver || !old.cover.equals(film.cover)) {
                    film.update_type = old == null ? AppModuleCommonDefine.UPDATETYPE_ADDED : AppModuleCommonDefine.UPDATETYPE_UPDATED;
                    changes.add(film);
                }
            }
            for (AppModuleFilmInfo old : films.values()) {
                if (!now.containsKey(old.id)) {
                    old.update_type = AppModuleCommonDefine.UPDATETYPE_DELETED;
                    old.deleted = 1;
                    changes.add(old);
                }
            }
            films.clear();
            films.putAll(now);
        }
        callback.indicateSyncResult(changes.toArray(new AppModuleFilmInfo[0]), "");
    }

    private List<AppModuleFilmInfo> all() {
        List<AppModuleFilmInfo> all = Storage.get().films(Storage.get().my(), appuid, cluster);
        all.addAll(Storage.get().films(Storage.get().share(), appuid, cluster));
        return all;
    }

    @Implementation
    protected AppModuleFilmInfo[] jniGetUserFilms() throws YHSdkException {
        return films(Storage.get().my());
    }

    @Implementation
    protected AppModuleFilmInfo[] jniGetSharedFilms() throws YHSdkException {
        return films(Storage.get().share());
    }

    /** The films of a space; a space whose folder is gone can't be read. */
    private AppModuleFilmInfo[] films(File space) throws YHSdkException {
        if (!space.isDirectory()) {
            throw new YHSdkException(404, "空间不存在: " + space.getName());
        }
        return Storage.get().films(space, appuid, cluster).toArray(new AppModuleFilmInfo[0]);
    }
}
