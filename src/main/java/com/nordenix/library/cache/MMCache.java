/*
 * Stores byte arrays in a SQLite table CACHE, one row per KEY with a TYPE tag and a VALUE blob,
 * through one writable database held in a static field. Every public operation first calls getDB,
 * which opens the database from MMCacheMgr on first use and reuses it afterwards. The string
 * helpers wrap the byte methods by encoding and decoding UTF-8 and tag their rows with type
 * "string".
 */
package com.nordenix.library.cache;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.nordenix.library.log.MMLog;

import java.io.UnsupportedEncodingException;

/**
 * 缓存工具类(SQLite 实现)
 */
public class MMCache {
    private static SQLiteDatabase db = null;
    private MMCache() {

    }

    /**
     * 缓存数据
     * @param key 键
     * @param type 类型
     * @param value 值
     */
    public static void cache(String key, String type,byte[] value) {
        // Upserts inside a transaction: the lookup picks update for an existing key and insert
        // otherwise, and endTransaction in finally commits only if setTransactionSuccessful was
        // reached.
        getDB();
        try {
            db.beginTransaction();
            Cursor c = db.rawQuery("SELECT * FROM CACHE where KEY = ?", new String[]{String.valueOf(key)});
            ContentValues values = new ContentValues();
            if(c.moveToFirst()){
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
                // insert returns -1 on failure; that case is only logged, and the transaction is
                // still marked successful.
                if (db.insert("CACHE", null, values)==-1){
                    MMLog.d("MMCache", "KEY: " + key);
                }
                db.setTransactionSuccessful();
            }

        } catch (Exception e) {
            MMLog.printThrowable(e);
        } finally {
            if (null != db) {
                db.endTransaction();
            }
        }

    }

    /**
     * 删除缓存
     * @param key 键
     */
    public static void delCache(String key) {
        getDB();
        db.delete("CACHE", "KEY = ?",new String[]{key});
    }

    /**
     * Removes every row with the given TYPE, e.g. every entry written by cacheString with type
     * "string".
     */
    public static void delCacheOfType(String type) {
        getDB();
        db.delete("CACHE", "TYPE = ?",new String[]{type});
    }

    /**
     * 查询缓存
     * @param key 键
     * @return 缓存的数据
     */
    public static byte[] getCache(String key) {
        getDB();
        // Returns null when no row matches; if several match, only the first row's VALUE is read.
        Cursor c = db.rawQuery("SELECT * FROM CACHE where KEY = ?", new String[]{String.valueOf(key)});
        byte[] bs = null;
        if(c.moveToFirst()) {
            try {
                bs = c.getBlob(c.getColumnIndex("VALUE"));
            } catch (Exception e) {
                MMLog.printObjectFields(e);
            }
        }
        c.close();
        return bs;
    }

    /**
     * 缓存数据
     * @param key 键
     * @param value 值
     */
    public static void cacheString(String key,String value) {
        try {
            // Java guarantees UTF-8 support, so the catch below is not reached in practice.
            cache(key,"string",value.getBytes("UTF-8"));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }

    /**
     * 删除缓存
     * @param key 键
     */
    public static void delStringCache(String key) {
        // String and byte entries share one key space, so this removes the row with that key
        // whatever its TYPE.
        delCache(key);
    }

    /**
     * 查询缓存
     * @param key 键
     * @return 缓存的数据
     */
    public static String getStringCache(String key) {
        // Stays null when the key is missing or decoding throws.
        String ret = null;
        try {
            byte[] bs = getCache(key);
            if(null != bs) {
                ret = new String(bs, "UTF-8");
            }
        } catch (Throwable e) {
            MMLog.printThrowable(e);
        }
        return ret;
    }

    public static void clear() {
        getDB();
        try {
            db.execSQL("DELETE FROM CACHE"); //删除所有数据
            // Resets the AUTOINCREMENT counter in sqlite_sequence so new row ids start from 1
            // again.
            db.execSQL("update sqlite_sequence set seq=0 where name='CACHE'"); //重置自增长值
        } catch (Exception e) {
            MMLog.printThrowable(e);
        }
    }

    /**
     * 未实现，始终返回0
     */
    public static long getCacheSize() {
        return 0;
    }

    /**
     * The first call opens the database and stores it in db; later calls return that same
     * instance.
     */
    private static SQLiteDatabase getDB() {
        if(null != db) {
            return db;
        }
        db = MMCacheMgr.getInstance().getWritableDatabase();
        return db;
    }
}
