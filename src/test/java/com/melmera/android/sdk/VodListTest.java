/*
 * A Robolectric test run under AccountRunner that opens VodListActivity and waits for its grid to
 * fill from the stub account server. It checks the film count and the URL of the second film. It
 * then clicks that film and waits for the ZLog debug line showing the URL before and after
 * conversion.
 */
package com.melmera.android.sdk;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.util.Log;
import android.view.View;
import android.widget.GridView;

import com.nordenix.tvvideo.R;
import com.nordenix.tvvideo.bean.movie.VodBean;
import com.nordenix.tvvideo.ui.VodListActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.net.URLEncoder;

import stubs.account.AccountRunner;
import stubs.account.AccountServer;

/** The VOD list shows the films of user/FilmOnDemand and a chosen film's URL is converted. */
@RunWith(AccountRunner.class)
public class VodListTest {

    @Test
    public void listsFilmsAndConvertsChosenUrl() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VodListActivity.class);
        VodListActivity activity = Robolectric.buildActivity(VodListActivity.class, intent).setup().get();
        GridView grid = activity.findViewById(R.id.gv_vod);
        // Polls up to 200 times at 50 ms, 10 s in all, idling the main looper each round so
        // results posted to it reach the adapter.
        for (int i = 0; i < 200 && grid.getAdapter().getCount() == 0; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(3, grid.getAdapter().getCount());
        assertEquals(View.VISIBLE, grid.getVisibility());
        VodBean film = (VodBean) grid.getAdapter().getItem(1);
        assertEquals(AccountServer.start().host() + "vod/harbour_days.m3u8", film.getUrl());

        grid.performItemClick(null, 1, 1);
        // The converted URL carries the original URL-encoded as a query value, plus the user, at a
        // local address on port 32717.
        String want = "VodList ->pre:" + film.getUrl() + "\nnew:http://127.0.0.1:32717/vod?url="
                + URLEncoder.encode(film.getUrl(), "UTF-8") + "&user=yunhui";
        for (int i = 0; i < 200 && !logged(want); i++) {
            Thread.sleep(50);
        }
        assertEquals(true, logged(want));
    }

    /**
     * True when a ZLog entry at DEBUG level matches msg exactly.
     */
    private static boolean logged(String msg) {
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("ZLog")) {
            if (item.type == Log.DEBUG && msg.equals(item.msg)) {
                return true;
            }
        }
        return false;
    }
}
