/*
 * Hooks that receive the database when it is created and when its version moves up or down.
 */
package com.org.besth.kukithirdlibs.sqlitecenter.sqlitedata.callback;

import android.database.sqlite.SQLiteDatabase;

public interface SQLiteHelperCallback {

    void onCreate(SQLiteDatabase db);

    void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion);

    void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion);
}
