/*
 * Opens a points item's detail page with the goodsId and the live balance as extras. It then steps
 * the quantity and watches the buy view and the cannot-exchange view swap. Three days of waist
 * records give 60 points, so at 30 points each the page allows up to two. The buy tap must start
 * FillCreditsOrderActivity2 with a one-line serialized goods list that carries the chosen quantity
 * and the item's credit and price.
 */
package com.org.bestcandy.candypatient.modules.creditspage.activitys;

import static com.org.bestcandy.candypatient.Screens.idle;
import static com.org.bestcandy.candypatient.Screens.view;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.org.bestcandy.candypatient.Screens;
import com.org.bestcandy.candypatient.modules.creditspage.Points;
import com.org.bestcandy.candypatient.modules.shoppage.beans.OrderGoodsInfo;
import com.org.bestcandy.candypatient.server.CandyServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

/** A points item's page offers the exchange only while the balance covers the quantity chosen. */
@RunWith(RobolectricTestRunner.class)
public class CreditsGoodsDetailActivity2Test {
    private CandyServer server;
    /**
     * Token from the login. Points uses it to earn coins and to read the balance on the server.
     */
    private String token;

    @Before
    public void setUp() throws Exception {
        Screens.freshPreferences();
        server = new CandyServer();
        server.start(82);
        token = Screens.logIn(server, "13700003002");
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void theQuantityIsCheckedAgainstTheBalanceAndBuyingOpensTheOrderForm() throws Exception {
        Points.earn(token, 3);
        // userCredits is read from the server at this point: 60 after three earned days, not a
        // figure fixed by the test.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CreditsGoodsDetailActivity2.class)
                .putExtra("goodsId", "3001").putExtra("userCredits", Points.balance(token));
        CreditsGoodsDetailActivity2 activity = Robolectric.buildActivity(CreditsGoodsDetailActivity2.class, intent).setup().get();
        idle(1500);
        assertEquals("血糖试纸10片", ((TextView) view(activity, "tv_detail")).getText().toString());
        // Good 3001 costs points only: 30 points plus 0.0 cash.
        assertEquals("30积分+0.0元", ((TextView) view(activity, "tv_current")).getText().toString());
        assertEquals(View.VISIBLE, view(activity, "tv_buy").getVisibility());

        ViewGroup stepper = (ViewGroup) view(activity, "stepper");
        // The stepper's first and third children are minus and plus. The middle child is never
        // touched.
        View minus = stepper.getChildAt(0), plus = stepper.getChildAt(2);
        plus.performClick();
        // Starting from 1, two plus taps reach 3. At 90 points the cost is over 60, so buy hides
        // and the cannot-exchange view shows.
        plus.performClick(); // 3 × 30 > 60
        assertEquals(View.GONE, view(activity, "tv_buy").getVisibility());
        assertEquals(View.VISIBLE, view(activity, "tv_unexchange").getVisibility());
        // A cost exactly equal to the balance is allowed, so buy shows again.
        minus.performClick(); // 2 × 30 = 60
        assertEquals(View.VISIBLE, view(activity, "tv_buy").getVisibility());

        view(activity, "tv_buy").performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(FillCreditsOrderActivity2.class.getName(), next.getComponent().getClassName());
        @SuppressWarnings("unchecked")
        List<OrderGoodsInfo> goods = (List<OrderGoodsInfo>) next.getSerializableExtra("orderGoodsList");
        assertEquals(1, goods.size());
        assertEquals("3001", goods.get(0).goodsId);
        // The list carries the stepper's final quantity, not the starting 1.
        assertEquals(2, goods.get(0).goodsNum);
        // Credit and price travel as strings, matching what the page showed.
        assertEquals("30", goods.get(0).goodsCredit);
        assertEquals("0.0", goods.get(0).goodsPrice);
    }
}
