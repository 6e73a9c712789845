/*
 * Tests that SerializedProcessor runs one call at a time and passes exceptions from process back
 * to the caller, that LockObjects returns the same lock for the same key, that Triple compares
 * equal with a null element, and that an entity row goes through a BaseDb table and back with
 * Tools.
 */
package com.nordenix.library.container;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.app.Application;
import android.database.Cursor;

import com.nordenix.library.YHLibrary;
import com.nordenix.library.db.BaseDb;
import com.nordenix.library.db.Tools;
import com.nordenix.library.lock.LockObjects;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

/**
 * The serialized worker, key locks, and a BaseDb table filled and read through Tools.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ContainersLocksDbTest {

    @Test
    public void processorRunsOneAtATimeAndRethrows() throws Exception {
        final List<String> order = Collections.synchronizedList(new ArrayList<String>());
        final SerializedProcessor<Integer, Integer> doubler = new SerializedProcessor<Integer, Integer>() {
            @Override
            public Integer process(Integer p) throws Exception {
                order.add("in" + p);
                // The sleep between "in" and "out" leaves time for the other thread's call to slip
                // in if calls were not serialized.
                Thread.sleep(20);
                order.add("out" + p);
                if (p < 0) {
                    throw new IllegalArgumentException("negative");
                }
                return p * 2;
            }
        };
        // Runs a second call at the same time as the test thread's own call.
        Thread other = new Thread(() -> {
            try {
                doubler.serializedProcess(1);
            } catch (Exception ignored) {
            }
        });
        other.start();
        assertEquals(4, (int) doubler.serializedProcess(2));
        other.join();
        for (int i = 0; i < order.size(); i += 2) {
            // Entries come in pairs that must match, e.g. "in2" then "out2": "in2".substring(2)
            // and "out2".substring(3) both give "2", so no call ran inside another.
            assertEquals(order.get(i).substring(2), order.get(i + 1).substring(3));
        }
        try {
            // The exception thrown by process reaches the caller with its own type and message.
            doubler.serializedProcess(-1);
            fail();
        } catch (IllegalArgumentException e) {
            assertEquals("negative", e.getMessage());
        }

        LockObjects locks = new LockObjects(8);
        // Asking twice with the same key must return the very same lock object.
        assertSame(locks.get("fid-1"), locks.get("fid-1"));
        assertTrue(new Triple<>("a", 1, null).equals(new Triple<>("a", 1, null)));
    }

    @Test
    public void baseDbTableRoundTripsEntity() throws Exception {
        YHLibrary.init(RuntimeEnvironment.getApplication());
        // The anonymous table names the columns through a map of field types; fid is the text
        // primary key.
        BaseDb db = new BaseDb("t.db", 1) {
            public String getTableName() {
                return "FILES";
            }

            public HashMap<String, FieldType> getField_map() {
                HashMap<String, FieldType> m = new HashMap<>();
                m.put("fid", FieldType.TEXT_PRIMARY_KEY);
                m.put("size", FieldType.INTEGER);
                m.put("data", FieldType.BLOB);
                return m;
            }
        };
        Row row = new Row();
        row.fid = "f1";
        row.size = 42L;
        row.data = new byte[]{7};
        // Tools.getContentValues builds the insert's values from the entity's fields.
        db.getDb().insert("FILES", null, Tools.getContentValues(row));

        Cursor c = db.getDb().rawQuery("SELECT * FROM FILES WHERE fid = ?", new String[]{"f1"});
        assertTrue(c.moveToFirst());
        Row back = new Row();
        // Tools.setData fills a fresh entity from the cursor's current row.
        Tools.setData(c, back);
        c.close();
        assertEquals(Long.valueOf(42), back.size);
        assertEquals(7, back.data[0]);
    }

    /**
     * The field names match the table's column names, which is how Tools matches values to fields
     * in both directions.
     */
    public static class Row {
        public String fid;
        public Long size;
        public byte[] data;
    }
}
