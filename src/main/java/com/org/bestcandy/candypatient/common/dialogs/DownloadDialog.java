/*
 * Shows a progress dialog that the user cannot dismiss by back or outside touch, downloads an APK,
 * then opens the system installer. The constructor builds the view from a layout and wires the
 * cancel text to stopDownload. downloadApk starts the transfer through CandyDownloader and keeps
 * the returned request, and its callback moves the bar and percentage text and, on success, fires
 * an install intent. stopDownload uses that kept request to stop the connection, then opens the
 * login screen and closes the dialog.
 */
package com.org.bestcandy.candypatient.common.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.org.bestcandy.candypatient.R;
import com.org.bestcandy.candypatient.common.network.CandyDownloader;
import com.org.bestcandy.candypatient.common.utils.AppInfoUtil;
import com.org.bestcandy.candypatient.modules.loginpage.LoginActivity;
import com.org.besth.supports.netcenter.netrequest.interfaces.HttpCallback;
import com.org.besth.supports.netcenter.netrequest.request.FileRequest;

import java.io.File;

public class DownloadDialog extends Dialog {

	private ProgressBar download_bar;
	private TextView tv_barvalue;
	private TextView cancel;
	/**
	 * Set only by downloadApk; stays null until a download has started.
	 */
	private FileRequest request;


	public DownloadDialog(Context context) {
		super(context);
		initWidgets(context);
	}

	private void initWidgets(final Context context) {
		getWindow().setBackgroundDrawable(new ColorDrawable(0x00000000));
		setCancelable(false);
		setCanceledOnTouchOutside(false);
		// Android requires requestFeature before setContentView, so this line must stay above the
		// layout inflation.
		getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.dialog_download);
		download_bar = (ProgressBar) findViewById(R.id.download_bar);
		tv_barvalue = (TextView) findViewById(R.id.tv_barvalue);
		cancel = (TextView) findViewById(R.id.cancel);

		WindowManager.LayoutParams params = getWindow().getAttributes();
		// The dialog takes 70% of the screen width, for example 756 px on a 1080 px screen.
		params.width = (int) (AppInfoUtil.getScreenWidth() * 0.7f);
		getWindow().setAttributes(params);

		cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Cancel is the only way out, because back and outside touches are disabled above.
				stopDownload(context);
			}
		});
	}

	public void downloadApk(String url, String filePath) {
		// The returned request is kept so stopDownload can stop this transfer later; a second call
		// replaces it, and only the latest request can then be stopped.
		request = CandyDownloader.download(url, filePath,
				new HttpCallback<File>() {
					@Override
					public void preStart() {

					}

					@Override
					public void onDownloadProgressUpdate(float progressValue) {
						// The value is scaled by 100 and truncated, so 0.456 shows as 45 on the
						// bar and as "45%" in the text.
						download_bar.setProgress((int) (progressValue * 100));
						tv_barvalue.setText((int) (progressValue * 100) + "%");
					}

					@Override
					public void onSuccess(File object) {
						// A null file leaves the bar and text as they were and opens no installer.
						if (object != null) {
							tv_barvalue.setText("下载成功!");
							String fileName = object.getPath();
							Uri uri = Uri.fromFile(new File(fileName));
							Intent intent = new Intent(Intent.ACTION_VIEW);
							// NEW_TASK lets startActivity run even when the dialog's context is
							// not an Activity.
							intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
							intent.setDataAndType(uri,
									"application/vnd.android.package-archive");
							getContext().startActivity(intent); // 打开安装界面
						}
					}

					@Override
					public void onFailure(String errorMsg) {
						tv_barvalue.setText("下载失败!");
					}

					@Override
					public void onFinish() {

					}
				});
	}


	/**
	 * If no download was started, nothing is stopped, but the login screen still opens and the
	 * dialog still closes.
	 */
	public void stopDownload(Context context) {
		if (request != null) {
			request.stopConnAsync();
		}

		Intent intent = new Intent(context, LoginActivity.class);

		context.startActivity(intent);
		dismiss();
	}


}
