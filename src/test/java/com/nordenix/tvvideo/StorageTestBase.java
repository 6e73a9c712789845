/*
 * Gives each test a logged-in app over an empty Storage: logIn makes a fresh storage, calls
 * CoreManager.releaseAll, sets the login fields and permission, and requires the API to
 * initialise. Tests then write files with put, open screens with start and poll with waitFor.
 * waitFor advances Robolectric's main looper and also sleeps, so work on other threads can finish.
 * items, choose and shows read back lists, list dialogs and pictures, and jpeg makes test
 * pictures.
 */
package com.nordenix.tvvideo;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.widget.AdapterView;
import android.widget.ImageView;

import com.nordenix.tvvideo.core.CoreManager;
import com.nordenix.tvvideo.core.LoginModule;
import com.nordenix.tvvideo.core.manager.ModuleMgr;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.function.Function;

import javax.imageio.ImageIO;

import stubs.account.AccountRunner;
import stubs.storage.Storage;

/**
 * Logged in (as LoginModule keeps it) with an SDK session on a fresh storage stand-in that each
 * test fills.
 */
@RunWith(AccountRunner.class)
public abstract class StorageTestBase {
    protected Storage storage;

    @Before
    public void logIn() {
        storage = Storage.fresh();
        CoreManager.releaseAll();
        LoginModule login = ModuleMgr.getLoginModule();
        login.setDevId("dev-1");
        login.setAppuid("u-1");
        login.setClusterId("c-1");
        login.setSid("sid-1");
        LoginModule.userPermission = true;
        // Fails at setup if the API does not initialise, rather than later inside a screen.
        assertTrue(ModuleMgr.getYHApiMgr().initApi());
    }

    protected <T extends Activity> T start(Class<T> cls, Intent intent) {
        // With no intent, an explicit one for cls is made; setup runs create, start and resume, so
        // views can be read at once.
        return Robolectric.buildActivity(cls, intent == null ? new Intent(RuntimeEnvironment.getApplication(), cls) : intent).setup().get();
    }

    /** Runs the main looper until the condition holds (10 s at most). */
    protected static void waitFor(Callable<Boolean> condition) throws Exception {
        // The condition is checked before each round, so one that already holds costs only the
        // final idle; the assert fails on the 201st failed check.
        for (int i = 0; !condition.call(); i++) {
            assertTrue("timed out", i < 200);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(50);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The names of a list view's items. */
    protected static <T> List<String> items(AdapterView<?> list, Function<T, String> name) {
        List<String> items = new ArrayList<>();
        // A null adapter gives an empty list; the cast to T is unchecked, so a name function of
        // the wrong type fails with ClassCastException.
        for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
            items.add(name.apply((T) list.getAdapter().getItem(i)));
        }
        return items;
    }

    /** Picks an item of the list dialog that shows up (the player choice). */
    protected static void choose(int item) throws Exception {
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, item, 0);
    }

    /** Whether the view shows a picture of about that colour (at its centre). */
    protected static boolean shows(ImageView view, int rgb) {
        Drawable d = view.getDrawable();
        if (d == null || d.getIntrinsicWidth() <= 0 || d.getIntrinsicHeight() <= 0) {
            return false;
        }
        Bitmap b = Bitmap.createBitmap(d.getIntrinsicWidth(), d.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
        d.setBounds(0, 0, b.getWidth(), b.getHeight());
        d.draw(new Canvas(b));
        int c = b.getPixel(b.getWidth() / 2, b.getHeight() / 2);
        // Only the centre pixel counts, with each channel within 39 of rgb's: for 0x00ff00, a
        // pixel of red 30, green 220, blue 10 passes.
        return Math.abs(Color.red(c) - (rgb >> 16 & 0xff)) < 40 && Math.abs(Color.green(c) - (rgb >> 8 & 0xff)) < 40
                && Math.abs(Color.blue(c) - (rgb & 0xff)) < 40;
    }

    /** A JPEG of w x h in one colour. */
    protected static byte[] jpeg(int w, int h, int rgb) throws IOException {
        BufferedImage image = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < w; x++) {
            for (int y = 0; y < h; y++) {
                image.setRGB(x, y, rgb);
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // JPEG is lossy, so decoded pixels are only near rgb; shows allows for that.
        ImageIO.write(image, "jpg", out);
        return out.toByteArray();
    }

    protected File put(String path, byte[] data) throws IOException {
        // path is relative to the storage root, e.g. share/Family/trip.jpg; missing folders are
        // made and an existing file is overwritten.
        File f = new File(storage.root, path);
        f.getParentFile().mkdirs();
        Files.write(f.toPath(), data);
        return f;
    }
}
