/*
 * Writes a log file into the app's cache, clicks the menu's send-log entry and waits until one
 * file lands in the storage's log folder and the latest dialog reads 发送成功。. It then lists that
 * file's zip entries and checks that one of them ends in app.log.
 */
package com.nordenix.tvvideo;

import static org.junit.Assert.assertTrue;

import com.nordenix.tvvideo.core.CoreManager;
import com.nordenix.tvvideo.ui.MenuActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import stubs.StartApp;

/** Menu, send log: the zipped logs reach the storage, the upload runs to 100% and says so. */
public class SendLogTest extends StorageTestBase {

    @Test
    public void zippedLogReachesStorage() throws Exception {
        File log = new File(CoreManager.getCurr().getCachePath(), "logs/app.log");
        log.getParentFile().mkdirs();
        java.nio.file.Files.write(log.toPath(), "something went wrong".getBytes());
        MenuActivity menu = start(MenuActivity.class, null);
        menu.findViewById(R.id.ll_send_log).performClick();
        // The file and the dialog text must both be there in the same check, since either can
        // arrive first.
        waitFor(() -> storage.logs().listFiles().length == 1 && ShadowDialog.getLatestDialog() != null
                && StartApp.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("发送成功。"));
        List<String> entries = new ArrayList<>();
        try (ZipInputStream zip = new ZipInputStream(new FileInputStream(storage.logs().listFiles()[0]))) {
            // getNextEntry gives null after the last entry, which ends the loop; names may carry
            // folders, hence endsWith below.
            for (ZipEntry e; (e = zip.getNextEntry()) != null; ) {
                entries.add(e.getName());
            }
        }
        assertTrue(entries.toString(), entries.stream().anyMatch(n -> n.endsWith("app.log")));
    }
}
