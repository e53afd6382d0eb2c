/*
 * Shows one of three server web pages inside a WebView under a toolbar, chosen by the integer
 * "page_no" extra. onCreate injects the views, installs the toolbar, configures the WebView in
 * initialize, then picks the title and address in initPageInfo and loads it. initialize must run
 * first because initPageInfo loads into contentWebView. Each address carries the token from
 * AiTangNeet as a query parameter, and the toolbar's home arrow finishes the screen.
 */
package com.org.bestcandy.candypatient.modules.navigationpage;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.TextView;

import com.first.work.annotation.Injection;
import com.first.work.annotation.InjecttionInit;
import com.org.bestcandy.candypatient.R;
import com.org.bestcandy.candypatient.common.AiTangNeet;
import com.org.bestcandy.candypatient.common.BActivity;

/**
 * 积分与收益规则网页界面
 */
public class CreditsWebActivity extends BActivity {
	/**
	 * 积分收益规则
	 */
	private static final int SCORE_RULE = 0;
	/**
	 * 兑换礼品
	 */
	private static final int SCORE_PRESENT = 1;
	/**
	 * 赚钱收益规则
	 */
	private static final int MONEY_RULE = 2;
	@Injection
	private TextView tv_title;
	@Injection
	private Toolbar toolbar;
	private WebView contentWebView;
	/**
	 * If page_no matches no case, this stays empty and the empty string is what gets loaded.
	 */
	private String url = "";

	@Override
	protected void onCreate(Context mContext) {
		super.onCreate(mContext);
		setContentView(R.layout.activity_credits_web);
		InjecttionInit.init(this);
		setSupportActionBar(toolbar);
		// The visible title comes from tv_title, which initPageInfo sets, so the toolbar's own
		// title is hidden.
		getSupportActionBar().setDisplayShowTitleEnabled(false);
		initialize();
		initPageInfo();
	}

	private void initialize() {
		contentWebView = (WebView) findViewById(R.id.wv_content);
		WebSettings settings = contentWebView.getSettings();
		// 设置webview可以使用js脚本
		settings.setJavaScriptEnabled(true);
		// 设置可以访问文件
		settings.setAllowFileAccess(true);

		// Wide viewport together with overview mode makes the page scale to the screen width.
		settings.setUseWideViewPort(true);
		settings.setLoadWithOverviewMode(true);// 自适应
		contentWebView.setVerticalScrollBarEnabled(true);// 滚动条
		contentWebView.getSettings().setDefaultTextEncodingName("UTF-8");

		// Both overrides only pass through to super, so neither progress nor page title changes
		// the UI.
		contentWebView.setWebChromeClient(new WebChromeClient() {
			/**
			 * 获取网页加载进度
			 */
			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				super.onProgressChanged(view, newProgress);
			}

			/**
			 * 网页加载的时候，获取网页title动态变化
			 */
			@Override
			public void onReceivedTitle(WebView view, String title) {
				super.onReceivedTitle(view, title);
			}
		});

	}

	private void initPageInfo() {
		Intent intent = getIntent();
		// A missing "page_no" key gives -1, which falls to the default branch; for example, 1
		// selects the gift page and its title.
		int pageInfoNumber = intent.getExtras().getInt("page_no", -1);
		switch (pageInfoNumber) {
		case SCORE_RULE:
			tv_title.setText("收益规则");
			url = "http://mobile.health.example:82/aitang-api-old/hz/jf-shouyiguize.html?token=" + AiTangNeet.getToken();
			break;

		case SCORE_PRESENT:
			tv_title.setText("兑换礼品");
			url = "http://mobile.health.example:82/aitang-api-old/hz/jfdh.html?token="+AiTangNeet.getToken();
			break;

		// MONEY_RULE shows the same title as SCORE_RULE but loads a different page.
		case MONEY_RULE:
			tv_title.setText("收益规则");
			url = "http://mobile.health.example:82/aitang-api-old/hz/gd-shouyiguize.html?token="+AiTangNeet.getToken();
			break;

		default:
			break;
		}
		contentWebView.loadUrl(url);
	}
	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onPause() {
		// Reloads the current page each time the activity is paused, before the superclass pause
		// runs.
		contentWebView.reload();
		super.onPause();
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();
		switch(id){
		case android.R.id.home:
			finish();
			break;
		}

		return super.onOptionsItemSelected(item);
	}
}
