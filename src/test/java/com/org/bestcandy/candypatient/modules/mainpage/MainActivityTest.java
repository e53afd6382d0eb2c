package com.org.bestcandy.candypatient.modules.mainpage;

import static com.org.bestcandy.candypatient.Screens.idle;
import static com.org.bestcandy.candypatient.Screens.view;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v4.app.Fragment;

import com.first.work.sharedpreferences.utils.ShareprefectUtils;
import com.org.bestcandy.candypatient.R;
import com.org.bestcandy.candypatient.Screens;
import com.org.bestcandy.candypatient.common.AiTangCommon;
import com.org.bestcandy.candypatient.modules.mainpage.fragment.NewHomeFragment;
import com.org.bestcandy.candypatient.modules.mainpage.fragment.PersonalCenterFragment;
import com.org.bestcandy.candypatient.modules.mainpage.fragment.RadioFragment;
import com.org.bestcandy.candypatient.modules.mainpage.fragment.Shop3Fragment;
import com.org.bestcandy.candypatient.server.CandyServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The main screen: its tabs, and "first_id" choosing the first one. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private CandyServer server;

    @Before
    public void setUp() throws Exception {
        Screens.freshPreferences();
        server = new CandyServer();
        server.start(82);
        Screens.logIn(server, "13700002222");
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private static Fragment shown(MainActivity activity) {
        return activity.getSupportFragmentManager().findFragmentById(R.id.fl_main);
    }

    @Test
    public void eachTabShowsItsFragment() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle(1500);
        assertTrue(shown(activity) instanceof NewHomeFragment);
        assertTrue(ShareprefectUtils.getString("goodtitle").contains("goodsTypeList"));

        String[] tabs = {"rb_radio", "rb_shop", "rb_people", "rb_home"};
        Class<?>[] fragments = {RadioFragment.class, Shop3Fragment.class, PersonalCenterFragment.class, NewHomeFragment.class};
        for (int i = 0; i < tabs.length; i++) {
            view(activity, tabs[i]).performClick();
            idle(1000);
            assertEquals(tabs[i], fragments[i], shown(activity).getClass());
        }
    }

    @Test
    public void firstIdOpensTheShopTab() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class)
                .putExtra("first_id", AiTangCommon.SHOP);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        idle(1000);
        assertTrue(shown(activity) instanceof Shop3Fragment);
    }
}
