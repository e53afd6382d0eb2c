/*
 * Tests the income tab of CreditsActivity after one friend has accepted the user's invitation. The
 * pager is moved to its second page, and the MoreProfitFrag is picked out from the fragment
 * manager. Its balance, its single history row and its withdraw button are then checked. The
 * intent started by the withdraw button is read from the application's shadow, not from the
 * activity's.
 */
package com.org.bestcandy.candypatient.modules.navigationpage;

import static com.org.bestcandy.candypatient.Screens.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.org.bestcandy.candypatient.R;
import com.org.bestcandy.candypatient.Screens;
import com.org.bestcandy.candypatient.modules.navigationpage.fragment.MoreProfitFrag;
import com.org.bestcandy.candypatient.server.CandyServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The "more income" tab, the income from invited friends, and its way to the withdrawal. */
@RunWith(RobolectricTestRunner.class)
public class CreditsActivityTest {
    private CandyServer server;
    private String token;

    @Before
    public void setUp() throws Exception {
        Screens.freshPreferences();
        server = new CandyServer();
        server.start(82);
        token = Screens.logIn(server, "13700007003");
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void theIncomeTabShowsTheIncomeAndItsHistory() throws Exception {
        Income.invite(server, token, "13700007013");
        CreditsActivity activity = Robolectric.buildActivity(CreditsActivity.class).setup().get();
        ((ViewPager) activity.findViewById(R.id.viewpager)).setCurrentItem(1);
        idle(1000);
        View more = null;
        // Keeps the view of the last MoreProfitFrag found; if there is none, more stays null and
        // the next read throws.
        for (android.support.v4.app.Fragment f : activity.getSupportFragmentManager().getFragments()) {
            more = f instanceof MoreProfitFrag ? f.getView() : more;
        }
        // One accepted invitation gives 5.0.
        assertEquals("5.0", ((TextView) more.findViewById(R.id.tv_scoreprofit)).getText().toString());
        ListView list = (ListView) more.findViewById(R.id.lv_money);
        assertEquals(1, list.getAdapter().getCount());
        // The row hides the middle of the friend's phone number: 13700007013 is shown as
        // 137****7013.
        assertTrue(Screens.texts(list.getAdapter().getView(0, null, list)).contains("邀请好友137****7013"));
        more.findViewById(R.id.tv_cash).performClick();
        assertEquals(ApplyCashActivity.class.getName(),
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
    }
}
