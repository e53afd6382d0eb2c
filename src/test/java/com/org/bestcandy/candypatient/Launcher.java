/*
 * Walks the app one screen at a time. Each intent, first the launcher's and then whatever the
 * previous screen started, is built into an activity by Robolectric. The test runs the looper for
 * 3 s of app time, then prints and saves the screen. The loop ends after eight screens, or as soon
 * as a screen starts nothing. The server is stopped in finally, so a failing screen does not leave
 * its port bound.
 */
package com.org.bestcandy.candypatient;

import static com.org.bestcandy.candypatient.Screens.idle;
import static com.org.bestcandy.candypatient.Screens.view;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.EditText;

import com.org.bestcandy.candypatient.server.CandyServer;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start: runs the server stand-in and, under Robolectric as the host, boots the app as Android does
 * (CandyApplication, then the manifest's launcher activity), following the screens the app opens by itself.
 * Each screen's texts are printed and its window is saved as target/screens/N-Activity.png.
 * The guide's "go" button is pressed. With -Dcandy.phone=NUMBER the login screen is filled in: the code comes
 * from the server's SMS log.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Launcher {

    @Test
    public void start() throws Exception {
        CandyServer server = new CandyServer();
        server.start(82, 5000);
        try {
            Application app = RuntimeEnvironment.getApplication();
            Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
            String phone = System.getProperty("candy.phone");
            // The cap of eight keeps screens that restart one another from looping forever. A null
            // intent ends the walk early.
            for (int screen = 1; intent != null && screen <= 8; screen++) {
                // The class is loaded by name from the intent's component and built with that
                // intent, so its extras reach the new activity as they would through
                // startActivity.
                Activity activity = Robolectric.buildActivity(
                        Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent)
                        .setup().get();
                idle(3000);
                show(activity, screen);
                String name = activity.getClass().getSimpleName();
                if (name.equals("GuideActivity")) {
                    view(activity, "ibtn_goto").performClick(); // the guide's "go" button
                } else if (phone != null && !phone.isEmpty() && name.equals("LoginActivity")) {
                    logIn(activity, server, phone);
                }
                // Takes the oldest queued start. If a screen started several activities, later
                // ones stay queued and are followed on later passes.
                intent = shadowOf(app).getNextStartedActivity();
            }
        } finally {
            server.stop();
        }
    }

    /**
     * The code can be read only after the verification button has been pressed and the looper
     * idled. The server logs a code only once that request arrives.
     */
    private static void logIn(Activity activity, CandyServer server, String phone) {
        ((EditText) view(activity, "et_phone")).setText(phone);
        view(activity, "tv_verification").performClick();
        idle(1500);
        ((EditText) view(activity, "et_verification")).setText(server.lastCode(phone));
        view(activity, "tv_login").performClick();
        idle(3000);
    }

    private static void show(Activity activity, int screen) throws Exception {
        String name = activity.getClass().getSimpleName();
        System.out.println("== " + screen + ". " + name);
        View root = activity.getWindow().getDecorView();
        for (String text : Screens.texts(root)) {
            System.out.println("   " + text);
        }
        // Falls back to 480 by 800 when the decor view has no size yet, since createBitmap rejects
        // a zero width or height.
        int w = root.getWidth() > 0 ? root.getWidth() : 480;
        int h = root.getHeight() > 0 ? root.getHeight() : 800;
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File dir = new File("target/screens");
        dir.mkdirs();
        File png = new File(dir, screen + "-" + name + ".png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            // The quality argument is ignored for PNG, which is lossless.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("   saved " + png.getPath());
    }
}
