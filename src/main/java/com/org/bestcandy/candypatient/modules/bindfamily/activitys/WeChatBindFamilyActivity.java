/*
 * Screen that shows an invitation QR code for binding family and lets the user save it to the
 * gallery or share the link to WeChat. onCreate fetches the invitation URL; on success it stores
 * the URL in link and draws it as a QR bitmap, with the app logo, into picture. Save writes a
 * bitmap taken from picture as a JPEG under SAVE_PIC_PATH and registers it with the media store.
 * Share sends link as a webpage through ShareSDK. Both actions depend on the request, so until it
 * succeeds link is empty.
 */
package com.org.bestcandy.candypatient.modules.bindfamily.activitys;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.design.widget.Snackbar;
import android.support.v7.widget.Toolbar;
import android.util.DisplayMetrics;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.wechat.friends.Wechat;

import com.first.work.common.utils.JsonUtils;
import com.first.work.http.utils.HttpCallBack;
import com.first.work.http.utils.JsonHttpLoad;
import com.first.work.sharedpreferences.utils.ShareprefectUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.org.bestcandy.candypatient.R;
import com.org.bestcandy.candypatient.common.AiTangNeet;
import com.org.bestcandy.candypatient.common.BActivity;
import com.org.bestcandy.candypatient.common.sp.SP;
import com.org.bestcandy.candypatient.common.utils.QRCodeUtil;
import com.org.bestcandy.candypatient.common.utils.ScreenShoot;
import com.org.bestcandy.candypatient.modules.bindfamily.beans.InviatationDRBean;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.TreeMap;

import org.json.JSONObject;

/**
 * 微信分享二维码，绑定亲属
 */
public class WeChatBindFamilyActivity extends BActivity {

	@ViewInject(R.id.toolbar)
	private Toolbar toolbar;// 工具条
	@ViewInject(R.id.picture)
	private ImageView picture;// 二维码图片
	@ViewInject(R.id.save_pic)
	private LinearLayout save_pic;// 保存相册
	@ViewInject(R.id.share_wechat)
	private LinearLayout share_wechat;// 分享微信
	/**
	 * Invitation URL; it stays empty until getInvitationDR succeeds, and showShare uses whatever
	 * it holds at tap time.
	 */
	private String link = "";
	// 文件存储根目录
	private static final String SAVE_PIC_PATH = Environment
			.getExternalStorageState().equalsIgnoreCase(
					Environment.MEDIA_MOUNTED) ? Environment
			.getExternalStorageDirectory().getAbsolutePath() : "/mnt/sdcard";
	// 新建文件夹名称
	private static final String SAVE_REAL_PATH = SAVE_PIC_PATH
			+ "/zhitangQRCode";

	@Override
	protected void onCreate(Context mContext) {
		super.onCreate(mContext);
		setContentView(R.layout.activity_wechat_bindfamily);
		ViewUtils.inject(this);
		setSupportActionBar(toolbar);
		getSupportActionBar().setDisplayShowTitleEnabled(false);
		initListener();
		getInvitationDR();
	}

	private void initListener() {

		save_pic.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				saveImageToGallery(mContext,
						ScreenShoot.getViewDrawingCacheBitmap(picture));
			}
		});

		share_wechat.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showShare();
			}
		});
	}

	/**
	 * 获取邀请跳转的网页
	 */
	private void getInvitationDR() {
		String url = AiTangNeet.getInvitationDR();
		TreeMap<String, Object> pairs = new TreeMap<>();
		pairs.put("token", AiTangNeet.getToken());
		JSONObject jsonObject = new JSONObject(pairs);
		JsonHttpLoad.jsonObjectLoad(mContext, url, jsonObject,
				new HttpCallBack() {

					@Override
					public void onSuccess(String result) {
						try {
							if (result != null
									&& JsonUtils.parseJsonBykey(result, "errcode").equals("0")) {
								InviatationDRBean data = JsonUtils.parseBean(
										result, InviatationDRBean.class);
								link = data.getUrl();
								// Passes screen width minus 100 px to QRCodeUtil, for example 980
								// on a 1080-px-wide screen, along with the decoded logo and 0.2f.
								DisplayMetrics dm = getResources().getDisplayMetrics();
								int w_screen = dm.widthPixels;
								Resources res = getResources();
								picture.setImageBitmap(QRCodeUtil.createQRCodeBitmap(link, w_screen - 100,

										BitmapFactory.decodeResource(res,R.mipmap.icon_logo),0.2f));
							}
						} catch (Exception e) {
							// Parse and drawing failures are only logged; link may already be set
							// even when drawing failed.
							e.printStackTrace();
						}
					}

					@Override
					public void onFaile(String faile) {

					}

					@Override
					public void onError(String error) {

					}

					@Override
					public void onOverTime() {

					}
				});
	}

	private void showShare() {
		// ShareSDK is initialised again on every share tap, before the parameters are built.
		ShareSDK.initSDK(mContext);
		Platform.ShareParams sp = new Platform.ShareParams();
		// The title puts the stored username in front; the attached image is the app logo, not the
		// QR code.
		sp.setTitle(ShareprefectUtils.getString(SP.username) + "邀请您分享TA的血糖记录");//信息标题
		sp.setText("智糖-智慧控糖好帮手");//信息内容
		sp.setUrl(link);
		sp.setShareType(Platform.SHARE_WEBPAGE);
		Bitmap bmp = BitmapFactory.decodeResource(getResources(), R.mipmap.icon_logo);
		sp.setImageData(bmp);

		Platform wechat = ShareSDK.getPlatform(mContext, Wechat.NAME);
		wechat.share(sp);
	}

	/**
	 * 保存到系统相册
	 */
	public void saveImageToGallery(Context context, Bitmap bmp) {
		// mkdir creates only the last directory, so SAVE_PIC_PATH must already exist; if it does
		// not, the failure shows up as FileNotFoundException below.
		File appDir = new File(SAVE_PIC_PATH, "zhitangQRCode");
		if (!appDir.exists()) {
			appDir.mkdir();
		}
		// Millisecond timestamp names keep each save as a separate file.
		String fileName = System.currentTimeMillis() + ".jpg";
		File file = new File(appDir, fileName);
		FileOutputStream fos = null;
		try {
			fos = new FileOutputStream(file);
			bmp.compress(Bitmap.CompressFormat.JPEG, 100, fos);
			fos.flush();
			fos.close();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
			// A write failure returns before gallery registration and confirmation, so the user
			// sees no message.
			return;
		} catch (IOException e) {
			e.printStackTrace();
			return;
		}
		try {
			// Registers the file in the media store with fileName as its title; a failure here is
			// only logged, and the scan broadcast and confirmation still follow.
			MediaStore.Images.Media.insertImage(context.getContentResolver(),
					file.getAbsolutePath(), fileName, null);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		}

		// Asks the media scanner to index the new file so gallery apps list it.
		context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
				Uri.fromFile(file)));
		Snackbar sBar = Snackbar.make(save_pic, "图片已保存到相册", Snackbar.LENGTH_SHORT);
		// Restyles the default Snackbar with the app color background, 0.9 alpha and white text,
		// found through the support library's snackbar_text id.
		sBar.getView().setBackgroundColor(getResources().getColor(R.color.bottom_active_color));
		sBar.getView().setAlpha(0.9f);
		TextView textView = (TextView) sBar.getView().findViewById(R.id.snackbar_text);
		textView.setTextColor(Color.WHITE);
		sBar.show();
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();
		switch (id) {
			case android.R.id.home:
				onBackPressed();
				break;
		}
		return super.onOptionsItemSelected(item);
	}

}
