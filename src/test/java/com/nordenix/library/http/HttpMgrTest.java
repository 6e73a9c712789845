package com.nordenix.library.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.graphics.Bitmap;
import android.os.Looper;

import com.nordenix.library.YHLibrary;
import com.nordenix.library.bean.BaseBean;
import com.nordenix.library.cache.MMCache;
import com.nordenix.library.utils.FileUtil;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.HashMap;
import java.util.Map;

/**
 * HttpMgr, its session tasks and DataPost against an HTTP server on 127.0.0.1.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class HttpMgrTest {
    private HttpServer server;
    private String base;
    /**
     * Holds only the latest /api request, because each request overwrites both keys.
     */
    private final Map<String, String> seen = new HashMap<>();

    @Before
    public void setUp() throws Exception {
        YHLibrary.init(RuntimeEnvironment.getApplication());
        // Port 0 lets the system pick a free port. base is built from the real port after start.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/api", ex -> {
            seen.put("body", new String(readAll(ex.getRequestBody()), "UTF-8"));
            seen.put("cookie", ex.getRequestHeaders().getFirst("Cookie"));
            // The status "ok" and the name inside res are what the bean and isOk checks read.
            reply(ex, "{\"status\":\"ok\",\"code\":0,\"tm\":1700000000,\"res\":{\"name\":\"tv\"}}".getBytes());
        });
        server.createContext("/file.bin", ex -> reply(ex, "file-content".getBytes()));
        server.start();
        base = "http://127.0.0.1:" + server.getAddress().getPort();
    }

    @After
    public void tearDown() {
        server.stop(0);
    }

    /**
     * Both getUrl variants ignore their parameters and return /api. The response is parsed into a
     * new NameBean.
     */
    private UrlParam api() {
        final String url = base + "/api";
        return new UrlParam() {
            public String getUrl() {
                return url;
            }

            public String getUrl(Map<String, Object> get_param) {
                return url;
            }

            public String getReqName() {
                return "api";
            }

            public BaseBean getBaseBeanInstance() {
                return new NameBean();
            }
        };
    }

    @Test
    public void postedRequestIsParsedIntoBeanAndCached() throws Exception {
        final String url = base + "/api";
        UrlParam param = api();
        Map<String, Object> post = new HashMap<>();
        post.put("fid", "f1");
        final BaseHttpResult[] got = {null};
        // The cookie "sid=7" and the post map are sent. The body check shows the map goes out as
        // JSON.
        new HttpMgr().reqPost(param, HttpMgr.CacheType.CT_Cache_Url_Post, "sid=7", post, null, r -> got[0] = r);
        waitFor(got);

        assertTrue(got[0].isOk());
        assertEquals("tv", ((NameBean) got[0].getBaseBean()).name);
        assertTrue(seen.get("body").contains("\"fid\":\"f1\""));
        assertEquals("sid=7", seen.get("cookie"));
        // The cache key joins url, JSON body and cookie, for example base + "/api" + {"fid":"f1"}
        // + "sid=7".
        assertNotNull(MMCache.getStringCache(url + "{\"fid\":\"f1\"}sid=7"));
    }

    @Test
    public void fileIsDownloadedAndPostReturnsBody() throws Exception {
        File target = new File(RuntimeEnvironment.getApplication().getCacheDir(), "dl.bin");
        final Integer[] code = {null};
        new HttpMgr().downloadFile(base + "/file.bin", null, target.getPath(), new OnDownloadListener() {
            public void onStart(String key, String filename) {
            }

            public void onProcess(String key, int percent, int percentPlus) {
            }

            public void onStop(String key, String filename, int c) {
                // onStop is the only callback that fills the slot, so waitFor returns once the
                // download has finished.
                code[0] = c;
            }
        });
        waitFor(code);
        assertEquals(SessionTaskDownload.STD_STATUS_Success, (int) code[0]);
        assertEquals("file-content", FileUtil.fileRead(target.getPath()));

        assertEquals("{\"status\":\"ok\",\"code\":0,\"tm\":1700000000,\"res\":{\"name\":\"tv\"}}",
                DataPost.post(base + "/api", "sid=8", "x=1"));
        assertEquals("x=1", seen.get("body"));
    }

    @Test
    public void eachUploadedImageGoesUnderItsOwnName() throws Exception {
        // Writes two small PNG files. Each map key is expected as the part name in the multipart
        // body.
        Map<String, File> images = new HashMap<>();
        for (String name : new String[]{"front", "back"}) {
            File image = new File(RuntimeEnvironment.getApplication().getCacheDir(), name + ".png");
            try (OutputStream out = new FileOutputStream(image)) {
                Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            images.put(name, image);
        }
        final BaseHttpResult[] got = {null};
        new HttpMgr().uploadImage(api(), new HashMap<String, Object>(), images, null, r -> got[0] = r);
        waitFor(got);
        assertTrue(seen.get("body").contains("name=\"front\""));
        assertTrue(seen.get("body").contains("name=\"back\""));
    }

    public static class NameBean extends BaseBean {
        String name;

        @Override
        public void parseJson(String jsonStr) {
            // optString yields an empty string when "name" is missing, so parsing never leaves
            // name null.
            name = getJsonObject(jsonStr).optString("name");
        }
    }

    /** Lets the AsyncTask run and its onPostExecute reach the main looper. */
    private static void waitFor(Object[] slot) throws InterruptedException {
        // Up to 500 rounds of a looper idle plus 10 ms, then fails with "no callback".
        for (int i = 0; i < 500 && slot[0] == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertNotNull("no callback", slot[0]);
    }

    private static void reply(com.sun.net.httpserver.HttpExchange ex, byte[] body) throws java.io.IOException {
        // Sends the exact body length as a fixed Content-Length.
        ex.sendResponseHeaders(200, body.length);
        OutputStream os = ex.getResponseBody();
        os.write(body);
        os.close();
    }

    private static byte[] readAll(InputStream in) throws java.io.IOException {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        byte[] buf = new byte[1024];
        int n;
        // Reads until the end of the stream and collects every chunk.
        while ((n = in.read(buf)) > 0) {
            bos.write(buf, 0, n);
        }
        return bos.toByteArray();
    }
}
