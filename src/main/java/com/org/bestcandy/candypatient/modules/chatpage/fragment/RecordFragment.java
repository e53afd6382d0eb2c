/*
 * Hosts six record pages in a ViewPager, with a strip of six indicator TextViews above it that
 * both switch and show the current page. onCreateView inflates the layout once and injects the
 * annotated views. onViewCreated then builds the pages and wires the listeners, so the injected
 * fields must already be set when it runs. A tap on an indicator goes through onClick and a swipe
 * goes through onPageSelected. Both paths give the active indicator the #E8E8E8 background and the
 * other five #F0F2F5. Page positions 0 to 5 must stay in the same order in fragmentList, tabIcons,
 * onClick, onPageSelected and changeTabSelect.
 */
package com.org.bestcandy.candypatient.modules.chatpage.fragment;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.org.bestcandy.candypatient.R;
import com.org.bestcandy.candypatient.modules.chatpage.adapter.MyFragmentPagerAdapter;
import com.org.bestcandy.candypatient.modules.recordpage.fragment.BmiRecordFragment;
import com.org.bestcandy.candypatient.modules.recordpage.fragment.FoodRecordFragment;
import com.org.bestcandy.candypatient.modules.recordpage.fragment.SportRecordFragment;
import com.org.bestcandy.candypatient.modules.recordpage.fragment.TanghuaRecordFragment;
import com.org.bestcandy.candypatient.modules.recordpage.fragment.XueTangRecordFragment;
import com.org.bestcandy.candypatient.modules.recordpage.fragment.XueyaRecordFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * The fragment is the single click listener for all six indicators, and onClick tells them apart
 * by view id.
 */
public class RecordFragment extends Fragment implements View.OnClickListener{
	private Context mContext;
	private View rootView;
	
	private static final String tag =RecordFragment.class.getSimpleName();
	private List<String> tabList;
	/**
	 * Indexed by page position, so getTabView reads tabIcons[position] and accepts only positions
	 * 0 to 5, in the same order as fragmentList.
	 */
	private int[] tabIcons = {R.drawable.ic_invert_colors_white_24dp,R.drawable.ic_track_changes_white_24dp,
											      R.drawable.ic_accessibility_white_24dp,R.drawable.ic_tanghua_white_24dp,
											      R.drawable.ic_directions_run_white_24dp,R.drawable.ic_restaurant_white_24dp};
	/**
	 * These fields are filled by ViewUtils.inject in onCreateView and are null until then.
	 */
	@ViewInject(R.id.indicator_xuetang_tv)
	TextView indicator_xuetang_tv;
	@ViewInject(R.id.indicator_xueya_tv)
	TextView indicator_xueya_tv;
	@ViewInject(R.id.indicator_bmi_tv)
	TextView indicator_bmi_tv;
	@ViewInject(R.id.indicator_tanghua_tv)
	TextView indicator_tanghua_tv;
	@ViewInject(R.id.indicator_sport_tv)
	TextView indicator_sport_tv;
	@ViewInject(R.id.indicator_eatfood_tv)
	TextView indicator_eatfood_tv;//导航条

	@ViewInject(R.id.viewpager)
	private ViewPager mPager;//滑动页
	
	/**
	 * The list order fixes each page's position: 0 is XueTang, 1 Xueya, 2 Bmi, 3 Tanghua, 4 Sport
	 * and 5 Food.
	 */
	private List<Fragment> fragmentList;//Fragment集合

	/**
	 * Used both as the page shown first and as the position that getTabView draws in the selected
	 * style.
	 */
	private int frgPage=0;//加载第几个Fragment
	
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The view is inflated only on the first call, and later calls return the same rootView
		// instead of inflating again.
		if(rootView==null){
			rootView=inflater.inflate(R.layout.fragment_records_layout, null);
		}
		// Injection runs on every call, so the @ViewInject fields point into rootView before
		// onViewCreated uses them.
		ViewUtils.inject(this, rootView);
		
		// getTabView inflates its tab layout with this context.
		mContext=getActivity();
		
		return rootView;
	}
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// initTab runs before initViewPager, so tabList holds whatever initTab leaves in it when
		// the adapter is built.
		initTab();
		initViewPager(view);//初始化滑动页
		initEvent();
	}
    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
	private void initListeners() {
	}

	private void initEvent() {
	}
	/**
	 * Builds the six pages, then attaches them through the adapter and selects frgPage. After that
	 * it registers the indicator clicks and the page-change listener. setCurrentItem runs before
	 * the listener is registered, so the first page's indicator keeps the background from the
	 * layout until a click or a swipe happens.
	 */
	public void initViewPager(View view){ 
		fragmentList=new ArrayList<>();
		Fragment xueTangRecordFragment= new XueTangRecordFragment();
		Fragment xueYaRecordFragment=new XueyaRecordFragment();
		Fragment bmiRecordFragment=new BmiRecordFragment();
		Fragment tanghuaRecordFragment=new TanghuaRecordFragment();
		Fragment sportRecordFragment=new SportRecordFragment();
		Fragment foodRecordFragment=new FoodRecordFragment();
		fragmentList.add(xueTangRecordFragment);
		fragmentList.add(xueYaRecordFragment);
		fragmentList.add(bmiRecordFragment);
		fragmentList.add(tanghuaRecordFragment);
		fragmentList.add(sportRecordFragment);
		fragmentList.add(foodRecordFragment);
		
		// The child fragment manager makes the six pages nested fragments, tied to this fragment's
		// lifecycle.
		mPager.setAdapter(new MyFragmentPagerAdapter(getChildFragmentManager(), fragmentList,tabList));
		
		mPager.setCurrentItem(frgPage);
		
		indicator_xuetang_tv.setOnClickListener(this);
		indicator_xueya_tv.setOnClickListener(this);
		indicator_bmi_tv.setOnClickListener(this);
		indicator_tanghua_tv.setOnClickListener(this);
		indicator_sport_tv.setOnClickListener(this);
		indicator_eatfood_tv.setOnClickListener(this);
		
		
		// The page-change listener keeps the indicator strip in step with swipes. When a click
		// changes the page, setCurrentItem also fires this callback, so both paths set the same
		// colors.
		mPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			
			@Override
			public void onPageSelected(int position) {
				// For example, a swipe to position 2 gives indicator_bmi_tv #E8E8E8 and the other
				// five #F0F2F5. A position outside 0 to 5 matches no case and changes nothing.
				switch (position) {
				case 0:
					indicator_xuetang_tv.setBackgroundColor(Color.parseColor("#E8E8E8"));
					indicator_xueya_tv.setBackgroundColor(Color.parseColor("#F0F2F5"));
					indicator_bmi_tv.setBackgroundColor(Color.parseColor("#F0F2F5"));
					indicator_tanghua_tv.setBackgroundColor(Color.parseColor("#F0F2F5"));
					indicator_sport_tv.setBackgroundColor(Color.parseColor("#F0F2F5"));
					indicator_eatfood_tv.setBackgroundColor(Color.parseColor("#F0F2F5"));
					break;
				case 1:
					indicator_xuetang_tv.setBackgroundColor(Color.parseColor("#F0F2F5"));
					indicator_xueya_tv.setBackgroundColor(Color.parseColor("#E8E8E8"));
					indicator_bmi_tv.setBackgroundColor(Color.parseColor("#F0F2F5"));
					indicator_tanghua_tv.setBackgroundColor(Color.parseColor("#F0F2F5"));
					indicator_sport_tv.setBackgroundColor(Color.parseColor("#F0F2F5"));
					indicator_eatfood_tv.setBackgroundColor(Color.parseColor("#F0F2F5"));
					break;
				case 2:
					indicator_xuetang_tv.setBackgroundColor(Color.parseColor("#F0F2F5"));
					indicator_xueya_tv.setBackgroundColor(Color.parseColor("#F0F2F5"));
					indicator_bmi_tv.setBackgroundColor(Color.parseColor("#E8E8E8"));
					indicator_tanghua_tv.setBackgroundColor(Color.parseColor("#F0F2F5"));
					indicator_sport_tv.setBackgroundColor(Color.parseColor("#F0F2F5"));
					indicator_eatfood_tv.setBackgroundColor(Color.parseColor("#F0F2F5"));
					break;
				case 3:
					indicator_xuetang_tv.setBackgroundColor(Color.parseColor("#F0F2F5"));
					indicator_xueya_tv.setBackgroundColor(Color.parseColor("#F0F2F5"));
					indicator_bmi_tv.setBackgroundColor(Color.parseColor("#F0F2F5"));
					indicator_tanghua_tv.setBackgroundColor(Color.parseColor("#E8E8E8"));
					indicator_sport_tv.setBackgroundColor(Color.parseColor("#F0F2F5"));
					indicator_eatfood_tv.setBackgroundColor(Color.parseColor("#F0F2F5"));
					break;
				case 4:
					indicator_xuetang_tv.setBackgroundColor(Color.parseColor("#F0F2F5"));
					indicator_xueya_tv.setBackgroundColor(Color.parseColor("#F0F2F5"));
					indicator_bmi_tv.setBackgroundColor(Color.parseColor("#F0F2F5"));
					indicator_tanghua_tv.setBackgroundColor(Color.parseColor("#F0F2F5"));
					indicator_sport_tv.setBackgroundColor(Color.parseColor("#E8E8E8"));
					indicator_eatfood_tv.setBackgroundColor(Color.parseColor("#F0F2F5"));
					break;
				case 5:
					indicator_xuetang_tv.setBackgroundColor(Color.parseColor("#F0F2F5"));
					indicator_xueya_tv.setBackgroundColor(Color.parseColor("#F0F2F5"));
					indicator_bmi_tv.setBackgroundColor(Color.parseColor("#F0F2F5"));
					indicator_tanghua_tv.setBackgroundColor(Color.parseColor("#F0F2F5"));
					indicator_sport_tv.setBackgroundColor(Color.parseColor("#F0F2F5"));
					indicator_eatfood_tv.setBackgroundColor(Color.parseColor("#E8E8E8"));
					break;
				}
			
			}
			
			// Scroll progress and state changes are ignored, and only the final selection updates
			// the strip.
			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
				
			}
			
			@Override
			public void onPageScrollStateChanged(int arg0) {
				
			}
		});
		setupTabIcons();
	}
	
	private void setupTabIcons() {
	}
	/**
	 * Inflates a tab view with the label tabList.get(position) and the icon tabIcons[position].
	 * Both lookups need position to fit the list and the six-element array.
	 */
	public View getTabView(int position) {
		View v = LayoutInflater.from(mContext).inflate(R.layout.layout_tab, null);
	    TextView tv_text = (TextView) v.findViewById(R.id.tv_text);
	    tv_text.setText(tabList.get(position));
	    
	    ImageView iv_pic = (ImageView) v.findViewById(R.id.iv_pic);
	    iv_pic.setImageResource(tabIcons[position]);
	    // The tab at frgPage gets opaque white text and a fully opaque icon. Every other tab gets
	    // #4effffff text and icon alpha 0.54, so with frgPage 0, position 3 is drawn dimmed.
	    if(position==frgPage){
	    	tv_text.setTextColor(Color.parseColor("#ffffffff"));
	    	iv_pic.setAlpha(1.0f);
	    }else {
	    	tv_text.setTextColor(Color.parseColor("#4effffff"));
	    	iv_pic.setAlpha(0.54f);
		}
	    
	    return v;
	}
	
	//选中
	private void changeTabSelect(TabLayout.Tab tab) {
	    // Works on the tab's custom view, so the tab must have one, such as a view from
	    // getTabView. It brightens the text and icon, then picks the page by comparing the label
	    // with five fixed strings. Any label that matches none of them, including an unexpected
	    // one, goes to page 5, and a label of "BMI" goes to page 2.
	    View view = tab.getCustomView();
	    ImageView iv_pic = (ImageView) view.findViewById(R.id.iv_pic);
	    TextView tv_text = (TextView) view.findViewById(R.id.tv_text);
	    tv_text.setTextColor(Color.parseColor("#ffffffff"));
	    if(tv_text.getText().toString().equals("血糖")){
	    	iv_pic.setAlpha(1.0f);  
	    	mPager.setCurrentItem(0);
	    } else if(tv_text.getText().toString().equals("血压")) {
	    	iv_pic.setAlpha(1.0f);
	    	mPager.setCurrentItem(1);
		} else if (tv_text.getText().toString().equals("BMI")) {
			iv_pic.setAlpha(1.0f);
			mPager.setCurrentItem(2);
		} else if (tv_text.getText().toString().equals("糖化")) {
			iv_pic.setAlpha(1.0f);
			mPager.setCurrentItem(3);
		} else if (tv_text.getText().toString().equals("运动")) {
			iv_pic.setAlpha(1.0f);
			mPager.setCurrentItem(4);
		} else {
			iv_pic.setAlpha(1.0f);
			mPager.setCurrentItem(5);
		}
	}

	//未选中
	private void changeTabNormal(TabLayout.Tab tab) {
	    // Sets the dimmed text color and icon alpha 0.54. Every branch applies the same alpha, so
	    // the result is the same whatever the label is.
	    View view = tab.getCustomView();
	    ImageView iv_pic = (ImageView) view.findViewById(R.id.iv_pic);
	    TextView tv_text = (TextView) view.findViewById(R.id.tv_text);
	    tv_text.setTextColor(Color.parseColor("#4effffff"));
	    if(tv_text.getText().toString().equals("血糖")){
	    	iv_pic.setAlpha(0.54f);   
	    } else if(tv_text.getText().toString().equals("血压")) {
	    	iv_pic.setAlpha(0.54f);
	    } else if (tv_text.getText().toString().equals("BMI")) {
	    	iv_pic.setAlpha(0.54f);
		} else if (tv_text.getText().toString().equals("糖化")) {
			iv_pic.setAlpha(0.54f);
		} else if (tv_text.getText().toString().equals("运动")) {
			iv_pic.setAlpha(0.54f);
		} else {
			iv_pic.setAlpha(0.54f);
		}
	}
	
	public void initTab() {
	}
		

	@Override
	public void onClick(View v) {
		// Each indicator id maps to the page index of its fragment in fragmentList, and the
		// matching indicator gets #E8E8E8 while the rest get #F0F2F5. A view id not listed here
		// does nothing.
		switch (v.getId()) {
		// For example, a tap on indicator_xuetang_tv shows page 0 and marks only that indicator as
		// active.
		case R.id.indicator_xuetang_tv:
			mPager.setCurrentItem(0);
			indicator_xuetang_tv.setBackgroundColor(Color.parseColor("#E8E8E8"));
			indicator_xueya_tv.setBackgroundColor(Color.parseColor("#F0F2F5"));
			indicator_bmi_tv.setBackgroundColor(Color.parseColor("#F0F2F5"));
			indicator_tanghua_tv.setBackgroundColor(Color.parseColor("#F0F2F5"));
			indicator_sport_tv.setBackgroundColor(Color.parseColor("#F0F2F5"));
			indicator_eatfood_tv.setBackgroundColor(Color.parseColor("#F0F2F5"));
			break;			
		case R.id.indicator_xueya_tv:
			mPager.setCurrentItem(1);
			indicator_xuetang_tv.setBackgroundColor(Color.parseColor("#F0F2F5"));
			indicator_xueya_tv.setBackgroundColor(Color.parseColor("#E8E8E8"));
			indicator_bmi_tv.setBackgroundColor(Color.parseColor("#F0F2F5"));
			indicator_tanghua_tv.setBackgroundColor(Color.parseColor("#F0F2F5"));
			indicator_sport_tv.setBackgroundColor(Color.parseColor("#F0F2F5"));
			indicator_eatfood_tv.setBackgroundColor(Color.parseColor("#F0F2F5"));
			break;
		case R.id.indicator_bmi_tv:
			mPager.setCurrentItem(2);
			indicator_xuetang_tv.setBackgroundColor(Color.parseColor("#F0F2F5"));
			indicator_xueya_tv.setBackgroundColor(Color.parseColor("#F0F2F5"));
			indicator_bmi_tv.setBackgroundColor(Color.parseColor("#E8E8E8"));
			indicator_tanghua_tv.setBackgroundColor(Color.parseColor("#F0F2F5"));
			indicator_sport_tv.setBackgroundColor(Color.parseColor("#F0F2F5"));
			indicator_eatfood_tv.setBackgroundColor(Color.parseColor("#F0F2F5"));
			break;
		case R.id.indicator_tanghua_tv:
			mPager.setCurrentItem(3);
			indicator_xuetang_tv.setBackgroundColor(Color.parseColor("#F0F2F5"));
			indicator_xueya_tv.setBackgroundColor(Color.parseColor("#F0F2F5"));
			indicator_bmi_tv.setBackgroundColor(Color.parseColor("#F0F2F5"));
			indicator_tanghua_tv.setBackgroundColor(Color.parseColor("#E8E8E8"));
			indicator_sport_tv.setBackgroundColor(Color.parseColor("#F0F2F5"));
			indicator_eatfood_tv.setBackgroundColor(Color.parseColor("#F0F2F5"));
			break;
		case R.id.indicator_sport_tv:
			mPager.setCurrentItem(4);
			indicator_xuetang_tv.setBackgroundColor(Color.parseColor("#F0F2F5"));
			indicator_xueya_tv.setBackgroundColor(Color.parseColor("#F0F2F5"));
			indicator_bmi_tv.setBackgroundColor(Color.parseColor("#F0F2F5"));
			indicator_tanghua_tv.setBackgroundColor(Color.parseColor("#F0F2F5"));
			indicator_sport_tv.setBackgroundColor(Color.parseColor("#E8E8E8"));
			indicator_eatfood_tv.setBackgroundColor(Color.parseColor("#F0F2F5"));
			break;
		case R.id.indicator_eatfood_tv:
			mPager.setCurrentItem(5);
			indicator_xuetang_tv.setBackgroundColor(Color.parseColor("#F0F2F5"));
			indicator_xueya_tv.setBackgroundColor(Color.parseColor("#F0F2F5"));
			indicator_bmi_tv.setBackgroundColor(Color.parseColor("#F0F2F5"));
			indicator_tanghua_tv.setBackgroundColor(Color.parseColor("#F0F2F5"));
			indicator_sport_tv.setBackgroundColor(Color.parseColor("#F0F2F5"));
			indicator_eatfood_tv.setBackgroundColor(Color.parseColor("#E8E8E8"));
			break;
		}
	}
}
