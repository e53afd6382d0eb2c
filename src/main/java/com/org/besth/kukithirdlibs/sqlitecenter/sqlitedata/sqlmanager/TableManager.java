/*
 * Builds and runs SQLite table statements for entity classes on the database from Connector: it
 * creates a table from the fields ConvertParser lists, checks sqlite_master for it, and drops it.
 * Every method gets the table name from getTableName, so renaming an entity class changes which
 * table it reads and writes.
 */
package com.org.besth.kukithirdlibs.sqlitecenter.sqlitedata.sqlmanager;

import android.database.Cursor;

import com.org.besth.kukithirdlibs.sqlitecenter.sqlitedata.annotation.Column;
import com.org.besth.kukithirdlibs.sqlitecenter.sqlitedata.parser.ConvertParser;

import java.lang.reflect.Field;
import java.util.List;

/**
 * One table per entity class, named by the class's simple name, one column per entity field
 * (see ConvertParser).
 */
public class TableManager {

    private TableManager() {
    }

    public static String getTableName(Class<?> clazz) {
        return clazz.getSimpleName();
    }

    public static void createTable(Class<?> clazz) {
        StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS ")
                .append(getTableName(clazz)).append(" (");
        // The column order in the table is the order of this list.
        List<Field> fields = ConvertParser.entityFields(clazz);
        for (int i = 0; i < fields.size(); i++) {
            Field field = fields.get(i);
            // Columns are comma-separated with none before the first. For example, a field age
            // with @Column(nullable = false, unique = true) becomes "age <type> NOT NULL UNIQUE",
            // where the type comes from ConvertParser.
            sql.append(i == 0 ? "" : ", ").append(field.getName()).append(" ")
                    .append(ConvertParser.columnType(field.getType()));
            Column column = field.getAnnotation(Column.class);
            if (column != null && !column.nullable()) {
                sql.append(" NOT NULL");
            }
            if (column != null && column.unique()) {
                sql.append(" UNIQUE");
            }
        }
        sql.append(")");
        Connector.getDatabase().execSQL(sql.toString());
    }

    public static boolean isTableExists(Class<?> clazz) {
        Cursor cursor = Connector.getDatabase().rawQuery(
                "SELECT COUNT(*) FROM sqlite_master WHERE type = 'table' AND name = ?",
                new String[]{getTableName(clazz)});
        try {
            // COUNT(*) gives exactly one row; the value is above zero only when a table with
            // exactly this name exists.
            return cursor.moveToFirst() && cursor.getInt(0) > 0;
        } finally {
            cursor.close();
        }
    }

    public static void dropTable(Class<?> clazz) {
        Connector.getDatabase().execSQL("DROP TABLE IF EXISTS " + getTableName(clazz));
    }
}
