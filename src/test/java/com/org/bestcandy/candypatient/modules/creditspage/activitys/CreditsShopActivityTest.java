/*
 * Opens the points mall after earning 60 points. It reads every grid row by having the adapter
 * build each row's view, so rows are checked whether or not the grid has laid them out. Rows whose
 * cost the balance covers show an exchange label. The search narrows the list, and tapping a row's
 * container starts the item's detail page with its goodsId and the balance.
 */
package com.org.bestcandy.candypatient.modules.creditspage.activitys;

import static com.org.bestcandy.candypatient.Screens.idle;
import static com.org.bestcandy.candypatient.Screens.view;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;

import com.org.bestcandy.candypatient.R;
import com.org.bestcandy.candypatient.Screens;
import com.org.bestcandy.candypatient.modules.creditspage.Points;
import com.org.bestcandy.candypatient.server.CandyServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/** The points mall shows what the balance can buy, searches, and opens an item. */
@RunWith(RobolectricTestRunner.class)
public class CreditsShopActivityTest {
    private CandyServer server;
    private String token;

    @Before
    public void setUp() throws Exception {
        Screens.freshPreferences();
        server = new CandyServer();
        server.start(82);
        token = Screens.logIn(server, "13700003001");
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** Each row as shown: its texts; the row views themselves in rows. */
    private static List<List<String>> shown(GridView grid, List<View> rows) {
        // Fills the caller's rows list as a second output so a test can click a built row. Callers
        // clear that list between calls, or old rows pile up ahead of new ones.
        List<List<String>> out = new ArrayList<>();
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            // A null convertView makes the adapter build a fresh view each time.
            View row = grid.getAdapter().getView(i, null, grid);
            rows.add(row);
            out.add(Screens.texts(row));
        }
        return out;
    }

    @Test
    public void theBalanceDecidesWhatCanBeExchangedAndARowOpensTheItem() throws Exception {
        Points.earn(token, 3);
        CreditsShopActivity activity = Robolectric.buildActivity(CreditsShopActivity.class).setup().get();
        idle(1500);
        GridView grid = (GridView) view(activity, "gv_credits");
        List<View> rows = new ArrayList<>();
        List<List<String>> items = shown(grid, rows);
        assertEquals(3, items.size());
        // First item: 30 points and no cash. The 60 balance covers it, so it shows the exchange
        // label.
        assertTrue(items.get(0).toString(), items.get(0).contains("血糖试纸10片") && items.get(0).contains("30积分+0.0元")
                && items.get(0).contains("兑换"));
        // Second item: 40 points plus 9.9 cash. The points still fit within 60.
        assertTrue(items.get(1).toString(), items.get(1).contains("40积分+9.9元") && items.get(1).contains("兑换"));
        // The third item has no exchange label, so the balance does not cover it.
        assertTrue(items.get(2).toString(), !items.get(2).contains("兑换"));

        ((EditText) view(activity, "et_search")).setText("血压");
        view(activity, "tv_search").performClick();
        idle(1000);
        // Clearing rows makes index 0 the search result's row, not the first unfiltered one.
        rows.clear();
        items = shown(grid, rows);
        assertEquals(1, items.size());
        assertTrue(items.get(0).contains("电子血压计"));

        // The click is sent to ll_credits_shop inside the row rather than to the row view itself.
        rows.get(0).findViewById(R.id.ll_credits_shop).performClick();
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(CreditsGoodsDetailActivity2.class.getName(), next.getComponent().getClassName());
        assertEquals("3003", next.getStringExtra("goodsId"));
        // userCredits carries the 60 points earned at the start of this test.
        assertEquals(60, next.getIntExtra("userCredits", 0));
    }
}
