/*
 * Adapts the framework's entity store to the push library. Tables, key fields and columns are
 * named from its Table, Id and Column annotations. Framework DbException failures are rethrown as
 * the push library's DbException, wrapping the framework exception's cause rather than the
 * exception itself. create opens the database, runs the upgrade listener when the stored version
 * differs from the requested one, and then records the new version. It also offers raw SQL and a
 * check for whether an entity's table exists, and it wraps their runtime failures the same way.
 */
package com.elvano.pushUtils.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.elvano.pushUtils.db.annotation.Column;
import com.elvano.pushUtils.db.annotation.Id;
import com.elvano.pushUtils.db.annotation.Table;
import com.elvano.pushUtils.db.sqlite.Selector;
import com.elvano.pushUtils.exception.DbException;

import java.lang.reflect.Field;
import java.util.List;

/**
 * The framework's entity store over a versioned database, naming tables, columns and keys by the
 * push library's annotations.
 */
public class DbUtils extends com.elvano.android.framework.DbUtils {

    /**
     * Receives the version found on disk and the one asked for, and runs before setVersion, so it
     * can still see and migrate the old layout.
     */
    public interface DbUpgradeListener {
        void onUpgrade(DbUtils db, int oldVersion, int newVersion);
    }

    /**
     * Private, so instances come only from create, which also settles the version.
     */
    private DbUtils(SQLiteDatabase database) {
        super(database);
    }

    /**
     * Opens the database; when its stored version differs from dbVersion the listener runs
     * before the new version is stored.
     */
    public static DbUtils create(Context context, String dbName, int dbVersion, DbUpgradeListener listener) {
        DbUtils dbUtils = new DbUtils(context.openOrCreateDatabase(dbName, Context.MODE_PRIVATE, null));
        // A newly created database file reports version 0, so a first run with dbVersion 1 calls
        // the listener with (0, 1).
        int oldVersion = dbUtils.mDatabase.getVersion();
        if (oldVersion != dbVersion) {
            if (listener != null) {
                listener.onUpgrade(dbUtils, oldVersion, dbVersion);
            }
            // Stored even when there is no listener. If the listener throws, this line is never
            // reached, so the old version stays and the next create tries the upgrade again.
            dbUtils.mDatabase.setVersion(dbVersion);
        }
        return dbUtils;
    }

    @Override
    protected String tableNameOf(Class<?> type) {
        Table table = type.getAnnotation(Table.class);
        // A class without Table falls back on the framework's own naming.
        return table != null ? table.name() : super.tableNameOf(type);
    }

    @Override
    protected boolean isId(Field field) {
        return field.getAnnotation(Id.class) != null;
    }

    @Override
    protected String columnName(Field field) {
        Column column = field.getAnnotation(Column.class);
        // Without Column, the field's own name is the column.
        return column != null ? column.column() : field.getName();
    }

    @Override
    public <T> T findFirst(com.elvano.android.framework.db.sqlite.Selector selector) throws DbException {
        try {
            return super.findFirst(selector);
        } catch (com.elvano.android.framework.exception.DbException e) {
            // Only the framework exception's cause is kept; if it had none, the new exception's
            // cause is null.
            throw new DbException(e.getCause());
        }
    }

    public <T> List<T> findAll(Class<T> entityType) throws DbException {
        try {
            // A Selector with no conditions, so every row of the entity's table comes back.
            return super.findAll(Selector.from(entityType));
        } catch (com.elvano.android.framework.exception.DbException e) {
            throw new DbException(e.getCause());
        }
    }

    /**
     * Inserts the entity and gives its key field the new row's id.
     */
    public boolean saveBindingId(Object entity) throws DbException {
        try {
            saveOrUpdate(entity);
            // True whenever saveOrUpdate finishes; a failure throws instead of returning false.
            return true;
        } catch (com.elvano.android.framework.exception.DbException e) {
            throw new DbException(e.getCause());
        }
    }

    @Override
    public void delete(Class<?> entityType, com.elvano.android.framework.db.sqlite.WhereBuilder where) throws DbException {
        try {
            super.delete(entityType, where);
        } catch (com.elvano.android.framework.exception.DbException e) {
            throw new DbException(e.getCause());
        }
    }

    public void deleteAll(Class<?> entityType) throws DbException {
        delete(entityType, null);
    }

    public boolean tableIsExist(Class<?> entityType) throws DbException {
        Cursor cursor = null;
        try {
            // The table name is bound as a parameter rather than spliced into the SQL text.
            cursor = mDatabase.rawQuery("SELECT COUNT(*) FROM sqlite_master WHERE type = 'table' AND name = ?",
                    new String[]{tableNameOf(entityType)});
            // An empty result or a count of 0 both give false.
            return cursor.moveToFirst() && cursor.getInt(0) > 0;
        } catch (RuntimeException e) {
            throw new DbException(e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    public Cursor execQuery(String sql) throws DbException {
        try {
            // The caller owns this cursor and must close it; the SQL runs as given, with no bound
            // arguments.
            return mDatabase.rawQuery(sql, null);
        } catch (RuntimeException e) {
            throw new DbException(e);
        }
    }

    public void execNonQuery(String sql) throws DbException {
        try {
            // For statements without results; execSQL runs a single statement.
            mDatabase.execSQL(sql);
        } catch (RuntimeException e) {
            throw new DbException(e);
        }
    }
}
