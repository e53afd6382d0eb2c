/*
 * Shows a web report page for the values passed in the launching Intent. onCreate sets the layout,
 * runs injection and tints the system bars on API 21+. It then reads yearMonth, token, reportId
 * and bgType from the Intent before building the page address from them, so initData must run
 * before initWebView. Script in the loaded page can call closePage through the monthReportObject
 * bridge to end the activity.
 */
package com.org.bestcandy.candypatient.modules.evaluatepage;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.view.Window;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.first.work.annotation.InjecttionInit;
import com.org.bestcandy.candypatient.R;
import com.org.bestcandy.candypatient.common.BActivity;

import java.util.Date;

public class MonthReportWebActivity extends BActivity {

	private String yearMonth;
	private String token;
	private String reportId;
	/**
	 * Set to -1 when the Intent has no bgType extra, and that -1 is then sent in the query string.
	 */
	private int bgType;
	private WebView wv_report;
	private String data;

	@Override
	protected void onCreate(Context mContext) {
		super.onCreate(mContext);
		setContentView(R.layout.activity_monthreport_web);
		InjecttionInit.init(this);
		// setStatusBarColor and setNavigationBarColor exist only from API 21, so older devices
		// keep the default bar colors.
		if (Build.VERSION.SDK_INT >= 21) {
			Window window = getWindow();
			window.setStatusBarColor(Color.parseColor("#515151"));
			window.setNavigationBarColor(Color.parseColor("#515151"));
		}
		initData();
		initWebView();
		initListener();

	}
	

	private void initWebView() {
		wv_report = (WebView) findViewById(R.id.wv_report);
		WebSettings webSettings = wv_report.getSettings();
		webSettings.setJavaScriptEnabled(true);
		webSettings.setAllowFileAccess(true);
		
		webSettings.setDisplayZoomControls(false);// 去点+-按钮
		// A wide viewport plus overview mode lays the page out at its declared width and then
		// scales it down to fit the screen.
		webSettings.setUseWideViewPort (true);// 网页自适应宽度
		webSettings.setLoadWithOverviewMode(true);
		wv_report.setVerticalScrollBarEnabled(true);
		wv_report.getSettings().setDefaultTextEncodingName("UTF-8");
		// Exposes this activity itself to page script; only methods marked @JavascriptInterface,
		// here closePage, can be called from JavaScript.
		wv_report.addJavascriptInterface(this, "monthReportObject");// js回调
		// The current time in milliseconds is appended as t, so each load requests a distinct URL.
		Date date = new Date();
		String url = "http://mobile.report-host.example:82/aitang-api-old/hz/bg.html?yearMonth="+yearMonth+"&token="+token+"&reportId="+reportId+"&bgType="+bgType+"&mobileType=android&t="+date.getTime();
		wv_report.loadUrl(url);
	}
	
	private void initListener() {
		// Both overrides only call super, so the chrome client adds no behavior beyond the
		// default.
		wv_report.setWebChromeClient(new WebChromeClient(){
			
			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				super.onProgressChanged(view, newProgress);
			}
			
			@Override
			public void onReceivedTitle(WebView view, String title) {
				super.onReceivedTitle(view, title);
			}
			
		});
	}

	

	private void initData() {
		Intent intent = getIntent();
		yearMonth = intent.getStringExtra("yearMonth");
		token = intent.getStringExtra("token");
		reportId = intent.getStringExtra("reportId");
		bgType = intent.getIntExtra("bgType", -1);
		
		
	}
	
	
	/**
	 * Runs when page script calls monthReportObject.closePage() and finishes the activity.
	 */
	@JavascriptInterface
	public void closePage(){
		finish();
	}

}
