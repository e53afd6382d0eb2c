/*
 * Shows one points order's details: it reads the order id from the launching intent, posts it with
 * the session token to the order-detail endpoint, and fills the goods list, address, prices and
 * status from the reply. The status string from that reply is shared state. The reply handler uses
 * it to choose which of two action buttons show and what they say, and the click handler switches
 * on it to pick an action. The white button cancels an unpaid order, opens shipment tracking, or
 * deletes a cancelled order. The blue button opens payment, and cancel and delete each ask for
 * confirmation before calling their own endpoint.
 */
package com.org.bestcandy.candypatient.modules.creditspage.activitys;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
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
import com.org.bestcandy.candypatient.modules.creditspage.adapters.CreditsOrderDetailListAdapter;
import com.org.bestcandy.candypatient.modules.creditspage.beans.CreditsOrderDetailBean;
import com.org.bestcandy.candypatient.modules.shoppage.activitys.LogisticsActivity;
import com.org.bestcandy.candypatient.modules.shoppage.beans.OrderListBean;

import java.util.List;
import java.util.TreeMap;

import org.json.JSONObject;

public class CreditsOrderDetailActivity extends BActivity implements View.OnClickListener {
    @Injection
    private Toolbar toolbar;
    @Injection
    private MyListView lv_order;
    @Injection
    private TextView tv_goods_status;
    @Injection
    private TextView tv_goods_no;
    /**
     * tv_white and tv_blue are the two action buttons; their text and visibility are rewritten for
     * each status, so what a click does depends on the stored status rather than the label shown.
     */
    @Injection
    private TextView tv_white;
    @Injection
    private TextView tv_blue;
    @Injection
    private TextView tv_name;
    @Injection
    private TextView tv_phone;
    @Injection
    private TextView tv_address;
    @Injection
    private TextView tv_goods_price;
    @Injection
    private TextView tv_goods_post;
    @Injection
    private TextView tv_goods_credits;
    @Injection
    private TextView tv_actual_pay;

    /**
     * Adapter behind lv_order; each row view comes from CreditsOrderDetailListAdapter, and rows
     * are supplied only by the detail reply.
     */
    private DataAdapter goodsAdapter;
    private List<OrderListBean.Orders.InnerOrders> innerOrderGoodsList;

    /**
     * orderId comes from the intent; orderNo, status and amount are filled in by the detail reply
     * and read later by the click handlers and the intents they build.
     */
    private String orderId = "";
    private String orderNo = "";
    /**
     * Until a detail reply arrives, status is the empty string, which matches no case in onClick,
     * so both buttons do nothing.
     */
    private String status="";
    private String amount="";
    @Override
    protected void onCreate(Context savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_credits_order_detail);
        InjecttionInit.init(this);
        // toolbar is an @Injection field that nothing here assigns directly, so this call has to
        // come after InjecttionInit.init.
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        initListener();
        // The adapter must exist before initContentData, because that starts the request whose
        // reply writes into goodsAdapter.
        initializeAdapter();
        initContentData();
    }

    private void initListener() {
        tv_blue.setOnClickListener(this);
        tv_white.setOnClickListener(this);
    }

    private void initializeAdapter() {
        goodsAdapter = new DataAdapter(new ViewHolderDelegate() {
            @Override
            public ViewHolder getItemView() {
                return new CreditsOrderDetailListAdapter(CandyApplication.getApplication());
            }
        });
        lv_order.setAdapter(goodsAdapter);
    }

    /**
     * Requires the launching intent to carry extras with "orderId"; getExtras returns null when
     * there are none, and the bundle calls below would then throw.
     */
    private void initContentData() {
        Intent intent = getIntent();
        Bundle bundle = intent.getExtras();
        orderId = bundle.getString("orderId");
        // innerOrderGoodsList is only assigned when the intent supplies it; otherwise it stays
        // null.
        if (bundle.getSerializable("innerOrderGoodsList") != null)
            innerOrderGoodsList = (List<OrderListBean.Orders.InnerOrders>) bundle.getSerializable("innerOrderGoodsList");
        requestDetailData();
    }

    private void requestDetailData() {
        // The request body is a JSON object with two keys, the session token and orderId.
        String url = AiTangNeet.getIntegralOrderDetail();
        TreeMap<String, Object> map = new TreeMap<String, Object>();
        map.put("token", AiTangNeet.getToken());
        map.put("orderId", orderId);
        JSONObject jsonObject = new JSONObject(map);
        JsonHttpLoad.jsonObjectLoad(mContext, url, jsonObject, new HttpCallBack() {
            @Override
            public void onSuccess(String t) {
                try {
                    CreditsOrderDetailBean requestData = JsonUtils.parseBean(t, CreditsOrderDetailBean.class);
                    // Goods rows reach the adapter only when the reply lists at least one item; a
                    // null or empty list leaves the adapter as it was.
                    if (requestData.getOrderDetail().getGoodsList() != null
                            && !requestData.getOrderDetail().getGoodsList().isEmpty()) {
                        goodsAdapter.appendData(requestData.getOrderDetail().getGoodsList(), true);
                        goodsAdapter.notifyDataSetChanged();
                    }
                    // orderNo is kept because the logistics and payment screens are both launched
                    // with it.
                    orderNo = requestData.getOrderDetail().getOrderNo();
                    tv_goods_no.setText(orderNo);
                    tv_name.setText(requestData.getOrderDetail().getRecipient());
                    tv_phone.setText(requestData.getOrderDetail().getContact());
                    tv_address.setText(requestData.getOrderDetail().getCompleteDeliveryAddress());
                    // Amounts are shown as the reply's text with a yuan sign in front; the
                    // integral count gets a points suffix instead.
                    tv_goods_price.setText("￥" + requestData.getOrderDetail().getGoodsAmount());
                    tv_goods_credits.setText(requestData.getOrderDetail().getIntegral() + "积分");
                    tv_goods_post.setText("￥" + requestData.getOrderDetail().getFreight());
                    // amount stays text here; the pay button later parses it, so "12.50" reaches
                    // the payment screen as 12.5.
                    amount= requestData.getOrderDetail().getActualAmount();
                    tv_actual_pay.setText("￥" + amount);
                    // A switch on a null string throws NullPointerException. That lands in the
                    // catch below, so the status label and both buttons stay as the layout defined
                    // them.
                    status = requestData.getOrderDetail().getStatus();
                    // For example, "need_pay" shows both buttons as cancel and pay, "need_receipt"
                    // shows only the white button as view logistics, and "cancel" shows only the
                    // white button as delete. The evaluation and refund states hide both buttons
                    // but leave tv_goods_status untouched, and an unlisted status changes nothing.
                    switch (status) {
                        case "need_pay":
                            tv_goods_status.setText("待支付");
                            tv_white.setVisibility(View.VISIBLE);
                            tv_blue.setVisibility(View.VISIBLE);
                            tv_white.setText("取消订单");
                            tv_blue.setText("去付款");
                            break;
                        case "need_deliver":
                            tv_goods_status.setText("待发货");
                            tv_white.setVisibility(View.GONE);
                            tv_blue.setVisibility(View.GONE);
                            break;
                        case "need_receipt":
                            tv_goods_status.setText("待收货");
                            tv_white.setVisibility(View.VISIBLE);
                            tv_blue.setVisibility(View.GONE);
                            tv_white.setText("查看物流");
                            break;
                        case "need_evaluation":
                            tv_white.setVisibility(View.GONE);
                            tv_blue.setVisibility(View.GONE);
                            break;
                        case "already_evaluated":
                            tv_white.setVisibility(View.GONE);
                            tv_blue.setVisibility(View.GONE);
                            break;
                        case "finish":
                            tv_goods_status.setText("已完成");
                            tv_white.setVisibility(View.GONE);
                            tv_blue.setVisibility(View.GONE);
                            break;
                        case "cancel":
                            tv_goods_status.setText("已取消");
                            tv_white.setVisibility(View.VISIBLE);
                            tv_blue.setVisibility(View.GONE);
                            tv_white.setText("删除订单");
                            break;
                        case "refund_apply":
                            tv_white.setVisibility(View.GONE);
                            tv_blue.setVisibility(View.GONE);
                            break;
                        case "refunding":
                            tv_white.setVisibility(View.GONE);
                            tv_blue.setVisibility(View.GONE);
                            break;
                        case "refund":
                            tv_white.setVisibility(View.GONE);
                            tv_blue.setVisibility(View.GONE);
                            break;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            // Transport failure, server error and timeout callbacks change nothing, so the screen
            // keeps its layout defaults.
            @Override
            public void onFaile(String t) {
            }

            @Override
            public void onError(String t) {
            }

            @Override
            public void onOverTime() {
            }
        });
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int itemId = item.getItemId();
        switch (itemId) {
            // The toolbar's home arrow just closes this screen.
            case android.R.id.home:
                finish();
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onClick(View v) {
        // Dispatches first by which button was tapped, then by the stored status; cases that only
        // break are deliberate no-ops for states where that button is hidden.
        switch (v.getId()) {
            case R.id.tv_white:
                switch (status) {
                    case "need_pay":
                        // Cancellation runs only on the positive button; the negative button has a
                        // null listener, so it just dismisses the dialog.
                        new AlertDialog.Builder(mContext).setTitle("提示").setMessage("是否取消订单")
                                .setPositiveButton("是", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        cancelOrderId(orderId);
                                    }
                                }).setNegativeButton("否", null).create().show();
                        break;
                    case "need_deliver":
                        break;
                    case "need_receipt":
                        // The logistics screen is given both the order id and the order number.
                        Intent intent = new Intent();
                        intent.setClass(mContext, LogisticsActivity.class);
                        intent.putExtra("orderId", orderId);
                        intent.putExtra("orderNo", orderNo);
                        mContext.startActivity(intent);
                        break;
                    case "need_evaluation":
                        break;
                    case "already_evaluated":
                        break;
                    case "finish":
                        break;
                    case "cancel":
                        // Same confirm-then-act pattern as cancellation, but it calls the delete
                        // endpoint.
                        new AlertDialog.Builder(mContext).setTitle("提示").setMessage("是否删除订单")
                                .setPositiveButton("是", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        deleteOrder(orderId);
                                    }
                                }).setNegativeButton("否", null).create().show();
                        break;
                    case "refund_apply":
                        break;
                    case "refunding":
                        break;
                    case "refund":
                        break;
                }
                break;
            case R.id.tv_blue:
                // The blue button acts only for "need_pay", the only status in which the detail
                // reply makes it visible.
                switch (status) {
                    case "need_pay":
                        Intent intent = new Intent();
                        intent.setClass(mContext, CreditsPayActivity.class);
                        intent.putExtra("orderId", orderId);
                        intent.putExtra("orderNo", orderNo);
                        // The payment screen reads this back with getDouble("totalAmount").
                        intent.putExtra("totalAmount", Double.parseDouble(amount));
                        mContext.startActivity(intent);
                        break;
                }
                break;
        }
    }

    /**
     * Posts the token and order id to the delete endpoint. When errcode is "0", it shows the
     * server's message and closes this screen, since the order no longer exists; otherwise it
     * shows the message and stays.
     */
    private void deleteOrder(String orderId) {
        String url = AiTangNeet.deleteIntegralOrder();
        TreeMap<String, Object> map = new TreeMap<String, Object>();
        map.put("token", AiTangNeet.getToken());
        map.put("orderId", orderId);
        JSONObject jsonObject = new JSONObject(map);
        JsonHttpLoad.jsonObjectLoad(mContext, url, jsonObject, new HttpCallBack() {

            @Override
            public void onSuccess(String t) {
                try {
                    SimpleCommonBean requestErrmsg = JsonUtils.parseBean(t, SimpleCommonBean.class);
                    // errcode is read from the raw reply text and compared as the string "0"; both
                    // branches take their toast text from the parsed bean.
                    if (t != null
                            && JsonUtils.parseJsonBykey(t, "errcode").equals("0")) {

                        Toast.makeText(mContext, requestErrmsg.getErrmsg(), Toast.LENGTH_SHORT).show();
                        finish();
                    } else {
                        Toast.makeText(mContext, requestErrmsg.getErrmsg(), Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFaile(String t) {
            }

            @Override
            public void onError(String t) {
            }

            @Override
            public void onOverTime() {
            }
        });
    }

    /**
     * Posts the token and order id to the cancel endpoint. On errcode "0", it updates status and
     * the views locally to the same state the detail reply gives for "cancel", without asking the
     * server again, so the next white-button tap offers deletion.
     */
    private void cancelOrderId(String orderId) {
        String url = AiTangNeet.cancelIntegralOrder();
        TreeMap<String, Object> map = new TreeMap<String, Object>();
        map.put("token", AiTangNeet.getToken());
        map.put("orderId", orderId);
        JSONObject jsonObject = new JSONObject(map);
        JsonHttpLoad.jsonObjectLoad(mContext, url, jsonObject, new HttpCallBack() {

            @Override
            public void onSuccess(String t) {
                try {
                    SimpleCommonBean requestErrmsg = JsonUtils.parseBean(t, SimpleCommonBean.class);
                    if (t != null
                            && JsonUtils.parseJsonBykey(t, "errcode").equals("0")) {
                        status="cancel";
                        tv_goods_status.setText("已取消");
                        tv_white.setVisibility(View.VISIBLE);
                        tv_blue.setVisibility(View.GONE);
                        tv_white.setText("删除订单");
                        Toast.makeText(mContext, "取消成功", Toast.LENGTH_SHORT).show();
                    } else {
                        // On failure, the stored status stays as it was, so the buttons keep
                        // offering cancel and pay.
                        Toast.makeText(mContext, requestErrmsg.getErrmsg(), Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFaile(String t) {
            }

            @Override
            public void onError(String t) {
            }

            @Override
            public void onOverTime() {
            }
        });
    }
}
