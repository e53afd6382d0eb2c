/*
 * Shows a list of points-exchange orders. Each row gets its order number, a points-plus-cash
 * price, a nested list of its goods, and up to two buttons whose text, visibility and click action
 * depend on the order's status string. Clicking the gray button cancels an unpaid order, opens
 * logistics for an order awaiting receipt, or deletes a cancelled order. Clicking the blue button
 * opens the payment screen for an unpaid order. Cancel and delete send a JSON request and, on
 * success, only call Callback.clickNotifyDataChanged, so the host must reload the data; the
 * adapter's list changes only through appendData.
 */
package com.org.bestcandy.candypatient.modules.creditspage.adapters;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.first.work.base.widget.MyListView;
import com.first.work.http.utils.HttpCallBack;
import com.first.work.http.utils.JsonHttpLoad;
import com.org.bestcandy.candypatient.R;
import com.org.bestcandy.candypatient.common.AiTangNeet;
import com.org.bestcandy.candypatient.modules.creditspage.activitys.CreditsPayActivity;
import com.org.bestcandy.candypatient.modules.shoppage.activitys.LogisticsActivity;
import com.org.bestcandy.candypatient.modules.shoppage.adapters.GoodsInnerOrderAdapter;
import com.org.bestcandy.candypatient.modules.shoppage.beans.OrderListBean;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;

import org.json.JSONObject;

public class CreditsGoodsOrderAdapter extends BaseAdapter {

    private Context mContext;

    private List<OrderListBean.Orders> mList;

    /**
     * Both appendData overloads hold this lock and the adapter's own monitor while they change
     * mList.
     */
    protected Object lock = new Object();
    /**
     * The host is notified through this after a cancel or delete succeeds; it must be non-null by
     * the time a request succeeds.
     */
    private Callback callback;

    /**
     * The list is stored by reference, not copied, so appendData adds to the caller's list.
     * getCount reads it directly, so it must be non-null before the adapter is attached.
     */
    public CreditsGoodsOrderAdapter(Context context, List<OrderListBean.Orders> list,
                                    Callback callback) {
        this.mContext = context;
        this.mList = list;
        this.callback = callback;
    }

    @Override

    public int getCount() {
        return mList.size();
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Appends to the current rows. A null list is replaced by a new empty one first, and the view
     * is told to refresh after the add.
     */
    public synchronized void appendData(List<OrderListBean.Orders> data) {
        synchronized (lock) {
            if (mList == null) {
                mList = new ArrayList<OrderListBean.Orders>();
            }
            mList.addAll(data);
            notifyDataSetChanged();
        }
    }

    /**
     * With isClear true, the old rows are dropped before data is added, so the list is replaced
     * rather than extended. With false it behaves like the one-argument overload.
     */
    public synchronized void appendData(List<OrderListBean.Orders> data, boolean isClear) {
        synchronized (lock) {
            if (mList == null) {
                mList = new ArrayList<OrderListBean.Orders>();
            }
            if (isClear) {
                mList.clear();
            }
            mList.addAll(data);
            notifyDataSetChanged();
        }
    }

    @Override
    public View getView(int position, View mView, ViewGroup parent) {

        ViewHolder holder;

        // A new row view is inflated only when there is none to reuse. Its child views are looked
        // up once and kept in the tag, and recycled rows take them back from there.
        if (mView == null) {
            holder = new ViewHolder();

            mView = LayoutInflater.from(mContext).inflate(R.layout.item_credits_order, null);
            holder.tv_order_num = (TextView) mView.findViewById(R.id.tv_order_num);
            holder.tv_order_state = (TextView) mView.findViewById(R.id.tv_order_state);
            holder.tv_price = (TextView) mView.findViewById(R.id.tv_price);
            holder.tv_time = (TextView) mView.findViewById(R.id.tv_time);
            holder.lv_innerorder = (MyListView) mView.findViewById(R.id.lv_innerorder);

            holder.tv_gray = (TextView) mView.findViewById(R.id.tv_gray);
            holder.tv_blue = (TextView) mView.findViewById(R.id.tv_blue);

            mView.setTag(holder);
        } else {
            holder = (ViewHolder) mView.getTag();
        }
        // Final so the click listeners below capture this row's order. The listeners are set again
        // on every bind, so a recycled view never acts on an earlier row's order.
        final OrderListBean.Orders data = (OrderListBean.Orders) getItem(position);

        holder.tv_order_num.setText(data.getOrderNo());
        // Amount is the points part and goods amount is the cash part. For example, 120 and "15.5"
        // give "120积分+15.5元".
        holder.tv_price.setText(data.getAmount() + "积分+" + data.getGoodsAmount() + "元");

        // A new inner adapter is built on every bind over this order's goods list, so a reused row
        // never shows another order's goods.
        if (holder.lv_innerorder != null) {
            GoodsInnerOrderAdapter innerAdapter = new GoodsInnerOrderAdapter(
                    mContext, data.getGoodsList());
            holder.lv_innerorder.setAdapter(innerAdapter);
        }
        if (holder.tv_gray != null) {
            holder.tv_gray.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The status must be non-null, because a switch on a null String throws
                    // NullPointerException. These cases match the gray button text set further
                    // down.
                    switch (data.getStatus()) {
                        case "need_pay"://"需支付",
                            // Only the positive button sends the cancel request. The negative
                            // button has no listener, so it just closes the dialog.
                            new AlertDialog.Builder(mContext)
                                    .setTitle("提示")
                                    .setMessage("是否取消订单")
                                    .setPositiveButton("是", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            cancelOrderId(data.getOrderId());
                                        }
                                    })
                                    .setNegativeButton("否", null)
                                    .create()
                                    .show();
                            break;
                        case "need_deliver"://"待发货",
                            break;
                        case "need_receipt"://"待收货",
                            // The logistics screen gets both the order id and the order number as
                            // extras.
                            Intent intent = new Intent();
                            intent.setClass(mContext, LogisticsActivity.class);
                            intent.putExtra("orderId", data.getOrderId());
                            intent.putExtra("orderNo", data.getOrderNo());
                            mContext.startActivity(intent);
                            break;
                        case "need_evaluation"://"待评价",
                            break;
                        case "already_evaluated"://"已评价",
                            break;
                        case "cancel"://"已取消",
                            new AlertDialog.Builder(mContext)
                                    .setTitle("提示")
                                    .setMessage("是否删除订单")
                                    .setPositiveButton("是", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            deleteOrder(data.getOrderId());
                                        }
                                    })
                                    .setNegativeButton("否", null)
                                    .create()
                                    .show();
                            break;
                        case "finish"://"已完成",
                            break;
                        case "refund_apply"://"退款",
                            break;
                        case "refunding"://"退货中",
                            break;
                        case "refund"://"已退款",
                            break;
                        default:
                            break;
                    }

                }
            });
        }
        if (holder.tv_blue != null) {
            holder.tv_blue.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Only need_pay does anything here, which matches the switch below, where the
                    // blue button is shown only for need_pay.
                    switch (data.getStatus()) {
                        case "need_pay":
                            Intent intent = new Intent();
                            intent.setClass(mContext, CreditsPayActivity.class);
                            intent.putExtra("orderId", data.getOrderId());
                            intent.putExtra("orderNo", data.getOrderNo());
                            // The cash part arrives as a string and is parsed to a double for the
                            // payment screen. A non-numeric value would throw
                            // NumberFormatException inside this click handler.
                            intent.putExtra("totalAmount", Double.parseDouble(data.getGoodsAmount()));
                            mContext.startActivity(intent);
                            break;
                        case "need_deliver"://"待发货",
                            break;
                        case "need_receipt"://"待收货",
                            break;
                        case "need_evaluation"://"待评价",
                            break;
                        case "already_evaluated"://"已评价",
                            break;
                        case "cancel"://"已取消",
                            break;
                        case "finish"://"已完成",
                            break;
                        case "refund_apply"://"退款",
                            break;
                        case "refunding"://"退货中",
                            break;
                        case "refund"://"已退款",
                            break;
                    }

                }
            });
        }
        // Each listed status sets the state text and the visibility of both buttons, because a
        // recycled row may still show another status's buttons. The gray button reads cancel
        // order, view logistics or delete order, matching its click cases above.
        switch (data.getStatus()) {
            case "need_pay"://"需支付",
                holder.tv_order_state.setText("待支付");
                holder.tv_gray.setVisibility(View.VISIBLE);
                holder.tv_blue.setVisibility(View.VISIBLE);
                holder.tv_gray.setText("取消订单");
                holder.tv_blue.setText("去付款");
                break;
            case "need_deliver"://"待发货",
                holder.tv_order_state.setText("待发货");
                holder.tv_gray.setVisibility(View.GONE);
                holder.tv_blue.setVisibility(View.GONE);
                break;
            case "need_receipt"://"待收货",
                holder.tv_order_state.setText("待收货");
                holder.tv_gray.setVisibility(View.VISIBLE);
                holder.tv_blue.setVisibility(View.GONE);
                holder.tv_gray.setText("查看物流");
                break;
            case "need_evaluation"://"待评价",
                holder.tv_order_state.setText("待评价");
                holder.tv_gray.setVisibility(View.GONE);
                holder.tv_blue.setVisibility(View.GONE);
                break;
            case "already_evaluated"://"已评价",
                holder.tv_order_state.setText("已评价");
                holder.tv_gray.setVisibility(View.GONE);
                holder.tv_blue.setVisibility(View.GONE);
                break;
            case "cancel"://"已取消",
                holder.tv_order_state.setText("已取消");
                holder.tv_gray.setVisibility(View.VISIBLE);
                holder.tv_blue.setVisibility(View.GONE);
                holder.tv_gray.setText("删除订单");
                break;
            case "finish"://"已完成",
                holder.tv_order_state.setText("已完成");
                holder.tv_gray.setVisibility(View.GONE);
                holder.tv_blue.setVisibility(View.GONE);
                break;
            case "refund_apply"://"退款",
                holder.tv_order_state.setText("退款");
                holder.tv_gray.setVisibility(View.GONE);
                holder.tv_blue.setVisibility(View.GONE);
                break;
            case "refunding"://"退货中",
                holder.tv_order_state.setText("退货中");
                holder.tv_gray.setVisibility(View.GONE);
                holder.tv_blue.setVisibility(View.GONE);
                break;
            case "refund"://"已退款",
                holder.tv_order_state.setText("已退款");
                holder.tv_gray.setVisibility(View.GONE);
                holder.tv_blue.setVisibility(View.GONE);
                break;
        }
        return mView;
    }

    /**
     * Holds one row's child views so a recycled row skips the findViewById lookups.
     */
    static class ViewHolder {
        private TextView tv_order_num;
        private TextView tv_order_state;
        private TextView tv_price;
        private TextView tv_time;
        private MyListView lv_innerorder;
        private TextView tv_gray;
        private TextView tv_blue;
    }

    /**
     * Sends the token and order id to the delete endpoint. The row stays in mList; only the host's
     * refresh removes it.
     */
    private void deleteOrder(String orderId) {
        String url = AiTangNeet.deleteIntegralOrder();
        TreeMap<String, Object> pairs = new TreeMap<>();
        pairs.put("token", AiTangNeet.getToken());
        pairs.put("orderId", orderId);
        // The sorted map of token and orderId becomes the JSON request body.
        JSONObject jsonObject = new JSONObject(pairs);
        JsonHttpLoad.jsonObjectLoad(mContext, url, jsonObject, new HttpCallBack() {

            @Override
            public void onSuccess(String result) {
                // Success only tells the host to reload. Timeout, failure and error do nothing
                // here.
                callback.clickNotifyDataChanged();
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
     * Works like deleteOrder but calls the cancel endpoint; an unpaid order reaches it after the
     * user confirms the dialog.
     */
    private void cancelOrderId(String orderId) {
        String url = AiTangNeet.cancelIntegralOrder();
        TreeMap<String, Object> pairs = new TreeMap<>();
        pairs.put("token", AiTangNeet.getToken());
        pairs.put("orderId", orderId);
        JSONObject jsonObject = new JSONObject(pairs);
        JsonHttpLoad.jsonObjectLoad(mContext, url, jsonObject, new HttpCallBack() {

            @Override
            public void onSuccess(String result) {
                callback.clickNotifyDataChanged();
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
     * Implemented by the host. It is called after a successful cancel or delete so the host can
     * fetch the orders again.
     */
    public interface Callback {
        void clickNotifyDataChanged();
    }
}
