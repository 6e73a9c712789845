/*
 * Drives the storage SDK facade against a fresh Storage tree holding one photo and one download.
 * It checks a general call that lists downloads, and a directory listing through AppModuleManager.
 * It also checks the download and thumbnail URLs served over HTTP. Finally, adding a file must
 * produce one FileChange push and an incremental sync that reports just that file as added. The
 * handler passed to createAPI records each push's uri, and the module is initialised with the same
 * app id, user, device and session as the API.
 */
package com.nordenix.library.sdk;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.nordenix.library.appmodule.AppModuleCommonDefine;
import com.nordenix.library.appmodule.AppModuleFileInfo;
import com.nordenix.library.appmodule.AppModuleManager;
import com.nordenix.library.net.TcpServerStream;
import com.nordenix.library.sdk.request.ThumbnailType;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.net.URL;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.ImageIO;

import stubs.storage.Storage;

/** Storage SDK facade: SdkManager, YHAPI and AppModuleManager reach the storage through their natives. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class StorageSdkTest {

    @Test
    public void facadeListsServesAndSyncsStorage() throws Exception {
        Storage storage = Storage.fresh();
        ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
        // A real 400 by 300 JPEG lets the thumbnail check verify scaling; its pixels are all
        // black, which is enough.
        ImageIO.write(new BufferedImage(400, 300, BufferedImage.TYPE_INT_RGB), "jpg", jpeg);
        File photo = storage.addFile("my/a.jpg", jpeg.toByteArray());
        // The only download, under folder t1, which the DownList reply is expected to name.
        storage.addFile("Downloads/t1/x.mp4", new byte[4]);
        final List<String> pushes = new ArrayList<>();
        IYHAPI api = SdkManager.getInstance(RuntimeEnvironment.getApplication()).createAPI("manager.nordenix", "u", "d", "sid", new TcpServerStream.ITcpHandler() {
            public byte[] onCall(byte[] buffer) {
                return new byte[0];
            }

            public void onSend(long index, byte[] buffer) throws Exception {
                pushes.add(new JSONObject(new String(buffer)).optString("uri"));
            }

            public void onError(String error) {
            }
        });

        // The reply nests a files array inside each list entry, and here the first file of the
        // first entry is x.mp4.
        JSONObject reply = new JSONObject(new String(api.generalCall("{\"subapp\":\"film\",\"uri\":\"downs/DownList\",\"body\":{\"ps\":50,\"start\":\"\",\"tp\":2}}".getBytes())));
        assertEquals("ok", reply.getString("status"));
        assertEquals("x.mp4", reply.getJSONObject("res").getJSONArray("list").getJSONObject(0).getJSONArray("files").getJSONObject(0).getString("name"));

        AppModuleManager module = new AppModuleManager();
        module.init(storage.root + "/work", "manager.nordenix", "u", "d", "sid", "c", "");
        final List<AppModuleFileInfo> seen = new ArrayList<>();
        String root = module.getFileRootInfo().fid;
        module.getDirFiles(root, (infos, msg) -> seen.addAll(java.util.Arrays.asList(infos)));
        // my/ holds only a.jpg at this point, so the first entry is the photo.
        assertEquals("a.jpg", seen.get(0).name);
        // The download URL must serve the photo's bytes unchanged.
        assertArrayEquals(Files.readAllBytes(photo.toPath()), read(api.getFidDownloadUrl(seen.get(0).fid, false, 0)));
        BufferedImage thumb = ImageIO.read(new URL(api.getFidThumbnailUrl(seen.get(0).fid, ThumbnailType.THUMBNAIL_200)));
        // THUMBNAIL_200 keeps the aspect ratio: 400 by 300 scales to 200 by 150.
        assertEquals(200, thumb.getWidth());
        assertEquals(150, thumb.getHeight());

        // Cleared so that only pushes caused by the new file are counted.
        pushes.clear();
        storage.addFile("my/b.txt", new byte[2]);
        // The push reaches onSend through the main looper, so it is idled before checking.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("[FileChange]", pushes.toString());
        seen.clear();
        // After the earlier listing, the sync reports only b.txt, marked UPDATETYPE_ADDED.
        module.syncDirFiles(root, (infos, msg) -> seen.addAll(java.util.Arrays.asList(infos)));
        assertEquals(1, seen.size());
        assertEquals("b.txt", seen.get(0).name);
        assertEquals(AppModuleCommonDefine.UPDATETYPE_ADDED, seen.get(0).update_type);
    }

    private static byte[] read(String url) throws Exception {
        try (java.io.InputStream in = new URL(url).openStream()) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            // The loop ends at -1, end of stream; read never returns 0 for a non-empty buffer.
            for (int n; (n = in.read(buf)) > 0; ) {
                out.write(buf, 0, n);
            }
            return out.toByteArray();
        }
    }
}
