/*
 * Drives the patient home screen: once the layout is inflated and its annotated views are filled
 * in, it wires the click handlers, a pull-down refresh and a banner pager hosted as a child
 * fragment. The banner is loaded once, when the host activity is created. The score, the comment
 * text and three measurement statuses are requested 300 ms after every resume and again on each
 * pull from the top. Each request posts a JSON body carrying the user token through JsonHttpLoad,
 * and the reply is parsed only when its errcode is "0". Taps on tiles and banner images open other
 * activities, and banner links are routed by their scheme prefix.
 */
package com.org.bestcandy.candypatient.modules.mainpage.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import cn.androiddevelop.cycleviewpager.lib.CycleViewPager;

import com.first.work.annotation.Injection;
import com.first.work.annotation.InjecttionInit;
import com.first.work.common.utils.JsonUtils;
import com.first.work.http.utils.HttpCallBack;
import com.first.work.http.utils.JsonHttpLoad;
import com.first.work.sharedpreferences.utils.ShareprefectUtils;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.org.bestcandy.candypatient.R;
import com.org.bestcandy.candypatient.common.AiTangNeet;
import com.org.bestcandy.candypatient.common.utils.Phrase;
import com.org.bestcandy.candypatient.modules.chatpage.activity.MonthlyReportListActivity;
import com.org.bestcandy.candypatient.modules.cookbookpage.activity.CookBookActivity;
import com.org.bestcandy.candypatient.modules.knowledgepage.ArticalActivity;
import com.org.bestcandy.candypatient.modules.knowledgepage.KnowledgeActivity;
import com.org.bestcandy.candypatient.modules.knowledgepage.beans.AllKnowledgeBean;
import com.org.bestcandy.candypatient.modules.mainpage.beans.ADInfo;
import com.org.bestcandy.candypatient.modules.mainpage.beans.ArgsBean;
import com.org.bestcandy.candypatient.modules.mainpage.beans.ScoreBean;
import com.org.bestcandy.candypatient.modules.mainpage.beans.TipBean;
import com.org.bestcandy.candypatient.modules.mainpage.utils.ViewFactory;
import com.org.bestcandy.candypatient.modules.measurepage.MeasureXueTangActivity;
import com.org.bestcandy.candypatient.modules.measurepage.MoreActivity;
import com.org.bestcandy.candypatient.modules.measurepage.YinShiActivity;
import com.org.bestcandy.candypatient.modules.measurepage.YunDongActivity;
import com.org.bestcandy.candypatient.modules.scorepage.ScoreActivity;
import com.org.bestcandy.candypatient.modules.shoppage.activitys.GoodsDetailActivity2;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;

import org.json.JSONObject;

/**
 * Serves as the one click listener for every view registered in initialize, and onClick picks the
 * screen to open by view id.
 */
public class HomeFragment extends Fragment implements View.OnClickListener {
    private static final String HTTPS = "https://";
    private static final String HTTP = "http://";
    private static final String SHOP = "shop://";
    @Injection
    private LinearLayout ll_score;
    @Injection
    private TextView tv_fen;
    @Injection
    private RelativeLayout rl_score_range;
    @Injection
    private LinearLayout ll_text_record;
    @Injection
    private LinearLayout ll_xuetang;
    @Injection
    private LinearLayout ll_yundong;
    @Injection
    private LinearLayout ll_yinshi;
    @Injection
    private LinearLayout ll_more;
    /**
     * Reset to 0 on every pull from the top.
     */
    private int start = 0;
    /**
     * Set to the host activity in onCreateView, before any request is sent. All requests and all
     * banner image views are built with it.
     */
    private Context mContext;
    @Injection
    private TextView tv_comment_data;
    @Injection
    private PullToRefreshScrollView sc_root;
    @Injection
    private RelativeLayout rl_learn;
    @Injection
    private RelativeLayout rl_record;
    @Injection
    private RelativeLayout rl_cookbook;
    @Injection
    private TextView tv_score;
    @Injection
    private TextView tv_xuetang_status;
    @Injection
    private TextView tv_yundong_status;
    @Injection
    private TextView tv_food_status;
    @Injection
    private RelativeLayout rl_xuetang_circle;
    @Injection
    private RelativeLayout rl_sport_circle;
    @Injection
    private RelativeLayout rl_food_circle;
    /**
     * Looked up as a child fragment in initialize. onResume and onPause call it without a null
     * check, so it must be found there.
     */
    private CycleViewPager cycleViewPager;
    /**
     * Reused across banner loads: it is cleared and refilled on success and handed to the pager
     * together with the image views.
     */
    private List<ADInfo> infos = new ArrayList<ADInfo>();
    /**
     * Number of banner articles in the last successful reply, or 0 when the reply held none.
     */
    private int length = 0;
    /**
     * These last-known values survive between calls. Because the text views are set in a finally
     * block, a failed request shows the previous values again, or empty text before the first
     * success.
     */
    private String xueTangValue = "";
    private String sportValue = "";
    private String foodValue = "";
    /**
     * Scope codes from the last measurement reply. The initial 0 falls into the else branches and
     * gives a green background.
     */
    private int xueTangBg = 0;
    private int sportBg = 0;
    private int foodBg = 0;
    /**
     * Used only to delay the requests made on resume.
     */
    private Handler handler = new Handler();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_home, null);
        // Must run before initialize, which calls methods on the injected views straight away.
        InjecttionInit.init(this, view);
        mContext = getActivity();
        initialize();
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Runs once per activity creation rather than on each resume, so the carousel is not
        // rebuilt every time the screen returns.
        requestBanner();// 请求广告数据
    }

    @Override
    public void onResume() {
        super.onResume();
        // Sends the three status requests 300 ms after each resume, so the values are fetched
        // again whenever this screen comes back into view.
        handler.postDelayed(new Runnable() {

            @Override
            public void run() {
                requestScore();
                requestTip();
                requestArgs();//测量状态请求
            }
        }, 300);
        // Restarts automatic slide advance, which onPause stops.
        cycleViewPager.setWheel(true);
    }

    @Override
    public void onPause() {
        super.onPause();
        cycleViewPager.setWheel(false);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }


    private void initialize() {
        ll_score.setOnClickListener(this);
        tv_fen.setOnClickListener(this);
        ll_text_record.setOnClickListener(this);
        rl_score_range.setOnClickListener(this);
        ll_xuetang.setOnClickListener(this);
        ll_yundong.setOnClickListener(this);
        ll_yinshi.setOnClickListener(this);
        ll_more.setOnClickListener(this);

        rl_learn.setOnClickListener(this);
        rl_record.setOnClickListener(this);
        rl_cookbook.setOnClickListener(this);

        // The mode is pull-from-start here and in requestFromTop, so the else branch below runs
        // only if setMode is given another mode.
        sc_root.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        sc_root.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ScrollView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ScrollView> refreshView) {
                if (refreshView.getCurrentMode() == PullToRefreshBase.Mode.PULL_FROM_START) {
                    requestFromTop();
                } else {
                    requestMoreData();
                }
            }
        });
        // Uses the child fragment manager because the pager fragment is declared inside this
        // fragment's layout.
        cycleViewPager = (CycleViewPager) getChildFragmentManager().findFragmentById(R.id.fragment_cycle_viewpager);
    }

    /**
     * 查询总积分
     */
    private void requestScore() {
        // Fetches the total score and shows it in tv_score.
        String url = AiTangNeet.getScoreDetails();
        TreeMap<String, String> pairs = new TreeMap<String, String>();
        pairs.put("token", AiTangNeet.getToken());
        JSONObject jsonObject = new JSONObject(pairs);
        JsonHttpLoad.jsonObjectLoad(mContext, url, jsonObject, new HttpCallBack() {

            @Override
            public void onSuccess(String result) {
                try {
                    // A null reply or any errcode other than "0" leaves the view as it is. Parse
                    // errors are caught and printed.
                    if (result != null
                            && JsonUtils.parseJsonBykey(result, "errcode").equals("0")) {
                        ScoreBean data = JsonUtils.parseBean(result, ScoreBean.class);
                        int scoreInt = data.result.totalScore;
                        String scoreStr = data.result.totalTips;
                        tv_score.setText(scoreInt + "");
                        // Both the score and the tips text are also stored in shared preferences,
                        // so they outlive this view.
                        ShareprefectUtils.saveint("totalScore",
                                scoreInt);
                        ShareprefectUtils.saveString("totalTips",
                                scoreStr);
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
     * 查询评语
     */
    private void requestTip() {
        // Fetches the comment line shown in tv_comment_data.
        String url = AiTangNeet.getTotalTip();
        TreeMap<String, String> pairs = new TreeMap<String, String>();
        pairs.put("token", AiTangNeet.getToken());
        JSONObject jsonObject = new JSONObject(pairs);
        JsonHttpLoad.jsonObjectLoad(mContext, url, jsonObject, new HttpCallBack() {

            @Override
            public void onSuccess(String result) {
                try {
                    if (result != null
                            && JsonUtils.parseJsonBykey(result, "errcode").equals("0")) {
                        TipBean data = JsonUtils.parseBean(result, TipBean.class);
                        String TipStr = data.result.tip;
                        // The server text may hold a {value} placeholder, which Phrase fills from
                        // the reply's variable. For example, the tip "average {value}" with the
                        // variable "6.5" becomes "average 6.5".
                        if (TipStr.contains("{value}")) {
                            Phrase.from(TipStr)
                                    .put("value", data.result.variable)
                                    .into(tv_comment_data);
                        } else {
                            tv_comment_data.setText(TipStr);
                        }

                        // Android scrolls a marquee TextView only while it is selected or focused,
                        // so this lets long text scroll if the layout uses marquee.
                        tv_comment_data.setSelected(true);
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
     * 广告轮播图请求
     */
    private void requestBanner() {
        // Loads the banner articles from the knowledge list endpoint and turns them into carousel
        // pages.
        String url = AiTangNeet.getAllKnowledge();
        TreeMap<String, String> pairs = new TreeMap<String, String>();
        pairs.put("token", AiTangNeet.getToken());
        // Asks for the articles of category "4" only.
        pairs.put("categoryId", "4");
        JSONObject jsonObject = new JSONObject(pairs);
        JsonHttpLoad.jsonObjectLoad(mContext, url, jsonObject, new HttpCallBack() {

            @Override
            public void onSuccess(String result) {
                try {
                    if (result != null
                            && JsonUtils.parseJsonBykey(result, "errcode").equals("0")) {
                        AllKnowledgeBean data = JsonUtils.parseBean(result, AllKnowledgeBean.class);
                        // A null or empty article list gives length 0, so the loop below adds
                        // nothing.
                        if (data.articleList != null && !data.articleList.isEmpty()) {
                            length = data.articleList.size();
                        } else {
                            length = 0;
                        }
                        // Cleared before refilling, so repeated loads do not pile up duplicate
                        // entries.
                        if (!infos.isEmpty()) {
                            infos.clear();
                        }
                        for (int i = 0; i < length; i++) {
                            ADInfo info = new ADInfo();
                            info.setLink(data.articleList.get(i).link);
                            info.setUrl(data.articleList.get(i).image);
                            info.setContent(data.articleList.get(i).title);
                            info.setDescription(data.articleList.get(i).description);
                            infos.add(info);
                        }

                    }
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    // Runs even after a parse failure and builds the carousel from whatever infos
                    // holds. When it is empty, the pager is left untouched.
                    if (infos != null && !infos.isEmpty()) {
                        List<ImageView> views = new ArrayList<ImageView>();
                        // Pads the image list with the last image in front and the first image at
                        // the end. For infos [a, b, c], the views are [c, a, b, c, a], five images
                        // for three entries.
                        views.add(ViewFactory.getImageView(mContext, infos.get(infos.size() - 1).getUrl()));
                        for (int i = 0; i < infos.size(); i++) {
                            views.add(ViewFactory.getImageView(mContext, infos.get(i).getUrl()));
                        }
                        views.add(ViewFactory.getImageView(mContext, infos.get(0).getUrl()));
                        // 设置轮播资源
                        cycleViewPager.setCycle(true);
                        cycleViewPager.setData(views, infos, mAdCycleViewListener);
                        cycleViewPager.setWheel(true);
                        // Interval between automatic slide changes, as passed to the pager.
                        cycleViewPager.setTime(5000);
                        cycleViewPager.setIndicatorCenter();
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
    }

    /**
     * 各项测量
     */
    private void requestArgs() {
        // Fetches the three measurement statuses and colours their circles.
        String url = AiTangNeet.getEachMeasurement();
        TreeMap<String, String> pairs = new TreeMap<String, String>();
        pairs.put("token", AiTangNeet.getToken());
        JSONObject jsonObject = new JSONObject(pairs);
        JsonHttpLoad.jsonObjectLoad(mContext, url, jsonObject, new HttpCallBack() {

            @Override
            public void onSuccess(String result) {
                try {
                    if (result != null
                            && JsonUtils.parseJsonBykey(result, "errcode").equals("0")) {
                        ArgsBean data = JsonUtils.parseBean(result, ArgsBean.class);
                        // Reads entries by fixed position: index 0 fills the blood-sugar view, 1
                        // the sport view and 2 the food view. A list shorter than three throws,
                        // and the exception is caught. Fields assigned before the throw keep their
                        // new values, and the rest keep their old ones.
                        xueTangValue = data.measurementList.get(0).value;
                        sportValue = data.measurementList.get(1).value;
                        foodValue = data.measurementList.get(2).value;
                        xueTangBg = data.measurementList.get(0).scope;
                        sportBg = data.measurementList.get(1).scope;
                        foodBg = data.measurementList.get(2).scope;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    // Always applied, so the views show the current field values whether or not
                    // this reply parsed.
                    tv_xuetang_status.setText(xueTangValue);
                    tv_yundong_status.setText(sportValue);
                    tv_food_status.setText(foodValue);

                    // getResources needs the fragment to be attached. The reply can arrive after
                    // detachment, so the backgrounds are only set when isAdded is true.
                    if (isAdded()) {
                        // Scope code 1 gives orange, 2 green and 3 red, and any other value green.
                        // The same mapping is repeated for sport and food below.
                        if (xueTangBg == 1) {
                            rl_xuetang_circle.setBackground(getResources().getDrawable(R.drawable.circle_background_orange_40dp));
                        } else if (xueTangBg == 2) {
                            rl_xuetang_circle.setBackground(getResources().getDrawable(R.drawable.circle_background_green_40dp));
                        } else if (xueTangBg == 3) {
                            rl_xuetang_circle.setBackground(getResources().getDrawable(R.drawable.circle_background_red));
                        } else {
                            rl_xuetang_circle.setBackground(getResources().getDrawable(R.drawable.circle_background_green_40dp));
                        }
                        if (sportBg == 1) {
                            rl_sport_circle.setBackground(getResources().getDrawable(R.drawable.circle_background_orange_40dp));
                        } else if (sportBg == 2) {
                            rl_sport_circle.setBackground(getResources().getDrawable(R.drawable.circle_background_green_40dp));
                        } else if (sportBg == 3) {
                            rl_sport_circle.setBackground(getResources().getDrawable(R.drawable.circle_background_red));
                        } else {
                            rl_sport_circle.setBackground(getResources().getDrawable(R.drawable.circle_background_green_40dp));
                        }
                        if (foodBg == 1) {
                            rl_food_circle.setBackground(getResources().getDrawable(R.drawable.circle_background_orange_40dp));
                        } else if (foodBg == 2) {
                            rl_food_circle.setBackground(getResources().getDrawable(R.drawable.circle_background_green_40dp));
                        } else if (foodBg == 3) {
                            rl_food_circle.setBackground(getResources().getDrawable(R.drawable.circle_background_red));
                        } else {
                            rl_food_circle.setBackground(getResources().getDrawable(R.drawable.circle_background_green_40dp));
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
    }

    // 请求刷新
    protected void startRefresh() {
        // Makes the pull-to-refresh view show its refreshing state.
        sc_root.setRefreshing();
    }

    // 完成刷新
    protected void refreshComplete() {
        // Hides the refreshing indicator of the pull-to-refresh view.
        sc_root.onRefreshComplete();
    }

    // 列表滑动的方向
    protected void setMode(PullToRefreshBase.Mode mode) {
        // Changes which directions the pull-to-refresh view accepts.
        sc_root.setMode(mode);
    }

    // 滑动到顶部
    protected void requestFromTop() {
        // Handles a pull from the top by resending the score, comment and measurement requests.
        // refreshComplete is called right after they are sent, so the indicator closes before the
        // replies arrive.
        start = 0;
        setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        requestScore();//请求总积分
        requestTip();//请求评语
        requestArgs();//测量状态请求
        refreshComplete();
    }

    // 滑动到底部
    protected void requestMoreData() {
    }

    @Override
    public void onClick(View v) {
        // Each tile opens its own activity. Ids with no case do nothing.
        switch (v.getId()) {
            // All four score-related views lead to the same score screen.
            case R.id.ll_score:
            case R.id.tv_fen:
            case R.id.rl_score_range:
            case R.id.ll_text_record:
                Intent intent = new Intent(getContext(), ScoreActivity.class);
                startActivity(intent);
                break;
            case R.id.ll_xuetang:// 血糖测量
                Intent xuetangIntent = new Intent(getContext(),
                        MeasureXueTangActivity.class);
                startActivity(xuetangIntent);
                break;
            case R.id.ll_yundong:// 运动测量
                Intent yuedongIntent = new Intent(getContext(),
                        YunDongActivity.class);
                startActivity(yuedongIntent);
                break;
            case R.id.ll_yinshi:// 饮食测量
                Intent yinshiIntent = new Intent(getContext(),
                        YinShiActivity.class);
                startActivity(yinshiIntent);
                break;
            case R.id.ll_more:// 更多
                Intent moreIntent = new Intent(getContext(), MoreActivity.class);
                startActivity(moreIntent);
                break;
            case R.id.rl_learn:// 学习
                Intent learnIntent = new Intent(getContext(), KnowledgeActivity.class);
                startActivity(learnIntent);
                break;
            case R.id.rl_record:// 记录
                Intent recordIntent = new Intent(getContext(), MonthlyReportListActivity.class);
                startActivity(recordIntent);
                break;
            case R.id.rl_cookbook:// 食谱
                Intent cookbookIntent = new Intent(getContext(), CookBookActivity.class);
                startActivity(cookbookIntent);
                break;
        }
    }


    /**
     * 广告图片点击监听
     */
    private CycleViewPager.ImageCycleViewListener mAdCycleViewListener = new CycleViewPager.ImageCycleViewListener() {
        @Override
        public void onImageClick(ADInfo info, int position,
                                 View imageView) {
            // Acts only while the pager is in cycle mode, which requestBanner turns on whenever it
            // has images.
            if (cycleViewPager.isCycle()) {
                String ulrLink = info.getLink();
                if (ulrLink.startsWith(HTTP)) {
                    Intent intent = new Intent(mContext, ArticalActivity.class);
                    intent.putExtra("link",
                            ulrLink);
                    intent.putExtra("title",
                            info.getContent());
                    intent.putExtra("description", info.getDescription());
                    startActivity(intent);
                } else if (ulrLink.startsWith(HTTPS)) {
                    int shopStart = HTTP.length();
                    int shopEnd = ulrLink.length();
                    ulrLink.substring(shopStart, shopEnd);
                    // Opens the same article screen as the http branch, with the same link, title
                    // and description extras.
                    Intent intent = new Intent(mContext, ArticalActivity.class);
                    intent.putExtra("link",
                            ulrLink);
                    intent.putExtra("title",
                            info.getContent());
                    intent.putExtra("description", info.getDescription());
                    startActivity(intent);
                } else if (ulrLink.startsWith(SHOP)) {
                    int shopStart = SHOP.length();
                    int shopEnd = ulrLink.length();
                    String goodsId = ulrLink.substring(shopStart, shopEnd);
                    Intent intent = new Intent(mContext,
                            GoodsDetailActivity2.class);
                    intent.putExtra("goodsId", goodsId);
                    startActivity(intent);
                }
            }
        }
    };

}
