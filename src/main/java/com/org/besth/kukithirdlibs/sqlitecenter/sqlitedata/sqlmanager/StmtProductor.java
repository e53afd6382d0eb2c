package com.org.besth.kukithirdlibs.sqlitecenter.sqlitedata.sqlmanager;

import android.database.sqlite.SQLiteStatement;

import com.org.besth.kukithirdlibs.sqlitecenter.sqlitedata.query.AbstractQuery;

/**
 * Compiles a query's SQL into a statement on the current database; the query binds its values.
 */
public class StmtProductor {

    private StmtProductor() {
    }

    public static SQLiteStatement generateStmt(AbstractQuery query) {
        return Connector.getDatabase().compileStatement(query.compileSql());
    }
}
