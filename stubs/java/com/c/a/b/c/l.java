// Stand-in for the helper library bundled with the glucose meter vendor's SDK (com.c.a, an obfuscated copy of
// xUtils 2), not available: the WHERE clause builder (WhereBuilder). Values become bound parameters: a Date as
// its milliseconds, a Boolean as 1 or 0, as the columns store them.
package com.c.a.b.c;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class l {
    private final StringBuilder sql = new StringBuilder();
    private final List<String> args = new ArrayList<>();

    public static l a(String column, String op, Object value) {
        return new l().b(column, op, value);
    }

    public l b(String column, String op, Object value) {
        if (sql.length() > 0) {
            sql.append(" AND ");
        }
        sql.append('"').append(column).append("\" ").append(op).append(" ?");
        args.add(toArg(value));
        return this;
    }

    public static String toArg(Object value) {
        if (value instanceof Date) {
            return String.valueOf(((Date) value).getTime());
        }
        if (value instanceof Boolean) {
            return ((Boolean) value) ? "1" : "0";
        }
        return value == null ? null : value.toString();
    }

    public String sql() {
        return sql.toString();
    }

    public String[] args() {
        return args.toArray(new String[0]);
    }
}
