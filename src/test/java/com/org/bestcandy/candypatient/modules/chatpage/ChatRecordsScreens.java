package com.org.bestcandy.candypatient.modules.chatpage;

import static com.org.bestcandy.candypatient.Screens.idle;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.org.bestcandy.candypatient.Screens;
import com.hyphenate.EMCallBack;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMTextMessageBody;
import com.hyphenate.easeui.Constant;
import com.org.bestcandy.candypatient.modules.chatpage.activity.UserChatActivity;
import com.org.bestcandy.candypatient.modules.chatpage.fragment.ChatFragment;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

/** The chat with doctor d1001 that the chat-record tests start from, and the screens they open, closed after each test. */
public final class ChatRecordsScreens {
    public static final String DOCTOR = "doctor_d1001";
    private static final List<ActivityController<?>> opened = new ArrayList<>();

    private ChatRecordsScreens() {
    }

    /** A fresh chat session: logged in, no messages. */
    public static void logInToChat(String user) {
        EMClient.getInstance().logout(true);
        EMClient.getInstance().login(user, "pw", new EMCallBack() {
            @Override
            public void onSuccess() {
            }

            @Override
            public void onError(int code, String error) {
            }

            @Override
            public void onProgress(int progress, String status) {
            }
        });
    }

    /** Starts a screen with the intent its caller made; it is destroyed by closeAll. */
    public static <T extends Activity> T start(Class<T> type, Intent intent) {
        ActivityController<T> c = Robolectric.buildActivity(type, intent).setup();
        opened.add(c);
        idle(1000);
        return c.get();
    }

    /** Destroys the screens started, so their EventBus subscriptions end with the test. */
    public static void closeAll() {
        for (int i = opened.size() - 1; i >= 0; i--) {
            opened.get(i).pause().stop().destroy();
        }
        opened.clear();
    }

    /** The chat with the doctor, opened as the doctor list does. */
    public static UserChatActivity openChat() {
        return start(UserChatActivity.class, new Intent(RuntimeEnvironment.getApplication(), UserChatActivity.class)
                .putExtra("userId", DOCTOR).putExtra("doctorId", "d1001").putExtra("username", "王医生"));
    }

    /** A message from the doctor, handed in as the chat server would: its text, extensionMsgType and attributes. */
    public static void doctorSends(String text, int type, String... attributes) {
        EMMessage m = EMMessage.createReceiveMessage(EMMessage.Type.TXT);
        m.setFrom(DOCTOR);
        m.addBody(new EMTextMessageBody(text));
        m.setAttribute(Constant.EmchatAttribute.extensionMsgType, type);
        for (int i = 0; i < attributes.length; i += 2) {
            m.setAttribute(attributes[i], attributes[i + 1]);
        }
        EMClient.getInstance().chatManager().receiveMessage(m);
        idle(200);
    }

    /** The messages with the doctor, oldest first. */
    public static List<EMMessage> conversation() {
        return EMClient.getInstance().chatManager().getConversation(DOCTOR).getAllMessages();
    }

    /** Taps the chat's last message as drawn in the list and returns the screen it opened. */
    public static Intent tapLastMessage(UserChatActivity chat) {
        ListView list = Screens.find(fragment(chat, ChatFragment.class).getView(), ListView.class);
        View row = list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list);
        row.performClick();
        return shadowOf(chat).getNextStartedActivity();
    }

    /** The fragment of a type the activity shows. */
    public static <T extends Fragment> T fragment(FragmentActivity activity, Class<T> type) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return type.cast(f);
            }
        }
        throw new AssertionError(type.getSimpleName() + " is not shown");
    }

    /** The text view showing exactly this text, or null. */
    public static android.widget.TextView withText(View root, String text) {
        if (root instanceof android.widget.TextView && ((android.widget.TextView) root).getText().toString().equals(text)) {
            return (android.widget.TextView) root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                android.widget.TextView found = withText(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The rows a list's adapter draws, as one view tree each. */
    public static List<View> rows(ListView list) {
        List<View> out = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            out.add(list.getAdapter().getView(i, null, list));
        }
        return out;
    }

}
