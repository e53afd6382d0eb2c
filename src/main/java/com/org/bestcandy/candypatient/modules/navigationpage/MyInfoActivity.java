/*
 * Profile page with a back button and a logout action. Logout only starts when a token is stored.
 * It posts that token as a one-key JSON object to the logout address. Only a reply whose errcode
 * is 0 clears all shared preferences, empties three cached-file folders and opens LoginActivity.
 * The timeout, failure and error callbacks do nothing, so in those cases the user stays signed in
 * with no message.
 */
package com.org.bestcandy.candypatient.modules.navigationpage;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.first.work.annotation.Injection;
import com.first.work.annotation.InjecttionInit;
import com.first.work.common.utils.JsonUtils;
import com.first.work.common.utils.StringUtils;
import com.first.work.http.utils.HttpCallBack;
import com.first.work.http.utils.JsonHttpLoad;
import com.first.work.sharedpreferences.utils.ShareprefectUtils;
import com.google.gson.Gson;
import com.org.bestcandy.candypatient.R;
import com.org.bestcandy.candypatient.common.AiTangCommon;
import com.org.bestcandy.candypatient.common.AiTangNeet;
import com.org.bestcandy.candypatient.common.BActivity;
import com.org.bestcandy.candypatient.common.sp.SP;
import com.org.bestcandy.candypatient.modules.loginpage.LoginActivity;
import com.org.bestcandy.candypatient.modules.loginpage.beans.LoadResponseBean;

import java.io.File;
import java.util.TreeMap;

import org.json.JSONObject;

/**
 * 我的页面
 */
public class MyInfoActivity extends BActivity implements View.OnClickListener {
	@Injection
	private ImageView iv_back;
	@Injection
	private TextView tv_logout;

	/**
	 * Unlike the sibling screens, this overrides the standard Bundle form of onCreate.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_myinfo);
		InjecttionInit.init(this);
		initialization();
	}

	private void initialization() {
		iv_back.setOnClickListener(this);
		tv_logout.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_back:
			onBackPressed();
			break;

		case R.id.tv_logout:
			loginOut();
			break;

		default:
			break;
		}
	}

	public void loginOut() {
		// Without a stored token, no request is sent and only a short "not logged in" toast
		// appears.
		if (!StringUtils.isEmpty(ShareprefectUtils.getString(SP.token))) {
			TreeMap<String, String> pairs = new TreeMap<String, String>();
			pairs.put(AiTangNeet.Token.token, ShareprefectUtils.getString(SP.token));
			// The TreeMap holds one pair, so the request body is a JSON object with just the token
			// key.
			JSONObject jsonObject = new JSONObject(pairs);
			String URL = AiTangNeet.getLoginOut();
			JsonHttpLoad.jsonObjectLoad(mContext, URL, jsonObject, new HttpCallBack() {

				@Override
				public void onSuccess(String result) {
					if (result != null) {
						// Success needs two checks: the raw errcode string must be "0", and the
						// Gson-parsed errcode must be 0.
						if (JsonUtils.parseJsonBykey(result, "errcode").equals("0")) {
							Gson g = new Gson();
							LoadResponseBean userlogin = g.fromJson(result, LoadResponseBean.class);
							if (userlogin.errcode == 0) {
								clearSp();
							}
						}
					}
				}

				@Override
				public void onOverTime() {

				}

				@Override
				public void onFaile(String faile) {

				}

				@Override
				public void onError(String error) {

				}
			});
		} else {
			Toast.makeText(mContext, "尚未登录", Toast.LENGTH_SHORT).show();
		}
	}

	private void clearSp() {
		// Preferences, and with them the token, are cleared before the cache folders are emptied
		// and the login screen is started.
		ShareprefectUtils.clear();

		Intent intent = new Intent(mContext, LoginActivity.class);
		File filemusic = AiTangCommon.getMusicFile();
		AiTangCommon.deleteAllFiles(filemusic);
		File filevideo = AiTangCommon.getMekeFile();
		AiTangCommon.deleteAllFiles(filevideo);
		File filemarket = AiTangCommon.getMarketFile();
		AiTangCommon.deleteAllFiles(filemarket);
		((Activity) mContext).startActivity(intent);
	}
}
