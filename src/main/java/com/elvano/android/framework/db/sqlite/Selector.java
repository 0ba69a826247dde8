/*
 * Gathers what DbUtils needs for one query through chained calls: the entity class, an optional
 * WhereBuilder, an ORDER BY clause and a row limit. The getters hand these values out.
 */
package com.elvano.android.framework.db.sqlite;

/**
 * A query on one entity type: where/or conditions, an order and a limit.
 */
public class Selector {
    private final Class<?> mEntityType;
    private WhereBuilder mWhere;
    private String mOrderBy;
    private int mLimit = -1;

    protected Selector(Class<?> entityType) {
        mEntityType = entityType;
    }

    public static Selector from(Class<?> entityType) {
        return new Selector(entityType);
    }

    public Selector where(String columnName, String op, Object value) {
        // Replaces any earlier condition instead of adding to it, so call where before or.
        mWhere = WhereBuilder.b(columnName, op, value);
        return this;
    }

    public Selector or(String columnName, String op, Object value) {
        if (mWhere == null) {
            // With no condition yet, or acts like where.
            return where(columnName, op, value);
        }
        mWhere.or(columnName, op, value);
        return this;
    }

    public Selector orderBy(String columnName, boolean desc) {
        // Only one order is kept and a later call replaces it; e.g. orderBy("time", true) gives
        // "time" DESC.
        mOrderBy = "\"" + columnName + "\"" + (desc ? " DESC" : " ASC");
        return this;
    }

    public Selector limit(int limit) {
        mLimit = limit;
        return this;
    }

    public Class<?> getEntityType() {
        return mEntityType;
    }

    public WhereBuilder getWhere() {
        return mWhere;
    }

    public String getOrderBy() {
        return mOrderBy;
    }

    public String getLimit() {
        // Any negative limit, the default -1 included, gives null, so no LIMIT is applied; a limit
        // of 0 returns no rows.
        return mLimit < 0 ? null : String.valueOf(mLimit);
    }
}
