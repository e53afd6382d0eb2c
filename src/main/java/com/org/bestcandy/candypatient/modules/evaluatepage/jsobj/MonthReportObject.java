/*
 * Holds a string given at construction and returns it to page JavaScript through getInfo, which a
 * WebView can call because of @JavascriptInterface.
 */
package com.org.bestcandy.candypatient.modules.evaluatepage.jsobj;

import android.content.Context;
import android.webkit.JavascriptInterface;

public class MonthReportObject {

	
	private String data;
	private Context mContext;

	public MonthReportObject(Context ctx, String data) {
		this.data = data;
		this.mContext = ctx;
	}

	@JavascriptInterface
	public String getInfo(){
		return data;
		
	}
	
}
