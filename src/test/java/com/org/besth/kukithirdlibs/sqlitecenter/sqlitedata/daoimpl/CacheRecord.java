package com.org.besth.kukithirdlibs.sqlitecenter.sqlitedata.daoimpl;

import com.org.besth.kukithirdlibs.sqlitecenter.sqlitedata.annotation.Column;

import java.util.ArrayList;

/**
 * Written as the app's cached models are (NetCache, MusicVideoBean: public fields, a list kept
 * as a blob), with @Column on two fields. The app's own models live under com/org/bestcandy,
 * which is not in the build yet.
 */
public class CacheRecord {

    @Column(unique = true, nullable = false)
    public String url;
    public String data;
    public int hits;
    public ArrayList<String> playWeeks;
    @Column(ignore = true)
    public String shownOnly;
}
