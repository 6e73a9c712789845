/*
 * Covers MMCache storage keyed by string and by type, the MemoryCache bitmap singleton, and two
 * size-bounded LRU caches: FileCache and SQLiteLruCache delete the file or table row of whatever
 * they evict. YHLibrary is initialised first because the caches work through its context.
 */
package com.nordenix.library.cache;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.ContentValues;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;

import com.nordenix.library.YHLibrary;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The SQLite cache table, the memory image cache and the two LRU caches that delete what they
 * evict.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CachesTest {

    @Before
    public void setUp() {
        YHLibrary.init(RuntimeEnvironment.getApplication());
    }

    @Test
    public void mmCacheStoresReplacesAndClearsByType() {
        MMCache.cacheString("k1", "v1");
        // A second put under the same key replaces the value.
        MMCache.cacheString("k1", "v2");
        // Stored under the type "image", so the type-wide delete below removes it.
        MMCache.cache("img", "image", new byte[]{1, 2, 3});
        assertEquals("v2", MMCache.getStringCache("k1"));
        assertArrayEquals(new byte[]{1, 2, 3}, MMCache.getCache("img"));

        MMCache.delCacheOfType("image");
        assertNull(MMCache.getCache("img"));
        MMCache.clear();
        assertNull(MMCache.getStringCache("k1"));

        Bitmap bitmap = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888);
        // The same Bitmap object comes back, not a copy.
        MemoryCache.getInstance().cacheBitmap("u", bitmap);
        assertSame(bitmap, MemoryCache.getInstance().getCacheBitmap("u"));
    }

    @Test
    public void lruCachesDeleteWhatTheyEvict() throws Exception {
        File dir = RuntimeEnvironment.getApplication().getCacheDir();
        File a = writeKb(new File(dir, "a"), 2);
        File b = writeKb(new File(dir, "b"), 2);
        // The capacity of 3 is in kilobytes; two 2 KB files make 4, so adding b evicts a and
        // deletes its file.
        FileCache files = new FileCache(3);
        files.put("a", a);
        files.put("b", b);
        assertFalse(a.exists());
        assertTrue(b.exists());

        // A null path gives an in-memory database.
        final SQLiteDatabase db = SQLiteDatabase.create(null);
        db.execSQL("CREATE TABLE T(ID TEXT)");
        for (String id : new String[]{"x", "y"}) {
            ContentValues cv = new ContentValues();
            cv.put("ID", id);
            db.insert("T", null, cv);
        }
        // Only getDatabase is supplied; the cache takes its column and table from the arrays and
        // removes rows there on eviction.
        SQLiteLruCache rows = new SQLiteLruCache(new String[]{"ID"}, new String[]{"T"}, 10) {
            @Override
            public SQLiteDatabase getDatabase() {
                return db;
            }
        };
        rows.put("x", 6);
        // Sizes 6 + 6 = 12 pass the limit of 10, so the older x is evicted and its row deleted,
        // leaving only y.
        rows.put("y", 6);
        assertEquals(1, DatabaseUtils.queryNumEntries(db, "T"));
        assertEquals(1, DatabaseUtils.queryNumEntries(db, "T", "ID=?", new String[]{"y"}));
    }

    private static File writeKb(File f, int kb) throws Exception {
        FileOutputStream out = new FileOutputStream(f);
        out.write(new byte[kb * 1024]);
        out.close();
        return f;
    }
}
