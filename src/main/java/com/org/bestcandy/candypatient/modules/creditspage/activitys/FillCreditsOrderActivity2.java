/*
 * Builds a credits-exchange order from the goods list passed in the launching Intent and submits
 * it to the server. onCreate sums quantity, cash price and credits over that list, then loads the
 * default shipping address, which in turn requests the freight cost. Picking another address in
 * SelectAddressActivity also triggers a new freight request. Submitting is blocked until a freight
 * value has arrived. After the server accepts the order, the screen either closes with a success
 * dialog when no cash is due, or hands the order to CreditsPayActivity for payment.
 */
package com.org.bestcandy.candypatient.modules.creditspage.activitys;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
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
 * 填写积分订单
 */
public class FillCreditsOrderActivity2 extends BActivity  implements View.OnClickListener{

    @Injection
    private Toolbar toolbar;
    @Injection
    private LinearLayout ll_address ;
    @Injection
    private TextView tv_name ;
    @Injection
    private TextView tv_address ;
    @Injection
    private TextView tv_phone ;
    @Injection
    MyListView lv_order;
    @Injection
    private TextView tv_goods_price ;
    @Injection
    private TextView tv_goods_credits ;
    @Injection
    private TextView tv_goods_post ;
    @Injection
    private TextView tv_total ;
    @Injection
    private  TextView tv_commit ;

    @Injection
    private  TextView tv_default ;

    private DataAdapter da ;
    /**
     * The goods exactly as received from the launching Intent; the adapter shows this list.
     */
    private List<OrderGoodsInfo> orderGoodsList;
    /**
     * A trimmed form of each item (id, name, quantity) built in initContentData; this is the list
     * sent as goodsList when the order is submitted.
     */
    private List<OrderGoodsInfoCopy> orderGoodsListCopy;

    private static final int REQUEST_CODE_FOR_ADDRESS = 0x10;
    /**
     * The parsed response of the last accepted order submission; only orderId and orderNo are read
     * from it.
     */
    private SubmitCreditsOrderBean data ;
    /**
     * Total quantity over all items, sent to the freight service as goodsSize.
     */
    private int  goodsNum = 0;
    /**
     * Cash total of the order, kept rounded to two decimals; 0 means the order is paid in credits
     * only.
     */
    private  double goodsPrice = 0;

    /**
     * Credits total over all items, before freight is added.
     */
    private int  goodsCredit = 0;

    private CalculateFreightBean freightData;

    /**
     * Region parts of the chosen address, kept apart from the displayed text so they can be sent
     * as separate fields to the freight and submit requests.
     */
    private String provice="",city = "" ,district = "";

    /**
     * Logistics type sent with the freight and submit requests; nothing in this class reassigns
     * it.
     */
    private String orderPost ="express" ;
    /**
     * Stays empty until a freight request succeeds; onClick uses emptiness to refuse submission.
     */
    private String freightPrice = "";


    /**
     * The order matters: views are injected before use, the adapter is built before
     * initContentData appends to it, and the address request goes last because its callback reads
     * goodsNum.
     */
    @Override
    protected void onCreate(Context mContext) {
        super.onCreate(mContext);
        setContentView(R.layout.activity_fill_credits_order2);
        InjecttionInit.init(this);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        initialize();
        addListener();
        initContentData();
        getDefaultShippingAddress();
    }

    /**
     * Each list row is created by FillCreditsOrderAdapter through the ViewHolderDelegate that
     * DataAdapter calls.
     */
    private void initialize(){
        da = new DataAdapter(new ViewHolderDelegate() {
            @Override
            public ViewHolder getItemView() {
                return new FillCreditsOrderAdapter(CandyApplication.getApplication());
            }
        });
        lv_order.setAdapter(da);
    }

    private void  addListener(){
        ll_address.setOnClickListener(this);
        tv_commit.setOnClickListener(this);
    }

    private void  initContentData(){

        Intent intent=getIntent();
        //获取Bundle
        orderGoodsList = (List<OrderGoodsInfo>) intent.getExtras().getSerializable("orderGoodsList");
        orderGoodsListCopy = new ArrayList<>();
        da.appendData(orderGoodsList, true);
        da.notifyDataSetChanged();
        // One pass sums quantity, cash and credits and builds the trimmed copy of each item.
        for(int i = 0, length = orderGoodsList.size(); i < length; i++){

            goodsNum = goodsNum +orderGoodsList.get(i).goodsNum;
            float f=orderGoodsList.get(i).goodsNum;
            // Each step adds price × quantity to the running total and rounds to cents, e.g.
            // "9.99" × 3 + 0 = 29.97 → 2997 → 29.97.
            goodsPrice= Math.round((Float.parseFloat(orderGoodsList.get(i).goodsPrice) *f + goodsPrice) * 100) / 100f;
            int  n = orderGoodsList.get(i).goodsNum;
            // This is integer arithmetic, so rounding and dividing by 100 just restore the sum,
            // e.g. "30" × 2 + 0 = 60 → 6000 → 60.
            goodsCredit= Math.round((Integer.parseInt(orderGoodsList.get(i).goodsCredit) *n + goodsCredit) * 100) / 100 ;
            OrderGoodsInfoCopy infoCopy = new OrderGoodsInfoCopy() ;
            infoCopy.goodsId = orderGoodsList.get(i).goodsId;
            infoCopy.goodsName = orderGoodsList.get(i).goodsName;
            infoCopy.goodsNum = orderGoodsList.get(i).goodsNum;
            orderGoodsListCopy.add(infoCopy);
        }

        // Price and total both show only the cash part; freight is shown separately in credits
        // when it arrives.
        tv_goods_price.setText("￥"+(float)(Math.round(goodsPrice * 100) / 100.0));
        tv_goods_credits.setText(Math.round(goodsCredit)+"积分");

        tv_total.setText("￥"+(float)(Math.round(goodsPrice * 100) / 100.0));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id=item.getItemId();
        switch (id){
            case android.R.id.home:
                finish();
                break;
            default:break;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.ll_address:
                Intent intent = new Intent();
                intent.setClass(this, SelectAddressActivity.class);
                startActivityForResult(intent, REQUEST_CODE_FOR_ADDRESS);
                break;
            case R.id.tv_commit:
                // freightPrice is empty before any freight response, so an address must be known
                // and priced first.
                if(freightPrice.isEmpty()){
                    Toast.makeText(mContext, "请先填写收货地址信息", Toast.LENGTH_SHORT).show();
                }else{


                    // Credits shown are goods credits plus freight, rounded, e.g. 60 + "10" gives
                    // "确定70积分+29.97元兑换？".
                    AlertDialog.Builder builder= new AlertDialog.Builder(this)
                            .setTitle("提示").setMessage("确定"+Math.round(goodsCredit + (Float.parseFloat(freightPrice)))+"积分"+"+"+(float)(Math.round(goodsPrice * 100) / 100.0)+"元兑换？");
                    setPositiveButton(builder);
                    setNegativeButton(builder)
                    .create()
                    .show();
                }
                break;
            default:break;
        }
    }

    /**
     * Returns the builder so the caller can chain; confirming is the only path to submitOrder.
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
     * The listener is empty, so cancelling only closes the dialog.
     */
    private AlertDialog.Builder setNegativeButton(AlertDialog.Builder builder) {
        return builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
            }
        });
    }

    /**
     * Builds the request from the current address fields and on-screen texts, so the recipient,
     * phone and address sent are whatever the views show at confirm time.
     */
    private void submitOrder(){

        String url= AiTangNeet.submitNewIntegralOrder();
        SubmitIntegralOrderBean sb = new SubmitIntegralOrderBean() ;
        sb.setToken(AiTangNeet.getToken());
        // Delivery type, pay type and empty invoice fields are fixed for every credits order.
        sb.setDeliveryType("0");
        sb.setLogisticsType(orderPost);
        sb.setPayType("1");
        sb.setProvince(provice);
        sb.setCity(city);
        sb.setDistrict(district);
        sb.setDeliveryAddress(tv_address.getText() + "");
        sb.setRecipient(tv_name.getText()+"");
        sb.setContact(tv_phone.getText()+"");
        sb.setInvoiceTitle("");
        sb.setInvoiceContent("");
        sb.setGoodsList(orderGoodsListCopy);
        // The bean is serialized and re-parsed because jsonObjectLoad takes a JSONObject.
        String str = JsonUtils.toJson(sb).toString() ;
        try {
            JSONObject mJsonObject = new JSONObject(str);
            JsonHttpLoad.jsonObjectLoad(mContext, url, mJsonObject, new HttpCallBack() {
                @Override
                public void onSuccess(String result) {
                    try{
                        // An errcode of "0" marks an accepted order; any other value goes to the
                        // error branch.
                        if (result != null && JsonUtils.parseJsonBykey(result, "errcode").equals("0")) {
                            data = JsonUtils.parseBean(result,SubmitCreditsOrderBean.class);

                            String orderId = data.getResult().getOrderId();
                            String orderNo = data.getResult().getOrderNo();
                            double amount = goodsPrice;
                            // With no cash due there is nothing to pay, so the order ends here
                            // with a success dialog.
                            if(goodsPrice==0){
                                AlertDialog.Builder successDialog = new AlertDialog.Builder(mContext);
                                successDialog.setTitle("恭喜您兑换成功");
                                successDialog.setMessage("请到“兑换记录”中查询订单最新状态");
                                successDialog.setPositiveButton("知道了", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        // Asks the application to remove its current activity
                                        // twice, then finishes this screen.
                                        for(int i = 0 ;i < 2;i++){
                                            CandyApplication.getApplication().deleteActivity(CandyApplication.getApplication().currentActivity());
                                        }
                                        finish() ;
                                    }
                                });
                                successDialog.show();
                            }else{
                                // When cash is due, the order id, number and cash amount go to
                                // CreditsPayActivity, and this screen closes.
                                Intent intent = new Intent();
                                intent.setClass(mContext,CreditsPayActivity.class);
                                intent.putExtra("orderId",orderId);
                                intent.putExtra("orderNo",orderNo);
                                intent.putExtra("totalAmount",amount);
                                startActivity(intent);
                                finish() ;
                            }
                        } else {
                            // Shows the server's own errmsg for a rejected order.
                            SimpleCommonBean sb = JsonUtils.parseBean(result, SimpleCommonBean.class);
                            Toast.makeText(mContext,sb.getErrmsg(),Toast.LENGTH_SHORT).show();
                        }
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                }
                @Override
                public void onError(String error) {
                    // A fixed message is shown so every failed attempt gets feedback.
                    Toast.makeText(mContext,"提交订单失败，请稍后重试",Toast.LENGTH_SHORT).show();
                }

                @Override
                public void onFaile(String faile) {
                    // Same message as onError.
                    Toast.makeText(mContext,"提交订单失败，请稍后重试",Toast.LENGTH_SHORT).show();
                }

                @Override
                public void onOverTime() {
                    Toast.makeText(mContext,"网络超时，请稍后重试",Toast.LENGTH_SHORT).show();
                }
            });
        } catch (JSONException e1) {
            e1.printStackTrace();
        }
    }

    /**
     * Fills the address views from the server's default address and then requests freight for it;
     * every failure callback is empty, so the address simply stays blank.
     */
    private void getDefaultShippingAddress(){

        String  url= AiTangNeet.getDefaultShippingAddress() ;
        TreeMap<String ,Object>pairs = new TreeMap<>();
        pairs.put("token", AiTangNeet.getToken());
        JSONObject jsonObject=new JSONObject(pairs);
        JsonHttpLoad.jsonObjectLoad(mContext, url, jsonObject, new HttpCallBack() {
            @Override
            public void onSuccess(String result) {
                try{
                    if (result != null&&JsonUtils.parseJsonBykey(result,"errcode").equals("0")) {
                        DefaultShoppingAddressBean defaultAddressData = JsonUtils.parseBean(result,DefaultShoppingAddressBean.class);

                        // An empty or null addressId means no default address exists; the views
                        // then stay empty and no freight request is made.
                        if(defaultAddressData.getShippingAddress().getAddressId()!= null && (!defaultAddressData.getShippingAddress().getAddressId().isEmpty())){
                            tv_name.setText(defaultAddressData.getShippingAddress().getRecipient());
                            tv_phone.setText(defaultAddressData.getShippingAddress().getContact());

                            provice=defaultAddressData.getShippingAddress().getProvince();
                            city=defaultAddressData.getShippingAddress().getCity() ;
                            district=defaultAddressData.getShippingAddress().getDistrict() ;

                            // The displayed address joins province, city, district and street, and
                            // this text is later sent as deliveryAddress.
                            tv_address.setText(provice+city+ district+ defaultAddressData.getShippingAddress().getDeliveryAddress());
                            if(defaultAddressData.getShippingAddress().isDefault()) {
                                tv_default.setVisibility(View.VISIBLE);
                            }else{
                                tv_default.setVisibility(View.GONE);
                            }
                            // Freight depends on the region just stored, so it is requested only
                            // after provice, city and district are set.
                            calculateFreight();
                        }
                    }
                }catch(Exception e){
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
     * Requests freight for the current region, logistics type and total quantity; on success it
     * stores the value that unlocks submission and shows it in credits.
     */
    private void calculateFreight(){

        String  url= AiTangNeet.calculateIntegralFreight() ;
        TreeMap<String ,Object>pairs = new TreeMap<>();
        pairs.put("token", AiTangNeet.getToken());
        pairs.put("logisticsType", orderPost);
        pairs.put("goodsSize", goodsNum);
        pairs.put("province", provice);
        pairs.put("city", city);
        pairs.put("district", district);
        JSONObject jsonObject=new JSONObject(pairs);
        JsonHttpLoad.jsonObjectLoad(mContext, url, jsonObject, new HttpCallBack() {
            @Override
            public void onSuccess(String result) {
                try{
                    if (result != null&&JsonUtils.parseJsonBykey(result,"errcode").equals("0")) {
                        freightData = JsonUtils.parseBean(result,CalculateFreightBean.class);

                        // This value is also added to the goods credits in the confirmation
                        // dialog, so it must parse as a number.
                        freightPrice=freightData.getFreight();
                        tv_goods_post.setText(freightPrice+ "积分");

                    }
                }catch(Exception e){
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
     * Here data is the returned Intent parameter, not the order-response field of the same name.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case REQUEST_CODE_FOR_ADDRESS: {
                    // 获取返回数据

                    String addressName= data.getExtras().getString("addressName");
                    // The region parts replace those of the default address, so the next freight
                    // request and the submit both use the new selection.
                    String addressPhone= data.getExtras().getString("addressPhone");
                    provice= data.getExtras().getString("addressProvice");
                    city= data.getExtras().getString("addressCity");
                    district= data.getExtras().getString("addressDistrict");
                    String addressDetail= data.getExtras().getString("addressDetail");
                    boolean addressDefault= data.getExtras().getBoolean("addressDefault");

                    tv_name.setText(addressName);
                    tv_phone.setText(addressPhone);
                    // The shown address is addressDetail as returned, without the region prefix
                    // added for the default address.
                    tv_address.setText(addressDetail);
                    if(addressDefault) {
                        tv_default.setVisibility(View.VISIBLE);
                    }else{
                        tv_default.setVisibility(View.GONE);
                    }
                    // Freight is requested again for the new region; until it answers,
                    // freightPrice keeps the value from the previous address.
                    calculateFreight();
                    break;
                }
                default:
                    break;
            }
        }
    }




}
