/*
 * Checks image loading under Robolectric: which loader Glide's registry picks for a fid URL with
 * and without the extra true flag, that ImageLoader.loadFromLocal shows a file and can start a
 * second load from its own onError, and that YHImageLoader fetches over HTTP into its disk cache
 * and scales a large local image. Every asynchronous result is awaited through waitFor, which
 * alternates idling the shadow main looper with short sleeps. The PNG bytes used as both local
 * file and HTTP body come from one framework mipmap resource read by pngBytes.
 */
package com.nordenix.image;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.model.ModelLoader;
import com.nordenix.FwTestApp;
import com.nordenix.framework.R;
import com.nordenix.image.glide.NetworkDisablingLoader;
import com.nordenix.image.glide.YhHttpUrlLoader;
import com.nordenix.image.yhloader.YHImageLoader;
import com.nordenix.image.yhloader.YHImageLoaderUtils;
import com.nordenix.library.sdk.request.ThumbnailType;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.List;
import java.util.concurrent.Callable;

/** Image loading: the generated Glide module's loaders, ImageLoader and yhloader. */
@RunWith(RobolectricTestRunner.class)
@Config(application = FwTestApp.class)
public class FwImageTest {

    @Test
    public void glideModuleRoutesFidsAndImageLoaderShowsFiles() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // The same fid and thumbnail type are asked for twice; only the extra true argument
        // differs, and it alone decides which loader the registry returns.
        List<ModelLoader<YHGlideUrl, ?>> cacheOnly = Glide.get(context).getRegistry()
                .getModelLoaders(YHGlideUrl.createYHGlideUrlFid("f1", null, ThumbnailType.THUMBNAIL_200, true));
        List<ModelLoader<YHGlideUrl, ?>> network = Glide.get(context).getRegistry()
                .getModelLoaders(YHGlideUrl.createYHGlideUrlFid("f1", null, ThumbnailType.THUMBNAIL_200));
        assertEquals(1, cacheOnly.size());
        assertTrue(cacheOnly.get(0) instanceof NetworkDisablingLoader);
        assertEquals(1, network.size());
        assertTrue(network.get(0) instanceof YhHttpUrlLoader);

        File png = File.createTempFile("img", ".png");
        Files.write(png.toPath(), pngBytes(context));
        final ImageView imageView = new ImageView(context);
        // Glide sizes its target from the layout params when the view has never been laid out, so
        // 48 x 48 gives the load a concrete size.
        imageView.setLayoutParams(new ViewGroup.LayoutParams(48, 48));
        final Drawable[] loaded = new Drawable[1];
        // The last argument is null in every call here.
        ImageLoader.loadFromLocal(imageView, png.getPath(), -1, true, true, new ImageLoader.LoadRequestListener() {
            @Override
            public void onSuccess(Drawable drawable) {
                loaded[0] = drawable;
            }

            @Override
            public void onError(Exception e) {
                // Any failure on the existing file ends the test at once instead of letting
                // waitFor run out.
                throw new AssertionError(e);
            }
        }, null);
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return loaded[0] != null;
            }
        });
        assertNotNull(imageView.getDrawable());

        // A failed load may start its fallback load from onError, as FileImageLoader does.
        final ImageView fallback = new ImageView(context);
        fallback.setLayoutParams(new ViewGroup.LayoutParams(48, 48));
        ImageLoader.loadFromLocal(fallback, "/no/such.png", -1, true, true, new ImageLoader.LoadRequestListener() {
            @Override
            public void onSuccess(Drawable drawable) {
            }

            @Override
            public void onError(Exception e) {
                // The second load is started from inside the failure callback, with no listener,
                // and must still put a drawable on the same view.
                ImageLoader.loadFromLocal(fallback, png.getPath(), -1, true, true, null, null);
            }
        }, null);
        waitFor(() -> fallback.getDrawable() != null);
    }

    @Test
    public void yhLoaderFetchesAndCachesOnDisk() throws Exception {
        final byte[] png = pngBytes(RuntimeEnvironment.getApplication());
        // Port 0 lets the system choose a free port, which is then read back for the URL.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/a.png", exchange -> {
            // The length is sent up front, so the client gets a fixed-length body of exactly the
            // PNG's bytes.
            exchange.sendResponseHeaders(200, png.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(png);
            }
        });
        server.start();
        try {
            final String url = "http://127.0.0.1:" + server.getAddress().getPort() + "/a.png";
            final ImageView imageView = new ImageView(RuntimeEnvironment.getApplication());
            YHImageLoader.loadHttpUrl(imageView, url);
            waitFor(new Callable<Boolean>() {
                @Override
                public Boolean call() {
                    // All four must hold together: a disk cache entry for the URL, the URL set as
                    // the view's tag, and a drawable 48 pixels wide.
                    return YHImageLoaderUtils.getDiskCache(url) != null && url.equals(imageView.getTag())
                            && imageView.getDrawable() != null && imageView.getDrawable().getIntrinsicWidth() == 48;
                }
            });
        } finally {
            // In finally, so the server is stopped even when waitFor fails; 0 means it does not
            // wait for open exchanges.
            server.stop(0);
        }
    }

    /** A local image the MediaStore doesn't hold shows scaled down to MINI_KIND (512 x 384). */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // the platform's ThumbnailUtils decodes with ImageDecoder
    public void yhLoaderShowsLocalImage() throws Exception {
        File local = File.createTempFile("local", ".png");
        try (OutputStream out = new FileOutputStream(local)) {
            // 1024 x 768 is exactly twice 512 x 384, so a scaled result shows as width 512.
            Bitmap.createBitmap(1024, 768, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        final ImageView localView = new ImageView(RuntimeEnvironment.getApplication());
        YHImageLoader.loadLocal(localView, local.getPath());
        waitFor(() -> localView.getDrawable() != null && localView.getDrawable().getIntrinsicWidth() == 512);
    }

    private static byte[] pngBytes(Context context) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (InputStream in = context.getResources().openRawResource(R.mipmap.ic_arrow_back_white_48dp)) {
            // Copies one byte at a time until read returns -1, so the whole resource ends up in
            // the array.
            for (int b; (b = in.read()) != -1; ) {
                out.write(b);
            }
        }
        return out.toByteArray();
    }

    private static void waitFor(Callable<Boolean> condition) throws Exception {
        // At most 200 rounds of 25 ms, about five seconds, stopping early as soon as the condition
        // holds.
        for (int i = 0; i < 200 && !condition.call(); i++) {
            // Idling runs the tasks posted to the main thread, where load results are delivered;
            // without it the condition could never change.
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(25);
        }
        // Checked once more, so a timeout fails the test here rather than passing silently.
        assertTrue(condition.call());
    }
}
