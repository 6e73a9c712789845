/*
 * Updates rows of one table, either through SQLiteDatabase.update with a where clause and
 * arguments or through raw SQL run by execSQL. The object, ContentValues and ITableInsert
 * overloads take their condition from getWhere, inherited from BaseTable; TableInsert.save calls
 * where with the key columns before calling update(ContentValues).
 */
package com.nordenix.db;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

import com.nordenix.log.zlog.ZLog;

public class TableUpdate extends BaseTable {

    private SQLiteDatabase db = null;
    private String tableName = "";

    public TableUpdate(SQLiteDatabase db, String tableName) {
        this.tableName = tableName;
        this.db = db;
    }

    public boolean update(ContentValues values, String whereClause, String[] whereArgs) {
        long updateRet = -1;
        // Returns false when any of the three arguments is null, without calling the database.
        if (values != null && whereClause != null && whereArgs != null) {
            updateRet = db.update(tableName, values, whereClause, whereArgs);
        }
        return updateRet != -1;
    }

    public void update(String sql, Object[] obj) {

        ZLog.d("========update==========1=================" + tableName);
        // execSQL returns nothing, so this overload reports failure only by throwing.
        db.execSQL(sql, obj);
        ZLog.d("========update==========2=================" + tableName);
    }

    public void updateBySql(String sql) {
        ZLog.d("========update==========1=================" + sql);
        db.execSQL(sql);
        ZLog.d("========update==========2=================");
    }

    public boolean update(Object obj) {
        boolean updateRet = false;
        // Any exception from DBTools.getContentValues or the update is printed and reported as
        // false.
        try {
            ContentValues contentValues = DBTools.getContentValues(obj);
            WhereObj whereObj = getWhere();
            updateRet = update(contentValues, whereObj.whereClause, whereObj.whereArgs);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return updateRet;
    }

    public boolean update(ContentValues contentValues) {
        WhereObj whereObj = getWhere();
        return update(contentValues, whereObj.whereClause, whereObj.whereArgs);
    }

    /**
     * Separate from TableInsert.ITableInsert although the method is the same; update(ITableInsert)
     * accepts only this one.
     */
    public interface ITableInsert {
        ContentValues toContentValues();
    }

    public boolean update(ITableInsert iTableInsert) {
        return update(iTableInsert.toContentValues());
    }

}
