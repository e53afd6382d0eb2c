/*
 * Backs the list of the user's orders: each row shows the order number, amount, a nested list of
 * its goods and two action buttons, a gray one and a blue one, whose labels, visibility and click
 * actions all depend on the order's status string. Gray-button actions either open
 * LogisticsActivity or post a JSON body of token and orderId to a server endpoint through
 * JsonHttpLoad. After a successful cancel, delete or refund, the host is told through Callback so
 * it can reload. Blue-button actions open PayActivity or GoodsCommentActivity. The appendData
 * overloads change the shared order list under a lock and then redraw.
 */
package com.org.bestcandy.candypatient.modules.shoppage.adapters;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.first.work.base.widget.MyListView;
import com.first.work.http.utils.HttpCallBack;
import com.first.work.http.utils.JsonHttpLoad;
import com.org.bestcandy.candypatient.R;
import com.org.bestcandy.candypatient.common.AiTangNeet;
import com.org.bestcandy.candypatient.modules.shoppage.activitys.GoodsCommentActivity;
import com.org.bestcandy.candypatient.modules.shoppage.activitys.LogisticsActivity;
import com.org.bestcandy.candypatient.modules.shoppage.activitys.PayActivity;
import com.org.bestcandy.candypatient.modules.shoppage.beans.OrderListBean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;

import org.json.JSONObject;

//我的订单 点击属性
public class GoodsOrderAdapter extends BaseAdapter {
    /**
     * Used to inflate rows, build dialogs, show toasts and start activities, so it must be able to
     * show dialogs and start activities.
     */
    private Context mContext;
    /**
     * Holds the caller's own list object, so appendData changes the caller's list as well.
     */
    private List<OrderListBean.Orders> mList;
    //创建锁
    protected Object lock = new Object();

    /**
     * The callback is called on network success without a null check, so a host that triggers
     * cancel, delete or refund must pass one.
     */
    public GoodsOrderAdapter(Context context, List<OrderListBean.Orders> list, Callback callback) {
        this.mContext = context;
        this.mList = list;
        this.callback = callback;
    }

    @Override
    public int getCount() {
        // Unlike appendData, this has no null guard, so the constructor must receive a non-null
        // list.
        return mList.size();
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position is the id, so ids follow row order rather than the order itself and shift
        // when appendData clears the list.
        return position;
    }

    /**
     * Adds the orders to the end and redraws. ArrayList.addAll throws on a null argument, so data
     * must be non-null. A null mList is replaced by an empty list first.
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
     * With isClear true the old rows are dropped first, as for a reload. For example, 10 rows plus
     * 5 new orders give 5 rows with isClear true and 15 rows with it false.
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
        // A new row view is inflated only when none is recycled. The found views are kept in a
        // ViewHolder in the view's tag, so later binds skip findViewById.
        if (mView == null) {
            holder = new ViewHolder();
            mView = LayoutInflater.from(mContext).inflate(R.layout.item_my_order, null);
            holder.tv_order_num = (TextView) mView.findViewById(R.id.tv_order_num);
            holder.tv_order_state = (TextView) mView.findViewById(R.id.tv_order_state);
            holder.tv_price = (TextView) mView.findViewById(R.id.tv_price);
            holder.lv_innerorder = (MyListView) mView.findViewById(R.id.lv_innerorder);
            holder.tv_gray = (TextView) mView.findViewById(R.id.tv_gray);
            holder.tv_blue = (TextView) mView.findViewById(R.id.tv_blue);

            mView.setTag(holder);
        } else {
            holder = (ViewHolder) mView.getTag();
        }
        // Final so the click listeners below capture this row's order. The listeners are set again
        // on every bind, so a recycled view never acts on the order it showed before.
        final OrderListBean.Orders data = (OrderListBean.Orders) getItem(position);
        holder.tv_order_num.setText(data.getOrderNo());
        holder.tv_price.setText("￥" + data.getAmount());
        if (holder.lv_innerorder != null) {
            // A fresh inner adapter is built on every bind, so the nested list always shows this
            // order's goods.
            GoodsInnerOrderAdapter innerAdapter = new GoodsInnerOrderAdapter(mContext, data.getGoodsList());
            holder.lv_innerorder.setAdapter(innerAdapter);
        }
        if (holder.tv_gray != null) {
            holder.tv_gray.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Switching on a String throws NullPointerException when the status is null,
                    // so every order must carry a status.
                    switch (data.getStatus()) {
                        case "need_pay"://取消订单
                            // The cancel request is sent only after the user confirms. The
                            // negative button has no listener and just closes the dialog.
                            new AlertDialog.Builder(mContext).setTitle("提示")
                                    .setMessage("是否取消订单")
                                    .setPositiveButton("是",
                                            new DialogInterface.OnClickListener() {
                                                @Override
                                                public void onClick(DialogInterface dialog, int which) {
                                                    cancelOrderId(data.getOrderId());
                                                }
                                            })
                                    .setNegativeButton("否", null)
                                    .create().show();

                            break;
                        // Sent at once, with no confirmation dialog.
                        case "need_deliver"://提醒发货
                            remindDelivery(data.getOrderId());
                            break;
                        case "need_receipt"://查看物流
                            Intent intent = new Intent();
                            intent.setClass(mContext, LogisticsActivity.class);
                            intent.putExtra("orderId", data.getOrderId());
                            intent.putExtra("orderNo", data.getOrderNo());
                            mContext.startActivity(intent);
                            break;
                        // need_evaluation, already_evaluated and finish all send a refund request.
                        // The state switch below shows the gray button for these statuses only
                        // when isAllowRefund() is true.
                        case "need_evaluation":
                            refund(data.getOrderId());
                            break;
                        case "already_evaluated"://退货退款
                            refund(data.getOrderId());
                            break;
                        case "finish"://退货退款
                            refund(data.getOrderId());
                            break;
                        // As with cancel, the delete request is sent only after the user confirms.
                        case "cancel"://删除订单
                            new AlertDialog.Builder(mContext).setTitle("提示")
                                    .setMessage("是否删除订单")
                                    .setPositiveButton("是",
                                            new DialogInterface.OnClickListener() {
                                                @Override
                                                public void onClick(DialogInterface dialog, int which) {
                                                    deleteOrder(data.getOrderId());
                                                }
                                            })
                                    .setNegativeButton("否", null)
                                    .create().show();
                            break;
                        // For the three refund statuses the gray button is hidden below, and a
                        // click does nothing.
                        case "refund_apply":
                            break;
                        case "refunding":
                            break;
                        case "refund":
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
                    switch (data.getStatus()) {
                        case "need_pay"://去付款
                            Intent intent = new Intent();
                            intent.setClass(mContext, PayActivity.class);
                            intent.putExtra("orderId", data.getOrderId());
                            intent.putExtra("orderNo", data.getOrderNo());
                            // The amount string is parsed into a double extra, for example "12.50"
                            // becomes 12.5. A non-numeric amount throws NumberFormatException
                            // here.
                            intent.putExtra("totalAmount", Double.parseDouble(data.getAmount()));
                            mContext.startActivity(intent);
                            break;
                        case "need_deliver":
                            break;
                        case "need_receipt":
                            break;
                        case "need_evaluation":
                            Intent intent2 = new Intent();
                            intent2.setClass(mContext, GoodsCommentActivity.class);
                            intent2.putExtra("orderId", data.getOrderId());
                            intent2.putExtra("orderNo", data.getOrderNo());
                            // Intent extras need a Serializable, so the runtime goods list must
                            // implement it (an ArrayList does). Otherwise this cast throws
                            // ClassCastException.
                            intent2.putExtra("innerOrderGoodsList", (Serializable) data.getGoodsList());
                            mContext.startActivity(intent2);
                            //去评价
                            break;
                        case "already_evaluated":
                            break;
                        case "finish":
                            break;
                        case "cancel":
                            break;
                        case "refund_apply":
                            break;
                        case "refunding":
                            break;
                        case "refund":
                            break;
                        default:
                            break;
                    }
                }
            });
        }
        // Labels and visibility are set on every bind because a recycled view still carries the
        // previous row's state. An unrecognized status leaves whatever the view last showed.
        switch (data.getStatus()) {
            case "need_pay":
                holder.tv_order_state.setText("待支付");
                holder.tv_gray.setVisibility(View.VISIBLE);
                holder.tv_blue.setVisibility(View.VISIBLE);
                holder.tv_gray.setText("取消订单");
                holder.tv_blue.setText("去付款");
                break;
            case "need_deliver":
                holder.tv_order_state.setText("待发货");
                holder.tv_gray.setVisibility(View.VISIBLE);
                holder.tv_blue.setVisibility(View.GONE);
                holder.tv_gray.setText("提醒发货");
                break;
            case "need_receipt":
                holder.tv_order_state.setText("待收货");
                holder.tv_gray.setVisibility(View.VISIBLE);
                holder.tv_blue.setVisibility(View.GONE);
                holder.tv_gray.setText("查看物流");
                break;
            case "need_evaluation":
                holder.tv_order_state.setText("待评价");
                holder.tv_blue.setVisibility(View.VISIBLE);
                holder.tv_blue.setText("去评价");
                // The gray button offers a refund only when the order allows one. Otherwise it is
                // hidden, and the blue evaluate button is always shown.
                if (data.isAllowRefund()) {
                    holder.tv_gray.setVisibility(View.VISIBLE);
                    holder.tv_gray.setText("退货退款");
                } else {
                    holder.tv_gray.setVisibility(View.GONE);
                }
                break;
            case "already_evaluated":
                holder.tv_order_state.setText("已评价");
                if (data.isAllowRefund()) {
                    holder.tv_gray.setVisibility(View.VISIBLE);
                    holder.tv_gray.setText("退货退款");
                } else {
                    holder.tv_gray.setVisibility(View.GONE);
                }
                holder.tv_blue.setVisibility(View.GONE);
                break;
            case "finish":
                holder.tv_order_state.setText("已完成");
                if (data.isAllowRefund()) {
                    holder.tv_gray.setVisibility(View.VISIBLE);
                    holder.tv_gray.setText("退货退款");
                } else {
                    holder.tv_gray.setVisibility(View.GONE);
                }
                holder.tv_blue.setVisibility(View.GONE);
                break;
            case "cancel":
                holder.tv_order_state.setText("已取消");
                holder.tv_gray.setVisibility(View.VISIBLE);
                holder.tv_blue.setVisibility(View.GONE);
                holder.tv_gray.setText("删除订单");
                break;
            case "refund_apply"://退款申请中
                holder.tv_order_state.setText("退货申请中");
                holder.tv_gray.setVisibility(View.GONE);
                holder.tv_blue.setVisibility(View.GONE);
                break;
            case "refunding"://退款中
                holder.tv_order_state.setText("退货中");
                holder.tv_gray.setVisibility(View.GONE);
                holder.tv_blue.setVisibility(View.GONE);
                break;
            case "refund"://已退款
                holder.tv_order_state.setText("已退货");
                holder.tv_gray.setVisibility(View.GONE);
                holder.tv_blue.setVisibility(View.GONE);
                break;
            default:
                break;
        }
        return mView;
    }

    /**
     * Kept in the row view's tag so the row's views are looked up once per inflated view.
     */
    static class ViewHolder {
        private TextView tv_order_num;
        private TextView tv_order_state;
        private TextView tv_price;
        private MyListView lv_innerorder;
        private TextView tv_gray;
        private TextView tv_blue;
    }

    //    删除订单
    private void deleteOrder(String orderId) {
        final String url = AiTangNeet.deleteOrder();
        TreeMap<String, Object> pairs = new TreeMap<>();
        pairs.put("token", AiTangNeet.getToken());
        pairs.put("orderId", orderId);
        final JSONObject jsonObject = new JSONObject(pairs);
        JsonHttpLoad.jsonObjectLoad(mContext, url, jsonObject, new HttpCallBack() {
            @Override
            public void onSuccess(String result) {
                // The adapter does not remove the row itself. The list changes only when the host
                // reloads and appends fresh data.
                callback.clickNotifyDataChanged();
            }

            @Override
            public void onError(String error) {

            }

            @Override
            public void onFaile(String faile) {

            }

            @Override
            public void onOverTime() {

            }
        });
    }

    //    取消订单
    private void cancelOrderId(String orderId) {
        final String url = AiTangNeet.cancelOrder();
        TreeMap<String, Object> pairs = new TreeMap<>();
        pairs.put("token", AiTangNeet.getToken());
        pairs.put("orderId", orderId);
        final JSONObject jsonObject = new JSONObject(pairs);
        JsonHttpLoad.jsonObjectLoad(mContext, url, jsonObject, new HttpCallBack() {
            @Override
            public void onSuccess(String result) {
                callback.clickNotifyDataChanged();
            }

            @Override
            public void onError(String error) {

            }

            @Override
            public void onFaile(String faile) {

            }

            @Override
            public void onOverTime() {

            }
        });
    }

    //    提醒发货  remindDelivery
    private void remindDelivery(String orderId) {
        final String url = AiTangNeet.remindDelivery();
        TreeMap<String, Object> pairs = new TreeMap<>();
        pairs.put("token", AiTangNeet.getToken());
        pairs.put("orderId", orderId);
        final JSONObject jsonObject = new JSONObject(pairs);
        JsonHttpLoad.jsonObjectLoad(mContext, url, jsonObject, new HttpCallBack() {
            @Override
            public void onSuccess(String result) {
                Toast.makeText(mContext, "成功提醒，请耐心等候", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onError(String error) {
                Toast.makeText(mContext, "提醒失败，请稍后再试", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onFaile(String faile) {
                Toast.makeText(mContext, "提醒失败，请稍后再试", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onOverTime() {
                Toast.makeText(mContext, "提醒失败，请稍后再试", Toast.LENGTH_SHORT).show();
            }
        });
    }

    //    退货
    private void refund(String orderId) {
        final String url = AiTangNeet.refund();
        TreeMap<String, Object> pairs = new TreeMap<>();
        pairs.put("token", AiTangNeet.getToken());
        pairs.put("orderId", orderId);
        final JSONObject jsonObject = new JSONObject(pairs);
        JsonHttpLoad.jsonObjectLoad(mContext, url, jsonObject, new HttpCallBack() {
            @Override
            public void onSuccess(String result) {
                callback.clickNotifyDataChanged();
            }

            @Override
            public void onError(String error) {
                Toast.makeText(mContext, "退货失败，请稍后再试", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onFaile(String faile) {
                Toast.makeText(mContext, "退货失败，请稍后再试", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onOverTime() {
                Toast.makeText(mContext, "退货失败，请稍后再试", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Set only by the constructor. The network success handlers use it to reach the host.
     */
    private Callback callback;

    /**
     * Implemented by the host to fetch orders again after the server has changed one, typically
     * refilling the adapter through appendData.
     */
    public interface Callback{
       void clickNotifyDataChanged();
    }
}
