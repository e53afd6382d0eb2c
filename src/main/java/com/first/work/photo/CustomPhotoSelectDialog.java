/*
 * Bottom-anchored, full-width dialog that asks the user for a photo source: album, camera or
 * cancel. The constructor styles the window before setting the layout. Taps are reported through
 * an optional listener as FROM_ALBUM or FROM_CAMERA, and the dialog dismisses itself first.
 */
package com.first.work.photo;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.first.work.baseui.R;

public class CustomPhotoSelectDialog extends Dialog {

	private static final String Tag = CustomPhotoSelectDialog.class
			.getSimpleName();
	private TextView tvFromAlbum;
	private TextView tvFromCamera;
	private TextView btnCancel;
	private Context context;
	private onSelectedListener listener;

	/**
	 * Public so that callers can change the text shown above the choices.
	 */
	public TextView tv_show;

	public final static int FROM_ALBUM = 1;
	public final static int FROM_CAMERA = 2;

	public interface onSelectedListener {
		public void onSelected(int from);
	}

	public CustomPhotoSelectDialog(Context context) {
		super(context);
		this.context = context;
		// themeInit must run before init, because requestFeature must come before setContentView.
		themeInit();
		init();
	}

	private void themeInit() {
		getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		// A colour of 0 is fully transparent, so only the layout's own background shows.
		getWindow().setBackgroundDrawable(new ColorDrawable(0));
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
		getWindow().setGravity(Gravity.BOTTOM);
		setCancelable(true);
		setCanceledOnTouchOutside(true);
	}

	private void init() {
		setContentView(R.layout.dialog_choose_photoorigin);
		tvFromAlbum = (TextView) findViewById(R.id.tv_from_album);
		tvFromCamera = (TextView) findViewById(R.id.tv_from_camera);
		btnCancel = (TextView) findViewById(R.id.btn_cancel);
		tv_show = (TextView) findViewById(R.id.tv_show);

		actionInit();
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		float cxScreen = dm.widthPixels;
		float cyScreen = dm.heightPixels;
		// The width is set to the full screen width, and the height wraps the layout.
		WindowManager.LayoutParams params = getWindow().getAttributes();
		params.width = (int) cxScreen;
		params.height = WindowManager.LayoutParams.WRAP_CONTENT;
		getWindow().setAttributes(params);
	}

	private void actionInit() {
		tvFromAlbum.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// If no listener is set, album and camera taps do nothing, and the dialog stays
				// open.
				if (listener != null) {
					dismiss();
					listener.onSelected(FROM_ALBUM);
				}
			}
		});
		tvFromCamera.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (listener != null) {
					dismiss();
					listener.onSelected(FROM_CAMERA);
				}
			}
		});
		btnCancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
	}

	/**
	 * The handlers read this field at tap time, so the listener may be set any time before the
	 * user taps.
	 */
	public void setOnSelectedListener(onSelectedListener l) {
		this.listener = l;
	}
}
