/*
 * Settings screen with entries that open the feedback, FAQ and about screens, plus a logout
 * confirmed through a dialog. Logging out always clears the saved IM user name and password and
 * signs out of the EMClient session. If a token is stored, it is then posted to the logout
 * endpoint. Only a reply whose errcode is 0 wipes the stored preferences (keeping the app version
 * code), opens LoginActivity and calls the application's logout. A missing token shows a toast,
 * and failed requests do nothing further.
 */
package com.org.bestcandy.candypatient.modules.navigationpage;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.first.work.common.utils.Common;
import com.first.work.common.utils.JsonUtils;
import com.first.work.common.utils.StringUtils;
import com.first.work.http.utils.HttpCallBack;
import com.first.work.http.utils.JsonHttpLoad;
import com.first.work.sharedpreferences.utils.ShareprefectUtils;
import com.google.gson.Gson;
import com.hyphenate.chat.EMClient;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.org.bestcandy.candypatient.R;
import com.org.bestcandy.candypatient.application.CandyApplication;
import com.org.bestcandy.candypatient.common.AiTangNeet;
import com.org.bestcandy.candypatient.common.BActivity;
import com.org.bestcandy.candypatient.common.sp.SP;
import com.org.bestcandy.candypatient.modules.loginpage.LoginActivity;
import com.org.bestcandy.candypatient.modules.loginpage.beans.LoadResponseBean;

import java.util.TreeMap;

import org.json.JSONObject;

//设置界面
public class SettingActivity extends BActivity implements View.OnClickListener {

	/**
	 * Filled by ViewUtils.inject in onCreate from the ids in these annotations.
	 */
	@ViewInject(R.id.toolbar)
	private Toolbar toolbar;

	@ViewInject(R.id.ll_feed_back)
	private LinearLayout ll_feed_back;

	@ViewInject(R.id.ll_faq)
	private LinearLayout ll_faq;

	@ViewInject(R.id.ll_about)
	private LinearLayout ll_about;

	@ViewInject(R.id.tv_log_out)
	private TextView tv_log_out;

	@Override
	protected void onCreate(Context savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_setting);
		// Must come before setSupportActionBar and initListener, which use the injected fields.
		ViewUtils.inject(this);

		setSupportActionBar(toolbar);
		getSupportActionBar().setDisplayShowTitleEnabled(false);

		initListener();
	}

	private void initListener() {
		ll_feed_back.setOnClickListener(this);
		ll_faq.setOnClickListener(this);
		ll_about.setOnClickListener(this);
		tv_log_out.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// All four views registered in initListener share this handler, which dispatches on the
		// clicked view's id.
		switch (v.getId()) {
		case R.id.ll_feed_back:
			Intent intent = new Intent();
			intent.setClass(this, FeedBackActivity.class);
			startActivity(intent);
			break;
		case R.id.ll_faq:
			Intent intent2 = new Intent();
			intent2.setClass(this, FAQActivity.class);
			startActivity(intent2);
			break;

		case R.id.ll_about:
			Intent intent3 = new Intent();
			intent3.setClass(this, AboutAppActivity.class);
			startActivity(intent3);
			break;
		case R.id.tv_log_out:
			AlertDialog.Builder builder = new AlertDialog.Builder(this)
					.setTitle("提示").setMessage("确定退出当前登录账号？");
			// Both helpers add a button to the same builder and return it, so the dialog is built
			// once with both buttons.
			setPositiveButton(builder);
			setNegativeButton(builder).create().show();
			break;
		}
	}

	private AlertDialog.Builder setPositiveButton(AlertDialog.Builder builder) {
		return builder.setPositiveButton("确定",
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// Only the confirm button starts logout.
						loginOut();
					}
				});
	}

	private AlertDialog.Builder setNegativeButton(AlertDialog.Builder builder) {
		return builder.setNegativeButton("取消",
				new DialogInterface.OnClickListener() {
					// Empty listener: cancel only closes the dialog, which AlertDialog buttons do
					// by default.
					@Override
					public void onClick(DialogInterface dialog, int which) {
					}
				});
	}

	private void loginOut() {
		//清除上次保存的登录信息
		ShareprefectUtils.saveString(SP.hxUserName,"");
		ShareprefectUtils.saveString(SP.hxUserPwd,"");
		//环信IM退出登录
		EMClient.getInstance().logout(true);
		// No stored token means there is nothing to end on the server, so only a toast is shown.
		if (StringUtils.isEmpty(ShareprefectUtils.getString(SP.token))) {
			Toast.makeText(mContext, "尚未登录", Toast.LENGTH_SHORT)
					.show();
		} else {
			TreeMap<String, String> pairs = new TreeMap<String, String>();
			pairs.put(AiTangNeet.Token.token,
					ShareprefectUtils.getString(SP.token));
			JSONObject jsonObject = new JSONObject(pairs);
			String URL = AiTangNeet.getLoginOut();
			JsonHttpLoad.jsonObjectLoad(mContext, URL, jsonObject,
					new HttpCallBack() {

						@Override
						public void onSuccess(String result) {
							// A null reply or a string errcode other than "0" stops here with
							// nothing further cleared.
							if (result == null || !JsonUtils.parseJsonBykey(result, "errcode").equals("0")) {
								return;
							}
							Gson g = new Gson();
							LoadResponseBean userlogin = g.fromJson(result,
									LoadResponseBean.class);

							// errcode is checked again on the parsed bean, as a number.
							if (userlogin.errcode == 0) {
								EMClient.getInstance().logout(true);
								// clear() removes every stored preference, so the version code is
								// saved again right after to keep it through logout.
								ShareprefectUtils.clear();
								ShareprefectUtils.saveint(SP.versionCode, Common
										.getAppVersionCode(mContext));
								Intent intent = new Intent(mContext,
										LoginActivity.class);
								// The login screen is started before the application's logout
								// call.
								startActivity(intent);

								CandyApplication.getApplication().logout(mContext);
							}
						}

						@Override
						public void onFaile(String faile) {

						}

						@Override
						public void onOverTime() {

						}

						@Override
						public void onError(String error) {

						}
					});
		}

	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();
		switch (id) {
		// The toolbar's home button acts as back.
		case android.R.id.home:
			onBackPressed();
			break;
		}
		return super.onOptionsItemSelected(item);
	}

}
