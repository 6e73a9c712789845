/*
 * Subclasses supply a table name and a column-to-type map. The helper builds a CREATE TABLE
 * statement from them when the database file is first created, drops and rebuilds that table on
 * upgrade, and caches one writable handle that getWritableDatabase and getDb share.
 */
package com.nordenix.library.db;

import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.nordenix.library.YHLibrary;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Set;

public abstract class BaseDb extends SQLiteOpenHelper {

    /**
     * Each constant holds the SQLite column declaration text that onCreate appends after the
     * column name.
     */
    public enum FieldType {
        TEXT_PRIMARY_KEY("TEXT PRIMARY KEY"),
        INTEGER_PRIMARY_KEY("INTEGER PRIMARY KEY"),
        REAL_PRIMARY_KEY("REAL PRIMARY KEY"),
        TEXT("TEXT"),
        REAL("REAL"),
        BLOB("BLOB"),
        INTEGER("INTEGER");
        public String value;

        FieldType(String value) {
            this.value = value;
        }

        @Override
        public String toString() {
            return value;
        }
    }

    public abstract String getTableName();

    /**
     * Keys become column names; HashMap iteration decides the column order.
     */
    public abstract HashMap<String, FieldType> getField_map();

    private SQLiteDatabase db = null;

    /**
     * The context comes from YHLibrary.getmContext(), so it must be available before any subclass
     * is constructed.
     */
    public BaseDb(String databaseName, int databaseVer) {
        super(YHLibrary.getmContext(), databaseName, null, databaseVer);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        this.db = db;
        StringBuffer create_sql = new StringBuffer();
        create_sql.append("CREATE TABLE IF NOT EXISTS ");
        create_sql.append(getTableName());
        create_sql.append("(");
        // index only suppresses the comma before the first column, e.g. a INTEGER and b TEXT yield
        // "(a INTEGER,b TEXT)".
        int index = 0;
        Set<String> set = getField_map().keySet();
        for (Iterator<String> iter = set.iterator(); iter.hasNext(); ) {
            if (0 != index) {
                create_sql.append(",");
            }
            index++;
            String key = iter.next();
            FieldType fieldType = getField_map().get(key);
            create_sql.append(key + " ");
            create_sql.append(fieldType);
        }
        create_sql.substring(0, create_sql.length() - 1);
        create_sql.append(")");
        db.execSQL(create_sql.toString());
    }

    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, int oldVersion, int newVersion) {
        // Every upgrade discards all rows in the table before recreating it.
        sqLiteDatabase.execSQL("DROP TABLE " + getTableName());
        onCreate(sqLiteDatabase);
    }

    @Override
    public SQLiteDatabase getWritableDatabase() {
        // Reopens through the superclass only when no handle is cached or the cached one was
        // closed.
        if (null == db || !db.isOpen()) {
            db = super.getWritableDatabase();
        }
        return db;
    }

    /**
     * 获取一个可写的数据库
     */
    public SQLiteDatabase getDb() {
        return getWritableDatabase();
    }

}
