// Stand-in for Sugar ORM (not served), written from its callers: a record class extends it, and
// save / find / listAll store and read its public fields in a SQLite table named after the class.
package com.orm;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Column names are the field names exactly as written here, where Sugar ORM turns a camelCase
 * field into an upper-case, underscore-separated column; fields of other types, such as dates or
 * byte arrays, are skipped rather than stored as Sugar does.
 */
public class SugarRecord {

    private static final Set<Class<?>> createdTables = new HashSet<Class<?>>();

    protected Long id;

    public Long getId() {
        return id;
    }

    /** Inserts the record, or updates its row when it was saved or found before. */
    public long save() {
        SQLiteDatabase db = tableFor(getClass());
        ContentValues values = new ContentValues();
        try {
            for (Field field : columnFields(getClass())) {
                Object value = field.get(this);
                if (value == null) {
                    values.putNull(field.getName());
                } else if (value instanceof Boolean) {
                    values.put(field.getName(), (Boolean) value ? 1 : 0);
                } else if (value instanceof Double || value instanceof Float) {
                    values.put(field.getName(), ((Number) value).doubleValue());
                } else if (value instanceof Number) {
                    values.put(field.getName(), ((Number) value).longValue());
                } else {
                    values.put(field.getName(), value.toString());
                }
            }
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
        if (id == null) {
            id = db.insert(tableName(getClass()), null, values);
        } else {
            values.put("id", id);
            db.replace(tableName(getClass()), null, values);
        }
        return id;
    }

    public static <T extends SugarRecord> List<T> find(Class<T> type, String whereClause, String[] whereArgs,
                                                      String groupBy, String orderBy, String limit) {
        SQLiteDatabase db = tableFor(type);
        Cursor cursor = db.query(tableName(type), null, whereClause, whereArgs, groupBy, null, orderBy, limit);
        try {
            List<T> result = new ArrayList<T>();
            while (cursor.moveToNext()) {
                result.add(fromCursor(type, cursor));
            }
            return result;
        } finally {
            cursor.close();
        }
    }

    public static <T extends SugarRecord> List<T> listAll(Class<T> type, String orderBy) {
        return find(type, null, null, null, orderBy, null);
    }

    private static <T extends SugarRecord> T fromCursor(Class<T> type, Cursor cursor) {
        try {
            T record = type.newInstance();
            record.id = cursor.getLong(cursor.getColumnIndex("id"));
            for (Field field : columnFields(type)) {
                int index = cursor.getColumnIndex(field.getName());
                if (index < 0 || cursor.isNull(index)) {
                    continue;
                }
                Class<?> t = field.getType();
                if (t == int.class || t == Integer.class) {
                    field.set(record, cursor.getInt(index));
                } else if (t == long.class || t == Long.class) {
                    field.set(record, cursor.getLong(index));
                } else if (t == double.class || t == Double.class) {
                    field.set(record, cursor.getDouble(index));
                } else if (t == float.class || t == Float.class) {
                    field.set(record, cursor.getFloat(index));
                } else if (t == boolean.class || t == Boolean.class) {
                    field.set(record, cursor.getInt(index) != 0);
                } else if (t == String.class) {
                    field.set(record, cursor.getString(index));
                }
            }
            return record;
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    private static String tableName(Class<?> type) {
        return type.getSimpleName().replaceAll("([a-z])([A-Z])", "$1_$2").toUpperCase();
    }

    /** The record's own public and protected instance fields of simple types, id excluded. */
    private static List<Field> columnFields(Class<?> type) {
        List<Field> fields = new ArrayList<Field>();
        for (Class<?> c = type; c != null && c != SugarRecord.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                int m = field.getModifiers();
                if (Modifier.isStatic(m) || Modifier.isTransient(m) || field.isSynthetic()
                        || sqlType(field.getType()) == null) {
                    continue;
                }
                field.setAccessible(true);
                fields.add(field);
            }
        }
        return fields;
    }

    private static String sqlType(Class<?> t) {
        if (t == String.class) {
            return "TEXT";
        }
        if (t == double.class || t == Double.class || t == float.class || t == Float.class) {
            return "REAL";
        }
        if (t.isPrimitive() || Number.class.isAssignableFrom(t) || t == Boolean.class) {
            return "INTEGER";
        }
        return null;
    }

    /**
     * Each class's table is created on its first use here, not from the domain classes when the
     * database opens as in Sugar ORM, and a field added later never becomes a column of a table
     * that already exists.
     */
    private static synchronized SQLiteDatabase tableFor(Class<?> type) {
        SQLiteDatabase db = SugarContext.database();
        if (!createdTables.contains(type)) {
            StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS ").append(tableName(type))
                    .append(" (id INTEGER PRIMARY KEY AUTOINCREMENT");
            for (Field field : columnFields(type)) {
                sql.append(", ").append(field.getName()).append(' ').append(sqlType(field.getType()));
            }
            db.execSQL(sql.append(')').toString());
            createdTables.add(type);
        }
        return db;
    }
}
