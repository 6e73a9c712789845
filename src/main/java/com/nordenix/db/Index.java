/*
 * Builds a CREATE INDEX statement: addColumn calls collect columns in order, and create joins them
 * into one statement and runs it on the given database.
 */
package com.nordenix.db;

import android.database.sqlite.SQLiteDatabase;

import com.nordenix.log.zlog.ZLog;

import java.util.ArrayList;

public class Index {

    public String tableName;
    public String indexName;

    private ArrayList<String> columns = new ArrayList<String>();

    public Index(String tableName, String indexName) {
        this.tableName = tableName;
        this.indexName = indexName;
    }

    public Index addColumn(String column) {
        columns.add(column);
        return this;
    }

    public void create(SQLiteDatabase db) {
        StringBuilder columnStr = new StringBuilder();
        for (int i = 0; i < columns.size(); i++) {
            if (i != 0) {
                columnStr.append(",");
            }
            columnStr.append(columns.get(i).toString());
        }

        StringBuilder tableSql = new StringBuilder();
        // Example: index idx_name on table user with columns a and b gives "CREATE INDEX idx_name
        // ON user (a,b )". There is no IF NOT EXISTS, so creating an index name that already
        // exists makes execSQL throw.
        tableSql.append("CREATE INDEX ");
        tableSql.append(indexName);
        tableSql.append(" ON ");
        tableSql.append(tableName);
        tableSql.append(" (");
        tableSql.append(columnStr);
        tableSql.append(" )");
        ZLog.tag(getClass().getSimpleName()).d("create index sql:" + tableSql.toString());
        db.execSQL(tableSql.toString());
    }

    @Override
    public String toString() {
        return tableName;
    }
}
