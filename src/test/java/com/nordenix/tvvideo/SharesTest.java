/*
 * Puts two files under share/Family and one under my, then opens the share screen. Its root must
 * list only the Family folder, so the file outside share stays hidden. Clicking that folder must
 * show its two files and set the title to the folder's name.
 */
package com.nordenix.tvvideo;

import static org.junit.Assert.assertEquals;

import android.widget.GridView;
import android.widget.TextView;

import com.nordenix.tvvideo.bean.file.FileBean;
import com.nordenix.tvvideo.module.file.ShareFileActivity;

import org.junit.Test;

import java.util.Arrays;
import java.util.HashSet;

/** Shares: the share space's root and its folders. */
public class SharesTest extends StorageTestBase {

    @Test
    public void browsesShareSpace() throws Exception {
        put("share/Family/trip.jpg", jpeg(40, 30, 0x00ff00));
        put("share/Family/notes.txt", new byte[1]);
        put("my/private.txt", new byte[1]);
        ShareFileActivity activity = start(ShareFileActivity.class, null);
        GridView grid = activity.findViewById(R.id.gv_file);
        TextView title = activity.findViewById(R.id.tv_title_share);
        waitFor(() -> grid.getAdapter().getCount() == 1);
        assertEquals(Arrays.asList("Family"), items(grid, FileBean::getName));
        grid.performItemClick(grid.getChildAt(0), 0, 0);
        waitFor(() -> grid.getAdapter().getCount() == 2);
        assertEquals("Family", title.getText().toString());
        // Compared as sets, since this test does not fix the order of the two files in the grid.
        assertEquals(new HashSet<>(Arrays.asList("notes.txt", "trip.jpg")), new HashSet<>(items(grid, FileBean::getName)));
    }
}
