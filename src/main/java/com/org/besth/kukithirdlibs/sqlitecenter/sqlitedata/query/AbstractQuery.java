/*
 * Base state for building one SQL statement against a table: chained where, order and limit calls
 * store clause fragments, and subclasses' compileSql joins them through addWhereClauses,
 * addOrderClauses and addLimitClauses. The where condition takes one of two forms, a raw clause
 * appended as is, or column names rendered as "= ?" placeholders whose values the subclass binds
 * by position. The aggregate methods return -1 unless a subclass overrides them.
 */
package com.org.besth.kukithirdlibs.sqlitecenter.sqlitedata.query;

import com.org.besth.kukithirdlibs.sqlitecenter.sqlitedata.sqlmanager.TableManager;

import java.util.ArrayList;

public abstract class AbstractQuery {
    protected Class<?> mClazz;
    protected String mTableName;

    /**
     * 表示where子句
     */
    protected String mWhereClauses;

    /**
     * 表示where条件的列名 如：String[]{“name”,“age”}
     */
    protected String[] mWhereArgs;

    /**
     * 表示where条件的值 如：String[]{“Tom”,“22”}
     */
    protected String[] mWhereArgValues;

    /**
     * 合并order和desc的语句分句，最终合成整句。
     */
    protected String mOrder;

    /**
     * 表示limit子句
     */
    protected String mLimit;

    /**
     * Keeps the class for reflective field access by subclasses and resolves the table name from
     * it.
     */
    public AbstractQuery(Class<?> clazz) {
        this.mClazz = clazz;
        mTableName = TableManager.getTableName(clazz);
    }

    /**
     * Table-name-only queries leave mClazz null, so nothing built this way can reflect on an
     * entity.
     */
    public AbstractQuery(String tableName) {
        this.mTableName = tableName;
    }

    /**
     * 设置where条件，use in 占位预编译语句方式（不同于where(String) 非预编译模式），
     * 设置where参数的限定。
     * 注：where需保证只和语句生成一次，否则重复定义{@link UnsupportedOperationException}
     * 注：数量无限定，但需保证 2 个数组的对应格式。
     *
     * @throws UnsupportedOperationException
     */
    public <T extends AbstractQuery> T where(String[] whereArgs, String[] argValues) {
        // A raw clause set earlier wins in addWhereClauses, so this check rejects setting the
        // column arrays after it.
        if (mWhereClauses != null) {
            throw new UnsupportedOperationException("You Can Only Set WhereClauses Once");
        }
        if (whereArgs != null && argValues == null) {
            throw new UnsupportedOperationException("The WhereArgs And ArgValus Need All NULL or Not NULL");
        }
        if (whereArgs == null && argValues != null) {
            throw new UnsupportedOperationException("The WhereArgs And ArgValus Need All NULL or Not NULL");
        }
        // Column i pairs with value i; passing null for both arrays is accepted and leaves the
        // condition unset.
        if (whereArgs != null && whereArgs.length != argValues.length) {
            throw new UnsupportedOperationException("The WhereArgs's Length Not Equals The ArgValues's Length");
        }
        mWhereArgs = whereArgs;
        mWhereArgValues = argValues;
        // Unchecked cast: the caller's target type decides T, and a mismatched target fails with
        // ClassCastException at the call site.
        return (T) this;
    }

    /**
     * 原生sql 分句或者带condition的纯自主生成方式，指定where子句。
     * 非预编译模式。
     * 注：where需保证只设置一次。
     */
    public <T extends AbstractQuery> T where(String whereClause) {
        // Rejects a raw clause after a column-array condition, the other half of keeping the two
        // forms exclusive.
        if (mWhereArgs != null || mWhereArgValues != null) {
            throw new UnsupportedOperationException("You Can Only Set WhereClauses Once");
        }
        mWhereClauses = whereClause;
        return (T) this;
    }

    /**
     * 指定order。
     */
    public <T extends AbstractQuery> T order(String column, String type) {
        // Example: order("age", "DESC") stores "ORDER BY age DESC"; a later call replaces it.
        mOrder = new StringBuilder().append("ORDER BY ").append(column)
                .append(" ").append(type).toString();
        return (T) this;
    }

    /**
     * 设置limit，limitNumber 数据条数，offset 偏移量。
     *
     * @param offset 偏移量
     * @param limitNumber 数据条数
     */
    public <T extends AbstractQuery> T limit(int offset, int limitNumber) {
        // Offset comes first in the parameters but second in the text: limit(20, 10) stores "LIMIT
        // 10 OFFSET 20".
        mLimit = new StringBuilder().append("LIMIT ").append(limitNumber)
                .append(" OFFSET ").append(offset).toString();
        return (T) this;
    }

    /**
     * 子类按需覆写该方法，默认返回 -1
     */
    protected int count() {
        return -1;
    }

    protected double average(String column) {
        return -1;
    }

    protected double max(String column) {
        return -1;
    }

    protected double min(String column) {
        return -1;
    }

    protected double sum(String column) {
        return -1;
    }

    /**
     * 精细化where子句拼接{where xxxx and xxx=xxx}。按照where拼接方式，从而拼接子句
     * 注：where语句不做去重语句判重，由开发者保证语句逻辑。
     */
    protected void addWhereClauses(StringBuilder sqlSb) {
        if (mWhereClauses != null) {
            // Case-insensitive after trimming, so "  WHERE age > 3" gets only a space while "age >
            // 3" becomes " WHERE age > 3".
            if (!mWhereClauses.toLowerCase().trim().startsWith("where")) {
                sqlSb.append(" WHERE ");
            } else {
                //其他情况，默认开发者添加where等语句
                sqlSb.append(" ");
            }
            sqlSb.append(mWhereClauses);
        } else if (mWhereArgs != null) {
            sqlSb.append(" WHERE ");
            // Placeholders follow array order, which is the 1-based bind order subclasses use:
            // {"name","age"} gives " WHERE name = ?  AND age = ? ".
            for (int i = 0; i < mWhereArgs.length; i++) {
                sqlSb.append(mWhereArgs[i]);
                sqlSb.append(" = ? ");
                if (i < mWhereArgs.length - 1) {
                    sqlSb.append(" AND ");
                }
            }
        }
    }

    /**
     * 详细的order by子句拼接，设置order排序顺序 asc|desc
     * @see AbstractQuery#addWhereClauses(StringBuilder)
     */
    protected void addOrderClauses(StringBuilder sqlSb) {
        // Order and limit fragments already carry their keywords, so only a separating space is
        // added.
        if (mOrder != null) {
            sqlSb.append(" ");
            sqlSb.append(mOrder);
        }
    }

    /**
     * 详细的limit子句拼接
     * @see AbstractQuery#addWhereClauses(StringBuilder)
     */
    protected void addLimitClauses(StringBuilder sqlSb) {
        if (mLimit != null) {
            sqlSb.append(" ");
            sqlSb.append(mLimit);
        }
    }

    /**
     * 生成查询、增加、更新、删除对应的SQL语句。
     */
    public abstract String compileSql();

    protected abstract void delete();

    protected abstract <T> ArrayList<T> findAll();

    protected abstract <T> void save(T entity);

    protected abstract void update(String[] setArgs, String[] argValues);
}
