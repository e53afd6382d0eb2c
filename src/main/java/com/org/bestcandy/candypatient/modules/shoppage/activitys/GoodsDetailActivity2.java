/*
 * Shows the detail page of one shop item. It reads the goods id from the launching intent, fetches
 * the detail, and fills a vertical list with three sections built from the same response, while a
 * three-tab bar and the list scroll stay in step. The parsed response is kept in goodsData, which
 * both the buy dialog and the share sheet read, so neither acts until the detail request has
 * succeeded. Bottom buttons open the cart, a support chat, an add-to-cart request that refreshes
 * the cart badge, and a quantity dialog that hands a one-item order list to the order form. After
 * a share completes, the chosen channel is reported to the server.
 */
package com.org.bestcandy.candypatient.modules.shoppage.activitys;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;

import com.first.work.common.utils.JsonUtils;
import com.first.work.http.utils.HttpCallBack;
import com.first.work.http.utils.JsonHttpLoad;
import com.first.work.screen.utils.ScreenUtils;
import com.first.work.sharedpreferences.utils.ShareprefectUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.org.bestcandy.candypatient.R;
import com.org.bestcandy.candypatient.common.AiTangNeet;
import com.org.bestcandy.candypatient.common.BActivity;
import com.org.bestcandy.candypatient.common.sp.SP;
import com.org.bestcandy.candypatient.common.utils.NoDoubleClickUtils;
import com.org.bestcandy.candypatient.modules.chatpage.activity.CandyHelperChatActivity;
import com.org.bestcandy.candypatient.modules.shoppage.adapters.MultiTypeAdapter;
import com.org.bestcandy.candypatient.modules.shoppage.beans.GoodsDetailBean;
import com.org.bestcandy.candypatient.modules.shoppage.beans.GoodsOperateInCarBean;
import com.org.bestcandy.candypatient.modules.shoppage.beans.OrderGoodsInfo;
import com.org.bestcandy.candypatient.modules.shoppage.models.One;
import com.org.bestcandy.candypatient.modules.shoppage.models.Three;
import com.org.bestcandy.candypatient.modules.shoppage.models.Two;
import com.org.bestcandy.candypatient.modules.shoppage.models.Visitable;
import com.org.bestcandy.candypatient.modules.shoppage.widget.SnappingStepper;
import com.org.bestcandy.candypatient.modules.shoppage.widget.listener.SnappingStepperValueChangeListener;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.TreeMap;

import org.json.JSONObject;

/**
 * Annotated view fields are filled by xUtils injection from the ids in their annotations, so each
 * of them is null until ViewUtils.inject runs in onCreate.
 */
public class GoodsDetailActivity2 extends BActivity implements View.OnClickListener {

    @ViewInject(R.id.toolbar)
    private Toolbar            toolbar;
    @ViewInject(R.id.recycler_view)
    private RecyclerView       recycler_view;
    @ViewInject(R.id.tab_layout)
    private TabLayout          tab_layout;
    /**
     * Holds the three tab labels in display order; a label's index is also the list position its
     * tab scrolls to.
     */
    private List<String>       tabList;
    private LayoutInflater     inflater;
    @ViewInject(R.id.goods_service)
    private TextView           goods_service;
    @ViewInject(R.id.goods_cart)
    private TextView           goods_cart;
    @ViewInject(R.id.cart_size)
    private TextView           cart_size;
    @ViewInject(R.id.tv_add)
    private TextView           tv_add;
    @ViewInject(R.id.tv_buy)
    private TextView           tv_buy;
    /**
     * Stays empty until initContentData copies the id from the intent; it is then sent in the
     * detail, add-to-cart and share requests and put into each order entry.
     */
    private String             goodsId     = "";
    /**
     * Null until a detail response with errcode "0" is parsed; the buy confirmation and showShare
     * both check it and do nothing while it is null.
     */
    private GoodsDetailBean    goodsData;
    /**
     * Quantity for the buy dialog. It starts at 1 and keeps the last stepper value across
     * openings, so after a user picks 3 the next dialog opens showing 3.
     */
    private int                goodsNum    = 1;
    /**
     * Reused for every purchase and cleared before each one, so it carries exactly one entry when
     * handed to the order form.
     */
    private List<OrderGoodsInfo> orderGoodsList;

    /**
     * Builds the views, tabs and listeners, then starts two independent requests: one for the
     * goods detail and one for the cart count.
     */
    @Override
    protected void onCreate(Context mContext) {
        super.onCreate(mContext);
        setContentView(R.layout.activity_goods_detail2);
        // Must run before the toolbar, list and buttons are touched, because those fields are only
        // assigned here.
        ViewUtils.inject(this);
        setSupportActionBar(toolbar);
        // The toolbar's own layout is shown, so the default action bar title is hidden.
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        recycler_view.setLayoutManager(new LinearLayoutManager(this));
        inflater = LayoutInflater.from(this);
        orderGoodsList = new ArrayList<OrderGoodsInfo>();
        // Safe to wire here only because injection has already filled the four button fields.
        addListeners();
        tabList = new ArrayList<String>();
        tabList.add("商品");
        tabList.add("评价");
        tabList.add("详情");
        // Tabs are added in tabList order, so tab positions 0, 1 and 2 line up with list positions
        // 0, 1 and 2 used by changeTab and the scroll listener.
        tab_layout.addTab(tab_layout.newTab().setText(tabList.get(0)));
        tab_layout.addTab(tab_layout.newTab().setText(tabList.get(1)));
        tab_layout.addTab(tab_layout.newTab().setText(tabList.get(2)));
        tab_layout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                changeTab(tab);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
        initContentData();
        getShoppingCartGoodsSize();

        // Moves the tab indicator to the first visible item's position. For example, scrolling
        // until the second section reaches the top moves the indicator to the second tab. This
        // matches only because the adapter holds exactly three items in tab order.
        recycler_view.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                LinearLayoutManager l = (LinearLayoutManager) recyclerView.getLayoutManager();
                int adapterNowPos = l.findFirstVisibleItemPosition();
                tab_layout.setScrollPosition(adapterNowPos,0,true);
            }
        });
    }

    /**
     * Scrolls the item matching the selected tab to the top of the list with no offset; positions
     * outside 0 to 2 are ignored. Before the detail arrives the list has no adapter, so nothing
     * moves.
     */
    private void changeTab(TabLayout.Tab tab){
        int pos = tab.getPosition();
        if(pos==0){
            ((LinearLayoutManager) recycler_view.getLayoutManager()).scrollToPositionWithOffset(0,0);
        }else if(pos==1){
            ((LinearLayoutManager) recycler_view.getLayoutManager()).scrollToPositionWithOffset(1,0);
        }else if(pos==2){
            ((LinearLayoutManager) recycler_view.getLayoutManager()).scrollToPositionWithOffset(2,0);
        }
    }

    //初始化商品详情页内容
    private void initContentData() {
        Intent intent = getIntent();
        // The launching intent must carry extras with a "goodsId" string; without any extras,
        // getExtras returns null and this line throws.
        goodsId = intent.getExtras().getString("goodsId");
        requestContentData();
    }

    //请求商品详情页的内容数据
    private void requestContentData() {
        // The body holds the login token and the goods id.
        String url = AiTangNeet.getGoodsdetail();
        TreeMap<String, Object> pairs = new TreeMap<>();
        pairs.put("token", AiTangNeet.getToken());
        pairs.put("goodsId", goodsId);
        JSONObject jsonObject = new JSONObject(pairs);
        JsonHttpLoad.jsonObjectLoad(mContext, url, jsonObject, new HttpCallBack() {
            @Override
            public void onSuccess(String result) {
                try {
                    // Only errcode "0" counts as success. Parse errors are caught and printed, and
                    // the error, failure and timeout callbacks are empty, so in those cases the
                    // list stays empty and goodsData stays null.
                    if (result != null && JsonUtils.parseJsonBykey(result, "errcode").equals("0")) {
                        goodsData = JsonUtils.parseBean(result, GoodsDetailBean.class);
                        // All three sections wrap the same bean and are inserted at fixed indexes
                        // 0, 1 and 2, which the tab bar relies on.
                        List<Visitable> list = new ArrayList<>();
                        list.add(0,new One(goodsData));
                        list.add(1,new Two(goodsData));
                        list.add(2,new Three(goodsData));
                        recycler_view.setAdapter(new MultiTypeAdapter(mContext,list));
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
     * All four bottom buttons are routed to this activity's onClick and told apart by view id.
     */
    private void addListeners() {
        goods_service.setOnClickListener(this);
        goods_cart.setOnClickListener(this);
        tv_add.setOnClickListener(this);
        tv_buy.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.goods_cart: {
                Intent intent = new Intent(this, ShoppingCarActivity.class);
                startActivity(intent);
                break;
            }
            case R.id.goods_service: {
                // Opens the support chat with a fixed user id and chat type 1.
                Intent intent = new Intent(mContext, CandyHelperChatActivity.class);
                intent.putExtra("userId", "maibangkefu_001");
                intent.putExtra("chatType", 1);
                mContext.startActivity(intent);
                break;
            }
            case R.id.tv_add:
                // The double-click guard keeps one tap from posting the add-to-cart request twice.
                // The toast appears once the server has added the goods.
                if (!NoDoubleClickUtils.isDoubleClick()) {
                    addShoppingCar();
                }
                break;
            case R.id.tv_buy: {
                // A new dialog is built on every tap, and its stepper starts from the current
                // goodsNum.
                final Dialog dialog = new Dialog(this,R.style.animdialogfull);
                View view = inflater.inflate(R.layout.dialog_buy_all_view,null);
                TextView tv_btn_ok = (TextView) view.findViewById(R.id.tv_btn_ok);
                SnappingStepper stepper = (SnappingStepper) view.findViewById(R.id.stepper);
                stepper.setText(String.valueOf(goodsNum));
                // Only events from the stepper's id update goodsNum. The value is stored at once,
                // so it is kept even if the dialog is then cancelled.
                stepper.setOnValueChangeListener(new SnappingStepperValueChangeListener() {
                    @Override
                    public void onValueChange(View view, int value) {
                        switch (view.getId()){
                            case R.id.stepper:
                                goodsNum = value;
                                break;
                        }
                    }
                });
                tv_btn_ok.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // A zero or negative count closes the dialog and shows a toast asking for
                        // a number greater than 0; goodsNum keeps that value for the next opening.
                        if (goodsNum <= 0) {
                            dialog.dismiss();
                            Toast.makeText(mContext, "请填入大于0的商品数量", Toast.LENGTH_SHORT).show();
                        } else {
                            // If the detail has not loaded, this branch is skipped and the dialog
                            // stays open.
                            if (goodsData != null && goodsData.goodsDetail != null) {
                                orderGoodsList.clear();
                                OrderGoodsInfo orderInfo = new OrderGoodsInfo();
                                orderInfo.goodsId = goodsId;
                                orderInfo.goodsName = goodsData.goodsDetail.name;
                                orderInfo.goodsLogo = goodsData.goodsDetail.logo;
                                orderInfo.goodsNum = goodsNum;
                                // The promotion price is used as the unit price of the order
                                // entry.
                                orderInfo.goodsPrice = goodsData.goodsDetail.promotionPrice;
                                orderInfo.overseas = goodsData.goodsDetail.overseas;
                                orderGoodsList.add(orderInfo);
                                Intent intent = new Intent();
                                // The list travels as a Serializable extra, so OrderGoodsInfo has
                                // to be serializable for the intent extra to be written.
                                intent.putExtra("orderGoodsList", (Serializable) orderGoodsList);
                                intent.setClass(GoodsDetailActivity2.this, FillOrderActivity.class);
                                startActivity(intent);
                                dialog.dismiss();
                            }
                        }
                    }
                });
                // Places the dialog at the bottom of the screen; the width comes from
                // ScreenUtils.WIDTH after the content is set, and the changed attributes are
                // written back before show.
                dialog.getWindow().setGravity(Gravity.BOTTOM);
                dialog.setCancelable(true);
                dialog.setCanceledOnTouchOutside(true);
                dialog.setContentView(view);
                WindowManager.LayoutParams attr = dialog.getWindow().getAttributes();
                attr.width = ScreenUtils.WIDTH;
                dialog.getWindow().setAttributes(attr);
                dialog.show();
                break;
            }
            default:
                break;

        }
    }

    //添加到购物车
    private void addShoppingCar() {
        // Sends only the token and the goods id, so the stepper count affects only the buy path.
        // On success it shows a toast, then sets the badge from the goodsSize in the response.
        String url = AiTangNeet.addToShoppingCart();
        TreeMap<String, String> pairs = new TreeMap<String, String>();
        pairs.put("token", AiTangNeet.getToken());
        pairs.put("goodsId", goodsId);
        JSONObject jsonObject = new JSONObject(pairs);
        JsonHttpLoad.jsonObjectLoad(mContext, url, jsonObject, new HttpCallBack() {
            @Override
            public void onSuccess(String result) {
                try {
                    if (result != null && JsonUtils.parseJsonBykey(result, "errcode").equals("0")) {
                        Toast.makeText(mContext, "加入购物车", Toast.LENGTH_SHORT).show();
                        GoodsOperateInCarBean data = JsonUtils.parseBean(result, GoodsOperateInCarBean.class);
                        // Concatenating with an empty string hands the view the count as text.
                        cart_size.setText("" + data.goodsSize);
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

    //购物车商品数
    private void getShoppingCartGoodsSize() {
        // Fills the cart badge when the page opens; it uses the same response bean and errcode "0"
        // rule as add-to-cart.
        String url = AiTangNeet.getShoppingCartGoodsSize();
        TreeMap<String, String> pairs = new TreeMap<String, String>();
        pairs.put("token", AiTangNeet.getToken());
        JSONObject jsonObject = new JSONObject(pairs);
        JsonHttpLoad.jsonObjectLoad(mContext, url, jsonObject, new HttpCallBack() {
            @Override
            public void onSuccess(String result) {
                try {
                    if (result != null && JsonUtils.parseJsonBykey(result, "errcode").equals("0")) {
                        GoodsOperateInCarBean data = JsonUtils.parseBean(result, GoodsOperateInCarBean.class);
                        cart_size.setText("" + data.goodsSize);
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

    private void showShare() {
        // The title and image come from the loaded detail, so sharing is skipped until it exists.
        if (goodsData == null || goodsData.goodsDetail == null) {
            return;
        }
        ShareSDK.initSDK(this);
        OnekeyShare oks = new OnekeyShare();
        // 关闭sso授权
        oks.disableSSOWhenAuthorize();
        oks.setTitle(goodsData.goodsDetail.name);
        // The same page link, built from the stored user id and goodsId, is used as the title
        // link, the content link and the site link; postData later reports it again.
        oks.setTitleUrl("http://mobile.example/hz/shangpinxiangqing.html?u=" + ShareprefectUtils.getString(SP.userId) + "&goodsId=" + goodsId);
        oks.setText("智糖-营养调理专家");
        oks.setUrl("http://mobile.example/hz/shangpinxiangqing.html?u=" + ShareprefectUtils.getString(SP.userId) + "&goodsId=" + goodsId);
        oks.setImageUrl(goodsData.goodsDetail.logo);
        oks.setComment("评论");
        oks.setSite("智糖");
        oks.setSiteUrl("http://mobile.example/hz/shangpinxiangqing.html?u=" + ShareprefectUtils.getString(SP.userId) + "&goodsId=" + goodsId);
        oks.setCallback(new OneKeyShareCallback());
        oks.show(this);
    }

    /**
     * 执行分享回调
     */
    public class OneKeyShareCallback implements PlatformActionListener {

        @Override
        public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
            String channelType = "";
            switch (platform.getId()) {
                case 1:
                    channelType = "dx";//短信
                    break;
                case 2:
                    channelType = "wx";//微信
                    break;
                case 3:
                    channelType = "wxpyq";//朋友圈
                    break;
                case 4:
                    channelType = "xlwb";//新浪微博
                    break;
                case 5:
                    channelType = "qq";//QQ
                    break;
                default:
                    break;
            }
            postData(channelType);
            Toast.makeText(mContext, platform.getName() + "分享成功", Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onError(Platform platform, int i, Throwable throwable) {
            // A failed share only shows a toast with the platform name; nothing is reported to the
            // server.
            Toast.makeText(mContext, platform.getName() + "分享失败", Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onCancel(Platform platform, int i) {
            // A cancelled share likewise only shows a toast.
            Toast.makeText(mContext, "取消" + platform.getName() + "分享", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Reports a finished share to the server with the content type "goods", the page link and the
     * channel code from OneKeyShareCallback.
     */
    protected void postData(String channelType) {
        String url = AiTangNeet.shareSuccess();
        TreeMap<String, String> pairs = new TreeMap<String, String>();
        pairs.put("token", AiTangNeet.getToken());
        pairs.put("contentType", "goods");
        pairs.put("url", "http://mobile.example/hz/shangpinxiangqing.html?u=" + ShareprefectUtils.getString(SP.userId) + "&goodsId=" + goodsId);
        pairs.put("channelType", channelType);
        JSONObject jsonObject = new JSONObject(pairs);
        JsonHttpLoad.jsonObjectLoad(this, url, jsonObject, new HttpCallBack() {
            @Override
            public void onSuccess(String result) {
                if (result != null && JsonUtils.parseJsonBykey(result, "errcode").equals("0")
                        || JsonUtils.parseJsonBykey(result, "errcode").equals("-1")
                        || !JsonUtils.parseJsonBykey(result, "errcode").equals("-6")) {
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

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflates the menu that holds the share action.
        getMenuInflater().inflate(R.menu.menu_share2, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The share action opens the share sheet, which only appears once the detail has loaded;
        // home closes the page. Both cases still return the superclass result.
        int id = item.getItemId();
        switch (id) {
            case R.id.action_share:
                showShare();
                break;
            case android.R.id.home:
                finish();
                break;
            default:
                break;
        }

        return super.onOptionsItemSelected(item);
    }


}
