// Stand-in for the helper library bundled with the glucose meter vendor's SDK (com.c.a, an obfuscated copy of
// xUtils 2), not available: the query (Selector): a(Class) starts it, a(...) sets the WHERE clause, b(...) adds
// an AND term.
package com.c.a.b.c;

public class h {
    private final Class<?> type;
    private l where;

    private h(Class<?> type) {
        this.type = type;
    }

    public static h a(Class<?> type) {
        return new h(type);
    }

    public h a(String column, String op, Object value) {
        where = l.a(column, op, value);
        return this;
    }

    public h a(l whereBuilder) {
        where = whereBuilder;
        return this;
    }

    public h b(String column, String op, Object value) {
        if (where == null) {
            return a(column, op, value);
        }
        where.b(column, op, value);
        return this;
    }

    public Class<?> type() {
        return type;
    }

    public l where() {
        return where;
    }
}
