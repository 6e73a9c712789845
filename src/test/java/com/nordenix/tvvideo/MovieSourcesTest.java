/*
 * Uses StorageTestBase's put, start, waitFor and choose. The first test makes 51 download tasks,
 * each with a video and a text file. The list shows a first page of 50, loads the next page when
 * its last row is selected, and plays the clicked video through the first player, whose url
 * StartApp resolves to the file bytes. The second test releases the Sdk so the first page fails
 * and the empty view appears.
 */
package com.nordenix.tvvideo;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;

import com.nordenix.request.sdk.Sdk;
import com.nordenix.tvvideo.bean.DownloadFileBean;
import com.nordenix.tvvideo.ui.MovieSourceActivity;

import org.junit.Test;

import stubs.StartApp;

/** Movie sources: the video files of the storage's download tasks, 50 tasks a page, played. */
public class MovieSourcesTest extends StorageTestBase {

    @Test
    public void pagesTaskVideosAndPlaysOne() throws Exception {
        // 51 tasks is one more than a page, so the second page brings exactly one.
        for (int i = 0; i < 51; i++) {
            put(String.format("Downloads/task%02d/ep%02d.mp4", i, i), ("episode " + i).getBytes());
            // The text files are not videos, so they never appear in the list.
            put(String.format("Downloads/task%02d/readme.txt", i), new byte[1]);
        }
        MovieSourceActivity activity = start(MovieSourceActivity.class, null);
        ListView list = activity.findViewById(R.id.lv_movie_source);
        waitFor(() -> list.getAdapter().getCount() == 50);
        assertEquals("ep00.mp4", ((DownloadFileBean) list.getAdapter().getItem(0)).getName());

        // Selecting the last loaded row, index 49, triggers loading the next page.
        list.setSelection(49);
        waitFor(() -> list.getAdapter().getCount() == 51);
        assertEquals("ep50.mp4", ((DownloadFileBean) list.getAdapter().getItem(50)).getName());

        // Position 50 is ep50.mp4. choose(0) then picks the first offered player.
        list.performItemClick(null, 50, 0);
        choose(0);
        Intent player = shadowOf(activity).getNextStartedActivity();
        assertArrayEquals("episode 50".getBytes(), StartApp.get(player.getStringExtra("url")));
    }

    @Test
    public void failedFirstPageLeavesTheLoadingView() throws Exception {
        put("Downloads/task/ep.mp4", new byte[1]);
        // With the Sdk released, loading the first page fails.
        Sdk.getInstance().release();
        MovieSourceActivity activity = start(MovieSourceActivity.class, null);
        waitFor(() -> activity.findViewById(R.id.ll_empty).isShown());
    }
}
