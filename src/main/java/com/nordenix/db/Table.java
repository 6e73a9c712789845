/*
 * Builder that describes a table's columns and turns them into a CREATE TABLE IF NOT EXISTS
 * statement. The list keeps declaration order for the SQL, while a name map serves primary-key
 * lookups. Primary keys are written as a trailing table-level PRIMARY KEY constraint rather than
 * on each column.
 */
package com.nordenix.db;

import android.database.sqlite.SQLiteDatabase;

import com.nordenix.log.zlog.ZLog;

import java.util.ArrayList;
import java.util.HashMap;

public class Table {

    public String tableName;

    private ArrayList<Column> columns = new ArrayList<Column>();
    /**
     * Keyed by column name, so a repeated name replaces the earlier entry here while both entries
     * stay in the ordered list.
     */
    private HashMap<String, Column> columnMap = new HashMap<>();

    public Table(String table) {
        this.tableName = table;
    }

    public Table addColumn(String column) {
        addColumn(new Column(column, "", false));
        return this;
    }

    public Table addColumn(String column, String type) {
        addColumn(new Column(column, type, false));
        return this;
    }


    public Table addColumn(String column, String type, boolean isPrimaryKey) {
        addColumn(new Column(column, type, isPrimaryKey));
        return this;
    }

    public void addColumn(Column column) {
        columns.add(column);
        columnMap.put(column.name, column);
    }

    /**
     * An unknown column name returns false rather than failing.
     */
    public boolean isPrimaryKeyColumn(String columnName) {
        Column column = columnMap.get(columnName);
        return column != null ? column.isPrimaryKey : false;
    }

    /**
     * Collected in declaration order, which becomes the column order of a composite key.
     */
    public ArrayList<Column> getPrimaryKeyColumn() {
        ArrayList<Column> primaryKeyColumns = new ArrayList<>();
        for (Column column : columns) {
            if (column.isPrimaryKey) {
                primaryKeyColumns.add(column);
            }
        }

        return primaryKeyColumns;
    }

    /**
     * Example: columns id INTEGER (primary key) and name TEXT give "CREATE TABLE IF NOT EXISTS
     * user (id INTEGER,name TEXT,PRIMARY KEY(id))".
     */
    public void create(SQLiteDatabase db) {
        StringBuilder columnStr = new StringBuilder();
        for (int i = 0; i < columns.size(); i++) {
            if (i != 0) {
                columnStr.append(",");
            }
            columnStr.append(columns.get(i).toString());
        }

        StringBuilder pkn = new StringBuilder();
        ArrayList<Column> primaryKeyColumns = getPrimaryKeyColumn();
        for (int i = 0; i < primaryKeyColumns.size(); i++) {
            if (i != 0) {
                pkn.append(",");
            }
            pkn.append(primaryKeyColumns.get(i).name);

        }
        String primaryKeyStr = "PRIMARY KEY(" + pkn + ")";

        StringBuilder tableSql = new StringBuilder();
        tableSql.append("CREATE TABLE IF NOT EXISTS ");
        tableSql.append(tableName);
        tableSql.append(" (");
        tableSql.append(columnStr.toString());


        // The constraint is appended only when at least one column is a primary key, because an
        // empty PRIMARY KEY() would be invalid SQL.
        if (primaryKeyColumns.size() > 0) {
            tableSql.append(",");
            tableSql.append(primaryKeyStr);
        }

        tableSql.append(")");

        ZLog.d("create table : " + tableSql.toString());

        db.execSQL(tableSql.toString());

    }

    /**
     * Drops the table named by the argument, not this object's tableName.
     */
    public void drop(SQLiteDatabase db, String table) {
        String tableStr = "DROP TABLE " + table;

        db.execSQL(tableStr);
    }


    @Override
    public String toString() {
        return tableName;
    }


    public static class Column {
        public String name;
        public String param;
        public boolean isPrimaryKey;

        public Column(String name, String param, boolean isPrimaryKey) {
            this.name = name;
            this.param = param;
            this.isPrimaryKey = isPrimaryKey;
        }

        @Override
        public String toString() {
            // A column added without a type renders as its name followed by a space.
            return name + " " + param;
        }
    }


}
