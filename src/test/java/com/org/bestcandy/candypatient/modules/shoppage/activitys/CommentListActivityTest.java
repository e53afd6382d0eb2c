/*
 * Checks that the review list for one product shows only that product's reviews, newest first. The
 * reviews are created on the server beforehand, each from its own received order. Only then is
 * CommentListActivity opened with the goodsId extra.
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

/** All reviews of a product, newest first. */
@RunWith(RobolectricTestRunner.class)
public class CommentListActivityTest {
    private CandyServer server;
    private String token;

    @Before
    public void setUp() throws Exception {
        Screens.freshPreferences();
        server = new CandyServer();
        server.start(82);
        token = Screens.logIn(server, "13700003014");
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Creates a received order of one unit and posts addComment for it, using the text as the
     * order comment and giving the single goods a comment value of 3. Each call therefore adds
     * exactly one review.
     */
    private void review(String goodsId, String text) throws Exception {
        String id = ShopBackOffice.receivedOrder(server, token, goodsId, 1);
        JsonObject body = ShopBackOffice.body(token, "orderId", id, "orderComment", text);
        // goodsCommentList is built as raw JSON with the goods id spliced into the string, so the
        // id has to be plain digits or letters.
        body.add("goodsCommentList", com.google.gson.JsonParser.parseString("[{\"id\":\"" + goodsId + "\",\"comment\":3}]"));
        Screens.post("addComment", body);
    }

    @Test
    public void allReviewsOfTheProductAreListedNewestFirst() throws Exception {
        ShopBackOffice.address(token);
        review("2001", "第一次买");
        review("2002", "别的商品");
        // The second review of 2001 is posted last, so it must head the list.
        review("2001", "回购了");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CommentListActivity.class).putExtra("goodsId", "2001");
        CommentListActivity activity = Robolectric.buildActivity(CommentListActivity.class, intent).setup().get();
        idle(1500);
        ListView list = (ListView) view(activity, "lv_comment");
        // Of three reviews, the one for 2002 is filtered out, which leaves two.
        assertEquals(2, list.getAdapter().getCount());
        // The first row is built straight from the adapter, without any scrolling or layout.
        View newest = list.getAdapter().getView(0, null, list);
        assertEquals("回购了", ((TextView) newest.findViewById(R.id.tv_comment)).getText().toString());
    }
}
