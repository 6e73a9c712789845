/*
 * Turns an entity into ContentValues by reflection. It reads each public, non-static field
 * declared on the entity's own class and stores it under the field name according to its Java
 * type.
 */
package com.nordenix.db;

import android.content.ContentValues;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

public class DBTools {

    public static ContentValues getContentValues(Object entity) throws Exception {

        ContentValues cv = new ContentValues();
        Class entityClass = entity.getClass();
        Field[] fs = entityClass.getDeclaredFields();
        for (int i = 0; i < fs.length; i++) {
            Field f = fs[i];
            String modifier = Modifier.toString(f.getModifiers());
            // Fields of superclasses are never visited, because getDeclaredFields returns only the
            // fields this class declares itself.
            if (!modifier.contains("static") && modifier.contains("public")) {

                f.setAccessible(true); //设置些属性是可以访问的
                try {
                    // Null values are skipped, so those columns are left out of the ContentValues
                    // entirely.
                    Object val = f.get(entity);
                    // 得到此属性的值
                    if (val != null) {

                        // Types are matched by the end of Class.toString, e.g. "int" and "class
                        // java.lang.Integer" both end in a matched name, so primitive and boxed
                        // types share a branch.
                        String type = f.getType().toString();//得到此属性的类型
                        String name = f.getName();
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
                            // Any other field type, such as boolean or byte[], stops the whole
                            // conversion with an exception.
                            throw new Exception("对象转换成ContentValues对象异常");
                        }
                    }
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                }
            }
        }

        return cv;
    }
}
