/*
 * Registration step where the user picks a height on a vertical ruler, and the value is kept in
 * shared preferences. onCreateView binds the annotated views, sets up the ruler and attaches its
 * cursor listener. lazyLoad, called through BFragment, later reads the stored gender and picks the
 * figure image. Each cursor move updates the label and saves the value under "register_height".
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
import com.org.bestcandy.candypatient.common.widgets.rulerviews.VerticalFlagRulerView;

/**
 * 注册--身高
 */
public class RegisterHeightFragment extends BFragment {
	@Injection
	private TextView tv_height;
	@Injection
	private ImageView iv_person;
	@Injection
	private VerticalFlagRulerView ruler_height;
	/**
	 * Last gender string read from preferences; only "2" selects the female figure.
	 */
	private String gender="";
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_register_height, container, false);
		// Must run before initRuler and addListeners, because both use the injected fields.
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
		// Any value other than "2", including an empty string, falls through to the male figure.
		if(gender.equals("2")){
			iv_person.setImageResource(R.mipmap.woman_full);
		}else{
			iv_person.setImageResource(R.mipmap.man_full);
		}
	}
	
	/**
	 * 设置rulerview的基本信息
	 */
	private void initRuler(){
		ruler_height.setRulerFillColor(Color.parseColor("#eceff1"));
		ruler_height.setScaleUnitText("cm");
	    // The start and end values set the span shown at first; the min and max values below bound
	    // how far it can go, here 30–250 cm.
	    ruler_height.setScaleStart(151); // 最短
		ruler_height.setScaleEnd(199); // 最长
		ruler_height.setMinStartScale(30); // 最小值
		ruler_height.setMaxEndScale(250); // 最大值
		ruler_height.setIsNeedSectionControl(true); // 是否显示半透明控制块
		ruler_height.setRulerScaleColor(Color.parseColor("#b9bbbd")); // 尺子刻度颜色
		ruler_height.setRulerScaleTextColor(Color.parseColor("#6c6e6f")); // 尺子刻度文字颜色
	}
	private void addListeners(){
		ruler_height.setListener(new VerticalFlagRulerView.CursorValueChangedListener() {

			@Override
			public void onCursorValueChanged(float currentValue) {
				// The label shows the truncated integer while the saved string keeps the float, so
				// 172.6 shows "172" and stores "172.6".
				tv_height.setText("" + (int)currentValue);
				ShareprefectUtils.saveString("register_height", currentValue+"");
			}
		});
	}
	@Override
	protected void lazyLoad() {
		// Gender is read here rather than in onCreateView, so the image reflects whatever is
		// stored when lazyLoad runs.
		initGenderPicture();
	}
	

}
