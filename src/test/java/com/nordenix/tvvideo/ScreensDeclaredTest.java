/*
 * Checks that each listed activity resolves through the package manager by its explicit class
 * name, which happens only when the manifest declares it.
 */
package com.nordenix.tvvideo;

import static org.junit.Assert.assertNotNull;

import android.content.Intent;
import android.content.pm.PackageManager;

import com.nordenix.tvvideo.module.file.FileListActivity;
import com.nordenix.tvvideo.module.file.FilePhotoDisplayActivity;
import com.nordenix.tvvideo.module.file.ShareFileActivity;
import com.nordenix.tvvideo.module.movie.MovieCollectionListActivity;
import com.nordenix.tvvideo.module.movie.UncoveredMovieActivity;
import com.nordenix.tvvideo.module.share.ShareMovieCollectionListActivity;
import com.nordenix.tvvideo.ui.LoginActivity;
import com.nordenix.tvvideo.ui.MainActivity;
import com.nordenix.tvvideo.ui.MenuActivity;
import com.nordenix.tvvideo.ui.MovieDetailActivity;
import com.nordenix.tvvideo.ui.MovieSourceActivity;
import com.nordenix.tvvideo.ui.VodListActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

import stubs.account.AccountRunner;

/**
 * Every screen of the app is declared in the manifest (a device starts no other; the
 * screens' own tests create them without the manifest's leave).
 */
@RunWith(AccountRunner.class)
public class ScreensDeclaredTest {

    @Test
    public void everyScreenIsDeclared() {
        PackageManager pm = RuntimeEnvironment.getApplication().getPackageManager();
        // This list is kept in step with the app's screens by hand; a screen left out here is not
        // checked.
        Class<?>[] screens = {LoginActivity.class, MainActivity.class, MenuActivity.class, MovieDetailActivity.class,
                MovieSourceActivity.class, VodListActivity.class, FileListActivity.class, ShareFileActivity.class,
                FilePhotoDisplayActivity.class, MovieCollectionListActivity.class, UncoveredMovieActivity.class,
                ShareMovieCollectionListActivity.class};
        for (Class<?> screen : screens) {
            // An explicit intent naming the app's package and class, so resolving it does not
            // depend on any intent filter.
            Intent intent = new Intent().setClassName(RuntimeEnvironment.getApplication(), screen.getName());
            // The simple name is the failure message, so a failing run names the screen that is
            // not declared.
            assertNotNull(screen.getSimpleName(), pm.resolveActivity(intent, 0));
        }
    }
}
