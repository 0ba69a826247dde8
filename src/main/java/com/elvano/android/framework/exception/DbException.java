package com.elvano.android.framework.exception;

/**
 * A failed database operation.
 */
public class DbException extends Exception {

    /**
     * DbUtils wraps SQLite runtime errors in this checked type.
     */
    public DbException(Throwable cause) {
        super(cause);
    }
}
