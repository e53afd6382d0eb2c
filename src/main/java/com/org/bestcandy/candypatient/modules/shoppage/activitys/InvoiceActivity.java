/*
 * Lets the user choose whether an invoice is needed and, if so, its title and content category,
 * and hands the choice back to the calling screen. Two RadioGroup listeners keep invoiceType and
 * invoiceContent current, and the confirm button packs them into the result intent.
 */
package com.org.bestcandy.candypatient.modules.shoppage.activitys;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.first.work.annotation.Injection;
import com.first.work.annotation.InjecttionInit;
import com.org.bestcandy.candypatient.R;
import com.org.bestcandy.candypatient.common.BActivity;

/**
 * 开具发票
 */
public class InvoiceActivity extends BActivity{

	@Injection
	private Toolbar toolbar;
	
	@Injection
	private RadioButton rb_without,rb_with;
	@Injection
	private LinearLayout ll_invoicetitle;
	@Injection
	private EditText et_invoicetitle;
	@Injection
	private LinearLayout ll_invoicecontent;
	@Injection
	private RadioButton rb_food,rb_nurture,rb_present,rb_detail;
	@Injection
	private TextView tv_confirm;
	@Injection
	private RadioGroup rg_type,rg_content;
	@Injection
	private View line_1,line_2;

	/**
	 * Starts as no invoice. Only the rg_type listener changes it, which also shows or hides the
	 * title and content sections.
	 */
	private int invoiceType = 0;//0 不开发票 1开发票
	/**
	 * Set by rg_content: rb_food 0, rb_nurture 1, rb_present 2, rb_detail 3.
	 */
	private int invoiceContent = 0;//0 食品 1营养制品 2保健用品 3 明细

	@Override
	protected void onCreate(Context mContext) {
		super.onCreate(mContext);
		setContentView(R.layout.activity_invoice);
		InjecttionInit.init(this);
		setSupportActionBar(toolbar);
		getSupportActionBar().setDisplayShowTitleEnabled(false);
		
		addListener();
	}

	private void addListener() {
		rg_type.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup radioGroup, int i) {
				// Choosing an invoice shows the title row, the content row and their two dividers;
				// choosing none hides all four.
				switch (i){
					case R.id.rb_with://需要发票
						ll_invoicetitle.setVisibility(View.VISIBLE);
						ll_invoicecontent.setVisibility(View.VISIBLE);
						line_1.setVisibility(View.VISIBLE);
						line_2.setVisibility(View.VISIBLE);
						invoiceType = 1;
						break;
					case R.id.rb_without://不需要发票
						ll_invoicetitle.setVisibility(View.GONE);
						ll_invoicecontent.setVisibility(View.GONE);
						line_1.setVisibility(View.GONE);
						line_2.setVisibility(View.GONE);
						invoiceType = 0;
						break;
				}
			}
		});
		rg_content.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup radioGroup, int i) {
				// Ids outside these four cases leave the previous content code unchanged.
				switch (i){
					case R.id.rb_food://食品
						invoiceContent = 0;
						break;
					case R.id.rb_nurture://营养制品
						invoiceContent = 1;
						break;
					case R.id.rb_present://保健用品
						invoiceContent = 2;
						break;
					case R.id.rb_detail://明细
						invoiceContent = 3;
						break;
				}
			}
		});
		//确认按钮
		tv_confirm.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				Intent intent = new Intent();
				intent.putExtra("invoiceType", invoiceType);
				// Content and title are added only when an invoice is wanted, so the caller must
				// check invoiceType before reading them. The title is trimmed and may be empty.
				if(invoiceType == 1){
					intent.putExtra("invoiceContent",invoiceContent);
					intent.putExtra("invoiceTitle",et_invoicetitle.getText().toString().trim());
				}
				// Confirm always returns RESULT_OK. Leaving by the home button finishes without
				// setResult, so the caller gets Android's default canceled result.
				setResult(RESULT_OK,intent);
				finish();
			}
		});
	}


	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();
		switch (id) {
		case android.R.id.home:
			finish();
			break;
		}
		return super.onOptionsItemSelected(item);
	}

}
