/*
 * Deletes rows using only the where state from AbstractQuery: compileSql builds DELETE FROM the
 * table plus the where clause, and delete binds the column-array values as strings by position
 * before executing. The other operations throw UnsupportedOperationException.
 */
package com.org.besth.kukithirdlibs.sqlitecenter.sqlitedata.query.delete;

import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.org.besth.kukithirdlibs.sqlitecenter.sqlitedata.query.AbstractQuery;
import com.org.besth.kukithirdlibs.sqlitecenter.sqlitedata.sqlmanager.Connector;
import com.org.besth.kukithirdlibs.sqlitecenter.sqlitedata.sqlmanager.StmtProductor;

import java.util.ArrayList;

public class DeleteQuery extends AbstractQuery {

    public DeleteQuery(Class<?> clazz) {
        super(clazz);
    }

    public DeleteQuery(String tableName) {
        super(tableName);
    }

    @Override
    protected void update(String[] setArgs, String[] argValues) {
        throw new UnsupportedOperationException("Update Not Support Delete");
    }

    @Override
    protected <T> ArrayList<T> findAll() {
        throw new UnsupportedOperationException("Update Not Support Delete");
    }

    @Override
    protected <T> void save(T entity) {
        throw new UnsupportedOperationException("Update Not Support Delete");
    }

    @Override
    public void delete() {
        SQLiteDatabase mDatabase = Connector.getDatabase();
        SQLiteStatement stmt = StmtProductor.generateStmt(this);
        // Binding happens outside the transaction; with a raw where clause mWhereArgs is null and
        // nothing is bound.
        bindValues(stmt);
        // Runs without its own transaction when this thread already holds the database lock.
        if (mDatabase.isDbLockedByCurrentThread()) {
            stmt.executeUpdateDelete();
        } else {
            mDatabase.beginTransaction();
            try {
                stmt.executeUpdateDelete();
                mDatabase.setTransactionSuccessful();
            } catch (Exception e) {
                e.printStackTrace();
                // Rethrown unchanged; endTransaction then rolls back because
                // setTransactionSuccessful was not reached.
                throw e;
            } finally {
                mDatabase.endTransaction();
            }
        }
    }

    @Override
    public DeleteQuery where(String whereClause) {
        return (DeleteQuery) super.where(whereClause);
    }

    @Override
    public DeleteQuery where(String[] whereArgs, String[] argValues) {
        return (DeleteQuery) super.where(whereArgs, argValues);
    }

    private void bindValues(SQLiteStatement mStmt) {
        if (mWhereArgs != null) {
            for (int i = 0; i < mWhereArgs.length; i++) {
                int index = i + 1;
                mStmt.bindString(index, mWhereArgValues[i]);
            }
        }
    }

    @Override
    public String compileSql() {
        StringBuilder sqlSb = new StringBuilder();
        sqlSb.append("DELETE FROM ");
        sqlSb.append(mTableName);

        // Without any where condition the statement is a bare DELETE FROM <table>, removing every
        // row; with where({"name"}, {"Tom"}) it ends " WHERE name = ? " and "Tom" is bound at
        // index 1.
        if (mWhereArgs != null || mWhereClauses != null) {
            addWhereClauses(sqlSb);
        }
        return sqlSb.toString();
    }
}
