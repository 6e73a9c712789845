/*
 * Drives login from the launcher to the main screen. A test reads the confirm link that the login
 * screen offers and requests it from the account server, as the phone would. It then checks that
 * the main screen opens and that the login module holds the confirmed user. api reads the SDK's
 * current API object, so a test can see that login replaced it.
 */
package com.nordenix.tvvideo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.ImageView;

import com.nordenix.library.sdk.IYHAPI;
import com.nordenix.request.sdk.NotInitYHApiException;
import com.nordenix.request.sdk.Sdk;
import com.nordenix.tvvideo.common.CommonAlertDialog;
import com.nordenix.tvvideo.core.LoginModule;
import com.nordenix.tvvideo.core.manager.ModuleMgr;
import com.nordenix.tvvideo.ui.LoginActivity;
import com.nordenix.tvvideo.ui.MainActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import stubs.StartApp;
import stubs.account.AccountServer;

/** Login from the launcher through the account stand-in, as the phone confirms it. */
public class LoginTest extends FreshInstallTestBase {

    @Test
    public void qrLoginOpensMainAndIsRemembered() throws Exception {
        // Taken before login, because the last check of this block expects login to install a
        // different API object.
        IYHAPI before = api();
        Activity login = StartApp.launch();
        String link = StartApp.confirmLink(login);
        assertTrue(link, link.startsWith(AccountServer.start().host() + "auth/Confirm?id="));
        // Requesting the link plays the phone's confirmation, and the waiting login screen then
        // moves on to main.
        StartApp.get(link);
        StartApp.next(MainActivity.class);
        assertTrue(login.isFinishing());
        LoginModule m = ModuleMgr.getLoginModule();
        assertEquals("10001", m.getAppuid());
        assertEquals("Alice", m.getUserInfo().getNickname());
        assertNotSame(before, api());

        m.init(); // a restart reads the stored login
        Activity again = StartApp.launch();
        StartApp.next(MainActivity.class);
        // With a stored login, the second launch reaches main directly, and the QR view of that
        // screen is left with no image.
        assertNull(((ImageView) again.findViewById(R.id.iv_qr)).getDrawable());
    }

    @Test
    public void vrFlavorLogsInBySafeCode() throws Exception {
        System.setProperty("nordenix.flavor", "vr");
        Activity login = StartApp.launch();
        // The VR flavor hides the QR block and offers a link ending in a six-digit code, which the
        // pattern below checks.
        assertEquals(View.GONE, login.findViewById(R.id.ll_QR_code_back).getVisibility());
        String link = StartApp.confirmLink(login);
        assertTrue(link, link.matches(".*num=\\d{6}"));
        // The account parameter picks which user confirms: here a second user, whose uid differs
        // from the first test's.
        StartApp.get(link + "&account=bob");
        StartApp.next(MainActivity.class);
        assertEquals("10002", ModuleMgr.getLoginModule().getAppuid());
    }

    @Test
    public void endedStoredSessionAsksToLogInAgain() throws Exception {
        LoginModule m = ModuleMgr.getLoginModule();
        m.setAppuid("10001");
        m.setSid("ended"); // a stored login whose session the service no longer knows (2007)
        m.init();
        StartApp.launch();
        // Found by its text: an update offer left from an earlier test may show too.
        Dialog[] dialog = new Dialog[1];
        // Polls until a shown dialog carrying the notice text is a CommonAlertDialog; the
        // one-element array lets the lambda keep its match between polls.
        StartApp.waitFor(() -> {
            for (Dialog d : ShadowDialog.getShownDialogs()) {
                dialog[0] = d.isShowing() && StartApp.texts(d.getWindow().getDecorView()).contains("登录已过期") ? d : dialog[0];
            }
            return dialog[0] instanceof CommonAlertDialog;
        });
        StartApp.click(dialog[0], "确定");
        Activity login = StartApp.next(LoginActivity.class);
        assertTrue(StartApp.confirmLink(login).startsWith(AccountServer.start().host() + "auth/Confirm?id="));
        // The logout's own 2007 reply, after the session ended, does not show the notice again.
        for (int i = 0; i < 20; i++) {
            // Each of the 20 rounds calls waitFor with an always-true condition and sleeps 100 ms,
            // about two seconds in all, and checks every shown dialog each time.
            StartApp.waitFor(() -> true);
            Thread.sleep(100);
            for (Dialog d : ShadowDialog.getShownDialogs()) {
                assertFalse(d.isShowing() && StartApp.texts(d.getWindow().getDecorView()).contains("登录已过期"));
            }
        }
    }

    /**
     * Returns null instead of throwing when the SDK has no API yet, so it can be called before any
     * login.
     */
    private static IYHAPI api() {
        try {
            return Sdk.getApi();
        } catch (NotInitYHApiException e) {
            return null;
        }
    }
}
