/*
 * Shows one help page from the server in a WebView under a toolbar whose home button closes the
 * screen.
 */
package com.org.bestcandy.candypatient.modules.navigationpage;

import android.content.Context;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.webkit.WebView;

import com.first.work.annotation.Injection;
import com.first.work.annotation.InjecttionInit;
import com.org.bestcandy.candypatient.R;
import com.org.bestcandy.candypatient.common.AiTangNeet;
import com.org.bestcandy.candypatient.common.BActivity;

/**
 * 常见问题: a web page kept on the server beside the other help pages (hz/*.html, see
 * CreditsWebActivity).
 */
public class FAQActivity extends BActivity {
	@Injection
	private Toolbar toolbar;
	@Injection
	private WebView wv_content;

	@Override
	protected void onCreate(Context mContext) {
		super.onCreate(mContext);
		setContentView(R.layout.activity_faq);
		// Runs after setContentView and before toolbar and wv_content are first used below.
		InjecttionInit.init(this);
		setSupportActionBar(toolbar);
		getSupportActionBar().setDisplayShowTitleEnabled(false);
		// Sets the encoding the WebView uses by default for text it decodes.
		wv_content.getSettings().setDefaultTextEncodingName("UTF-8");
		// The page address is BASE_URL plus a relative page path, with the current token appended
		// as a query parameter.
		wv_content.loadUrl(AiTangNeet.BASE_URL + "hz/faq.html?token=" + AiTangNeet.getToken());
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// The home arrow finishes the screen, and the item is still passed to super.
		if (item.getItemId() == android.R.id.home) {
			finish();
		}
		return super.onOptionsItemSelected(item);
	}
}
