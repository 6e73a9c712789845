/*
 * Base for the query builders: it gathers WHERE conditions into a shared list and renders them
 * either as a clause with ? placeholders plus string arguments (getWhere) or as one inline SQL
 * string (getWhereString). Each AddWhere adds itself to the enclosing builder's wheres list when
 * it is constructed, so where(...) and the chained and/or calls build up the conditions in call
 * order.
 */
package com.nordenix.db;

import android.content.ContentValues;

import java.util.ArrayList;
import java.util.Set;

public class BaseTable {

    /**
     * The order of this list is the order of the conditions in the rendered clause, and nothing
     * removes entries, so conditions keep piling up on the same builder.
     */
    protected ArrayList<AddWhere> wheres = new ArrayList<AddWhere>();


    /**
     * Starts a condition with an empty connector, which both renderers write as "and" when it is
     * not the first condition.
     */
    public AddWhere where(String column, String operators, String value) {
        return new AddWhere("", column, operators, value);
    }

    /**
     * The array is kept as given, and getWhere expands it to one placeholder per element, e.g.
     * {1,2,3} gives "col in (?,?,?)" with the args "1", "2" and "3".
     */
    public AddWhere whereIn(String colume, Object[] values) {
        return new AddWhere("", colume, "in", values);
    }

    public AddWhere whereNotIn(String colume, Object[] values) {
        return new AddWhere("", colume, "not in", values);
    }

    /**
     * The numeric where overloads store the number as a String, so getWhereString quotes it, e.g.
     * where("age", ">", 5) renders as age > '5'.
     */
    public AddWhere where(String column, String operators, int value) {
        return new AddWhere("", column, operators, Integer.toString(value));
    }

    public AddWhere where(String column, String operators, long value) {
        return new AddWhere("", column, operators, Long.toString(value));
    }

    public AddWhere where(String column, String value) {
        return new AddWhere("", column, "=", value);
    }

    public AddWhere where(String column, int value) {
        return new AddWhere("", column, "=", Integer.toString(value));
    }

    public AddWhere where(String column, long value) {
        return new AddWhere("", column, "=", Long.toString(value));
    }

    /**
     * Adds one equality condition per key, joined by "and". Only the last AddWhere is returned,
     * and an empty ContentValues returns null.
     */
    public AddWhere where(ContentValues cv) {
        Set<String> keySet = cv.keySet();
        AddWhere addWhere = null;
        for (String key : keySet) {
            addWhere = new AddWhere("", key, "=", cv.get(key));
        }
        return addWhere;
    }

    /**
     * Example: where("a", 1).or("b", ">", 2) gives the clause "a = ? or b > ?" with the args {"1",
     * "2"}. A connector is written only from the second condition on.
     */
    public WhereObj getWhere() {
        StringBuffer stringBuffer = new StringBuffer();
        ArrayList<String> args = new ArrayList<String>();

        for (int i = 0; i < wheres.size(); i++) {
            AddWhere addWhere = wheres.get(i);

            StringBuffer stringBuffer1 = new StringBuffer();
            if (i != 0) {
                stringBuffer1.append(" ");
                stringBuffer1.append(addWhere.and_or_or.equals("") ? "and" : addWhere.and_or_or);
                stringBuffer1.append(" ");
            }

            stringBuffer1.append(addWhere.column);
            stringBuffer1.append(" ").append(addWhere.operators).append(" ");
            // For in and not in, clause text is appended only when the value is an Object[], and
            // each element becomes its own argument through toString.
            if ("in".equals(addWhere.operators) || "not in".equals(addWhere.operators)) {
                if (addWhere.value instanceof Object[]) {
                    Object[] arrays = (Object[]) addWhere.value;
                    stringBuffer1.append("(");
                    for (int j = 0; j < arrays.length; j++) {
                        if (j != 0) {
                            stringBuffer1.append(",");
                        }
                        stringBuffer1.append("?");
                        args.add(arrays[j].toString());
                    }
                    stringBuffer1.append(")");

                    stringBuffer.append(stringBuffer1);
                }
            } else {
                stringBuffer1.append("?");

                stringBuffer.append(stringBuffer1);

                // Every other value is turned into text with toString, so all args come out as
                // strings for the String[] whereArgs.
                args.add(addWhere.value.toString());
            }
        }

        return new WhereObj(stringBuffer.toString(), args.toArray(new String[args.size()]));
    }

    /**
     * Inlines values instead of placeholders; only String values are quoted, arrays become a
     * parenthesised list, numbers and other objects go in via string concatenation.
     */
    public String getWhereString() {
        StringBuffer stringBuffer = new StringBuffer();

        for (int i = 0; i < wheres.size(); i++) {
            AddWhere addWhere = wheres.get(i);

            StringBuffer stringBuffer1 = new StringBuffer();
            if (i != 0) {
                stringBuffer1.append(" ");
                stringBuffer1.append(addWhere.and_or_or.equals("") ? "and" : addWhere.and_or_or);
                stringBuffer1.append(" ");
            }

            stringBuffer1.append(addWhere.column);
            stringBuffer1.append(" ").append(addWhere.operators).append(" ");

            // Single quotes inside a value are doubled, e.g. O'Neil becomes 'O''Neil'. Integers
            // passed by the and/or overloads reach the else branch and stay unquoted.
            if (addWhere.value instanceof String) {
                stringBuffer1.append("'" + ((String) addWhere.value).replace("'", "''") + "'");
            } else if (addWhere.value instanceof Object[]) {
                Object[] arrays = (Object[]) addWhere.value;
                stringBuffer1.append("(");
                for (int j = 0; j < arrays.length; j++) {
                    if (j != 0) {
                        stringBuffer1.append(",");
                    }
                    stringBuffer1.append(arrays[j] instanceof String
                            ? "'" + ((String) arrays[j]).replace("'", "''") + "'" : "" + arrays[j]);
                }
                stringBuffer1.append(")");
            } else {
                stringBuffer1.append("" + addWhere.value);
            }

            stringBuffer.append(stringBuffer1);
        }

        return stringBuffer.toString();
    }


    /**
     * Pairs a placeholder clause with its arguments in matching order, and the subclasses in this
     * package read both fields directly.
     */
    public class WhereObj {
        String whereClause;
        String[] whereArgs;

        public WhereObj(String clause, String[] whereArgs) {
            this.whereClause = clause;
            this.whereArgs = whereArgs;
        }
    }

    /**
     * Inner rather than static, so each condition registers itself in the wheres list of the
     * builder that created it.
     */
    public class AddWhere {
        protected String and_or_or;
        protected String column;
        protected String operators;
        protected Object value;


        public AddWhere(String and_or_or, String column, String operators, Object value) {
            this.and_or_or = and_or_or;
            this.column = column;
            this.operators = operators;
            this.value = value;
            // This self-registration is why chained calls take effect even when their return
            // values are ignored.
            wheres.add(this);
        }

        /**
         * The chained overloads pass int and long values boxed rather than as strings, unlike the
         * where(...) overloads, and that changes how getWhereString renders them.
         */
        public AddWhere and(String column, String value) {
            return new AddWhere("and", column, "=", value);
        }

        public AddWhere and(String column, int value) {
            return new AddWhere("and", column, "=", value);
        }

        public AddWhere and(String column, long value) {
            return new AddWhere("and", column, "=", value);
        }

        public AddWhere and(String column, String operators, String value) {
            return new AddWhere("and", column, operators, value);
        }

        public AddWhere and(String column, String operators, int value) {
            return new AddWhere("and", column, operators, value);
        }

        public AddWhere and(String column, String operators, long value) {
            return new AddWhere("and", column, operators, value);
        }

        public AddWhere or(String column, String value) {
            return new AddWhere("or", column, "=", value);
        }

        public AddWhere or(String column, int value) {
            return new AddWhere("or", column, "=", value);
        }

        public AddWhere or(String column, long value) {
            return new AddWhere("or", column, "=", value);
        }

        public AddWhere or(String column, String operators, String value) {
            return new AddWhere("or", column, operators, value);
        }

        public AddWhere or(String column, String operators, int value) {
            return new AddWhere("or", column, operators, value);
        }

        public AddWhere or(String column, String operators, long value) {
            return new AddWhere("or", column, operators, value);
        }
    }
}
