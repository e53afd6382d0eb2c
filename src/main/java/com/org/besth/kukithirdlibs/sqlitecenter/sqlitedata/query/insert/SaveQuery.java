/*
 * Inserts one entity. The constructor fixes the field list once, and compileSql builds the INSERT
 * from those names with one placeholder each. save binds each field in that order and runs the
 * statement in its own transaction. Delete, find and update throw UnsupportedOperationException.
 */
package com.org.besth.kukithirdlibs.sqlitecenter.sqlitedata.query.insert;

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
 * Inserts an entity as one row, every entity column bound from its field.
 */
public class SaveQuery extends AbstractQuery {

    /**
     * Fixed at construction; compileSql and save walk it in the same order, so placeholder i+1
     * always holds field i.
     */
    private List<Field> mFields;

    public SaveQuery(Class<?> clazz) {
        super(clazz);
        mFields = ConvertParser.entityFields(clazz);
    }

    @Override
    public <T> void save(T entity) {
        SQLiteDatabase mDatabase = Connector.getDatabase();
        SQLiteStatement stmt = StmtProductor.generateStmt(this);
        // If a bind or the insert throws, setTransactionSuccessful is skipped and endTransaction
        // in finally rolls the insert back; the caller gets the error wrapped in a
        // RuntimeException.
        mDatabase.beginTransaction();
        try {
            for (int i = 0; i < mFields.size(); i++) {
                ConvertParser.bindField(stmt, i + 1, mFields.get(i), entity);
            }
            stmt.executeInsert();
            mDatabase.setTransactionSuccessful();
        } catch (Exception e) {
            throw new RuntimeException(e);
        } finally {
            mDatabase.endTransaction();
        }
    }

    @Override
    public String compileSql() {
        StringBuilder columns = new StringBuilder();
        StringBuilder values = new StringBuilder();
        for (int i = 0; i < mFields.size(); i++) {
            // For fields id and name in table t, this gives "INSERT INTO t (id, name) VALUES (?,
            // ?)".
            columns.append(i == 0 ? "" : ", ").append(mFields.get(i).getName());
            values.append(i == 0 ? "?" : ", ?");
        }
        return "INSERT INTO " + mTableName + " (" + columns + ") VALUES (" + values + ")";
    }

    @Override
    protected void delete() {
        throw new UnsupportedOperationException("Delete Not Support Save");
    }

    @Override
    protected <T> ArrayList<T> findAll() {
        throw new UnsupportedOperationException("Find Not Support Save");
    }

    @Override
    protected void update(String[] setArgs, String[] argValues) {
        throw new UnsupportedOperationException("Update Not Support Save");
    }
}
