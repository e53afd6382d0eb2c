package com.org.bestcandy.candypatient;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.first.work.sharedpreferences.utils.ShareprefectUtils;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.org.bestcandy.candypatient.common.AiTangNeet;
import com.org.bestcandy.candypatient.common.sp.SP;
import com.org.bestcandy.candypatient.server.CandyServer;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.FileOutputStream;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** What the screen tests and the start share: the main looper, views by id name, the server stand-in. */
public final class Screens {

    private Screens() {
    }

    /**
     * Points ShareprefectUtils at this test's application: it keeps the first file it opened in a static,
     * which on a device lives as long as the process, but here would outlive the test that opened it.
     */
    public static void freshPreferences() throws Exception {
        Field sp = ShareprefectUtils.class.getDeclaredField("sp");
        sp.setAccessible(true);
        sp.set(null, null);
        ShareprefectUtils.getSharedPreferences(RuntimeEnvironment.getApplication(), "zhitangsp");
    }

    /** The next activity that the app started, taken from the queue. */
    public static Intent started() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /**
     * Runs the main looper while the app's requests come back from the server: the app's clock moves on by
     * millis, in steps of 100 ms, each given 50 ms of real time for the network threads; then it goes on until
     * no reply has come for 300 ms, so that a slow machine gives the same result as a fast one.
     */
    public static void idle(long millis) {
        ShadowLooper main = shadowOf(Looper.getMainLooper());
        for (long t = 0; t < millis; t += 100) {
            main.idleFor(Duration.ofMillis(100));
            sleep(50);
        }
        for (int quiet = 0, rounds = 0; quiet < 3 && rounds < 100; rounds++) {
            sleep(100);
            if (main.isIdle()) {
                quiet++;
            } else {
                main.idle();
                quiet = 0;
            }
        }
    }

    private static void sleep(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    /** The texts a person sees in a view tree, in order. */
    public static List<String> texts(View view) {
        List<String> out = new ArrayList<>();
        if (view.getVisibility() != View.VISIBLE) {
            return out;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                out.addAll(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return out;
    }

    /** A view by its id's name in the app's R. */
    public static View view(Activity activity, String id) {
        return activity.findViewById(activity.getResources().getIdentifier(id, "id", activity.getPackageName()));
    }

    /** Posts a JSON body to one of the server's endpoints, as the app does, and returns the reply. */
    public static JsonObject post(String endpoint, JsonObject body) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(AiTangNeet.BASE_URL + endpoint).openConnection();
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/json; charset=utf-8");
        try (OutputStream out = c.getOutputStream()) {
            out.write(body.toString().getBytes(StandardCharsets.UTF_8));
        }
        try (InputStream in = c.getInputStream()) {
            return JsonParser.parseString(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject();
        }
    }

    /** Logs a phone in on the server with the code from its SMS log and saves the token as the app does. */
    public static String logIn(CandyServer server, String phone) throws Exception {
        JsonObject ask = new JsonObject();
        ask.addProperty(AiTangNeet.LoadAndCode.mobilePhone, phone);
        ask.addProperty(AiTangNeet.LoadAndCode.type, "1");
        post("getVerificationCode", ask);
        ask.addProperty(AiTangNeet.LoadAndCode.verificationCode, server.lastCode(phone));
        String token = post("getLoadUrl", ask).getAsJsonObject("user").get("token").getAsString();
        ShareprefectUtils.saveString(SP.token, token);
        return token;
    }

    /** Fills the profile on the server as the register wizard does, so that basisInfoIsComplete answers true. */
    public static void completeProfile(String token) throws Exception {
        String[][] steps = {{"getName", "name", "小糖"}, {"getBirth", "birthday", "1980-5-6"}, {"getSex", "sex", "2"},
                {"getHeightWeight", "height", "165", "weight", "60", "remark", ""}, {"saveDiabetesType", "diabetic", "false"}};
        for (String[] step : steps) {
            JsonObject body = new JsonObject();
            body.addProperty(AiTangNeet.Token.token, token);
            for (int i = 1; i < step.length; i += 2) {
                body.addProperty(step[i], step[i + 1]);
            }
            post(step[0], body);
        }
    }

    /**
     * Answers the photo chooser the app showed with "拍照", then plays the camera (a photo written where the app
     * asked) and the cropper (the bitmap handed back), as the app's startActivityForResult calls expect.
     */
    public static void takePhoto(Activity activity) throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), ListView.class).performItemClick(null, 0, 0);
        Intent camera = shadowOf(activity).getNextStartedActivityForResult().intent;
        Bitmap photo = Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888);
        photo.eraseColor(Color.BLUE);
        Uri output = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        try (FileOutputStream out = new FileOutputStream(output.getPath())) {
            photo.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        shadowOf(activity).receiveResult(camera, Activity.RESULT_OK, new Intent());
        Intent crop = shadowOf(activity).getNextStartedActivityForResult().intent;
        shadowOf(activity).receiveResult(crop, Activity.RESULT_OK, new Intent().putExtra("data", photo));
    }

    /** The first view of a type in a view tree, or null. */
    public static <T extends View> T find(View root, Class<T> type) {
        if (type.isInstance(root)) {
            return type.cast(root);
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                T found = find(((ViewGroup) root).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
