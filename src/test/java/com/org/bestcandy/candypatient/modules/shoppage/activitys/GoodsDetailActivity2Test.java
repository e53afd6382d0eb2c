/*
 * Tests the product page against the local server's catalogue: what the page shows after loading,
 * and which screens or server records its controls lead to. Each test opens GoodsDetailActivity2
 * for one goodsId and waits for it to load. texts() lays the window out in a fixed frame so every
 * line is measured before its text is read. started(), shared with GoodsListActivityTest, returns
 * the intent that the preceding tap is checked against.
 */
package com.org.bestcandy.candypatient.modules.shoppage.activitys;

import static com.org.bestcandy.candypatient.Screens.idle;
import static com.org.bestcandy.candypatient.Screens.view;
import static com.org.bestcandy.candypatient.modules.shoppage.activitys.GoodsListActivityTest.started;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import com.first.work.sharedpreferences.utils.ShareprefectUtils;
import com.google.gson.JsonObject;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.org.bestcandy.candypatient.R;
import com.org.bestcandy.candypatient.Screens;
import com.org.bestcandy.candypatient.common.AiTangNeet;
import com.org.bestcandy.candypatient.common.sp.SP;
import com.org.bestcandy.candypatient.modules.chatpage.activity.CandyHelperChatActivity;
import com.org.bestcandy.candypatient.modules.shoppage.beans.OrderGoodsInfo;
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

import java.util.List;

/** The product page, its cart button, "buy now", its reviews row, sharing, customer service. */
@RunWith(RobolectricTestRunner.class)
public class GoodsDetailActivity2Test {
    private CandyServer server;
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

    /**
     * Passes the goodsId extra and waits 1.5 s so the page has loaded before anything is read.
     */
    private GoodsDetailActivity2 open(String goodsId) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GoodsDetailActivity2.class).putExtra("goodsId", goodsId);
        GoodsDetailActivity2 activity = Robolectric.buildActivity(GoodsDetailActivity2.class, intent).setup().get();
        idle(1500);
        return activity;
    }

    private static List<String> texts(GoodsDetailActivity2 activity) {
        View root = activity.getWindow().getDecorView();
        // The decor view is measured and laid out as 480 by 4000 pixels, a tall fixed frame, so
        // rows far down the page get sizes and text before Screens.texts walks them.
        root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 480, 4000);
        return Screens.texts(root);
    }

    @Test
    public void theProductShowsItsPricesItsLatestReviewAndTheFreePostageThreshold() throws Exception {
        // Tying the portrait address to the token means the disk cache lookup below can only be
        // satisfied by this test's review.
        String portrait = AiTangNeet.BASE_URL + "files/doctor_teal.png?user=" + token; // no other screen shows this one
        ShopBackOffice.portrait(server, token, portrait);
        // Two units of 2001 are received, then reviewed once with 口感很好 and a comment value of 3.
        String order = ShopBackOffice.receivedOrder(server, token, "2001", 2);
        JsonObject review = ShopBackOffice.body(token, "orderId", order, "orderComment", "口感很好");
        review.add("goodsCommentList", com.google.gson.JsonParser.parseString("[{\"id\":\"2001\",\"comment\":3}]"));
        Screens.post("addComment", review);

        GoodsDetailActivity2 activity = open("2001");
        List<String> shown = texts(activity);
        assertTrue(shown.toString(), shown.contains("无糖燕麦饼干"));
        // The price is shown with the ￥ sign and two decimals.
        assertTrue(shown.contains("￥29.90"));
        assertTrue(shown.contains("口感很好"));
        // The free postage threshold, 99.0, is shown with one decimal.
        assertTrue(shown.contains("全场满99.0元免运费"));
        java.io.File fetched = ImageLoader.getInstance().getDiskCache().get(portrait);
        // Polls the image loader's disk cache up to 50 times at 100 ms intervals, about five
        // seconds in all, because the download happens in the background.
        for (int i = 0; i < 50 && !fetched.exists(); i++) {
            Thread.sleep(100); // the reviewer's portrait is fetched for the review's head
        }
        assertTrue(fetched.exists());

        // The customer service button opens the helper chat with a fixed user id.
        view(activity, "goods_service").performClick();
        Intent chat = started();
        assertEquals(CandyHelperChatActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals("maibangkefu_001", chat.getStringExtra("userId"));
    }

    @Test
    public void theReviewsRowOpensAllReviews() {
        GoodsDetailActivity2 activity = open("2002");
        List<String> shown = texts(activity);
        // 2002 has no reviews in this test, so the placeholder text is shown.
        assertTrue(shown.toString(), shown.contains("商品暂无评价"));
        view(activity, "ll_comment").performClick();
        Intent all = started();
        assertEquals(CommentListActivity.class.getName(), all.getComponent().getClassName());
        // The goodsId is carried on to the review list.
        assertEquals("2002", all.getStringExtra("goodsId"));
    }

    @Test
    public void theCartButtonAddsTheGoodsAndBuyNowTakesTheChosenQuantityToCheckout() {
        com.org.bestcandy.candypatient.common.utils.NoDoubleClickUtils.initLastClickTime(); // a pause before the tap: the guard takes one tap in 800 ms
        GoodsDetailActivity2 activity = open("2003");
        // The cart button adds 2003 to the account's cart on the server.
        view(activity, "tv_add").performClick();
        idle(800);
        assertEquals("2003", server.records(token, "cart").get(0).get("goodsId").getAsString());

        view(activity, "tv_buy").performClick();
        // The buy dialog is the latest dialog, and its stepper's third child is tapped as the plus
        // button, which raises the quantity from 1 to 2.
        View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        ViewGroup stepper = dialog.findViewById(R.id.stepper);
        stepper.getChildAt(2).performClick(); // "+": 2
        dialog.findViewById(R.id.tv_btn_ok).performClick();
        // Confirming goes straight to checkout with one OrderGoodsInfo line.
        Intent checkout = started();
        assertEquals(FillOrderActivity.class.getName(), checkout.getComponent().getClassName());
        @SuppressWarnings("unchecked")
        List<OrderGoodsInfo> goods = (List<OrderGoodsInfo>) checkout.getSerializableExtra("orderGoodsList");
        assertEquals(1, goods.size());
        assertEquals(2, goods.get(0).goodsNum);
        // The line carries the unit price of 2003 as the string 159.00, not the total for two
        // units.
        assertEquals("159.00", goods.get(0).goodsPrice);
    }

    @Test
    public void sharingToWeChatIsReported() {
        // The user id is stored before the page opens, so it is in place when the share is
        // reported.
        ShareprefectUtils.saveString(SP.userId, server.user(token).get("userId").getAsString());
        GoodsDetailActivity2 activity = open("2005");
        shadowOf(activity).clickMenuItem(R.id.action_share);
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1); // WeChat
        idle(800);
        List<JsonObject> shares = server.records(token, "share");
        assertEquals(1, shares.size());
        assertEquals("wx", shares.get(0).get("channelType").getAsString());
        assertEquals("goods", shares.get(0).get("contentType").getAsString());
        assertTrue(shares.get(0).get("url").getAsString().endsWith("goodsId=2005"));
    }
}
