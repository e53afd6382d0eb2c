/*
 * Shows a grid of the images from every bucket that AlbumHelper returns, and lets the user toggle
 * images into the shared static selection list Bimp.tempSelectBitmap, capped at PublicWay.num.
 * Because the selection lives in static state, leaving through the toolbar home button or the back
 * key clears it and resets Bimp.max. The done button finishes the screen and keeps the selection.
 * After each change, the done label is rebuilt as 完成(count/limit), and the preview text color
 * shows whether anything is selected.
 */
package com.org.bestcandy.candypatient.modules.measurepage;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.support.v7.widget.Toolbar;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.first.work.annotation.Injection;
import com.first.work.annotation.InjecttionInit;
import com.org.bestcandy.candypatient.R;
import com.org.bestcandy.candypatient.common.BActivity;
import com.org.bestcandy.candypatient.modules.measurepage.adapter.AlbumGridViewAdapter;
import com.org.bestcandy.candypatient.modules.measurepage.utils.AlbumHelper;
import com.org.bestcandy.candypatient.modules.measurepage.utils.Bimp;
import com.org.bestcandy.candypatient.modules.measurepage.utils.ImageBucket;
import com.org.bestcandy.candypatient.modules.measurepage.utils.ImageItem;
import com.org.bestcandy.candypatient.modules.measurepage.utils.PublicWay;

import java.util.ArrayList;
import java.util.List;

/**
 * 相册页面
 */
public class CameraAlbumActivity extends BActivity {
	@Injection
	private Toolbar toolbar;
	@Injection
	private TextView tv_ok;// 完成按钮
    @Injection
    private TextView tv_preview;// 预览按钮
    
	private AlbumHelper helper;
	private Intent intent;
	/**
	 * Public and static so other code can read the buckets; replaced each time init runs.
	 */
	public static List<ImageBucket> contentList;
	/**
	 * Flattened images from all buckets; the grid position passed to the click listener indexes
	 * into this list.
	 */
	private ArrayList<ImageItem> dataList;
	private AlbumGridViewAdapter gridImageAdapter;
	public static Bitmap bitmap;

	@Injection
	private GridView gv_photo;
	@Injection
	private TextView tv_empty;
	@Override
	protected void onCreate(Context mContext) {
		super.onCreate(mContext);
		setContentView(R.layout.activity_camera_album);
		InjecttionInit.init(this);
		setSupportActionBar(toolbar);
		getSupportActionBar().setDisplayShowTitleEnabled(false);
		bitmap=BitmapFactory.decodeResource(getResources(),R.id.tv_empty);
		// init must run before addListener, because addListener attaches to gridImageAdapter,
		// which init creates.
		init();
		addListener();
	}



	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		int id = item.getItemId();
		switch (id){
			case android.R.id.home:
				Bimp.tempSelectBitmap.clear();
				Bimp.max = 0;
				finish();
				break;
			default:
				break;
		}
		return super.onOptionsItemSelected(item);
	}

	private void init() {
		helper = AlbumHelper.getHelper();
		helper.init(getApplicationContext());
		contentList = helper.getImagesBucketList(false);
		dataList = new ArrayList<ImageItem>();
		// Buckets are concatenated in order, e.g. buckets of 3 and 5 images give positions 0–7,
		// with 0–2 from the first bucket.
		for (int i = 0; i < contentList.size(); i++) {
			dataList.addAll( contentList.get(i).imageList );
		}
		intent = getIntent();
		intent.getExtras();

		// The adapter gets the shared selection list itself, so it can show items chosen earlier
		// as already selected.
		gridImageAdapter = new AlbumGridViewAdapter(this,dataList, Bimp.tempSelectBitmap);
		gv_photo.setAdapter(gridImageAdapter);
		gv_photo.setEmptyView(tv_empty);
		// E.g. 2 images selected with a limit of 9 reads 完成(2/9).
		tv_ok.setText("完成" + "(" + Bimp.tempSelectBitmap.size() + "/" + PublicWay.num + ")");
	}
	private void addListener() {
		gridImageAdapter.setOnItemClickListener(new AlbumGridViewAdapter.OnItemClickListener() {
			@Override
			public void onItemClick(ToggleButton toggleButton, int position, boolean isChecked, ImageView chooseBt) {
				// At or over the limit, the tap is reverted: the toggle is unchecked, its mark is
				// hidden, and the item is removed only if it was already selected. With 9 of 9
				// chosen, tapping a chosen image drops it, while tapping a new one has no effect.
				// isShowOkBt is not called in this branch.
				if (Bimp.tempSelectBitmap.size() >= PublicWay.num) {
						toggleButton.setChecked(false);
						chooseBt.setVisibility(View.GONE);
						if (removeOneData(dataList.get(position))) {
						}
				} else {
					if (isChecked) {
						chooseBt.setVisibility(View.VISIBLE);
						Bimp.tempSelectBitmap.add(dataList.get(position));
						tv_ok.setText("完成" + "(" + Bimp.tempSelectBitmap.size() + "/" + PublicWay.num + ")");
					} else {
						Bimp.tempSelectBitmap.remove(dataList.get(position));
						chooseBt.setVisibility(View.GONE);
						tv_ok.setText("完成" + "(" + Bimp.tempSelectBitmap.size() + "/" + PublicWay.num + ")");
					}
					isShowOkBt();
				}
			}

		});

		tv_ok.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
	/**
	 * Removes the item only when it is in the selection, refreshes the label in that case, and
	 * reports whether anything was removed.
	 */
	private boolean removeOneData(ImageItem imageItem) {
		boolean isRemove = false;
		if (Bimp.tempSelectBitmap.contains(imageItem)) {
			Bimp.tempSelectBitmap.remove(imageItem);
			isRemove = true;
			tv_ok.setText("完成" + "(" + Bimp.tempSelectBitmap.size() + "/" + PublicWay.num
					+ ")");
		}
		return isRemove;
	}
	/**
	 * Selection size is never negative, so the two branches cover every case: white preview text
	 * when at least one image is chosen, grey when none is.
	 */
	public void isShowOkBt() {
		if (Bimp.tempSelectBitmap.size() > 0) {
			tv_ok.setText("完成" + "(" + Bimp.tempSelectBitmap.size() + "/" + PublicWay.num
					+ ")");
			tv_preview.setTextColor(Color.WHITE);
		} else if (Bimp.tempSelectBitmap.size() == 0) {
			tv_ok.setText("完成" + "(" + Bimp.tempSelectBitmap.size() + "/" + PublicWay.num
					+ ")");
			tv_preview.setTextColor(Color.parseColor("#E1E0DE"));
		}

	}
	@Override
    public boolean onKeyDown(int keyCode, KeyEvent event){
        // Back does the same as the toolbar home button. The method returns true for every key
        // code, not only back.
        if(keyCode == KeyEvent.KEYCODE_BACK){
        	Bimp.tempSelectBitmap.clear();
			Bimp.max = 0;
			finish();
        }
        return true;
    }

}
