/*
 * Package-private layer that forwards create, existence-check and drop for an entity class
 * straight to TableManager, keeping DataSupport's table calls on one path.
 */
package com.org.besth.kukithirdlibs.sqlitecenter.sqlitedata.daoimpl;

import com.org.besth.kukithirdlibs.sqlitecenter.sqlitedata.sqlmanager.TableManager;

/**
 * Table的操作的支撑类
 */
class TableSupport {

    private TableSupport(){}

    public static void createTable(Class<?> clazz) {
        TableManager.createTable(clazz);
    }

    public static boolean isTableExists(Class<?> clazz) {
        return TableManager.isTableExists(clazz);
    }

    public static void drop(Class<?> clazz) {
        TableManager.dropTable(clazz);
    }
}
