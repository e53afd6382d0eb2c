/*
 * Static entry point for the entity-mapped SQLite layer: init hands the context, version and
 * optional database name to Connector and registers the lifecycle callback, and the remaining
 * methods pass table work to TableSupport. Each query factory first checks that the class's table
 * exists and creates it if not, so the returned builder never targets a missing table.
 */
package com.org.besth.kukithirdlibs.sqlitecenter.sqlitedata.daoimpl;

import android.content.Context;

import com.org.besth.kukithirdlibs.sqlitecenter.sqlitedata.callback.SQLiteHelperCallback;
import com.org.besth.kukithirdlibs.sqlitecenter.sqlitedata.query.delete.DeleteExtendQuery;
import com.org.besth.kukithirdlibs.sqlitecenter.sqlitedata.query.insert.SaveQuery;
import com.org.besth.kukithirdlibs.sqlitecenter.sqlitedata.query.select.FindQuery;
import com.org.besth.kukithirdlibs.sqlitecenter.sqlitedata.query.update.UpdateExtendQuery;
import com.org.besth.kukithirdlibs.sqlitecenter.sqlitedata.sqlmanager.Connector;

/**
 * 对外提供数据库整个操作类支持
 */
public class DataSupport {

    private DataSupport(){}

    /**
     * Sets the connector up before registering the callback, the same order both overloads keep.
     */
    public static void init(Context context, int version, SQLiteHelperCallback callback) {
        Connector.init(context, version);
        Connector.setHelperCallback(callback);
    }

    public static void init(Context context, String name, int version, SQLiteHelperCallback callback) {
        Connector.init(context, name, version);
        Connector.setHelperCallback(callback);
    }

    public static SaveQuery saveQuery(Class<?> clazz){
        if (!DataSupport.isTableExists(clazz)) {
            DataSupport.createTable(clazz);
        }
        return new SaveQuery(clazz);
    }

    /**
     * Typed by the entity class so delete(T) and deleteAll(List<T>) on the returned query accept
     * only that entity type.
     */
    public static <T> DeleteExtendQuery<T> deleteQuery(Class<T> clazz) {
        if (!DataSupport.isTableExists(clazz)) {
            DataSupport.createTable(clazz);
        }
        return new DeleteExtendQuery<T>(clazz);
    }

    public static <T> UpdateExtendQuery<T> updateQuery(Class<T> clazz){
        if (!DataSupport.isTableExists(clazz)) {
            DataSupport.createTable(clazz);
        }
        return new UpdateExtendQuery<T>(clazz);
    }

    /**
     * Untyped like saveQuery, unlike the delete and update factories.
     */
    public static FindQuery findQuery(Class<?> clazz){
        if (!DataSupport.isTableExists(clazz)) {
            DataSupport.createTable(clazz);
        }
        return new FindQuery(clazz);
    }

    public static void createTable(Class<?> clazz) {
        TableSupport.createTable(clazz);
    }

    public static void drop(Class<?> clazz) {
        TableSupport.drop(clazz);
    }

    public static boolean isTableExists(Class<?> clazz) {
        return TableSupport.isTableExists(clazz);
    }

}
