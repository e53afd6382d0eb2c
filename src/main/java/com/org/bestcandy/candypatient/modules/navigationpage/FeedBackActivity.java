/*
 * Feedback screen. The submit button sends the typed text, with the current token, as a JSON
 * object to the addFeedback endpoint. On errcode "0" the screen shows a success toast and closes;
 * any other reply shows the server's errmsg. Network errors, failures and timeouts only show a
 * toast and leave the text in the box, so the user can submit again.
 */
package com.org.bestcandy.candypatient.modules.navigationpage;

import android.content.Context;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.first.work.annotation.Injection;
import com.first.work.annotation.InjecttionInit;
import com.first.work.common.utils.JsonUtils;
import com.first.work.http.utils.HttpCallBack;
import com.first.work.http.utils.JsonHttpLoad;
import com.org.bestcandy.candypatient.R;
import com.org.bestcandy.candypatient.common.AiTangNeet;
import com.org.bestcandy.candypatient.common.BActivity;

import java.util.TreeMap;

import org.json.JSONObject;

/**
 * 意见反馈: the text typed is sent to the server with the user's token.
 */
public class FeedBackActivity extends BActivity {
	@Injection
	private Toolbar toolbar;
	@Injection
	private EditText et_content;
	@Injection
	private TextView tv_submit;

	@Override
	protected void onCreate(Context mContext) {
		super.onCreate(mContext);
		setContentView(R.layout.activity_feedback);
		InjecttionInit.init(this);
		setSupportActionBar(toolbar);
		getSupportActionBar().setDisplayShowTitleEnabled(false);
		tv_submit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				submit();
			}
		});
	}

	private void submit() {
		// Holds the two request fields and is converted into the JSONObject posted below.
		TreeMap<String, String> pairs = new TreeMap<String, String>();
		pairs.put("token", AiTangNeet.getToken());
		// The text is sent exactly as typed; an empty box goes out as an empty string.
		pairs.put("content", et_content.getText().toString());
		JsonHttpLoad.jsonObjectLoad(mContext, AiTangNeet.BASE_URL + "addFeedback", new JSONObject(pairs), new HttpCallBack() {
			@Override
			public void onSuccess(String result) {
				// A null result, or any errcode other than "0", takes the else branch.
				if (result != null && JsonUtils.parseJsonBykey(result, "errcode").equals("0")) {
					Toast.makeText(mContext, "提交成功", Toast.LENGTH_SHORT).show();
					// finish runs after the toast is shown, so the message stays visible after the
					// screen closes.
					finish();
				} else {
					Toast.makeText(mContext, JsonUtils.parseJsonBykey(result, "errmsg"), Toast.LENGTH_SHORT).show();
				}
			}

			@Override
			public void onError(String error) {
				// onError and onFaile show the same message, and neither closes the screen.
				Toast.makeText(mContext, "提交失败", Toast.LENGTH_SHORT).show();
			}

			@Override
			public void onFaile(String faile) {
				Toast.makeText(mContext, "提交失败", Toast.LENGTH_SHORT).show();
			}

			@Override
			public void onOverTime() {
				Toast.makeText(mContext, "提交超时", Toast.LENGTH_SHORT).show();
			}
		});
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == android.R.id.home) {
			finish();
		}
		return super.onOptionsItemSelected(item);
	}
}
