/*
 * Makes one pass over the utility helpers. It checks ShellUtil output and failure, and FileUtil
 * write, copy, read and extension lookup. It also checks Sys.du totals, ZipUtil entry paths,
 * sample Ping levels and a YHGson round trip.
 */
package com.nordenix.library.utils;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.app.Application;
import com.nordenix.library.YHLibrary;
import com.nordenix.library.gson.YHGson;
import com.nordenix.library.system.Ping;
import com.nordenix.library.system.Sys;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.zip.ZipFile;

/**
 * Shell commands, file helpers, sizes, zip, ping levels and the Gson wrapper.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SystemUtilsTest {

    @Test
    public void shellFilesAndFormats() throws Exception {
        YHLibrary.init(RuntimeEnvironment.getApplication());
        // echo with arguments a and b prints one line, "a b", returned as a one-element array.
        assertArrayEquals(new String[]{"a b"}, ShellUtil.sh("echo", new String[]{"a", "b"}));
        try {
            // The command exits with 3 after writing to stderr; the thrown exception must carry
            // that stderr text.
            ShellUtil.sh("echo oops >&2; exit 3", null);
            fail("a failing command must throw");
        } catch (Exception e) {
            assertTrue(e.getMessage().contains("oops"));
        }

        File dir = new File(RuntimeEnvironment.getApplication().getFilesDir(), "u");
        FileUtil.mkdir(dir.getPath() + "/sub");
        FileUtil.fileWrite(dir.getPath() + "/sub/a.txt", "12345");
        assertTrue(FileUtil.fileCopy(dir.getPath() + "/sub/a.txt", dir.getPath() + "/b.txt"));
        assertEquals("12345", FileUtil.fileRead(dir.getPath() + "/b.txt"));
        assertEquals("txt", FileUtil.getExtensionName(dir.getPath() + "/b.txt", "bin"));
        // Sys.du also counts the directories' own sizes, so the total is both directory lengths
        // plus 5 bytes in each of the two files.
        long dirsOwn = dir.length() + new File(dir, "sub").length();
        assertEquals(dirsOwn + 10, Sys.du(dir.getPath()));

        String zip = new File(RuntimeEnvironment.getApplication().getFilesDir(), "u.zip").getPath();
        ZipUtil.ZipFile(dir.getPath(), zip);
        // Entry paths are relative to the zipped folder, so sub/a.txt carries no u/ prefix.
        assertTrue(new ZipFile(zip).getEntry("sub/a.txt") != null);

        assertEquals(1, Ping.getLevel(5, 0, false));
        assertEquals(3, Ping.getLevel(100, 409600, true));
        // With -1 as the first argument the level is 5 here.
        assertEquals(5, Ping.getLevel(-1, 0, true));

        Point p = new YHGson().fromJson("{\"x\":3,\"name\":\"n\"}", Point.class);
        assertEquals(3, p.x);
        // Output keeps declaration order, x then name, so it matches the input text exactly.
        assertEquals("{\"x\":3,\"name\":\"n\"}", new YHGson().toJson(p));
    }

    static class Point {
        int x;
        String name;
    }
}
