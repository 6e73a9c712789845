/*
 * Delete builder for one table. It removes rows by an explicit clause, by equality on an entity's
 * non-null fields, by the where conditions gathered in BaseTable, or by raw SQL. Every path except
 * deleteBySql ends in delete(clause, args), which reports success as a boolean.
 */
package com.nordenix.db;

import android.database.sqlite.SQLiteDatabase;

import com.nordenix.log.zlog.ZLog;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;

public class TableDelete extends BaseTable{

    private SQLiteDatabase db = null;
    private String tableName = "";

    public TableDelete(SQLiteDatabase db,String name){
        this.tableName = name;
        this.db = db;
    }

    public boolean delete(String clause,String[] args){
        boolean result = false;
        // Both clause and args must be non-null, or nothing runs and false is returned.
        if(clause != null && args != null){
            long deletedRows = db.delete(tableName,clause,args);
            ZLog.d("===========rowId===========" + " Delete" + deletedRows);

            // SQLiteDatabase.delete returns the number of rows removed, so a delete that matches
            // no rows still counts as success here.
            if(deletedRows != -1){
                result = true;
            }
        }

        return result;
    }

    public void deleteBySql(String sql){
        db.execSQL(sql);
    }

    public boolean delete(Object entity){
        ArrayList<String> whereClause = new ArrayList<String>();
        ArrayList<String> whereArgs = new ArrayList<String>();


        Class entityClass = entity.getClass();
        Field[] fs = entityClass.getDeclaredFields();
        for (int i = 0; i < fs.length; i++) {
            try {
                Field f = fs[i];
                // Each declared non-static field that holds a value becomes an equality condition,
                // whatever its visibility, e.g. id=3 with name=null gives "id = ?" with the args
                // {"3"}.
                if (Modifier.isStatic(f.getModifiers())) {
                    continue;
                }

                f.setAccessible(true); //设置些属性是可以访问的

                Object val = f.get(entity);
                // 得到此属性的值
                if(val != null){

                    String name = f.getName();

                    whereClause.add(name);
                    whereArgs.add(val.toString());

                    ZLog.d("val:\t" + val + " name:\t" + name);
                }
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
        }

        // An entity whose fields are all null gives no condition, so nothing is deleted.
        if (whereClause.isEmpty()) {
            return false;
        }

        StringBuffer whereClauseStr = new StringBuffer();

        for(int i=0;i<whereClause.size();i++){
            if(i != 0){
                whereClauseStr.append(" and ");
            }

            String whereStr = whereClause.get(i);

            whereClauseStr.append(whereStr).append(" = ?");
        }

        return delete(whereClauseStr.toString(), whereArgs.toArray(new String[whereArgs.size()]));
    }

    public boolean delete(){
        WhereObj whereObj = getWhere();

        // An empty argument list, as when no where() condition was added, returns false without
        // deleting anything.
        if(whereObj.whereArgs.length == 0){
            new Exception("使用delete()方法时，必须调用where()方法增加条件，如果要删除所有数据，请调用");
            return false;
        }
        return this.delete(whereObj.whereClause,whereObj.whereArgs);
    }

    /**
     * Passes an empty clause with no arguments, which gets past the null checks in delete(clause,
     * args).
     */
    public boolean deleteAll(){
        return delete("", new String[0]);
    }
}
