/*
 * Builds a WHERE clause of comparisons on quoted columns, joined by OR, keeping each value as a
 * separate positional argument for SQLite to bind.
 */
package com.elvano.android.framework.db.sqlite;

import java.util.ArrayList;
import java.util.List;

/**
 * A WHERE clause; values are bound as parameters.
 */
public class WhereBuilder {
    private final StringBuilder mSql = new StringBuilder();
    private final List<String> mArgs = new ArrayList<String>();

    protected WhereBuilder() {
    }

    public static WhereBuilder b(String columnName, String op, Object value) {
        return new WhereBuilder().append(null, columnName, op, value);
    }

    public WhereBuilder or(String columnName, String op, Object value) {
        return append("OR", columnName, op, value);
    }

    protected WhereBuilder append(String join, String columnName, String op, Object value) {
        if (join != null) {
            mSql.append(' ').append(join).append(' ');
        }
        // E.g. b("id", "=", 5).or("id", "=", 7) gives "id" = ? OR "id" = ? with arguments "5" and
        // "7".
        mSql.append('"').append(columnName).append("\" ").append(op).append(" ?");
        // Arguments are text: booleans become "1" or "0" to match how DbUtils stores them, and
        // other values become their String.valueOf text.
        mArgs.add(value instanceof Boolean ? (((Boolean) value) ? "1" : "0") : String.valueOf(value));
        return this;
    }

    public String getSql() {
        return mSql.toString();
    }

    public String[] getArgs() {
        return mArgs.toArray(new String[0]);
    }
}
