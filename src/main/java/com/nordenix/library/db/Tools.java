/*
 * Copies entity objects to and from SQLite rows by reflection over their own declared public,
 * non-static fields, using each field name as the column name. getContentValues reads field values
 * into ContentValues for an insert or update, and setData writes the cursor's current row back
 * into the fields. Both choose the storage call by the suffix of the field type's string form. The
 * supported types are byte arrays, String, and int, long, double and float in primitive or boxed
 * form. Inherited fields are never visited because only getDeclaredFields is used.
 */
package com.nordenix.library.db;

import android.content.ContentValues;
import android.database.Cursor;

import com.nordenix.library.exception.BaseException;
import com.nordenix.library.exception.InternalError;
import com.nordenix.library.exception.InvalidFormat;
import com.nordenix.library.log.YHLog;
import com.nordenix.library.utils.ExceptionUtil;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

public class Tools {


    /**
     * Only its message text is used; getContentValues wraps that text in InvalidFormat and throws
     * that instead.
     */
    public static class UnsupportType extends Exception {
        public UnsupportType(String entity, String field, String type) {
            super(entity + "." + field + "'s type " + type + " is not supported");
        }
    }

    public static ContentValues getContentValues(Object entity) throws BaseException {
        ContentValues cv = new ContentValues();
        Class entityClass = entity.getClass();
        Field[] fs = entityClass.getDeclaredFields();
        for (int i = 0; i < fs.length; i++) {
            Field f = fs[i];
            // Modifier.toString gives a space-separated string such as "public static final", so
            // contains checks each keyword.
            String modifier = Modifier.toString(f.getModifiers());
            if (modifier.contains("static")) {
                continue;
            }
            if (!modifier.contains("public")) {
                continue;
            }
            f.setAccessible(true);
            try {
                Object val = f.get(entity);
                // Null fields are left out of the ContentValues entirely, so an update leaves
                // those columns as they were.
                if (null == val) {
                    continue;
                }
                // A byte array prints as "class [B", a primitive as just "int", and a boxed type
                // ends in its simple name, e.g. "class java.lang.Integer".
                String type = f.getType().toString();
                String name = f.getName();
                if (type.endsWith("[B")) {
                    cv.put(name, (byte[]) val);
                } else if (type.endsWith("String")) {
                    cv.put(name, val.toString());
                } else if (type.endsWith("int") ||
                        type.endsWith("Integer")) {
                    cv.put(name, (Integer) val);
                } else if (type.endsWith("long") ||
                        type.endsWith("Long")) {
                    cv.put(name, (Long) val);
                } else if (type.endsWith("double") ||
                        type.endsWith("Double")) {
                    cv.put(name, (Double) val);
                } else if (type.endsWith("float") ||
                        type.endsWith("Float")) {
                    cv.put(name, (Float) val);
                } else {
                    // Any other field type, such as boolean or a nested object, aborts the whole
                    // conversion.
                    throw new InvalidFormat(new UnsupportType(entityClass.getSimpleName(), f.getName(), type).getMessage());
                }
            } catch (IllegalAccessException e) {
                // An access failure only logs and skips that field; the loop goes on to the next
                // one.
                YHLog.e("dao", ExceptionUtil.getStackTraceString(e));
            }
        }
        return cv;
    }

    /**
     * The cursor must already be positioned on a row; fields with no matching column keep their
     * current values.
     */
    public static void setData(Cursor c, Object entity) throws InternalError {
        Class entityClass = entity.getClass();
        Field[] fs = entityClass.getDeclaredFields();
        for (int i = 0; i < fs.length; i++) {
            Field f = fs[i];
            // A field named "$change" is skipped before the modifier checks.
            if (f.getName().equals("$change")) {
                continue;
            }
            String modifier = Modifier.toString(f.getModifiers());
            if (modifier.contains("static")) {
                continue;
            }
            if (!modifier.contains("public")) {
                continue;
            }
            f.setAccessible(true);
            try {
                f.get(entity);
                String type = f.getType().toString();
                String name = f.getName();
                int index = c.getColumnIndex(name);
                // getColumnIndex returns -1 when the cursor has no column of that name.
                if (index < 0) {
                    continue;
                }
                if (type.endsWith("[B")) {
                    f.set(entity, c.getBlob(c.getColumnIndex(name)));
                } else if (type.endsWith("String")) {
                    f.set(entity, c.getString(c.getColumnIndex(name)));
                } else if (type.endsWith("int") ||
                        type.endsWith("Integer")) {
                    // Field.set unboxes the result for an int field and stores it as is for an
                    // Integer field.
                    f.set(entity, c.getInt(c.getColumnIndex(name)));
                } else if (type.endsWith("long") ||
                        type.endsWith("Long")) {
                    f.set(entity, c.getLong(c.getColumnIndex(name)));
                } else if (type.endsWith("double") ||
                        type.endsWith("Double")) {
                    f.set(entity, c.getDouble(c.getColumnIndex(name)));
                } else if (type.endsWith("float") ||
                        type.endsWith("Float")) {
                    f.set(entity, c.getFloat(c.getColumnIndex(name)));
                } else {
                    throw new InternalError("unsupported type " + entityClass.getSimpleName() + "." + f.getName() + "::" + type);
                }
            } catch (IllegalAccessException e) {
                YHLog.e("dao", ExceptionUtil.getStackTraceString(e));
            }
        }
    }
}
