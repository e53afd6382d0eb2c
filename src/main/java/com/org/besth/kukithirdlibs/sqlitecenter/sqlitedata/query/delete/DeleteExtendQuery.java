/*
 * Deletes rows either through a where condition set beforehand or by matching every mapped column
 * of a given entity or list of entities. Once an entity is stored, compileSql replaces mWhereArgs
 * with the class's column list from ConvertParser, and bindValues reads each of those fields from
 * the entity into the matching placeholder, so the entity fields must be set before the statement
 * is generated from this query.
 */
package com.org.besth.kukithirdlibs.sqlitecenter.sqlitedata.query.delete;

import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.org.besth.kukithirdlibs.sqlitecenter.sqlitedata.parser.ConvertParser;
import com.org.besth.kukithirdlibs.sqlitecenter.sqlitedata.sqlmanager.Connector;
import com.org.besth.kukithirdlibs.sqlitecenter.sqlitedata.sqlmanager.StmtProductor;

import java.lang.reflect.Field;
import java.util.List;

public class DeleteExtendQuery<T> extends DeleteQuery {

    /**
     * 具体的某一项实体中，需要参与对应删除操作的属性，值 所在表内记录中，
     * 绑定到预编译SQLString所对应的的值区域 占位符处。
     */
    protected T entity;

    /**
     * 具体的某一项实体中，需要参与对应删除操作的属性，值 所在表内记录中，
     * 绑定到预编译SQLString所对应的的值区域 占位符处。
     */
    protected List<T> entitys;

    public DeleteExtendQuery(Class<?> clazz) {
        super(clazz);
    }

    /**
     *
     * @param entity：表示要删除的实体bean
     */
    public void delete(T entity) {
        if (isWhereDelete()) {
            super.delete();
            return;
        }
        // Stored before generating the statement, since compileSql checks it to switch to entity
        // columns.
        this.entity = entity;
        SQLiteDatabase mDatabase = Connector.getDatabase();
        SQLiteStatement stmt = StmtProductor.generateStmt(this);
        // If this thread already holds the database lock, the delete runs without opening a
        // transaction of its own.
        if (mDatabase.isDbLockedByCurrentThread()) {
            bindValues(stmt, entity);
            stmt.executeUpdateDelete();
        } else {
            mDatabase.beginTransaction();
            try {
                bindValues(stmt, entity);
                stmt.executeUpdateDelete();
                mDatabase.setTransactionSuccessful();
            } catch (Exception e) {
                e.printStackTrace();
                throw new RuntimeException(e);
            } finally {
                mDatabase.endTransaction();
            }
        }
    }

    public void deleteAll(List<T> entitys) {
        if (isWhereDelete()) {
            super.delete();
            return;
        }
        this.entitys = entitys;
        SQLiteDatabase mDatabase = Connector.getDatabase();
        SQLiteStatement stmt = StmtProductor.generateStmt(this);
        // One transaction and one statement for the whole list: each entity rebinds every
        // placeholder, and a failure on any entity undoes the earlier deletes.
        mDatabase.beginTransaction();
        try {
            for (T entity : entitys){
                bindValues(stmt, entity);
                stmt.executeUpdateDelete();
            }
            mDatabase.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
            throw new RuntimeException(e);
        } finally {
            mDatabase.endTransaction();
        }
    }

    /**
     * Only a where condition set before any entity counts: after an entity delete, mWhereArgs
     * holds the entity's columns.
     */
    private boolean isWhereDelete() {
        return entity == null && entitys == null
                && (mWhereArgs != null || mWhereClauses != null);
    }

    /**
     * Both overrides narrow the return type so chained calls keep DeleteExtendQuery<T>.
     */
    @Override
    public DeleteExtendQuery<T> where(String whereClause) {
        return (DeleteExtendQuery<T>) super.where(whereClause);
    }

    @Override
    public DeleteExtendQuery<T> where(String[] whereArgs, String[] argValues) {
        return (DeleteExtendQuery<T>) super.where(whereArgs, argValues);
    }

    private void bindValues(SQLiteStatement stmt, T entity) {
        // SQLite bind indexes are 1-based, hence index = i + 1.
        for (int i = 0; i < mWhereArgs.length; i++) {
            int index = i + 1;
            Field field = null;
            try {
                // getDeclaredField sees only fields declared on mClazz itself; a failed lookup or
                // read binds NULL, and a column = NULL test is never true in SQL, so that entity
                // deletes no row.
                field = mClazz.getDeclaredField(mWhereArgs[i]);
                field.setAccessible(true);
                // Bound as SaveQuery stores it, so a row matches only if every value equals the
                // entity's, serialized blobs byte for byte.
                ConvertParser.bindField(stmt, index, field, entity);
            } catch (NoSuchFieldException e) {
                e.printStackTrace();
                stmt.bindNull(index);
            } catch (IllegalAccessException e) {
                e.printStackTrace();
                stmt.bindNull(index);
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
                stmt.bindNull(index);
            }
        }
    }

    @Override
    public String compileSql() {
        // Example: columns {"name","age"} give "DELETE FROM <table> WHERE name = ?  AND age = ? ",
        // one placeholder per mapped column.
        if (entity != null || entitys != null) {
            List<String> columnList = ConvertParser.entityColumns(mClazz);
            mWhereArgs = columnList.toArray(new String[0]);
        }
        return super.compileSql();
    }
}
