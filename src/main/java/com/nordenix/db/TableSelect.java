/*
 * Reads a single row from one SQLite table through SQLiteDatabase.query. The columns come from the
 * constructor, and the where clause and its arguments from BaseTable's getWhere.
 */
package com.nordenix.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.HashMap;

/**
 * Query on one table; conditions come from the inherited where methods.
 */
public class TableSelect extends BaseTable {

    private SQLiteDatabase db = null;
    private String tableName = "";
    private String content = "";

    /**
     * @param content comma separated columns to read; empty reads every column
     */
    public TableSelect(SQLiteDatabase db, String tableName, String content) {
        this.db = db;
        this.tableName = tableName;
        this.content = content;
    }

    public TableSelect(SQLiteDatabase db, String tableName) {
        this(db, tableName, "");
    }

    /**
     * First matching row as column name to string value, or null when nothing matches. With no
     * where conditions any row of the table matches.
     */
    public HashMap<String, String> find() {
        WhereObj whereObj = getWhere();
        // Example: content "id , name" splits on commas with any surrounding spaces into {"id",
        // "name"}. A null or blank content gives null, which makes query read every column.
        String[] columns = (content == null || content.trim().length() == 0) ? null : content.split("\\s*,\\s*");
        // An empty clause is passed as null, so the query has no WHERE at all.
        String clause = whereObj.whereClause.length() == 0 ? null : whereObj.whereClause;
        // The limit "1" asks SQLite for at most one row. With no ORDER BY, which matching row
        // comes first is left to SQLite.
        Cursor cursor = db.query(tableName, columns, clause, whereObj.whereArgs, null, null, null, "1");
        try {
            if (!cursor.moveToFirst()) {
                return null;
            }
            HashMap<String, String> row = new HashMap<String, String>();
            for (int i = 0; i < cursor.getColumnCount(); i++) {
                // Every value is read as text, so numbers come back as their string form. SQL NULL
                // is stored under its column name as a null value.
                row.put(cursor.getColumnName(i), cursor.isNull(i) ? null : cursor.getString(i));
            }
            return row;
        } finally {
            // Closed in finally, so the cursor is also released when nothing matched.
            cursor.close();
        }
    }
}
