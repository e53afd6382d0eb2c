/*
 * Static helpers persist raw response JSON as NetCache rows keyed by url through DataSupport, with
 * where clauses built as quoted strings passed through escape. save replaces any row with the same
 * url, and the three-argument save first builds the row from its parts. update rewrites the
 * matching row, and the find methods read rows back by one url or by a list of them.
 */
package com.org.bestcandy.candypatient.common.netcaches;

import com.org.besth.kukithirdlibs.sqlitecenter.sqlitedata.daoimpl.DataSupport;

import java.util.ArrayList;

/**
 * 缓存接口访问回来的数据到本地
 */
public class NetCacheDao {

    private NetCacheDao(){

    }

    public static NetCache save(NetCache data) {
        // Finding and deleting the old row first stops save from adding a second row for a url
        // that is already stored.
        NetCache d = DataSupport.findQuery(NetCache.class).where("url = '" + escape(data.url) +  "'").findFirst();
        if (d != null) {
            DataSupport.deleteQuery(NetCache.class).delete(d);
        }
        DataSupport.saveQuery(NetCache.class).save(data);
        return data;
    }

    /**
     * Wraps url, json and date in a new NetCache, then uses the replacing save and returns that
     * new object.
     */
    public static NetCache save(String url, String json, String date) {
        NetCache data = new NetCache();
        data.url = url;
        data.data = json;
        data.date = date;
        save(data);
        return data;
    }

    /**
     * 根据地址更新数据
     *
     * @param data
     */
    public static void update(NetCache data) {
        DataSupport.updateQuery(NetCache.class).where("url = '" + escape(data.url) + "'").updateTupple(data);
    }

    /**
     * 删除数据
     *
     * @param data
     */
    public static void delete(NetCache data) {
        DataSupport.deleteQuery(NetCache.class).delete(data);
    }

    public static void delete(String url) {
        DataSupport.deleteQuery(NetCache.class).where("url = '" + escape(url) + "'").delete();
    }

    /**
     * 删除所有数据
     */
    public static void clear() {
        DataSupport.deleteQuery(NetCache.class).delete();
    }

    /**
     * 查询多条数据
     *
     * @param urls
     * @return
     */
    public static ArrayList<NetCache> findAll(String... urls) {
        // Clauses are built the same way as the id lookup: null or zero urls return every cached
        // row, otherwise each url becomes a clause and they are joined with or.
        StringBuilder strQuery = null;
        if (urls != null) {
            strQuery = new StringBuilder();
            for (int i = 0; i < urls.length; i++) {
                String url = urls[i];
                strQuery.append(" url = ").append("'").append(escape(url)).append("'");
                if (i < urls.length - 1) {
                    strQuery.append(" or ");
                }
            }
        }
        ArrayList<NetCache> datas;
        if (strQuery != null && !strQuery.toString().trim().equals("")) {
            datas = DataSupport.findQuery(NetCache.class).where(strQuery.toString())
                    .findAll();
        } else {
            datas = DataSupport.findQuery(NetCache.class).findAll();
        }
        return datas;
    }

    /**
     * 查询一条数据
     *
     * @param url
     * @return
     */
    public static NetCache find(String url) {
        NetCache data = DataSupport.findQuery(NetCache.class).where("url = '" + escape(url) + "'")
                .findFirst();
        return data;
    }

    /**
     * 转义SQL字符串中的单引号
     */
    private static String escape(String value) {
        // Doubles single quotes so a url that contains one cannot end the quoted literal early;
        // null passes through and is written as null.
        return value == null ? null : value.replace("'", "''");
    }

}
