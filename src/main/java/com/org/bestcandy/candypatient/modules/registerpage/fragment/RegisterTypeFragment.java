/*
 * Registration step where the user chooses a diabetes type from a grid and, for most types, a
 * diagnosis date. A tap saves the grid index as a string under "diabetesType" and highlights the
 * item through the adapter. Positions 0 and 6 hide the date row and set "isNormal" true; other
 * positions show it and set false. Confirming the date dialog writes "diagnosisDate".
 */
package com.org.bestcandy.candypatient.modules.registerpage.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.first.work.annotation.Injection;
import com.first.work.annotation.InjecttionInit;
import com.first.work.sharedpreferences.utils.ShareprefectUtils;
import com.org.bestcandy.candypatient.R;
import com.org.bestcandy.candypatient.common.dialogs.timepicker.AgeDatePickerDialog;
import com.org.bestcandy.candypatient.modules.registerpage.adapter.RegisterTypeAdapter;

/**
 * 注册--糖尿病类型
 */
public class RegisterTypeFragment extends Fragment {
	private GridView mGridView;
	private RegisterTypeAdapter mAdapter ;
	/**
	 * The index in this array is what gets stored, so reordering it changes the meaning of saved
	 * values and of the 0/6 check.
	 */
	private String[] strType = {"无糖尿病", "Ⅰ型", "Ⅱ型", "妊娠型", "特殊型","糖尿病前期", "未确诊"};
	@Injection
	private TextView tv_date;
	@Injection
	private LinearLayout ll_date;
	private AgeDatePickerDialog datePickerDialog;
	private Context mContext;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_register_type, container, false);
		// initialize must come before addListener, since it creates the dialog and context that
		// the listeners and adapter use.
		InjecttionInit.init(this, view);
		initialize();
		addListener();
		// The grid is looked up directly rather than injected.
		mGridView = (GridView) view.findViewById(R.id.gridview_check);
		mAdapter = new RegisterTypeAdapter(mContext);
		mAdapter.setStr(strType);
		mGridView.setAdapter(mAdapter);
		mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int position,
					long arg3) {
				// The selection is set first and the data change is then notified so the grid
				// redraws with the new highlight.
				mAdapter.setSeclection(position);
				mAdapter.notifyDataSetChanged();
				ShareprefectUtils.saveString("diabetesType", position+"");
				// Example: tapping "Ⅱ型" (index 2) stores "2", shows the date row and sets isNormal
				// false; "未确诊" (index 6) hides it and sets true.
				if (position == 0 || position == 6) {
					ll_date.setVisibility(View.GONE);
					//血糖正常----SP
					ShareprefectUtils.saveBoolean("isNormal", true);
				} else {
					ll_date.setVisibility(View.VISIBLE);
					ShareprefectUtils.saveBoolean("isNormal", false);
				}
			}
		});
		return view;
	}
	private void initialize(){
		mContext = getActivity();
		datePickerDialog = new AgeDatePickerDialog(mContext);
	}
	
	private void addListener() {
		// 点击获取日期
		tv_date.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				datePickerDialog.show();

			}
		});
		datePickerDialog
				.setConfirmPressedListener(new AgeDatePickerDialog.OnConfirmPressedListener() {
					@Override
					public void onConfirmPressed(String year, String month,
							String day) {
						// Joined as the dialog passes the parts, for example "2015-6-1", and saved
						// only locally.
						String time = year + "-" + month + "-" + day;
						tv_date.setText(time);
						ShareprefectUtils.saveString("diagnosisDate", time);
					}
				});
		
	}
	
}
