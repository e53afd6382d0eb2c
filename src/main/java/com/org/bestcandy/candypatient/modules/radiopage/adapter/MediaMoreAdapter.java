/*
 * Binds one row of a video or audio list. The constructor fixes the media kind, and setData fills
 * the cover, name and download count, then stores the item's url, id and local file path in fields
 * that the click handlers read later. The download icon passes that url and path to an xUtils
 * download. The star icon posts a toggle request built from isFavor and the stored id, and its
 * callback writes the server's answer back into isFavor and repaints the star. Because rows are
 * reused, setData must run before any click so these fields match the item on screen.
 */
package com.org.bestcandy.candypatient.modules.radiopage.adapter;

import android.content.Context;
import android.os.Environment;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.first.work.adapter.utils.ViewHolder;
import com.first.work.annotation.Injection;
import com.first.work.annotation.InjecttionInit;
import com.first.work.common.utils.JsonUtils;
import com.first.work.http.utils.HttpCallBack;
import com.first.work.http.utils.JsonHttpLoad;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.org.bestcandy.candypatient.R;
import com.org.bestcandy.candypatient.common.AiTangNeet;
import com.org.bestcandy.candypatient.common.utils.NoDoubleClickUtils;
import com.org.bestcandy.candypatient.modules.radiopage.beans.AudioList;
import com.org.bestcandy.candypatient.modules.radiopage.beans.VideoFavorBean;
import com.org.bestcandy.candypatient.modules.radiopage.beans.VideoList;

import java.io.File;
import java.io.IOException;
import java.util.TreeMap;

import org.json.JSONObject;

public class MediaMoreAdapter extends ViewHolder {
	private BitmapUtils bitmapUtils;
	@Injection
	private TextView tv_name, tv_time;
	@Injection
	private ImageView iv_pic, iv_download, iv_star;
	@Injection
	private RelativeLayout item_mine;
	/**
	 * Set in the constructor: 1 binds VideoList items and 2 binds AudioList items; any other value
	 * leaves the row unfilled and makes the star do nothing.
	 */
	private int type = 0;
	/**
	 * Filled by setData and read by the click handlers; sdPath becomes null when mediaPath rejects
	 * the item's name.
	 */
	private String sdPath = "",url="",videoId="",audioId="";

	/**
	 * Last favourite state known for the shown item; the next star click requests its opposite.
	 */
	private Boolean isFavor=false;
	public MediaMoreAdapter(Context application, int nums) {
		mContext = application;
		type = nums;
		setContentView(R.layout.child_mine);
		InjecttionInit.init(this, holder);
		bitmapUtils = new BitmapUtils(mContext);
		avaiableMedia();
	}

	@Override
	public void setData(int position, Object data) {
		if(type==1){
			VideoList da = (VideoList) data;
			bitmapUtils.display(iv_pic, da.cover);
			tv_name.setText(da.name);
			url = da.url;
			videoId =da.id;
			// Example: a video named "intro" gives "sdcard/maibang/video/intro.mp4".
			sdPath = mediaPath("sdcard/maibang/video/", da.name, ".mp4");
			tv_time.setText(da.downloadTimes+"");
		}
		else if(type==2){
			AudioList da = (AudioList) data;
			bitmapUtils.display(iv_pic, da.cover);
			tv_name.setText(da.name);
			url = da.url;
			audioId = da.id;
			sdPath = mediaPath("sdcard/maibang/audio/", da.name, ".mp3");
			tv_time.setText(da.downloadTimes+"");
		}
		// A reused row starts unfavoured again, so its star does not carry the previous item's
		// state into the next toggle.
		isFavor = false;
		iv_star.setImageResource(R.mipmap.ic_star_black_18dp);


		// The listeners are replaced on every bind, so a click acts on the fields of the latest
		// setData call.
		iv_download.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				download();
			}
		});
		iv_star.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// A tap is acted on only when NoDoubleClickUtils.isDoubleClick returns false.
				if (!NoDoubleClickUtils.isDoubleClick()) {
					switch (type) {
					case 1:
						favoriteVideo();
						break;
					case 2:
						favoriteAudio();
						break;
					default:
						break;
					}

				}
			}
		});


	}

	/**
	 * Returns the plain concatenation folder + name + ext only when the canonical target stays
	 * inside the canonical folder. A name such as "../x" resolves outside it and gives null, as
	 * does an IOException. Because the result is not canonicalised, folder must end with a
	 * separator.
	 */
	private static String mediaPath(String folder, String name, String ext) {
		File base = new File(folder);
		File target = new File(base, name + ext);
		try {
			// The trailing separator keeps a sibling folder such as "video2" from passing the
			// prefix test for "video".
			String basePath = base.getCanonicalPath() + File.separator;
			if (target.getCanonicalPath().startsWith(basePath)) {
				return folder + name + ext;
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		return null;
	}

	private void download() {
		// Null means mediaPath rejected the name, so nothing is fetched.
		if (sdPath == null) {
			return;
		}
		HttpUtils http = new HttpUtils();

		// In xUtils these flags are autoResume (true) and autoRename (false): a partial file is
		// resumed and the target name is kept.
		http.download(url, sdPath, true, false, new RequestCallBack<File>() {
			@Override
			public void onStart() {

			}

			@Override
			public void onLoading(long total, long current, boolean isUploading) {

			}

			@Override
			public void onSuccess(ResponseInfo<File> responseInfo) {

			}

			@Override
			public void onFailure(HttpException error, String msg) {

			}
		});
	}
	//收藏
	private Boolean favoriteVideo() {
		// Sends the token, videoId and the negated isFavor as a JSON body; isFavor itself changes
		// only in onSuccess.
		String url = AiTangNeet.setVideoEnshrine();

		// 请求参数
		final TreeMap<String, String> pairs = new TreeMap<String, String>();
		pairs.put("token", AiTangNeet.getToken());
		pairs.put("videoId",videoId);
		// Example: isFavor false sends "true", and true sends "false".
		pairs.put("isEnshrine",!isFavor+"");

		JSONObject jsonObject = new JSONObject(pairs);

		JsonHttpLoad.jsonObjectLoad(mContext, url, jsonObject, new HttpCallBack() {

			@Override
			public void onSuccess(String result) {
			
				try {
					if (result != null) {
						
						String nResult = JsonUtils.parseJsonBykey(result, "errcode");
						// Only errcode "0" updates the state; any other code, or an exception
						// while parsing, leaves isFavor and the icon unchanged.
						if (nResult.equals("0")) {
							
							VideoFavorBean data = JsonUtils.parseBean(result, VideoFavorBean.class);
							// The server's reply, not the requested value, becomes the new state.
							isFavor = data.isEnshrine;
							if(isFavor){
								iv_star.setImageResource(R.mipmap.star_gold);
								iv_star.setAlpha(1f);
							}else{
								iv_star.setImageResource(R.mipmap.ic_star_black_18dp);
								iv_star.setAlpha(0.54f);
							}
						} 
					}
					}catch (Exception e) {
					e.printStackTrace();
					 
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
		return isFavor;
		}
	private Boolean favoriteAudio() {
		// Same toggle as favoriteVideo, but it sends audioId to the audio endpoint and still
		// parses the reply as VideoFavorBean.
		String url = AiTangNeet.setAudioEnshrine();

		// 请求参数
		final TreeMap<String, String> pairs = new TreeMap<String, String>();
		pairs.put("token", AiTangNeet.getToken());
		pairs.put("audioId",audioId);
		pairs.put("isEnshrine",!isFavor+"");

		JSONObject jsonObject = new JSONObject(pairs);

		JsonHttpLoad.jsonObjectLoad(mContext, url, jsonObject, new HttpCallBack() {

			@Override
			public void onSuccess(String result) {

				try {
					if (result != null) {

						String nResult = JsonUtils.parseJsonBykey(result, "errcode");
						if (nResult.equals("0")) {

							VideoFavorBean data = JsonUtils.parseBean(result, VideoFavorBean.class);
							isFavor = data.isEnshrine;
							if(isFavor){
								iv_star.setImageResource(R.mipmap.star_gold);
								iv_star.setAlpha(1f);
							}else{
								iv_star.setImageResource(R.mipmap.ic_star_black_18dp);
								iv_star.setAlpha(0.54f);
							}
						}
					}
				}catch (Exception e) {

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
		return isFavor;
	}
	/**
	 * 判断当前内存卡是否可用
	 */
	public boolean avaiableMedia() {
		// Gives true only for MEDIA_MOUNTED; read-only or unmounted storage gives false.
		String state = Environment.getExternalStorageState();

		if (state.equals(Environment.MEDIA_MOUNTED)) {
			return true;
		} else {
			return false;
		}
	}
	
}
