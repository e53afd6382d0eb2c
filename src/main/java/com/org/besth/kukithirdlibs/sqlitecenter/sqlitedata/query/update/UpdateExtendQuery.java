/*
 * Builds and runs an UPDATE in two forms: update takes column names and text values, and
 * updateTupple takes every entity column from an entity. Each form first stores its columns in
 * mSetArgs, which compileSql reads to write the SET clause. It then binds the set values from
 * placeholder 1 and the where values after them, inside its own transaction. Delete, find and save
 * throw.
 */
package com.org.besth.kukithirdlibs.sqlitecenter.sqlitedata.query.update;

import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.org.besth.kukithirdlibs.sqlitecenter.sqlitedata.parser.ConvertParser;
import com.org.besth.kukithirdlibs.sqlitecenter.sqlitedata.query.AbstractQuery;
import com.org.besth.kukithirdlibs.sqlitecenter.sqlitedata.sqlmanager.Connector;
import com.org.besth.kukithirdlibs.sqlitecenter.sqlitedata.sqlmanager.StmtProductor;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/**
 * Updates the rows matching the where condition (all rows without one): either the named
 * columns to the given values, or every entity column to the values of an entity.
 */
public class UpdateExtendQuery<T> extends AbstractQuery {

    /**
     * The columns of the SET clause, one placeholder each, before the where placeholders.
     */
    protected String[] mSetArgs;

    public UpdateExtendQuery(Class<?> clazz) {
        super(clazz);
    }

    @Override
    public UpdateExtendQuery<T> where(String whereClause) {
        return (UpdateExtendQuery<T>) super.where(whereClause);
    }

    @Override
    public UpdateExtendQuery<T> where(String[] whereArgs, String[] argValues) {
        return (UpdateExtendQuery<T>) super.where(whereArgs, argValues);
    }

    public void updateTupple(T entity) {
        List<Field> fields = ConvertParser.entityFields(mClazz);
        // Every entity column is set, so any key column is also rewritten with the entity's value.
        mSetArgs = ConvertParser.entityColumns(mClazz).toArray(new String[0]);
        SQLiteDatabase mDatabase = Connector.getDatabase();
        SQLiteStatement stmt = StmtProductor.generateStmt(this);
        mDatabase.beginTransaction();
        try {
            for (int i = 0; i < fields.size(); i++) {
                // Field i binds placeholder i+1, in the same order in which entityColumns named
                // the SET columns.
                ConvertParser.bindField(stmt, i + 1, fields.get(i), entity);
            }
            // Where values start right after the SET placeholders: with three fields, the first
            // where value binds placeholder 4.
            bindWhereValues(stmt, fields.size());
            stmt.executeUpdateDelete();
            mDatabase.setTransactionSuccessful();
        } catch (Exception e) {
            throw new RuntimeException(e);
        } finally {
            mDatabase.endTransaction();
        }
    }

    @Override
    public void update(String[] setArgs, String[] argValues) {
        mSetArgs = setArgs;
        SQLiteDatabase mDatabase = Connector.getDatabase();
        SQLiteStatement stmt = StmtProductor.generateStmt(this);
        mDatabase.beginTransaction();
        try {
            for (int i = 0; i < setArgs.length; i++) {
                // Every value binds as text. argValues needs at least as many entries as setArgs;
                // otherwise the index error comes out wrapped in a RuntimeException.
                stmt.bindString(i + 1, argValues[i]);
            }
            bindWhereValues(stmt, setArgs.length);
            // The affected-row count is dropped, so a where that matches no rows is not an error.
            stmt.executeUpdateDelete();
            mDatabase.setTransactionSuccessful();
        } catch (Exception e) {
            throw new RuntimeException(e);
        } finally {
            mDatabase.endTransaction();
        }
    }

    private void bindWhereValues(SQLiteStatement stmt, int offset) {
        // With mWhereArgs null, nothing is bound beyond the SET values.
        if (mWhereArgs != null) {
            for (int i = 0; i < mWhereArgValues.length; i++) {
                stmt.bindString(offset + i + 1, mWhereArgValues[i]);
            }
        }
    }

    @Override
    public String compileSql() {
        StringBuilder sqlSb = new StringBuilder("UPDATE ").append(mTableName).append(" SET ");
        // For setArgs name and age on table t, this writes "UPDATE t SET name = ?, age = ?",
        // followed by any where clause.
        for (int i = 0; i < mSetArgs.length; i++) {
            sqlSb.append(i == 0 ? "" : ", ").append(mSetArgs[i]).append(" = ?");
        }
        addWhereClauses(sqlSb);
        return sqlSb.toString();
    }

    @Override
    protected void delete() {
        throw new UnsupportedOperationException("Delete Not Support Update");
    }

    @Override
    protected <E> ArrayList<E> findAll() {
        throw new UnsupportedOperationException("Find Not Support Update");
    }

    @Override
    protected <E> void save(E entity) {
        throw new UnsupportedOperationException("Save Not Support Update");
    }
}
