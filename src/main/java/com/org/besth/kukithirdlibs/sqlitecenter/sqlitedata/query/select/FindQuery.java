/*
 * Runs a SELECT on the entity's table. The where overrides narrow the return type so calls chain.
 * compileSql appends the where, order and limit clauses, and findAll runs the query and turns each
 * row into an entity through ConvertParser. findFirst reuses findAll. Delete, save and update
 * throw.
 */
package com.org.besth.kukithirdlibs.sqlitecenter.sqlitedata.query.select;

import android.database.Cursor;

import com.org.besth.kukithirdlibs.sqlitecenter.sqlitedata.parser.ConvertParser;
import com.org.besth.kukithirdlibs.sqlitecenter.sqlitedata.query.AbstractQuery;
import com.org.besth.kukithirdlibs.sqlitecenter.sqlitedata.sqlmanager.Connector;

import java.util.ArrayList;

/**
 * Reads rows of the entity's table as entities, filtered by where, order and limit.
 */
public class FindQuery extends AbstractQuery {

    public FindQuery(Class<?> clazz) {
        super(clazz);
    }

    @Override
    public FindQuery where(String whereClause) {
        return (FindQuery) super.where(whereClause);
    }

    @Override
    public FindQuery where(String[] whereArgs, String[] argValues) {
        return (FindQuery) super.where(whereArgs, argValues);
    }

    @Override
    @SuppressWarnings("unchecked")
    public <T> ArrayList<T> findAll() {
        ArrayList<T> list = new ArrayList<T>();
        // Where values reach rawQuery as selection args only when mWhereArgs is set; otherwise no
        // args are passed.
        Cursor cursor = Connector.getDatabase().rawQuery(compileSql(),
                mWhereArgs != null ? mWhereArgValues : null);
        try {
            // Each row becomes a new entity. A failure on any row drops the partial list and is
            // rethrown wrapped, while finally still closes the cursor.
            while (cursor.moveToNext()) {
                list.add((T) ConvertParser.cursorToEntity(cursor, mClazz));
            }
        } catch (Exception e) {
            throw new RuntimeException(e);
        } finally {
            cursor.close();
        }
        return list;
    }

    /**
     * The first matching row, or null when none matches.
     */
    public <T> T findFirst() {
        // limit(0, 1) is added only when no limit was set, so a caller's own limit wins; the added
        // limit stays on this query for later calls.
        if (mLimit == null) {
            limit(0, 1);
        }
        ArrayList<T> list = findAll();
        return list.isEmpty() ? null : list.get(0);
    }

    @Override
    public String compileSql() {
        StringBuilder sqlSb = new StringBuilder("SELECT * FROM ").append(mTableName);
        addWhereClauses(sqlSb);
        addOrderClauses(sqlSb);
        addLimitClauses(sqlSb);
        return sqlSb.toString();
    }

    @Override
    protected void delete() {
        throw new UnsupportedOperationException("Delete Not Support Find");
    }

    @Override
    protected <T> void save(T entity) {
        throw new UnsupportedOperationException("Save Not Support Find");
    }

    @Override
    protected void update(String[] setArgs, String[] argValues) {
        throw new UnsupportedOperationException("Update Not Support Find");
    }
}
