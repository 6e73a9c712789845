/*
 * Finds a table's primary-key column names by parsing its CREATE TABLE text from sqlite_master,
 * and keeps them per table name in a shared static map so the schema is read once.
 * getPrimaryKeyToContentValues uses those names to copy just the key columns out of a row's
 * ContentValues, which TableInsert.save uses to look up and update an existing row. Entries are
 * only ever added to the map here.
 */
package com.nordenix.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.nordenix.log.zlog.ZLog;

import java.util.HashMap;
import java.util.Set;

public class TablePrimaryKeyUtil {
    public static HashMap<String, String[]> tablePrimaryKeyMap = new HashMap<String, String[]>();

    public static String[] getPrimaryKey(SQLiteDatabase db, String tableName) {
        String[] primaryKey = tablePrimaryKeyMap.get(tableName);
        if (primaryKey == null) {
            String statement = "select sql from sqlite_master where type=? and name=?";
            Cursor cursor = db.rawQuery(statement, new String[]{"table", tableName});
            if (cursor.moveToNext()) {
                String sql = cursor.getString(0); // 返回建表语句
                cursor.close();

                // The text between the first '(' and the last ')' is the column list, e.g. "CREATE
                // TABLE t (`id` INTEGER PRIMARY KEY AUTOINCREMENT, `name` TEXT)" gives "`id`
                // INTEGER PRIMARY KEY AUTOINCREMENT, `name` TEXT".
                String subStr = sql.substring(sql.indexOf('(') + 1, sql.lastIndexOf(')')); // 获得建表时声明的字段
                // Splitting on ", " or on the word CONSTRAINT puts each column, and a table-level
                // key constraint, in its own piece; the example above yields "`id` INTEGER PRIMARY
                // KEY AUTOINCREMENT" and "`name` TEXT".
                String[] columnDefs = subStr.split(", |CONSTRAINT"); // 当存在这个字段时是复合主键
                for (String c : columnDefs) {
                    c = c.trim();
                    if (c.contains("PRIMARY KEY")) {
                        //说明有主键，但不是复合主键
                        if (c.startsWith("`")) {
                            // The column-level form relies on the name being the first word in
                            // backticks; stripping the first and last character of "`id`" gives
                            // "id".
                            String[] tmp = c.trim().split(" ");
                            primaryKey = new String[]{tmp[0].substring(1, tmp[0].length() - 1)};
                            //判断是否自增主键
                            boolean isAutoIncrement = c.contains("INCREMENT");
                        } else {
                            //说明是复合主键
                            // The names are in the parentheses after PRIMARY KEY, not a column type's.
                            int keyStart = c.indexOf('(', c.indexOf("PRIMARY KEY"));
                            // For a piece "PRIMARY KEY (a,b)", keyStart is the '(' after the
                            // keyword and the text up to the next ')' splits into ["a","b"]; when
                            // several pieces match, the last one wins.
                            primaryKey = c.substring(keyStart + 1, c.indexOf(')', keyStart)).split(",");
                        }
                    }
                }
                // A table with no PRIMARY KEY is cached as null, so getPrimaryKeyToContentValues
                // then finds no key columns.
                tablePrimaryKeyMap.put(tableName, primaryKey);
            } else {
                // A missing schema returns an empty array and is not cached, so the next call
                // queries sqlite_master again.
                ZLog.e("cannot find the schema of table " + tableName);
                cursor.close();
                primaryKey = new String[0];
            }
        }
        return primaryKey;
    }

    /**
     * 将ContentValues转换为主键ContentValues
     */
    public static ContentValues getPrimaryKeyToContentValues(SQLiteDatabase db, String tableName, ContentValues cv) {
        String[] pks = getPrimaryKey(db, tableName);
        // Used as a set: a non-null lookup means the column is a key column.
        HashMap<String, Boolean> pks_map = new HashMap<String, Boolean>();
        if (pks != null) {
            for (String pk : pks) {
                pks_map.put(pk, true);
            }
        }
        Set<String> keySet = cv.keySet();
        ContentValues primaryKeyColumn = new ContentValues();
        for (String key : keySet) {
            Object val = cv.get(key);
            if (pks_map.get(key) == null || val == null) {
                continue;
            }
            // Unlike TableInsert, the name comes from getClass().getName(), e.g. "java.lang.Long",
            // so only boxed types match; values of other classes are logged and left out.
            String type = val.getClass().getName();
            if (type.endsWith("String")) {
                primaryKeyColumn.put(key, val.toString());
            } else if (type.endsWith("int") || type.endsWith("Integer")) {
                primaryKeyColumn.put(key, (Integer) val);
            } else if (type.endsWith("long") || type.endsWith("Long")) {
                primaryKeyColumn.put(key, (Long) val);
            } else if (type.endsWith("double") || type.endsWith("Double")) {
                primaryKeyColumn.put(key, (Double) val);
            } else if (type.endsWith("float") || type.endsWith("Float")) {
                primaryKeyColumn.put(key, (Float) val);
            } else {
                ZLog.e("TableInsert类型转换异常");
            }
        }
        return primaryKeyColumn;
    }

}
