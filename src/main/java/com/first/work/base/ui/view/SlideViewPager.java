/*
 * A banner built on ViewPager. setData inflates a pager layout and fills it through MyPageAdapter
 * with one ImageView per string. It also adds a row of dots that pointChangeListener keeps in step
 * with the selected page. Auto paging uses a Timer whose task posts to the handler h, which moves
 * one page forward and wraps to 0 after the last. The timer is restarted on attach and by
 * setAutoMove and cancelled on detach. setType and setBann take effect only for pages the adapter
 * creates after they are called.
 */
package com.first.work.base.ui.view;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.first.work.baseui.R;
import com.first.work.http.utils.ImageHttpLoad;
import com.first.work.screen.utils.ScreenUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class SlideViewPager extends LinearLayout {
	private ViewPager viewpager;
	private Context context;
	private View view;
	private ViewGroup pointgroup;
	private ArrayList<String> imageList;
	private ImageView[] pointarr;

	/**
	 * This flag decides whether autogallery schedules a task.
	 */
	private boolean move = false;
	private Timer time = new Timer();
	/**
	 * The delay and period of auto paging, in milliseconds.
	 */
	private int times = 5000;
	/**
	 * These optional drawable ids replace network loading when the array is non-empty. They are
	 * indexed by page position, so the array needs at least as many entries as imageList.
	 */
	private int[] il;
	/**
	 * Only the value 3 has an effect, which selects center-crop scaling for new pages.
	 */
	private int fixType = 1;

	public SlideViewPager(Context context) {
		super(context);
		this.context = context;
	}

	public SlideViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
	}

	public void setType(int i) {
		this.fixType = i;
	}

	public void setBann(int[] il) {
		this.il = il;
	}

	/**
	 * pointgroup exists only after setData, so this method must be called after it.
	 */
	public void setPoint(boolean value) {
		if (value) {
			pointgroup.setVisibility(View.VISIBLE);
		} else {
			pointgroup.setVisibility(View.GONE);
		}
	}

	/**
	 * The list is kept by reference and shared with the adapter, and it must not be null because
	 * initViewPager reads its size.
	 */
	public void setData(ArrayList<String> imageList) {
		this.imageList = imageList;
		initViewPager();
	}

	public void setAutoMove(boolean b, int times) {
		move = b;
		this.times = times;
		autogallery();
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		autogallery();
	}

	@Override
	protected void onDetachedFromWindow() {
		// Pending messages are dropped so that no page change runs after detach; a later attach
		// builds a fresh timer if moving is on.
		time.cancel();
		h.removeMessages(1);
		super.onDetachedFromWindow();
	}

	private void autogallery() {
		// The old timer is always cancelled first, so at most one task is posting at a time.
		time.cancel();
		if (move) {
			time = new Timer();
			final TimerTask task = new TimerTask() {

				@Override
				public void run() {
					h.sendEmptyMessage(1);
				}
			};
			// Every call replaces the previously scheduled task.
			time.schedule(task, times, times);
		}
	}

	private void initViewPager() {
		// The layout is inflated without a parent and added with addView; a pager from an earlier
		// setData call is removed first.
		if (view != null) {
			removeView(view);
		}
		view = LayoutInflater.from(context).inflate(R.layout.slid_viewpager,
				null);
		viewpager = (ViewPager) view.findViewById(R.id.viewpager);
		pointgroup = (ViewGroup) view.findViewById(R.id.pointgroup);
		MyPageAdapter pageadapter = new MyPageAdapter(imageList, context);
		viewpager.setAdapter(pageadapter);
		// One dot is created per image, and the first starts focused, matching the pager's initial
		// page 0.
		pointarr = new ImageView[imageList.size()];
		for (int i = 0; i < imageList.size(); i++) {
			ImageView point = new ImageView(context);
			point.setScaleType(ImageView.ScaleType.FIT_XY);
			point.setLayoutParams(new LayoutParams((int) (10 * ScreenUtils.DENSITY),
					(int) (10 * ScreenUtils.DENSITY)));
			pointarr[i] = point;
			if (i == 0) {
				pointarr[i].setBackgroundResource(R.drawable.viewpage_point_focused);
			} else {
				pointarr[i].setBackgroundResource(R.drawable.viewpage_point_unfocused);
			}
			pointgroup.addView(pointarr[i]);
		}
		pointChangeListener p = new pointChangeListener();
		viewpager.setOnPageChangeListener(p);
		addView(view);
		// Restarts auto paging with the period last passed to setAutoMove.
		setAutoMove(move, times);
	}

	public class pointChangeListener implements ViewPager.OnPageChangeListener {

		@Override
		public void onPageScrollStateChanged(int state) {

		}

		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

		}

		@Override
		public void onPageSelected(int position) {
			for (int i = 0; i < pointarr.length; i++) {
				// The selected dot is set focused and every other dot unfocused, so position must
				// be below pointarr.length.
				pointarr[position]
						.setBackgroundResource(R.drawable.viewpage_point_focused);
				if (position != i) {
					pointarr[i]
							.setBackgroundResource(R.drawable.viewpage_point_unfocused);
				}
			}
		}

	}

	public class MyPageAdapter extends PagerAdapter {
		private List<String> imageList;
		private Context context;

		public MyPageAdapter(ArrayList<String> imageList, Context context) {
			this.imageList = imageList;
			this.context = context;
		}

		@Override
		public int getCount() {
			return imageList.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			// Pages are matched by identity because instantiateItem returns the very ImageView it
			// added.
			return view == object;
		}

		@Override
		public Object instantiateItem(View container, final int position) {
			ImageView iv = new ImageView(context);
			iv.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT,
					LayoutParams.MATCH_PARENT));
			// Page position indexes the local image ids when present and the list of strings
			// otherwise.
			if (il == null || il.length == 0)
				ImageHttpLoad.imageLoad(context, imageList.get(position), iv, R.drawable.cross);
			else
				iv.setImageResource(il[position]);
			switch (fixType) {
			case 3:
				iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
				break;
			}
			// The page's view id is set to its position so that the click listener can read it
			// back.
			iv.setId(position);
			iv.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					int i = v.getId();
					// A long toast is built with the tapped page's position appended to a fixed
					// message.
					String s = "你可以做事情" + i;
					Toast.makeText(context, s, Toast.LENGTH_LONG).show();
				}
			});

			((ViewPager) container).addView(iv);
			return iv;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			// This removes the page view that instantiateItem added to the pager.
			container.removeView((View) object);
		}

	}

	/**
	 * The handler is bound to the looper of the constructing thread, so setCurrentItem runs there
	 * although the timer thread posts to it.
	 */
	Handler h = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (viewpager == null || imageList == null || imageList.isEmpty()) {
				return;
			}
			int i = viewpager.getCurrentItem();
			i++;
			// The page index wraps to the first page; for example, with 4 images page 3 goes to 0.
			i = i % imageList.size();
			viewpager.setCurrentItem(i);
		}

	};

}
