/*
 * Most calls first check the per-instance closed flag that jniClose sets, and throw code 2007 once
 * it is set; jniGetDownloadUrl skips this check. General calls answer only the film downs/DownList
 * request, with 404 for any other and 400 for malformed JSON or a non-numeric start. Download URLs
 * point at the storage server's /dl or /thumb, with the fid and thumbnail name packed by
 * StorageServer.param. Log upload returns an id from a shared counter at once and copies the file
 * on its own thread, checking the shared stopped set for each chunk; a stopped task deletes its
 * partial copy and sends no final report.
 */
package stubs.storage;

import com.nordenix.library.sdk.IProgressCallback;
import com.nordenix.library.sdk.YHAPI;
import com.nordenix.library.sdk.YHSdkException;

import org.json.JSONException;
import org.json.JSONObject;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

/**
 * Stand-in for the native storage SDK: the natives of YHAPI the app reaches, answered from the
 * {@link Storage}: general calls, file URLs on its HTTP server, log upload, task stop.
 */
@Implements(YHAPI.class)
public class ShadowYHAPI {
    private static long taskSeq;
    private static final Set<Long> stopped = Collections.synchronizedSet(new HashSet<Long>());
    private boolean closed;

    @Implementation
    protected void jniReleaseAPI() {
    }

    @Implementation
    protected void jniClose() {
        closed = true;
    }

    /** One storage here: every cluster is it. */
    @Implementation
    protected void jniSwitchCluster(String clusterid) {
    }

    /** {"subapp","uri","body","reqId"} -> {status,code,msg,detail,res}. */
    @Implementation
    protected byte[] jniGeneralCall(byte[] req) throws YHSdkException {
        check();
        JSONObject reply;
        try {
            JSONObject call = new JSONObject(new String(req, StandardCharsets.UTF_8));
            JSONObject body = call.optJSONObject("body") == null ? new JSONObject() : call.optJSONObject("body");
            if ("film".equals(call.optString("subapp")) && "downs/DownList".equals(call.optString("uri"))) {
                reply = Storage.obj("status", "ok", "code", 0, "msg", "", "detail", "", "res", Storage.get().downList(body.optInt("ps", 50), body.optString("start")));
            } else {
                reply = Storage.obj("status", "fail", "code", 404, "msg", "未知请求 " + call.optString("uri"), "detail", "", "res", new JSONObject());
            }
        } catch (JSONException | NumberFormatException e) {
            reply = Storage.obj("status", "fail", "code", 400, "msg", "请求格式错误", "detail", String.valueOf(e.getMessage()), "res", new JSONObject());
        }
        return reply.toString().getBytes(StandardCharsets.UTF_8);
    }

    /** A file's URL, or with thumbnailPath (yhtx_thumb_W_H) its thumbnail's. */
    @Implementation
    protected String jniGetFidDownloadUrl(String fid, int only_wifi, long ver, String thumbnailPath) throws YHSdkException {
        check();
        Storage.get().file(fid);
        return url(fid, thumbnailPath);
    }

    /** By remote path ("/my/a.jpg"); with extraPath, path is the thumbnail and extraPath the file. */
    @Implementation
    protected String jniGetDownloadUrl(String path, int onlyWifi, String appid, String appuid, long ver, String extraPath) {
        Storage storage = Storage.get();
        boolean thumb = extraPath != null && !extraPath.isEmpty();
        return url(storage.fid(new File(storage.root, thumb ? extraPath : path)), thumb ? path : "");
    }

    private static String url(String fid, String thumb) {
        boolean isThumb = thumb != null && !thumb.isEmpty();
        return Storage.get().baseUrl() + (isThumb ? "/thumb" : "/dl") + "?param="
                + StorageServer.param(isThumb ? Storage.obj("fid", fid, "thumb", thumb) : Storage.obj("fid", fid));
    }

    /** Copies the log into the storage's logs/ on a task thread, reporting (percent, status, errCode, msg, speed, fid). */
    @Implementation
    protected long jniUploadLogFile(final String path, final IProgressCallback callback) throws YHSdkException {
        check();
        final File src = new File(path == null ? "" : path);
        if (!src.isFile()) {
            throw new YHSdkException(404, "日志文件不存在: " + path);
        }
        final long id;
        synchronized (ShadowYHAPI.class) {
            id = ++taskSeq;
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                Storage storage = Storage.get();
                File dst = new File(storage.logs(), System.currentTimeMillis() + "_" + src.getName());
                long total = src.length();
                long done = 0;
                long start = System.currentTimeMillis();
                byte[] buf = new byte[(int) Math.max(1024, total / 8 + 1)];
                try (InputStream in = new FileInputStream(src); OutputStream out = new FileOutputStream(dst)) {
                    for (int n; (n = in.read(buf)) > 0; ) {
                        if (stopped.contains(id)) {
                            break;
                        }
                        out.write(buf, 0, n);
                        done += n;
                        if (done < total) {
                            callback.notifyProgress((int) (done * 100 / total), 1, 0, "", speed(done, start), "");
                        }
                    }
                } catch (IOException e) {
                    dst.delete();
                    callback.notifyProgress((int) (total == 0 ? 0 : done * 100 / total), 2, 1, "上传失败: " + e.getMessage(), 0, "");
                    return;
                }
                if (stopped.contains(id)) {
                    dst.delete();
                } else {
                    callback.notifyProgress(100, 4, 0, "", speed(done, start), storage.fid(dst));
                }
            }
        }, "log-upload-" + id).start();
        return id;
    }

    @Implementation
    protected void jniStopTask(long taskId) {
        stopped.add(taskId);
    }

    private static int speed(long bytes, long start) {
        return (int) (bytes * 1000 / Math.max(1, System.currentTimeMillis() - start));
    }

    private void check() throws YHSdkException {
        if (closed) {
            throw new YHSdkException(2007, "api closed");
        }
    }
}
