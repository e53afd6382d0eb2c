/*
 * Checks that InjecttionInit binds each field marked Injection to the view whose R.id name matches
 * the field name, and wires a click to the method named in the annotation's value. It covers both
 * entry points: init on an activity after setContentView, and init on a plain holder given an
 * inflated root view.
 */
package com.first.work.annotation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.org.bestcandy.candypatient.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class InjecttionInitTest {

    /** An activity written as the app's screens are: fields named after R.id entries. */
    public static class PhotoOriginActivity extends Activity {
        @Injection
        TextView tv_show;
        /**
         * The value names the click handler; onCancel receives the clicked View, which the test
         * later compares with the button.
         */
        @Injection(value = "onCancel")
        TextView btn_cancel;
        View clicked;

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.dialog_choose_photoorigin);
            // Runs after setContentView so the layout's views already exist to be looked up.
            InjecttionInit.init(this);
        }

        public void onCancel(View v) {
            clicked = v;
        }
    }

    /** A holder bound from an inflated view, as the app's fragments and adapters do. */
    public static class Holder {
        @Injection
        TextView tv_from_camera;
        @Injection(value = "onAlbum")
        TextView tv_from_album;
        int albumClicks;

        public void onAlbum(View v) {
            albumClicks++;
        }
    }

    @Test
    public void bindsViewsAndClicksByIdName() {
        PhotoOriginActivity activity = Robolectric.setupActivity(PhotoOriginActivity.class);

        assertSame(activity.findViewById(R.id.tv_show), activity.tv_show);
        assertSame(activity.findViewById(R.id.btn_cancel), activity.btn_cancel);
        // performClick runs the listener synchronously, so clicked is already set when the next
        // line checks it.
        activity.btn_cancel.performClick();
        assertSame(activity.btn_cancel, activity.clicked);

        // Inflated with no parent, so this view tree is separate from the activity's; assertSame
        // below checks that the holder's fields come from this tree.
        View content = activity.getLayoutInflater().inflate(R.layout.dialog_choose_photoorigin, null);
        Holder holder = new Holder();
        InjecttionInit.init(holder, content);
        assertNotNull(holder.tv_from_camera);
        assertSame(content.findViewById(R.id.tv_from_camera), holder.tv_from_camera);
        holder.tv_from_album.performClick();
        // A count of exactly 1 shows that one click reached onAlbum once.
        assertEquals(1, holder.albumClicks);
    }
}
