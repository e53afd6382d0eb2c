/*
 * Checks the height-and-weight screen. A drag on the weight ruler changes the weight, and the BMI
 * label must equal weight over height in metres squared. Saving must store both values and update
 * the user's height. The result dialog must show the tip the score service gives for
 * height_weight, and its negative button finishes the screen.
 */
package com.org.bestcandy.candypatient.modules.measurepage;

import static com.org.bestcandy.candypatient.Screens.idle;
import static com.org.bestcandy.candypatient.Screens.view;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;

import com.google.gson.JsonObject;
import com.org.bestcandy.candypatient.Screens;
import com.org.bestcandy.candypatient.common.utils.NoDoubleClickUtils;
import com.org.bestcandy.candypatient.server.CandyServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.Locale;

/** Height and weight, the BMI shown on the screen and the score's BMI tip. */
@RunWith(RobolectricTestRunner.class)
public class MeasureHWActivityTest {
    private CandyServer server;
    private String token;

    @Before
    public void setUp() throws Exception {
        Screens.freshPreferences();
        server = new CandyServer();
        server.start(82);
        token = Screens.logIn(server, "13700003004");
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void heightAndWeightAreSavedWithTheirBmi() throws Exception {
        MeasureHWActivity activity = Robolectric.buildActivity(MeasureHWActivity.class).setup().get();
        idle(300);
        // Drags the weight ruler 60 pixels down from its middle; Measures.drag redraws the screen
        // so the labels are current before they are read.
        Measures.drag(activity, "ruler_weight", 0, 60);
        String height = Measures.text(activity, "tv_height"), weight = Measures.text(activity, "tv_weight");
        // Height is in centimetres, hence the division by 100: 170 and 65 give 65 / 1.7² ≈ 22.49,
        // shown as 22.5.
        double bmi = Double.parseDouble(weight) / Math.pow(Double.parseDouble(height) / 100, 2);
        // Locale.ROOT keeps the expected text's decimal separator a dot whatever the default
        // locale.
        assertEquals(String.format(Locale.ROOT, "%.1f", bmi), Measures.text(activity, "tv_bmi"));
        // Resets the double-click guard so the Save click is not dropped as following an earlier
        // click too closely.
        NoDoubleClickUtils.initLastClickTime();
        view(activity, "tv_save").performClick();
        idle(2000);

        List<JsonObject> saved = server.records(token, "heightWeight");
        assertEquals(1, saved.size());
        assertEquals(height, saved.get(0).get("height").getAsString());
        assertEquals(weight, saved.get(0).get("weight").getAsString());
        // Saving also updates the height on the user's profile on the server.
        assertEquals(height, server.user(token).get("height").getAsString());
        JsonObject body = new JsonObject();
        body.addProperty("token", token);
        body.addProperty("type", "height_weight");
        JsonObject item = Screens.post("getScoreDetails", body).getAsJsonObject("result")
                .getAsJsonArray("scoringDetailsList").get(0).getAsJsonObject();
        // For this type, the score's variable is the BMI exactly as the screen shows it.
        assertEquals(Measures.text(activity, "tv_bmi"), item.get("variable").getAsString());
        AlertDialog result = Measures.result();
        assertEquals(item.get("tips").getAsString(), shadowOf(result).getMessage().toString());
        result.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle(100);
        assertTrue(activity.isFinishing());
    }
}
