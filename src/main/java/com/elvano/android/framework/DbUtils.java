/*
 * Maps entity classes to SQLite tables by reflection and runs finds, counts, deletes and
 * insert-or-replace saves on them. create keeps one instance per database path. Every operation
 * first calls createTableIfNotExist, which builds the table from the fields columns() accepts and
 * remembers the class, so the statement runs once per instance. Selector and WhereBuilder supply
 * the WHERE text, its bound arguments, the order and the limit. Rows are read back into new
 * objects made with the class's no-argument constructor, and most failures reach the caller
 * wrapped in DbException.
 */
package com.elvano.android.framework;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.elvano.android.framework.db.annotation.Id;
import com.elvano.android.framework.db.annotation.Table;
import com.elvano.android.framework.db.sqlite.Selector;
import com.elvano.android.framework.db.sqlite.WhereBuilder;
import com.elvano.android.framework.exception.DbException;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Stores entity objects in a SQLite database, one table per class: a column for each String,
 * number or boolean field, under the field's name. A table is created on first use. Subclasses
 * may name tables, columns and keys by other annotations.
 */
public class DbUtils {
    /**
     * Keyed by absolute file path, so names that resolve to the same file share one instance; only
     * the synchronized create touches it.
     */
    private static final Map<String, DbUtils> sInstances = new HashMap<String, DbUtils>();

    protected final SQLiteDatabase mDatabase;
    /**
     * Classes whose CREATE TABLE has already run on this instance. A new instance starts empty and
     * runs the statement again, which IF NOT EXISTS makes harmless.
     */
    private final Set<Class<?>> mCreatedTables = new HashSet<Class<?>>();

    protected DbUtils(SQLiteDatabase database) {
        mDatabase = database;
    }

    /**
     * One instance per database file.
     */
    public static synchronized DbUtils create(Context context, String dbName) {
        String path = context.getDatabasePath(dbName).getAbsolutePath();
        DbUtils dbUtils = sInstances.get(path);
        // A cached instance whose database has been closed is replaced by a newly opened one.
        if (dbUtils == null || !dbUtils.mDatabase.isOpen()) {
            dbUtils = new DbUtils(context.openOrCreateDatabase(dbName, Context.MODE_PRIVATE, null));
            sInstances.put(path, dbUtils);
        }
        return dbUtils;
    }

    public <T> T findFirst(Selector selector) throws DbException {
        // Passes a limit of "1" in place of the selector's own limit, so at most one row is read;
        // null when no row matches.
        List<T> list = query(selector, "1");
        return list.isEmpty() ? null : list.get(0);
    }

    public <T> List<T> findAll(Selector selector) throws DbException {
        // getLimit returns null for the default limit of -1, which means every matching row.
        return query(selector, selector.getLimit());
    }

    public long count(Selector selector) throws DbException {
        WhereBuilder where = selector.getWhere();
        Cursor cursor = null;
        try {
            createTableIfNotExist(selector.getEntityType());
            // The table name and the WHERE text are put into the SQL string; only the values
            // travel as bound arguments.
            cursor = mDatabase.rawQuery("SELECT COUNT(*) FROM " + tableName(selector.getEntityType())
                    + (where == null ? "" : " WHERE " + where.getSql()), where == null ? null : where.getArgs());
            // COUNT(*) always yields one row, so the 0 fallback covers only an empty cursor.
            return cursor.moveToFirst() ? cursor.getLong(0) : 0;
        } catch (RuntimeException e) {
            throw new DbException(e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    public void delete(Class<?> entityType, WhereBuilder where) throws DbException {
        try {
            createTableIfNotExist(entityType);
            // A null where deletes every row of the table.
            mDatabase.delete(tableName(entityType), where == null ? null : where.getSql(),
                    where == null ? null : where.getArgs());
        } catch (RuntimeException e) {
            throw new DbException(e);
        }
    }

    public void delete(Object entity) throws DbException {
        Field id = idField(entity.getClass());
        try {
            // Deletes the row whose key column equals the entity's key, with the key bound as its
            // String.valueOf text.
            delete(entity.getClass(), WhereBuilder.b(columnName(id), "=", id.get(entity)));
        } catch (IllegalAccessException e) {
            throw new DbException(e);
        }
    }

    /**
     * Inserts an entity whose key is unset (0) and gives it the new key; replaces the row of any
     * other.
     */
    public void saveOrUpdate(Object entity) throws DbException {
        Class<?> type = entity.getClass();
        // Here and in delete(Object), the key field is looked up before the try block, so a class
        // without one throws IllegalArgumentException and not DbException.
        Field id = idField(type);
        try {
            createTableIfNotExist(type);
            ContentValues values = new ContentValues();
            for (Field field : columns(type)) {
                Object value = field.get(entity);
                // An unset numeric key (0) is left out so the AUTOINCREMENT column picks the row
                // id; e.g. a new entity with id 0 gets 1 in a new table.
                if (field.equals(id) && value instanceof Number && ((Number) value).longValue() == 0) {
                    continue;
                }
                String column = columnName(field);
                // Values follow the column types createTableIfNotExist declared: booleans as 1 or
                // 0, float and double as REAL, other numbers as whole numbers, anything else as
                // its toString text.
                if (value == null) {
                    values.putNull(column);
                } else if (value instanceof Boolean) {
                    values.put(column, (Boolean) value ? 1 : 0);
                } else if (value instanceof Double || value instanceof Float) {
                    values.put(column, ((Number) value).doubleValue());
                } else if (value instanceof Number) {
                    // longValue truncates fractional Number types other than Float and Double,
                    // e.g. a BigDecimal of 2.5 is stored as 2.
                    values.put(column, ((Number) value).longValue());
                } else {
                    values.put(column, value.toString());
                }
            }
            // REPLACE removes any row with the same key before inserting, so an entity with a set
            // key overwrites its row; replaceOrThrow throws an SQLException where replace would
            // return -1.
            long rowId = mDatabase.replaceOrThrow(tableName(type), null, values);
            Object key = id.get(entity);
            // Only an entity saved without a key gets the new row id written back; an int key
            // receives the row id cast to int.
            if (key instanceof Number && ((Number) key).longValue() == 0) {
                if (id.getType() == int.class || id.getType() == Integer.class) {
                    id.set(entity, (int) rowId);
                } else {
                    id.set(entity, rowId);
                }
            }
        } catch (IllegalAccessException e) {
            throw new DbException(e);
        } catch (RuntimeException e) {
            throw new DbException(e);
        }
    }

    @SuppressWarnings("unchecked")
    private <T> List<T> query(Selector selector, String limit) throws DbException {
        Class<?> type = selector.getEntityType();
        WhereBuilder where = selector.getWhere();
        Cursor cursor = null;
        try {
            createTableIfNotExist(type);
            cursor = mDatabase.query(tableName(type), null, where == null ? null : where.getSql(),
                    where == null ? null : where.getArgs(), null, null, selector.getOrderBy(), limit);
            List<T> list = new ArrayList<T>();
            while (cursor.moveToNext()) {
                // Needs an accessible no-argument constructor; otherwise the
                // InstantiationException or IllegalAccessException is rethrown as DbException.
                Object entity = type.newInstance();
                for (Field field : columns(type)) {
                    int index = cursor.getColumnIndex(columnName(field));
                    // A column missing from the result, or holding NULL, leaves the field at the
                    // value the constructor gave it.
                    if (index >= 0 && !cursor.isNull(index)) {
                        field.set(entity, read(cursor, index, field.getType()));
                    }
                }
                list.add((T) entity);
            }
            return list;
        } catch (InstantiationException e) {
            throw new DbException(e);
        } catch (IllegalAccessException e) {
            throw new DbException(e);
        } catch (RuntimeException e) {
            throw new DbException(e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /**
     * Reads one cell as the field's type; String and any type not listed are read as text.
     */
    private static Object read(Cursor cursor, int index, Class<?> type) {
        if (type == int.class || type == Integer.class) {
            return cursor.getInt(index);
        } else if (type == long.class || type == Long.class) {
            return cursor.getLong(index);
        } else if (type == short.class || type == Short.class) {
            return cursor.getShort(index);
        } else if (type == boolean.class || type == Boolean.class) {
            return cursor.getInt(index) != 0;
        } else if (type == double.class || type == Double.class) {
            return cursor.getDouble(index);
        } else if (type == float.class || type == Float.class) {
            return cursor.getFloat(index);
        }
        return cursor.getString(index);
    }

    /**
     * synchronized because mCreatedTables is a plain HashSet shared by every caller of this
     * instance.
     */
    private synchronized void createTableIfNotExist(Class<?> type) {
        if (mCreatedTables.contains(type)) {
            return;
        }
        Field id = idField(type);
        // E.g. a class com.x.Item with a long id and a String name gives CREATE TABLE IF NOT
        // EXISTS "com_x_Item" ("id" INTEGER PRIMARY KEY AUTOINCREMENT,"name" TEXT), with columns
        // in reflection order.
        StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS ").append(tableName(type)).append(" (");
        for (Field field : columns(type)) {
            Class<?> fieldType = field.getType();
            sql.append('"').append(columnName(field)).append("\" ");
            if (fieldType == String.class) {
                sql.append("TEXT");
            } else if (fieldType == double.class || fieldType == Double.class
                    || fieldType == float.class || fieldType == Float.class) {
                sql.append("REAL");
            } else {
                sql.append("INTEGER");
            }
            if (field.equals(id)) {
                // A String key gets no AUTOINCREMENT, because SQLite allows it only on an INTEGER
                // PRIMARY KEY.
                sql.append(" PRIMARY KEY").append(fieldType == String.class ? "" : " AUTOINCREMENT");
            }
            sql.append(',');
        }
        // Turns the trailing comma into the closing parenthesis; there is always at least one
        // column, since idField threw if there was none.
        sql.setCharAt(sql.length() - 1, ')');
        mDatabase.execSQL(sql.toString());
        // Recorded only after execSQL succeeds, so a failed create is tried again on the next
        // call.
        mCreatedTables.add(type);
    }

    private String tableName(Class<?> type) {
        // Quoted so that the name may be an SQL keyword or hold characters other than letters.
        return "\"" + tableNameOf(type) + "\"";
    }

    protected String tableNameOf(Class<?> type) {
        Table table = type.getAnnotation(Table.class);
        // Without @Table, the full class name with dots as underscores, e.g. com.x.Item becomes
        // com_x_Item.
        return table != null ? table.name() : type.getName().replace('.', '_');
    }

    protected boolean isId(Field field) {
        return field.getAnnotation(Id.class) != null;
    }

    protected String columnName(Field field) {
        return field.getName();
    }

    /**
     * A field marked by isId wins even when a field named id comes earlier. Without one, a field
     * named id is used, and if a superclass declares one too, the superclass field wins, since it
     * is found last. A key field must also pass the type filter in columns().
     */
    private Field idField(Class<?> type) {
        Field named = null;
        for (Field field : columns(type)) {
            if (isId(field)) {
                return field;
            }
            if ("id".equals(field.getName())) {
                named = field;
            }
        }
        if (named == null) {
            throw new IllegalArgumentException(type.getName() + " has no id field");
        }
        return named;
    }

    private static List<Field> columns(Class<?> type) {
        List<Field> fields = new ArrayList<Field>();
        // Walks from the class up to, but not including, Object, subclass fields first, so
        // inherited fields become columns too.
        for (Class<?> c = type; c != null && c != Object.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                int modifiers = field.getModifiers();
                Class<?> fieldType = field.getType();
                // Static and transient fields, and any type other than primitives, String, Number
                // subclasses and Boolean, are not stored.
                if (Modifier.isStatic(modifiers) || Modifier.isTransient(modifiers)
                        || !(fieldType.isPrimitive() || fieldType == String.class
                        || Number.class.isAssignableFrom(fieldType) || fieldType == Boolean.class)) {
                    continue;
                }
                // Lets private fields be read and written by reflection.
                field.setAccessible(true);
                fields.add(field);
            }
        }
        return fields;
    }
}
