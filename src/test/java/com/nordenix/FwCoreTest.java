/*
 * Checks four areas of the framework core under Robolectric, one test each. The bus test attaches
 * an observer, sends a message, idles the main looper so it is delivered, then detaches and checks
 * that a second message is not delivered. The pool test runs two download tasks against a fresh
 * Storage stub and waits on a latch for the pool's end listener. The database test builds a BaseDB
 * subclass with two tables, checks save, insert, update and delete, and then checks the string and
 * bitmap caches. The log test reads ShadowLog and the ERROR file in the ZLOG directory.
 */
package com.nordenix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.os.Looper;
import android.util.Log;

import com.nordenix.db.BaseDB;
import com.nordenix.db.TableUpdate;
import com.nordenix.db.cache.CacheMgr;
import com.nordenix.db.cache.MemoryCache;
import com.nordenix.log.Logger;
import com.nordenix.log.zlog.ZLog;
import com.nordenix.message.Msg;
import com.nordenix.message.MsgMgr;
import com.nordenix.message.ObserverControl;
import com.nordenix.request.FwRequestTest;
import com.nordenix.task.OnTaskPoolEndListener;
import com.nordenix.task.TaskPool;
import com.nordenix.task.TaskResult;
import com.nordenix.task.download.DownloadFileParam;
import com.nordenix.task.download.DownloadTask;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import stubs.storage.Storage;

/** Message bus, task pool, SQLite helpers and caches, logging. */
@RunWith(RobolectricTestRunner.class)
@Config(application = FwTestApp.class)
public class FwCoreTest {

    @Test
    public void busDeliversOnMainThreadUntilDetached() {
        // Each delivered message appends one record ending in ';', so the final string shows both
        // the field values and how many deliveries happened.
        final StringBuilder got = new StringBuilder();
        ObserverControl control = new ObserverControl();
        control.attach("fw_core", new MsgMgr.IObserver() {
            @Override
            public void onMessage(String msgType, Msg msg) {
                // The "absent" key is never added, so the expected "false" in the result shows
                // that getBoolean on a missing key gives false.
                got.append(msg.getString("fid")).append(msg.getInt("percent")).append(msg.getLong("id"))
                        .append(msg.getBoolean("isShare")).append(msg.getBoolean("absent")).append(';');
            }
        });
        MsgMgr.getInstance().sendMsg("fw_core", new Msg().add("fid", "f1").add("percent", 40).add("id", 7L).add("isShare", true));
        // Still empty after sendMsg, so delivery is posted to the main looper rather than made
        // inside the call.
        assertEquals("", got.toString());
        shadowOf(Looper.getMainLooper()).idle();
        // Detaching before the second send means the next idle must add nothing; the expected
        // string has a single ';'.
        control.detachAll();
        MsgMgr.getInstance().sendMsg("fw_core", new Msg());
        shadowOf(Looper.getMainLooper()).idle();
        // The expected value is built from "f1", 40, 7, true and the missing key's false, followed
        // by ';'.
        assertEquals("f1407truefalse;", got.toString());
    }

    @Test
    public void poolDownloadsAndCountsResults() throws Exception {
        // The SDK is set up before any DownloadTask is created.
        FwRequestTest.initSdk();
        // The fresh stub holds only my/a.txt, so the task for /my/missing.txt is expected to fail.
        Storage.fresh().addFile("my/a.txt", "hello".getBytes("UTF-8"));
        File dir = Files.createTempDirectory("dl").toFile();
        final TaskResult[] result = new TaskResult[1];
        final CountDownLatch done = new CountDownLatch(1);
        TaskPool pool = new TaskPool();
        // A limit of 2 lets both tasks run at the same time.
        pool.setMaxExecutingTaskCount(2);
        pool.setOnTaskPoolEndListener(new OnTaskPoolEndListener() {
            @Override
            public void onTaskPoolEnd(TaskResult taskResult) {
                result[0] = taskResult;
                done.countDown();
            }
        });
        // Both tasks are added in one call, and the listener fires once after both end: 1 success,
        // 1 error, 2 in total.
        pool.addTask(Arrays.asList(download("/my/a.txt", dir), download("/my/missing.txt", dir)));
        // The timeout makes a stalled pool fail the test instead of blocking it.
        assertTrue(done.await(10, TimeUnit.SECONDS));
        assertEquals(1, result[0].getSuccessNum());
        assertEquals(1, result[0].getErrorNum());
        assertEquals(2, result[0].getTotalTaskNum());
        // The file is saved under the last segment of the storage path, inside the given
        // directory.
        assertEquals("hello", new String(Files.readAllBytes(new File(dir, "a.txt").toPath()), "UTF-8"));
    }

    /**
     * Builds a DownloadTask that copies the given storage path into the given local directory.
     */
    private static DownloadTask download(String path, File dir) {
        DownloadFileParam param = new DownloadFileParam();
        param.setStorageUrl(path);
        param.setDownloadPath(dir.getAbsolutePath());
        return new DownloadTask(param);
    }

    @Test
    public void tableSaveUpdatesByPrimaryKeyAndCachesKeepValues() {
        // The true flag on "id" marks the key column, and the later saves that replace rows by id
        // rely on it.
        BaseDB db = new BaseDB(RuntimeEnvironment.getApplication(), "fw.db", null, 1) {
            @Override
            public void onCreate() {
                createTable("user").addColumn("id", "INTEGER", true).addColumn("name", "TEXT NOT NULL").create(getDb());
                createTable("color").addColumn("id", "INTEGER", true).addColumn("label", "VARCHAR(32)").create(getDb());
            }

            @Override
            public void onUpgrade() {
            }
        };
        // The first getDb call opens the database, so onCreate has created both tables before any
        // insert.
        db.getDb();
        ContentValues row = new ContentValues();
        row.put("id", 1);
        row.put("name", "a");
        assertTrue(db.createInsert("user").save(row));
        row.put("name", "b");
        // The same id is saved twice. The second save updates the row instead of adding one, as
        // the name "b" and the row count of 1 show.
        assertTrue(db.createInsert("user").save(row));
        assertEquals("b", selectId(db, 1).get("name"));
        assertNull(selectId(db, 2));
        assertEquals(1, db.getDb().rawQuery("SELECT * FROM user", null).getCount());
        // A save whose insert fails says so.
        ContentValues unnamed = new ContentValues();
        unnamed.put("id", 3);
        // The row has no name, so the NOT NULL insert fails and save returns false. No row with id
        // 3 is left behind.
        assertFalse(db.createInsert("user").save(unnamed));
        // A column type with a length does not hide the key: each id keeps its own row.
        String[][] colors = {{"1", "红"}, {"2", "蓝"}, {"1", "绿"}};
        for (String[] color : colors) {
            ContentValues c = new ContentValues();
            c.put("id", Integer.parseInt(color[0]));
            c.put("label", color[1]);
            assertTrue(db.createInsert("color").save(c));
        }
        Cursor rows = db.getDb().rawQuery("SELECT id, label FROM color ORDER BY id", null);
        List<String> saved = new ArrayList<>();
        while (rows.moveToNext()) {
            saved.add(rows.getInt(0) + "=" + rows.getString(1));
        }
        rows.close();
        assertEquals(Arrays.asList("1=绿", "2=蓝"), saved);
        // Boxed number fields are written as their numbers.
        User user = new User();
        user.id = 2L;
        user.name = "c";
        // The entity's boxed Long id is written as the number 2, so the update below can find it
        // by id.
        assertTrue(db.createInsert("user").insert(user));
        user.name = "d";
        TableUpdate update = db.createUpdate("user");
        update.where("id", 2);
        // The where clause selects id 2, and the entity's fields are written into that row.
        assertTrue(update.update(user));
        assertEquals("d", selectId(db, 2).get("name"));
        // An entity with no field set matches no row, rather than every row.
        assertFalse(db.createDelete("user").delete(new User()));
        assertEquals(2, db.getDb().rawQuery("SELECT * FROM user", null).getCount());

        CacheMgr.cacheString("k", "v1");
        // Caching the same key twice keeps the later value.
        CacheMgr.cacheString("k", "v2");
        assertEquals("v2", CacheMgr.getStringCache("k"));

        Bitmap bitmap = Bitmap.createBitmap(2, 2, Bitmap.Config.ARGB_8888);
        MemoryCache.getInstance().cacheBitmap("b", bitmap);
        // assertSame requires the very instance that was stored.
        assertSame(bitmap, MemoryCache.getInstance().getCacheBitmap("b"));
    }

    /**
     * Its public fields id and name match the user table's columns, which is how insert and update
     * map the entity.
     */
    public static class User {
        public static final long serialVersionUID = 1L;
        public Long id;
        public String name;
    }

    /**
     * find returns the matching row as a column-to-value map, or null when no row has that id, as
     * the check for id 2 before its insert shows.
     */
    private static HashMap<String, String> selectId(BaseDB db, int id) {
        com.nordenix.db.TableSelect select = db.createSelect("user");
        select.where("id", id);
        return select.find();
    }

    @Test
    public void errorsGoToLogcatAndTheErrorFile() throws Exception {
        // Clearing first makes index 0 of the ZLog tag the first entry of this test.
        ShadowLog.clear();
        ZLog.st(1).d("traced");
        ZLog.e("boom", new IllegalStateException("cause"));
        Logger.e(new RuntimeException("second"));
        ShadowLog.LogItem traced = ShadowLog.getLogsForTag("ZLog").get(0);
        assertEquals(Log.DEBUG, traced.type);
        // The debug message is followed by a stack line, and that line names this test class as
        // the caller.
        assertTrue(traced.msg, traced.msg.startsWith("traced\n\tat ") && traced.msg.contains(FwCoreTest.class.getName()));

        // The ZLOG directory sits next to the external files directory, under the same parent.
        File dir = new File(RuntimeEnvironment.getApplication().getExternalFilesDir(null).getParentFile(), "ZLOG");
        String text = new String(Files.readAllBytes(new File(dir, "ERROR").toPath()), "UTF-8");
        // An error record is written as "ERROR/ZLog: " plus the message, then the exception on the
        // next line.
        assertTrue(text, text.contains("ERROR/ZLog: boom\njava.lang.IllegalStateException: cause"));
        assertTrue(text, text.contains("java.lang.RuntimeException: second"));
        // The debug entry must not reach the error file.
        assertTrue(!text.contains("traced"));
    }
}
