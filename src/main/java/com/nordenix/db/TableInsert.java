/*
 * Writes rows into one SQLite table, taking the values from ContentValues, from an ITableInsert
 * object that builds its own, or from a plain object whose non-static fields are read by
 * reflection. save chooses between insert and update: TablePrimaryKeyUtil extracts the key columns
 * from the values, TableSelect looks for an existing row with them, and find returning null leads
 * to an insert, otherwise TableUpdate is given the same key columns before updating. The table
 * name is fixed at construction.
 */
package com.nordenix.db;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

import com.nordenix.log.zlog.ZLog;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.HashMap;

public class TableInsert {
    private SQLiteDatabase db = null;
    private String tableName = "";
    private Table table;

    public TableInsert(SQLiteDatabase db, Table table) {
        this.table = table;
        this.tableName = table.tableName;
        this.db = db;
    }

    public TableInsert(SQLiteDatabase db, String tableName) {
        this.tableName = tableName;
        this.db = db;
    }

    /**
     * 插入一行
     *
     * @param values 非空才插入
     */
    public boolean insert(ContentValues values) {
        // Starting at -1 makes a null argument report false without touching the database;
        // SQLiteDatabase.insert also returns -1 when the insert fails.
        long res = -1;
        if (values != null) {
            res = db.insert(tableName, null, values);
        }
        return res != -1;
    }

    public boolean save(ITableInsert iTableInsert) {
        ContentValues values = iTableInsert.toContentValues();
        return save(values);
    }

    /**
     * 保存对象，会根据是否存在主键判断是更新还是插入操作
     */
    public boolean save(ContentValues values) {
        if (values == null) {
            return false;
        }
        // Only key columns present and non-null in values are copied, so a row lacking its key
        // value gives an empty key set here.
        ContentValues primaryKeyColumn = TablePrimaryKeyUtil.getPrimaryKeyToContentValues(db, tableName, values);
        TableSelect tableSelect = new TableSelect(db, tableName);
        tableSelect.where(primaryKeyColumn);
        HashMap<String, String> findObj = tableSelect.find();
        if (findObj == null) {
            return insert(values);
        } else {
            TableUpdate tableUpdate = new TableUpdate(db, tableName);
            tableUpdate.where(primaryKeyColumn);
            return tableUpdate.update(values);
        }
    }

    public boolean insert(Object obj) {
        ContentValues cv = toContentValues(obj);
        return insert(cv);
    }

    public boolean insert(ITableInsert iTableInsert) {
        return insert(iTableInsert.toContentValues());
    }

    private ContentValues toContentValues(Object obj) {
        // getDeclaredFields returns only fields declared by the object's own class, so inherited
        // fields are not written.
        Field[] fs = obj.getClass().getDeclaredFields();
        ContentValues cv = new ContentValues();
        for (int i = 0; i < fs.length; i++) {
            try {
                Field f = fs[i];
                if (Modifier.isStatic(f.getModifiers())) {
                    continue;
                }
                f.setAccessible(true); // 设置些属性是可以访问的
                Object val = f.get(obj); // 得到此属性的值
                // Class.toString gives "int" for a primitive but "class java.lang.Integer" for a
                // boxed type, so each endsWith test matches both forms.
                String type = f.getType().toString();// 得到此属性的类型
                String name = f.getName();
                // Null fields are left out of cv instead of being stored as NULL; other types,
                // such as boolean or byte[], are logged and skipped.
                if (val != null) {
                    if (type.endsWith("String")) {
                        cv.put(name, val.toString());
                    } else if (type.endsWith("int") || type.endsWith("Integer")) {
                        cv.put(name, (Integer) val);
                    } else if (type.endsWith("long") || type.endsWith("Long")) {
                        cv.put(name, (Long) val);
                    } else if (type.endsWith("double") || type.endsWith("Double")) {
                        cv.put(name, (Double) val);
                    } else if (type.endsWith("float") || type.endsWith("Float")) {
                        cv.put(name, (Float) val);
                    } else {
                        ZLog.e("TableInsert类型转换异常");
                    }
                }
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
        }
        return cv;
    }


    public interface ITableInsert {
        ContentValues toContentValues();
    }

}
