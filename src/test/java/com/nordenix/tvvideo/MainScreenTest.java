/*
 * Checks the main screen, built directly without a login: its version label, that each tile starts
 * the right screen with the right type extra, that MENU opens the menu, and that two BACK presses
 * exit with status 0, which the runner records. Every key goes through press, which sends a down
 * and an up event and then drains the main looper.
 */
package com.nordenix.tvvideo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.Process;
import android.view.KeyEvent;
import android.widget.TextView;

import com.nordenix.tvvideo.module.file.FileListActivity;
import com.nordenix.tvvideo.module.file.ShareFileActivity;
import com.nordenix.tvvideo.module.movie.MovieCollectionListActivity;
import com.nordenix.tvvideo.module.movie.presenter.MovieListPresenter;
import com.nordenix.tvvideo.ui.MainActivity;
import com.nordenix.tvvideo.ui.MenuActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import stubs.StartApp;
import stubs.account.AccountRunner;

/** The main screen's version label, its five tiles, the MENU key and the double BACK exit. */
@RunWith(AccountRunner.class)
@Config(qualifiers = StartApp.TV)
public class MainScreenTest {

    @Test
    public void tilesMenuKeyAndDoubleBackExit() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals("电视版v1.0", ((TextView) main.findViewById(R.id.tv_version)).getText().toString());

        // The three arrays run in parallel: tile i must start screens[i] carrying types[i] as its
        // type extra, or no extra (null) for tiles that take none. Both movie tiles open the same
        // screen and differ only by type.
        int[] tiles = {R.id.ll_file, R.id.ll_share_file, R.id.ll_movie, R.id.ll_movie_share, R.id.ll_menu};
        Class<?>[] screens = {FileListActivity.class, ShareFileActivity.class, MovieCollectionListActivity.class,
                MovieCollectionListActivity.class, MenuActivity.class};
        Object[] types = {null, null, MovieListPresenter.Type.NORMAL, MovieListPresenter.Type.SHARE, null};
        for (int i = 0; i < tiles.length; i++) {
            assertTrue(main.findViewById(tiles[i]).performClick());
            // getNextStartedActivity consumes the intent it returns, so each loop turn sees only
            // the start caused by its own click.
            Intent started = shadowOf(main).getNextStartedActivity();
            assertEquals(screens[i].getName(), started.getComponent().getClassName());
            assertEquals(types[i], started.getSerializableExtra("type"));
        }

        press(main, KeyEvent.KEYCODE_MENU);
        assertEquals(MenuActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        // Robolectric's clock starts near 0, the app's "no BACK yet" time; the user waited a while.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        press(main, KeyEvent.KEYCODE_BACK);
        StartApp.waitFor(() -> "再按一次退出".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(main.isFinishing());
        assertNull(AccountRunner.exitStatus);
        // This second BACK follows the first with no clock advance in between, so it counts as the
        // double press: the screen finishes and the process is killed.
        press(main, KeyEvent.KEYCODE_BACK);
        assertTrue(main.isFinishing());
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
        assertEquals(Integer.valueOf(0), AccountRunner.exitStatus);
    }

    private static void press(MainActivity activity, int key) {
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, key));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, key));
        // Idling the main looper runs whatever the key handlers posted before the caller checks
        // the result.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
