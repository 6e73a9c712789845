/*
 * Base SQLiteOpenHelper that gives subclasses table, index, select, insert, delete and update
 * builders bound to one cached writable database. The framework's onCreate and onUpgrade callbacks
 * store the database they receive and then call the no-argument abstract hooks, so builders made
 * inside those hooks use that same instance.
 */
package com.nordenix.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.nordenix.log.zlog.ZLog;

public abstract class BaseDB extends SQLiteOpenHelper {

    private SQLiteDatabase db = null;

    public BaseDB(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
        super(context, name, factory, version);
    }

    public Table createTable(String table) {
        Table tableObj = new Table(table);
        return tableObj;
    }

    public Index createIndex(String table, String index) {
        Index indexObj = new Index(table, index);
        return indexObj;
    }

    /**
     * Only builds a Table object, and the caller then runs drop on it with a database.
     */
    public Table dropTable(String table) {
        Table tableObj = new Table(table);
        return tableObj;
    }


    public TableSelect createSelect(String table, String content) {
        return new TableSelect(getDb(), table, content);
    }

    public TableSelect createSelect(String table) {
        return new TableSelect(getDb(), table, "");
    }

    public TableInsert createInsert(String table) {
        return new TableInsert(getDb(), table);
    }

    public TableInsert createInsert(Table table) {
        return new TableInsert(getDb(), table);
    }

    public TableDelete createDelete(String table) {
        return new TableDelete(getDb(), table);
    }

    public TableUpdate createUpdate(String table) {
        return new TableUpdate(getDb(), table);
    }

    public abstract void onCreate();

    public abstract void onUpgrade();


    @Override
    public void onCreate(SQLiteDatabase db) {
        // Stored before the hook runs, so getDb() called inside the hook returns this instance
        // instead of opening the database again.
        this.db = db;
        onCreate();

    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        this.db = db;
        onUpgrade();
    }


    /**
     * Lazy and synchronized: it reuses the cached handle while that handle is open, and otherwise
     * asks the helper for a writable database, e.g. after release() has closed it.
     */
    public synchronized SQLiteDatabase getDb() {
        if (db == null || !db.isOpen()) {

            ZLog.tag(getClass().getSimpleName()).d("===========================getDb========" + db);

            db = super.getWritableDatabase();
        }
        return db;
    }

    public void release() {
        if (db != null && db.isOpen()) {
            db.close();
        }
    }
}
