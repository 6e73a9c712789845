package com.nordenix.db.cache;

import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.nordenix.Framework;

/**
 * The database behind CacheMgr: one CACHE table of key, type and blob value.
 */
public class CacheDB extends SQLiteOpenHelper {
    private static final String DB_NAME = "cache.db";
    private static final int DB_VERSION = 1;
    private static CacheDB instance = null;

    /**
     * Opened on the application context, so only after Framework.onCreate.
     */
    public static synchronized CacheDB getInstance() {
        if (instance == null) {
            instance = new CacheDB();
        }
        return instance;
    }

    private CacheDB() {
        super(Framework.getAppContext(), DB_NAME, null, DB_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // AUTOINCREMENT gives the sqlite_sequence row that CacheMgr.clear resets.
        db.execSQL("CREATE TABLE IF NOT EXISTS CACHE(ID INTEGER PRIMARY KEY AUTOINCREMENT, KEY TEXT UNIQUE, TYPE TEXT, VALUE BLOB)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Cached replies can be fetched again, so an upgrade just starts over.
        db.execSQL("DROP TABLE IF EXISTS CACHE");
        onCreate(db);
    }
}
