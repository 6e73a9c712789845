package stubs;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.NotFoundException;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.nordenix.tvvideo.Global;
import com.nordenix.tvvideo.R;
import com.nordenix.tvvideo.ui.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import stubs.account.AccountRunner;
import stubs.account.AccountServer;

/**
 * The start (README), not a test: with the stand-ins running (the account service through
 * AccountRunner, the storage SDK through the shadows of robolectric.properties) it runs the app
 * from its manifest under Robolectric: the Application, then the launcher activity. It prints what
 * the screen shows and saves it to target/start.png, then confirms the login as the phone would
 * (the link read from the QR on the screen, or the safe code in the VR flavor) and shows the main
 * screen the same way (target/start-main.png). The app tests use its helpers.
 * <pre>mvn -B -q test -Dtest=StartApp -Dsurefire.failIfNoSpecifiedTests=false [-Dnordenix.flavor=vr]</pre>
 */
@RunWith(AccountRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = StartApp.TV)
public class StartApp {
    /** A TV screen: 1920 x 1080 px. */
    public static final String TV = "w960dp-h540dp-land-television-xhdpi";

    @Test
    public void start() throws Exception {
        Activity login = launch();
        String link = confirmLink(login);
        show(login, "target/start.png");
        System.out.println("phone opens " + link + ": " + new String(get(link), StandardCharsets.UTF_8));
        show(next(MainActivity.class), "target/start-main.png");
    }

    /** The launcher activity of the manifest, created, started and resumed. */
    public static Activity launch() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        ResolveInfo launcher = app.getPackageManager().resolveActivity(intent, 0);
        intent.setClassName(app, launcher.activityInfo.name);
        return Robolectric.buildActivity(Class.forName(launcher.activityInfo.name).asSubclass(Activity.class), intent).setup().get();
    }

    /**
     * The confirm link the login screen offers: read from the QR code on the screen, or made of
     * the safe code shown in the VR flavor. Waits for it to show.
     */
    public static String confirmLink(Activity login) throws Exception {
        final String[] link = new String[1];
        waitFor(() -> {
            if (Global.isVrFlavor()) {
                String code = ((TextView) login.findViewById(R.id.tv_login_code)).getText().toString().replace(" ", "");
                link[0] = code.isEmpty() ? null : AccountServer.start().host() + "auth/Confirm?num=" + code;
            } else {
                link[0] = qr(screen(login));
            }
            return link[0] != null;
        });
        return link[0];
    }

    /** The next activity the app started, which must be of that class, created and resumed. */
    public static <T extends Activity> T next(Class<T> cls) throws Exception {
        final Intent[] started = new Intent[1];
        waitFor(() -> (started[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        if (!cls.getName().equals(started[0].getComponent().getClassName())) {
            throw new AssertionError("started " + started[0] + ", not " + cls.getName());
        }
        return Robolectric.buildActivity(cls, started[0]).setup().get();
    }

    /** Runs the main looper until the condition holds (20 s at most). */
    public static void waitFor(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 200; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        throw new AssertionError("timed out");
    }

    /** Prints the texts shown on the activity and its dialogs, and saves a PNG of the activity. */
    public static void show(Activity activity, String png) throws IOException {
        shadowOf(Looper.getMainLooper()).idle();
        System.out.println("== " + activity.getClass().getSimpleName() + ": " + texts(activity.getWindow().getDecorView()));
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d.isShowing() && ((ContextWrapper) d.getContext()).getBaseContext() == activity) {
                System.out.println("== dialog: " + texts(d.getWindow().getDecorView()));
            }
        }
        File file = new File(png);
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            screen(activity).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("== saved " + file.getAbsolutePath());
    }

    /** The texts of the visible text views in a view tree. */
    public static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        if (view instanceof TextView && view.isShown() && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            texts.addAll(texts(((ViewGroup) view).getChildAt(i)));
        }
        return texts;
    }

    /** Clicks the button of that text in a dialog's button row. */
    public static void click(Dialog dialog, String text) {
        ViewGroup row = (ViewGroup) dialog.findViewById(R.id.button_content);
        for (int i = 0; i < row.getChildCount(); i++) {
            View b = row.getChildAt(i);
            if (b instanceof TextView && text.contentEquals(((TextView) b).getText())) {
                b.performClick();
            }
        }
    }

    /** The activity's window drawn into a bitmap. */
    public static Bitmap screen(Activity activity) {
        View decor = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, decor.getWidth()), Math.max(1, decor.getHeight()), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        return bitmap;
    }

    /** The text of the QR code in the picture, or null if it shows none. */
    public static String qr(Bitmap picture) throws Exception {
        int[] pixels = new int[picture.getWidth() * picture.getHeight()];
        picture.getPixels(pixels, 0, picture.getWidth(), 0, 0, picture.getWidth(), picture.getHeight());
        try {
            return new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
                    new RGBLuminanceSource(picture.getWidth(), picture.getHeight(), pixels)))).getText();
        } catch (NotFoundException | com.google.zxing.FormatException | com.google.zxing.ChecksumException e) {
            return null;
        }
    }

    /** An HTTP GET, as the phone (or the installer) would make it. */
    public static byte[] get(String url) throws IOException {
        try (InputStream in = new URL(url).openStream()) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[8192];
            for (int n; (n = in.read(buf)) > 0; ) {
                out.write(buf, 0, n);
            }
            return out.toByteArray();
        }
    }
}
