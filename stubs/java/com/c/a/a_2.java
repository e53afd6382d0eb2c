// Stand-in for the helper library bundled with the glucose meter vendor's SDK (com.c.a, an obfuscated copy of
// xUtils 2), not available: the ORM over SQLiteDatabase (DbUtils). Entities map their fields to the columns
// named by the annotations (b: column, e: key, h: table); Date and boolean are stored as INTEGER.
// a(ctx, name): open; a(bool): allow transactions; b(bool): log SQL; c(Class): create table if missing;
// a(obj): save or replace; b(obj): insert, setting an auto-increment key (both create the table if missing);
// a(obj, cols...): update those columns; a(query): first match or null; b(query): all matches; a(Class): newest
// row; b(Class): row count; a(Class, where): delete. Reading or deleting from a missing table finds nothing.
package com.c.a;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.c.a.b.a.b;
import com.c.a.b.a.e;
import com.c.a.b.c.h;
import com.c.a.b.c.l;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

/**
 * Maps entities to SQLite by reflection through Android's SQLiteDatabase, handling only the field
 * types covered in values(), read() and sqlType(), where xUtils DbUtils also registers converters
 * for further column types such as byte arrays.
 */
public class a_2 {
    private final SQLiteDatabase db;
    private boolean debug;

    private a_2(SQLiteDatabase db) {
        this.db = db;
    }

    public static a_2 a(Context context, String name) {
        // Each call wraps a newly opened database in a new instance, whereas xUtils DbUtils keeps
        // one instance per database name and hands it back on later calls.
        return new a_2(context.getApplicationContext().openOrCreateDatabase(name, Context.MODE_PRIVATE, null));
    }

    /** Allowing transactions changes nothing here: each write is one statement, which SQLite runs as its own. */
    public void a(boolean allow) {
    }

    public void b(boolean debug) {
        this.debug = debug;
    }

    public void c(Class<?> type) throws com.c.a.c.b {
        StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS \"").append(table(type)).append("\" (");
        String sep = "";
        for (Field f : fields(type)) {
            sql.append(sep).append('"').append(column(f)).append("\" ").append(sqlType(f.getType()));
            if (f.isAnnotationPresent(e.class)) {
                sql.append(isInteger(f.getType()) ? " PRIMARY KEY AUTOINCREMENT" : " PRIMARY KEY");
            } else if (f.isAnnotationPresent(com.c.a.b.a.g.class)) {
                sql.append(" NOT NULL");
            }
            sep = ", ";
        }
        exec(sql.append(')').toString());
    }

    public void a(Object entity) throws com.c.a.c.b {
        c(entity.getClass());
        try {
            db.insertWithOnConflict(table(entity.getClass()), null, values(entity, null),
                    SQLiteDatabase.CONFLICT_REPLACE);
        } catch (RuntimeException ex) {
            throw new com.c.a.c.b(ex);
        }
    }

    public void b(Object entity) throws com.c.a.c.b {
        c(entity.getClass());
        try {
            long rowId = db.insertOrThrow(table(entity.getClass()), null, values(entity, null));
            Field key = key(entity.getClass());
            if (key != null && isInteger(key.getType())) {
                key.set(entity, key.getType() == int.class || key.getType() == Integer.class
                        ? (Object) (int) rowId : (Object) rowId);
            }
        } catch (Exception ex) {
            throw new com.c.a.c.b(ex);
        }
    }

    public void a(Object entity, String... columns) throws com.c.a.c.b {
        Field key = key(entity.getClass());
        try {
            // With no column names the list is empty, so values() yields nothing to write and
            // SQLiteDatabase.update throws on empty values, which surfaces as com.c.a.c.b; xUtils
            // instead updates every column when no names are given.
            db.update(table(entity.getClass()), values(entity, Arrays.asList(columns)),
                    "\"" + column(key) + "\" = ?", new String[]{l.toArg(key.get(entity))});
        } catch (Exception ex) {
            throw new com.c.a.c.b(ex);
        }
    }

    public <T> T a(h query) throws com.c.a.c.b {
        List<T> found = select(query, " LIMIT 1");
        return found.isEmpty() ? null : found.get(0);
    }

    public <T> List<T> b(h query) throws com.c.a.c.b {
        return select(query, "");
    }

    public <T> T a(Class<T> type) throws com.c.a.c.b {
        List<T> found = select(h.a(type), " ORDER BY rowid DESC LIMIT 1");
        return found.isEmpty() ? null : found.get(0);
    }

    public long b(Class<?> type) throws com.c.a.c.b {
        if (!exists(type)) {
            return 0;
        }
        try (Cursor cursor = query("SELECT COUNT(*) FROM \"" + table(type) + "\"", null)) {
            return cursor.moveToFirst() ? cursor.getLong(0) : 0;
        }
    }

    public void a(Class<?> type, l where) throws com.c.a.c.b {
        if (!exists(type)) {
            return;
        }
        try {
            db.delete(table(type), where.sql(), where.args());
        } catch (RuntimeException ex) {
            throw new com.c.a.c.b(ex);
        }
    }

    private <T> List<T> select(h query, String tail) throws com.c.a.c.b {
        StringBuilder sql = new StringBuilder("SELECT * FROM \"").append(table(query.type())).append('"');
        String[] args = null;
        if (query.where() != null) {
            sql.append(" WHERE ").append(query.where().sql());
            args = query.where().args();
        }
        List<T> result = new ArrayList<>();
        if (!exists(query.type())) {
            return result;
        }
        try (Cursor cursor = query(sql.append(tail).toString(), args)) {
            while (cursor.moveToNext()) {
                @SuppressWarnings("unchecked")
                T entity = (T) query.type().getDeclaredConstructor().newInstance();
                for (Field f : fields(query.type())) {
                    int index = cursor.getColumnIndex(column(f));
                    if (index >= 0 && !cursor.isNull(index)) {
                        f.set(entity, read(cursor, index, f.getType()));
                    }
                }
                result.add(entity);
            }
        } catch (com.c.a.c.b ex) {
            throw ex;
        } catch (Exception ex) {
            throw new com.c.a.c.b(ex);
        }
        return result;
    }

    private boolean exists(Class<?> type) throws com.c.a.c.b {
        try (Cursor cursor = query("SELECT COUNT(*) FROM sqlite_master WHERE type = 'table' AND name = ?",
                new String[]{table(type)})) {
            return cursor.moveToFirst() && cursor.getInt(0) > 0;
        }
    }

    private Cursor query(String sql, String[] args) throws com.c.a.c.b {
        if (debug) {
            Log.d("DbUtils", sql + " " + Arrays.toString(args));
        }
        try {
            return db.rawQuery(sql, args);
        } catch (RuntimeException ex) {
            throw new com.c.a.c.b(ex);
        }
    }

    private void exec(String sql) throws com.c.a.c.b {
        if (debug) {
            Log.d("DbUtils", sql);
        }
        try {
            db.execSQL(sql);
        } catch (RuntimeException ex) {
            throw new com.c.a.c.b(ex);
        }
    }

    /** Values of the given columns, or of all columns but an auto-increment key when columns is null. */
    private static ContentValues values(Object entity, List<String> columns) throws com.c.a.c.b {
        ContentValues values = new ContentValues();
        try {
            for (Field f : fields(entity.getClass())) {
                String name = column(f);
                boolean autoKey = f.isAnnotationPresent(e.class) && isInteger(f.getType());
                if (columns == null ? autoKey : !columns.contains(name)) {
                    continue;
                }
                Object v = f.get(entity);
                if (v == null) {
                    values.putNull(name);
                } else if (v instanceof Date) {
                    values.put(name, ((Date) v).getTime());
                } else if (v instanceof Boolean) {
                    values.put(name, ((Boolean) v) ? 1 : 0);
                } else if (v instanceof Number) {
                    values.put(name, v instanceof Float || v instanceof Double
                            ? (Double) ((Number) v).doubleValue() : (Long) ((Number) v).longValue());
                } else {
                    values.put(name, v.toString());
                }
            }
        } catch (IllegalAccessException ex) {
            throw new com.c.a.c.b(ex);
        }
        return values;
    }

    private static Object read(Cursor cursor, int index, Class<?> t) {
        if (t == int.class || t == Integer.class) {
            return cursor.getInt(index);
        } else if (t == long.class || t == Long.class) {
            return cursor.getLong(index);
        } else if (t == float.class || t == Float.class) {
            return cursor.getFloat(index);
        } else if (t == double.class || t == Double.class) {
            return cursor.getDouble(index);
        } else if (t == boolean.class || t == Boolean.class) {
            return cursor.getInt(index) != 0;
        } else if (t == Date.class) {
            return new Date(cursor.getLong(index));
        }
        return cursor.getString(index);
    }

    private static List<Field> fields(Class<?> type) {
        List<Field> result = new ArrayList<>();
        for (Field f : type.getDeclaredFields()) {
            int mod = f.getModifiers();
            // Only fields declared on the class itself are mapped; xUtils also collects columns
            // from superclasses.
            if (!Modifier.isStatic(mod) && !Modifier.isTransient(mod) && !f.isSynthetic()) {
                f.setAccessible(true);
                result.add(f);
            }
        }
        return result;
    }

    /**
     * Without an e annotation this gives null, whereas xUtils falls back to a field named id or
     * _id as the key.
     */
    private static Field key(Class<?> type) {
        for (Field f : fields(type)) {
            if (f.isAnnotationPresent(e.class)) {
                return f;
            }
        }
        return null;
    }

    private static String table(Class<?> type) {
        com.c.a.b.a.h t = type.getAnnotation(com.c.a.b.a.h.class);
        return t != null ? t.a() : type.getSimpleName();
    }

    private static String column(Field f) {
        if (f.isAnnotationPresent(b.class)) {
            return f.getAnnotation(b.class).a();
        }
        return f.isAnnotationPresent(e.class) ? f.getAnnotation(e.class).a() : f.getName();
    }

    private static boolean isInteger(Class<?> t) {
        return t == int.class || t == Integer.class || t == long.class || t == Long.class;
    }

    private static String sqlType(Class<?> t) {
        if (isInteger(t) || t == boolean.class || t == Boolean.class || t == Date.class) {
            return "INTEGER";
        }
        return t == float.class || t == Float.class || t == double.class || t == Double.class ? "REAL" : "TEXT";
    }
}
