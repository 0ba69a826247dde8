package com.elvano.pushUtils.db.sqlite;

/**
 * A WHERE clause, as the framework's; values are bound as parameters.
 */
public class WhereBuilder extends com.elvano.android.framework.db.sqlite.WhereBuilder {

    public static WhereBuilder b(String columnName, String op, Object value) {
        WhereBuilder builder = new WhereBuilder();
        // The builder holds exactly one condition, column op value, for example ("id", "=", 3).
        builder.append(null, columnName, op, value);
        return builder;
    }
}
