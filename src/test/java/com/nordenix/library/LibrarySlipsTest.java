/*
 * Regression tests for small library faults: deleting one MMCache key, the Gson exception
 * wrapper's message, BaseDb recreating a table on a version bump, ServerTime holding a skew of
 * weeks, FileCache sizes past 2 GB and ShellUtil reading long output. YHLibrary is initialised
 * before each test because these classes work through its context.
 */
package com.nordenix.library;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.database.Cursor;

import com.google.gson.JsonSyntaxException;
import com.nordenix.library.cache.FileCache;
import com.nordenix.library.cache.MMCache;
import com.nordenix.library.db.BaseDb;
import com.nordenix.library.gson.YHJsonSyntaxException;
import com.nordenix.library.http.ServerTime;
import com.nordenix.library.utils.ShellUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.RandomAccessFile;
import java.util.HashMap;
import java.util.concurrent.atomic.AtomicReference;

/**
 * Plain slips of the library that gave wrong results: cache deletes, the Gson exception wrapper,
 * table upgrades, the server time's skew, big file sizes and long shell output.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LibrarySlipsTest {

    @Before
    public void setUp() {
        YHLibrary.init(RuntimeEnvironment.getApplication());
    }

    @Test
    public void delCacheRemovesOnlyItsKey() {
        MMCache.cacheString("a", "1");
        MMCache.cacheString("b", "2");
        // Key b must survive the delete of key a.
        MMCache.delCache("a");
        assertNull(MMCache.getStringCache("a"));
        assertEquals("2", MMCache.getStringCache("b"));
    }

    @Test
    public void gsonExceptionWrapperForwardsToTheWrappedOne() {
        YHJsonSyntaxException e = new YHJsonSyntaxException(new JsonSyntaxException("bad json"));
        assertEquals("bad json", e.getMessage());
    }

    @Test
    public void upgradedTableIsCreatedAgain() {
        // The same database file is opened at version 1, given one row, then opened at version 2;
        // a count of 0 shows the upgrade dropped the table and created it again.
        new Table(1).getDb().execSQL("INSERT INTO T (name) VALUES (?)", new Object[]{"old"});
        Cursor c = new Table(2).getDb().rawQuery("SELECT COUNT(*) FROM T", null);
        c.moveToFirst();
        assertEquals(0, c.getInt(0));
        c.close();
    }

    @Test
    public void serverTimeKeepsASkewOfWeeks() {
        // 40 days in seconds, 3,456,000.
        long skew = 40L * 24 * 3600;
        ServerTime.setServerTime(System.currentTimeMillis() / 1000 + skew);
        // Reported server time minus local time minus the skew should be zero; 5 seconds of slack
        // covers the clock moving between calls.
        long off = ServerTime.getServerTimeInSeconds() - System.currentTimeMillis() / 1000 - skew;
        assertTrue(String.valueOf(off), Math.abs(off) < 5);
    }

    @Test
    public void fileOver2GbCountsItsKilobytes() throws Exception {
        File big = File.createTempFile("big", ".bin");
        try (RandomAccessFile file = new RandomAccessFile(big, "rw")) {
            // 3 GiB is 3,221,225,472 bytes, more than Integer.MAX_VALUE, so an int byte count
            // would overflow.
            file.setLength(3L * 1024 * 1024 * 1024);
        }
        // A capacity of Integer.MAX_VALUE keeps the big file from being evicted.
        FileCache cache = new FileCache(Integer.MAX_VALUE);
        cache.put("big", big);
        // Size is counted in kilobytes: 3,221,225,472 / 1024 = 3,145,728.
        assertEquals(3 * 1024 * 1024, cache.size());
        big.delete();
    }

    @Test
    public void shellOutputLargerThanThePipeIsRead() throws Exception {
        final AtomicReference<String[]> lines = new AtomicReference<>();
        Thread thread = new Thread(() -> {
            try {
                // seq prints 288,894 bytes, far more than a pipe buffer holds, so the output must
                // be drained while the command runs.
                lines.set(ShellUtil.sh("seq 1 50000", null));
            } catch (Exception ignored) {
            }
        });
        thread.start();
        // Runs on its own thread so that a hang shows up as a failed join instead of a stuck test.
        thread.join(30000);
        assertFalse("the command never ended", thread.isAlive());
        assertEquals(50000, lines.get().length);
        assertArrayEquals(new String[]{"1", "2"}, new String[]{lines.get()[0], lines.get()[1]});
    }

    private static class Table extends BaseDb {
        Table(int version) {
            // Every instance shares one file name, so only the version number separates them.
            super("slips.db", version);
        }

        @Override
        public String getTableName() {
            return "T";
        }

        @Override
        public HashMap<String, FieldType> getField_map() {
            HashMap<String, FieldType> fields = new HashMap<>();
            fields.put("name", FieldType.TEXT);
            return fields;
        }
    }
}
