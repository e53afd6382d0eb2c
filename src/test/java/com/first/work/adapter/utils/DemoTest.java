package com.first.work.adapter.utils;

import static org.junit.Assert.assertEquals;

import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DemoTest {

    /** The example gives its list an adapter that starts with no rows. */
    @Test
    public void theExampleListStartsEmpty() {
        Demo demo = new Demo();
        demo.lv = new ListView(RuntimeEnvironment.getApplication());
        demo.setAdapter();
        assertEquals(0, demo.lv.getAdapter().getCount());
    }
}
