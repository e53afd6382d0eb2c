/*
 * Home-screen fragment that inflates the home layout and sends clicks on its tiles and score
 * circle to other activities. It also fetches two things from the server. A banner article list
 * (category "4") feeds an auto-cycling pager, and a health score fills the circular progress bar
 * and is saved to shared preferences. The banner loads once in onActivityCreated, and the score
 * loads 300 ms after every onResume. A pull-to-refresh waits 2.5 s on a background thread, then
 * posts both requests back through the handler. The response callbacks clear the refresh spinner
 * on success, error code, failure and timeout, but not when parsing throws.
 */
package com.org.bestcandy.candypatient.modules.mainpage.fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.widget.NestedScrollView;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import cn.androiddevelop.cycleviewpager.lib.CycleViewPager_New;

import com.first.work.annotation.Injection;
import com.first.work.annotation.InjecttionInit;
import com.first.work.common.utils.JsonUtils;
import com.first.work.http.utils.HttpCallBack;
import com.first.work.http.utils.JsonHttpLoad;
import com.first.work.sharedpreferences.utils.ShareprefectUtils;
import com.org.bestcandy.candypatient.R;
import com.org.bestcandy.candypatient.common.AiTangNeet;
import com.org.bestcandy.candypatient.common.utils.ScreenUtil;
import com.org.bestcandy.candypatient.common.widgets.progressbar.CircleProgressBar;
import com.org.bestcandy.candypatient.modules.chatpage.activity.MonthlyReportListActivity;
import com.org.bestcandy.candypatient.modules.cookbookpage.activity.CookBookActivity;
import com.org.bestcandy.candypatient.modules.creditspage.activitys.CreditsShopActivity;
import com.org.bestcandy.candypatient.modules.drug.activitys.DrugSchemeActivity;
import com.org.bestcandy.candypatient.modules.knowledgepage.ArticalActivity;
import com.org.bestcandy.candypatient.modules.knowledgepage.KnowledgeActivity;
import com.org.bestcandy.candypatient.modules.knowledgepage.beans.AllKnowledgeBean;
import com.org.bestcandy.candypatient.modules.mainpage.beans.ADInfo;
import com.org.bestcandy.candypatient.modules.mainpage.beans.ScoreBean;
import com.org.bestcandy.candypatient.modules.mainpage.utils.ViewFactory;
import com.org.bestcandy.candypatient.modules.measurepage.MeasureXueTangActivity;
import com.org.bestcandy.candypatient.modules.measurepage.MoreActivity;
import com.org.bestcandy.candypatient.modules.measurepage.YinShiActivity;
import com.org.bestcandy.candypatient.modules.measurepage.YunDongActivity;
import com.org.bestcandy.candypatient.modules.recordpage.RecordReportActivity;
import com.org.bestcandy.candypatient.modules.scorepage.ScoreActivity;
import com.org.bestcandy.candypatient.modules.shoppage.activitys.GoodsDetailActivity2;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;

import org.json.JSONObject;

/**
 * 主界面
 */
public class NewHomeFragment extends Fragment implements View.OnClickListener,
		SwipeRefreshLayout.OnRefreshListener {
	/**
	 * Injected first, then replaced in onCreateView by the hosting activity; it is the Context for
	 * every Intent and HTTP load here.
	 */
	@Injection
	private Context mContext;
	private CycleViewPager_New cycleViewPager;
	/**
	 * Banner entries from the last successful banner response; cleared and refilled on each one.
	 * The pager receives this same list alongside its image views.
	 */
	private List<ADInfo> infos = new ArrayList<ADInfo>();
	@Injection
	private LinearLayout ll_record_bloodsugar;
	@Injection
	private LinearLayout ll_statistic;
	@Injection
	private LinearLayout ll_medicine;
	@Injection
	private LinearLayout ll_yundong;
	@Injection
	private LinearLayout ll_yinshi;

	@Injection
	private RelativeLayout rl_month_report;
	@Injection
	private RelativeLayout rl_integral_mall;
	@Injection
	private LinearLayout ll_more;
	@Injection
	private RelativeLayout rl_knowledge;
	@Injection
	private RelativeLayout rl_food;
	/**
	 * Article count from the latest successful banner response, 0 when the list is null or empty;
	 * it bounds the ADInfo copy loop.
	 */
	private int length = 0;
	private CircleProgressBar circleProgressBar;
	private SwipeRefreshLayout swipeRefreshLayout;
	@Injection
	private NestedScrollView nested_scrollview;
	/**
	 * Bound to the looper of the thread that creates the fragment. It adds no message handling of
	 * its own and only runs posted Runnables: the delayed score request and the refresh requests.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
		}
	};

	/** 完整的网站 */
	private static final String HTTP = "http://";
	/**
	 * Link prefixes that onImageClick matches. A SHOP link carries a goods id right after the
	 * prefix.
	 */
	private static final String HTTPS = "https://";
	private static final String SHOP = "shop://";

	/**
	 * 广告栏点击监听
	 */
	private CycleViewPager_New.ImageCycleViewListener mAdCycleViewListener = new CycleViewPager_New.ImageCycleViewListener() {

		@Override
		public void onImageClick(ADInfo info, int position, View imageView) {

			if (cycleViewPager.isCycle()) {
				String i = info.getLink();

				if (i.startsWith(HTTP)) {
					Intent intent = new Intent(mContext, ArticalActivity.class);
					intent.putExtra("link", i);
					intent.putExtra("id", info.getId());
					intent.putExtra("title", info.getContent());
					intent.putExtra("description", info.getDescription());
					startActivity(intent);

				} else if (i.startsWith(HTTPS)) {
					String url = i.substring(HTTP.length(), i.length());
					Intent intent = new Intent(mContext, ArticalActivity.class);
					intent.putExtra("link", i);
					intent.putExtra("id", info.getId());
					intent.putExtra("title", info.getContent());
					intent.putExtra("description", info.getDescription());
					startActivity(intent);

				} else if(i.startsWith(SHOP)){
					// A hit is recorded only for shop banners, keyed by the banner's id.
					postClickTime(info.getId());
					Intent intent = new Intent(mContext, GoodsDetailActivity2.class);
					String goodsId = i.substring(SHOP.length(), i.length());
					intent.putExtra("goodsId",goodsId);
					startActivity(intent);
				}
			}

		}

	};

	/**
	 * Inflates the layout, injects views, sizes the banner and sets up listeners; the banner
	 * request itself waits until onActivityCreated.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view;
		view = inflater.inflate(R.layout.fragment_home_new, null);
		// Must come before initialize(), because the injected LinearLayout/RelativeLayout fields
		// are null until this runs.
		InjecttionInit.init(NewHomeFragment.this, view);
		mContext = NewHomeFragment.this.getActivity();
		swipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipRefresh);
		cycleViewPager = (CycleViewPager_New) view.findViewById(R.id.cycle_viewpagers);
		ViewGroup.LayoutParams params = cycleViewPager.getLayoutParams();
		// Keeps the banner at a 414:143 width-to-height ratio; multiplying before dividing limits
		// integer rounding. For example, width 1080 gives 1080*143/414 = 373.
		params.height = ScreenUtil.getScreenWidth(getActivity())*143/414;
		cycleViewPager.setLayoutParams(params);
		circleProgressBar = (CircleProgressBar) view.findViewById(R.id.circle_progress_score);
		initialize();
		return view;
	}

	/**
	 * The banner is requested once per view creation here, not on every resume; onRefresh is the
	 * other path that reloads it.
	 */
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		requestBanner();
	}

	/**
	 * Attaches this fragment as click listener for every tile and the score circle, then
	 * configures pull-to-refresh.
	 */
	private void initialize() {

		circleProgressBar.setOnClickListener(this);
		ll_record_bloodsugar.setOnClickListener(this);
		ll_statistic.setOnClickListener(this);
		ll_medicine.setOnClickListener(this);
		ll_yundong.setOnClickListener(this);
		ll_yinshi.setOnClickListener(this);
		ll_more.setOnClickListener(this);
		rl_month_report.setOnClickListener(this);
		rl_integral_mall.setOnClickListener(this);
		rl_knowledge.setOnClickListener(this);
		rl_food.setOnClickListener(this);

		swipeRefreshLayout.setColorSchemeColors(Color.parseColor("#41a3fc"));
		swipeRefreshLayout.setSize(SwipeRefreshLayout.DEFAULT);
		swipeRefreshLayout.setOnRefreshListener(this);
		// A pull of 100 starts a refresh, and the spinner settles at offset 200 without scaling.
		swipeRefreshLayout.setDistanceToTriggerSync(100);
		swipeRefreshLayout.setProgressViewEndTarget(false, 200);

		// The injected scroll view may be null, so the listener is added only when it exists.
		if (nested_scrollview!=null){
			nested_scrollview.getViewTreeObserver().addOnScrollChangedListener(
					new ViewTreeObserver.OnScrollChangedListener() {

						@Override
						public void onScrollChanged() {
							if(swipeRefreshLayout != null){
								// Swipe-to-refresh is enabled only at scroll position 0. Pulling
								// down while scrolled into the content therefore scrolls up
								// instead of refreshing.
								swipeRefreshLayout.setEnabled(nested_scrollview.getScrollY() == 0 ? true : false);
							}
						}
					});
		}
	}

	/**
	 * Runs on every return to this screen, so the score is re-fetched each time, e.g. after coming
	 * back from ScoreActivity.
	 */
	@Override
	public void onResume() {
		super.onResume();
		// The score request is delayed 300 ms and runs through the handler rather than directly
		// inside onResume.
		handler.postDelayed(new Runnable() {

			@Override
			public void run() {
				requestScore();
			}
		},300);
		// Restarts banner auto-scrolling; onPause stops it so it doesn't run while the screen is
		// hidden.
		cycleViewPager.setWheel(true);
	}

	@Override
	public void onPause() {		
		super.onPause();
		cycleViewPager.setWheel(false);
	}
	/**
	 * Posts the token and categoryId "4" as JSON to the knowledge URL. If errcode is "0", it
	 * rebuilds infos from the returned articleList. The finally block rebuilds the pager whenever
	 * infos is non-empty, even after a non-zero errcode or an exception. In those cases it reuses
	 * the previously loaded entries.
	 */
	private void requestBanner() {
		String url = AiTangNeet.getAllKnowledge();
		// A TreeMap keeps the request keys in sorted order.
		TreeMap<String, String> pairs = new TreeMap<String, String>();
		pairs.put("token", AiTangNeet.getToken());
		pairs.put("categoryId", "4");
		JSONObject jsonObject = new JSONObject(pairs);
		JsonHttpLoad.jsonObjectLoad(mContext, url, jsonObject,
						new HttpCallBack() {

							@Override
							public void onSuccess(String result) {
								try {
									if (result != null) {
										String errcode = JsonUtils
												.parseJsonBykey(result,
														"errcode");
										// errcode comes back as a string, so success is the
										// literal "0".
										if (errcode.equals("0")) {
											if (swipeRefreshLayout.isRefreshing()) {
												swipeRefreshLayout.setRefreshing(false);
											}
											AllKnowledgeBean data = JsonUtils
													.parseBean(result, AllKnowledgeBean.class);
											if (data.articleList == null
													|| data.articleList.isEmpty()) {
												length = 0;
											} else {
												length = data.articleList.size();
											}
											// Clearing first stops a refresh from appending a
											// second copy of the banners.
											if (!infos.isEmpty()) {
												infos.clear();
											}
											for (int i = 0; i < length; i++) {
												ADInfo info = new ADInfo();
												info.setId(data.articleList.get(i).articleId);
												info.setLink(data.articleList.get(i).link);
												info.setUrl(data.articleList
														.get(i).image);
												info.setContent(data.articleList
														.get(i).title);
												info.setDescription(data.articleList
														.get(i).description);
												infos.add(info);
											}
										} else {
											if (swipeRefreshLayout.isRefreshing()) {
												swipeRefreshLayout.setRefreshing(false);
											}
										}
									} else {
										if (swipeRefreshLayout.isRefreshing()) {
											swipeRefreshLayout.setRefreshing(false);
										}
									}
								} catch (Exception e) {
									e.printStackTrace();
								} finally {
									// An empty infos list leaves the pager untouched.
									if (infos != null
											&& !infos.isEmpty()) {
										List<ImageView> views = new ArrayList<ImageView>();
										// The view list is padded with the last item in front and
										// the first item behind for wrap-around. For example,
										// infos A,B,C give views C,A,B,C,A: five views for three
										// entries.
										views.add(ViewFactory
												.getImageView(
														mContext,
														infos.get(
																infos.size() - 1)
																.getUrl()));
										for (int i = 0; i < infos.size(); i++) {
											views.add(ViewFactory.getImageView(
													mContext, infos.get(i)
															.getUrl()));
										}
										views.add(ViewFactory.getImageView(
												mContext, infos.get(0)
														.getUrl()));
										// Cycle mode must be on for onImageClick to react to taps.
										cycleViewPager.setCycle(true);
										cycleViewPager.setData(views, infos,
												mAdCycleViewListener);
										cycleViewPager.setWheel(true);
										cycleViewPager.setTime(5000);
										cycleViewPager.setIndicatorCenter();
									}
								}
							}

							// Error, failure and timeout only stop the spinner; any banners
							// already shown stay as they are.
							@Override
							public void onError(String error) {
								if (swipeRefreshLayout.isRefreshing()) {
									swipeRefreshLayout.setRefreshing(false);
								}
							}

							@Override
							public void onFaile(String faile) {
								if (swipeRefreshLayout.isRefreshing()) {
									swipeRefreshLayout.setRefreshing(false);
								}
							}

							@Override
							public void onOverTime() {
								if (swipeRefreshLayout.isRefreshing()) {
									swipeRefreshLayout.setRefreshing(false);
								}
							}
						});
	}
	/**
	 * 获取健康评分
	 */
	private void requestScore(){
		// Posts the token to the score URL. If errcode is "0", it shows totalScore in the progress
		// circle and stores totalScore and totalTips under those keys in shared preferences. Other
		// outcomes only stop the spinner.
		String url = AiTangNeet.getScoreDetails();
		TreeMap<String, String> pairs = new TreeMap<>();
		pairs.put("token", AiTangNeet.getToken());
		JSONObject jsonObject = new JSONObject(pairs);
		JsonHttpLoad.jsonObjectLoad(mContext, url, jsonObject,
				new HttpCallBack() {

					@Override
					public void onSuccess(String t) {
						try {
							if(t != null){
								String errcode = JsonUtils.parseJsonBykey(t,"errcode");
								if (errcode.equals("0")) {
									if (swipeRefreshLayout.isRefreshing()) {
										swipeRefreshLayout.setRefreshing(false);
									}
									ScoreBean bean = JsonUtils.parseBean(t,ScoreBean.class);
									int score = bean.result.totalScore;
									String totalTips = bean.result.totalTips;
									circleProgressBar.setCurrentProgress(score);
									// The score is saved only after a successful response, so the
									// stored values keep the last good score.
									ShareprefectUtils.saveint("totalScore", score);
									ShareprefectUtils.saveString("totalTips",totalTips);
								}else{
									if (swipeRefreshLayout.isRefreshing()) {
										swipeRefreshLayout.setRefreshing(false);
									}
								}
							}else{
								if (swipeRefreshLayout.isRefreshing()) {
									swipeRefreshLayout.setRefreshing(false);
								}
							}
						}catch (Exception e){
							e.printStackTrace();
						}

					}
					@Override
					public void onFaile(String faile) {
						if (swipeRefreshLayout.isRefreshing()) {
							swipeRefreshLayout.setRefreshing(false);
						}
					}

					@Override
					public void onError(String error) {
						if (swipeRefreshLayout.isRefreshing()) {
							swipeRefreshLayout.setRefreshing(false);
						}
					}

					@Override
					public void onOverTime() {
						if (swipeRefreshLayout.isRefreshing()) {
							swipeRefreshLayout.setRefreshing(false);
						}
					}
				});
	}

	/**
	 * 统计广告点击次数
	 */
	protected void postClickTime(String articleId) {
		// Sends only the articleId, without a token, to the hit-count URL. Neither the response
		// nor the error callbacks change any state.
		String url = AiTangNeet.recordHits();
		TreeMap<String, String> pairs = new TreeMap<String, String>();
		pairs.put("articleId", articleId);
		JSONObject jsonObject = new JSONObject(pairs);
		JsonHttpLoad.jsonObjectLoad(mContext, url, jsonObject,
						new HttpCallBack() {

							@Override
							public void onSuccess(String result) {											
								if (result != null) {
									String errcode = JsonUtils.parseJsonBykey(
											result, "errcode");
									if (!errcode.equals("0")) {	
										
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

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onClick(View v) {
		// Routes each tile by view id to its activity; ids not listed fall to default and do
		// nothing.
		switch (v.getId()) {
		case R.id.ll_yundong:
			Intent intent1 = new Intent(mContext,
					YunDongActivity.class);
			startActivity(intent1);
			break;
		case R.id.ll_yinshi:
			Intent intent2 = new Intent(mContext,
					YinShiActivity.class);
			startActivity(intent2);
			break;
		case R.id.ll_more:
			Intent moreIntent = new Intent(mContext,
					MoreActivity.class);
			startActivity(moreIntent);
			break;
		case R.id.circle_progress_score:

			Intent intent = new Intent(mContext,
					ScoreActivity.class);
			startActivity(intent);
			break;
			case R.id.ll_record_bloodsugar:

				Intent intent4 = new Intent(mContext,
						MeasureXueTangActivity.class);
				startActivity(intent4);
				break;
			case R.id.ll_statistic:

				Intent intent5 = new Intent(mContext,
						RecordReportActivity.class);
				// ll_statistic is the only tile that passes an extra: recordPage 0.
				intent5.putExtra("recordPage",0);
				startActivity(intent5);
				break;
			case R.id.ll_medicine:

				Intent intent6 = new Intent(mContext,
						DrugSchemeActivity.class);
				startActivity(intent6);
				break;
			case R.id.rl_month_report:
				Intent intent7 = new Intent(mContext, MonthlyReportListActivity.class);
				startActivity(intent7);
				break;
			case R.id.rl_integral_mall:
				Intent intent8 = new Intent(mContext, CreditsShopActivity.class);
				startActivity(intent8);
				break;
			case R.id.rl_knowledge:
				Intent knowledgeInfo = new Intent(mContext, KnowledgeActivity.class);
				startActivity(knowledgeInfo);
				break;
			case R.id.rl_food:
				Intent foodIntent = new Intent(mContext, CookBookActivity.class);
				startActivity(foodIntent);
				break;
			default:
				break;
		}

	}

	/**
	 * Starts a new thread that sleeps 2500 ms and then posts both reloads to the handler. The
	 * network calls therefore start on the handler's thread, not the background one, and the
	 * spinner stays up at least 2.5 s.
	 */
	@Override
	public void onRefresh() {
		new Thread(new Runnable() {

			@Override
			public void run() {
				try {

					Thread.sleep(2500);
					// The banner is reloaded before the score, and each request's callback stops
					// the spinner independently.
					handler.post(new Runnable() {

						@Override
						public void run() {
							requestBanner();
							requestScore();
						}
					});
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
		}).start();

	}
}
