/*
 * Runs an order-confirmation screen: it totals the goods passed in the launching Intent, finds a
 * shipping address, asks the server for freight, and submits the order. onCreate loads the goods
 * first and then requests the default address. A found address fills the address views and
 * triggers calculateFreight; with none, getShippingAddressList opens a picker or add-address
 * screen, and that screen's result comes back through onActivityResult. The region fields,
 * addressId and the totals are shared fields read by the freight, address-update and submit
 * requests. When any item is overseas an ID block appears, switching between an edit row (ll_et)
 * and a saved display row (ll_tv).
 */
package com.org.bestcandy.candypatient.modules.shoppage.activitys;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.first.work.adapter.utils.DataAdapter;
import com.first.work.adapter.utils.ViewHolder;
import com.first.work.adapter.utils.ViewHolderDelegate;
import com.first.work.annotation.Injection;
import com.first.work.annotation.InjecttionInit;
import com.first.work.base.widget.MyListView;
import com.first.work.common.utils.JsonUtils;
import com.first.work.http.utils.HttpCallBack;
import com.first.work.http.utils.JsonHttpLoad;
import com.org.bestcandy.candypatient.R;
import com.org.bestcandy.candypatient.application.CandyApplication;
import com.org.bestcandy.candypatient.common.AiTangNeet;
import com.org.bestcandy.candypatient.common.BActivity;
import com.org.bestcandy.candypatient.common.SimpleCommonBean;
import com.org.bestcandy.candypatient.common.dialogs.LoadingDialog;
import com.org.bestcandy.candypatient.modules.shoppage.adapters.FillOrderListAdapter;
import com.org.bestcandy.candypatient.modules.shoppage.beans.AddressListBean;
import com.org.bestcandy.candypatient.modules.shoppage.beans.CalculateFreightBean;
import com.org.bestcandy.candypatient.modules.shoppage.beans.DefaultShoppingAddressBean;
import com.org.bestcandy.candypatient.modules.shoppage.beans.OrderGoodsInfo;
import com.org.bestcandy.candypatient.modules.shoppage.beans.OrderGoodsInfoCopy;
import com.org.bestcandy.candypatient.modules.shoppage.beans.SubmitOrderBean;
import com.org.bestcandy.candypatient.modules.shoppage.beans.SubmitOrderCommitBean;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Serves as the single click listener for the address row, the submit button, the ID save button
 * and the ID edit icon, dispatching by view id in onClick.
 */
public class FillOrderActivity extends BActivity implements View.OnClickListener {

	@Injection
	private Toolbar toolbar;
	@Injection
	private LinearLayout ll_address, ll_et, ll_tv, ll_id_card;
	@Injection
	private MyListView lv_order;
	@Injection
	private TextView tv_name, tv_phone, tv_default, tv_address, tv_goods_post,
			tv_total, tv_goods_price, tv_id_card, tv_commit;
	@Injection
	private EditText et_id_card;
	@Injection
	private TextView save_id;
	@Injection
	private ImageView modify;

	private List<OrderGoodsInfo> orderGoodsList;
	/**
	 * Slimmed copies holding only id, name and count, built alongside the full list and sent as
	 * the goods list of the submitted order.
	 */
	private List<OrderGoodsInfoCopy> orderGoodsListCopy;
	/**
	 * Total quantity across all items, sent as goodsSize when asking for freight.
	 */
	private int goodsNum = 0;
	/**
	 * Running goods subtotal, rounded to two decimals after each item is added; shown on screen
	 * and sent as totalPrice for freight.
	 */
	private Float goodsPrice = 0f;
	/**
	 * Province, city and district come either from the default-address response or from the picker
	 * result, and are reused by the freight, update and submit requests.
	 */
	private String provice = "";
	private String city = "";
	private String district = "";
	/**
	 * Sent as logisticsType in both the freight request and the submitted order; nothing in this
	 * class changes it.
	 */
	private String orderPost = "express";
	/**
	 * Freight amount as the server's string; it is parsed as a float only when the grand total is
	 * computed.
	 */
	private String freightPrice = "";
	private boolean addressDefault = false;
	/**
	 * Identifies which saved address modifyShoppingAddress updates when an ID number is saved.
	 */
	private String addressId = "";
	private DataAdapter da;
	/**
	 * Kept after a successful freight response so the freight error callbacks have an errmsg to
	 * show; until then those callbacks stay silent.
	 */
	private CalculateFreightBean freightData;
	private LoadingDialog loadingDialog;
	/**
	 * Last parsed submit response; the submit error callbacks read its errmsg.
	 */
	private SubmitOrderBean data;
	/**
	 * Request codes used to tell the picker's result apart from the add-address screen's in
	 * onActivityResult.
	 */
	private final static int REQUEST_CODE_FOR_ADDRESS = 16;
	private final static int REQUEST_CODE_FOR_NEW_ADDRESS = 17;

	@Override
	protected void onCreate(Context context) {
		super.onCreate(context);
		setContentView(R.layout.activity_fill_order);
		// setSupportActionBar and the helpers below read the @Injection view fields, so they run
		// only after InjecttionInit.init(this).
		InjecttionInit.init(this);
		setSupportActionBar(toolbar);
		getSupportActionBar().setDisplayShowTitleEnabled(false);
		// initialize must precede initContentData because the adapter it creates receives the
		// goods. initContentData must precede the address lookup because that callback checks
		// whether the ID block is visible and calculateFreight reads the totals.
		initialize();
		addListener();
		initContentData();
		getDefaultShippingAddress();
	}

	private void initialize() {
		// Each list row is a FillOrderListAdapter view holder built from the application context.
		da = new DataAdapter(new ViewHolderDelegate() {
			@Override
			public ViewHolder getItemView() {
				return new FillOrderListAdapter(
						CandyApplication.getApplication());
			}
		});
		lv_order.setAdapter(da);
	}

	private void addListener() {
		ll_address.setOnClickListener(this);
		tv_commit.setOnClickListener(this);
		save_id.setOnClickListener(this);
		modify.setOnClickListener(this);
		et_id_card.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// Strips every character that is not an ASCII letter or digit. The save button is
				// enabled only when exactly 18 remain; for example, typing "1101-01" leaves
				// "110101", six characters, so it stays disabled.
				if (s.length() > 0) {
					String editable = et_id_card.getText().toString();
					String regEx = "[^a-zA-Z0-9]";
					Pattern p = Pattern.compile(regEx);
					String str = p.matcher(editable).replaceAll("").trim();
					if (str.length() == 18) {
						save_id.setEnabled(true);
						save_id.setBackgroundColor(Color.parseColor("#41a3fc"));
					} else {
						save_id.setEnabled(false);
						save_id.setBackgroundColor(Color.parseColor("#999999"));
					}
					// Writing the cleaned text back fires this watcher again, but then the text
					// already equals its cleaned form, so the rewrite stops after one pass.
					if (!editable.equals(str)) {
						et_id_card.setText(str);
						// 新字符串的长度
						et_id_card.setSelection(str.length());
					}
				} else {
					save_id.setEnabled(false);
					save_id.setBackgroundColor(Color.parseColor("#999999"));
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});
	}

	private void initContentData() {
		Intent intent = getIntent();
		// The launching Intent must carry a serializable list of OrderGoodsInfo under
		// "orderGoodsList".
		orderGoodsList = (List<OrderGoodsInfo>) intent.getExtras()
				.getSerializable("orderGoodsList");
		orderGoodsListCopy = new ArrayList<OrderGoodsInfoCopy>();
		da.appendData(orderGoodsList, true);
		da.notifyDataSetChanged();
		for (int i = 0; i < orderGoodsList.size(); i++) {
			goodsNum += orderGoodsList.get(i).goodsNum;
			// Each step adds price times quantity to the subtotal and rounds to cents. With
			// "12.50" x2 then "3.33" x1: round(25.0*100)/100 = 25.0, then
			// round((3.33+25.0)*100)/100 = 28.33.
			goodsPrice = Math.round((Float.parseFloat(orderGoodsList.get(i).goodsPrice) * orderGoodsList
					.get(i).goodsNum + goodsPrice) * 100) / 100f;
			OrderGoodsInfoCopy orderGoodsInfoCopy = new OrderGoodsInfoCopy();
			orderGoodsInfoCopy.goodsId = orderGoodsList.get(i).goodsId;
			orderGoodsInfoCopy.goodsName = orderGoodsList.get(i).goodsName;
			orderGoodsInfoCopy.goodsNum = orderGoodsList.get(i).goodsNum;
			orderGoodsListCopy.add(orderGoodsInfoCopy);
			// The ID block becomes visible if any item is overseas; nothing in this class hides it
			// again.
			if (orderGoodsList.get(i).overseas) {
				ll_id_card.setVisibility(View.VISIBLE);
			}
		}
		tv_goods_price.setText("￥" + goodsPrice);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();
		switch (id) {
		case android.R.id.home:
			// The toolbar's home arrow closes the screen without submitting.
			FillOrderActivity.this.finish();
			break;
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_address:
			Intent intent = new Intent();
			intent.setClass(FillOrderActivity.this, SelectAddressActivity.class);
			startActivityForResult(intent, REQUEST_CODE_FOR_ADDRESS);
			break;
		case R.id.tv_commit:
			submitOrder();
			break;
		case R.id.save_id:
			modifyShoppingAddress();
			break;
		case R.id.modify:
			ll_et.setVisibility(View.VISIBLE);
			ll_tv.setVisibility(View.GONE);
			// Switches to edit mode with the saved number prefilled; setText fires the
			// TextWatcher, so the save button's state follows the prefilled length.
			et_id_card.setText(tv_id_card.getText().toString());
			break;
		}
	}

	/**
	 * Builds the order from the fields and views currently shown, serialises it with JsonUtils,
	 * reparses the result into a JSONObject for JsonHttpLoad, and posts it. The delivery and pay
	 * type codes are fixed strings.
	 */
	private void submitOrder() {
		String url = AiTangNeet.submitOrder();
		SubmitOrderCommitBean sb = new SubmitOrderCommitBean();
		sb.setToken(AiTangNeet.getToken());
		sb.setDeliveryType("0");
		sb.setLogisticsType(orderPost);
		sb.setProvince(provice);
		sb.setCity(city);
		sb.setDistrict(district);
		sb.setDeliveryAddress("" + tv_address.getText());
		sb.setRecipient("" + tv_name.getText());
		sb.setContact("" + tv_phone.getText());
		// The ID is sent only when it is in display mode, meaning it was loaded with the address
		// or saved through modifyShoppingAddress; a number still being edited is left out.
		if (ll_id_card.getVisibility() == View.VISIBLE
				&& ll_tv.getVisibility() == View.VISIBLE) {
			sb.setIdentityCard(tv_id_card.getText().toString());
		}
		sb.setPayType("1");
		sb.setInvoiceTitle("");
		sb.setInvoiceContent("");
		sb.setGoodsList(orderGoodsListCopy);
		String jsonStr = JsonUtils.toJson(sb).toString();
		JSONObject mJsonObject;
		try {
			mJsonObject = new JSONObject(jsonStr);
			JsonHttpLoad.jsonObjectLoad(mContext, url, mJsonObject,
					new HttpCallBack() {

						@Override
						public void onSuccess(String result) {
							try {
								if (null != result
										&& JsonUtils
												.parseJsonBykey(result,
														"errcode").equals("0")) {
									data = JsonUtils.parseBean(result,
											SubmitOrderBean.class);
									String orderId = data.result.orderId;
									String orderNo = data.result.orderNo;
									double totalAmount = data.result.totalAmount;
									// A zero total skips payment and opens the order list;
									// otherwise the pay screen receives orderId, orderNo and
									// totalAmount. Either way this screen finishes.
									if (totalAmount == 0) {
										Intent intent = new Intent();
										intent.setClass(mContext,
												MyOrderActivity.class);
										startActivity(intent);
										FillOrderActivity.this.finish();
									} else {
										Intent intent = new Intent();
										intent.setClass(mContext,
												PayActivity.class);
										intent.putExtra("orderId", orderId);
										intent.putExtra("orderNo", orderNo);
										intent.putExtra("totalAmount",
												totalAmount);
										startActivity(intent);
										FillOrderActivity.this.finish();
									}
								} else {
									SimpleCommonBean sb = JsonUtils.parseBean(
											result, SimpleCommonBean.class);
									Toast.makeText(mContext, sb.getErrmsg(),
											Toast.LENGTH_SHORT).show();

								}
							} catch (Exception e) {
								e.printStackTrace();
							}
						}

						@Override
						public void onOverTime() {
							// These error callbacks repeat the message from an earlier parsed
							// response if there is one, and otherwise show a general notice.
							if (data != null) {
								Toast.makeText(mContext, data.errmsg,
										Toast.LENGTH_SHORT).show();
							} else {
								Toast.makeText(mContext, "网络超时，请稍后重试",
										Toast.LENGTH_SHORT).show();
							}
						}

						@Override
						public void onFaile(String faile) {
							if (data != null) {
								Toast.makeText(mContext, data.errmsg,
										Toast.LENGTH_SHORT).show();
							} else {
								Toast.makeText(mContext, "网络异常，请稍后重试",
										Toast.LENGTH_SHORT).show();
							}
						}

						@Override
						public void onError(String error) {
							if (data != null) {
								Toast.makeText(mContext, data.errmsg,
										Toast.LENGTH_SHORT).show();
							} else {
								Toast.makeText(mContext, "网络异常，请稍后重试",
										Toast.LENGTH_SHORT).show();
							}
						}
					});
		} catch (JSONException e1) {
			e1.printStackTrace();
		}

	}

	/**
	 * Shows the loading dialog. It is cancelled by the address-found path here, by a failed or
	 * rejected request here, or by getShippingAddressList's success.
	 */
	private void getDefaultShippingAddress() {
		String url = AiTangNeet.getDefaultShippingAddress();
		TreeMap<String, Object> pairs = new TreeMap<String, Object>();
		pairs.put("token", AiTangNeet.getToken());
		// The dialog is shown before the request so it covers the whole address lookup.
		loadingDialog = LoadingDialog.showDialog(mContext);
		loadingDialog.show();
		JSONObject jsonObject = new JSONObject(pairs);
		JsonHttpLoad.jsonObjectLoad(mContext, url, jsonObject,
				new HttpCallBack() {

					@Override
					public void onSuccess(String result) {
						try {
							if (null != result
									&& JsonUtils.parseJsonBykey(result,
											"errcode").equals("0")) {
								DefaultShoppingAddressBean defaultAddressData = JsonUtils
										.parseBean(
												result,
												DefaultShoppingAddressBean.class);
								addressId = defaultAddressData
										.getShippingAddress().getAddressId();
								// A non-empty addressId means a saved address exists; its region
								// and detail are joined into tv_address, and the ID row chosen
								// from whether the address carries an ID number.
								if (addressId != null && !addressId.isEmpty()) {
									loadingDialog.cancel();
									tv_name.setText(defaultAddressData
											.getShippingAddress().getRecipient());
									tv_phone.setText(defaultAddressData
											.getShippingAddress().getContact());
									provice = defaultAddressData
											.getShippingAddress().getProvince();
									city = defaultAddressData
											.getShippingAddress().getCity();
									district = defaultAddressData
											.getShippingAddress()
											.getDistrict();
									tv_address
											.setText(
													provice+city+district+
													defaultAddressData
													.getShippingAddress()
													.getDeliveryAddress());
									addressDefault = defaultAddressData
											.getShippingAddress().isDefault();
									if (addressDefault) {
										tv_default.setVisibility(View.VISIBLE);
									} else {
										tv_default.setVisibility(View.GONE);
									}
									if (ll_id_card.getVisibility() == View.VISIBLE) {
										if (!defaultAddressData
												.getShippingAddress()
												.getIdCard().isEmpty()) {
											ll_tv.setVisibility(View.VISIBLE);
											ll_et.setVisibility(View.GONE);
											tv_id_card.setText(defaultAddressData
													.getShippingAddress()
													.getIdCard());
										} else {
											ll_tv.setVisibility(View.GONE);
											ll_et.setVisibility(View.VISIBLE);
										}
									}
									// Freight is requested only after the region fields are set,
									// since the request sends them.
									calculateFreight();
								}

								else if (addressId != null
										&& !addressId.isEmpty()) {
									loadingDialog.cancel();
								} else {
									// With no addressId returned, the dialog stays up while the
									// full address list is fetched.
									getShippingAddressList();

								}
							} else {
								loadingDialog.cancel();
								Toast.makeText(mContext,
										JsonUtils.parseJsonBykey(result, "errmsg"),
										Toast.LENGTH_SHORT).show();
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					}

					@Override
					public void onOverTime() {
						loadingDialog.cancel();
						Toast.makeText(mContext, "网络超时，请稍后重试",
								Toast.LENGTH_SHORT).show();
					}

					@Override
					public void onFaile(String faile) {
						loadingDialog.cancel();
						Toast.makeText(mContext, "网络异常，请稍后重试",
								Toast.LENGTH_SHORT).show();
					}

					@Override
					public void onError(String error) {
						loadingDialog.cancel();
						Toast.makeText(mContext, "网络异常，请稍后重试",
								Toast.LENGTH_SHORT).show();
					}
				});
	}

	/**
	 * Posts the shared totals and region and, on an "errcode" of "0", shows the freight and a
	 * grand total rounded to cents. For example, a subtotal of 28.33 and freight "6" give
	 * round(34.33*100)/100 = 34.33. A non-zero errcode changes nothing on screen.
	 */
	private void calculateFreight() {
		String url = AiTangNeet.calculateFreight();
		TreeMap<String, Object> pairs = new TreeMap<String, Object>();
		pairs.put("token", AiTangNeet.getToken());
		pairs.put("logisticsType", orderPost);
		pairs.put("goodsSize", goodsNum);
		pairs.put("province", provice);
		pairs.put("city", city);
		pairs.put("district", district);
		pairs.put("totalPrice", goodsPrice);
		JSONObject jsonObject = new JSONObject(pairs);
		JsonHttpLoad.jsonObjectLoad(mContext, url, jsonObject,
				new HttpCallBack() {

					@Override
					public void onSuccess(String result) {
						try {
							if (null != result
									&& JsonUtils.parseJsonBykey(result,
											"errcode").equals("0")) {
								freightData = JsonUtils.parseBean(result,
										CalculateFreightBean.class);
								freightPrice = freightData.getFreight();
								tv_goods_post.setText("￥" + freightPrice);
								tv_total.setText("￥"+
										Math.round((goodsPrice+Float.parseFloat(freightPrice)) * 100) / 100f);
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					}

					@Override
					public void onOverTime() {
						if (freightData != null) {
							Toast.makeText(mContext, freightData.getErrmsg(),
									Toast.LENGTH_SHORT).show();
						}
					}

					@Override
					public void onFaile(String faile) {
						if (freightData != null) {
							Toast.makeText(mContext, freightData.getErrmsg(),
									Toast.LENGTH_SHORT).show();
						}
					}

					@Override
					public void onError(String error) {
						if (freightData != null) {
							Toast.makeText(mContext, freightData.getErrmsg(),
									Toast.LENGTH_SHORT).show();
						}
					}
				});

	}

	/**
	 * Fetches all saved addresses only to decide which screen to open next; its failure callbacks
	 * take no action.
	 */
	private void getShippingAddressList() {
		String url = AiTangNeet.getShippingAddressList();
		TreeMap<String, Object> pairs = new TreeMap<String, Object>();
		pairs.put("token", AiTangNeet.getToken());
		JSONObject jsonObject = new JSONObject(pairs);
		JsonHttpLoad.jsonObjectLoad(mContext, url, jsonObject,
				new HttpCallBack() {

					@Override
					public void onSuccess(String result) {
						try {
							if (null != result
									&& JsonUtils.parseJsonBykey(result,
											"errcode").equals("0")) {
								AddressListBean addressData = JsonUtils
										.parseBean(result,
												AddressListBean.class);
								// With no saved addresses, AddAddressActivity is opened, and once it
								// has added one this screen loads the addresses again. With one or
								// more, the picker returns through onActivityResult.
								if (addressData.getShoppingAddressList() == null
										|| addressData.getShoppingAddressList()
												.isEmpty()) {
									Intent intent = new Intent();
									intent.setClass(FillOrderActivity.this,
											AddAddressActivity.class);
									startActivityForResult(intent,
											REQUEST_CODE_FOR_NEW_ADDRESS);
									loadingDialog.cancel();
								} else if (addressData.getShoppingAddressList()
										.size() > 0) {
									Intent intent = new Intent();
									intent.setClass(FillOrderActivity.this,
											SelectAddressActivity.class);
									startActivityForResult(intent,
											REQUEST_CODE_FOR_ADDRESS);
									loadingDialog.cancel();
								}
							}

						} catch (Exception e) {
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

	}

	/**
	 * Saves the ID number by re-sending the current address under addressId with every displayed
	 * field. It is reached only from the save button, which the TextWatcher enables at 18
	 * characters.
	 */
	private void modifyShoppingAddress() {
		String url = AiTangNeet.updateShippingAddress();
		TreeMap<String, Object> pairs = new TreeMap<String, Object>();
		pairs.put("token", AiTangNeet.getToken());
		pairs.put("addressId", addressId);
		pairs.put("recipient", tv_name.getText().toString().trim());
		pairs.put("contact", tv_phone.getText().toString().trim());
		pairs.put("province", provice);
		pairs.put("city", city);
		pairs.put("district", district);
		pairs.put("deliveryAddress", tv_address.getText().toString().trim());
		pairs.put("isDefault", addressDefault);
		// idCard is added only while the edit row is showing, which is the state in which the save
		// button can be pressed.
		if (ll_id_card.getVisibility() == View.VISIBLE
				&& ll_et.getVisibility() == View.VISIBLE) {
			pairs.put("idCard", et_id_card.getText().toString());
		}
		JSONObject jsonObject = new JSONObject(pairs);
		JsonHttpLoad.jsonObjectLoad(mContext, url, jsonObject,
				new HttpCallBack() {

					@Override
					public void onSuccess(String result) {
						try {
							if (null != result
									&& JsonUtils.parseJsonBykey(result,
											"errcode").equals("0")) {
								Toast.makeText(mContext, "保存成功",
										Toast.LENGTH_SHORT).show();
								// On success the screen returns to display mode with the entered
								// number, so a later submitOrder includes it.
								ll_et.setVisibility(View.GONE);
								ll_tv.setVisibility(View.VISIBLE);
								tv_id_card.setText(et_id_card.getText()
										.toString());

							} else {
								Toast.makeText(
										mContext,
										JsonUtils.parseJsonBykey(result,
												"errmsg"), Toast.LENGTH_SHORT)
										.show();
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					}

					@Override
					public void onOverTime() {
					}

					@Override
					public void onFaile(String faile) {
						// Failure and error strings are themselves parsed for "errmsg" to build
						// the message.
						Toast.makeText(mContext,
								JsonUtils.parseJsonBykey(faile, "errmsg"),
								Toast.LENGTH_SHORT).show();
					}

					@Override
					public void onError(String error) {
						Toast.makeText(mContext,
								JsonUtils.parseJsonBykey(error, "errmsg"),
								Toast.LENGTH_SHORT).show();

					}
				});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case REQUEST_CODE_FOR_ADDRESS:
				String addressName = data.getExtras().getString("addressName");
				String addressPhone = data.getExtras().getString(
						"addressPhone");
				addressId = data.getExtras().getString("addressId");
				provice = data.getExtras().getString("addressProvice");
				city = data.getExtras().getString("addressCity");
				district = data.getExtras().getString("addressDistrict");
				String idCard = data.getExtras().getString("idCard");
				String addressDetail = data.getExtras().getString(
						"addressDetail");
				addressDefault = data.getExtras().getBoolean("addressDefault");
				tv_name.setText(addressName);
				tv_phone.setText(addressPhone);
				// The picker's detail text replaces tv_address as given; it is not joined with the
				// region here.
				tv_address.setText(addressDetail);
				if (ll_id_card.getVisibility() == View.VISIBLE) {
					if (!idCard.isEmpty()) {
						ll_tv.setVisibility(View.VISIBLE);
						ll_et.setVisibility(View.GONE);
						tv_id_card.setText(idCard);
					} else {
						ll_tv.setVisibility(View.GONE);
						ll_et.setVisibility(View.VISIBLE);
					}
				}
				if (addressDefault) {
					tv_default.setVisibility(View.VISIBLE);
				} else {
					tv_default.setVisibility(View.GONE);
				}
				// Freight is recalculated because the chosen address may have a different region.
				calculateFreight();
				break;
			case REQUEST_CODE_FOR_NEW_ADDRESS:
				// A newly added address is loaded by repeating the default-address lookup, which
				// again shows the loading dialog.
				getDefaultShippingAddress();
				break;

			default:
				break;
			}
		}
	}
}
