/*
 * Gives a WebView page the url passed to the constructor together with the token from
 * AiTangNeet.getToken. getMediaInfo, the only method marked @JavascriptInterface, packs both into
 * a JSON string.
 */
package com.org.bestcandy.candypatient.modules.radiopage.jsobj;

import android.content.Context;
import android.webkit.JavascriptInterface;

import com.org.bestcandy.candypatient.common.AiTangNeet;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class MediaObject {
	private Context mContext;
	private String url,data;
	
	public MediaObject(Context ctx,String url,String data) {
		this.url = url;
		this.data = data;
		mContext = ctx;
	}
	

	@JavascriptInterface
	public String getMediaInfo(){
		Map<String, Object> params = new HashMap<String, Object>();
		// The token is read on each call, so the page receives the current value rather than one
		// captured at construction.
		params.put("token", AiTangNeet.getToken());
		params.put("url", url);
		
		JSONObject res = new JSONObject(params);
		
		return res.toString();
	}
	


}
