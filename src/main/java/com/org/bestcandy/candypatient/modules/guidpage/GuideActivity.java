/*
 * Shows a three-image guide in a ViewPager and then routes the user on. onCreate posts a message,
 * and the Handler then builds the adapter, registers this activity as the page listener and reads
 * the ViewPager's private mRightEdge glow by reflection. Dragging past the last page while that
 * glow is active, or tapping the background or go button, triggers the same routing: auto-login
 * when a token is stored, otherwise LoginActivity. Auto-login then records the run date and checks
 * basic-info completeness to open MainActivity or RegisterActivity.
 */
package com.org.bestcandy.candypatient.modules.guidpage;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.widget.EdgeEffect;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.Toast;

import com.first.work.common.utils.Common;
import com.first.work.common.utils.JsonUtils;
import com.first.work.common.utils.StringUtils;
import com.first.work.http.utils.HttpCallBack;
import com.first.work.http.utils.JsonHttpLoad;
import com.first.work.sharedpreferences.utils.ShareprefectUtils;
import com.google.gson.Gson;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.org.bestcandy.candypatient.R;
import com.org.bestcandy.candypatient.common.AiTangNeet;
import com.org.bestcandy.candypatient.common.BActivity;
import com.org.bestcandy.candypatient.common.sp.SP;
import com.org.bestcandy.candypatient.modules.guidpage.adapter.GuideViewPagerAdapter;
import com.org.bestcandy.candypatient.modules.guidpage.beans.InfoCompleteBean;
import com.org.bestcandy.candypatient.modules.loginpage.LoginActivity;
import com.org.bestcandy.candypatient.modules.loginpage.beans.LoadResponseBean;
import com.org.bestcandy.candypatient.modules.mainpage.MainActivity;
import com.org.bestcandy.candypatient.modules.registerpage.RegisterActivity;

import java.lang.reflect.Field;
import java.util.TreeMap;

import org.json.JSONObject;

public class GuideActivity extends BActivity implements ViewPager.OnPageChangeListener {

	private ViewPager viewPager;
	private GuideViewPagerAdapter guideAdapter;

	/**
	 * The ViewPager's right overscroll EdgeEffect, read in onPageScrolled; it stays null if
	 * reflection fails, which turns off swipe-to-continue while the buttons still work.
	 */
	EdgeEffect rightEdge; // 滑动到最后一页的监听

	/**
	 * The page count comes from this array; onPageSelected compares positions against imgs.length
	 * - 1.
	 */
	private int[] imgs = { R.drawable.p1, R.drawable.p2, R.drawable.p3 };

	@ViewInject(R.id.ibtn_goto)
	private ImageButton ibtnGoto;

	/**
	 * Builds the pager on a later pass of the main loop, after onCreate has assigned viewPager.
	 * The message contents are not read.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {

			guideAdapter = new GuideViewPagerAdapter(GuideActivity.this, imgs);
			viewPager.setAdapter(guideAdapter);

			viewPager.setOnPageChangeListener(GuideActivity.this);

			// Reads ViewPager's internal fields by name. Any exception is printed and leaves
			// rightEdge null.
			try {
				Field leftEdge = viewPager.getClass().getDeclaredField(
						"mLeftEdge");
				Field rightEdge = viewPager.getClass().getDeclaredField(
						"mRightEdge");

				if (leftEdge != null && rightEdge != null) {

					leftEdge.setAccessible(true);
					rightEdge.setAccessible(true);
					EdgeEffect rightEdgeObj = (EdgeEffect) rightEdge
							.get(viewPager);

					GuideActivity.this.rightEdge = rightEdgeObj;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

		};
	};

	@Override
	protected void onCreate(Context mContext) {
		super.onCreate(mContext);
		setContentView(R.layout.activity_home_guide);

		// 隐藏状态栏
		this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);

		ViewUtils.inject(this);

		viewPager = (ViewPager) findViewById(R.id.guide_viewpager);

		// viewPager must already be assigned before this message is handled, because the handler
		// dereferences it.
		handler.sendEmptyMessage(0);

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	/**
	 * Both the background view and the go button route here, with the same token check used by the
	 * swipe path.
	 */
	@OnClick({ R.id.sdv_bg, R.id.ibtn_goto })
	public void onSkip(View v) {
		if (!StringUtils.isEmpty(ShareprefectUtils.getString(SP.token))) {
			autoLogin(AiTangNeet.getToken());
		} else {
			Intent intent = new Intent(mContext, LoginActivity.class);
			startActivity(intent);
			finish();
		}
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}

	/**
	 * Set once the swipe path starts routing, so that repeated scroll callbacks on the last page
	 * cannot start auto-login or open LoginActivity again.
	 */
	private boolean intentTo = false;

	@Override
	public void onPageScrolled(int position, float positionOffset,
			int positionOffsetPixels) {
		if (!intentTo) {
			// Fires only when resting exactly on the last page with zero offset while the right
			// edge glow is still animating, which means the user dragged past the end. With three
			// images, that is position 2 at offset 0.
			if (position == guideAdapter.getCount() - 1 && positionOffset == 0
					&& positionOffsetPixels == 0) {
				{
					if ((rightEdge != null && !rightEdge.isFinished())) { // 最后一页手动滑动自动跳转

						intentTo = true;

						if (!StringUtils.isEmpty(ShareprefectUtils
								.getString(SP.token))) {
							autoLogin(AiTangNeet.getToken());
						} else {
							Intent intent = new Intent(mContext,
									LoginActivity.class);
							startActivity(intent);
							finish();
						}
					}

				}
			}
		}
	}

	@Override
	public void onPageSelected(int position) {
		// The go button shows only on the last page, index 2 of the three images, and is hidden on
		// the others.
		if (position == imgs.length - 1) {
			ibtnGoto.setVisibility(View.VISIBLE);
		} else {
			ibtnGoto.setVisibility(View.GONE);
		}
	}
	
	/**
	 * Same request as the launch screen's auto-login, but a rejected login shows a fixed failure
	 * message instead of the server's errmsg.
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
						if (result == null
								|| !JsonUtils.parseJsonBykey(result, "errcode")
										.equals("0")) {
							Intent intent = new Intent(mContext,
									LoginActivity.class);
							startActivity(intent);
							Toast.makeText(
									mContext,
									"登录失败，请重新登录",
									Toast.LENGTH_SHORT).show();
							finish();
							return;
						}
						Gson g = new Gson();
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
	 * newtime is true when no run date is stored or when the text before the first space differs
	 * from now; the stored date is then replaced with the current time.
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
		// On success, errcode "0" opens MainActivity or RegisterActivity by completeness and
		// finishes. A parse exception shows a toast and goes to login. Network failure, timeout
		// and error only show a toast and do not navigate, so the user stays on the guide.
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
							Toast.makeText(mContext, "登录失败，请重新登录",
									Toast.LENGTH_SHORT).show();
							startActivity(new Intent(mContext, LoginActivity.class));
							finish();
						}
					}

					@Override
					public void onFaile(String faile) {
						Toast.makeText(mContext, "网络连接失败",
								Toast.LENGTH_SHORT).show();
					}

					@Override
					public void onOverTime() {
						Toast.makeText(mContext, "网络连接超时",
								Toast.LENGTH_SHORT).show();
					}

					@Override
					public void onError(String error) {
						Toast.makeText(mContext, "网络连接错误",
								Toast.LENGTH_SHORT).show();
					}
				});
	}
}
