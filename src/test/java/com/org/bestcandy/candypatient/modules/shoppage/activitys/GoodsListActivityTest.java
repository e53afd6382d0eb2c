/*
 * Drives GoodsListActivity for one category against a CandyServer started for each test, after
 * preferences are reset and a user is logged in. Each test builds the screen through open(), which
 * passes the category id and name as extras and idles before any view is read. The tests cover
 * three things: a row tap that starts the product detail, the search dialog that stays inside the
 * category, and the cart button. The cart button's effect is checked both in the server's cart
 * records and in the count on screen.
 */
package com.org.bestcandy.candypatient.modules.shoppage.activitys;

import static com.org.bestcandy.candypatient.Screens.idle;
import static com.org.bestcandy.candypatient.Screens.view;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.org.bestcandy.candypatient.R;
import com.org.bestcandy.candypatient.Screens;
import com.org.bestcandy.candypatient.common.utils.NoDoubleClickUtils;
import com.org.bestcandy.candypatient.server.CandyServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** A category's goods, searching in it, a row's cart button. */
@RunWith(RobolectricTestRunner.class)
public class GoodsListActivityTest {
    /**
     * Started in setUp and stopped in tearDown, so each test sees only the records it makes
     * itself.
     */
    private CandyServer server;
    /**
     * Token of the logged-in user; the cart test uses it to read that user's cart records from the
     * server.
     */
    private String token;

    @Before
    public void setUp() throws Exception {
        // Preferences are reset before logging in, so each test starts from the same saved state.
        Screens.freshPreferences();
        server = new CandyServer();
        server.start(82);
        token = Screens.logIn(server, "13700003001");
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Returns the next intent the application was asked to start; Robolectric takes it off its
     * queue, so a second call sees the following start, not the same one.
     */
    static Intent started() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /**
     * Category "11" is expected to hold four goods on the server; the name extra is what the title
     * must show.
     */
    private GoodsListActivity open() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GoodsListActivity.class)
                .putExtra("categoryid", "11").putExtra("categoryname", "无糖食品");
        GoodsListActivity activity = Robolectric.buildActivity(GoodsListActivity.class, intent).setup().get();
        idle(1000);
        return activity;
    }

    @Test
    public void aCategoryListsItsGoodsAndARowOpensTheProduct() {
        GoodsListActivity activity = open();
        ListView list = (ListView) view(activity, "lv_goods");
        assertEquals(4, list.getAdapter().getCount());
        assertEquals("无糖食品", ((TextView) view(activity, "tv_title")).getText().toString());
        // Position 2 is the third row, whose goods id the detail intent carries as "2004".
        list.performItemClick(null, 2, 2);
        Intent detail = started();
        assertEquals(GoodsDetailActivity2.class.getName(), detail.getComponent().getClassName());
        assertEquals("2004", detail.getStringExtra("goodsId"));
    }

    @Test
    public void searchingInTheCategoryFindsItsGoodsOnly() {
        GoodsListActivity activity = open();
        // The search opens a dialog over the activity, so its views are found through the dialog's
        // decor view, not the activity.
        shadowOf(activity).clickMenuItem(R.id.action_search);
        View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        EditText search = dialog.findViewById(R.id.edt_tool_search);
        search.setText("血糖"); // goods of another category
        idle(800);
        // A search with no match in this category shows txt_empty instead of results.
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.txt_empty).getVisibility());
        search.setText("芝麻");
        idle(800);
        ListView results = dialog.findViewById(R.id.list_search);
        assertEquals(1, results.getAdapter().getCount());
        // The single result is goods 2002, and tapping it starts the detail with that id.
        results.performItemClick(null, 0, 0);
        assertEquals("2002", started().getStringExtra("goodsId"));
    }

    @Test
    public void aRowsCartButtonPutsTheGoodsInTheCart() {
        GoodsListActivity activity = open();
        ListView list = (ListView) view(activity, "lv_goods");
        // Two taps on the first row's cart button: the server keeps one cart record and raises its
        // num to 2 rather than adding a second record.
        for (int i = 0; i < 2; i++) {
            NoDoubleClickUtils.initLastClickTime(); // a pause between taps: the guard takes one tap in 800 ms
            // getView is given no view to reuse, so the adapter builds a row for position 0 whose
            // button carries that row's listener.
            list.getAdapter().getView(0, null, list).findViewById(R.id.tv_shop_cart).performClick();
            idle(800);
        }
        assertEquals(1, server.records(token, "cart").size());
        assertEquals(2, server.records(token, "cart").get(0).get("num").getAsInt());
        // The cart count text only has to contain 2, the quantity after both taps.
        assertTrue(((TextView) view(activity, "tv_account")).getText().toString().contains("2"));
    }
}
