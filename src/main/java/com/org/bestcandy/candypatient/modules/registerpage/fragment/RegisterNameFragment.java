/*
 * Registration step for nickname, birthday and head portrait. Name edits pass through a length
 * filter. Each edit that leaves at least two bytes is saved under "register_name" and sent to the
 * name endpoint. A confirmed birthday is saved under "register_birthday" and sent to the birthday
 * endpoint. Tapping the head opens a camera/album chooser. The image then goes through the system
 * crop activity, the cropped bitmap is shown, and a file is uploaded as multipart, with the
 * returned image URL stored under SP.portrait.
 */
package com.org.bestcandy.candypatient.modules.registerpage.fragment;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.first.work.annotation.Injection;
import com.first.work.annotation.InjecttionInit;
import com.first.work.common.utils.JsonUtils;
import com.first.work.gender.GenderView;
import com.first.work.http.utils.HttpCallBack;
import com.first.work.http.utils.JsonHttpLoad;
import com.first.work.sharedpreferences.utils.ShareprefectUtils;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.org.bestcandy.candypatient.R;
import com.org.bestcandy.candypatient.common.AiTangNeet;
import com.org.bestcandy.candypatient.common.dialogs.timepicker.AgeDatePickerDialog;
import com.org.bestcandy.candypatient.common.sp.SP;
import com.org.bestcandy.candypatient.common.utils.FilePath;
import com.org.bestcandy.candypatient.common.utils.SizeConvert;
import com.org.bestcandy.candypatient.modules.mainpage.beans.UploadPortraitBean;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.TreeMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONObject;

/**
 * 注册--昵称
 */
public class RegisterNameFragment extends Fragment {
	@Injection
	private ImageView iv_head;
	@Injection
	private EditText et_name;
	@Injection
	private TextView tv_date;
	private Context mContext;
	/**
	 * Created once in onCreateView and reused for every tap on the date label.
	 */
	private AgeDatePickerDialog datePickerDialog;

	private static final String IMAGE_FILE_NAME = "zhitang_head_image.jpg";
	/**
	 * These three request codes tell onActivityResult whether a result came from the camera, the
	 * gallery or the crop step.
	 */
	private static final int PHOTO_REQUEST_CAREMA = 160;
	private static final int PHOTO_REQUEST_GALLERY = 161;
	private static final int PHOTO_REQUEST_CUT = 162;
	/**
	 * Gallery Uri from the last pick; used for the upload path only when photoFile is null.
	 */
	private Uri albumFile;
	/**
	 * Camera output file, or null after a gallery pick or an upload; setImageToHeadView checks it
	 * first to decide which source to upload.
	 */
	private File photoFile;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_register_name,
				container, false);
		// Injection must happen before addListener, which dereferences the bound views.
		InjecttionInit.init(this, view);
		mContext = getActivity();
		datePickerDialog = new AgeDatePickerDialog(mContext);
		addListener();
		return view;
	}

	private void addListener() {
		// 点击获取日期
		tv_date.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				datePickerDialog.show();

			}
		});
		//名字过滤
		et_name.setFilters(new InputFilter[] { chineseFilter() });
		et_name.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				// Counts bytes in the platform default charset, UTF-8 on Android, so one Chinese
				// character (3 bytes) passes and one Latin letter (1 byte) shows the too-short
				// toast. This fires on every edit, so each accepted keystroke sends its own rename
				// request.
				if (s.toString().getBytes().length >= 2) {
					changeName(s+"");//请求改名接口，并保存到sp中
				} else {
					Toast.makeText(mContext, "名称过短，请重新输入", Toast.LENGTH_SHORT).show();
				}
			}
		});
		
		datePickerDialog
				.setConfirmPressedListener(new AgeDatePickerDialog.OnConfirmPressedListener() {
					@Override
					public void onConfirmPressed(String year, String month,
							String day) {
						// Parts are joined as the dialog passes them, so "1990", "5", "3" gives
						// "1990-5-3".
						String time = year + "-" + month + "-" + day;
						tv_date.setText(time);
						ShareprefectUtils.saveString("register_birthday", time);
						// The birthday is saved locally just above, before the request, so a
						// failed request leaves the local value in place.
						changeBirth(time);
					}
				});
		
		iv_head.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				chooseSelect();
			}
		});
	}
	//修改名字
	private void changeName(String name) {
		TreeMap<String, String> pairs = new TreeMap<String, String>();
		pairs.put(AiTangNeet.Token.token, AiTangNeet.getToken());
		pairs.put(AiTangNeet.Name.name, name);
		// Saved before the request, so the stored name keeps the typed text even when the server
		// call fails.
		ShareprefectUtils.saveString("register_name", name);
		JSONObject jsonObject = new JSONObject(pairs);
		String URL = AiTangNeet.getName();
		JsonHttpLoad.jsonObjectLoad(mContext, URL, jsonObject, new HttpCallBack() {
			@Override
			public void onSuccess(String result) {
				if (result != null) {
					// Any errcode other than "0" counts as a failure; a null result shows nothing.
					if (!JsonUtils.parseJsonBykey(result, "errcode").equals(
							"0")) {
						Toast.makeText(mContext, "修改名称失败", Toast.LENGTH_SHORT).show();
					}
				}
			}
			// Timeout, failure and error all show the same message.
			@Override
			public void onOverTime() {
				Toast.makeText(mContext, "修改名称失败", Toast.LENGTH_SHORT).show();
			}
			@Override
			public void onFaile(String faile) {
				Toast.makeText(mContext, "修改名称失败", Toast.LENGTH_SHORT).show();
			}
			@Override
			public void onError(String error) {
				Toast.makeText(mContext, "修改名称失败", Toast.LENGTH_SHORT).show();
			}
		});
	}
	//修改生日
		private void changeBirth(String birthDay) {
			// Request body is the token and the birthday string; the caller has already saved the
			// date locally.
			TreeMap<String, String> pairs = new TreeMap<String, String>();
			pairs.put(AiTangNeet.Token.token, AiTangNeet.getToken());
			pairs.put(AiTangNeet.Birth.birthday, birthDay);
			JSONObject jsonObject = new JSONObject(pairs);
			String URL = AiTangNeet.getBirth();
			JsonHttpLoad.jsonObjectLoad(mContext, URL, jsonObject, new HttpCallBack() {
				@Override
				public void onSuccess(String result) {
					if (result != null) {
						// Same rule as for names: errcode "0" is success, anything else shows the
						// failure toast.
						if (!JsonUtils.parseJsonBykey(result, "errcode").equals(
								"0")) {
							Toast.makeText(mContext, "修改生日失败", Toast.LENGTH_SHORT).show();
						}
					}
				}
				@Override
				public void onOverTime() {
					Toast.makeText(mContext, "修改生日失败", Toast.LENGTH_SHORT).show();
				}
				@Override
				public void onFaile(String faile) {
					Toast.makeText(mContext, "修改生日失败", Toast.LENGTH_SHORT).show();
				}
				@Override
				public void onError(String error) {
					Toast.makeText(mContext, "修改生日失败", Toast.LENGTH_SHORT).show();
				}
			});
		}
	/**
	 * 名字长度限制：中文按两个字符计，总长不超过16
	 */
	private InputFilter chineseFilter() {
		// Each character counts 1, and each CJK character in U+4E00–U+9FA5 counts 1 more, so
		// Chinese counts 2. Example: existing "ab" (2) plus typed "张三" (2+2=4) totals 6 and is
		// accepted. Seven Chinese characters (14) plus one more (2) reach 16 and are accepted; a
		// ninth would reach 18 and be rejected.
		return new InputFilter() {
			String regEx = "[\\u4e00-\\u9fa5]";

			@Override
			public CharSequence filter(CharSequence source, int start, int end,
					Spanned dest, int dstart, int dend) {
				// The text that remains after the replaced range [dstart, dend) is removed, so
				// replacing a selection is measured correctly.
				String destRest = dest.toString().substring(0, dstart)
						+ dest.toString().substring(dend);
				float destCount = destRest.length()
						+ getChineseCount(destRest);
				// Spaces are always stripped from the insertion, so a space can never be typed or
				// pasted into the name.
				String tmpSource = source.toString().trim().replace(" ", "");
				float sourceCount = tmpSource.length()
						+ getChineseCount(tmpSource);
				// Over the limit, the whole insertion is dropped rather than truncated; a long
				// paste adds nothing.
				if (destCount + sourceCount > 16) {
					Toast.makeText(mContext, "名称过长，请重新输入", Toast.LENGTH_SHORT).show();
					tmpSource = "";
				}
				return tmpSource;
			}

			private float getChineseCount(String str) {
				float count = 0;
				Pattern p = Pattern.compile(regEx);
				Matcher m = p.matcher(str);
				while (m.find()) {
					// The pattern has no groups, so groupCount() is 0 and the loop adds exactly 1
					// per matched character.
					for (int i = 0; i <= m.groupCount(); i++) {
						count = count + 1;
					}
				}
				return count;
			}
		};
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Cancelled results are ignored entirely, and super is only called for results that were
		// not cancelled.
		if (resultCode != Activity.RESULT_CANCELED) {
			switch (requestCode) {
			case PHOTO_REQUEST_CAREMA:
				// The camera writes to photoFile through EXTRA_OUTPUT, so the crop reads that file
				// rather than the result Intent.
				if (hasSdcard() && photoFile != null) {
					cropRawPhoto(Uri.fromFile(photoFile));
				}
				break;

			case PHOTO_REQUEST_GALLERY:
				if (data != null) {
					albumFile = data.getData();
					try {
						// The gallery Uri is turned into a filesystem path and rewrapped as a file
						// Uri. Any exception while resolving it is printed and the crop is
						// skipped.
						Uri albumFileUri = Uri.fromFile(new File(FilePath
								.getPath(mContext, albumFile)));
						cropRawPhoto(albumFileUri);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				break;

			case PHOTO_REQUEST_CUT:
				// The crop activity returns the bitmap inline because cropRawPhoto sets
				// return-data.
				if (data != null) {
					/**
					 * 获得图片并设置
					 */
					setImageToHeadView(data);
				}
				break;

			}
			super.onActivityResult(requestCode, resultCode, data);
		}

	}

	/**
	 * 选择PopWindow
	 */
	public void chooseSelect() {
		// 选项选择器
		GenderView genderView = new GenderView(mContext);
		genderView.setItemSelectedListener(new GenderView.itemSelectedListener() {

			@Override
			public void onItemSelected(String ID, int index) {
				selected(index);
			}
		});
		ArrayList<String> options = new java.util.ArrayList<>();
		Collections.addAll(options, "拍照", "相册");
		genderView.setOptions(options);
		genderView.show();
	}

	/**
	 * 选择后的处理
	 * 
	 * @param pos
	 */
	private void selected(int pos) {
		// Position 0 captures with the camera; a file output is added only when external storage
		// is mounted.
		if (pos == 0) {
			// 从相机取
			Intent intentFromCapture = new Intent(
					MediaStore.ACTION_IMAGE_CAPTURE);
			// 判断存储卡是否可以用，可用进行存储
			if (hasSdcard()) {
				photoFile = new File(Environment.getExternalStorageDirectory(),
						IMAGE_FILE_NAME);
				intentFromCapture
						.putExtra(MediaStore.EXTRA_OUTPUT,
								Uri.fromFile(photoFile));
			}
			startActivityForResult(intentFromCapture, PHOTO_REQUEST_CAREMA);

		} else if (pos == 1) {
			// 打开图库
			photoFile = null;
			Intent intent = new Intent(Intent.ACTION_PICK);
			intent.setType("image/*");
			startActivityForResult(intent, PHOTO_REQUEST_GALLERY);
		}
	}

	/**
	 * 裁剪图片
	 * 
	 * @param uri
	 */
	private void cropRawPhoto(Uri uri) {
		// Asks the system crop activity for a square 1:1 crop scaled to 80 dp on each side in
		// pixels, returned as a bitmap in the result extras.
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");

		// 设置裁剪
		intent.putExtra("crop", "true");
		// 裁剪宽高比
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		// 裁剪输出大小
		intent.putExtra("outputX", SizeConvert.dip2px(mContext, 80));
		intent.putExtra("outputY", SizeConvert.dip2px(mContext, 80));

		intent.putExtra("outputFormat", "jpg");// 图片格式
		intent.putExtra("noFaceDetection", true);// 取消人脸识别
		intent.putExtra("return-data", true);
		startActivityForResult(intent, PHOTO_REQUEST_CUT);
	}

	/**
	 * 检查设备是否存在SDCard的工具方法
	 */
	public static boolean hasSdcard() {
		String state = Environment.getExternalStorageState();
		// True only for MEDIA_MOUNTED; a read-only mount or no card gives false.
		if (state.equals(Environment.MEDIA_MOUNTED)) {
			// 有存储的SDCard
			return true;
		} else {
			return false;
		}
	}

	/**
	 * @param intent
	 *            保存剪切的头像
	 */
	private void setImageToHeadView(Intent intent) {
		Bundle extras = intent.getExtras();
		if (extras != null) {
			// The cropped bitmap is shown at once. The file uploaded is the captured or picked
			// source file, not this bitmap.
			Bitmap photo = extras.getParcelable("data");

			iv_head.setImageBitmap(photo);
				if(photoFile!=null){
					upLoad(photoFile.getPath());
					// Reset after uploading so that a later gallery pick is not mistaken for a
					// camera shot.
					photoFile = null;
				}else{
					if(albumFile!=null){
						upLoad(FilePath.getPath(mContext, albumFile));
					}
				}
		}
	}

	/**
	 * 上传头像
	 * 
	 * @param upUrl
	 */
	private void upLoad(String upUrl) {
		// The dialog only appears once a progress callback reports uploading.
		final ProgressDialog dia = new ProgressDialog(mContext);
		RequestParams params = new RequestParams();
		// Token goes in the query string, the image as multipart body part "imageFile"; HttpUtils
		// gets a 60000 ms timeout.
		params.addQueryStringParameter("token", AiTangNeet.getToken());
		params.addBodyParameter("imageFile", new File(upUrl));
		HttpUtils http = new HttpUtils(60000);
		http.send(HttpRequest.HttpMethod.POST,
				AiTangNeet.uploadPhoto(), params,
				new RequestCallBack<String>() {
					@Override
					public void onStart() {
					}

					@Override
					public void onLoading(long total, long current,
							boolean isUploading) {
						if (isUploading) {
							dia.setMessage("上传中....");
							dia.show();
						}
					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						dia.setMessage("上传完成....");
						UploadPortraitBean data = JsonUtils.parseBean(
								responseInfo.result, UploadPortraitBean.class);
						// The returned imageUrl becomes the stored portrait URL.
						String headUrl = data.imageUrl;
						ShareprefectUtils.saveString(SP.portrait, headUrl);
						dia.dismiss();
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						// On failure the previously stored portrait URL, if any, is loaded back
						// into the head view, replacing the crop just shown.
						String headUrl = ShareprefectUtils
								.getString(SP.portrait);
						if (headUrl != null && !headUrl.isEmpty()) {
							BitmapUtils bitmapUtils = new BitmapUtils(mContext);
							bitmapUtils.display(iv_head, headUrl);
						}
						dia.setMessage("上传失败....");
						dia.dismiss();
					}
				});
	}
}
