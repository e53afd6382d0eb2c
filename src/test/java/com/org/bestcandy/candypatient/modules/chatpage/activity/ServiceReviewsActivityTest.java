/*
 * Robolectric tests for the doctor service review screen against a local CandyServer. review opens
 * the screen for a doctor id, sets both star ratings and the text, submits, and returns the
 * activity. The caller then checks toasts, dialogs, the finishing state and the server's comment
 * records. The first test relates the doctor and takes the free package, then checks that the
 * ratings are stored as percentages and feed the doctor's satisfaction. The second goes through
 * each refusal path and checks that none of them stores a comment.
 */
package com.org.bestcandy.candypatient.modules.chatpage.activity;

import static com.org.bestcandy.candypatient.Screens.idle;
import static com.org.bestcandy.candypatient.Screens.view;
import static com.org.bestcandy.candypatient.modules.chatpage.ChatScreens.DOCTOR;
import static com.org.bestcandy.candypatient.modules.chatpage.ChatScreens.FREE;
import static com.org.bestcandy.candypatient.modules.chatpage.ChatScreens.call;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.org.bestcandy.candypatient.Screens;
import com.org.bestcandy.candypatient.modules.chatpage.ChatScreens;
import com.org.bestcandy.candypatient.server.CandyServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** Rating and reviewing my doctor's service; the rating becomes his satisfaction. */
@RunWith(RobolectricTestRunner.class)
public class ServiceReviewsActivityTest {
    private CandyServer server;
    private String token;

    @Before
    public void setUp() throws Exception {
        ChatScreens.freshDevice();
        server = new CandyServer();
        server.start(82);
        token = Screens.logIn(server, "13700003901");
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * The first idle lets the screen's doctor data load before the inputs are set. The second idle
     * lets the save request return before the caller checks the result.
     */
    private static ServiceReviewsActivity review(String doctorId, float service, float content, String words) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ServiceReviewsActivity.class).putExtra("doctorId", doctorId);
        ServiceReviewsActivity activity = Robolectric.buildActivity(ServiceReviewsActivity.class, intent).setup().get();
        idle(1000);
        ((RatingBar) view(activity, "service_ratingbar")).setRating(service);
        ((RatingBar) view(activity, "candy_content_ratingbar")).setRating(content);
        ((EditText) view(activity, "complet_medical_doctor_words_et")).setText(words);
        view(activity, "commint_service_review_tv").performClick();
        idle(1000);
        return activity;
    }

    @Test
    public void aReviewOfMyDoctorIsSavedAndRatesHim() throws Exception {
        call(token, "addDoctorRelate", "doctorId", DOCTOR);
        call(token, "buyFreePackage", "doctorId", DOCTOR, "packageId", FREE);
        // Ratings of 4 and 5 stars are saved as "80" and "100", each star being worth 20, so 4 ×
        // 20 = 80.
        ServiceReviewsActivity activity = review(DOCTOR, 4, 5, "回复及时，建议实用");
        assertEquals("王建国", ((TextView) view(activity, "doctor_name_tv")).getText().toString());
        // The package line shows the free package with its remaining days, with two spaces before
        // the parenthesis.
        assertTrue(Screens.texts(view(activity, "my_service_info_item_layout")).contains("免费体验  (剩余7天)"));
        assertEquals("评价提交成功", ShadowToast.getTextOfLatestToast());
        assertTrue(activity.isFinishing());

        JsonObject saved = server.records(token, "comment").get(0);
        assertEquals("80", saved.get("doctorStatisy").getAsString());
        assertEquals("100", saved.get("aitangSatisy").getAsString());
        assertEquals("回复及时，建议实用", saved.get("commentText").getAsString());
        // With one review saved, the doctor's satisfaction equals that review's service rating,
        // 80.
        assertEquals("80", call(token, "getDoctorServerInfo", "doctorId", DOCTOR).getAsJsonObject("doctorServer")
                .get("satisfaction").getAsString());
    }

    /** Only a doctor I added may be reviewed; without a doctor nothing is sent; a review answers a real consultation. */
    @Test
    public void reviewsNeedMyDoctor() throws Exception {
        // Without addDoctorRelate, submitting shows an alert dialog, the screen stays open and no
        // comment is stored.
        ServiceReviewsActivity stranger = review(DOCTOR, 3, 3, "一般");
        assertEquals("请先添加该专家再评价", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        assertFalse(stranger.isFinishing());
        assertTrue(server.records(token, "comment").isEmpty());

        // A null doctor id is refused with a toast.
        review(null, 5, 5, "很好");
        assertEquals("尚未获取到医生信息，不能评价", ShadowToast.getTextOfLatestToast());

        call(token, "addDoctorRelate", "doctorId", DOCTOR);
        // Even after relating the doctor, a direct saveComment with a commentId that matches no
        // consultation of this user is refused with errcode -1.
        assertEquals(-1, call(token, "saveComment", "doctorId", DOCTOR, "doctorStatisy", "100", "aitangSatisy", "100",
                "commentText", "好", "commentId", "99").get("errcode").getAsInt());
        assertTrue(server.records(token, "comment").isEmpty());
    }
}
