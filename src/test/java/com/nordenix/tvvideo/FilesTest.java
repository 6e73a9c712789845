/*
 * UI tests of the file browser built on StorageTestBase. put seeds storage files, start launches
 * activities, and waitFor polls a condition. The first test browses the root and a folder, checks
 * a photo thumbnail, opens the photo viewer and goes back. The second plays a video through
 * GiraffeTVPlayerActivity and checks its stored start position, then opens a text file in a
 * registered reader through the app chooser. The third calls showEditWithWpsPanel with no editor,
 * then with one registered. Native graphics mode lets thumbnails be decoded and their pixels
 * compared.
 */
package com.nordenix.tvvideo;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.content.ComponentName;
import android.content.IntentFilter;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.webkit.MimeTypeMap;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.VideoView;

import com.nordenix.open.SystemOpenAppChooser;
import com.nordenix.tvvideo.bean.file.FileBean;
import com.nordenix.tvvideo.common.open.OpenFileParam;
import com.nordenix.tvvideo.common.open.SystemOpenUtilExtend;
import com.nordenix.tvvideo.module.file.FileListActivity;
import com.nordenix.tvvideo.module.file.FilePhotoDisplayActivity;
import com.nordenix.video.GiraffeTVPlayerActivity;
import com.nordenix.video.VideoSqlUtil;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

import stubs.StartApp;

/** Files and opening a file: the user's space, its folders and thumbnails, a photo, a video, a document. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FilesTest extends StorageTestBase {

    @Test
    public void browsesFoldersWithThumbnails() throws Exception {
        // A 400 by 300 solid 0xff0000 JPEG, matched later in the grid thumbnail.
        put("my/Photos/red.jpg", jpeg(400, 300, 0xff0000));
        put("my/notes.txt", "notes".getBytes());
        put("Downloads/task1/a.mp4", new byte[16]);
        // An empty disk folder also shows at the root, giving four entries alongside Photos,
        // notes.txt and Downloads.
        new File(storage.disks(), "disk1").mkdirs();
        FileListActivity activity = start(FileListActivity.class, null);
        GridView grid = activity.findViewById(R.id.gv_file);
        TextView title = activity.findViewById(R.id.tv_title_file);
        waitFor(() -> grid.getAdapter().getCount() == 4);
        // Order is not fixed, so names are compared as sets and positions are found by indexOf.
        List<String> root = items(grid, FileBean::getName);
        assertEquals(new HashSet<>(Arrays.asList("Photos", "notes.txt", "Downloads", "disk1")), new HashSet<>(root));

        grid.performItemClick(null, root.indexOf("Photos"), 0);
        // Both must hold: the title names the folder and the grid lists only red.jpg.
        waitFor(() -> "Photos".equals(title.getText().toString()) && items(grid, FileBean::getName).equals(Arrays.asList("red.jpg")));
        ImageView icon = grid.getChildAt(0).findViewById(R.id.iv_icon);
        // The thumbnail fills in later; shows compares the icon's pixels with 0xff0000.
        waitFor(() -> shows(icon, 0xff0000));

        grid.performItemClick(grid.getChildAt(0), 0, 0);
        Intent viewer = shadowOf(activity).getNextStartedActivity();
        assertEquals(FilePhotoDisplayActivity.class.getName(), viewer.getComponent().getClassName());
        // The position extra indexes the static FilePhotoDisplayActivity.fileList, which must
        // point at the clicked photo.
        assertEquals("red.jpg", FilePhotoDisplayActivity.fileList.get(viewer.getIntExtra("position", -1)).getName());

        // Back from a subfolder returns to the root title and the same four entries.
        activity.onKeyUp(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertEquals("我的空间", title.getText().toString());
        assertEquals(new HashSet<>(root), new HashSet<>(items(grid, FileBean::getName)));
    }

    @Test
    public void playsVideoAndOpensDocument() throws Exception {
        byte[] video = "video bytes".getBytes();
        put("my/clip.mp4", video);
        put("my/notes.txt", "notes".getBytes());
        // Maps txt to text/plain and registers one reader activity for that type, so the chooser
        // has exactly one app to offer.
        shadowOf(MimeTypeMap.getSingleton()).addExtensionMimeTypeMapping("txt", "text/plain");
        ComponentName reader = new ComponentName("org.example.reader", "org.example.reader.Open");
        IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
        filter.addDataType("text/plain");
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addActivityIfNotPresent(reader);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addIntentFilterForActivity(reader, filter);
        FileListActivity activity = start(FileListActivity.class, null);
        GridView grid = activity.findViewById(R.id.gv_file);
        waitFor(() -> grid.getAdapter().getCount() == 3);
        List<String> names = items(grid, FileBean::getName);

        // The video's position is found by name; choose(0) then takes the first option offered.
        grid.performItemClick(grid.getChildAt(0), names.indexOf("clip.mp4"), 0);
        choose(0);
        Intent player = shadowOf(activity).getNextStartedActivity();
        assertEquals(GiraffeTVPlayerActivity.class.getName(), player.getComponent().getClassName());
        // The url extra points at a server from StartApp, and fetching it must return the file's
        // bytes.
        assertArrayEquals(video, StartApp.get(player.getStringExtra("url")));
        ActivityController<GiraffeTVPlayerActivity> controller = Robolectric.buildActivity(GiraffeTVPlayerActivity.class, player).setup();
        GiraffeTVPlayerActivity playing = controller.get();
        // The VideoView is the first child of the first view under the content root.
        ViewGroup root = (ViewGroup) ((ViewGroup) playing.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals(player.getStringExtra("url"), shadowOf((VideoView) root.getChildAt(0)).getVideoURIString());
        // Left before the video is prepared, the player keeps the position stored for it.
        VideoSqlUtil.getVideoStartTime(playing, player.getStringExtra("historyKey"));
        // Stores 4000 as the start time; pausing before preparation must leave it unchanged.
        VideoSqlUtil.updateVideoStartTime(playing, 4000);
        controller.pause();
        // Read back under the same historyKey that the player intent carries.
        assertEquals(4000, VideoSqlUtil.getVideoStartTime(playing, player.getStringExtra("historyKey")));

        grid.performItemClick(grid.getChildAt(0), names.indexOf("notes.txt"), 0);
        // The chooser fragment appears later; chooser returns it only once its view exists.
        waitFor(() -> chooser(activity) != null);
        ListView apps = chooser(activity).getView().findViewById(R.id.list);
        // Position 0 is the only registered reader.
        apps.performItemClick(null, 0, 0);
        Intent[] opened = new Intent[1];
        waitFor(() -> (opened[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        assertEquals("org.example.reader", opened[0].getComponent().getPackageName());
        // The data URI points at a local file holding the note's bytes.
        assertEquals("notes", new String(Files.readAllBytes(new File(opened[0].getData().getPath()).toPath())));
    }

    @Test
    public void editsDocumentWithWps() throws Exception {
        byte[] doc = "report".getBytes();
        put("my/report.docx", doc);
        String docx = "application/vnd.openxmlformats-officedocument.wordprocessingml.document";
        shadowOf(MimeTypeMap.getSingleton()).addExtensionMimeTypeMapping("docx", docx);
        FileListActivity activity = start(FileListActivity.class, null);
        GridView grid = activity.findViewById(R.id.gv_file);
        waitFor(() -> items(grid, FileBean::getName).contains("report.docx"));
        // The bean's fid, app id, app uid and cluster id identify the file for the open request.
        FileBean file = (FileBean) grid.getAdapter().getItem(items(grid, FileBean::getName).indexOf("report.docx"));
        OpenFileParam param = new OpenFileParam();
        param.setFid(file.getFid());
        param.setAppId(file.getAppId());
        param.setAppUid(file.getAppUid());
        param.setClusterId(file.getClusterId());
        param.setName(file.getName());
        ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
        // Cleared so that only a start caused by the panel is counted.
        app.clearNextStartedActivities();
        // First pass with no editor installed, second after registering one for docx file URIs.
        for (boolean installed : new boolean[]{false, true}) {
            if (installed) {
                // Registers an activity in the package the panel targets, with a VIEW filter on
                // default category, file scheme and the docx type.
                ComponentName wps = new ComponentName("cn.wps.moffice_eng", "cn.wps.moffice_eng.Edit");
                IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
                filter.addCategory(Intent.CATEGORY_DEFAULT);
                filter.addDataScheme("file");
                filter.addDataType(docx);
                shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addActivityIfNotPresent(wps);
                shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addIntentFilterForActivity(wps, filter);
            }
            SystemOpenUtilExtend.showEditWithWpsPanel(activity, param);
            Dialog loading = ShadowDialog.getLatestDialog();
            // A loading dialog shows while the panel prepares the file; once it closes, any start
            // has already been made.
            waitFor(() -> !loading.isShowing());
            Intent started = app.getNextStartedActivity();
            // With no editor nothing is started; with one, exactly that intent is started.
            assertEquals(installed, started != null);
            if (installed) {
                assertEquals("cn.wps.moffice_eng", started.getPackage());
                // The OpenMode extra asks for edit mode, and the data points at a local file
                // holding the document's bytes.
                assertEquals("EditMode", started.getStringExtra("OpenMode"));
                assertArrayEquals(doc, Files.readAllBytes(new File(started.getData().getPath()).toPath()));
            }
        }
    }

    /**
     * Returns the attached SystemOpenAppChooser once its view is created, else null, so waitFor
     * can poll until it is clickable.
     */
    private static Fragment chooser(FragmentActivity activity) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof SystemOpenAppChooser && f.getView() != null) {
                return f;
            }
        }
        return null;
    }
}
