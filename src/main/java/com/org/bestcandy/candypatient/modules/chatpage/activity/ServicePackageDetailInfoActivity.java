/*
 * Shows one service package offered by a doctor and lets the patient buy it. The package and
 * doctor ids come from the launching Intent and are sent to the server during creation. The reply
 * fills in the name, the price, the list of included services and a picture, and stores the price
 * in money. Pressing buy first asks for confirmation. A price of zero or less is then bought at
 * once through buyFreePackage, while any higher price opens PaymentSelectActivity with the ids,
 * the price and the package name. Both the header back button and the back key finish the screen
 * with RESULT_CANCELED.
 */
package com.org.bestcandy.candypatient.modules.chatpage.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.first.work.common.utils.JsonUtils;
import com.first.work.dialog.utils.AppToast;
import com.first.work.http.utils.HttpCallBack;
import com.first.work.http.utils.JsonHttpLoad;
import com.google.gson.Gson;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.org.bestcandy.candypatient.R;
import com.org.bestcandy.candypatient.common.AiTangNeet;
import com.org.bestcandy.candypatient.common.BActivity;
import com.org.bestcandy.candypatient.modules.chatpage.DialogCallBack;
import com.org.bestcandy.candypatient.modules.chatpage.DialogUtil;
import com.org.bestcandy.candypatient.modules.chatpage.beans.GetServerInfoResBean;

import java.util.List;
import java.util.TreeMap;

import org.json.JSONObject;

public class ServicePackageDetailInfoActivity extends BActivity implements
		View.OnClickListener {

	@ViewInject(R.id.interrogation_header_back_iv)
	private ImageView interrogation_header_back_iv;

	@ViewInject(R.id.interrogation_header_name_tv)
	private TextView interrogation_header_name_tv;

	@ViewInject(R.id.service_package_name_tv)
	private TextView service_package_name_tv;

	@ViewInject(R.id.service_package_money_tv)
	private TextView service_package_money_tv;

	@ViewInject(R.id.service_package_price_edit_iv)
	private ImageView service_package_price_edit_iv;

	@ViewInject(R.id.service_package_info_tips_layout)
	private LinearLayout service_package_info_tips_layout;

	@ViewInject(R.id.pay_to_buy_tv)
	private TextView pay_to_buy_tv;

	@ViewInject(R.id.desc_iv)
	private ImageView desc_iv;

	boolean isCanEdit = true;
	String packageId;
	String doctorId;
	String userName;
	String emchatId;

	boolean isChecked;
	/**
	 * Price string taken from the server's moneyCost. It stays null until the details load, and
	 * the buy button checks it before offering a purchase.
	 */
	String money;

	String customerMobile;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_service_package_detail_info);
		ViewUtils.inject(this);
		initView();
		initListeners();
	}

	private void initView() {
		Intent intent = getIntent();
		// The details request needs packageId and doctorId, so it is sent only after they are read
		// from the Intent. Without an Intent nothing loads and the title stays unset.
		if (intent != null) {
			packageId = intent.getStringExtra("packageId");
			doctorId = intent.getStringExtra("doctorId");
			userName = intent.getStringExtra("username");
			emchatId = intent.getStringExtra("emchatId");
			reqGetServerInfo();
			interrogation_header_name_tv.setText("服务详情");
		}
	}

	private void initListeners() {
		interrogation_header_back_iv.setOnClickListener(this);
		pay_to_buy_tv.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.interrogation_header_back_iv:
			// RESULT_CANCELED is set both here and for the hardware back key.
			setResult(RESULT_CANCELED);
			finish();
			break;

		case R.id.pay_to_buy_tv:// 购买
			// Blocks buying before reqGetServerInfo has succeeded, because the price decides which
			// purchase path runs.
			if (money == null) {
				AppToast.ShowToast(mContext, "获取服务详情失败");
				break;
			}
			DialogUtil.showCommonDialog(mContext, new DialogCallBack() {

				@Override
				public void doRightBtn() {
					// Free packages are bought directly, paid ones go to payment selection
					double doubleMoney = Double.valueOf(money);
					// Zero or negative counts as free. For example, "0.00" parses to 0 and takes
					// buyFreePackage, while "30" parses to 30 and goes to payment selection.
					if (doubleMoney < 0 || doubleMoney == 0) {
						buyFreePackage();
					} else {
						// The payment screen opens only when both ids are non-empty; otherwise
						// confirming does nothing.
						if (!TextUtils.isEmpty(packageId)
								&& !TextUtils.isEmpty(doctorId)) {
							Intent intent = new Intent(mContext,
									PaymentSelectActivity.class);
							intent.putExtra("packageId", packageId);
							intent.putExtra("doctorId", doctorId);
							intent.putExtra("money", money);
							// Passes the name currently shown, which updateUi set from
							// packageName.
							intent.putExtra("service_package_name",
									service_package_name_tv.getText());
							startActivity(intent);
						}
					}
				}

				// The left button carries the cancel label and needs no action; the dialog just
				// closes.
				@Override
				public void doLeftBtn() {
				}
			}, "提示", "确定购买此服务?", "取消", "确定", true).show();
			break;
		}
	}

	/**
	 * Loads the details of the service package.
	 */
	private void reqGetServerInfo() {

		// Sends the token and both ids. Only a successful response changes the screen; the
		// failure, timeout and error callbacks show a toast.
		TreeMap<String, String> pairs = new TreeMap<String, String>();
		pairs.put("token", AiTangNeet.getToken());
		pairs.put("doctorId", doctorId);
		pairs.put("packageId", packageId);

		final JSONObject jsonObject = new JSONObject(pairs);
		final String URL = AiTangNeet.getServerInfo();
		JsonHttpLoad.jsonObjectLoad(mContext, URL, jsonObject,
				new HttpCallBack() {

					@Override
					public void onSuccess(String result) {
						// errcode is checked as the string "0" in the raw JSON before parsing,
						// then checked again as an int on the parsed bean.
						if (result != null
								&& JsonUtils.parseJsonBykey(result, "errcode")
										.equals("0")) {

							Gson gson = new Gson();
							GetServerInfoResBean getServerInfoResBean = gson
									.fromJson(result,
											GetServerInfoResBean.class);
							if (getServerInfoResBean.getErrcode() == 0) {

								// updateUi is the only place that sets money, so the buy button
								// starts working only after this call.
								updateUi(getServerInfoResBean.getServerInfo());

							} else {

								AppToast.ShowToast(mContext,
										getServerInfoResBean.getErrmsg());
							}
						} else {

							AppToast.ShowToast(mContext, JsonUtils
									.parseJsonBykey(result, "errmsg"));
						}
					}

					@Override
					public void onFaile(String faile) {
						AppToast.ShowToast(mContext, "获取服务详情失败");
					}

					@Override
					public void onOverTime() {
						AppToast.ShowToast(mContext, "获取服务详情失败");
					}

					@Override
					public void onError(String error) {
						AppToast.ShowToast(mContext, "获取服务详情失败");
					}
				});
	}

	private void updateUi(GetServerInfoResBean.ServerInfo serverInfo) {

		// For example, a moneyCost of "30" sets money to "30" and shows 价格30元.
		money = serverInfo.getMoneyCost();
		service_package_name_tv.setText(serverInfo.getPackageName());
		service_package_money_tv.setText("价格" + serverInfo.getMoneyCost() + "元");
		List<GetServerInfoResBean.PackageServerList> packageList = serverInfo
				.getPackageServerList();

		// Appends one TextView at 16 sp per included service, in list order. Existing children of
		// the tips layout are not removed.
		if (!packageList.isEmpty()) {

			for (int i = 0; i < packageList.size(); i++) {

				TextView tv = new TextView(mContext);
				tv.setText(packageList.get(i).getServerDesc());
				tv.setTextSize(16);
				service_package_info_tips_layout.addView(tv);
			}
		}
		// The shared ImageLoader instance loads the picture from its URL into desc_iv in the
		// background.
		ImageLoader.getInstance().displayImage(serverInfo.getPicUrl(), desc_iv);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key is consumed (returns true), so it finishes with RESULT_CANCELED instead of the
		// default handling. All other keys go to super.
		boolean result = true;
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			setResult(RESULT_CANCELED);
			finish();
			break;
		default:
			result = super.onKeyDown(keyCode, event);
			break;
		}
		return result;
	}

	/**
	 * Buys a free service package directly.
	 */
	private void buyFreePackage() {

		// Sends the same token, doctorId and packageId as the details request, but to the
		// free-purchase endpoint.
		TreeMap<String, String> pairs = new TreeMap<String, String>();
		pairs.put("token", AiTangNeet.getToken());
		pairs.put("doctorId", doctorId);
		pairs.put("packageId", packageId);

		final JSONObject jsonObject = new JSONObject(pairs);
		final String URL = AiTangNeet.buyFreePackage();
		JsonHttpLoad.jsonObjectLoad(mContext, URL, jsonObject,
				new HttpCallBack() {

					@Override
					public void onSuccess(String result) {
						if (result != null
								&& JsonUtils.parseJsonBykey(result, "errcode")
										.equals("0")) {

							// On success the screen closes without calling setResult, so the
							// caller receives Android's default RESULT_CANCELED.
							AppToast.ShowToast(mContext, "购买免费套餐成功");
							finish();
						} else {

							AppToast.ShowToast(mContext, JsonUtils
									.parseJsonBykey(result, "errmsg"));
						}
					}

					// Failure, timeout and error show nothing. The screen stays open, and the user
					// can tap buy again.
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
