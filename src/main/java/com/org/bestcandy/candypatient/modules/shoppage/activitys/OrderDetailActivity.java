/*
 * Shows one shop order's details and offers actions that depend on its status. On creation it
 * reads the order id, and optionally the order's inner goods list, from the launching intent. It
 * then posts the token and id to the order-detail endpoint, and the response fills the goods list,
 * recipient, address and price fields. The response also sets the status string that drives both
 * the status label and the two action buttons. The fields status, orderId, orderNo and amount are
 * written there and read later by onClick, which sends each button to a cancel, delete, remind,
 * refund, logistics, payment or comment flow. Cancel and refund update status and the buttons in
 * place rather than reloading the detail.
 */
package com.org.bestcandy.candypatient.modules.shoppage.activitys;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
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
import com.org.bestcandy.candypatient.modules.shoppage.adapters.OrderDetailListAdapter;
import com.org.bestcandy.candypatient.modules.shoppage.beans.OrderDetailBean;
import com.org.bestcandy.candypatient.modules.shoppage.beans.OrderListBean;

import java.io.Serializable;
import java.util.List;
import java.util.TreeMap;

import org.json.JSONObject;

public class OrderDetailActivity extends BActivity implements View.OnClickListener {
	@Injection
	private Toolbar toolbar;
	@Injection
	private TextView tv_goods_no;
	@Injection
	private TextView tv_goods_status;
	@Injection
	private TextView tv_name;
	@Injection
	private TextView tv_phone;
	@Injection
	private TextView tv_address;
	@Injection
	private MyListView lv_order;
	@Injection
	private TextView tv_goods_price;
	@Injection
	private TextView tv_goods_post;
	@Injection
	private TextView tv_actual_pay;
	@Injection
	private LinearLayout ll_id_card;
	@Injection
	private TextView tv_id_card;
	/**
	 * Left action button; its text, visibility and action all follow the current status.
	 */
	@Injection
	private TextView tv_blue;
	/**
	 * Right action button; it is only shown for the payment and evaluation steps.
	 */
	@Injection
	private TextView tv_orange;
	
	/**
	 * Adapter behind lv_order; it is filled from the detail response's goods list.
	 */
	private DataAdapter da;
	
	private String orderId = "";//订单id
	private String orderNo = "";//订单号
	/**
	 * Server status key that both switches read; it starts empty, so a tap before the detail
	 * arrives matches no case and does nothing.
	 */
	private String status = "";//订单状态
	/**
	 * Paid amount kept as the raw server string, so the price label and the payment screen show
	 * the same value.
	 */
	private String  amount= "";//订单实付金额
	/**
	 * Set only when the launching intent carries it, and otherwise null; it is passed unchanged to
	 * the comment screen.
	 */
	private List<OrderListBean.Orders.InnerOrders> innerOrderGoodsList;

	@Override
	protected void onCreate(Context mContext) {
		super.onCreate(mContext);
		setContentView(R.layout.activity_order_detail);
		// The @Injection views are first touched after this call, so it stays between
		// setContentView and setSupportActionBar.
		InjecttionInit.init(this);;
		setSupportActionBar(toolbar);//toolbar替代actionbar
		getSupportActionBar().setDisplayShowTitleEnabled(false);//toolbar中的title不显示
		initListener();
		initializeAdapter();
		initContentData();
	}

	private void initListener() {
		tv_blue.setOnClickListener(this);
		tv_orange.setOnClickListener(this);
	}
	
	/**
	 * 初始化adapter
	 */
	private void initializeAdapter() {
		// The delegate builds a new OrderDetailListAdapter row holder on each request, using the
		// application context rather than the activity.
		da = new DataAdapter(new ViewHolderDelegate() {
			
			@Override
			public ViewHolder getItemView() {
				return new OrderDetailListAdapter(CandyApplication.getApplication());
			}
		});
		lv_order.setAdapter(da);
	}
	
	/**
	 * 初始化数据
	 */
	private void initContentData() {
		Intent intent = getIntent();
		Bundle bundle = intent.getExtras();
		// The caller must supply orderId in the extras, because every request in this screen sends
		// it.
		orderId = bundle.getString("orderId");
		// The goods list is optional, and the field keeps its earlier value when the extra is
		// absent.
		if (bundle.getSerializable("innerOrderGoodsList") != null) {
			innerOrderGoodsList = (List<OrderListBean.Orders.InnerOrders>)bundle.getSerializable("innerOrderGoodsList");
		}
		requestDetailData();
	}
	
	/**
	 * 订单详情
	 */
	private void requestDetailData() {
		String url = AiTangNeet.getOrderDetail();
		// Every request here sends the same body, a JSON object holding only the token and the
		// order id.
		TreeMap<String, Object> pairs = new TreeMap<String, Object>();
		pairs.put("token", AiTangNeet.getToken());
		pairs.put("orderId", orderId);
		JSONObject jsonObject = new JSONObject(pairs);
		JsonHttpLoad.jsonObjectLoad(mContext, url, jsonObject, new HttpCallBack() {
			
			@Override
			public void onSuccess(String result) {
				try {
					OrderDetailBean data = JsonUtils.parseBean(result, OrderDetailBean.class);
					// A missing or empty goods list leaves the adapter untouched rather than
					// clearing it.
					if (data.getOrderDetail().getGoodsList() != null && !data.getOrderDetail().getGoodsList().isEmpty()) {
						da.appendData(data.getOrderDetail().getGoodsList(), true);
						da.notifyDataSetChanged();
					}
					// The order number is kept so it can be forwarded to the logistics, payment
					// and comment screens.
					orderNo = data.getOrderDetail().getOrderNo();
					tv_goods_no.setText(orderNo);
					tv_name.setText(data.getOrderDetail().getRecipient());
					tv_phone.setText(data.getOrderDetail().getContact());
					tv_address.setText(data.getOrderDetail().getCompleteDeliveryAddress());
					tv_goods_price.setText("￥" + data.getOrderDetail().getGoodsAmount());
					tv_goods_post.setText("￥" + data.getOrderDetail().getFreight());
					amount = data.getOrderDetail().getActualAmount();
					tv_actual_pay.setText("￥" + amount);
					// The ID card row stays in its layout state unless the server returns a
					// non-empty card number.
					if (!data.getOrderDetail().getIdentityCard().isEmpty()) {
						ll_id_card.setVisibility(View.VISIBLE);
						tv_id_card.setText(data.getOrderDetail().getIdentityCard());
					}
					status = data.getOrderDetail().getStatus();
					// Each status sets the label and the two buttons. For example,
					// "need_evaluation" with refund allowed shows the left button as 退货退款 and the
					// right one as 去评价, while with refund disallowed only the right button shows.
					// The three refund statuses change only the label.
					switch (status) {
					case "need_pay":
						tv_goods_status.setText("待支付");
						tv_blue.setVisibility(View.VISIBLE);
						tv_orange.setVisibility(View.VISIBLE);
						tv_blue.setText("取消订单");
						tv_orange.setText("去付款");
						break;
					case "need_deliver":
						tv_goods_status.setText("待发货");
						tv_blue.setVisibility(View.VISIBLE);
						tv_orange.setVisibility(View.GONE);
						tv_blue.setText("提醒发货");
						break;
					case "need_receipt":
						tv_goods_status.setText("待收货");
						tv_blue.setVisibility(View.VISIBLE);
						tv_orange.setVisibility(View.GONE);
						tv_blue.setText("查看物流");
						break;
					case "need_evaluation":
						tv_goods_status.setText("待评价");
						if (data.getOrderDetail().isAllowRefund()) {
							tv_blue.setVisibility(View.VISIBLE);
							tv_blue.setText("退货退款");
						} else {
							tv_blue.setVisibility(View.GONE);
						}
						tv_orange.setVisibility(View.VISIBLE);
						tv_orange.setText("去评价");
						break;
					case "already_evaluated":
						tv_goods_status.setText("已评价");
						if (data.getOrderDetail().isAllowRefund()) {
							tv_blue.setVisibility(View.VISIBLE);
							tv_blue.setText("退货退款");
						} else {
							tv_blue.setVisibility(View.GONE);
						}
						tv_orange.setVisibility(View.GONE);
						break;
					case "finish":
						tv_goods_status.setText("已完成");
						if (data.getOrderDetail().isAllowRefund()) {
							tv_blue.setVisibility(View.VISIBLE);
							tv_blue.setText("退货退款");
						} else {
							tv_blue.setVisibility(View.GONE);
						}
						tv_orange.setVisibility(View.GONE);
						break;
					case "cancel":
						tv_goods_status.setText("已取消");
						tv_blue.setVisibility(View.VISIBLE);
						tv_orange.setVisibility(View.GONE);
						tv_blue.setText("删除订单");
						break;
					case "refund_apply":
						tv_goods_status.setText("退货申请中");
						break;
					case "refunding":
						tv_goods_status.setText("退货中");
						break;
					case "refund":
						tv_goods_status.setText("已退货");
						break;

					default:
						break;
					}
				} catch (Exception e) {
					e.printStackTrace();
					Toast.makeText(mContext, "加载失败，请稍后再试", Toast.LENGTH_SHORT).show();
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
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();
		switch (id) {
		// The toolbar's up arrow closes the screen, and the item is still passed to the
		// superclass.
		case android.R.id.home://返回键(左上角)命令
			finish();
			break;

		default:
			break;
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	public void onClick(View v) {
		// The outer switch picks the button and the inner one re-reads status, so each case
		// matches the label that the detail or a later local update put on that button.
		switch (v.getId()) {
		case R.id.tv_blue:
			switch (status) {
			case "need_pay":
				// Cancelling asks for confirmation first, and only the positive button sends the
				// request.
				new AlertDialog.Builder(mContext)
				.setTitle("提示")
				.setMessage("是否取消订单")
				.setPositiveButton("是", new DialogInterface.OnClickListener() {
					
					@Override
					public void onClick(DialogInterface dialog, int which) {
						cancelOrderId(orderId);
					}
				})
				.setNegativeButton("否", null)
				.create()
				.show();
				break;
			case "need_deliver":
				// Reminding is sent at once, with no dialog.
				remindDelivery(orderId);
				break;
			case "need_receipt":
				// The logistics screen gets both the id and the number of the order.
				Intent intent = new Intent();
				intent.setClass(mContext, LogisticsActivity.class);
				intent.putExtra("orderId", orderId);
				intent.putExtra("orderNo", orderNo);
				mContext.startActivity(intent);
				break;
			// The three post-delivery statuses share one action, a refund request sent without
			// confirmation.
			case "need_evaluation":
				refund(orderId);
				break;
			case "already_evaluated":
				refund(orderId);
				break;
			case "finish":
				refund(orderId);
				break;
			case "cancel":
				// Deleting a cancelled order also asks for confirmation before the request.
				new AlertDialog.Builder(mContext)
				.setTitle("提示")
				.setMessage("是否删除订单")
				.setPositiveButton("是", new DialogInterface.OnClickListener() {
					
					@Override
					public void onClick(DialogInterface dialog, int which) {
						deleteOrder(orderId);
					}
				})
				.setNegativeButton("否", null)
				.create()
				.show();
				break;

			default:
				break;
			}
			break;
		case R.id.tv_orange:
			switch (status) {
			case "need_pay":
				Intent intent = new Intent();
				intent.setClass(mContext, PayActivity.class);
				intent.putExtra("orderId", orderId);
				intent.putExtra("orderNo", orderNo);
				// The amount string is parsed to a double here, so the payment screen receives a
				// number; for example "12.50" becomes 12.5.
				intent.putExtra("totalAmount", Double.parseDouble(amount));
				mContext.startActivity(intent);
				break;
			case "need_evaluation":
				Intent _intent = new Intent();
				_intent.setClass(mContext, GoodsCommentActivity.class);
				_intent.putExtra("orderId", orderId);
				_intent.putExtra("orderNo", orderNo);
				// The list is cast to Serializable so it can travel as an intent extra, and it is
				// null when none was passed in.
				_intent.putExtra("innerOrderGoodsList", (Serializable)innerOrderGoodsList);
				mContext.startActivity(_intent);
				break;

			default:
				break;
			}
			break;
		default:
			break;
		}
	}
	
	/**
	 * 删除订单
	 * @param orderId
	 */
	private void deleteOrder(String orderId) {
		// On errcode "0" this shows the server's message and closes the screen. Any other code
		// shows the message and stays, while timeouts and failures are silent.
		String url = AiTangNeet.deleteOrder();
		TreeMap<String, Object> pairs = new TreeMap<String, Object>();
		pairs.put("token", AiTangNeet.getToken());
		pairs.put("orderId", orderId);
		JSONObject jsonObject = new JSONObject(pairs);
		JsonHttpLoad.jsonObjectLoad(mContext, url, jsonObject, new HttpCallBack() {
			
			@Override
			public void onSuccess(String result) {
				try {
					SimpleCommonBean bean = JsonUtils.parseBean(result, SimpleCommonBean.class);
					// The success test reads errcode straight from the raw JSON, while the toast
					// text in both branches comes from the parsed bean.
					if (result != null && JsonUtils.parseJsonBykey(result, "errcode").equals("0")) {// 请求成功
						Toast.makeText(mContext, bean.getErrmsg(), Toast.LENGTH_SHORT).show();
						finish();
					} else {// 请求失败
						Toast.makeText(mContext, bean.getErrmsg(), Toast.LENGTH_SHORT).show();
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
			}
			
			@Override
			public void onError(String error) {
			}
		});
	}
	
	/**
	 * 取消订单
	 * @param orderId
	 */
	private void cancelOrderId(String orderId) {
		// On success the screen switches to the cancelled state without reloading the detail.
		String url = AiTangNeet.cancelOrder();
		TreeMap<String, Object> pairs = new TreeMap<String, Object>();
		pairs.put("token", AiTangNeet.getToken());
		pairs.put("orderId", orderId);
		JSONObject jsonObject = new JSONObject(pairs);
		JsonHttpLoad.jsonObjectLoad(mContext, url, jsonObject, new HttpCallBack() {
			
			@Override
			public void onSuccess(String result) {
				try {
					SimpleCommonBean bean = JsonUtils.parseBean(result, SimpleCommonBean.class);
					if (result != null && JsonUtils.parseJsonBykey(result, "errcode").equals("0")) {// 请求成功
						// This mirrors the "cancel" branch of the detail switch, so the next
						// left-button tap offers deletion of the order.
						status = "cancel";
						tv_goods_status.setText("已取消");
						tv_blue.setVisibility(View.VISIBLE);
						tv_orange.setVisibility(View.GONE);
						tv_blue.setText("删除订单");
						Toast.makeText(mContext, "取消成功", Toast.LENGTH_SHORT).show();
					} else {// 请求失败
						Toast.makeText(mContext, bean.getErrmsg(), Toast.LENGTH_SHORT).show();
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
			}
			
			@Override
			public void onError(String error) {
			}
		});
	}
	
	/**
	 * 催单提醒发货
	 * @param orderId 
	 */
	private void remindDelivery(String orderId) {
		// Unlike delete and cancel, this reports timeouts, failures and errors with a retry toast.
		String url = AiTangNeet.remindDelivery();
		TreeMap<String, Object> pairs = new TreeMap<String, Object>();
		pairs.put("token", AiTangNeet.getToken());
		pairs.put("orderId", orderId);
		JSONObject jsonObject = new JSONObject(pairs);
		JsonHttpLoad.jsonObjectLoad(mContext, url, jsonObject, new HttpCallBack() {
			
			@Override
			public void onSuccess(String result) {
				try {
					SimpleCommonBean bean = JsonUtils.parseBean(result, SimpleCommonBean.class);
					if (result != null && JsonUtils.parseJsonBykey(result, "errcode").equals("0")) {// 请求成功
						Toast.makeText(mContext, "成功提醒，请耐心等候", Toast.LENGTH_SHORT).show();
					} else {// 请求失败
						Toast.makeText(mContext, bean.getErrmsg(), Toast.LENGTH_SHORT).show();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			
			@Override
			public void onOverTime() {
				Toast.makeText(mContext, "提醒失败，请稍后再试", Toast.LENGTH_SHORT).show();
			}
			
			@Override
			public void onFaile(String faile) {
				Toast.makeText(mContext, "提醒失败，请稍后再试", Toast.LENGTH_SHORT).show();
			}
			
			@Override
			public void onError(String error) {
				Toast.makeText(mContext, "提醒失败，请稍后再试", Toast.LENGTH_SHORT).show();
			}
		});
	}
	
	/**
	 * 退货退款
	 * @param orderId
	 */
	private void refund(String orderId) {
		// Sends the refund request and, on errcode "0", moves the screen to the refund-applied
		// state; timeouts, failures and errors each show a retry toast.
		String url = AiTangNeet.refund();
		TreeMap<String, Object> pairs = new TreeMap<String, Object>();
		pairs.put("token", AiTangNeet.getToken());
		pairs.put("orderId", orderId);
		JSONObject jsonObject = new JSONObject(pairs);
		JsonHttpLoad.jsonObjectLoad(mContext, url, jsonObject, new HttpCallBack() {
			
			@Override
			public void onSuccess(String result) {
				try {
					SimpleCommonBean bean = JsonUtils.parseBean(result, SimpleCommonBean.class);
					if (result != null && JsonUtils.parseJsonBykey(result, "errcode").equals("0")) {// 请求成功
						// Both buttons are hidden, so no further action can be started from this
						// screen while the refund is pending.
						status = "refund_apply";
						tv_goods_status.setText("退货申请中");
						tv_blue.setVisibility(View.GONE);
						tv_orange.setVisibility(View.GONE);
						Toast.makeText(mContext, "退货申请中", Toast.LENGTH_SHORT).show();
					} else {// 请求失败
						Toast.makeText(mContext, bean.getErrmsg(), Toast.LENGTH_SHORT).show();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			
			@Override
			public void onOverTime() {
				Toast.makeText(mContext, "退货失败，请稍后再试", Toast.LENGTH_SHORT).show();
			}
			
			@Override
			public void onFaile(String faile) {
				Toast.makeText(mContext, "退货失败，请稍后再试", Toast.LENGTH_SHORT).show();
			}
			
			@Override
			public void onError(String error) {
				Toast.makeText(mContext, "退货失败，请稍后再试", Toast.LENGTH_SHORT).show();
			}
		});
	}

}
