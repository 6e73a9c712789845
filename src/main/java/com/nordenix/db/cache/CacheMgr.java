/*
 * Stores byte payloads under a string key, tagged with a type string, in the CACHE table; strings
 * go in as UTF-8 bytes with type "string". Each public method that reads or writes the table calls
 * getDB first, so the shared connection exists before db is used. cache runs the existence check
 * and the insert or update in one transaction, so a key gets one row.
 */
package com.nordenix.db.cache;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.nordenix.library.cache.MMCacheMgr;
import com.nordenix.log.zlog.ZLog;

import java.io.UnsupportedEncodingException;

/**
 * A key/type/blob store in the CACHE table of the library's MMCacheMgr. The connection is opened lazily and held in
 * a static field.
 */
public class CacheMgr {

    private static String TAG = CacheMgr.class.getSimpleName();
    private static SQLiteDatabase db = null;

    /**
     * 缓存数据，key已存在时更新，否则插入
     */
    public static void cache(final String key, final String type,
                             final byte[] value) {
        getDB();
        try {
            // endTransaction in the finally block commits only if setTransactionSuccessful was
            // reached, so an exception rolls the write back.
            db.beginTransaction();
            Cursor c = db.rawQuery(
                    "SELECT * FROM CACHE where KEY = ?", new String[]{String.valueOf(key)});
            ContentValues values = new ContentValues();
            if (c.moveToFirst()) {
                c.close();
                values.put("KEY", key);
                values.put("TYPE", type);
                values.put("VALUE", value);
                db.update("CACHE", values, "KEY = ?", new String[]{key});
                db.setTransactionSuccessful();
            } else {
                c.close();
                values.put("KEY", key);
                values.put("TYPE", type);
                values.put("VALUE", value);
                // A failed insert is only logged with its key, and the transaction is still marked
                // successful.
                if (db.insert("CACHE", null, values) == -1) {
                    ZLog.tag(TAG).d("KEY: " + key);
                }
                db.setTransactionSuccessful();
            }
        } catch (Exception e) {
            ZLog.tag(TAG).e("", e);
        } finally {
            if (db != null)
                db.endTransaction();
        }
    }

    public static void delCache(String key) {
        getDB();
        db.delete("CACHE", "KEY = ?", new String[]{key});
    }

    public static void delCacheOfType(String type) {
        getDB();
        db.delete("CACHE", "TYPE = ?", new String[]{type});

    }

    public static byte[] getCache(final String key) {
        getDB();
        byte[] value = null;

        Cursor c = db.rawQuery(
                "SELECT * FROM CACHE where KEY = ?", new String[]{String.valueOf(key)});
        // A missing key leaves value null; only the first matching row is read.
        if (c.moveToFirst()) {
            try {
                value = c.getBlob(c.getColumnIndex("VALUE"));
            } catch (Exception e) {
                ZLog.tag(TAG).e("", e);
            }
        }
        c.close();
        return value;
    }

    public static void cacheString(String key, String value) {
        // The whole value is written to the debug log.
        ZLog.tag(TAG).d("cacheString key:" + key + ",value: + \n" + value);
        try {
            cache(key, "string", value.getBytes("UTF-8"));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }

    public static void delStringCache(String key) {
        delCache(key);
    }

    public static String getStringCache(String key) {
        try {
            byte[] value = getCache(key);
            if (value != null) {
                return new String(value, "UTF-8");
            }
        } catch (Throwable t) {
            ZLog.tag(TAG).e("", t);
        }
        // A missing key and a decoding error both give "", so callers cannot tell them from an
        // empty stored string.
        return "";
    }

    public static void clear() {
        getDB();
        try {
            db.execSQL("DELETE FROM CACHE");
            // Resets the CACHE entry in sqlite_sequence so AUTOINCREMENT ids start over; any error
            // here is logged, not thrown.
            db.execSQL("update sqlite_sequence set seq=0 where name='CACHE'");
        } catch (Exception e) {
            ZLog.tag(TAG).e("", e);
        }
    }

    public static long getCacheSize() {
        return 0;
    }

    private static SQLiteDatabase getDB() {
        if (db != null) {
            return db;
        }
        // Kept in the static field, so later calls reuse this connection.
        db = MMCacheMgr.getInstance().getWritableDatabase();
        return db;
    }

}
