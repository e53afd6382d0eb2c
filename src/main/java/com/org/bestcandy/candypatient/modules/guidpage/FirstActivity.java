/*
 * Runs the launch screen. It fades in the background image, asks UpdateManager whether a newer
 * version exists, and only then decides where to go. With no update, or when the user declines or
 * the APK link is not http, next waits 1.2 seconds and routes by the stored version code and
 * token: a changed version opens GuideActivity, a stored token starts auto-login, and otherwise
 * LoginActivity opens. A successful auto-login refreshes the run-date flag in shared preferences,
 * then asks the server whether basic info is complete and opens MainActivity or RegisterActivity.
 */
package com.org.bestcandy.candypatient.modules.guidpage;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.text.TextUtils;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.Toast;

import com.first.work.common.utils.Common;
import com.first.work.common.utils.JsonUtils;
import com.first.work.common.utils.StringUtils;
import com.first.work.http.utils.HttpCallBack;
import com.first.work.http.utils.JsonHttpLoad;
import com.first.work.sharedpreferences.utils.ShareprefectUtils;
import com.google.gson.Gson;
import com.org.bestcandy.candypatient.R;
import com.org.bestcandy.candypatient.common.AiTangNeet;
import com.org.bestcandy.candypatient.common.BActivity;
import com.org.bestcandy.candypatient.common.dialogs.DialogCallBack;
import com.org.bestcandy.candypatient.common.dialogs.DialogUtil;
import com.org.bestcandy.candypatient.common.sp.SP;
import com.org.bestcandy.candypatient.common.utils.UpdateManager;
import com.org.bestcandy.candypatient.download.DownLoadUtils;
import com.org.bestcandy.candypatient.download.DownloadApk;
import com.org.bestcandy.candypatient.modules.guidpage.beans.InfoCompleteBean;
import com.org.bestcandy.candypatient.modules.loginpage.LoginActivity;
import com.org.bestcandy.candypatient.modules.loginpage.beans.LoadResponseBean;
import com.org.bestcandy.candypatient.modules.mainpage.MainActivity;
import com.org.bestcandy.candypatient.modules.navigationpage.beans.UpdateBean;
import com.org.bestcandy.candypatient.modules.registerpage.RegisterActivity;

import java.util.TreeMap;

import org.json.JSONObject;

public class FirstActivity extends BActivity {
	private Animation backgroundAnimation;
	private ImageView backImg;
	private boolean isUpdate = false;

	@Override
	protected void onCreate(Context mContext) {
		super.onCreate(mContext);
		setContentView(R.layout.activity_first);
		// The download receiver is registered here and unregistered in onDestroy; exceptions from
		// either are swallowed so the launch screen still continues.
		try {
			DownloadApk.registerBroadcast(this);
			DownloadApk.removeFile(this);

		} catch (Exception e) {
		}
		backImg = (ImageView) findViewById(R.id.iv_bg);
		setBackgroudAnim();
		checkUpdate();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		try {
			DownloadApk.unregisterBroadcast(this);
		} catch (Exception e) {
		}
	}

	/**
	 * Compares the installed version code with the one saved in preferences. A mismatch shows the
	 * guide and saves the current code, so later launches of the same version skip the guide and
	 * go straight to login or auto-login.
	 */
	private void next() {
		Handler handler = new Handler();
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				int currVersion = Common.getAppVersionCode(mContext);
				int spVersion = ShareprefectUtils.getint(SP.versionCode);
				if (currVersion == spVersion) {
					// Only the presence of a stored token is checked here; the value actually sent
					// comes from AiTangNeet.getToken().
					if (!StringUtils.isEmpty(ShareprefectUtils
							.getString(SP.token))) {
						autoLogin(AiTangNeet.getToken());
					} else {
						Intent intent = new Intent(mContext,
								LoginActivity.class);
						startActivity(intent);
						finish();
					}
				} else {
					Intent intent = new Intent(mContext, GuideActivity.class);
					startActivity(intent);
					ShareprefectUtils.saveint(SP.versionCode, currVersion);
					finish();
				}
			}
		}, 1200);
	}
	
	/**
	 * Posts the token as a JSON body to the auto-login address. The failure, timeout and error
	 * callbacks each show a toast, open LoginActivity and finish this screen.
	 */
	public void autoLogin(String string) {
		TreeMap<String, String> pairs = new TreeMap<String, String>();
		pairs.put(AiTangNeet.Token.token, string);
		JSONObject jsonObject = new JSONObject(pairs);
		String URL = AiTangNeet.getAutoLogin();
		JsonHttpLoad.jsonObjectLoad(mContext, URL, jsonObject,
				new HttpCallBack() {

					@Override
					public void onSuccess(String result) {
						// A null result or an errcode string other than "0" sends the user to
						// login and shows the server's errmsg field as the toast text.
						if (result == null
								|| !JsonUtils.parseJsonBykey(result, "errcode")
										.equals("0")) {
							Intent intent = new Intent(mContext,
									LoginActivity.class);
							startActivity(intent);
							Toast.makeText(
									mContext,
									JsonUtils.parseJsonBykey(result, "errmsg"),
									Toast.LENGTH_SHORT).show();
							finish();
							return;
						}
						Gson g = new Gson();
						// After full parsing with Gson, the numeric errcode is checked again, and
						// only 0 goes on to saveSP and the completeness check.
						LoadResponseBean userlogin = g.fromJson(result, LoadResponseBean.class);
						if (userlogin.errcode == 0) {
							saveSP();
							basisInfoIsComplete();
						}

					}

					@Override
					public void onFaile(String faile) {
						Toast.makeText(mContext, "网络连接失败",
								Toast.LENGTH_SHORT).show();
						Intent intent = new Intent(mContext,
								LoginActivity.class);
						startActivity(intent);
						finish();
					}

					@Override
					public void onOverTime() {

						Toast.makeText(mContext, "网络连接超时",
								Toast.LENGTH_SHORT).show();
						Intent intent = new Intent(mContext,
								LoginActivity.class);
						startActivity(intent);
						finish();
					}

					@Override
					public void onError(String error) {
						Toast.makeText(mContext, "网络连接错误",
								Toast.LENGTH_SHORT).show();
						Intent intent = new Intent(mContext,
								LoginActivity.class);
						startActivity(intent);
						finish();
					}
				});
	}
	
	/**
	 * Sets the newtime flag by comparing the text before the first space of the stored and current
	 * run dates. For example, if both strings share the same text before the space but differ in
	 * time, newtime is false. When no date is stored yet, newtime is true. The date is then
	 * overwritten with now, so the flag always compares against the previous launch.
	 */
	private void saveSP() {
		if (!ShareprefectUtils.getString(SP.rundate).isEmpty()) {
			String old_date = ShareprefectUtils.getString(SP.rundate);
			String now_date = Common.getDateToString(System
					.currentTimeMillis());
			if (!old_date.split(" ")[0].equals(now_date.split(" ")[0])) {
				ShareprefectUtils.saveBoolean(SP.newtime, true);
			} else {
				ShareprefectUtils.saveBoolean(SP.newtime, false);
			}
		} else {
			ShareprefectUtils.saveBoolean(SP.newtime, true);
		}
		// 更新日期
		ShareprefectUtils.saveString(SP.rundate,
				Common.getDateToString(System.currentTimeMillis()));
	}
	
	// 验证基本信息是否完善
	private void basisInfoIsComplete() {
		// Sends the token as JSON. On errcode "0" the parsed basic-info state picks MainActivity
		// when complete or RegisterActivity otherwise, and this screen finishes in either case.
		// Any exception while parsing or reading the state is caught and leads to toLogin.
		String url = AiTangNeet.basisInfoIsComplete();
		TreeMap<String, String> pairs = new TreeMap<String, String>();
		pairs.put("token", AiTangNeet.getToken());
		JSONObject jsonObject = new JSONObject(pairs);
		JsonHttpLoad.jsonObjectLoad(mContext, url, jsonObject,
				new HttpCallBack() {

					@Override
					public void onSuccess(String result) {
						try {
							if (result != null
									&& JsonUtils.parseJsonBykey(result,
											"errcode").equals("0")) {
								InfoCompleteBean data = JsonUtils.parseBean(
										result, InfoCompleteBean.class);
								if (data.getBasicInfoState().isComplete()) {
									Intent intent = new Intent(mContext,
											MainActivity.class);
									mContext.startActivity(intent);
								} else {
									Intent intent = new Intent(mContext,
											RegisterActivity.class);
									mContext.startActivity(intent);
								}
								finish();
							}
						} catch (Exception e) {
							e.printStackTrace();
							toLogin();
						}
					}

					@Override
					public void onFaile(String faile) {
						toLogin();
					}

					@Override
					public void onOverTime() {
						toLogin();
					}

					@Override
					public void onError(String error) {
						toLogin();
					}
				});
	}

	/**
	 * Shared exit used by every basisInfoIsComplete failure path: open LoginActivity and finish so
	 * Back does not return to the launch screen.
	 */
	private void toLogin() {
		Intent intent = new Intent(mContext, LoginActivity.class);
		startActivity(intent);
		finish();
	}

	/**
	 * The fade animation runs on its own while the update check proceeds; it does not gate
	 * navigation.
	 */
	private void setBackgroudAnim() {
		backgroundAnimation = AnimationUtils.loadAnimation(mContext,
				R.anim.welcome_alpha);
		backImg.startAnimation(backgroundAnimation);
	}
	

	/**
	 * 检测APP是否有更新
	 */
	protected void checkUpdate() {
		// Navigation waits on this callback. next is called only from onNoUpdate, from the left
		// dialog button, or from the right button when the APK link is empty or does not start
		// with http. Choosing update with a valid link starts a download, or calls
		// skipToDownloadManager when downloading is unavailable. In that case next is not called,
		// so this screen stays open.
		UpdateManager.UpdateCallback callback = new UpdateManager.UpdateCallback() {
			@Override
			public void onUpdateCallback(final UpdateBean data) {

				DialogUtil.showCommonDialogCanDismiss(mContext,
						new DialogCallBack() {
							@Override
							public void doRightBtn() {
								// The link must be non-empty and begin with "http"; for example, a
								// relative path falls through to next.
								if (!TextUtils.isEmpty(data.getLatestVersion()
										.getApk())
										&& data.getLatestVersion().getApk()
												.startsWith("http")) {
									if (DownLoadUtils.getInstance(
											getApplicationContext())
											.canDownload()) {
										// The application context is passed, so the download is
										// not tied to this activity's lifetime.
										DownloadApk
												.downloadApk(
														getApplicationContext(),
														data.getLatestVersion()
																.getApk(),
														"版本更新",
														"智糖"
																+ data.getLatestVersion()
																		.getVersionName());
									} else {
										DownLoadUtils.getInstance(
												getApplicationContext())
												.skipToDownloadManager();
									}
								} else {
									next();
								}
							}

							@Override
							public void doLeftBtn() {
								next();
							}
						}, "提示", "有新版本，是否立即更新", "下次提醒我", "更新", true).show();
			}

			@Override
			public void onNoUpdate(boolean isTimeout) {
				// isTimeout is ignored, so a timed-out check proceeds exactly like a no-update
				// result.
				next();
			}
		};
		UpdateManager.checkUpdate(callback, mContext);
	}
}
