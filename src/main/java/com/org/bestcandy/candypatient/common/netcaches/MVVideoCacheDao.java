/*
 * Static helpers store and query cached MusicVideoBean rows through DataSupport, building each
 * where clause by hand as a quoted string. save replaces any row with the same id, update rewrites
 * rows matched by id, the delete methods and clear remove rows, and the find methods look rows up
 * by a list of ids or by localUrl. Every string placed in a where clause goes through escape
 * first.
 */
package com.org.bestcandy.candypatient.common.netcaches;

import com.org.bestcandy.candypatient.modules.loginpage.beans.MusicVideoBean;
import com.org.besth.kukithirdlibs.sqlitecenter.sqlitedata.daoimpl.DataSupport;

import java.util.ArrayList;

/**
 * M&V专题视频缓存
 */

public class MVVideoCacheDao {

    /**
     * Private, so the class is used only through its static methods.
     */
    private MVVideoCacheDao(){

    }

    public static MusicVideoBean save(MusicVideoBean data) {
        // The row with a matching id is deleted before saving, so saving the same id twice
        // replaces the row instead of adding a copy; the passed bean is returned as is.
        MusicVideoBean d = DataSupport.findQuery(MusicVideoBean.class).where("id = '" + escape(data.id) +  "'").findFirst();
        if (d != null) {
            DataSupport.deleteQuery(MusicVideoBean.class).delete(d);
        }
        DataSupport.saveQuery(MusicVideoBean.class).save(data);
        return data;
    }

    /**
     * 根据id更新数据
     *
     * @param data
     */
    public static void update(MusicVideoBean data) {
        DataSupport.updateQuery(MusicVideoBean.class).where("id = '" + escape(data.id) + "'").updateTupple(data);
    }

    /**
     * 删除数据
     *
     * @param data
     */
    public static void delete(MusicVideoBean data) {
        DataSupport.deleteQuery(MusicVideoBean.class).delete(data);
    }

    public static void delete(String id) {
        DataSupport.deleteQuery(MusicVideoBean.class).where("id = '" + escape(id) + "'").delete();
    }

    /**
     * 删除所有数据
     */
    public static void clear() {
        DataSupport.deleteQuery(MusicVideoBean.class).delete();
    }

    /**
     * 查询多条数据
     *
     * @param ids
     * @return
     */
    public static ArrayList<MusicVideoBean> findAll(String... ids) {
        // A null varargs array leaves strQuery null and an empty array leaves it empty, and both
        // fall through to the unfiltered query, returning every cached row. For ids "a" and "b"
        // the clause becomes " id = 'a' or  id = 'b'".
        StringBuilder strQuery = null;
        if (ids != null) {
            strQuery = new StringBuilder();
            for (int i = 0; i < ids.length; i++) {
                String id = ids[i];
                strQuery.append(" id = ").append("'").append(escape(id)).append("'");
                if (i < ids.length - 1) {
                    strQuery.append(" or ");
                }
            }
        }
        ArrayList<MusicVideoBean> datas;
        if (strQuery != null && !strQuery.toString().trim().equals("")) {
            datas = DataSupport.findQuery(MusicVideoBean.class).where(strQuery.toString())
                    .findAll();
        } else {
            datas = DataSupport.findQuery(MusicVideoBean.class).findAll();
        }
        return datas;
    }

    /**
     * 查询一条数据
     *
     * @param id
     * @return
     */
    public static MusicVideoBean find(String id) {
        // The argument is matched against the localUrl column, not the id column.
        MusicVideoBean data = DataSupport.findQuery(MusicVideoBean.class).where("localUrl = '" + escape(id) + "'")
                .findFirst();
        return data;
    }

    /**
     * 查询一条数据
     *
     * @return
     */
    public static MusicVideoBean find(String id, String file) {
        // Rows are matched by comparing file against localUrl.
        MusicVideoBean data = DataSupport.findQuery(MusicVideoBean.class).where("localUrl = '" + escape(file) + "'")
                .findFirst();
        return data;
    }

    /**
     * 转义SQL字符串中的单引号
     */
    private static String escape(String value) {
        // Doubling each single quote keeps the value inside its quoted literal, so it's becomes
        // it''s; null stays null, and string concatenation then writes it as the text null.
        return value == null ? null : value.replace("'", "''");
    }

}
