package com.elvano.pushUtils.db.sqlite;

/**
 * A query on one entity type, as the framework's.
 */
public class Selector extends com.elvano.android.framework.db.sqlite.Selector {

    /**
     * The constructor is private, so instances come only from from(entityType).
     */
    private Selector(Class<?> entityType) {
        super(entityType);
    }

    public static Selector from(Class<?> entityType) {
        return new Selector(entityType);
    }
}
