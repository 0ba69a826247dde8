package com.elvano.pushUtils.exception;

/**
 * A failed database operation of the push library.
 */
public class DbException extends com.elvano.android.framework.exception.DbException {

    /**
     * The exception wraps only a cause, so the underlying SQLite error stays reachable through
     * getCause.
     */
    public DbException(Throwable cause) {
        super(cause);
    }
}
