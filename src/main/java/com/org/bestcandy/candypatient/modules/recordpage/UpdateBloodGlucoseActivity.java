/*
 * Edits a single blood glucose record chosen by the id passed in the launching Intent. onCreate
 * injects the views, attaches the click handlers and then calls initData, which stores recordId
 * and loads the record into the form. The update and delete buttons each post the same recordId
 * with the token, and both close the screen when errcode is "0". The share menu item opens a
 * one-key share sheet; for WeChat friends or moments it sends a watermarked screenshot of the
 * content layout instead of the default content.
 */
package com.org.bestcandy.candypatient.modules.recordpage;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;
import cn.sharesdk.onekeyshare.ShareContentCustomizeCallback;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.first.work.common.utils.JsonUtils;
import com.first.work.http.utils.HttpCallBack;
import com.first.work.http.utils.JsonHttpLoad;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.org.bestcandy.candypatient.R;
import com.org.bestcandy.candypatient.common.AiTangNeet;
import com.org.bestcandy.candypatient.common.BActivity;
import com.org.bestcandy.candypatient.common.utils.MyWatcher;
import com.org.bestcandy.candypatient.common.utils.ScreenShoot;
import com.org.bestcandy.candypatient.modules.recordpage.beans.BloodGlucoseRecordDetailBean;

import java.util.TreeMap;

import org.json.JSONObject;

/**
 * 编辑血糖
 * 
 */
public class UpdateBloodGlucoseActivity extends BActivity {

	@ViewInject(R.id.toolbar)
	private Toolbar toolbar;
	@ViewInject(R.id.ll_content)
	private LinearLayout ll_content;
	@ViewInject(R.id.et_bloodglucose)
	private EditText et_bloodglucose;
	@ViewInject(R.id.tv_time)
	private TextView tv_time;
	@ViewInject(R.id.et_comment)
	private EditText et_comment;
	@ViewInject(R.id.tv_update)
	private TextView tv_update;
	@ViewInject(R.id.tv_period)
	private TextView tv_period;
	@ViewInject(R.id.tv_delete)
	private TextView tv_delete;

	/**
	 * Stays empty until initData runs; the detail, update and delete requests all read it.
	 */
	private String recordId = "";

	@Override
	protected void onCreate(Context mContext) {
		super.onCreate(mContext);
		setContentView(R.layout.activity_update_bloodglucose);
		// Fields marked with ViewInject stay null until this call, so it must come before
		// setSupportActionBar and the listeners.
		ViewUtils.inject(this);
		setSupportActionBar(toolbar);
		getSupportActionBar().setDisplayShowTitleEnabled(false);
		initListener();
		initData();
	}

	private void initData() {
		Intent intent = getIntent();
		// The launching Intent must carry extras with this key, or getExtras() is null and this
		// line throws.
		recordId = intent.getExtras().getString("bloodglucose_recordid");

		valueDetail();
	}

	private void initListener() {

		// 血糖输入
		et_bloodglucose.addTextChangedListener(new MyWatcher(2, 1));

		tv_delete.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				deleteValue();

			}
		});

		tv_update.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				updateValue();
			}
		});

	}

	/**
	 * Posts token and recordId and, when errcode is "0", copies the value, time, remarks and meal
	 * period into the form.
	 */
	private void valueDetail() {

		String url = AiTangNeet.getBloodGlucoseRecordDetail();
		TreeMap<String, Object> pairs = new TreeMap<String, Object>();
		pairs.put("token", AiTangNeet.getToken());
		pairs.put("recordId", recordId);

		JSONObject jsonObject = new JSONObject(pairs);
		JsonHttpLoad.jsonObjectLoad(mContext, url, jsonObject, new HttpCallBack() {

			@Override
			public void onSuccess(String result) {
				try {
					if (result != null
							&& JsonUtils.parseJsonBykey(result, "errcode")
									.equals("0")) {
						BloodGlucoseRecordDetailBean recordBean = JsonUtils
								.parseBean(result,
										BloodGlucoseRecordDetailBean.class);

						et_bloodglucose.setText(recordBean.getRecord()
								.getBloodGlucose());
						// The cursor goes to the end of the loaded value so typing continues after
						// it.
						et_bloodglucose.setSelection(et_bloodglucose
								.getText().length());
						// Concatenating with an empty string turns the creation value into text
						// whatever type the bean returns.
						tv_time.setText(""
								+ recordBean.getRecord().getCreate());
						et_comment.setText(recordBean.getRecord()
								.getRemarks());

						// 餐段
						String period = recordBean.getRecord().getPeriod();
						// Period codes "1" to "9" each map to a fixed label; any other code leaves
						// tv_period as it was.
						if (period.equals("1")) {
							tv_period.setText("凌晨");
						} else if (period.equals("2")) {
							tv_period.setText("早餐前");
						} else if (period.equals("3")) {
							tv_period.setText("早餐后");
						} else if (period.equals("4")) {
							tv_period.setText("午餐前");
						} else if (period.equals("5")) {
							tv_period.setText("午餐后");
						} else if (period.equals("6")) {
							tv_period.setText("晚餐前");
						} else if (period.equals("7")) {
							tv_period.setText("晚餐后");
						} else if (period.equals("8")) {
							tv_period.setText("睡前");
						} else if (period.equals("9")) {
							tv_period.setText("随机");
						}

					} else {
						// Any non-zero errcode shows the server's errmsg as a toast.
						String errorMsg = JsonUtils.parseJsonBykey(result,
								"errmsg");
						Toast.makeText(mContext, errorMsg,
								Toast.LENGTH_SHORT).show();

					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onError(String error) {
				// The error string is parsed for errmsg in the same way as a normal reply; the
				// empty onOverTime means a timeout gives no feedback.
				String errorMsg = JsonUtils.parseJsonBykey(error,
						"errmsg");
				Toast.makeText(mContext, errorMsg, Toast.LENGTH_SHORT).show();
			}

			@Override
			public void onFaile(String faile) {
				String errorMsg = JsonUtils.parseJsonBykey(faile,
						"errmsg");
				Toast.makeText(mContext, errorMsg, Toast.LENGTH_SHORT).show();
			}

			@Override
			public void onOverTime() {
			}
		});

	}

	// 编辑血糖记录
	private void updateValue() {

		// Only the typed value and remarks are sent with recordId; time and period are not part of
		// the request. The edit-text contents are sent as strings.
		String url = AiTangNeet.updateBloodGlucoseRecord();
		TreeMap<String, Object> pairs = new TreeMap<String, Object>();
		pairs.put("token", AiTangNeet.getToken());
		pairs.put("recordId", recordId);
		pairs.put("bloodGlucose", et_bloodglucose.getText().toString());
		pairs.put("remarks", et_comment.getText().toString());

		JSONObject jsonObject = new JSONObject(pairs);
		JsonHttpLoad.jsonObjectLoad(mContext, url, jsonObject, new HttpCallBack() {

			@Override
			public void onSuccess(String result) {
				try {
					if (result != null
							&& JsonUtils.parseJsonBykey(result, "errcode")
									.equals("0")) {

						Toast.makeText(mContext, "修改成功", Toast.LENGTH_SHORT)
								.show();
						// On success a toast is shown and the activity closes, returning to
						// whatever launched it.
						finish();
					} else {
						String errorMsg = JsonUtils.parseJsonBykey(result,
								"errmsg");
						Toast.makeText(mContext, errorMsg,
								Toast.LENGTH_SHORT).show();

					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onError(String error) {
				String errorMsg = JsonUtils.parseJsonBykey(error,
						"errmsg");
				Toast.makeText(mContext, errorMsg, Toast.LENGTH_SHORT).show();
			}

			@Override
			public void onFaile(String faile) {
				String errorMsg = JsonUtils.parseJsonBykey(faile,
						"errmsg");
				Toast.makeText(mContext, errorMsg, Toast.LENGTH_SHORT).show();
			}

			@Override
			public void onOverTime() {
			}
		});

	}

	// 删除血糖记录
	private void deleteValue() {

		// Deletion needs only token and recordId; it succeeds and closes the screen on errcode
		// "0", like the update.
		String url = AiTangNeet.deleteBloodGlucoseRecord();
		TreeMap<String, Object> pairs = new TreeMap<String, Object>();
		pairs.put("token", AiTangNeet.getToken());
		pairs.put("recordId", recordId);

		JSONObject jsonObject = new JSONObject(pairs);
		JsonHttpLoad.jsonObjectLoad(mContext, url, jsonObject, new HttpCallBack() {

			@Override
			public void onSuccess(String result) {
				try {
					if (result != null
							&& JsonUtils.parseJsonBykey(result, "errcode")
									.equals("0")) {

						Toast.makeText(mContext, "删除成功", Toast.LENGTH_SHORT)
								.show();
						finish();
					} else {
						String errorMsg = JsonUtils.parseJsonBykey(result,
								"errmsg");
						Toast.makeText(mContext, errorMsg,
								Toast.LENGTH_SHORT).show();

					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onError(String error) {
				String errorMsg = JsonUtils.parseJsonBykey(error,
						"errmsg");
				Toast.makeText(mContext, errorMsg, Toast.LENGTH_SHORT).show();
			}

			@Override
			public void onFaile(String faile) {
				String errorMsg = JsonUtils.parseJsonBykey(faile,
						"errmsg");
				Toast.makeText(mContext, errorMsg, Toast.LENGTH_SHORT).show();
			}

			@Override
			public void onOverTime() {
			}
		});

	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.menu_share, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		int id = item.getItemId();

		switch (id) {
		case android.R.id.home:
			onBackPressed();
			break;

		case R.id.action_share:
			// Sharing is refused while the glucose field is empty; otherwise the share sheet is
			// built.
			if (et_bloodglucose.getText().toString().isEmpty()) {
				Toast.makeText(this.mContext, "血糖值不能为空", Toast.LENGTH_SHORT)
						.show();

			} else {
				showShare();
			}

			break;

		default:
			break;
		}

		return super.onOptionsItemSelected(item);
	}

	/** 分享 */
	private void showShare() {
		// The SDK is initialized and a new OnekeyShare is built on every share.
		ShareSDK.initSDK(this);
		OnekeyShare oks = new OnekeyShare();

		// Single sign-on is turned off, so authorization goes through the library's own login
		// flow.
		oks.disableSSOWhenAuthorize();

		oks.setShareContentCustomizeCallback(new ShareContentCustomizeCallback() {
			@Override
			public void onShare(Platform platform, Platform.ShareParams paramsToShare) {

				// 分享到微信时改为分享带水印的页面截图
				if (WechatMoments.NAME.equals(platform.getName())
						|| Wechat.NAME.equals(platform.getName())) {
					paramsToShare.setShareType(Platform.SHARE_IMAGE);

					Resources res = getResources();

					// The screenshot is taken when the share runs, so it shows the form's current
					// edits, with the logo resource drawn over it as a watermark.
					Bitmap bmp = ScreenShoot.waterMark(ScreenShoot
							.getLinearLayoutBitmap(ll_content), BitmapFactory
							.decodeResource(res, R.mipmap.logo_watemark));

					paramsToShare.setImageData(bmp);
				}
			}
		});

		// 启动分享GUI
		oks.show(this);
	}
}
