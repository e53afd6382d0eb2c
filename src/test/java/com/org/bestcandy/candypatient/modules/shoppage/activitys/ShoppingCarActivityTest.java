/*
 * Tests ShoppingCarActivity against a local CandyServer. open() fills the cart through
 * addToShoppingCart with goods 2001 twice and 2007 once, which fall under two sellers, then starts
 * the screen and waits for the list. Rows are taken from the expandable adapter's child views and
 * clicked directly, with the double-click guard reset before each fetch. The tests check the total
 * and the free-postage hint, and that buying is blocked while both sellers' goods are selected.
 * They also check that checkout and the seller header start the right screens, and that plus,
 * minus and delete change the cart stored on the server.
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

/** The cart (totals, free-postage progress, one seller a purchase, quantities, removal) and its ways out. */
@RunWith(RobolectricTestRunner.class)
public class ShoppingCarActivityTest {
    private CandyServer server;
    private String token;

    @Before
    public void setUp() throws Exception {
        Screens.freshPreferences();
        server = new CandyServer();
        server.start(82);
        token = Screens.logIn(server, "13700003006");
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private ShoppingCarActivity open() throws Exception {
        // Adding 2001 twice gives one cart entry of quantity 2, which is what the checkout and the
        // plus/minus checks expect. The cart holds two entries in all.
        for (String goods : new String[] {"2001", "2001", "2007"}) {
            Screens.post("addToShoppingCart", ShopBackOffice.body(token, "goodsId", goods));
        }
        ShoppingCarActivity activity = Robolectric.buildActivity(ShoppingCarActivity.class).setup().get();
        // Gives the cart time to load before any row is read.
        idle(1500);
        return activity;
    }

    /** A row of the group; its buttons take one tap in 800 ms, so each tap here comes after a pause. */
    private static View row(ShoppingCarActivity activity, int group) {
        // Clearing the guard's last click time lets a tap that follows soon after the previous one
        // go through instead of being dropped.
        com.org.bestcandy.candypatient.common.utils.NoDoubleClickUtils.initLastClickTime();
        android.widget.ExpandableListView list = (android.widget.ExpandableListView) view(activity, "lv_goods");
        // Builds child 0 of the group anew from the adapter with no view to reuse, so each call
        // reflects the cart as it is now.
        return list.getExpandableListAdapter().getChildView(group, 0, true, null, list);
    }

    private static String text(ShoppingCarActivity activity, String id) {
        return ((TextView) view(activity, id)).getText().toString();
    }

    @Test
    public void selectedGoodsAreTotalledAndBoughtFromOneSellerOnly() throws Exception {
        ShoppingCarActivity activity = open();
        android.widget.ExpandableListView list = (android.widget.ExpandableListView) view(activity, "lv_goods");
        assertEquals(2, list.getExpandableListAdapter().getGroupCount()); // the mall and the pharmacy

        ((android.widget.CheckBox) row(activity, 0).findViewById(R.id.cb_selected)).setChecked(true);
        // Selecting group 0's row, two of goods 2001, gives 59.8, which is 29.9 each.
        assertEquals("￥59.8", text(activity, "tv_total"));
        // The hint counts toward a 99.0 threshold: 99.0 − 59.8 = 39.2 still to go.
        assertEquals("满￥99.0免运费，还差￥39.2", text(activity, "tv_freepost"));
        ((android.widget.CheckBox) row(activity, 1).findViewById(R.id.cb_selected)).setChecked(true);
        // Checking the pharmacy's row as well mixes two sellers and disables buying. Unchecking it
        // enables buying again.
        assertFalse(view(activity, "tv_buy").isEnabled());
        ((android.widget.CheckBox) row(activity, 1).findViewById(R.id.cb_selected)).setChecked(false);
        assertTrue(view(activity, "tv_buy").isEnabled());

        // Checkout starts FillOrderActivity with only the selected goods, passed as a serialized
        // OrderGoodsInfo list.
        view(activity, "tv_buy").performClick();
        Intent checkout = shadowOf(activity).getNextStartedActivity();
        assertEquals(FillOrderActivity.class.getName(), checkout.getComponent().getClassName());
        @SuppressWarnings("unchecked")
        List<com.org.bestcandy.candypatient.modules.shoppage.beans.OrderGoodsInfo> goods =
                (List<com.org.bestcandy.candypatient.modules.shoppage.beans.OrderGoodsInfo>) checkout.getSerializableExtra("orderGoodsList");
        assertEquals(1, goods.size());
        assertEquals("2001", goods.get(0).goodsId);
        // The quantity carried to checkout is the cart's 2 for goods 2001.
        assertEquals(2, goods.get(0).goodsNum);

        list.performItemClick(null, 0, 0); // the mall's header
        Intent seller = shadowOf(activity).getNextStartedActivity();
        assertEquals(GoodsListByUserActivity.class.getName(), seller.getComponent().getClassName());
        // The mall's header opens that seller's goods list with shopUserId "1".
        assertEquals("1", seller.getStringExtra("shopUserId"));
    }

    @Test
    public void deletingTheOtherSellersGoodsLetsTheRestBeBought() throws Exception {
        ShoppingCarActivity activity = open();
        ((android.widget.CheckBox) row(activity, 0).findViewById(R.id.cb_selected)).setChecked(true);
        ((android.widget.CheckBox) row(activity, 1).findViewById(R.id.cb_selected)).setChecked(true);
        // With both sellers selected, buying stays disabled until one group's goods are gone.
        assertFalse(view(activity, "tv_buy").isEnabled());
        // The delete goes to the server, and the wait lets the cart reload before the button is
        // checked again.
        row(activity, 1).findViewById(R.id.tv_delete).performClick();
        idle(1500);
        assertTrue(view(activity, "tv_buy").isEnabled());
    }

    @Test
    public void plusMinusAndDeleteChangeTheCartOnTheServer() throws Exception {
        ShoppingCarActivity activity = open();
        // The row shows both quantity buttons as text.
        assertTrue(Screens.texts(row(activity, 0)).containsAll(java.util.Arrays.asList("−", "+")));
        // Plus raises the stored quantity from 2 to 3, and the check reads the server's cart
        // record rather than the view.
        row(activity, 0).findViewById(R.id.tv_plus).performClick();
        idle(800);
        assertEquals(3, server.records(token, "cart").get(0).get("num").getAsInt());
        // Minus brings the stored quantity back from 3 to 2.
        row(activity, 0).findViewById(R.id.tv_minus).performClick();
        idle(800);
        assertEquals(2, server.records(token, "cart").get(0).get("num").getAsInt());
        // Deleting the second seller's only goods removes its cart record and its group, leaving
        // one record and one group.
        row(activity, 1).findViewById(R.id.tv_delete).performClick();
        idle(1500);
        assertEquals(1, server.records(token, "cart").size());
        android.widget.ExpandableListView list = (android.widget.ExpandableListView) view(activity, "lv_goods");
        assertEquals(1, list.getExpandableListAdapter().getGroupCount());
    }
}
