/*
 * Opens a folder of two photos, views the first, then swipes to the second and asks for its
 * original. The small photo is red and the big 2400 by 1800 one is blue, so shows can tell which
 * image a view really displays. The class runs in native graphics mode.
 */
package com.nordenix.tvvideo;

import static org.junit.Assert.assertArrayEquals;
import static org.robolectric.Shadows.shadowOf;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;

import com.nordenix.tvvideo.bean.file.FileBean;
import com.nordenix.tvvideo.module.file.FileListActivity;
import com.nordenix.tvvideo.module.file.FilePhotoDisplayActivity;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

/** Photos: the folder's photos in the viewer, swiped, the original of a big one downloaded. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PhotosTest extends StorageTestBase {

    @Test
    public void swipesAndDownloadsOriginal() throws Exception {
        byte[] big = jpeg(2400, 1800, 0x0000ff);
        put("my/a.jpg", jpeg(300, 200, 0xff0000));
        put("my/b.jpg", big);
        FileListActivity files = start(FileListActivity.class, null);
        GridView grid = files.findViewById(R.id.gv_file);
        waitFor(() -> grid.getAdapter().getCount() == 3);
        List<String> names = items(grid, FileBean::getName);
        grid.performItemClick(grid.getChildAt(0), names.indexOf("a.jpg"), 0);
        FilePhotoDisplayActivity viewer = start(FilePhotoDisplayActivity.class, shadowOf(files).getNextStartedActivity());
        ViewPager pager = viewer.findViewById(R.id.view_pager);
        waitFor(() -> shows((ImageView) pager.getChildAt(0).findViewById(R.id.piv), 0xff0000));

        // Whichever page is current shows a.jpg, so in a two-photo list the other index holds
        // b.jpg.
        int b = pager.getCurrentItem() == 0 ? 1 : 0;
        pager.setCurrentItem(b);
        viewer.findViewById(R.id.ll_original_pic).performClick();
        // The original is cached under the photo's file id, inside the app's original-picture
        // cache path.
        File original = new File(Global.PHOTO_ORIGINAL_PIC_CACHE_PATH, FilePhotoDisplayActivity.fileList.get(b).getFid());
        // Polled on length because the download completes only after the click; the full length
        // means the whole file has arrived.
        waitFor(() -> original.length() == big.length);
        assertArrayEquals(big, Files.readAllBytes(original.toPath()));
        // The downloaded original is shown by the big-image view.
        waitFor(() -> {
            for (int i = 0; i < pager.getChildCount(); i++) {
                ImageView bigView = pager.getChildAt(i).findViewById(R.id.big_piv);
                if (bigView.getVisibility() == View.VISIBLE && shows(bigView, 0x0000ff)) {
                    return true;
                }
            }
            return false;
        });
    }
}
