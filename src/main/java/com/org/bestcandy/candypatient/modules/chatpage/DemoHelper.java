package com.org.bestcandy.candypatient.modules.chatpage;

import android.content.Context;
import android.content.Intent;

import com.hyphenate.EMMessageListener;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.util.EMLog;
import com.org.bestcandy.candypatient.application.CandyApplication;
import com.org.bestcandy.candypatient.modules.chatpage.activity.MessageNotifyActivity;
import com.org.bestcandy.candypatient.modules.chatpage.db.ContactDataDao;
import com.org.bestcandy.candypatient.service.GetDataService;

import java.util.List;

/**
 * Chat helper set up once by CandyApplication. It keeps the application context for the chat
 * pages and listens for incoming messages; the chat login itself happens later, with the saved
 * hxUserName/hxUserPwd.
 */
public class DemoHelper {

	private static final String TAG = "DemoHelper";
	private static DemoHelper instance = null;
	private Context appContext;

	private DemoHelper() {
	}

	public static synchronized DemoHelper getInstance() {
		if (instance == null) {
			instance = new DemoHelper();
		}
		return instance;
	}

	public void init(Context context) {
		if (appContext != null) {
			return;
		}
		appContext = context.getApplicationContext();
		EMLog.d(TAG, "chat helper initialised");
		EMClient.getInstance().chatManager().addMessageListener(new EMMessageListener() {
			@Override
			public void onMessageReceived(List<EMMessage> messages) {
				CandyApplication app = CandyApplication.getApplication();
				for (EMMessage message : messages) {
					// A sender missing from the contacts is fetched from the server and stored.
					if (new ContactDataDao(app).getContactByEmchatid(message.getFrom()) == null) {
						app.startService(new Intent(app, GetDataService.class)
								.putExtra("updateSingle", true).putExtra("emChatId", message.getFrom()));
					}
					// No activity started: the app is in the background, so the popup shows the message.
					if (app.getAppCount() == 0) {
						app.startActivity(new Intent(app, MessageNotifyActivity.class)
								.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
								.putExtra("emChatId", message.getFrom()).putExtra("message", message));
					}
				}
			}
		});
	}
}
