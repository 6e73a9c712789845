/*
 * Lazily created SQLiteOpenHelper singleton for the cache database. onCreate builds the schema,
 * and any version change drops the table and all cached data before recreating it.
 */
package com.nordenix.library.cache;

import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.nordenix.library.YHLibrary;

/**
 * MMCache使用的数据库：表CACHE(KEY唯一, TYPE, VALUE)
 */
public class MMCacheMgr extends SQLiteOpenHelper {
    private static final String DB_NAME = "mmcache.db";
    private static final int DB_VERSION = 1;
    private static MMCacheMgr instance = null;

    /**
     * 需要YHLibrary.init之后调用
     */
    public static synchronized MMCacheMgr getInstance() {
        if (instance == null) {
            // Synchronized so that two threads cannot create two helpers over the same database
            // file.
            instance = new MMCacheMgr();
        }
        return instance;
    }

    private MMCacheMgr() {
        super(YHLibrary.getmContext(), DB_NAME, null, DB_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // AUTOINCREMENT keeps the sqlite_sequence row that MMCache.clear resets.
        db.execSQL("CREATE TABLE IF NOT EXISTS CACHE(ID INTEGER PRIMARY KEY AUTOINCREMENT, KEY TEXT UNIQUE, TYPE TEXT, VALUE BLOB)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // 缓存可以丢弃，升级时重建
        db.execSQL("DROP TABLE IF EXISTS CACHE");
        // Recreating through onCreate keeps the schema in one place.
        onCreate(db);
    }
}
