/*
 * Lets the user tick entries from a list of PatientSickInfoConfigSelectBean passed in the intent,
 * in single- or multi-choice mode, and returns the ticked entries. At start it records which beans
 * were already selected. The toolbar back arrow compares the current selection with that record
 * and asks whether to save if they differ, while the check action returns at once. The adapter
 * shares customerList, and selection is always read back from each bean's isSelected flag. The
 * result carries "list", plus "type" and "mPosition" echoed back when a type was supplied.
 */
package com.org.bestcandy.candypatient.modules.navigationpage;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.ListView;

import com.first.work.annotation.Injection;
import com.first.work.annotation.InjecttionInit;
import com.org.bestcandy.candypatient.R;
import com.org.bestcandy.candypatient.common.BActivity;
import com.org.bestcandy.candypatient.modules.navigationpage.adapter.PatientSickInfoConfigSelectAdapter;
import com.org.bestcandy.candypatient.modules.navigationpage.beans.PatientSickInfoConfigSelectBean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class PatientInfoSelectedActivity extends BActivity {

	@Injection
	private ListView lv_customer_result;
	@Injection
	private Toolbar toolbar;


	private PatientSickInfoConfigSelectAdapter mAdapter;
	private List<PatientSickInfoConfigSelectBean> customerList;
	/**
	 * Passed to the adapter to choose single- or multi-choice behavior.
	 */
	private boolean singleChoice;

	/**
	 * originalListCopy is filled once in initCommonView; selectResultList is cleared and refilled
	 * from customerList before each use.
	 */
	private List<PatientSickInfoConfigSelectBean> selectResultList, originalListCopy;
	/**
	 * -1 means the caller gave no type, and then neither type nor mPosition is put in the result.
	 */
	private int type;
	private int mPosition;

	@Override
	protected void onCreate(Context mContext) {
		super.onCreate(mContext);
		setContentView(R.layout.activity_patientinfo_selected_list);
		InjecttionInit.init(this);
		setSupportActionBar(toolbar);
		getSupportActionBar().setDisplayShowTitleEnabled(false);
		initCommonView();
	}

	private void initCommonView() {
		Intent intent = getIntent();
		if (intent != null) {
			// customerList is read with size() just below, so the caller must supply
			// "configSelectList".
			customerList = (List<PatientSickInfoConfigSelectBean>) intent.getSerializableExtra("configSelectList");
			singleChoice = intent.getBooleanExtra("singleChoice", false);
			type = intent.getIntExtra("type", -1);
			mPosition = intent.getIntExtra("mPosition", -1);

			mAdapter = new PatientSickInfoConfigSelectAdapter(mContext, customerList, singleChoice);
			lv_customer_result.setAdapter(mAdapter);
			selectResultList = new ArrayList<PatientSickInfoConfigSelectBean>();
			originalListCopy = new ArrayList<PatientSickInfoConfigSelectBean>();
			// The copy holds the same bean objects, so it records which beans were selected at
			// start and not their later flags.
			for (int i = 0; i < customerList.size(); i++) {
				if (customerList.get(i).isSelected()) {
					originalListCopy.add(customerList.get(i));
				}
			}
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.menu_check, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		int id = item.getItemId();

		switch (id) {
		case android.R.id.home:
			// For example, if A and B start selected and the user swaps B for C, the sizes match
			// but the sorted lists differ, so the dialog opens. Dropping B alone gives sizes 2 and
			// 1, which also opens it.
			selectResultList.clear();
			for (int i = 0; i < customerList.size(); i++) {
				if (customerList.get(i).isSelected()) {
					selectResultList.add(customerList.get(i));
				}
			}
			if (!compare(originalListCopy, selectResultList)) {
				AlertDialog.Builder builder = new AlertDialog.Builder(this).setTitle("提示").setMessage("您有未保存的信息，是否需要保存");
				setPositiveButton(builder);
				setNegativeButton(builder).create().show();
			} else {
				// The selection is unchanged, so the screen closes without a result being set
				// here.
				onBackPressed();
			}

			break;
		case R.id.action_check:

			selectResultList.clear();
			for (int i = 0; i < customerList.size(); i++) {
				if (customerList.get(i).isSelected()) {
					selectResultList.add(customerList.get(i));
				}
			}

			Intent intent = new Intent();
			// The cast works because ArrayList is Serializable; the receiver gets the beans ticked
			// at this moment.
			intent.putExtra("list", (Serializable) selectResultList);
			if (-1 != type) {
				intent.putExtra("type", type);
				intent.putExtra("mPosition", mPosition);
			}
			setResult(RESULT_OK, intent);
			finish();
			break;
		}

		return super.onOptionsItemSelected(item);
	}

	private AlertDialog.Builder setPositiveButton(AlertDialog.Builder builder) {
		return builder.setPositiveButton("保存", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				Intent intent = new Intent();
				// Sends the selectResultList filled by the home branch just before the dialog
				// opened.
				intent.putExtra("list", (Serializable) selectResultList);
				if (-1 != type) {
					intent.putExtra("type", type);
					intent.putExtra("mPosition", mPosition);
				}
				setResult(RESULT_OK, intent);
				finish();
			}
		});
	}

	private AlertDialog.Builder setNegativeButton(AlertDialog.Builder builder) {
		return builder.setNegativeButton("不保存", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				// Closes without calling setResult, so no selection is returned.
				finish();
			}
		});
	}

	/**
	 * Lists of different sizes return false at once. Otherwise both lists are sorted in place, so
	 * originalListCopy and selectResultList are reordered, and equality rests on the bean's
	 * compareTo and equals.
	 */
	private <T extends Comparable<T>> boolean compare(List<T> a, List<T> b) {
		if (a.size() == b.size()) {
			Collections.sort(a);
			Collections.sort(b);
			for (int i = 0; i < a.size(); i++) {
				if (!a.get(i).equals(b.get(i))) {
					return false;
				}
			}
			return true;
		}
		return false;
	}

}
