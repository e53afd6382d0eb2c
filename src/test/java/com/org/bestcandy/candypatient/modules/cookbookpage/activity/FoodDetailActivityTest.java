/*
 * Opens FoodDetailActivity with a dietId extra, as the cookbook list does, against a local
 * CandyServer, and reads the filled-in text views by their id names. One test checks every
 * nutrition field of food 102. The other checks that an id the server lacks leaves the layout's
 * own text in place.
 */
package com.org.bestcandy.candypatient.modules.cookbookpage.activity;

import static com.org.bestcandy.candypatient.Screens.idle;
import static com.org.bestcandy.candypatient.Screens.view;
import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.widget.RatingBar;
import android.widget.TextView;

import com.org.bestcandy.candypatient.Screens;
import com.org.bestcandy.candypatient.server.CandyServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** One food's nutrition details. */
@RunWith(RobolectricTestRunner.class)
public class FoodDetailActivityTest {
    private CandyServer server;

    @Before
    public void setUp() throws Exception {
        Screens.freshPreferences();
        server = new CandyServer();
        server.start(82);
        Screens.logIn(server, "13911180006");
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Builds the activity with only the dietId extra. It idles so the detail reply is applied
     * before the caller reads any view.
     */
    private static FoodDetailActivity open(String dietId) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FoodDetailActivity.class).putExtra("dietId", dietId);
        FoodDetailActivity activity = Robolectric.buildActivity(FoodDetailActivity.class, intent).setup().get();
        idle(1000);
        return activity;
    }

    private static String text(Activity activity, String id) {
        // Reads a view by its id name. It throws ClassCastException if that view is not a
        // TextView.
        return ((TextView) view(activity, id)).getText().toString();
    }

    @Test
    public void theFoodsNutritionIsShown() {
        FoodDetailActivity activity = open("102");
        assertEquals("燕麦片", text(activity, "tv_name"));
        assertEquals("367kcal/100克", text(activity, "tv_unit"));
        // The unit line and the energy line come from the same 367 value but use different
        // wording.
        assertEquals("367千卡", text(activity, "tv_energy"));
        assertEquals("55", text(activity, "tv_parameter"));
        assertEquals("15.00克", text(activity, "tv_protein"));
        assertEquals("6.70克", text(activity, "tv_fat"));
        assertEquals("5.30克", text(activity, "tv_dietaryFiber"));
        assertEquals("66.90克", text(activity, "tv_carbohydrates"));
        // The suggestion keeps its two leading full-width spaces, so the comparison includes them.
        assertEquals("　　膳食纤维丰富，升糖较慢，适合作早餐主食", text(activity, "tv_suggest"));
        // The rating is a float and is compared within 0.01.
        assertEquals(5f, ((RatingBar) view(activity, "ratingBar")).getRating(), 0.01);
    }

    /** A food the server doesn't have leaves the screen as laid out. */
    @Test
    public void anUnknownFoodShowsNothing() {
        FoodDetailActivity activity = open("9999");
        // 名称 is the text tv_name holds before any reply fills it.
        assertEquals("名称", text(activity, "tv_name"));
    }
}
