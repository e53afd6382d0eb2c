/*
 * Keeps the database settings and one SQLiteOpenHelper in static fields shared by the whole
 * process. init and getDatabase hold the class lock, so a helper is never built while init is
 * changing the settings. init should run before the first getDatabase, since the helper is built
 * from mContext, mName and mVersion.
 */
package com.org.besth.kukithirdlibs.sqlitecenter.sqlitedata.sqlmanager;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.org.besth.kukithirdlibs.sqlitecenter.sqlitedata.callback.SQLiteHelperCallback;

/**
 * Holds the one database of the app. DataSupport.init gives its name and version; the helper is
 * opened on the first getDatabase and hands its lifecycle calls to the registered callback.
 */
public class Connector {

    private static final String DEFAULT_NAME = "kukidata.db";

    private static Context mContext;
    private static String mName = DEFAULT_NAME;
    /**
     * DEFAULT_NAME and version 1 apply until init runs.
     */
    private static int mVersion = 1;
    private static SQLiteHelperCallback mCallback;
    private static SQLiteOpenHelper mHelper;

    private Connector() {
    }

    public static void init(Context context, int version) {
        init(context, DEFAULT_NAME, version);
    }

    /**
     * A later init closes the database opened under the earlier settings.
     */
    public static synchronized void init(Context context, String name, int version) {
        // Closing and clearing the helper makes the next getDatabase open a fresh one under the
        // new name and version.
        if (mHelper != null) {
            mHelper.close();
            mHelper = null;
        }
        // Stores the application context so the static field does not keep a screen's context
        // alive, falling back to the given context when that returns null.
        mContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        mName = name;
        mVersion = version;
    }

    public static void setHelperCallback(SQLiteHelperCallback callback) {
        mCallback = callback;
    }

    public static synchronized SQLiteDatabase getDatabase() {
        if (mHelper == null) {
            mHelper = new SQLiteOpenHelper(mContext, mName, null, mVersion) {

                @Override
                public void onCreate(SQLiteDatabase db) {
                    // mCallback is read at each lifecycle call, so a callback set after the file
                    // was created never sees onCreate.
                    if (mCallback != null) {
                        mCallback.onCreate(db);
                    }
                }

                @Override
                public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
                    if (mCallback != null) {
                        mCallback.onUpgrade(db, oldVersion, newVersion);
                    }
                }

                @Override
                public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
                    if (mCallback != null) {
                        mCallback.onDowngrade(db, oldVersion, newVersion);
                    }
                }
            };
        }
        // getWritableDatabase opens, creates or upgrades the file on the first call and returns
        // the open database afterwards.
        return mHelper.getWritableDatabase();
    }
}
