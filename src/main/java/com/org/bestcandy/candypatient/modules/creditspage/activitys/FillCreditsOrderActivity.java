/*
 * Runs a credits-exchange order page. It shows the goods passed in through the Intent, totals
 * their price in credits, fills in a shipping address, asks the server for the freight, and
 * submits the order. initContentData reads the goods list and the credit balance, sums count and
 * price, and builds a trimmed copy of each item for submission. The address comes first from
 * getDefaultShippingAddress and later from SelectAddressActivity, and the shipping method comes
 * from PayAndPostCreditsActivity; each source updates the shared provice, city, district or
 * orderPost fields and then calls calculateFreight. freightPrice stays empty until a freight
 * request succeeds, and the commit button refuses to open its dialog until then.
 */
package com.org.bestcandy.candypatient.modules.creditspage.activitys;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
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
import com.org.bestcandy.candypatient.modules.creditspage.adapters.FillCreditsOrderAdapter;
import com.org.bestcandy.candypatient.modules.creditspage.beans.SubmitCreditsOrderBean;
import com.org.bestcandy.candypatient.modules.creditspage.beans.SubmitIntegralOrderBean;
import com.org.bestcandy.candypatient.modules.shoppage.activitys.SelectAddressActivity;
import com.org.bestcandy.candypatient.modules.shoppage.beans.CalculateFreightBean;
import com.org.bestcandy.candypatient.modules.shoppage.beans.DefaultShoppingAddressBean;
import com.org.bestcandy.candypatient.modules.shoppage.beans.OrderGoodsInfo;
import com.org.bestcandy.candypatient.modules.shoppage.beans.OrderGoodsInfoCopy;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 填写积分兑换订单页面
 * Activity填写订单页
 */
public class FillCreditsOrderActivity extends BActivity implements View.OnClickListener {

    //标题栏
    @Injection
    private Toolbar toolbar;

    //收货地址布局
    @Injection
    private LinearLayout ll_address;

    //用户姓名
    @Injection
    private TextView tv_name;

    //电话
    @Injection
    private TextView tv_phone;

    //默认地址
    @Injection
    private TextView tv_default;

    //详细地址
    @Injection
    private TextView tv_address;

    //选择支付方式和邮递布局
    @Injection
    private LinearLayout ll_pay_post;

    //ListView布局
    @Injection
    private MyListView lv_order;

    //邮递方式
    @Injection
    private TextView tv_post;

    //海淘身份证布局
    @Injection
    private LinearLayout ll_id_card;

    //海淘身份证文本内容
    @Injection
    private TextView tv_id_card;

    /**
     * Label beside the ID-card field. getDefaultShippingAddress switches it between a grey "身份证号"
     * label and a red R.string.idcard_tip prompt, depending on whether the address carries an ID
     * number.
     */
    @Injection
    private TextView tv_idcard_attention;

    /**
     * Warning icon for the ID-card row. It is made visible only when the default address has an
     * empty ID card, and hidden otherwise.
     */
    @Injection
    private ImageView iv_idcard_attention;

    //商品总价文本内容
    @Injection
    private TextView tv_goods_price;

    //邮费文本内容
    @Injection
    private TextView tv_goods_post;

    //提交按钮
    @Injection
    private TextView tv_commit;

    /**
     * Shows "本次消费", the goods total plus freight rounded to whole credits. It is written only
     * after a successful freight call.
     */
    @Injection
    TextView tv_cost;

    /**
     * Shows the balance left after this exchange, or "积分不足" when the cost exceeds userCredits. It
     * is set together with tv_cost in calculateFreight.
     */
    @Injection
    TextView tv_remain;

    /**
     * Shows the user's credit balance read from the "userCredits" extra in initContentData.
     */
    @Injection
    TextView tv_total;

    //适配器
    private DataAdapter dataAdapter;

    //数据源
    private List<OrderGoodsInfo> orderGoodsList;

    //提交订单用的商品列表副本
    private List<OrderGoodsInfoCopy> orderGoodsListCopy;

    //数据接收者
    private SubmitCreditsOrderBean data;

    //数据接收者
    private CalculateFreightBean freightData;

    //返回地址页面值
    private static final int REQUEST_CODE_FOR_ADDRESS = 16;

    //返回支付和邮递方式页面值
    private static final int REQUEST_CODE_FOR_PAY_AND_POST = 17;

    //商品总数
    private int goodsNum = 0;

    //商品总金额
    private Float goodsPrice = 0.0f;

    //省
    private String provice = "";

    //市
    private String city = "";

    //区
    private String district = "";

    //邮递方式
    private String orderPost = "express";

    // 邮费
    private String freightPrice = "";

    /**
     * Credit balance received from the launching page, with a default of 0 when the extra is
     * absent. calculateFreight subtracts the rounded cost from it.
     */
    private int userCredits = 0;

    private String idCard = "";

    @Override
    protected void onCreate(Context mContext) {
        super.onCreate(mContext);
        setContentView(R.layout.activity_fill_credits_order);
        //注入框架初始化
        InjecttionInit.init(this);
        //设置标题栏
        setSupportActionBar(toolbar);
        // 标题栏内标题隐藏
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        //初始化控件
        initialize();
        //控件添加监听
        addListener();
        //加载界面内容
        initContentData();
        //获取默认的收货地址
        getDefaultShippingAddress();
    }

    /**
     * 设置适配器对象
     */
    private void initialize() {
        //创建适配器
        dataAdapter = new DataAdapter(new ViewHolderDelegate() {
            // Each list row is drawn by a FillCreditsOrderAdapter built on the application context
            // rather than on this activity.
            @Override
            public ViewHolder getItemView() {
                return new FillCreditsOrderAdapter(CandyApplication.getApplication());
            }
        });

        //给ListView设置适配器
        lv_order.setAdapter(dataAdapter);
    }

    /**
     * 设置单击监听器
     */
    private void addListener() {
        // Only these three views react to clicks; onClick dispatches on their ids.
        ll_address.setOnClickListener(this);
        ll_pay_post.setOnClickListener(this);
        tv_commit.setOnClickListener(this);
    }

    /**
     * 初始化界面信息
     */
    private void initContentData() {
        // getExtras can return null when the launcher sent no extras, so the bundle reads below
        // assume the caller always supplies "userCredits" and "orderGoodsList".
        Intent intent = getIntent();
        //获取传递过来的对象
        Bundle bundle = intent.getExtras();
        userCredits = bundle.getInt("userCredits",0);
        tv_total.setText("积分总额："+userCredits+"积分");
        //取出bean对象
        orderGoodsList = (List<OrderGoodsInfo>) bundle.getSerializable("orderGoodsList");

        // Trimmed copies holding only id, name and count. submitOrder sends this list to the
        // server, not the full OrderGoodsInfo objects.
        orderGoodsListCopy = new ArrayList<>();

        //将商品列表加入适配器
        dataAdapter.appendData(orderGoodsList, true);
        //通知适配器，数据源发生改变
        dataAdapter.notifyDataSetChanged();

        // Walks every item once, accumulating the count, the price total and the submit copies,
        // and shows the ID-card section if any item is overseas.
        for (int i = 0; i < orderGoodsList.size(); i++) {
            //累计商品总数
            goodsNum += orderGoodsList.get(i).goodsNum;
            // The item count is widened to float so it can multiply the price parsed from the
            // goodsPrice string.
            float goodsTotalPrice = orderGoodsList.get(i).goodsNum;
            //累计商品总金额，保留两位小数
            goodsPrice = ((float) Math.round((goodsPrice + Float.parseFloat(orderGoodsList.get(i).goodsPrice) * goodsTotalPrice) * 100)) / 100;

            // The copy is made in the same pass, so orderGoodsListCopy keeps the order and length
            // of orderGoodsList.
            OrderGoodsInfoCopy orderGoodsInfoCopy = new OrderGoodsInfoCopy();
            orderGoodsInfoCopy.goodsId = orderGoodsList.get(i).goodsId;
            orderGoodsInfoCopy.goodsName = orderGoodsList.get(i).goodsName;
            orderGoodsInfoCopy.goodsNum = orderGoodsList.get(i).goodsNum;
            orderGoodsListCopy.add(orderGoodsInfoCopy);

            //如果是海外商品,将身份证填写布局显示出来
            if (orderGoodsList.get(i).overseas) {
                // The section is only ever shown here, never hidden again. One overseas item is
                // enough to keep it visible for the whole order.
                ll_id_card.setVisibility(View.VISIBLE);
            }
        }

        //取整，不保留小数点
        tv_goods_price.setText(Math.round(goodsPrice) + "积分");
    }

    /**
     * 监听器的覆写方法，菜单选择
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Only the toolbar home button is handled. Every item still falls through to super.
        int id = item.getItemId();
        switch (id) {
            case android.R.id.home:
                //结束当前页面
                finish();
                break;
        }
        return super.onOptionsItemSelected(item);
    }


    /**
     * 响应监听事件
     */
    @Override
    public void onClick(View v) {
        // Each case leads to a different next step: picking an address, confirming the exchange,
        // or choosing the shipping method.
        switch (v.getId()) {
            //添加地址
            case R.id.ll_address:
                Intent intent = new Intent();
                intent.setClass(this, SelectAddressActivity.class);
                startActivityForResult(intent, REQUEST_CODE_FOR_ADDRESS);
                break;
            //积分兑换
            case R.id.tv_commit:
                // freightPrice is "" until calculateFreight succeeds, and that needs an address
                // first. An empty value therefore means no usable address yet, and
                // Float.parseFloat below is never reached with it.
                if(freightPrice.isEmpty()){
                    Toast.makeText(mContext,"请先填写收货地址信息",Toast.LENGTH_SHORT).show();
                    return;
                }
                // The figure shown is goods plus freight rounded once. For example, 37.83 + "10" =
                // 47.83, which is shown as 48, the same value tv_cost displays.
                AlertDialog.Builder builder = new AlertDialog.Builder(this).setTitle("提示").setMessage("确定使用" + Math.round(goodsPrice + Float.parseFloat(freightPrice))+"积分兑换？");
                // The positive button triggers submitOrder. The negative button does nothing
                // beyond letting the dialog close.
                setPositiveButton(builder);
                setNegativeButton(builder).create().show();
                break;
            //支付和邮递
            case R.id.ll_pay_post:
                // The null checks matter because onActivityResult assigns these fields from
                // getString, which yields null for a missing extra. All three parts must be
                // present before shipping options can be requested.
                if (provice != null && !provice.isEmpty() && city != null && !city.isEmpty() && district != null && !district.isEmpty()) {
                    Intent intent1 = new Intent();
                    intent1.setClass(this, PayAndPostCreditsActivity.class);
                    intent1.putExtra("provice", provice);
                    intent1.putExtra("city", city);
                    intent1.putExtra("district", district);
                    intent1.putExtra("orderPost", orderPost);
                    // The shipping page receives the total item count, not the number of distinct
                    // goods lines.
                    intent1.putExtra("goodsSize", goodsNum);
                    startActivityForResult(intent1, REQUEST_CODE_FOR_PAY_AND_POST);
                }else{
                    Toast.makeText(mContext, "请先添加地址信息", Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }

    /**
     * Wires the confirm button to submitOrder and returns the same builder so the calls can be
     * chained.
     */
    private AlertDialog.Builder setPositiveButton(AlertDialog.Builder builder) {
        return builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                submitOrder();
            }
        });
    }

    /**
     * Adds a cancel button whose listener is empty; the dialog just dismisses.
     */
    private AlertDialog.Builder setNegativeButton(AlertDialog.Builder builder) {
        return builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
            }
        });
    }

    /**
     * 提交积分兑换
     */
    private void submitOrder() {
        // The payload is a SubmitIntegralOrderBean converted to JSON. Delivery type is fixed at
        // "0" and invoice fields are sent empty.
        String url = AiTangNeet.submitIntegralOrder();
        SubmitIntegralOrderBean sb = new SubmitIntegralOrderBean();
        sb.setToken(AiTangNeet.getToken());
        sb.setDeliveryType("0");
        sb.setLogisticsType(orderPost);
        sb.setProvince(provice);
        sb.setCity(city);
        sb.setDistrict(district);
        // Recipient, phone and address are read back from the on-screen TextViews. Whatever the
        // default-address load or the address picker last wrote there is what gets submitted.
        sb.setDeliveryAddress("" + tv_address.getText());
        sb.setRecipient("" + tv_name.getText());
        sb.setContact("" + tv_phone.getText());
        //身份证布局可见时，提交身份证参数
        if (ll_id_card.getVisibility() == View.VISIBLE) {
            // The ID number is sent only when the overseas section is shown. Otherwise that field
            // is never set on the bean.
            sb.setIdentityCard(tv_id_card.getText().toString());
        }

        sb.setInvoiceTitle("");
        sb.setInvoiceContent("");
        //设置商品列表
        sb.setGoodsList(orderGoodsListCopy);
        //javaBean 转json
        String str = JsonUtils.toJson(sb).toString();
        // The bean goes to a JSON string through JsonUtils and is then reparsed into a JSONObject,
        // because jsonObjectLoad takes a JSONObject. A parse failure is only printed, and no
        // request is sent.
        JSONObject mJsonObject = null;
        try {
            mJsonObject = new JSONObject(str);
            JsonHttpLoad.jsonObjectLoad(mContext, url, mJsonObject, new HttpCallBack() {
                @Override
                public void onSuccess(String result) {
                    try {
                        // errcode "0" marks success. Any other code is parsed as SimpleCommonBean
                        // so the server's errmsg can be toasted.
                        if (result != null && JsonUtils.parseJsonBykey(result, "errcode").equals("0")){
                            data = JsonUtils.parseBean(result, SubmitCreditsOrderBean.class);
                            AlertDialog.Builder successDialog = new AlertDialog.Builder(mContext);
                            successDialog.setTitle("恭喜您兑换成功");
                            successDialog.setMessage("请到“兑换记录”中查询订单最新状态");
                            successDialog.setPositiveButton("知道了", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // On acknowledgement, deleteActivity is called twice on
                                    // whatever currentActivity returns at that moment, and then
                                    // this page finishes.
                                    for (int i = 0; i < 2; i++) {CandyApplication.getApplication().deleteActivity(CandyApplication.getApplication().currentActivity());}
                                    finish();
                                }
                            });
                            successDialog.show();
                        }else{
                            // This local shadows the outer request bean of the same name only
                            // inside this callback.
                            SimpleCommonBean sb = JsonUtils.parseBean(result,SimpleCommonBean.class);
                            Toast.makeText(mContext, sb.getErrmsg(), Toast.LENGTH_SHORT).show();
                        }
                    } catch (Exception e) {
                        // Parsing errors in the response are swallowed after printing, so the user
                        // then sees no message at all.
                        e.printStackTrace();
                    }
                }

                @Override
                public void onError(String error) {
                    // These callbacks tell the user the exchange did not go through.
                    Toast.makeText(mContext, "兑换失败，请稍后重试", Toast.LENGTH_SHORT).show();
                }

                @Override
                public void onFaile(String faile) {
                    // onError, onFaile and onOverTime all show the same retry toast.
                    Toast.makeText(mContext, "兑换失败，请稍后重试", Toast.LENGTH_SHORT).show();
                }

                @Override
                public void onOverTime() {
                    Toast.makeText(mContext, "兑换失败，请稍后重试", Toast.LENGTH_SHORT).show();
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取默认的收货地址
     */
    private void getDefaultShippingAddress() {
        // Sends only the token. The reply decides whether the address card and ID-card row are
        // pre-filled.
        String url = AiTangNeet.getDefaultShippingAddress();

        TreeMap<String, Object> pairs = new TreeMap<>();
        pairs.put("token", AiTangNeet.getToken());
        JSONObject jsonObject = new JSONObject(pairs);
        JsonHttpLoad.jsonObjectLoad(mContext, url, jsonObject, new HttpCallBack() {
            @Override
            public void onSuccess(String result) {
                try {
                    // A non-"0" errcode, like all three failure callbacks below, leaves the page
                    // untouched, so freightPrice stays empty and committing stays blocked.
                    if (result != null && JsonUtils.parseJsonBykey(result, "errcode").equals("0")) {
                        final DefaultShoppingAddressBean defaultAddressData = JsonUtils.parseBean(result, DefaultShoppingAddressBean.class);

                        //默认收货地址存在时才填充
                        if (defaultAddressData.getShippingAddress().getAddressId() != null && !defaultAddressData.getShippingAddress().getAddressId().isEmpty()) {
                            tv_name.setText(defaultAddressData.getShippingAddress().getRecipient());
                            tv_phone.setText(defaultAddressData.getShippingAddress().getContact());
                            provice = defaultAddressData.getShippingAddress().getProvince();
                            city = defaultAddressData.getShippingAddress().getCity();
                            district = defaultAddressData.getShippingAddress().getDistrict();
                            // The display string joins province, city, district and street with no
                            // separators. submitOrder later sends this whole text as the delivery
                            // address.
                            tv_address.setText(provice + city + district + defaultAddressData.getShippingAddress().getDeliveryAddress());
                            if (defaultAddressData.getShippingAddress().isDefault()) {
                                tv_default.setVisibility(View.VISIBLE);
                            } else {
                                tv_default.setVisibility(View.GONE);
                            }

                            //身份证布局可见时
                            if(ll_id_card.getVisibility() == View.VISIBLE){
                                if(!defaultAddressData.getShippingAddress().getIdCard().isEmpty()){
                                    iv_idcard_attention.setVisibility(View.GONE);
                                    tv_idcard_attention.setText("身份证号");
                                    tv_idcard_attention.setTextColor(Color.parseColor("#666666"));
                                    tv_id_card.setText(defaultAddressData.getShippingAddress().getIdCard());
                                }else{
                                    iv_idcard_attention.setVisibility(View.VISIBLE);
                                    tv_idcard_attention.setText(getString(R.string.idcard_tip));
                                    tv_idcard_attention.setTextColor(Color.parseColor("#ea4849"));
                                    tv_id_card.setText("");
                                }
                            }
                            // Freight is requested only after provice, city and district have been
                            // set above, since they are part of that request.
                            calculateFreight();
                        }

                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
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

    /**
     * 计算邮费
     */
    private void calculateFreight() {
        // Sends the shipping method, total item count and the three address parts. The reply's
        // freight is kept as a string in freightPrice.
        String url = AiTangNeet.calculateIntegralFreight();
        TreeMap<String, Object> pairs = new TreeMap<>();

        pairs.put("token", AiTangNeet.getToken());
        pairs.put("logisticsType", orderPost);                             // 邮递方式
        // goodsNum goes into the map as an Integer, so the JSON carries a number here while the
        // other values are strings.
        pairs.put("goodsSize", goodsNum);                                  // 商品总数
        pairs.put("province",provice);
        pairs.put("city",city);
        pairs.put("district",district);


        JSONObject jsonObject = new JSONObject(pairs);
        JsonHttpLoad.jsonObjectLoad(mContext, url, jsonObject, new HttpCallBack() {
            @Override
            public void onSuccess(String result) {
                try {
                    if (result != null && JsonUtils.parseJsonBykey(result, "errcode")
                            .equals("0")) {
                         freightData = JsonUtils.parseBean(result,
                                CalculateFreightBean.class);
                        // Setting freightPrice here is what later allows the commit dialog to
                        // open.
                        freightPrice = freightData.getFreight();
                        tv_goods_post.setText(freightPrice+"积分");
                        tv_cost.setText("本次消费："+(Math.round(goodsPrice + Float.parseFloat(freightPrice)))+"积分");
                        // Cost is goods plus freight, rounded to whole credits. For example, with
                        // userCredits 100, goodsPrice 37.83 and freight "10", the cost is 48 and
                        // 52 remain; with freight "70" the result is -8, so the next branch shows
                        // "积分不足".
                        int remainCredits = userCredits-Math.round(goodsPrice + Float.parseFloat(freightPrice));

                        if(remainCredits>=0){
                            tv_remain.setText("剩余积分："+remainCredits+"积分");
                        }else{
                            tv_remain.setText("剩余积分："+"积分不足");
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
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

    /**
     * 响应返回事件，接收返回值
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results are processed only when resultCode is RESULT_OK; a cancelled child page changes
        // nothing here.
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            String addressName;
            String addressPhone;
            String addressDetail;
            boolean addressDefault;
            //不同的页面，返回值的接收
            switch (requestCode) {
                case REQUEST_CODE_FOR_ADDRESS:
                    // The picker returns the address parts as separate extras. Unlike the
                    // default-address path, only addressDetail is shown in tv_address and the
                    // ID-card row is not touched.
                    addressName = data.getExtras().getString("addressName");
                    addressPhone = data.getExtras().getString("addressPhone");
                    provice = data.getExtras().getString("addressProvice");
                    city = data.getExtras().getString("addressCity");
                    district = data.getExtras().getString("addressDistrict");
                    addressDetail = data.getExtras().getString("addressDetail");
                    addressDefault = data.getExtras().getBoolean("addressDefault");
                    tv_name.setText(addressName);
                    tv_phone.setText(addressPhone);
                    tv_address.setText(addressDetail);
                    if (addressDefault) {
                        tv_default.setVisibility(View.VISIBLE);
                    } else {
                        tv_default.setVisibility(View.GONE);
                    }

                    // A new address can change the freight, so it is recalculated and the cost and
                    // remaining texts are refreshed.
                    calculateFreight();
                    break;
                case REQUEST_CODE_FOR_PAY_AND_POST:
                    // The three known codes map to their labels. Any other string still becomes
                    // orderPost and is sent on the next freight and submit calls, while tv_post
                    // keeps its previous text.
                    orderPost = data.getExtras().getString("orderPost");
                    if (orderPost.equals("mail")) {
                        tv_post.setText("平邮");
                    } else if (orderPost.equals("express")) {
                        tv_post.setText("快递");
                    } else if (orderPost.equals("ems")) {
                        tv_post.setText("EMS");
                    }

                    // The shipping method is a parameter of the freight request, so the freight is
                    // fetched again with the new orderPost.
                    calculateFreight();
                    break;
            }
        }
    }
}
