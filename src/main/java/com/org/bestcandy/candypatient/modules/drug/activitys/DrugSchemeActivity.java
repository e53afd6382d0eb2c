/*
 * Shows DrugSchemeFragment or DrugRemindFragment in one container and switches between them with a
 * radio group. The scheme fragment is shown at start, and a radio change replaces the container's
 * content with the other one. Each fragment is created on first use, and the same object is put
 * back on later switches.
 */
package com.org.bestcandy.candypatient.modules.drug.activitys;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.org.bestcandy.candypatient.R;
import com.org.bestcandy.candypatient.common.BActivity;
import com.org.bestcandy.candypatient.modules.drug.fragments.DrugRemindFragment;
import com.org.bestcandy.candypatient.modules.drug.fragments.DrugSchemeFragment;

public class DrugSchemeActivity extends BActivity {
	@ViewInject(R.id.rg_type)
	private RadioGroup rg_type;
	@ViewInject(R.id.rb_scheme)
	private RadioButton rb_scheme;
	@ViewInject(R.id.rb_remind)
	private RadioButton rb_remind;

	@ViewInject(R.id.toolbar)
	private Toolbar toolbar;

	/**
	 * Kept after first use, so switching back re-adds the same fragment object instead of a new
	 * one.
	 */
	private Fragment schemeFrg;
	private Fragment remindFrg;

	@Override
	protected void onCreate(Context mContext) {
		super.onCreate(mContext);
		setContentView(R.layout.activity_drug_scheme);
		ViewUtils.inject(this);
		setSupportActionBar(toolbar);

		getSupportActionBar().setDisplayShowTitleEnabled(false);

		// Runs before the listener is attached, so showing the first fragment does not go through
		// onCheckedChanged.
		initSchemeFragment();
		addListeners();
	}

	private void addListeners() {
		// RadioGroup reports only changes, so tapping the button that is already checked does
		// nothing.
		rg_type.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				switch (checkedId) {
				case R.id.rb_scheme:
					initSchemeFragment();
					break;
				case R.id.rb_remind:
					initRemindFragment();
					break;
				default:
					break;
				}
			}
		});
	}

	private void initSchemeFragment() {
		FragmentManager fManager = getSupportFragmentManager();
		FragmentTransaction transaction = fManager.beginTransaction();
		if (schemeFrg == null) {
			schemeFrg = new DrugSchemeFragment();
		}
		// replace removes the fragment currently in frame_layout and adds this one. The
		// transaction is not added to the back stack.
		transaction.replace(R.id.frame_layout, schemeFrg);
		transaction.commit();
	}

	private void initRemindFragment() {
		FragmentManager fManager = getSupportFragmentManager();
		FragmentTransaction transaction = fManager.beginTransaction();
		if (remindFrg == null) {
			remindFrg = new DrugRemindFragment();
		}
		transaction.replace(R.id.frame_layout, remindFrg);
		transaction.commit();
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();
		switch (id) {
		case android.R.id.home:
			// These transactions leave no back stack entries, so back finishes the activity
			// instead of returning to the other fragment.
			onBackPressed();
			break;
		default:
			break;
		}

		return super.onOptionsItemSelected(item);
	}

}
