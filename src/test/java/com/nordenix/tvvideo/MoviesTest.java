/*
 * Checks the movie screens built on StorageTestBase. A NORMAL list shows covered films, meaning a
 * video with a .jpg of the same base name, after cell 0, which counts the uncovered films and
 * opens UncoveredMovieActivity. A SHARE list shows only covered shared films, while
 * ShareMovieCollectionListActivity lists every shared video. The tests add, cover and delete files
 * while the lists are shown and wait for the grids to follow. The detail screen plays a film's
 * file through the first player.
 */
package com.nordenix.tvvideo;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.nordenix.tvvideo.bean.MovieBean;
import com.nordenix.tvvideo.module.movie.MovieCollectionListActivity;
import com.nordenix.tvvideo.module.movie.UncoveredMovieActivity;
import com.nordenix.tvvideo.module.movie.presenter.MovieListPresenter;
import com.nordenix.tvvideo.module.share.ShareMovieCollectionListActivity;
import com.nordenix.tvvideo.ui.MovieDetailActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.Arrays;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import stubs.StartApp;

/** Movies and movie detail: the user's, shared and uncovered films; a film's file played. */
public class MoviesTest extends StorageTestBase {

    @Test
    public void listsUserSharedAndUncoveredFilms() throws Exception {
        // Hero has a cover, Plain has none, so Plain is counted in cell 0.
        put("my/Films/Hero.mp4", new byte[8]);
        put("my/Films/Hero.jpg", jpeg(60, 90, 0x00ff00));
        put("my/Films/Plain.mkv", new byte[8]);
        put("share/Shared.mp4", new byte[8]);
        put("share/Shared.jpg", jpeg(60, 90, 0x00ff00));

        MovieCollectionListActivity mine = start(MovieCollectionListActivity.class, type(MovieListPresenter.Type.NORMAL));
        GridView grid = mine.findViewById(R.id.gv_movie);
        waitFor(() -> covered(grid).contains("Hero"));
        MovieCollectionListActivity shared = start(MovieCollectionListActivity.class, type(MovieListPresenter.Type.SHARE));
        GridView sharedGrid = shared.findViewById(R.id.gv_movie);
        waitFor(() -> items(sharedGrid, MovieBean::getName).contains("Shared"));
        // Each list keeps to its own films, also after the storage pushes a new film of the other.
        put("share/Clip.mp4", new byte[8]);
        put("share/Late.jpg", jpeg(60, 90, 0x00ff00));
        storage.addFile("share/Late.mp4", new byte[8]);
        waitFor(() -> items(sharedGrid, MovieBean::getName).contains("Late"));
        // The NORMAL grid still holds only Hero, so the shared films did not leak into it.
        assertEquals(Collections.singletonList("Hero"), covered(grid));
        // Cell 0 counts one uncovered film, Plain.
        assertEquals("1部", ((TextView) grid.getAdapter().getView(0, null, grid).findViewById(R.id.tv_name)).getText().toString());
        // Clip has no cover, so the SHARE list shows only Late and Shared.
        assertEquals(Arrays.asList("Late", "Shared"), sorted(items(sharedGrid, MovieBean::getName)));

        // The +1 skips cell 0.
        grid.performItemClick(null, covered(grid).indexOf("Hero") + 1, 0);
        assertEquals("Hero", ((MovieBean) shadowOf(mine).getNextStartedActivity().getSerializableExtra("movieBean")).getName());
        // Cell 0 opens the screen that lists uncovered films.
        grid.performItemClick(null, 0, 0);
        UncoveredMovieActivity uncovered = start(UncoveredMovieActivity.class, shadowOf(mine).getNextStartedActivity());
        ListView list = uncovered.findViewById(R.id.lv_movie_source);
        waitFor(() -> list.getAdapter().getCount() == 1);
        assertEquals(Collections.singletonList("Plain"), items(list, MovieBean::getName));

        // The SHARE grid has no count cell, so the index is used directly.
        sharedGrid.performItemClick(null, items(sharedGrid, MovieBean::getName).indexOf("Shared"), 0);
        assertEquals("Shared", ((MovieBean) shadowOf(shared).getNextStartedActivity().getSerializableExtra("movieBean")).getName());
        ShareMovieCollectionListActivity shareScreen = start(ShareMovieCollectionListActivity.class, null);
        GridView shareGrid = shareScreen.findViewById(R.id.gv_movie);
        // This screen lists all three shared videos, including Clip, which has no cover.
        waitFor(() -> shareGrid.getAdapter().getCount() == 3);
        assertEquals(Arrays.asList("Clip", "Late", "Shared"), sorted(items(shareGrid, MovieBean::getName)));
    }

    @Test
    public void filmsLeaveTheNoCoverCellWhenCoveredOrDeleted() throws Exception {
        put("my/Plain.mkv", new byte[8]);
        File bare = put("my/Bare.mkv", new byte[8]);
        MovieCollectionListActivity mine = start(MovieCollectionListActivity.class, type(MovieListPresenter.Type.NORMAL));
        GridView grid = mine.findViewById(R.id.gv_movie);
        // Both films are uncovered, so the count is 2.
        waitFor(() -> "2部".equals(noCoverCell(grid)));
        // Adding the cover moves Plain into the covered cells.
        storage.addFile("my/Plain.jpg", jpeg(60, 90, 0x00ff00));
        waitFor(() -> covered(grid).contains("Plain"));
        bare.delete();
        // Reports the deletion so the list can drop Bare.
        storage.changed(bare);
        // The count reaching 0 shows that Bare is gone and Plain is now covered.
        waitFor(() -> "0部".equals(noCoverCell(grid)));
        assertEquals(Collections.singletonList("Plain"), covered(grid));
    }

    @Test
    public void sharedFilmsWithoutCoverShowEmptyView() throws Exception {
        // The only shared video has no cover, so the SHARE list is empty.
        put("share/Bare.mp4", new byte[8]);
        MovieCollectionListActivity shared = start(MovieCollectionListActivity.class, type(MovieListPresenter.Type.SHARE));
        waitFor(() -> shared.findViewById(R.id.ll_empty).isShown());
        assertTrue(StartApp.texts(shared.findViewById(R.id.ll_empty)).get(0).startsWith("没有共享的视频"));
    }

    @Test
    public void failedFilmListsLeaveTheLoadingView() throws Exception {
        // Deleting both folders makes listing fail on both screens.
        assertTrue(storage.my().delete() && storage.share().delete());
        MovieCollectionListActivity mine = start(MovieCollectionListActivity.class, type(MovieListPresenter.Type.NORMAL));
        waitFor(() -> mine.findViewById(R.id.ll_empty).isShown());
        ShareMovieCollectionListActivity shareScreen = start(ShareMovieCollectionListActivity.class, null);
        waitFor(() -> shareScreen.findViewById(R.id.ll_empty).isShown());
    }

    @Test
    public void detailPlaysFilmFile() throws Exception {
        byte[] video = "hero video".getBytes();
        put("my/Hero.mp4", video);
        put("my/Hero.jpg", jpeg(60, 90, 0x00ff00));
        MovieCollectionListActivity mine = start(MovieCollectionListActivity.class, type(MovieListPresenter.Type.NORMAL));
        GridView grid = mine.findViewById(R.id.gv_movie);
        // Two cells: the count cell and Hero.
        waitFor(() -> grid.getAdapter().getCount() == 2);
        grid.performItemClick(null, 1, 0);
        MovieDetailActivity detail = start(MovieDetailActivity.class, shadowOf(mine).getNextStartedActivity());
        LinearLayout rows = detail.findViewById(R.id.ll_resListView);
        // Hero has one video file, so there is one row.
        assertEquals(1, rows.getChildCount());
        assertEquals(true, StartApp.texts(rows).contains("Hero.mp4"));

        rows.getChildAt(0).performClick();
        // Picks the first offered player.
        choose(0);
        Intent player = shadowOf(detail).getNextStartedActivity();
        assertArrayEquals(video, StartApp.get(player.getStringExtra("url")));
    }

    /** The covered films of a NORMAL list; its cell 0 stands for the uncovered ones. */
    private static List<String> covered(GridView grid) {
        List<String> names = new ArrayList<>();
        for (int i = 1; i < grid.getAdapter().getCount(); i++) {
            names.add(((MovieBean) grid.getAdapter().getItem(i)).getName());
        }
        return names;
    }

    /**
     * Returns "" while the adapter is empty, so the polling checks can call it before anything has
     * loaded.
     */
    private static String noCoverCell(GridView grid) {
        return grid.getAdapter().getCount() == 0 ? ""
                : ((TextView) grid.getAdapter().getView(0, null, grid).findViewById(R.id.tv_name)).getText().toString();
    }

    /**
     * Sorts in place and returns the same list.
     */
    private static List<String> sorted(List<String> names) {
        Collections.sort(names);
        return names;
    }

    /**
     * The "type" extra selects a NORMAL or SHARE list.
     */
    private static Intent type(MovieListPresenter.Type type) {
        return new Intent(RuntimeEnvironment.getApplication(), MovieCollectionListActivity.class).putExtra("type", type);
    }
}
