/*
 * Gives the reflection steps the query classes share. entityFields picks a class's column fields,
 * entityColumns names them, columnType sorts a Java type into an SQLite storage class, bindField
 * writes one field into a placeholder, and cursorToEntity reads a row back into a new object.
 * Column names are exactly the field names.
 */
package com.org.besth.kukithirdlibs.sqlitecenter.sqlitedata.parser;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.org.besth.kukithirdlibs.sqlitecenter.sqlitedata.annotation.Column;
import com.org.besth.kukithirdlibs.sqlitecenter.sqlitedata.sqlmanager.SerializeHelper;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;

/**
 * Maps entities to rows. The columns are the fields declared on the class itself (not static,
 * transient or {@link Column#ignore()}). String is TEXT, int and long are INTEGER, float and
 * double are REAL, any other type is serialized into a BLOB, as DeleteExtendQuery binds them.
 */
public class ConvertParser {

    /**
     * The private constructor blocks instances; every member is static.
     */
    private ConvertParser() {
    }

    public static List<Field> entityFields(Class<?> clazz) {
        List<Field> list = new ArrayList<Field>();
        // getDeclaredFields leaves out inherited fields, so a superclass's fields never become
        // columns.
        for (Field field : clazz.getDeclaredFields()) {
            int mod = field.getModifiers();
            Column column = field.getAnnotation(Column.class);
            // Synthetic fields are dropped too, such as the reference an inner class keeps to its
            // outer instance.
            if (Modifier.isStatic(mod) || Modifier.isTransient(mod) || field.isSynthetic()
                    || (column != null && column.ignore())) {
                continue;
            }
            // setAccessible lets bindField and cursorToEntity read and write private fields.
            field.setAccessible(true);
            list.add(field);
        }
        return list;
    }

    public static List<String> entityColumns(Class<?> clazz) {
        List<String> columns = new ArrayList<String>();
        for (Field field : entityFields(clazz)) {
            columns.add(field.getName());
        }
        return columns;
    }

    /**
     * Primitive and boxed forms map alike; boolean, char, short, byte and every other class fall
     * to BLOB.
     */
    public static String columnType(Class<?> type) {
        if (type == String.class) {
            return "TEXT";
        } else if (type == int.class || type == Integer.class || type == long.class || type == Long.class) {
            return "INTEGER";
        } else if (type == float.class || type == Float.class || type == double.class || type == Double.class) {
            return "REAL";
        }
        return "BLOB";
    }

    /**
     * Binds the entity's value of field to placeholder index (1-based); null binds NULL.
     */
    public static void bindField(SQLiteStatement stmt, int index, Field field, Object entity)
            throws IllegalAccessException {
        Object value = field.get(entity);
        String type = columnType(field.getType());
        // Null is checked first, so a null Integer or a null object binds NULL instead of failing
        // the Number cast or being serialized.
        if (value == null) {
            stmt.bindNull(index);
        } else if (value instanceof String) {
            stmt.bindString(index, (String) value);
        } else if (type.equals("INTEGER")) {
            // INTEGER covers int, long and their boxes; longValue widens an int without loss.
            stmt.bindLong(index, ((Number) value).longValue());
        } else if (type.equals("REAL")) {
            stmt.bindDouble(index, ((Number) value).doubleValue());
        } else {
            // Other types, such as boolean or a List, go through SerializeHelper; a null result
            // binds NULL.
            byte[] bytes = SerializeHelper.serialize(value);
            if (bytes == null) {
                stmt.bindNull(index);
            } else {
                stmt.bindBlob(index, bytes);
            }
        }
    }

    /**
     * Builds an entity (through its no-argument constructor) from the cursor's current row.
     */
    public static <T> T cursorToEntity(Cursor cursor, Class<T> clazz) throws Exception {
        // getDeclaredConstructor throws NoSuchMethodException when the class has no no-argument
        // constructor; setAccessible lets a private one be used.
        Constructor<T> constructor = clazz.getDeclaredConstructor();
        constructor.setAccessible(true);
        T entity = constructor.newInstance();
        for (Field field : entityFields(clazz)) {
            int index = cursor.getColumnIndex(field.getName());
            Class<?> type = field.getType();
            // A missing column (index -1) is skipped. So is NULL for a primitive field, which
            // keeps its default, such as 0, instead of failing in field.set.
            if (index < 0 || (cursor.isNull(index) && type.isPrimitive())) {
                continue;
            }
            Object value;
            if (cursor.isNull(index)) {
                value = null;
            } else if (type == String.class) {
                value = cursor.getString(index);
            } else if (type == int.class || type == Integer.class) {
                value = cursor.getInt(index);
            } else if (type == long.class || type == Long.class) {
                value = cursor.getLong(index);
            } else if (type == float.class || type == Float.class) {
                value = cursor.getFloat(index);
            } else if (type == double.class || type == Double.class) {
                value = cursor.getDouble(index);
            } else {
                // Other types are rebuilt from the stored blob through SerializeHelper, mirroring
                // bindField.
                value = SerializeHelper.deserialize(cursor.getBlob(index));
            }
            field.set(entity, value);
        }
        return entity;
    }
}
