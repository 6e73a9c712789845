/*
 * Checks that changes pushed by storage reach the screens already open. A new file shows in the
 * folder being viewed, and a new film shows in the film grid. A device release raised on the
 * account server brings up a notice. Files written by put exist before a screen starts;
 * storage.addFile is the change under test.
 */
package com.nordenix.tvvideo;

import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.widget.GridView;

import com.nordenix.tvvideo.bean.file.FileBean;
import com.nordenix.tvvideo.core.manager.ModuleMgr;
import com.nordenix.tvvideo.module.file.FileListActivity;
import com.nordenix.tvvideo.module.movie.MovieCollectionListActivity;
import com.nordenix.tvvideo.module.movie.presenter.MovieListPresenter;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import stubs.StartApp;
import stubs.account.AccountServer;

/** Storage pushes: a file change refreshes the open folder, a film change the film list, a device release asks to log in again. */
public class PushTest extends StorageTestBase {

    @Test
    public void fileChangeRefreshesOpenFolder() throws Exception {
        // A folder no other screen has open: the file screens of earlier tests stay open and
        // resync the root themselves.
        put("my/Inbox/a.txt", new byte[1]);
        FileListActivity activity = start(FileListActivity.class, null);
        GridView grid = activity.findViewById(R.id.gv_file);
        waitFor(() -> grid.getAdapter().getCount() == 2);
        // Clicking the Inbox cell opens that folder in the same screen, so the same grid is then
        // polled for its contents.
        grid.performItemClick(grid.getChildAt(0), items(grid, FileBean::getName).indexOf("Inbox"), 0);
        waitFor(() -> items(grid, FileBean::getName).contains("a.txt"));
        storage.addFile("my/Inbox/new.txt", new byte[3]);
        waitFor(() -> items(grid, FileBean::getName).contains("new.txt"));
    }

    @Test
    public void filmChangeAddsFilm() throws Exception {
        put("my/Hero.mp4", new byte[1]);
        put("my/Hero.jpg", jpeg(60, 90, 0x00ff00));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MovieCollectionListActivity.class);
        MovieCollectionListActivity activity = start(MovieCollectionListActivity.class, intent.putExtra("type", MovieListPresenter.Type.NORMAL));
        GridView grid = activity.findViewById(R.id.gv_movie);
        // Two cells: the uncovered cell and Hero.
        waitFor(() -> grid.getAdapter().getCount() == 2);
        // The cover goes in first, so the film arrives already covered and adds a grid cell once
        // its video is pushed.
        put("my/Next.jpg", jpeg(60, 90, 0x00ff00));
        storage.addFile("my/Next.mp4", new byte[1]);
        waitFor(() -> grid.getAdapter().getCount() == 3);
    }

    @Test
    public void deviceReleaseAsksToLogInAgain() throws Exception {
        start(FileListActivity.class, null);
        // Releasing this device's id on the account server is the event the app must answer with
        // its notice.
        StartApp.get(AccountServer.start().host() + "auth/ReleaseDev?devid=" + ModuleMgr.getLoginModule().getDevId());
        waitFor(() -> ShadowDialog.getLatestDialog() != null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(StartApp.texts(dialog.getWindow().getDecorView()).contains("该设备已被解除授权"));
    }
}
