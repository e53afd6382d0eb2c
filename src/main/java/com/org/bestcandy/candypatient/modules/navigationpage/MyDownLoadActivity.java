/*
 * Shows downloaded media in two tabs, TV and FM, each backed by a fragment in a ViewPager, above a
 * bar and a text showing how much external storage is used. onCreate calls initialization, which
 * finds the views, wires the back button and measures storage. It then calls initTab for the
 * labels, initViewPager for the adapter, tab linking and custom tab views, and initEvent for the
 * listener that restyles tabs. tabList is shared state: initTab must fill it before initViewPager
 * hands it to the adapter and getTabView reads labels from it. A selected tab has opaque white
 * text and a full icon; an unselected tab has translucent text and a 0.54 alpha icon.
 */
package com.org.bestcandy.candypatient.modules.navigationpage;

import android.content.Context;
import android.graphics.Color;
import android.os.Environment;
import android.os.StatFs;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.format.Formatter;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.first.work.annotation.Injection;
import com.first.work.annotation.InjecttionInit;
import com.org.bestcandy.candypatient.R;
import com.org.bestcandy.candypatient.common.BActivity;
import com.org.bestcandy.candypatient.modules.navigationpage.fragment.MyDownLoadFMFrg;
import com.org.bestcandy.candypatient.modules.navigationpage.fragment.MyDownLoadTVFrg;
import com.org.bestcandy.candypatient.modules.navigationpage.widgets.CBProgressBar;
import com.org.bestcandy.candypatient.modules.recordpage.adapter.MyFragmentPagerAdapter;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 我的视频下载
 */
public class MyDownLoadActivity extends BActivity implements View.OnClickListener {
	@Injection
	private ImageView iv_back;
	@Injection
	private TextView tv_capacity;

	private TabLayout tab_title;
	private ViewPager mPager;
	private CBProgressBar progress_capacity;
	private List<Fragment> fragmentList;
	private List<String> tabList;

	/**
	 * Indexed by tab position, 0 for TV and 1 for FM, in the same order as tabList and
	 * fragmentList.
	 */
	private int[] tabIcons = {
			R.mipmap.ic_movie_white_24dp, 
			R.mipmap.ic_radio_white_24dp
	};

	@Override
	protected void onCreate(Context mContext) {
		super.onCreate(mContext);
		setContentView(R.layout.activity_mydownload);
		InjecttionInit.init(this);
		initialization();
		initTab();
		initViewPager();
		initEvent();
	}

	private void initialization() {
		// Must be found before getMemoryInfo runs below, because that method sets this bar's max
		// and progress.
		progress_capacity = (CBProgressBar) findViewById(R.id.progress_capacity);
		tab_title = (TabLayout) findViewById(R.id.tab_title);
		mPager = (ViewPager) findViewById(R.id.nested_viewpager);

		iv_back.setOnClickListener(this);
		// 获取外部存储空间大小
		File SD_DirectoryDir = Environment.getExternalStorageDirectory();
		String SD_DirectoryMemory = getMemoryInfo(SD_DirectoryDir);
		// The capacity text is computed once at creation and is not refreshed later.
		tv_capacity.setText(SD_DirectoryMemory);
	}

	public void initTab() {
		tabList = new ArrayList<>();
		tabList.add("TV");
		tabList.add("FM");

		// setupWithViewPager later rebuilds the tab strip from the pager's adapter, so the labels
		// also live on through tabList.
		tab_title.addTab(tab_title.newTab().setText(tabList.get(0)));
		tab_title.addTab(tab_title.newTab().setText(tabList.get(1)));
	}

	public void initViewPager() {
		// 初始化viewpager
		fragmentList = new ArrayList<>();
		Fragment tvFrg = new MyDownLoadTVFrg();
		Fragment fmFrg = new MyDownLoadFMFrg();
		fragmentList.add(tvFrg);
		fragmentList.add(fmFrg);
		// Fragment order must match tabList order, because the adapter receives both lists and
		// position 0 is TV.
		mPager.setAdapter(new MyFragmentPagerAdapter(getSupportFragmentManager(), fragmentList, tabList));
		mPager.setCurrentItem(0);
		// Linking has to happen before setupTabIcons, because custom views set earlier would be
		// lost when the tabs are rebuilt from the adapter.
		tab_title.setupWithViewPager(mPager);

		setupTabIcons();
	}

	private void setupTabIcons() {
		tab_title.getTabAt(0).setCustomView(getTabView(0));
		tab_title.getTabAt(1).setCustomView(getTabView(1));
	}

	/**
	 * Position 0 starts in the selected style because the pager opens on item 0; a position past
	 * tabIcons or tabList would throw.
	 */
	public View getTabView(int position) {
		View view = LayoutInflater.from(mContext).inflate(R.layout.layout_tab, null);
		TextView tv_text = (TextView) view.findViewById(R.id.tv_text);
		tv_text.setText(tabList.get(position));
		ImageView iv_pic = (ImageView) view.findViewById(R.id.iv_pic);
		iv_pic.setImageResource(tabIcons[position]);
		if (position == 0) {
			// In the ARGB form, "#ffffffff" is opaque white and "#4effffff" is white at alpha
			// 0x4e, about 31 percent.
			tv_text.setTextColor(Color.parseColor("#ffffffff"));
			iv_pic.setAlpha(1.0f);
		} else {
			tv_text.setTextColor(Color.parseColor("#4effffff"));
			iv_pic.setAlpha(0.54f);
		}
		return view;
	}

	private void initEvent() {
		// Paging is done here explicitly, because changeTabSelect calls mPager.setCurrentItem for
		// the chosen tab.
		tab_title.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
			@Override
			public void onTabSelected(TabLayout.Tab tab) {
				changeTabSelect(tab);
			}

			@Override
			public void onTabUnselected(TabLayout.Tab tab) {
				changeTabNormal(tab);
			}

			@Override
			public void onTabReselected(TabLayout.Tab tab) {

			}
		});
	}

	private void changeTabSelect(TabLayout.Tab tab) {
		View view = tab.getCustomView();
		ImageView iv_pic = (ImageView) view.findViewById(R.id.iv_pic);
		TextView tv_text = (TextView) view.findViewById(R.id.tv_text);

		tv_text.setTextColor(Color.parseColor("#ffffffff"));
		// Matching is by label text, so renaming the "TV" or "FM" entries in tabList means
		// changing these checks too; otherwise only the text color changes and the pager does not
		// move.
		if (tv_text.getText().toString().equals("TV")) {
			iv_pic.setAlpha(1.0f);
			mPager.setCurrentItem(0);
		} else if (tv_text.getText().toString().equals("FM")) {
			iv_pic.setAlpha(1.0f);
			mPager.setCurrentItem(1);
		}
	}

	/**
	 * Both branches apply the same dimmed alpha, so every unselected tab gets 0.54 whatever its
	 * label.
	 */
	private void changeTabNormal(TabLayout.Tab tab) {
		View view = tab.getCustomView();
		ImageView iv_pic = (ImageView) view.findViewById(R.id.iv_pic);
		TextView tv_text = (TextView) view.findViewById(R.id.tv_text);

		tv_text.setTextColor(Color.parseColor("#4effffff"));
		if (tv_text.getText().toString().equals("TV")) {
			iv_pic.setAlpha(0.54f);
		} else if (tv_text.getText().toString().equals("FM")) {
			iv_pic.setAlpha(0.54f);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_back:
			onBackPressed();
			break;

		default:
			break;
		}
	}

	/**
	 * The products are computed as longs. For example, block size 4096 with 1000 total and 250
	 * available blocks gives 750 used blocks, a bar at 750 of 1000, and byte counts of 3,072,000
	 * used and 1,024,000 free.
	 */
	private String getMemoryInfo(File path) {
		StatFs stat = new StatFs(path.getPath());
		long blockSize = stat.getBlockSize(); // 文件block大小
		long totalBlocks = stat.getBlockCount(); // 文件的总block数量
		long availableBlocks = stat.getAvailableBlocks();// 文件有效使用区域
		// 计算已用空间
		long usedBlocks = totalBlocks - availableBlocks;

		// 容量
		// 已用空间
		progress_capacity.setMax((int) totalBlocks);
		// Max and progress are counted in blocks, so the bar shows the used fraction without any
		// byte conversion.
		progress_capacity.setProgress((int) usedBlocks);

		// Formatter picks a readable unit for each byte count, based on this activity's locale.
		String available = Formatter.formatFileSize(this, availableBlocks * blockSize);
		String used = Formatter.formatFileSize(this, usedBlocks * blockSize);
		return "手机容量：占用" + used + "，剩余" + available;
	}
}
