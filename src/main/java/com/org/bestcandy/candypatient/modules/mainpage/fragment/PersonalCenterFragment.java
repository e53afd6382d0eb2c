/*
 * Shows the patient's personal center: it loads the cached portrait, fetches the user's name and
 * profile-completion percentage, and sends each menu-row tap to its own activity. Tapping the
 * portrait starts a chain of steps. The chain runs a storage permission check, a camera-or-gallery
 * chooser, a system crop activity, and then a multipart upload. Each step after the chooser
 * arrives asynchronously in onActivityResult. photoFile and albumFile carry the chosen source
 * between those callbacks. A successful upload stores the returned URL under SP.portrait and
 * requests user info again; a failed upload redraws the cached portrait.
 */
package com.org.bestcandy.candypatient.modules.mainpage.fragment;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.first.work.base.widget.CircleImageView;
import com.first.work.common.utils.JsonUtils;
import com.first.work.gender.GenderView;
import com.first.work.http.utils.HttpCallBack;
import com.first.work.http.utils.ImageHttpLoad;
import com.first.work.http.utils.JsonHttpLoad;
import com.first.work.sharedpreferences.utils.ShareprefectUtils;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.org.bestcandy.candypatient.R;
import com.org.bestcandy.candypatient.common.AiTangNeet;
import com.org.bestcandy.candypatient.common.sp.SP;
import com.org.bestcandy.candypatient.common.utils.FilePath;
import com.org.bestcandy.candypatient.common.utils.SizeConvert;
import com.org.bestcandy.candypatient.modules.bindfamily.activitys.BindFamilyActivity;
import com.org.bestcandy.candypatient.modules.bledevicepage.MyDeviceListActivity;
import com.org.bestcandy.candypatient.modules.knowledgepage.ArticleCollectActivity;
import com.org.bestcandy.candypatient.modules.mainpage.beans.UploadPortraitBean;
import com.org.bestcandy.candypatient.modules.mainpage.beans.UserInfoBean;
import com.org.bestcandy.candypatient.modules.navigationpage.ControlTargetActivity;
import com.org.bestcandy.candypatient.modules.navigationpage.CreditsActivity_New;
import com.org.bestcandy.candypatient.modules.navigationpage.HealthFileActivity;
import com.org.bestcandy.candypatient.modules.navigationpage.RecommendActivity;
import com.org.bestcandy.candypatient.modules.shoppage.activitys.MyOrderActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.TreeMap;

import org.json.JSONObject;

public class PersonalCenterFragment extends Fragment implements View.OnClickListener {
	@ViewInject(R.id.tv_account_name)
	private TextView tv_account_name;
	@ViewInject(R.id.tv_integral)
	private TextView tv_integral;
	@ViewInject(R.id.tv_order)
	private TextView tv_order;
	@ViewInject(R.id.tv_health)
	private TextView tv_health;
	@ViewInject(R.id.tv_target)
	private TextView tv_target;
	@ViewInject(R.id.tv_device)
	private TextView tv_device;
	@ViewInject(R.id.tv_bound)
	private TextView tv_bound;
	@ViewInject(R.id.tv_share)
	private TextView tv_share;
	@ViewInject(R.id.tv_collection)
	private TextView tv_collection;
	@ViewInject(R.id.tv_file_finish)
	private TextView tv_file_finish;



	private CircleImageView account_header;
	private Context mContext;
	/**
	 * Camera output file. It is set when the camera option is chosen, and cleared after upload or
	 * when a gallery image is picked, so setImageToHeadView can tell which source to upload.
	 */
	private File photoFile;
	/**
	 * Gallery image URI. It is never cleared, so it stays the fallback upload source whenever
	 * photoFile is null.
	 */
	private Uri albumFile;
	/**
	 * These three request codes tell onActivityResult which step of the portrait chain has
	 * returned.
	 */
	private final static int PHOTO_REQUEST_CAREMA = 160;// 拍照
	private final static int PHOTO_REQUEST_GALLERY = 161;// 从相册中选择
	private final static int PHOTO_REQUEST_CUT = 162;// 结果
	private static final String IMAGE_FILE_NAME = "zhitang_head_image.jpg";// 头像名称

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_people, null);
		mContext = getActivity();
		// Injection must come before addListeners, because it fills the @ViewInject fields that
		// addListeners dereferences.
		ViewUtils.inject(this, view);
		account_header = (CircleImageView) view.findViewById(R.id.account_header);
		addListeners();
		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// The portrait URL saved by a previous upload is shown at once, before the user-info
		// request returns.
		String headUrl = ShareprefectUtils.getString(SP.portrait);
		if (headUrl != null && !headUrl.isEmpty()) {
			ImageHttpLoad.imageLoad(mContext, headUrl, account_header, R.mipmap.ic_account_circle_white_48dp);
		}
		requestInfo();
	}

	@Override
	public void onResume() {
		super.onResume();
		// Another screen may store a new username. The stored value is not cleared, so it is
		// redisplayed and copied to SP.newuser on every resume.
		if ((ShareprefectUtils.getString(SP.new_username) != null) && !(ShareprefectUtils.getString(SP.new_username).isEmpty())) {
			String newName = ShareprefectUtils.getString(SP.new_username);
			tv_account_name.setText(newName);
			ShareprefectUtils.saveString(SP.newuser, newName);
		}
	}

	private void addListeners() {
		account_header.setOnClickListener(this);
		tv_integral.setOnClickListener(this);
		tv_order.setOnClickListener(this);
		tv_health.setOnClickListener(this);
		tv_target.setOnClickListener(this);
		tv_device.setOnClickListener(this);
		tv_share.setOnClickListener(this);
		tv_bound.setOnClickListener(this);
		tv_collection.setOnClickListener(this);
	}

	/**
	 * Posts the token as a JSON body. Only a response with errcode "0" updates the views. The
	 * error, failure and timeout callbacks do nothing, so the views keep their old text.
	 */
	private void requestInfo() {
		String url = AiTangNeet.getUserInfo();
		TreeMap<String, String> pairs = new TreeMap<>();
		pairs.put("token", AiTangNeet.getToken());
		JSONObject jsonObject = new JSONObject(pairs);
		JsonHttpLoad.jsonObjectLoad(mContext, url, jsonObject, new HttpCallBack() {
			@Override
			public void onSuccess(String result) {
				try {
					if (result != null) {
						String errCode = JsonUtils.parseJsonBykey(result, "errcode");
						// If errcode is missing, errCode may be null and equals throws; the catch
						// below absorbs that, along with bean-parsing failures.
						if (errCode.equals("0")) {
							UserInfoBean data = JsonUtils.parseBean(result, UserInfoBean.class);
							int finishPercent = data.userInfo.getDataCompletePercentage();
							// For example, a percentage of 75 displays as "资料完成度75%".
							tv_file_finish.setText("资料完成度" +finishPercent+ "%");
							tv_account_name.setText(data.userInfo.getName());
						}
					}
				} catch (Exception e) {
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
	}

	/**
	 * Request code for the storage permission request; doNext compares against it.
	 */
	private int WRITE_EXTERNAL_STORAGE_REQUEST_CODE = 1;

	/**
	 * Opens the chooser only when the first result is granted. A denial, or an empty array from an
	 * interrupted request, leaves the screen unchanged.
	 */
	private void doNext(int requestCode, int[] grantResults) {
		if (requestCode == WRITE_EXTERNAL_STORAGE_REQUEST_CODE) {
			if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
				chooseSelect();
			}
		}

	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		doNext(requestCode, grantResults);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.tv_share:
				Intent intent = new Intent();
				intent.setClass(mContext, RecommendActivity.class);
				startActivity(intent);
				break;
			case R.id.tv_target:
				intent = new Intent();
				intent.setClass(mContext, ControlTargetActivity.class);
				startActivity(intent);
				break;
			case R.id.tv_device:
				intent = new Intent();
				intent.setClass(mContext, MyDeviceListActivity.class);
				startActivity(intent);
				break;
			case R.id.tv_bound:
				intent = new Intent();
				intent.setClass(mContext, BindFamilyActivity.class);
				startActivity(intent);
				break;
			// Storage permission is needed because the camera writes its photo to the root of
			// external storage.
			case R.id.account_header:
				//检查权限是否被授权 PackageManager.PERMISSION_GRANTED表示同意授权
				if (ContextCompat.checkSelfPermission(mContext, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
					//申请权限，申请结果在onRequestPermissionsResult中返回
					requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, WRITE_EXTERNAL_STORAGE_REQUEST_CODE);
				} else {
					chooseSelect();
				}
				break;
			case R.id.tv_integral:
				intent = new Intent();
				intent.setClass(mContext, CreditsActivity_New.class);
				startActivity(intent);
				break;
			case R.id.tv_order:
				intent = new Intent();
				intent.setClass(mContext, MyOrderActivity.class);
				startActivity(intent);
				break;
			case R.id.tv_health:
				intent = new Intent();
				intent.setClass(mContext, HealthFileActivity.class);
				startActivity(intent);
				break;
			case R.id.tv_collection:
				intent = new Intent();
				intent.setClass(mContext, ArticleCollectActivity.class);
				startActivity(intent);
				break;
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Zero is Activity.RESULT_CANCELED, so cancelling at any step ends the chain; in that case
		// super is not called.
		if (resultCode == 0)
			return;
		switch (requestCode) {
			case PHOTO_REQUEST_CAREMA:
				// photoFile is null if no card was mounted when the camera was launched, and then
				// cropping is skipped.
				if (hasSdcard() && photoFile != null) {
					cropRawPhoto(Uri.fromFile(photoFile));
				}
				break;
			case PHOTO_REQUEST_GALLERY:
				if (data != null) {
					albumFile = data.getData();
					// Cleared so that setImageToHeadView uploads the gallery path instead of an
					// earlier camera file.
					photoFile = null;
					try {
						// FilePath.getPath turns the content URI into a file path. Any exception
						// here, such as from a null path, is printed and cropping is skipped.
						Uri uri = Uri.fromFile(new File(FilePath.getPath(mContext, albumFile)));
						cropRawPhoto(uri);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				break;
			case PHOTO_REQUEST_CUT:
				if (data != null) {
					setImageToHeadView(data);
				}
			// The crop case has no break and falls into default, which only breaks.
			default:
				break;
		}

		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * GenderView serves as a generic option list. Position 0 is "拍照" (camera) and position 1 is
	 * "相册" (gallery), and selected() relies on that order.
	 */
	public void chooseSelect() {
		final GenderView genderView = new GenderView(mContext);
		genderView.setItemSelectedListener(new GenderView.itemSelectedListener() {
			@Override
			public void onItemSelected(String str, int position) {
				selected(position);
			}
		});
		ArrayList<String> options = new ArrayList<>();
		Collections.addAll(options, "拍照", "相册");
		genderView.setOptions(options);
		genderView.show();
	}

	private void selected(int pos) {
		if (pos == 0) {
			// Without a mounted card, EXTRA_OUTPUT is not set and photoFile keeps whatever value
			// it had before.
			Intent intentFromCapture = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			// 判断存储卡是否可以用，可用进行存储
			if (hasSdcard()) {
				// The file name is fixed, so each capture overwrites the previous photo.
				photoFile = new File(Environment.getExternalStorageDirectory(),
						IMAGE_FILE_NAME);
				intentFromCapture.putExtra(MediaStore.EXTRA_OUTPUT,
						Uri.fromFile(photoFile));
			}
			startActivityForResult(intentFromCapture, PHOTO_REQUEST_CAREMA);
		} else if (pos == 1) {
			Intent intent = new Intent();
			intent.setType("image/*");
			intent.setAction(Intent.ACTION_PICK);
			intent.setData(MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
			startActivityForResult(intent, PHOTO_REQUEST_GALLERY);
		}
	}

	private void cropRawPhoto(Uri uri) {
		// Crops to a 1:1 square of 80dp, converted to pixels. return-data asks for the cropped
		// bitmap in the result extras under "data", which is where setImageToHeadView reads it.
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		// 设置裁剪
		intent.putExtra("crop", "true");
		// aspectX aspectY 是宽高的比例
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		// outputX outputY 是裁剪图片宽高
		intent.putExtra("outputX", SizeConvert.dip2px(mContext, 80));
		intent.putExtra("outputY", SizeConvert.dip2px(mContext, 80));
		intent.putExtra("outputFormat", "jpg");
		intent.putExtra("noFaceDetection", true); // no face detection
		intent.putExtra("return-data", true);

		startActivityForResult(intent, PHOTO_REQUEST_CUT);
	}

	/**
	 * Returns true only for MEDIA_MOUNTED; a read-only mount gives false.
	 */
	public static boolean hasSdcard() {
		return Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED);
	}

	/**
	 * Shows the cropped bitmap right away but uploads the source file, not the crop. The camera
	 * file takes precedence over the gallery URI.
	 */
	private void setImageToHeadView(Intent intent) {
		Bundle extras = intent.getExtras();
		if (extras != null) {
			Bitmap photo = extras.getParcelable("data");
			account_header.setImageBitmap(photo);
			if (photoFile != null) {
				upLoad(photoFile.getPath());
				photoFile = null;
			} else if (albumFile != null) {
				upLoad(FilePath.getPath(mContext, albumFile));
			}

		}
	}

	/**
	 * Sends the token as a query parameter and the file as multipart field "imageFile", with a
	 * 60-second timeout. The dialog appears only once upload progress is reported.
	 */
	private void upLoad(String upUrl) {
		final ProgressDialog dia;
		dia = new ProgressDialog(mContext);
		RequestParams params = new RequestParams();
		params.addQueryStringParameter("token", AiTangNeet.getToken());
		params.addBodyParameter("imageFile", new File(upUrl));
		HttpUtils http = new HttpUtils(60000);
		http.send(HttpRequest.HttpMethod.POST, AiTangNeet.uploadPhoto(), params, new RequestCallBack<String>() {
			@Override
			public void onStart() {
			}

			@Override
			public void onLoading(long total, long current, boolean isUploading) {
				if (isUploading) {
					dia.setMessage("上传中....");
					dia.show();
				}
			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				dia.setMessage("上传完成....");
				// The returned imageUrl becomes the cached portrait, and requestInfo then
				// refreshes the name and completion text.
				UploadPortraitBean data = JsonUtils.parseBean(responseInfo.result, UploadPortraitBean.class);
				String headUrl = data.imageUrl;
				ShareprefectUtils.saveString(SP.portrait, headUrl);
				dia.dismiss();
				requestInfo();
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				// Replaces the cropped preview with the last uploaded portrait, when one is
				// cached.
				String headUrl = ShareprefectUtils.getString(SP.portrait);
				if (headUrl != null && !headUrl.isEmpty()) {
					BitmapUtils bitmapUtils = new BitmapUtils(mContext);
					bitmapUtils.display(account_header, headUrl);
				}
				dia.setMessage("上传失败....");
				dia.dismiss();
			}
		});
	}
}
