/*
 * Holds one shared storage at a time: get, fresh and open replace the static current one, and open
 * stops the old one's HTTP server, which baseUrl starts lazily on first use. Pushes take the
 * handler and a rising sequence number under the class lock, then post to the main looper, so each
 * is delivered after the caller returns. When no handler is set, a push still uses up a sequence
 * number but is dropped.
 */
package stubs.storage;

import android.os.Handler;
import android.os.Looper;

import com.nordenix.library.appmodule.AppModuleCommonDefine;
import com.nordenix.library.appmodule.AppModuleFileInfo;
import com.nordenix.library.appmodule.AppModuleFilmInfo;
import com.nordenix.library.net.TcpServerStream;
import com.nordenix.library.sdk.YHConst;
import com.nordenix.library.sdk.YHSdkException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.UUID;

/**
 * Stand-in for the native storage SDK: the user's storage itself. A folder tree on disk that is
 * really listed, and served by {@link StorageServer} on 127.0.0.1.
 * <pre>
 * my/         the user's file space (file root)
 * share/      the share space (share root)
 * Downloads/  the download tasks, one folder per task holding its files (a local dir of the box)
 * disks/      the box's own disks, one folder per disk (local files)
 * logs/       logs the app sent
 * </pre>
 * A file's fid is its path under the root in hex ("local:" before it for the box's own files), so
 * it is also a plain file name. Video files of my/ and share/ are the films; an image of the same
 * base name beside a video is its cover. Pushes go to the handler the app gave to createAPI.
 */
public class Storage {
    public static final String LOCAL = "local:";
    static final String[] VIDEO = {"mp4", "avi", "mkv", "rmvb", "mov", "wmv", "vob", "mpg", "flv", "rm", "3gp", "webm", "ts"};
    static final String[] IMAGE = {"jpeg", "jpg", "png", "bmp", "gif"};

    // Push uris: the storage's push protocol, as the app's PushEnum maps them.
    public static final String PUSH_FILE_CHANGE = "FileChange";
    public static final String PUSH_FILM_CHANGE = "FilmChange";
    public static final String PUSH_RELEASE_DEV = "ReleaseDevNotifyPush";
    /**
     * Key of a Runnable in System.getProperties() that pushes ReleaseDevNotifyPush: for stand-ins
     * kept out of Robolectric's sandbox (the account stand-in), which cannot call this class.
     */
    public static final String RELEASE_DEVICE_HOOK = "stubs.storage.releaseDevice";

    private static Storage current;
    private static TcpServerStream.ITcpHandler pushHandler;
    private static long pushSeq;

    public final File root;
    private StorageServer server;

    private Storage(File root) {
        this.root = root;
        for (String d : new String[]{"my", "share", "Downloads", "disks", "logs"}) {
            new File(root, d).mkdirs();
        }
    }

    /** The storage in use; a new empty one in a temp dir if none was opened. */
    public static synchronized Storage get() {
        if (current == null) {
            fresh();
        }
        return current;
    }

    /** A new empty storage in a new temp dir, which becomes the one in use. */
    public static synchronized Storage fresh() {
        try {
            return open(Files.createTempDirectory("storage").toFile());
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The storage on the given folder becomes the one in use. */
    public static synchronized Storage open(File root) {
        if (current != null && current.server != null) {
            current.server.stop();
        }
        current = new Storage(root);
        return current;
    }

    public File my() {
        return new File(root, "my");
    }

    public File share() {
        return new File(root, "share");
    }

    public File downloads() {
        return new File(root, "Downloads");
    }

    public File disks() {
        return new File(root, "disks");
    }

    public File logs() {
        return new File(root, "logs");
    }

    synchronized String baseUrl() {
        if (server == null) {
            server = new StorageServer(this);
        }
        return server.baseUrl();
    }

    // ---- changes: what a test (or the account stand-in) does to the storage ----

    /** Writes a file under the storage root and pushes the change: FileChange, and FilmChange for a video. */
    public File addFile(String path, byte[] data) throws IOException {
        File f = new File(root, path);
        f.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(f)) {
            out.write(data);
        }
        changed(f);
        return f;
    }

    /** Pushes the change of a file the caller made or removed in the tree. */
    public void changed(File f) {
        push(PUSH_FILE_CHANGE, obj("cmd", "sync", "data", fid(f.getParentFile())));
        if (is(f.getName(), VIDEO) || is(f.getName(), IMAGE)) {
            push(PUSH_FILM_CHANGE, obj());
        }
    }

    /** The device was released by its owner: the app gets ReleaseDevNotifyPush. */
    public static void releaseDevice() {
        push(PUSH_RELEASE_DEV, obj());
    }

    static synchronized void setPushHandler(TcpServerStream.ITcpHandler handler) {
        pushHandler = handler;
        System.getProperties().put(RELEASE_DEVICE_HOOK, (Runnable) Storage::releaseDevice);
    }

    /**
     * Pushes arrive on the main thread, one by one, as {"uri","body"} (ReleaseDevNotifyPush makes a
     * dialog there).
     */
    static void push(String uri, JSONObject body) {
        final TcpServerStream.ITcpHandler handler;
        final long seq;
        synchronized (Storage.class) {
            handler = pushHandler;
            seq = ++pushSeq;
        }
        if (handler == null) {
            return;
        }
        final byte[] msg = obj("uri", uri, "body", body).toString().getBytes(StandardCharsets.UTF_8);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                try {
                    handler.onSend(seq, msg);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    // ---- fids and file infos ----

    String fid(File f) {
        String rel = rel(f);
        // Box-local folders (Downloads, disks) get the local: prefix and everything else gets f,
        // followed by the UTF-8 path in lowercase hex; for example my/a gives f6d792f61.
        StringBuilder sb = new StringBuilder(rel.startsWith("Downloads") || rel.startsWith("disks") ? LOCAL : "f");
        for (byte b : rel.getBytes(StandardCharsets.UTF_8)) {
            sb.append(String.format("%02x", b & 0xff));
        }
        return sb.toString();
    }

    /** The file of a fid; YHSdkException when the fid is not one of this storage's files. */
    File file(String fid) throws YHSdkException {
        String hex = fid == null ? "" : fid.startsWith(LOCAL) ? fid.substring(LOCAL.length()) : fid.startsWith("f") ? fid.substring(1) : "";
        try {
            byte[] b = new byte[hex.length() / 2];
            for (int i = 0; i < b.length; i++) {
                b[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
            }
            File f = new File(root, new String(b, StandardCharsets.UTF_8));
            // The fid is re-encoded from the found file and must match, and the file's canonical
            // path must lie under the root. Together these reject odd-length or uppercase hex, a
            // wrong prefix, and paths that climb out of the root with "..".
            if (!hex.isEmpty() && f.exists() && f.getCanonicalPath().startsWith(root.getCanonicalPath()) && fid.equals(fid(f))) {
                return f;
            }
        } catch (NumberFormatException | IOException e) {
            // not a fid of this storage
        }
        throw new YHSdkException(404, "文件不存在: " + fid);
    }

    /** Path under the storage root, "/" separated. */
    String rel(File f) {
        String r = root.getAbsolutePath();
        String p = f.getAbsolutePath();
        return p.length() <= r.length() ? "" : p.substring(r.length() + 1).replace(File.separatorChar, '/');
    }

    AppModuleFileInfo info(File f, String appuid, String cluster) {
        AppModuleFileInfo info = new AppModuleFileInfo();
        info.fid = fid(f);
        info.cluster = cluster;
        info.appuid = appuid;
        info.owner = appuid;
        info.name = f.getName();
        info.parent = rel(f).contains("/") ? fid(f.getParentFile()) : "";
        info.mtime = f.lastModified();
        info.ctime = f.lastModified();
        info.file_type = f.isDirectory() ? YHConst.FILE_TYPE_DIR : YHConst.FILE_TYPE_FILE;
        info.size = f.isDirectory() ? 0 : f.length();
        info.file_count = f.isDirectory() ? list(f).size() : 0;
        info.share = rel(f).startsWith("share") ? 1 : 0;
        info.sync_status = AppModuleCommonDefine.FILE_SYNC_STATUS_CLOUD;
        info.ver = f.lastModified();
        info.parent_name = f.getParentFile().getName();
        return info;
    }

    /** A folder's entries by name. */
    List<File> list(File dir) {
        File[] files = dir.listFiles();
        List<File> list = new ArrayList<>(files == null ? new ArrayList<File>() : Arrays.asList(files));
        list.sort((a, b) -> a.getName().compareToIgnoreCase(b.getName()));
        return list;
    }

    // ---- films ----

    /** The films of a space (my/ or share/): every video file, with its cover image if one is beside it. */
    List<AppModuleFilmInfo> films(File space, String appuid, String cluster) {
        List<AppModuleFilmInfo> films = new ArrayList<>();
        collectFilms(space, space.equals(share()) ? 1 : 0, appuid, cluster, films);
        return films;
    }

    private void collectFilms(File dir, int share, String appuid, String cluster, List<AppModuleFilmInfo> films) {
        for (File f : list(dir)) {
            if (f.isDirectory()) {
                collectFilms(f, share, appuid, cluster, films);
            } else if (is(f.getName(), VIDEO)) {
                AppModuleFilmInfo film = new AppModuleFilmInfo();
                film.id = UUID.nameUUIDFromBytes(rel(f).getBytes(StandardCharsets.UTF_8)).getMostSignificantBits() & Long.MAX_VALUE;
                film.name = base(f.getName());
                film.appuid = appuid;
                film.cluster = cluster;
                film.share = share;
                film.exist = 1;
                film.tm = f.lastModified();
                film.ver = f.lastModified();
                film.info = rel(f.getParentFile());
                File cover = cover(f);
                if (cover != null) {
                    film.cover = fid(cover);
                    film.cover_url = baseUrl() + "/dl?param=" + StorageServer.param(obj("fid", film.cover));
                }
                film.files = new JSONArray().put(obj("fid", fid(f), "name", f.getName(), "size", f.length())).toString();
                films.add(film);
            }
        }
    }

    /** The image beside a video with the same base name, or null. */
    File cover(File video) {
        for (File f : list(video.getParentFile())) {
            if (is(f.getName(), IMAGE) && base(f.getName()).equals(base(video.getName()))) {
                return f;
            }
        }
        return null;
    }

    // ---- download tasks (jniGeneralCall film downs/DownList) ----

    /** One page of the download tasks: res {hasNext, start (of the next page), ps, list:[task{.., files}]}. */
    JSONObject downList(int ps, String start) {
        List<File> tasks = new ArrayList<>();
        for (File f : list(downloads())) {
            if (f.isDirectory()) {
                tasks.add(f);
            }
        }
        // start is the index of the first task on the page. With five task folders, ps 2 and start
        // 4, the page holds index 4 only, hasNext is 0 and the next start is 5. A non-numeric
        // start throws NumberFormatException, which jniGeneralCall answers with 400.
        int from = start == null || start.isEmpty() ? 0 : Integer.parseInt(start);
        int to = Math.min(tasks.size(), from + Math.max(ps, 1));
        JSONArray list = new JSONArray();
        for (File task : tasks.subList(Math.min(from, to), to)) {
            JSONArray files = new JSONArray();
            long size = 0;
            for (File f : list(task)) {
                if (f.isFile()) {
                    files.put(obj("fid", fid(f), "name", f.getName(), "size", f.length()));
                    size += f.length();
                }
            }
            list.put(obj("id", tasks.indexOf(task) + 1, "name", task.getName(), "size", size, "progress", 100, "speed", 0,
                    "down_state", 0, "tp", 1, "src_url", "", "files", files));
        }
        return obj("hasNext", to < tasks.size() ? 1 : 0, "start", String.valueOf(to), "ps", ps, "list", list);
    }

    /** A JSON object of the given name, value pairs. */
    static JSONObject obj(Object... kv) {
        JSONObject o = new JSONObject();
        try {
            for (int i = 0; i < kv.length; i += 2) {
                o.put((String) kv[i], kv[i + 1]);
            }
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
        return o;
    }

    static boolean is(String name, String[] exts) {
        String ext = name.lastIndexOf('.') > 0 ? name.substring(name.lastIndexOf('.') + 1).toLowerCase(Locale.ROOT) : "";
        return Arrays.asList(exts).contains(ext);
    }

    static String base(String name) {
        return name.lastIndexOf('.') > 0 ? name.substring(0, name.lastIndexOf('.')) : name;
    }
}
