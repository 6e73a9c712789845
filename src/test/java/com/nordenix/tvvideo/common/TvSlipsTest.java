/*
 * Checks two results on a bare TestActivity, without storage. The player chooser built by
 * UIShowCommon.choosePlayer must start the player that is picked. WpsUtil.getOpenIntent must carry
 * the CacheFileInvisible value stored through SettingPreference.
 */
package com.nordenix.tvvideo.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v7.app.AlertDialog;
import android.widget.ListView;

import com.nordenix.TestActivity;
import com.nordenix.tvvideo.common.wps.SettingPreference;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPackageManager;

import stubs.account.AccountRunner;

/**
 * Plain slips of the TV app that gave wrong results: the player chooser and the WPS open intent.
 */
@RunWith(AccountRunner.class)
public class TvSlipsTest {

    @Test
    public void playerChooserStartsTheChosenOtherPlayer() throws Exception {
        TestActivity activity = Robolectric.setupActivity(TestActivity.class);
        ShadowPackageManager packages = shadowOf(activity.getPackageManager());
        IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
        filter.addDataScheme("http");
        filter.addDataType("video/*");
        // Two activities, the app's own player and one of another package, both declared to view
        // http video, so the chooser has two entries to list.
        for (ComponentName player : new ComponentName[]{
                new ComponentName(activity.getPackageName(), "com.nordenix.video.GiraffeTVPlayerActivity"),
                new ComponentName("org.example.player", "org.example.player.Play")}) {
            packages.addActivityIfNotPresent(player);
            packages.addIntentFilterForActivity(player, filter);
        }
        UIShowCommon.choosePlayer(activity, "clip.mp4", "http://127.0.0.1/clip.mp4");

        ListView items = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        assertEquals(2, items.getAdapter().getCount());
        // Position 1 is the second entry, and the test expects it to be the other package's
        // player, so this also pins the list's order.
        items.performItemClick(null, 1, 1);
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals("org.example.player", started.getComponent().getPackageName());
    }

    @Test
    public void wpsGetsTheStoredCacheFileInvisibleValue() {
        TestActivity activity = Robolectric.setupActivity(TestActivity.class);
        new SettingPreference(activity).setSettingParam("CacheFileInvisible", true);
        // The extra's default here is false, so the assert passes only if the intent holds true
        // taken from the stored setting.
        assertTrue(WpsUtil.getOpenIntent(activity, "/sdcard/a.doc", false).getBooleanExtra("CacheFileInvisible", false));
    }
}
