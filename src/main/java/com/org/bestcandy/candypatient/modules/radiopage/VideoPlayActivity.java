/*
 * Plays a video page in an embedded WebView and exposes this activity to the page's scripts, which
 * can ask for a download, a share dialog or the network state. onCreate injects the views and
 * registers with EventBus. It then runs initialize, initListener and initData in that order,
 * because initData needs the WebView and dialog that initialize creates. Download callbacks and
 * JavaScript calls arrive off the UI thread, so they send message codes to handlerDialog, which
 * drives the progress dialog. A finished share is reported to the server through
 * OneKeyShareCallback and postData, and network changes are pushed into the page as JavaScript
 * calls.
 */
package com.org.bestcandy.candypatient.modules.radiopage;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;
import cn.sharesdk.onekeyshare.ShareContentCustomizeCallback;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.first.work.annotation.Injection;
import com.first.work.annotation.InjecttionInit;
import com.first.work.common.utils.JsonUtils;
import com.first.work.http.utils.HttpCallBack;
import com.first.work.http.utils.JsonHttpLoad;
import com.first.work.sharedpreferences.utils.ShareprefectUtils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.org.bestcandy.candypatient.R;
import com.org.bestcandy.candypatient.broadcast.NetWorkTypeChangeEvent;
import com.org.bestcandy.candypatient.common.AiTangNeet;
import com.org.bestcandy.candypatient.common.BActivity;
import com.org.bestcandy.candypatient.common.network.NetWorkUtils;
import com.org.bestcandy.candypatient.common.sp.SP;

import java.io.File;
import java.io.IOException;
import java.util.Date;
import java.util.HashMap;
import java.util.TreeMap;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONObject;

public class VideoPlayActivity extends BActivity {

	@Injection
	private Toolbar toolbar;
	@Injection
	private TextView tv_title;
	private WebView contentWebView;// h5的WebView

	/**
	 * Download source and display name, both read from the launching intent's extras in initData;
	 * name also builds the file name and the share title.
	 */
	private String url = "";
	private String name = "";
	/**
	 * Stays empty unless a stored username exists, and is sent URL-encoded inside videoUrl.
	 */
	private String userName = "";
	private String videoUrl = "";
	private String sdPath = "";
	/**
	 * A relative path, so the canonical resolution in isInsideFolder resolves it against the
	 * process working directory.
	 */
	private static final String VIDEO_DIR = "sdcard/sampleco/video/";

	private ProgressDialog dialog; // 进度条
	/**
	 * Matches the percentage scale computed in onLoading, so progressStatus can be passed to
	 * setProgress unchanged.
	 */
	static final int MAX_PROGRESS = 100;
	/**
	 * Written by the download callback and read by handlerDialog when it handles code 294.
	 */
	private int progressStatus = 0;

	@Override
	protected void onCreate(Context mContext) {
		super.onCreate(mContext);
		setContentView(R.layout.activity_video_paly);
		InjecttionInit.init(this);
		// The guard avoids a second registration, which EventBus rejects with an exception.
		if (!EventBus.getDefault().isRegistered(this)) {
			EventBus.getDefault().register(this);
		}
		setSupportActionBar(toolbar);
		getSupportActionBar().setDisplayShowTitleEnabled(false);
		initialize();
		initListener();
		initData();

	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();

		switch (id) {
		// The toolbar's up arrow closes the activity.
		case android.R.id.home:
			finish();
			break;
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onPause() {
		// Reloading on every pause puts the page back to its freshly loaded state before the
		// activity leaves the foreground.
		contentWebView.reload();
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		// Pairs with the registration in onCreate so the bus keeps no reference to a destroyed
		// activity.
		EventBus.getDefault().unregister(this);
		super.onDestroy();
	}

	private void initialize() {
		// Built once here and reused for every download; it cannot be cancelled, so it closes only
		// through the delayed dismiss in handlerDialog.
		dialog = new ProgressDialog(this);
		dialog.setTitle("下载任务");
		dialog.setMessage("message");
		dialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
		dialog.setMax(MAX_PROGRESS);
		dialog.setIndeterminate(false);
		dialog.setCancelable(false);

		contentWebView = (WebView) findViewById(R.id.wv_video);
		WebSettings settings = contentWebView.getSettings();
		// JavaScript must be on for the page to call the videoPlay interface and for the
		// getNetStatus calls to run.
		settings.setJavaScriptEnabled(true);
		settings.setAllowFileAccess(true);
		settings.setUseWideViewPort(true);
		settings.setLoadWithOverviewMode(true);

		contentWebView.setVerticalScrollBarEnabled(true);
		contentWebView.getSettings().setDefaultTextEncodingName("UTF-8");
	}

	private void initListener() {
		contentWebView.setWebChromeClient(new WebChromeClient() {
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
		Bundle bundle = intent.getExtras();
		// These keys match the extras that MediaGridViewAdapter puts, and it sends every value as
		// a string.
		url = bundle.getString("url");
		name = bundle.getString("name");
		String categoryId = bundle.getString("categoryId");
		String videoId = bundle.getString("id");
		tv_title.setText("" + name);
		if (!ShareprefectUtils.getString(SP.username).isEmpty()) {
			userName = ShareprefectUtils.getString(SP.username);
		}
		// The trailing timestamp gives each load a distinct URL; the same string is also the share
		// link and the url reported in postData.
		videoUrl = "http://mobile.sampleco.example:82/aitang-api-old/hz/TV.html?token=" + AiTangNeet.getToken()
				+ "&categoryId=" + categoryId + "&videoId=" + videoId + "&username=" + Uri.encode(userName)
				+ "&isEnshrine=false&mobileType=android&portrait=" + Uri.encode(ShareprefectUtils.getString(SP.portrait)) + "&t="
				+ (new Date()).getTime();
		// Example: a name of "lesson" gives sdcard/sampleco/video/lesson.mp4.
		sdPath = VIDEO_DIR + name + ".mp4";
		// Registered before loadUrl so the first page load already sees the interface under the
		// name videoPlay.
		contentWebView.addJavascriptInterface(this, "videoPlay");
		contentWebView.loadUrl(videoUrl);
	}

	@JavascriptInterface
	public void download() {
		// Rejects a name that leads out of VIDEO_DIR, such as "../x", which resolves to
		// sdcard/sampleco/x.mp4; the user then sees the failure text.
		if (!isInsideFolder(new File(VIDEO_DIR), new File(sdPath))) {
			handlerDialog.sendEmptyMessage(293);
			return;
		}
		HttpUtils http = new HttpUtils();
		// The two flags turn resuming of a partial download on and automatic renaming off.
		http.download(url, sdPath, true, false, new RequestCallBack<File>() {
			@Override
			public void onStart() {
				// Shows the dialog only if it is not already up and the activity is still alive.
				if (!isFinishing() && !dialog.isShowing()) {
					handlerDialog.sendEmptyMessage(291);
				}
			}

			@Override
			public void onLoading(long total, long current, boolean isUploading) {
				// Percent of the bytes received; for example, 512 of 2048 bytes gives 25.
				progressStatus = (int) ((current * 100) / total);
				handlerDialog.sendEmptyMessage(294);
			}

			@Override
			public void onSuccess(ResponseInfo<File> responseInfo) {
				handlerDialog.sendEmptyMessage(292);
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				handlerDialog.sendEmptyMessage(293);
			}
		});
	}

	/**
	 * Both paths are made canonical, which resolves "." and ".." segments. The base gets a
	 * trailing separator so that a sibling folder such as videoX is not taken as inside video. Any
	 * IOException counts as outside.
	 */
	private static boolean isInsideFolder(File base, File target) {
		try {
			String basePath = base.getCanonicalPath() + File.separator;
			return target.getCanonicalPath().startsWith(basePath);
		} catch (IOException e) {
			return false;
		}
	}

	/**
	 * Created on the main thread with no explicit looper, so it handles messages there; every
	 * dialog change goes through these four codes.
	 */
	Handler handlerDialog = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {

			case 291:
				dialog.show();
				dialog.setMessage("等待连接...");
				break;

			case 292:
				dialog.setMessage("下载成功");
				// Leaves the success text visible for two seconds before dismissing.
				Thread t1 = new Thread(new Runnable() {
					@Override
					public void run() {
						try {
							Thread.sleep(2000);
							dialog.dismiss();
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
					}
				});
				t1.start();
				break;

			case 293:
				// Code 293 is also sent when download rejects the target path, so this one text
				// covers both cases.
				dialog.setMessage("下载失败或该文件已经存在");
				Thread t2 = new Thread(new Runnable() {
					@Override
					public void run() {
						try {
							Thread.sleep(2000);
							dialog.dismiss();
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
					}
				});
				t2.start();
				break;

			case 294:
				dialog.setMessage("正在下载中");
				dialog.setProgress(progressStatus);
				break;

			default:
				break;
			}
		}
	};

	/**
	 * Called from page script. Only WeChat and WeChat Moments get custom content: a web page share
	 * with the video name, a fixed text, videoUrl and the app logo. Other platforms keep their
	 * default content.
	 */
	@JavascriptInterface
	public void showShare() {

		ShareSDK.initSDK(this);
		OnekeyShare oks = new OnekeyShare();
		oks.disableSSOWhenAuthorize();
		oks.setShareContentCustomizeCallback(new ShareContentCustomizeCallback() {

			@Override
			public void onShare(Platform platform, Platform.ShareParams paramsToShare) {
				Bitmap bmp = null;
				String text = "智糖-智慧控糖好帮手";
				if (WechatMoments.NAME.equals(platform.getName()) || ((Wechat.NAME.equals(platform.getName())))) {
					paramsToShare.setTitle(name);
					paramsToShare.setText(text);
					paramsToShare.setUrl(videoUrl);
					paramsToShare.setShareType(Platform.SHARE_WEBPAGE);
					bmp = BitmapFactory.decodeResource(getResources(), R.mipmap.icon_logo);
					paramsToShare.setImageData(bmp);
				}
			}
		});
		oks.setCallback(new OneKeyShareCallback());
		oks.show(this);
	}

	/**
	 * Each outcome shows a toast; only a completed share is also posted to the server.
	 */
	public class OneKeyShareCallback implements PlatformActionListener {
		@Override
		public void onComplete(Platform platform, int action, HashMap<String, Object> res) {
			String channelType = "";
			// Platform ids 1 to 5 map to the channel codes below; any other id still posts, with
			// an empty channelType.
			switch (platform.getId()) {
			case 1:
				channelType = "dx";
				break;
			case 2:
				channelType = "wx";
				break;
			case 3:
				channelType = "wxpyq";
				break;
			case 4:
				channelType = "xlwb";
				break;
			case 5:
				channelType = "qq";
				break;
			default:
				break;
			}
			postData(channelType);
			Toast.makeText(mContext, platform.getName() + "分享成功", Toast.LENGTH_SHORT).show();
		}

		@Override
		public void onError(Platform platform, int action, Throwable throwable) {
			Toast.makeText(mContext, platform.getName() + "分享失败", Toast.LENGTH_SHORT).show();
		}

		@Override
		public void onCancel(Platform platform, int action) {
			Toast.makeText(mContext, "取消" + platform.getName() + "分享", Toast.LENGTH_SHORT).show();
		}
	}

	protected void postData(String channelType) {
		String url = AiTangNeet.shareSuccess();
		// The body carries the token, the fixed content type video, the shared videoUrl and the
		// channel code.
		TreeMap<String, String> pairs = new TreeMap<String, String>();
		pairs.put("token", AiTangNeet.getToken());
		pairs.put("contentType", "video");
		pairs.put("url", videoUrl);
		pairs.put("channelType", channelType);
		JSONObject jsonObject = new JSONObject(pairs);
		JsonHttpLoad.jsonObjectLoad(this, url, jsonObject, new HttpCallBack() {
			@Override
			public void onSuccess(String result) {
				if (result != null && JsonUtils.parseJsonBykey(result, "errcode").equals("0")
						|| JsonUtils.parseJsonBykey(result, "errcode").equals("-1")) {

				} else if (JsonUtils.parseJsonBykey(result, "errcode").equals("-6")) {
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
	 * 获取手机网络状态
	 */
	@JavascriptInterface
	public void getInitState() {
		// Maps the APN type to the page's codes: 0 stays 0, 1 becomes 2 and anything else becomes
		// 1, so a type of 1 runs getNetStatus('2').
		int netType = NetWorkUtils.getAPNType(mContext);
		int type = 0;
		if (netType == 0) {
			type = 0;
		} else if (netType == 1) {
			type = 2;
		} else {
			type = 1;
		}
		final int finalType = type;
		// JavaScript-interface methods run off the UI thread, so the call back into the page is
		// posted to the WebView's thread.
		contentWebView.post(new Runnable() {
			@Override
			public void run() {
				contentWebView.loadUrl("javascript:getNetStatus('" + finalType + "')");
			}
		});
	}

	/**
	 * 网络变化处理事件
	 */
	@Subscribe
	public void onEventMainThread(NetWorkTypeChangeEvent event) {
		// With the default thread mode, this runs on whichever thread posted the event.
		contentWebView.loadUrl("javascript:getNetStatus('" + event.netWorkType + "')");
	}

}
