/*
 * Opens GoodsListByUserActivity for one seller, named by the shopUserId and shopUserType extras,
 * against a fresh CandyServer with a logged-in user. The single test checks that the list holds
 * only that seller's goods and that a row starts the detail with its goods id. It then checks that
 * the search dialog opened from the menu looks only within the seller's goods, showing the empty
 * view for goods sold elsewhere.
 */
package com.org.bestcandy.candypatient.modules.shoppage.activitys;

import static com.org.bestcandy.candypatient.Screens.idle;
import static com.org.bestcandy.candypatient.Screens.view;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.org.bestcandy.candypatient.R;
import com.org.bestcandy.candypatient.Screens;
import com.org.bestcandy.candypatient.server.CandyServer;
import com.org.bestcandy.candypatient.server.ShopBackOffice;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/** One seller's goods (from the cart's seller header) and searching them. */
@RunWith(RobolectricTestRunner.class)
public class GoodsListByUserActivityTest {
    /**
     * Started fresh for each test and stopped in tearDown.
     */
    private CandyServer server;
    /**
     * Token returned by logIn for the user of this test.
     */
    private String token;

    @Before
    public void setUp() throws Exception {
        Screens.freshPreferences();
        server = new CandyServer();
        server.start(82);
        token = Screens.logIn(server, "13700003007");
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void aSellersGoodsAreListedAndSearched() {
        // Seller "2" of type "pharmacy" is expected to have a single goods, so the list holds one
        // row.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GoodsListByUserActivity.class)
                .putExtra("shopUserId", "2").putExtra("shopUserType", "pharmacy");
        GoodsListByUserActivity activity = Robolectric.buildActivity(GoodsListByUserActivity.class, intent).setup().get();
        idle(1000);
        ListView list = (ListView) view(activity, "lv_goods");
        assertEquals(1, list.getAdapter().getCount());
        list.performItemClick(null, 0, 0);
        // The activity's shadow returns the intent it started; 2007 is that seller's one goods.
        assertEquals("2007", shadowOf(activity).getNextStartedActivity().getStringExtra("goodsId"));

        shadowOf(activity).clickMenuItem(R.id.action_search);
        // The search dialog's views live in its own window and are reached through its decor view.
        View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        ((EditText) dialog.findViewById(R.id.edt_tool_search)).setText("饼干"); // the mall's, not this seller's
        idle(800);
        // A term matching no goods of this seller leaves txt_empty visible.
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.txt_empty).getVisibility());
        ((EditText) dialog.findViewById(R.id.edt_tool_search)).setText("双胍");
        idle(800);
        // A term matching the seller's goods yields exactly one row in list_search.
        assertEquals(1, ((ListView) dialog.findViewById(R.id.list_search)).getAdapter().getCount());
    }
}
