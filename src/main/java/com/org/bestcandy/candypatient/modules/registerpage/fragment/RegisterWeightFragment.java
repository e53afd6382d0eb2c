/*
 * Registration step where the user picks a body weight on a horizontal ruler, and the value is
 * stored in shared preferences. onCreateView binds views, sets up the ruler in kg and attaches its
 * listener. lazyLoad, called through BFragment, reads the stored gender and picks the same
 * full-body figures the height page uses. Each cursor move updates the label and saves the value
 * under "register_weight".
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
 * 注册--体重
 */
public class RegisterWeightFragment extends BFragment {
	@Injection
	private TextView tv_weight;
	@Injection
	private ImageView iv_person;
	@Injection
	private FlagRulerView ruler_weight;
	/**
	 * Last gender string read from preferences; only "2" selects the female figure.
	 */
	private String gender="";

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_register_weight, container, false);
		// Injection must precede initRuler and addListeners, which dereference the bound views.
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
		// Any other value, including an empty string, shows the male figure.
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
		ruler_weight.setRulerFillColor(Color.parseColor("#eceff1"));
		ruler_weight.setScaleUnitText("kg");
	    // Starts showing 40–80 kg; the cursor can range within the 0–150 bounds set below.
	    ruler_weight.setScaleStart(40); // 最短
		ruler_weight.setScaleEnd(80); // 最长
		ruler_weight.setMinStartScale(0); // 最小值
		ruler_weight.setMaxEndScale(150); // 最大值
		ruler_weight.setIsNeedSectionControl(true); // 是否显示半透明控制块
		ruler_weight.setRulerScaleColor(Color.parseColor("#b9bbbd")); // 尺子刻度颜色
		ruler_weight.setRulerScaleTextColor(Color.parseColor("#6c6e6f")); // 尺子刻度文字颜色
	}
	private void addListeners(){
		ruler_weight.setListener(new FlagRulerView.CursorValueChangedListener() {
			@Override
			public void onCursorValueChanged(float currentValue) {
				// Label truncates, so 65.4 shows "65", while the saved string keeps "65.4".
				tv_weight.setText(""+(int) currentValue);
				ShareprefectUtils.saveString("register_weight", currentValue+"");
			}
		});
	}
	@Override
	protected void lazyLoad() {
		// Gender is read here rather than at view creation, so the figure matches what is stored
		// when the page loads.
		initGenderPicture();
		
	}
	

}
