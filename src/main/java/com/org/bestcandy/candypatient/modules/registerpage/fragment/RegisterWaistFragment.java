/*
 * Registration step where the user picks a waist size on a horizontal ruler, and the value is
 * stored in shared preferences. onCreateView binds views, sets up the ruler and attaches its
 * listener. lazyLoad, called through BFragment, reads the stored gender to choose the waist
 * figure. Each cursor move updates the label and saves the value under "register_waist".
 */
package com.org.bestcandy.candypatient.modules.registerpage.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.first.work.annotation.Injection;
import com.first.work.annotation.InjecttionInit;
import com.first.work.sharedpreferences.utils.ShareprefectUtils;
import com.org.bestcandy.candypatient.R;
import com.org.bestcandy.candypatient.common.BFragment;
import com.org.bestcandy.candypatient.common.widgets.rulerviews.FlagRulerView;

/**
 * 注册--腰围
 */
public class RegisterWaistFragment extends BFragment {
	@Injection
	private TextView tv_waist;
	@Injection
	private ImageView iv_person;
	@Injection
	private FlagRulerView ruler_waist;
	/**
	 * Last gender string read from preferences; only "2" selects the female image.
	 */
	private String gender="";
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_register_waist, container, false);
		// Must run before initRuler and addListeners, which use the injected fields.
		InjecttionInit.init(this, view);
		initRuler();
		addListeners();
		return view;
	}
	
	/**
	 * 根据性别显示图片
	 */
	private void initGenderPicture() {
		gender = ShareprefectUtils.getString("register_gender");
		// Any other value, including an empty string, shows the male waist image.
		if(gender.equals("2")){
			iv_person.setImageResource(R.mipmap.woman_waist);
		}else{
			iv_person.setImageResource(R.mipmap.man_waist);
		}
	}
	
	/**
	 * 设置rulerview的基本信息
	 */
	private void initRuler(){
		ruler_waist.setRulerFillColor(Color.parseColor("#eceff1"));
		ruler_waist.setScaleUnitText("cm");
	    // The visible span starts at 51–99 cm inside the hard bounds 0–300 set below.
	    ruler_waist.setScaleStart(51); // 最短
		ruler_waist.setScaleEnd(99); // 最长
		ruler_waist.setMinStartScale(0); // 最小值
		ruler_waist.setMaxEndScale(300); // 最大值
		ruler_waist.setIsNeedSectionControl(true); // 是否显示半透明控制块
		ruler_waist.setRulerScaleColor(Color.parseColor("#b9bbbd")); // 尺子刻度颜色
		ruler_waist.setRulerScaleTextColor(Color.parseColor("#6c6e6f")); // 尺子刻度文字颜色
	}
	private void addListeners(){
		ruler_waist.setListener(new FlagRulerView.CursorValueChangedListener() {
			@Override
			public void onCursorValueChanged(float currentValue) {
				// The label shows the truncated integer, so 80.7 shows "80", while the float
				// string "80.7" is what gets saved.
				tv_waist.setText(""+(int) currentValue);
				ShareprefectUtils.saveString("register_waist", currentValue+"");
			}
		});
	}
	@Override
	protected void lazyLoad() {
		// Gender is read at lazy-load time, so the image matches the value stored when this page
		// loads.
		initGenderPicture();
	}
	
	

}
