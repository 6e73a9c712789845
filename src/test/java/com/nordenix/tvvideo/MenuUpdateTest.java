/*
 * Covers logout from the menu and the update check. host is the account server's base URL, read
 * once for each test instance. userInfoCode asks that server directly whether a session id is
 * still valid, so a test can see the server side of a logout. checkFromMenu opens the update offer
 * from a fresh menu screen, and buttons reads the offer's button labels.
 */
package com.nordenix.tvvideo;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.view.KeyEvent;

import androidx.test.platform.app.InstrumentationRegistry;

import com.nordenix.tvvideo.common.CommonAlertDialog;
import com.nordenix.tvvideo.config.ErrorCode;
import com.nordenix.tvvideo.core.manager.ModuleMgr;
import com.nordenix.tvvideo.ui.LoginActivity;
import com.nordenix.tvvideo.ui.MainActivity;
import com.nordenix.tvvideo.ui.MenuActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;
import java.util.Scanner;

import stubs.StartApp;
import stubs.account.AccountServer;

/** Menu (logout) and update: through the app's menu and update check, against the account stand-in. */
public class MenuUpdateTest extends FreshInstallTestBase {
    private final String host = AccountServer.start().host();

    @Test
    public void logoutEndsSessionAndReturnsToLogin() throws Exception {
        Activity login = StartApp.launch();
        StartApp.get(StartApp.confirmLink(login));
        MainActivity main = StartApp.next(MainActivity.class);
        String sid = ModuleMgr.getLoginModule().getSid();
        // Code 0 shows that the server still knows the session before logout.
        assertEquals(0, userInfoCode(sid));

        // Only an ACTION_UP of MENU is sent, and the next line shows that this opens the menu.
        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_MENU));
        MenuActivity menu = StartApp.next(MenuActivity.class);
        menu.findViewById(R.id.ll_logout).performClick();
        Intent back = shadowOf(menu).getNextStartedActivity();
        // The menu's logout intent is handed to the open main screen by hand, as its new intent;
        // that is what makes main start login and finish.
        InstrumentationRegistry.getInstrumentation().callActivityOnNewIntent(main, back);
        assertEquals(LoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        assertTrue(main.isFinishing());
        assertFalse(ModuleMgr.getLoginModule().isLogin());
        // Polled rather than asserted once, because the session may end only after the screens
        // have already moved on.
        StartApp.waitFor(() -> userInfoCode(sid) == ErrorCode.ERR_INVALID_USER);
    }

    @Test
    public void newerVersionIsDownloadedAndHandedToInstaller() throws Exception {
        Dialog offer = checkFromMenu();
        assertEquals(Arrays.asList("取消", "升级"), buttons(offer));
        assertTrue(StartApp.texts(offer.getWindow().getDecorView()).get(0).startsWith("新版本1.1，软件大小"));
        StartApp.click(offer, "升级");
        Intent[] install = new Intent[1];
        // The assignment inside the condition keeps the started intent once one appears; until the
        // download is done there is none, so it is polled.
        StartApp.waitFor(() -> (install[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        assertEquals(Intent.ACTION_VIEW, install[0].getAction());
        assertEquals("application/vnd.android.package-archive", install[0].getType());
        // The file given to the installer must match, byte for byte, the APK that the server
        // serves.
        assertArrayEquals(StartApp.get(host + "app/apk/tvvideo-1.1.apk"), Files.readAllBytes(new File(install[0].getData().getPath()).toPath()));
    }

    @Test
    public void noNewerVersionSaysSo() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // With the installed versionCode raised to 2, the check finds nothing newer and answers
        // with a toast.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).versionCode = 2;
        MenuActivity menu = Robolectric.buildActivity(MenuActivity.class).setup().get();
        menu.findViewById(R.id.ll_update).performClick();
        StartApp.waitFor(() -> "已是最新版本".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void forcedUpdateCannotBeDismissed() throws Exception {
        // In the VR flavor the main screen checks for updates by itself on start, and its offer is
        // forced: a single button, and not cancelable.
        System.setProperty("nordenix.flavor", "vr");
        Robolectric.buildActivity(MainActivity.class).setup();
        StartApp.waitFor(() -> ShadowDialog.getLatestDialog() instanceof CommonAlertDialog);
        Dialog offer = ShadowDialog.getLatestDialog();
        assertEquals(Arrays.asList("升级"), buttons(offer));
        assertFalse(shadowOf(offer).isCancelable());
    }

    private Dialog checkFromMenu() throws Exception {
        MenuActivity menu = Robolectric.buildActivity(MenuActivity.class).setup().get();
        menu.findViewById(R.id.ll_update).performClick();
        StartApp.waitFor(() -> ShadowDialog.getLatestDialog() instanceof CommonAlertDialog);
        return ShadowDialog.getLatestDialog();
    }

    private static List<String> buttons(Dialog dialog) {
        return StartApp.texts(dialog.findViewById(R.id.button_content));
    }

    /** The code the stand-in answers s/user/Info with for that session. */
    private int userInfoCode(String sid) throws Exception {
        // The sid travels as a cookie and the body is an empty JSON object; the whole reply is
        // read at once with the \A delimiter, and only its code field is returned.
        HttpURLConnection c = (HttpURLConnection) new URL(host + "s/user/Info").openConnection();
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        c.setRequestProperty("cookie", "sid=" + sid + ";");
        c.getOutputStream().write("{}".getBytes("UTF-8"));
        try (Scanner in = new Scanner(c.getInputStream(), "UTF-8")) {
            return new JSONObject(in.useDelimiter("\\A").next()).getInt("code");
        }
    }
}
