/*
 * Shows a patient's six record categories in two parallel sets of pages, one of tables and one of
 * charts, each with its own tab strip, and lets the user share the blood-glucose report. Picking a
 * tab in either strip moves both pagers to the same index and stores that index in pageState.
 * onPrepareOptionsMenu reads pageState to choose which toolbar actions appear, and the menu
 * actions swap which pager is visible. The share action opens a dialog, posts a request for a
 * share URL over a date range, and passes the returned link to ShareSDK. onCreate must build the
 * tab labels before the pagers, because the adapters and getTabView both read tabList.
 */
package com.org.bestcandy.candypatient.modules.recordpage;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.system.text.ShortMessage;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.first.work.annotation.Injection;
import com.first.work.annotation.InjecttionInit;
import com.first.work.common.utils.JsonUtils;
import com.first.work.http.utils.HttpCallBack;
import com.first.work.http.utils.JsonHttpLoad;
import com.first.work.sharedpreferences.utils.ShareprefectUtils;
import com.org.bestcandy.candypatient.R;
import com.org.bestcandy.candypatient.common.AiTangNeet;
import com.org.bestcandy.candypatient.common.BActivity;
import com.org.bestcandy.candypatient.common.sp.SP;
import com.org.bestcandy.candypatient.modules.recordpage.adapter.MyFragmentPagerAdapter;
import com.org.bestcandy.candypatient.modules.recordpage.beans.ShareUrlBean;
import com.org.bestcandy.candypatient.modules.recordpage.dialog.ShareDialog;
import com.org.bestcandy.candypatient.modules.recordpage.fragment.BmiChartFragment;
import com.org.bestcandy.candypatient.modules.recordpage.fragment.BmiRecordFragment;
import com.org.bestcandy.candypatient.modules.recordpage.fragment.FoodChartFragment;
import com.org.bestcandy.candypatient.modules.recordpage.fragment.FoodRecordFragment;
import com.org.bestcandy.candypatient.modules.recordpage.fragment.SportChartFragment;
import com.org.bestcandy.candypatient.modules.recordpage.fragment.SportRecordFragment;
import com.org.bestcandy.candypatient.modules.recordpage.fragment.TangHuaChartFragment;
import com.org.bestcandy.candypatient.modules.recordpage.fragment.TanghuaRecordFragment;
import com.org.bestcandy.candypatient.modules.recordpage.fragment.XueTangChartFragment;
import com.org.bestcandy.candypatient.modules.recordpage.fragment.XueTangRecordFragment;
import com.org.bestcandy.candypatient.modules.recordpage.fragment.XueYaChartFragment;
import com.org.bestcandy.candypatient.modules.recordpage.fragment.XueyaRecordFragment;

import java.lang.reflect.Method;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.TreeMap;

import org.json.JSONObject;

/**
 * mContext, used for dialogs, toasts, inflation and ShareSDK, is not declared here and comes from
 * BActivity.
 */
public class RecordReportActivity extends BActivity {

	@Injection
	private TabLayout tab_title;
	@Injection
	private Toolbar toolbar;
	@Injection
	private TabLayout tab_title_chart;

	/**
	 * The order of the six labels is the index order shared by fragmentList, fragmentChartList and
	 * tabIcons, and getTabView indexes tabIcons by tab position.
	 */
	private List<String> tabList;
	private ViewPager mPager;
	private ViewPager mChartPager;
	private List<Fragment> fragmentList;
	private List<Fragment> fragmentChartList;
	/**
	 * Initial page index from the "recordPage" extra, used as the starting item of both pagers and
	 * to decide which tab view is drawn highlighted at creation.
	 */
	private int frgPage = 0;
	private int[] tabIcons = {R.mipmap.ic_invert_colors_white_24dp,
			R.mipmap.ic_track_changes_white_24dp, R.mipmap.ic_accessibility_white_24dp,
							  R.mipmap.ic_tanghua_white_24dp, R.mipmap.ic_directions_run_white_24dp, R.mipmap.ic_restaurant_white_24dp};//切换tab的图片

	/**
	 * Values 0 to 5 mean the tab at that index was selected, 6 means the chart view was picked
	 * from the menu, 7 means the table view was picked; onPrepareOptionsMenu decides visible
	 * actions from it.
	 */
	private int pageState = 0;//头布局菜单的设置
	/**
	 * Filled from the server response in postData and used as the title, page and site URL of the
	 * share.
	 */
	private String link = "";
	private String title = "快来为我点赞吧";
	private String description= "我近期在智糖记录的血糖数据，是不是很棒呢，快来帮我点赞吧~";
	/**
	 * startDate is chosen in postData; endDate is set once in onCreate to today's date as
	 * yyyy-MM-dd.
	 */
	private String startDate;//开始时间
	private String endDate;//当前时间

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_record_report);
		// Injection must come first, since initWidget, initTab and initEvent all use the injected
		// views.
		InjecttionInit.init(this);
		initWidget();
		initTab();
		initViewPager();
		initEvent();
		// endDate is set last in onCreate; postData only runs later from a user tap, so endDate is
		// ready by then.
		refFormatNowDate();
	}
	/**
	 * 获取系统时间
	 */
	public String refFormatNowDate() {
		Date nowTime = new Date(System.currentTimeMillis());
		// Formats with the default locale and time zone into a four-digit year, then two-digit
		// month and day, separated by hyphens.
		SimpleDateFormat sdFormatter =   new SimpleDateFormat("yyyy-MM-dd");
		endDate= sdFormatter.format(nowTime);
		return endDate;
	}


	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// 头布局菜单
		getMenuInflater().inflate(R.menu.menu_recordreport, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();
		// Whatever branch runs, invalidateOptionsMenu below makes onPrepareOptionsMenu recompute
		// which actions are visible.
		switch (id) {
			case android.R.id.home:
				finish();
				break;
			case R.id.action_record:// 记录
				// Toggles between the table and chart pagers with their tab strips; pageState is
				// left unchanged here.
				if (mPager.getVisibility() == View.VISIBLE) {
					mPager.setVisibility(View.GONE);
					tab_title.setVisibility(View.GONE);
					mChartPager.setVisibility(View.VISIBLE);
					tab_title_chart.setVisibility(View.VISIBLE);
				} else {
					mPager.setVisibility(View.VISIBLE);
					tab_title.setVisibility(View.VISIBLE);
					mChartPager.setVisibility(View.GONE);
					tab_title_chart.setVisibility(View.GONE);
				}

				break;
			case R.id.action_data_line:// 折线数据
				// State 6 makes the menu offer the table action instead of the line action.
				pageState = 6;
				mPager.setVisibility(View.GONE);
				tab_title.setVisibility(View.GONE);
				mChartPager.setVisibility(View.VISIBLE);
				tab_title_chart.setVisibility(View.VISIBLE);
				break;
			case R.id.action_data_table:// 表格数据
				pageState = 7;
				mPager.setVisibility(View.VISIBLE);
				tab_title.setVisibility(View.VISIBLE);
				mChartPager.setVisibility(View.GONE);
				tab_title_chart.setVisibility(View.GONE);
				break;
			case R.id.action_share:// 分享
			{
				// Only the two WeChat buttons map to a channel code; clicks on any other view id
				// do nothing.
				ShareDialog dialog = new ShareDialog(mContext, new ShareDialog.ShareDialogListener() {
					@Override
					public void onClick(View view) {
						switch (view.getId()) {
							case R.id.share_wechat:
								postData("wx");
								break;
							case R.id.share_wechatmoments:
								postData("wxpyq");
								break;


							default:
								break;
						}
					}
				});
				dialog.show();
			}
				break;
			case R.id.action_share_record: {// 分享记录
				// Opens the share-history screen without extras.
				Intent intent = new Intent(mContext, ShareRecordActivity.class);
				startActivity(intent);
			}

				break;

			default:
				break;
		}
		invalidateOptionsMenu();
		return super.onOptionsItemSelected(item);
	}

	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		if (menu != null) {
			// The class name is checked first so reflection only runs on MenuBuilder; it calls the
			// hidden setOptionalIconsVisible so overflow items show icons, and a failure is only
			// logged, leaving the menu usable without icons.
			if (menu.getClass().getSimpleName().equals("MenuBuilder")) {
				try {
					Method m = menu.getClass().getDeclaredMethod(
							"setOptionalIconsVisible", Boolean.TYPE);
					m.setAccessible(true);
					m.invoke(menu, true);
				} catch (Exception e) {
					Log.e(getClass().getSimpleName(), "onMenuOpened...unable to set icons for overflow menu", e);
				}
			}

			MenuItem actionRecord = menu.findItem(R.id.action_record);
			MenuItem actionLine = menu.findItem(R.id.action_data_line);
			MenuItem actionTable = menu.findItem(R.id.action_data_table);
			MenuItem actionShare = menu.findItem(R.id.action_share);
			MenuItem actionShareRecord = menu.findItem(R.id.action_share_record);
			// State 0 mirrors the visible pager: with the table pager showing, the line action
			// appears, with the chart pager showing, the table action appears; if neither is
			// visible those two items keep their previous visibility.
			switch (pageState) {
				case 0:
					actionRecord.setVisible(false);// 记录
					if (mPager.getVisibility() == View.VISIBLE) {
						actionLine.setVisible(true);// 折线图表
						actionTable.setVisible(false);// 表格数据
					} else if (mChartPager.getVisibility() == View.VISIBLE) {
						actionLine.setVisible(false);// 折线图表
						actionTable.setVisible(true);// 表格数据
					}
					actionShare.setVisible(true);// 分享
					actionShareRecord.setVisible(true);// 分享记录
					//血糖
					break;
				// For the five non-glucose categories only the record toggle is shown and both
				// share actions are hidden.
				case 1:
				case 2:
				case 3:
				case 4:
				case 5:
					// 血压/bmi/糖化/活动/饮食
					actionRecord.setVisible(true);// 记录
					actionLine.setVisible(false);// 折线图表
					actionTable.setVisible(false);// 表格数据
					actionShare.setVisible(false);// 分享
					actionShareRecord.setVisible(false);// 分享记录
					break;
				case 6:
					//血糖折现
					actionRecord.setVisible(false);// 记录
					actionLine.setVisible(false);// 折线图表
					actionTable.setVisible(true);// 表格数据
					actionShare.setVisible(true);// 分享
					actionShareRecord.setVisible(true);// 分享记录
					break;
				case 7:
					//血糖表格
					actionRecord.setVisible(false);// 记录
					actionTable.setVisible(false);// 表格数据
					actionLine.setVisible(true);// 折线图表
					actionShare.setVisible(true);// 分享
					actionShareRecord.setVisible(true);// 分享记录
					break;
				// Any other value leaves every item as it was.
				default:
					break;
			}
		}
		return super.onPrepareOptionsMenu(menu);
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	public void initWidget() {
		// ToolBar
		setSupportActionBar(toolbar);
		// The toolbar's title is hidden.
		getSupportActionBar().setDisplayShowTitleEnabled(false);
	}

	public void initTab() {
		// Tab
		tabList = new ArrayList<String>();
		tabList.add("血糖");
		tabList.add("血压");
		tabList.add("BMI");
		tabList.add("糖化");
		tabList.add("运动");
		tabList.add("饮食");
		// Both strips get the same six labels in the same order, so a tab's index means the same
		// category in either strip.
		tab_title.addTab(tab_title.newTab().setText(tabList.get(0)));
		tab_title.addTab(tab_title.newTab().setText(tabList.get(1)));
		tab_title.addTab(tab_title.newTab().setText(tabList.get(2)));
		tab_title.addTab(tab_title.newTab().setText(tabList.get(3)));
		tab_title.addTab(tab_title.newTab().setText(tabList.get(4)));
		tab_title.addTab(tab_title.newTab().setText(tabList.get(5)));
		tab_title_chart.addTab(tab_title_chart.newTab()
				.setText(tabList.get(0)));
		tab_title_chart.addTab(tab_title_chart.newTab()
				.setText(tabList.get(1)));
		tab_title_chart.addTab(tab_title_chart.newTab()
				.setText(tabList.get(2)));
		tab_title_chart.addTab(tab_title_chart.newTab()
				.setText(tabList.get(3)));
		tab_title_chart.addTab(tab_title_chart.newTab()
				.setText(tabList.get(4)));
		tab_title_chart.addTab(tab_title_chart.newTab()
				.setText(tabList.get(5)));


	}

	public void initViewPager() {
		Intent intent = getIntent();
		// The starting intent must carry an extras bundle; when the "recordPage" key is absent
		// getInt returns 0, the first category.
		frgPage = intent.getExtras().getInt("recordPage");
		// Fragment +ViewPager表格记录页面
		mPager = (ViewPager) findViewById(R.id.viewpager);
		fragmentList = new ArrayList<Fragment>();
		Fragment xuetangRecordFragment = new XueTangRecordFragment();
		Fragment xueyaRecordFragment = new XueyaRecordFragment();
		Fragment bmiRecordFragment = new BmiRecordFragment();
		Fragment tanghuaRecordFragment = new TanghuaRecordFragment();
		Fragment sportRecordFragment = new SportRecordFragment();
		Fragment foodRecordFragment = new FoodRecordFragment();

		fragmentList.add(xuetangRecordFragment);
		fragmentList.add(xueyaRecordFragment);
		fragmentList.add(bmiRecordFragment);
		fragmentList.add(tanghuaRecordFragment);
		fragmentList.add(sportRecordFragment);
		fragmentList.add(foodRecordFragment);

		// Both pagers use the same fragment manager and label list; only the fragment lists
		// differ.
		mPager.setAdapter(new MyFragmentPagerAdapter(
				getSupportFragmentManager(), fragmentList, tabList));
		mPager.setCurrentItem(frgPage);
		tab_title.setupWithViewPager(mPager);

		// Fragment +ViewPager折线图表页面
		mChartPager = (ViewPager) findViewById(R.id.viewpager_chart);
		fragmentChartList = new ArrayList<Fragment>();
		Fragment xuetangChartFragment = new XueTangChartFragment();
		Fragment xueyaChartFragment = new XueYaChartFragment();
		Fragment bmiChartFragment = new BmiChartFragment();
		Fragment tanghuaChartFragment = new TangHuaChartFragment();
		Fragment sportChartFragment = new SportChartFragment();
		Fragment foodChartFragment = new FoodChartFragment();

		fragmentChartList.add(xuetangChartFragment);
		fragmentChartList.add(xueyaChartFragment);
		fragmentChartList.add(bmiChartFragment);
		fragmentChartList.add(tanghuaChartFragment);
		fragmentChartList.add(sportChartFragment);
		fragmentChartList.add(foodChartFragment);
		mChartPager.setAdapter(new MyFragmentPagerAdapter(
				getSupportFragmentManager(), fragmentChartList, tabList));
		mChartPager.setCurrentItem(frgPage);
		tab_title_chart.setupWithViewPager(mChartPager);

		// Must run after both strips hold six tabs, otherwise getTabAt returns null for the
		// missing positions.
		setupTabIcons();
	}

	private void setupTabIcons() {  //tab设置图片
		tab_title.getTabAt(0).setCustomView(getTabView(0));
		tab_title.getTabAt(1).setCustomView(getTabView(1));
		tab_title.getTabAt(2).setCustomView(getTabView(2));
		tab_title.getTabAt(3).setCustomView(getTabView(3));
		tab_title.getTabAt(4).setCustomView(getTabView(4));
		tab_title.getTabAt(5).setCustomView(getTabView(5));
		tab_title_chart.getTabAt(0).setCustomView(getTabView(0));
		tab_title_chart.getTabAt(1).setCustomView(getTabView(1));
		tab_title_chart.getTabAt(2).setCustomView(getTabView(2));
		tab_title_chart.getTabAt(3).setCustomView(getTabView(3));
		tab_title_chart.getTabAt(4).setCustomView(getTabView(4));
		tab_title_chart.getTabAt(5).setCustomView(getTabView(5));
	}

	/**
	 * Inflates a new tab view on each call with label and icon picked by position. Only the tab
	 * equal to frgPage starts highlighted with opaque white text and full icon alpha; the rest get
	 * translucent white text and 0.54 alpha. For example, with frgPage 2 only the third tab is
	 * bright. frgPage is never updated afterwards, so later highlighting comes from the tab
	 * listeners.
	 */
	public View getTabView(int position) {
		View view = LayoutInflater.from(mContext).inflate(
				R.layout.layout_tab, null);
		TextView tv_text = (TextView) view.findViewById(R.id.tv_text);
		tv_text.setText(tabList.get(position));
		ImageView iv_pic = (ImageView) view.findViewById(R.id.iv_pic);
		iv_pic.setImageResource(tabIcons[position]);

		if (position == frgPage) {
			tv_text.setTextColor(Color.parseColor("#ffffffff"));
			iv_pic.setAlpha(1f);
		} else {
			tv_text.setTextColor(Color.parseColor("#4effffff"));
			iv_pic.setAlpha(0.54f);
		}

		return view;

	}

	private void initEvent() {
		// Both strips share the same handlers, so selecting a tab in either one drives both pagers
		// and keeps table and chart on the same category.
		tab_title.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {

			@Override
			public void onTabSelected(TabLayout.Tab tab) {
				changeTabSelect(tab);
			}

			@Override
			public void onTabUnselected(TabLayout.Tab tab) {
				changeTabNormal(tab);
			}

			@Override
			public void onTabReselected(TabLayout.Tab tab) {
			}
		});

		tab_title_chart.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {

			@Override
			public void onTabSelected(TabLayout.Tab tab) {
				changeTabSelect(tab);
			}

			@Override
			public void onTabUnselected(TabLayout.Tab tab) {
				changeTabNormal(tab);
			}

			@Override
			public void onTabReselected(TabLayout.Tab tab) {
			}
		});

	}

	/**
	 * Finds the category by the label text, not by position, so labels must match the tabList
	 * strings; any label not matched earlier falls to the last branch and index 5. For example,
	 * selecting the BMI tab moves both pagers to index 2 and sets pageState to 2, replacing a 6 or
	 * 7 set from the menu, then rebuilds the menu.
	 */
	private void changeTabSelect(TabLayout.Tab tab) {
		View view = tab.getCustomView();
		ImageView iv_pic = (ImageView) view.findViewById(R.id.iv_pic);
		TextView tv_text = (TextView) view.findViewById(R.id.tv_text);
		tv_text.setTextColor(Color.parseColor("#ffffffff"));
		if (tv_text.getText().toString().equals("血糖")) {
			iv_pic.setAlpha(1f);
			mPager.setCurrentItem(0);
			mChartPager.setCurrentItem(0);
			pageState = 0;
		} else if (tv_text.getText().toString().equals("血压")) {
			iv_pic.setAlpha(1f);
			mPager.setCurrentItem(1);
			mChartPager.setCurrentItem(1);
			pageState = 1;
		} else if (tv_text.getText().toString().equals("BMI")) {
			iv_pic.setAlpha(1f);
			mPager.setCurrentItem(2);
			mChartPager.setCurrentItem(2);
			pageState = 2;
		} else if (tv_text.getText().toString().equals("糖化")) {
			iv_pic.setAlpha(1f);
			mPager.setCurrentItem(3);
			mChartPager.setCurrentItem(3);
			pageState = 3;
		} else if (tv_text.getText().toString().equals("运动")) {
			iv_pic.setAlpha(1f);
			mPager.setCurrentItem(4);
			mChartPager.setCurrentItem(4);
			pageState = 4;
		} else {
			iv_pic.setAlpha(1f);
			mPager.setCurrentItem(5);
			mChartPager.setCurrentItem(5);
			pageState = 5;
		}
		invalidateOptionsMenu();
	}

	/**
	 * Every branch sets the same alpha, so an unselected tab is dimmed the same way whatever its
	 * label.
	 */
	private void changeTabNormal(TabLayout.Tab tab) {
		View view = tab.getCustomView();
		ImageView iv_pic = (ImageView) view.findViewById(R.id.iv_pic);
		TextView tv_text = (TextView) view.findViewById(R.id.tv_text);
		tv_text.setTextColor(Color.parseColor("#4effffff"));
		if (tv_text.getText().toString().equals("血糖")) {
			iv_pic.setAlpha(0.54f);
		} else if (tv_text.getText().toString().equals("血压")) {
			iv_pic.setAlpha(0.54f);
		} else if (tv_text.getText().toString().equals("BMI")) {
			iv_pic.setAlpha(0.54f);
		} else if (tv_text.getText().toString().equals("糖化")) {
			iv_pic.setAlpha(0.54f);
		} else if (tv_text.getText().toString().equals("运动")) {
			iv_pic.setAlpha(0.54f);
		} else {
			iv_pic.setAlpha(0.54f);
		}
	}


	/**
	 * 获取分享链接
	 */
	protected void postData(final String channelType) {
		// The server URL and token both come from AiTangNeet.
		String url = AiTangNeet.shareSuccess2();
		// A TreeMap keeps the keys sorted, so the JSON body is built in key order.
		TreeMap<String, String> pairs = new TreeMap<>();
		pairs.put("token", AiTangNeet.getToken());
		pairs.put("contentType","xt");
		pairs.put("channelType",channelType);
		// Uses the stored blood-glucose start date when it is present and non-empty; otherwise
		// startDate equals endDate, so with nothing stored the request covers only today.
		if (ShareprefectUtils.getString(SP.BLOODGLUCOSE_STARTDATE)!=null && !ShareprefectUtils.getString(SP.BLOODGLUCOSE_STARTDATE).isEmpty())
			startDate = ShareprefectUtils.getString(SP.BLOODGLUCOSE_STARTDATE);
		else
			startDate = endDate;
		pairs.put("startDate",startDate);
		pairs.put("endDate",endDate);
		pairs.put("sort","desc");
		JSONObject jsonObject = new JSONObject(pairs);
		JsonHttpLoad.jsonObjectLoad(RecordReportActivity.this, url, jsonObject, new HttpCallBack() {

			@Override
			public void onSuccess(String result) {
				// Only errcode "0" leads to sharing; other responses, except -1 and -6, show a
				// failure message.
				if (result != null && JsonUtils.parseJsonBykey(result, "errcode").equals("0")) {
					// The response is parsed a second time into ShareUrlBean, and its share URL is
					// kept in link for the share parameters.
					ShareUrlBean shareUrlData = JsonUtils.parseBean(result, ShareUrlBean.class);
					link =shareUrlData.getShareUrl();
					// ShareSDK is initialized on every successful response, before any platform is
					// looked up.
					ShareSDK.initSDK(mContext);
					Platform.ShareParams sp = new Platform.ShareParams();
					sp.setTitle(title);
					sp.setTitleUrl(link);
					sp.setText(description);
					sp.setUrl(link);
					sp.setShareType(Platform.SHARE_WEBPAGE);
					// The app logo is decoded from resources on each share and sent as the page
					// image.
					Bitmap bmp=BitmapFactory.decodeResource(getResources(),R.mipmap.icon_logo);
					sp.setImageData(bmp);
					sp.setComment("智糖分享");
					sp.setSite("智糖分享");
					sp.setSiteUrl(link);

					// Maps the channel code chosen in the dialog to a ShareSDK platform; a code
					// matching no case shares nothing and shows no message.
					switch (channelType) {
						case "dx":
							Platform shortmessage = ShareSDK.getPlatform(mContext, ShortMessage.NAME);
							shortmessage.share(sp);
							break;
						case "wx":
							Platform wechat = ShareSDK.getPlatform(mContext, Wechat.NAME);
							wechat.share(sp);
							break;
						case "wxpyq":
							Platform moments = ShareSDK.getPlatform(mContext, WechatMoments.NAME);
							moments.share(sp);
							break;
					}
				} else if (!JsonUtils.parseJsonBykey(result, "errcode").equals("-1")
						&& !JsonUtils.parseJsonBykey(result, "errcode").equals("-6")) {
					Toast.makeText(mContext, "分享失败，请稍后重试", Toast.LENGTH_SHORT).show();
				}
			}

			// Failures, errors and timeouts show a failure message.
			@Override
			public void onFaile(String faile) {
				Toast.makeText(mContext, "分享失败，请稍后重试", Toast.LENGTH_SHORT).show();
			}

			@Override
			public void onError(String error) {
				Toast.makeText(mContext, "分享失败，请稍后重试", Toast.LENGTH_SHORT).show();
			}

			@Override
			public void onOverTime() {
				Toast.makeText(mContext, "分享失败，请稍后重试", Toast.LENGTH_SHORT).show();
			}
		});
	}

}
