/*
 * Tracks string keys with caller-given integer sizes in an LRU; on eviction it deletes, for each
 * index i, rows in tables[i] whose column cols[i] equals the key. Subclasses supply the database
 * via getDatabase.
 */
package com.nordenix.library.cache;

import android.database.sqlite.SQLiteDatabase;
import android.support.v4.util.LruCache;

public abstract class SQLiteLruCache extends LruCache<String, Integer> {

    private String[] cols;
    private String[] tables;

    public SQLiteLruCache(String[] cols, String[] tables, int maxSize) {
        super(maxSize);
        this.cols = cols;
        this.tables = tables;
    }

    @Override
    protected int sizeOf(String key, Integer size) {
        return size;
    }

    @Override
    protected void entryRemoved(boolean evicted, String key, Integer oldValue, Integer newValue) {
        // Nothing is deleted when the arrays differ in length or the database is null.
        if (evicted && cols.length == tables.length) {
            SQLiteDatabase db = getDatabase();
            if (db != null) {
                for (int i = 0; i < cols.length; i++) {
                    db.delete(tables[i], cols[i] + "=?", new String[]{key});
                }
            }
        }
    }

    public abstract SQLiteDatabase getDatabase();
}
