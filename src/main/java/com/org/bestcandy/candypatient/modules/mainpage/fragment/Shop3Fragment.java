package com.org.bestcandy.candypatient.modules.mainpage.fragment;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.androiddevelop.cycleviewpager.lib.CycleViewPager_New;

import com.first.work.common.utils.JsonUtils;
import com.first.work.http.utils.HttpCallBack;
import com.first.work.http.utils.JsonHttpLoad;
import com.first.work.sharedpreferences.utils.ShareprefectUtils;
import com.hyphenate.EMCallBack;
import com.hyphenate.chat.EMClient;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lzy.widget.HeaderViewPager;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.org.bestcandy.candypatient.R;
import com.org.bestcandy.candypatient.common.AiTangNeet;
import com.org.bestcandy.candypatient.common.sp.SP;
import com.org.bestcandy.candypatient.common.utils.PagerSlidingTabStrip.PagerSlidingTabStrip;
import com.org.bestcandy.candypatient.common.utils.ScreenUtil;
import com.org.bestcandy.candypatient.modules.chatpage.activity.CandyHelperChatActivity;
import com.org.bestcandy.candypatient.modules.cookbookpage.adapter.SearchAdapter;
import com.org.bestcandy.candypatient.modules.knowledgepage.ArticalActivity;
import com.org.bestcandy.candypatient.modules.knowledgepage.beans.AllKnowledgeBean;
import com.org.bestcandy.candypatient.modules.mainpage.beans.ADInfo;
import com.org.bestcandy.candypatient.modules.mainpage.beans.GoodsTitleBean;
import com.org.bestcandy.candypatient.modules.mainpage.utils.ViewFactory;
import com.org.bestcandy.candypatient.modules.shoppage.activitys.GoodsDetailActivity2;
import com.org.bestcandy.candypatient.modules.shoppage.activitys.MyOrderActivity;
import com.org.bestcandy.candypatient.modules.shoppage.activitys.ShoppingCarActivity;
import com.org.bestcandy.candypatient.modules.shoppage.adapters.MyFragmentPagerAdapter2;
import com.org.bestcandy.candypatient.modules.shoppage.beans.SearchGoodsBean;
import com.org.bestcandy.candypatient.modules.shoppage.beans.SellingWellProductsResbean;
import com.org.bestcandy.candypatient.modules.shoppage.fragments.GoodsTypeFragment3;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;

import org.json.JSONObject;

/**
 * The fragment itself is the click listener for the search bar, cart, orders and customer-service
 * views; onClick dispatches on the view id.
 */
public class Shop3Fragment extends Fragment implements View.OnClickListener {

    private static final String tag = Shop3Fragment.class.getSimpleName();

    @ViewInject(R.id.tv_search)
    private TextView tv_search;

    @ViewInject(R.id.leftiv2)
    private ImageView leftiv2;
    @ViewInject(R.id.lefttv1)
    private TextView lefttv1;
    @ViewInject(R.id.lefttv2)
    private TextView lefttv2;
    @ViewInject(R.id.righttopiv)
    private ImageView righttopiv;
    @ViewInject(R.id.righttoptv1)
    private TextView righttoptv1;
    @ViewInject(R.id.righttoptv2)
    private TextView righttoptv2;
    @ViewInject(R.id.rightbottomiv)
    private ImageView rightbottomiv;
    @ViewInject(R.id.rightbottomtv1)
    private TextView rightbottomtv1;
    @ViewInject(R.id.rightbottomtv2)
    private TextView rightbottomtv2;
    @ViewInject(R.id.new_kefu_tv)
    TextView new_kefu_tv;
    @ViewInject(R.id.new_my_orders_tv)
    TextView new_my_orders_tv;
    @ViewInject(R.id.new_shop_car_iv)
    TextView new_shop_car_iv;
    @ViewInject(R.id.scrollableLayout) HeaderViewPager scrollableLayout;

    @ViewInject(R.id.left_layout)
    LinearLayout left_layout;
    @ViewInject(R.id.righttop_layout)
    RelativeLayout righttop_layout;
    @ViewInject(R.id.rightbottom_layout)
    RelativeLayout rightbottom_layout;

    private static final String HTTPS = "https://";
    private static final String HTTP = "http://";
    private static final String SHOP = "shop://";

    private ArrayList<Fragment> fragmentList;
    private Context mContext;
    private ViewPager mPager;
    private List<String> tabList;
    private PagerSlidingTabStrip tab_title;
    /**
     * Banner entries from the latest banner response, in server order; cleared and refilled on
     * each response and handed to the cycle pager together with the image views.
     */
    private List<ADInfo> infos = new ArrayList<ADInfo>();
    /**
     * Number of articles in the last banner response, 0 when the list is null or empty; bounds the
     * loop that fills infos.
     */
    private int length = 0;
    private CycleViewPager_New cycleViewPager;
    private MyFragmentPagerAdapter2 viewPagerAdapter;
    /**
     * Filled in parallel with titleIds while the tabs are built, so index i in both lists
     * describes tab i.
     */
    private List<String> titleString = new ArrayList<String>();
    private List<String> titleIds = new ArrayList<String>();

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Restarts banner auto-scroll when the page becomes visible again; relies on onCreateView
        // having already assigned cycleViewPager.
        cycleViewPager.setWheel(true);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Stops auto-scroll while the fragment is not in front, matching the restart in onResume.
        cycleViewPager.setWheel(false);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle
            savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_shop3, null);
        // Fills every @ViewInject field from the inflated view; this must run before initListeners
        // and before any request callback touches those fields.
        ViewUtils.inject(this, view);
        cycleViewPager = (CycleViewPager_New) view.findViewById(R.id.cycle_viewpagers);

        ViewGroup.LayoutParams params = cycleViewPager.getLayoutParams();
        // Keeps the banner at a 414:143 width-to-height ratio; multiplying first avoids integer
        // division to zero, e.g. a 1080 px wide screen gives 1080 * 143 / 414 = 373 px.
        params.height = ScreenUtil.getScreenWidth(getActivity()) * 143 / 414;
        cycleViewPager.setLayoutParams(params);
        fragmentList = new ArrayList<Fragment>();
        tabList = new ArrayList<String>();
        // mContext is used by every request and intent below, so it is set before the requests
        // start.
        mContext = getActivity();
        mPager = (ViewPager) view.findViewById(R.id.id_viewpager);
        tab_title = (PagerSlidingTabStrip) view.findViewById(R.id.id_horizontalmenu);
        // 购物车、订单、客服、搜索的点击事件
        initListeners();

        // 获取广告栏的数据
        reqBannerData();
        // 获取无糖食品三个图片的数据
        reqSellingWellProducts();

        // 商品类型
        reqGoodsTitle();

        return view;
    }

    /**
     * Only these four views get the fragment as listener; the three product tiles get their own
     * listeners once the featured-product data arrives.
     */
    private void initListeners() {
        new_shop_car_iv.setOnClickListener(this);
        new_my_orders_tv.setOnClickListener(this);
        new_kefu_tv.setOnClickListener(this);
        tv_search.setOnClickListener(this);
    }

    /**
     * 获取商品类型
     */
    private void reqGoodsTitle() {
        // Tabs come only from the JSON cached under "goodtitle", with no network call; if it is
        // missing, unparsable or has an empty type list, no adapter is set and the pager stays
        // empty.
        String json = ShareprefectUtils.getString("goodtitle");
        GoodsTitleBean titleData = JsonUtils.parseBean(json, GoodsTitleBean.class);
        if (titleData != null && titleData.getGoodsTypeList() != null && !titleData.getGoodsTypeList().isEmpty()) {
            List<GoodsTitleBean.GoodsTypeList> list = titleData.getGoodsTypeList();
            // Each goods type adds one page fragment and one tab title at the same index, so the
            // adapter pairs page i with title i.
            for (int i = 0; i < list.size(); i++) {
                titleIds.add(list.get(i).getGoodsTypeId());
                titleString.add(list.get(i).getName());
                GoodsTypeFragment3 allFrag = GoodsTypeFragment3.newInstance(list.get(i).getGoodsTypeId());
                fragmentList.add(allFrag);
                tabList.add(list.get(i).getName());
            }
            // The child fragment manager is used because the pages are fragments nested inside
            // this one.
            viewPagerAdapter = new MyFragmentPagerAdapter2(getChildFragmentManager(),
                        fragmentList, tabList);
                mPager.setCurrentItem(0);
                mPager.setAdapter(viewPagerAdapter);
                // The tab strip reads its titles and page count from the pager, so it is attached
                // after the adapter is set.
                tab_title.setViewPager(mPager);
        }
    }

    /**
     * 请求无糖食品三个图片信息
     */
    private void reqSellingWellProducts() {
        // The request body carries only the token, turned from the map into a JSON object.
        String url = AiTangNeet.getSellingWellProducts();
        TreeMap<String, String> pairs = new TreeMap<>();
        pairs.put("token", AiTangNeet.getToken());

        JSONObject jsonObject = new JSONObject(pairs);
        JsonHttpLoad.jsonObjectLoad(mContext, url, jsonObject, new HttpCallBack() {
            @Override
            public void onSuccess(String result) {
                try {
                    if (result != null) {
                        // An errcode of "0" counts as success; anything else, or an exception
                        // while parsing or updating, leaves the tiles as the layout defines them,
                        // and the error, failure and timeout callbacks do nothing either.
                        String errcode = JsonUtils.parseJsonBykey(result, "errcode");
                        if (errcode.equals("0")) {
                            SellingWellProductsResbean data = JsonUtils.parseBean(result, SellingWellProductsResbean.class);
                            if (data != null) {
                                updateSellingWellUi(data);
                            }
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

    @Override
    public void onClick(View v) {
        Intent intentS= null;
        Intent intentMyOrder= null;
        // Dispatches on the id of the tapped view; the cart and orders entries simply open their
        // screens.
        switch (v.getId()) {
            case R.id.tv_search:
                loadToolBarSearch();
                break;
            case R.id.new_shop_car_iv:
                intentS = new Intent(getActivity(), ShoppingCarActivity.class);
                startActivity(intentS);
                break;
            case R.id.new_my_orders_tv:
                intentMyOrder = new Intent(getActivity(), MyOrderActivity.class);
                startActivity(intentMyOrder);
                break;
            case R.id.new_kefu_tv:
                // Each tap logs into the chat service with the stored user name and password, and
                // the chat screen opens only after a successful login, with a fixed peer id and
                // chatType 1.
                EMClient.getInstance().login(ShareprefectUtils.getString(SP.hxUserName), ShareprefectUtils.getString
                        (SP.hxUserPwd), new EMCallBack() {
                    @Override
                    public void onSuccess() {
                        Intent intent = new Intent(mContext, CandyHelperChatActivity.class);
                        intent.putExtra("userId", "maibangkefu_001");
                        intent.putExtra("chatType", 1);
                        mContext.startActivity(intent);
                        Log.e("LoginActivity", "环信聊天服务器登录成功");
                        // 登录成功后加载群组和会话列表
                        EMClient.getInstance().groupManager().loadAllGroups();
                        EMClient.getInstance().chatManager().loadAllConversations();
                    }

                    @Override
                    public void onProgress(int progress, String status) {

                    }

                    @Override
                    public void onError(int code, String error) {
                        // The chat SDK calls back on its own thread, so the toast goes to the main one.
                        new Handler(Looper.getMainLooper()).post(new Runnable() {
                            @Override
                            public void run() {
                                Toast.makeText(mContext, "环信聊天服务器登录失败", Toast.LENGTH_SHORT).show();
                            }
                        });
                    }
                });

                break;
        }
    }

    /**
     * 配置图片轮播
     */
    private void initBanner() {
        // An empty or null advert list leaves the banner untouched, so it keeps whatever it showed
        // before.
        if (infos != null && !infos.isEmpty()) {
            List<ImageView> views = new ArrayList<ImageView>();
            // 将最后一个ImageView添加进来
            views.add(ViewFactory.getImageView(mContext, infos.get(infos.size() - 1).getUrl()));
            for (int i = 0; i < infos.size(); i++) {
                views.add(ViewFactory.getImageView(mContext, infos.get(i).getUrl()));
            }
            // 将第一个ImageView添加进来
            views.add(ViewFactory.getImageView(mContext, infos.get(0).getUrl()));

            // 设置循环，在调用setData方法前调用
            cycleViewPager.setCycle(true);
            // 设置轮播
            cycleViewPager.setData(views, infos, mAdCycleViewListener);
            // 开启轮播，轮播时间5000ms
            cycleViewPager.setWheel(true);
            // Switches pages every 5000 ms once the wheel is on.
            cycleViewPager.setTime(5000);
            cycleViewPager.setIndicatorCenter();
        }
    }

    /**
     * Routes a banner tap by the advert's link prefix; nothing happens unless the pager is in
     * cycle mode, and links with any other prefix are ignored.
     */
    private CycleViewPager_New.ImageCycleViewListener mAdCycleViewListener = new CycleViewPager_New
            .ImageCycleViewListener() {
        @Override
        public void onImageClick(ADInfo info, int position, View imageView) {
            if (cycleViewPager.isCycle()) {
                String link = info.getLink();
                // Plain http links open the article screen with the link, article id, title and
                // description as extras.
                if (link.startsWith(HTTP)) {
                    Intent intent = new Intent(mContext, ArticalActivity.class);
                    intent.putExtra("link", link);
                    intent.putExtra("id", info.getId());
                    intent.putExtra("title", info.getContent());
                    intent.putExtra("description", info.getDescription());
                    startActivity(intent);
                } else if (link.startsWith(HTTPS)) {
                    String url = link.substring(HTTP.length(), link.length());
                    Intent intent = new Intent(mContext, ArticalActivity.class);
                    intent.putExtra("link", link);
                    intent.putExtra("id", info.getId());
                    intent.putExtra("title", info.getContent());
                    intent.putExtra("description", info.getDescription());
                    startActivity(intent);
                } else if (link.startsWith(SHOP)) {
                    postClickTime(info.getId());
                    Intent intent = new Intent(mContext, GoodsDetailActivity2.class);
                    String goodId = link.substring(SHOP.length(), link.length());
                    intent.putExtra("goodsId", goodId);
                    startActivity(intent);
                }
            }
        }
    };

    /**
     * Sends the article id to the hit-recording endpoint without a token; the outcome has no
     * effect on the UI whatever errcode comes back.
     */
    protected void postClickTime(String articleId) {
		// id:传入文章的id
		String url = AiTangNeet.recordHits();
		TreeMap<String, String> pairs = new TreeMap<String, String>();
		pairs.put("articleId", articleId);
		JSONObject jsonObject = new JSONObject(pairs);
		JsonHttpLoad.jsonObjectLoad(mContext, url, jsonObject, new
				HttpCallBack() {

					@Override
					public void onSuccess(String result) {
						if (result != null) {
							String errorcode = JsonUtils.parseJsonBykey(result,
									"errcode");
							if (!errorcode.equals("0")) {
							}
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

    //广告栏请求
    private void reqBannerData() {
        // Asks for the knowledge articles of category id 6; each returned article becomes one
        // banner entry.
        String url = AiTangNeet.getAllKnowledge();
        TreeMap<String, String> pairs = new TreeMap<String, String>();
        pairs.put("token", AiTangNeet.getToken());
        pairs.put("categoryId", "" + 6);

        JSONObject jsonObject = new JSONObject(pairs);
        JsonHttpLoad.jsonObjectLoad(mContext, url, jsonObject, new HttpCallBack() {
            @Override
            public void onSuccess(String result) {
                try {
                    if (result != null) {
                        String errcode = JsonUtils.parseJsonBykey(result, "errcode");
                        if (errcode.equals("0")) {
                            AllKnowledgeBean data = JsonUtils.parseBean(result, AllKnowledgeBean.class);
                            // A null or empty article list sets length to 0, so the loop adds
                            // nothing and initBanner returns early, leaving the old banner images
                            // in place.
                            if (data.articleList == null || data.articleList.isEmpty()) {
                                length = 0;
                            } else {
                                length = data.articleList.size();
                            }
                            // Old entries are removed first so a repeated response replaces the
                            // banner list instead of appending to it.
                            if (!infos.isEmpty()) {
                                infos.clear();
                            }
                            // Each article maps to one ADInfo: articleId becomes the id, image the
                            // picture url, title the content, and link and description are copied
                            // as they are.
                            for (int i = 0; i < length; i++) {
                                ADInfo adInfo = new ADInfo();
                                adInfo.setId(data.articleList.get(i).articleId);
                                adInfo.setLink(data.articleList.get(i).link);
                                adInfo.setUrl(data.articleList.get(i).image);
                                adInfo.setContent(data.articleList.get(i).title);
                                adInfo.setDescription(data.articleList.get(i).description);
                                infos.add(adInfo);
                            }
                            // The banner is built only after infos is complete, since initBanner
                            // reads its first and last entries.
                            initBanner();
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

    //更新无糖食品三个图片
    private void updateSellingWellUi(SellingWellProductsResbean resbean) {
        // Places each featured product by its pagePosition: 1 fills the left tile, 2 the top-right
        // and 3 the bottom-right; other values are ignored, and a later item with the same
        // position overwrites an earlier one.
        List<SellingWellProductsResbean.SellingWellProductsBean> list = resbean.getGoodsList();
        if (list == null || list.isEmpty()) return;
        for (int i = 0; i < list.size(); i++) {
            final SellingWellProductsResbean.SellingWellProductsBean bean = list.get(i);
            // Items with no position are skipped; a non-numeric position makes Integer.valueOf
            // throw, which the caller's try block catches, so any items after it are not placed.
            if (bean == null || TextUtils.isEmpty(bean.getPagePosition())) continue;
            int pagePosition = Integer.valueOf(bean.getPagePosition());
            if (pagePosition == 1) {
                lefttv1.setText(bean.getMainTitle());
                lefttv2.setText(bean.getSubHeading());
                ImageLoader.getInstance().displayImage(bean.getProductLogo(), leftiv2);

                // bean is final so each listener keeps its own product and opens goods detail with
                // that product's id.
                left_layout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent = new Intent(mContext,GoodsDetailActivity2.class);
                        intent.putExtra("goodsId",bean.getGoodId());
                        mContext.startActivity(intent);
                    }
                });
            } else if (pagePosition == 2) {
                righttoptv1.setText(bean.getMainTitle());
                righttoptv2.setText(bean.getSubHeading());
                ImageLoader.getInstance().displayImage(bean.getProductLogo(), righttopiv);

                righttop_layout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent = new Intent(mContext,GoodsDetailActivity2.class);
                        intent.putExtra("goodsId",bean.getGoodId());
                        mContext.startActivity(intent);
                    }
                });
            }else if (pagePosition == 3) {
                rightbottomtv1.setText(bean.getMainTitle());
                rightbottomtv2.setText(bean.getSubHeading());
                ImageLoader.getInstance().displayImage(bean.getProductLogo(), rightbottomiv);

                rightbottom_layout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent = new Intent(mContext,GoodsDetailActivity2.class);
                        intent.putExtra("goodsId",bean.getGoodId());
                        mContext.startActivity(intent);
                    }
                });
            }
        }
    }


    //加载搜索栏
    private SearchGoodsBean searchData;
    /**
     * Builds a new full-screen search dialog on each tap, with its own list and empty-state view;
     * results are fetched as the user types.
     */
    public void loadToolBarSearch() {
        View view = getActivity().getLayoutInflater().inflate(R.layout.view_toolbar_search, null);
        LinearLayout layout = (LinearLayout) view.findViewById(R.id.parent_toolbar_search);
        ImageView imgToolBack = (ImageView) view.findViewById(R.id.img_tool_back);
        final EditText edtToolSearch = (EditText) view.findViewById(R.id.edt_tool_search);
        final ListView listSearch = (ListView) view.findViewById(R.id.list_search);
        final TextView txtEmpty = (TextView) view.findViewById(R.id.txt_empty);
        view.setBackgroundDrawable(new ColorDrawable(Color.WHITE));
        edtToolSearch.setHint("搜索器材、药品、无糖食品");
        final Dialog toolbarSearchDialog = new Dialog(mContext, R.style.MaterialSearch);
        toolbarSearchDialog.setContentView(view);
        toolbarSearchDialog.setCancelable(true);
        // The dialog window fills the screen and sits at the bottom; it can be closed with the
        // back key or the back icon.
        toolbarSearchDialog.getWindow().setLayout(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout
                .LayoutParams.MATCH_PARENT);
        toolbarSearchDialog.getWindow().setGravity(Gravity.BOTTOM);
        toolbarSearchDialog.show();
        // 弹出软键盘
        toolbarSearchDialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        listSearch.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                Intent intent = new Intent(mContext, GoodsDetailActivity2.class);
                // Row positions follow the goods list order, because the adapter's names are built
                // from searchData in that same order.
                intent.putExtra("goodsId", searchData.getGoodsList().get(position).getId());
                mContext.startActivity(intent);
            }
        });
        edtToolSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Every change that leaves non-empty text sends a search for the whole current
                // text, first page only, with up to 110 results.
                if (s.length() > 0) {
                    TreeMap<String, Object> pairs = new TreeMap<>();
                    pairs.put(AiTangNeet.Token.token, AiTangNeet.getToken());
                    final String key = "" + s;
                    pairs.put("key", key);
                    pairs.put("pageNo", 1);
                    pairs.put("pageSize", 110);
                    JSONObject jsonObject = new JSONObject(pairs);
                    String URL = AiTangNeet.searchGoods();
                    JsonHttpLoad.jsonObjectLoad(mContext, URL, jsonObject, new HttpCallBack() {
                        @Override
                        public void onSuccess(String result) {
                            // Responses for outdated text are dropped, e.g. if "a" and then "ab"
                            // are typed, a late reply for "a" no longer matches the field and is
                            // ignored.
                            if (result != null && key.equals(edtToolSearch.getText().toString())) {
                                String errcode = JsonUtils.parseJsonBykey(result, "errcode");
                                if (errcode.equals("0")) {
                                    searchData = JsonUtils.parseBean(result, SearchGoodsBean.class);
                                    // A reply with no goods hides the list and shows the empty
                                    // message; a reply with goods shows one row per goods name.
                                    if (searchData != null && searchData.getGoodsList() != null && !searchData.getGoodsList().isEmpty()) {
                                        ArrayList<String> foodList = new ArrayList<>();
                                        int num = searchData.getGoodsList().size();
                                        for (int i = 0; i < num; i++) {
                                            foodList.add(searchData.getGoodsList().get(i).getName());
                                        }
                                        SearchAdapter searchAdapter = new SearchAdapter(mContext, foodList, true);
                                        listSearch.setVisibility(View.VISIBLE);
                                        txtEmpty.setVisibility(View.GONE);
                                        listSearch.setAdapter(searchAdapter);
                                    } else {
                                        listSearch.setVisibility(View.GONE);
                                        txtEmpty.setVisibility(View.VISIBLE);
                                        txtEmpty.setText("暂无此类商品");
                                    }
                                }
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
                } else {
                    // Clearing the field hides both the result list and the empty message.
                    listSearch.setVisibility(View.GONE);
                    txtEmpty.setVisibility(View.GONE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        imgToolBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The back icon only closes the dialog; the fragment and its data stay as they
                // were.
                toolbarSearchDialog.dismiss();
            }
        });
    }


}
