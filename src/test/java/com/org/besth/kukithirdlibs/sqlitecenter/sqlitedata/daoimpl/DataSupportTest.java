/*
 * Tests the DataSupport mapper with the CacheRecord model. Before each test the mapper is
 * initialised on a version-1 database with a callback that counts onCreate calls. The first test
 * saves two records and checks that the table appears and was created once. It then reads one back
 * by a raw where clause and by column/value arrays, updates it, and deletes by entity and by where
 * clause. The second test checks that a duplicate of the unique url throws and leaves the first
 * row, and that delete with no condition empties the table.
 */
package com.org.besth.kukithirdlibs.sqlitecenter.sqlitedata.daoimpl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.database.sqlite.SQLiteDatabase;

import com.org.besth.kukithirdlibs.sqlitecenter.sqlitedata.callback.SQLiteHelperCallback;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DataSupportTest {

    /**
     * JUnit makes a new test instance per test, so this count starts at zero each time.
     */
    private int created;

    @Before
    public void initDatabase() {
        DataSupport.init(RuntimeEnvironment.getApplication(), 1, new SQLiteHelperCallback() {
            @Override
            public void onCreate(SQLiteDatabase db) {
                // Counts database creation, so the test can check that it happened once across two
                // saves.
                created++;
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }

            @Override
            public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        });
    }

    /**
     * Builds a record with hits 1 and the given weeks as its list. shownOnly is filled in so the
     * test can show that the ignored column is not stored.
     */
    private static CacheRecord record(String url, String data, String... weeks) {
        CacheRecord r = new CacheRecord();
        r.url = url;
        r.data = data;
        r.hits = 1;
        r.playWeeks = new ArrayList<String>(Arrays.asList(weeks));
        r.shownOnly = "not stored";
        return r;
    }

    /** The calls NetCacheDao and MVVideoCacheDao make: save, find, update, delete. */
    @Test
    public void savesFindsUpdatesAndDeletes() {
        // The table does not exist until the first save creates it.
        assertFalse(DataSupport.isTableExists(CacheRecord.class));
        // The url contains a single quote. The raw where clauses below double it, as SQL string
        // literals require: 'it''s'.
        DataSupport.saveQuery(CacheRecord.class).save(record("http://a/it's", "{\"errcode\":0}", "1", "3"));
        DataSupport.saveQuery(CacheRecord.class).save(record("http://b", "{}"));
        assertTrue(DataSupport.isTableExists(CacheRecord.class));
        assertEquals(1, created);

        CacheRecord found = DataSupport.findQuery(CacheRecord.class).where("url = 'http://a/it''s'").findFirst();
        assertEquals("{\"errcode\":0}", found.data);
        assertEquals(1, found.hits);
        // The list field reads back equal, in the same order.
        assertEquals(Arrays.asList("1", "3"), found.playWeeks);
        // shownOnly is marked to be ignored, so it reads back as null even though it was set
        // before the save.
        assertNull(found.shownOnly);
        ArrayList<CacheRecord> all = DataSupport.findQuery(CacheRecord.class).findAll();
        assertEquals(2, all.size());

        found.data = "{\"errcode\":1}";
        found.hits = 2;
        // updateTupple writes the changed data and hits to the row the where clause matches.
        DataSupport.updateQuery(CacheRecord.class).where("url = 'http://a/it''s'").updateTupple(found);
        // The array form of where takes the plain value, so the quote is not doubled here and the
        // row is still found.
        CacheRecord updated = DataSupport.findQuery(CacheRecord.class)
                .where(new String[]{"url"}, new String[]{"http://a/it's"}).findFirst();
        assertEquals("{\"errcode\":1}", updated.data);
        assertEquals(2, updated.hits);

        // deleting by entity matches every column, as NetCacheDao.save replaces a cached url
        DataSupport.deleteQuery(CacheRecord.class).delete(updated);
        assertNull(DataSupport.findQuery(CacheRecord.class).where("url = 'http://a/it''s'").findFirst());
        DataSupport.deleteQuery(CacheRecord.class).where("url = 'http://b'").delete();
        assertEquals(0, DataSupport.findQuery(CacheRecord.class).findAll().size());
    }

    /** A unique url is stored once: a second save of it is refused with an error and the first row stays. */
    @Test
    public void uniqueColumnKeepsFirstRow() {
        DataSupport.saveQuery(CacheRecord.class).save(record("http://a", "first"));
        // The url column is unique, so saving a second record with the same url throws a
        // RuntimeException.
        assertThrows(RuntimeException.class, () ->
                DataSupport.saveQuery(CacheRecord.class).save(record("http://a", "second")));
        ArrayList<CacheRecord> all = DataSupport.findQuery(CacheRecord.class).findAll();
        assertEquals(1, all.size());
        assertEquals("first", all.get(0).data);
        // delete() with no where clause removes every row.
        DataSupport.deleteQuery(CacheRecord.class).delete();
        assertEquals(0, DataSupport.findQuery(CacheRecord.class).findAll().size());
    }
}
