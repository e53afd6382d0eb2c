/*
 * Checks ShareprefectUtils's static save and get methods on the "zhitangsp" file. After
 * freshPreferences resets the instance it holds, a value of each type is written and read back.
 * One value is also read directly through Context, to show the same file is used. The test then
 * checks the defaults for absent keys, and that romove drops one key and clear empties the file.
 */
package com.first.work.sharedpreferences.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.SharedPreferences;

import com.org.bestcandy.candypatient.Screens;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ShareprefectUtilsTest {

    /** As CandyApplication opens "zhitangsp" and the screens save and read their keys. */
    @Test
    public void savesAndReadsOnZhitangsp() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // Must run before getSharedPreferences, because the utility keeps the first file it opened
        // in a static that would otherwise carry over from an earlier test.
        Screens.freshPreferences();
        SharedPreferences sp = ShareprefectUtils.getSharedPreferences(app, "zhitangsp");

        ShareprefectUtils.saveString("token", "abc123");
        ShareprefectUtils.saveint("isFirst", 1);
        ShareprefectUtils.saveBoolean("newtime", true);
        ShareprefectUtils.savefloat("weight", 61.5f);

        assertEquals("abc123", ShareprefectUtils.getString("token"));
        assertEquals(1, ShareprefectUtils.getint("isFirst"));
        assertTrue(ShareprefectUtils.getBoolean("newtime"));
        // A delta of 0 demands exact equality; 61.5 is exactly representable as a float.
        assertEquals(61.5f, ShareprefectUtils.getfloat("weight"), 0f);
        assertEquals("abc123", app.getSharedPreferences("zhitangsp", Context.MODE_PRIVATE).getString("token", null));

        // absent keys give the documented defaults
        assertEquals("", ShareprefectUtils.getString("rundate"));
        assertEquals(-1, ShareprefectUtils.getint("runstep"));
        assertFalse(ShareprefectUtils.getBoolean("other"));

        ShareprefectUtils.romove("token");
        assertEquals("", ShareprefectUtils.getString("token"));
        ShareprefectUtils.clear();
        assertEquals(-1, ShareprefectUtils.getint("isFirst"));
        // sp was fetched before clear, so an empty getAll shows that clear acted on this same
        // file.
        assertEquals(0, sp.getAll().size());
    }
}
