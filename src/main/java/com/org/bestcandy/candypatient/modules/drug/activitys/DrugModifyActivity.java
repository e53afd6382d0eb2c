/*
 * Lets the user edit an existing medication plan that arrives as a serialized extra. The screen
 * shows one inflated row per drug, each with up to four reminder times and doses, plus a start
 * date, remarks and a reminder switch. onCreate wires the widgets and the date picker, then asks
 * the server for the frequency list; only when that succeeds does initialize build the rows,
 * because row setup reads frequency ids by position. Every row is tagged with its doseId, and the
 * delete, time, dose and frequency listeners use that tag to find and change the matching entry in
 * modifyDrugList, which is the list sent on save. Rows can be added from DrugNameActivity's
 * result, and the whole plan can be stopped by a separate request.
 */
package com.org.bestcandy.candypatient.modules.drug.activitys;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import com.bigkoo.pickerview.OptionsPickerView;
import com.bigkoo.pickerview.TimePickerView;
import com.bigkoo.pickerview.lib.WheelView;
import com.bigkoo.pickerview.listener.CustomListener;
import com.first.work.common.utils.JsonUtils;
import com.first.work.http.utils.HttpCallBack;
import com.first.work.http.utils.JsonHttpLoad;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.org.bestcandy.candypatient.R;
import com.org.bestcandy.candypatient.common.AiTangNeet;
import com.org.bestcandy.candypatient.common.BActivity;
import com.org.bestcandy.candypatient.common.SimpleCommonBean;
import com.org.bestcandy.candypatient.modules.drug.beans.AddDrugInfoConfigSelectBean;
import com.org.bestcandy.candypatient.modules.drug.beans.DrugFrequencyBean;
import com.org.bestcandy.candypatient.modules.drug.beans.ModifyDrugReqListBean;
import com.org.bestcandy.candypatient.modules.drug.beans.NumberBean;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.TreeMap;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Handles the save, add, date and delete clicks itself through onClick; the inner listener classes
 * read and write its fields directly.
 */
public class DrugModifyActivity extends BActivity implements OnClickListener {

	@ViewInject(R.id.toolbar)
	private Toolbar toolbar;

	@ViewInject(R.id.et_comment)
	private EditText et_comment;

	@ViewInject(R.id.tv_drug_time)
	private TextView tv_drug_time;

	@ViewInject(R.id.ll_drug_info)
	private LinearLayout ll_drug_info;
	@ViewInject(R.id.ll_add_drug)
	private LinearLayout ll_add_drug;
	@ViewInject(R.id.ll_drug_time)
	private LinearLayout ll_drug_time;

	@ViewInject(R.id.tv_save)
	private TextView tv_save;
	@ViewInject(R.id.tv_delete)
	private TextView tv_delete;

	@ViewInject(R.id.notification)
	private Switch notification;

	/**
	 * Starts as an empty bean and is replaced in initialize by the "modifyDrug" extra; its token,
	 * date, remarks and drug list are overwritten just before serializing in modifyDrugReqSave.
	 */
	private ModifyDrugReqListBean modifyBean = new ModifyDrugReqListBean();
	/**
	 * Working list of drug entries, one per visible row, in row order. initialize adds the same
	 * entry objects held by modifyBean, so listener edits change those entries in place; an entry
	 * is found by comparing its doseId with the row's tag.
	 */
	private List<ModifyDrugReqListBean.ModifyDrugRemindList> modifyDrugList = new ArrayList<>();

	/**
	 * Set only by a successful frequency request. initialize and the frequency radio listener read
	 * its drugRemindList by position: index N-1 gives the id for N reminders a day.
	 */
	private DrugFrequencyBean frequencyData;

	/**
	 * Matched in onActivityResult to recognise the result of the drug picker started from the add
	 * button.
	 */
	private static final int REQUEST_CODE_FOR_DRUG = 11;

	/**
	 * Built once in initDatePicker; the ll_drug_time click shows it only if it exists.
	 */
	private TimePickerView pvDate;

	LayoutInflater mLayoutInflater;

	@Override
	protected void onCreate(Context mContext) {
		super.onCreate(mContext);
		setContentView(R.layout.activity_drug_modify);
		// 注入view和事件
		ViewUtils.inject(this);
		setSupportActionBar(toolbar);
		getSupportActionBar().setDisplayShowTitleEnabled(false);

		mLayoutInflater = LayoutInflater.from(mContext);

		// Caps the remarks at a weight of 200, where each CJK ideograph counts twice; see
		// chineseFilter.
		et_comment.setFilters(new InputFilter[] { chineseFilter(200) });

		// initListener runs first, so the switch listener is already attached when initialize
		// later sets the switch from the loaded bean.
		initListener();
		initDatePicker();
		// The request is asynchronous and initialize runs from its success callback, so the form
		// stays empty until the frequency list arrives, and stays empty if the request fails.
		requestFrequencyData();
	}

	/**
	 * Fills the screen from the "modifyDrug" extra: the date, remarks and switch, then one row per
	 * drug entry. For each entry the number of reminder times (1 to 4) picks the radio button, the
	 * visible time and dose blocks and the frequency id. For example, three times checks rb_3,
	 * shows blocks 1 to 3 and takes drugRemindList.get(2).getId(). It must run only after
	 * frequencyData is set, because it reads that field without a null check.
	 */
	private void initialize() {
		Intent intent = getIntent();
		Bundle bundle = intent.getExtras();

		// From here on, modifyBean and the rows built below share the entry objects in its drug
		// list.
		modifyBean = (ModifyDrugReqListBean) bundle.getSerializable("modifyDrug");

		tv_drug_time.setText(modifyBean.getDrugStartDate());
		et_comment.setText(modifyBean.getRemarks());
		// This may fire the switch listener from initListener, which writes the same value back
		// into modifyBean.
		notification.setChecked(modifyBean.isDrugRemind());

		ll_drug_info.removeAllViews();
		if(modifyBean.getModifyDrugRemindReqList() != null && !modifyBean.getModifyDrugRemindReqList().isEmpty())
		{
			int length = modifyBean.getModifyDrugRemindReqList().size();

			for (int i = 0; i < length; i++) {
				View view = mLayoutInflater.inflate(R.layout.drug_add_item, null);

				// 初始化View
				TextView drugName = (TextView) view.findViewById(R.id.tv_drug_name);
				RelativeLayout deleteLayout = (RelativeLayout) view.findViewById(R.id.rl_delete);
				RadioGroup frequencyGroup = (RadioGroup) view.findViewById(R.id.rg_frequency);
				RadioButton rb_1 = (RadioButton) view.findViewById(R.id.rb_1);
				RadioButton rb_2 = (RadioButton) view.findViewById(R.id.rb_2);
				RadioButton rb_3 = (RadioButton) view.findViewById(R.id.rb_3);
				RadioButton rb_4 = (RadioButton) view.findViewById(R.id.rb_4);
				LinearLayout ll_info1 = (LinearLayout) view.findViewById(R.id.ll_info1);
				TextView tv_time1 = (TextView) view.findViewById(R.id.tv_time1);
				TextView tv_dose1 = (TextView) view.findViewById(R.id.tv_dose1);
				TextView tv_unit1 = (TextView) view.findViewById(R.id.tv_unit1);
				LinearLayout ll_info2 = (LinearLayout) view.findViewById(R.id.ll_info2);
				TextView tv_time2 = (TextView) view.findViewById(R.id.tv_time2);
				TextView tv_dose2 = (TextView) view.findViewById(R.id.tv_dose2);
				TextView tv_unit2 = (TextView) view.findViewById(R.id.tv_unit2);
				LinearLayout ll_info3 = (LinearLayout) view.findViewById(R.id.ll_info3);
				TextView tv_time3 = (TextView) view.findViewById(R.id.tv_time3);
				TextView tv_dose3 = (TextView) view.findViewById(R.id.tv_dose3);
				TextView tv_unit3 = (TextView) view.findViewById(R.id.tv_unit3);
				LinearLayout ll_info4 = (LinearLayout) view.findViewById(R.id.ll_info4);
				TextView tv_time4 = (TextView) view.findViewById(R.id.tv_time4);
				TextView tv_dose4 = (TextView) view.findViewById(R.id.tv_dose4);
				TextView tv_unit4 = (TextView) view.findViewById(R.id.tv_unit4);

				ImageView iv_drug = (ImageView) view.findViewById(R.id.iv_drug);
				// Type 4 entries get the injection icon and every other type gets the medicine
				// icon; onActivityResult uses the same rule.
				if (modifyBean.getModifyDrugRemindReqList().get(i).getType() == 4) {
					iv_drug.setImageResource(R.mipmap.injection);
				} else {
					iv_drug.setImageResource(R.mipmap.medicine);
				}

				drugName.setText(modifyBean.getModifyDrugRemindReqList().get(i).getDoseName());
				tv_unit1.setText(modifyBean.getModifyDrugRemindReqList().get(i).getUnitName());
				tv_unit2.setText(modifyBean.getModifyDrugRemindReqList().get(i).getUnitName());
				tv_unit3.setText(modifyBean.getModifyDrugRemindReqList().get(i).getUnitName());
				tv_unit4.setText(modifyBean.getModifyDrugRemindReqList().get(i).getUnitName());
				if (modifyBean.getModifyDrugRemindReqList().get(i).getRemindTimeList() != null && !modifyBean.getModifyDrugRemindReqList().get(i).getRemindTimeList().isEmpty()) {
					// A time-list size outside 1 to 4 falls to default and leaves the radio group,
					// the block visibility and the frequency id as the layout and bean already had
					// them.
					switch (modifyBean.getModifyDrugRemindReqList().get(i).getRemindTimeList().size()) {
						case 1:
							// The radio button is checked before its group listener is attached
							// further down, so this does not trigger CheckedChangeListener, which
							// would wipe the loaded times and doses.
							rb_1.setChecked(true);
							ll_info1.setVisibility(View.VISIBLE);
							ll_info2.setVisibility(View.GONE);
							ll_info3.setVisibility(View.GONE);
							ll_info4.setVisibility(View.GONE);
							tv_time1.setText(modifyBean.getModifyDrugRemindReqList().get(i).getRemindTimeList().get(0).getTime());
							tv_dose1.setText(modifyBean.getModifyDrugRemindReqList().get(i).getRemindTimeList().get(0).getUnitValue() + "");

							if (frequencyData.getDrugRemindList() != null && !frequencyData.getDrugRemindList().isEmpty()) {
								if (frequencyData.getDrugRemindList().size() >= 1) {
									// The frequency id is derived again from the count of times
									// instead of kept from the loaded bean, and only when the
									// server list has at least that many entries.
									modifyBean.getModifyDrugRemindReqList().get(i).setDrugFrequencyId(frequencyData.getDrugRemindList().get(0).getId());
								}
							}
							break;
						case 2:
							rb_2.setChecked(true);
							ll_info1.setVisibility(View.VISIBLE);
							ll_info2.setVisibility(View.VISIBLE);
							ll_info3.setVisibility(View.GONE);
							ll_info4.setVisibility(View.GONE);
							tv_time1.setText(modifyBean.getModifyDrugRemindReqList().get(i).getRemindTimeList().get(0).getTime());
							tv_dose1.setText(modifyBean.getModifyDrugRemindReqList().get(i).getRemindTimeList().get(0).getUnitValue() + "");
							tv_time2.setText(modifyBean.getModifyDrugRemindReqList().get(i).getRemindTimeList().get(1).getTime());
							tv_dose2.setText(modifyBean.getModifyDrugRemindReqList().get(i).getRemindTimeList().get(1).getUnitValue() + "");

							if (frequencyData.getDrugRemindList() != null && !frequencyData.getDrugRemindList().isEmpty()) {
								if (frequencyData.getDrugRemindList().size() >= 2) {
									modifyBean.getModifyDrugRemindReqList().get(i).setDrugFrequencyId(frequencyData.getDrugRemindList().get(1).getId());
								}
							}

							break;
						case 3:
							rb_3.setChecked(true);
							ll_info1.setVisibility(View.VISIBLE);
							ll_info2.setVisibility(View.VISIBLE);
							ll_info3.setVisibility(View.VISIBLE);
							ll_info4.setVisibility(View.GONE);
							tv_time1.setText(modifyBean.getModifyDrugRemindReqList().get(i).getRemindTimeList().get(0).getTime());
							tv_dose1.setText(modifyBean.getModifyDrugRemindReqList().get(i).getRemindTimeList().get(0).getUnitValue() + "");
							tv_time2.setText(modifyBean.getModifyDrugRemindReqList().get(i).getRemindTimeList().get(1).getTime());
							tv_dose2.setText(modifyBean.getModifyDrugRemindReqList().get(i).getRemindTimeList().get(1).getUnitValue() + "");
							tv_time3.setText(modifyBean.getModifyDrugRemindReqList().get(i).getRemindTimeList().get(2).getTime());
							tv_dose3.setText(modifyBean.getModifyDrugRemindReqList().get(i).getRemindTimeList().get(2).getUnitValue() + "");

							if (frequencyData.getDrugRemindList() != null && !frequencyData.getDrugRemindList().isEmpty()) {
								if (frequencyData.getDrugRemindList().size() >= 3) {
									modifyBean.getModifyDrugRemindReqList().get(i).setDrugFrequencyId(frequencyData.getDrugRemindList().get(2).getId());
								}
							}

							break;
						case 4:
							rb_4.setChecked(true);
							ll_info1.setVisibility(View.VISIBLE);
							ll_info2.setVisibility(View.VISIBLE);
							ll_info3.setVisibility(View.VISIBLE);
							ll_info4.setVisibility(View.VISIBLE);
							tv_time1.setText(modifyBean.getModifyDrugRemindReqList().get(i).getRemindTimeList().get(0).getTime());
							tv_dose1.setText(modifyBean.getModifyDrugRemindReqList().get(i).getRemindTimeList().get(0).getUnitValue() + "");
							tv_time2.setText(modifyBean.getModifyDrugRemindReqList().get(i).getRemindTimeList().get(1).getTime());
							tv_dose2.setText(modifyBean.getModifyDrugRemindReqList().get(i).getRemindTimeList().get(1).getUnitValue() + "");
							tv_time3.setText(modifyBean.getModifyDrugRemindReqList().get(i).getRemindTimeList().get(2).getTime());
							tv_dose3.setText(modifyBean.getModifyDrugRemindReqList().get(i).getRemindTimeList().get(2).getUnitValue() + "");
							tv_time4.setText(modifyBean.getModifyDrugRemindReqList().get(i).getRemindTimeList().get(3).getTime());
							tv_dose4.setText(modifyBean.getModifyDrugRemindReqList().get(i).getRemindTimeList().get(3).getUnitValue() + "");

							if (frequencyData.getDrugRemindList() != null && !frequencyData.getDrugRemindList().isEmpty()) {
								if (frequencyData.getDrugRemindList().size() >= 4) {
									modifyBean.getModifyDrugRemindReqList().get(i).setDrugFrequencyId(frequencyData.getDrugRemindList().get(3).getId());
								}
							}
							break;
						default:
							break;
					}
				}

				// The doseId tag is the key every listener below uses to find this row's entry in
				// modifyDrugList; their loops do not stop at the first match, so every entry with
				// that doseId is updated.
				view.setTag(modifyBean.getModifyDrugRemindReqList().get(i).getDoseId());

				deleteLayout.setOnClickListener(new DeleteClickListener(view));
				// Each time slot gets its own listener and picker; the last argument is the index
				// into the entry's remind-time list that the picked value is written to.
				tv_time1.setOnClickListener(new TimeClickListener(view, tv_time1, 0));
				tv_time2.setOnClickListener(new TimeClickListener(view, tv_time2, 1));
				tv_time3.setOnClickListener(new TimeClickListener(view, tv_time3, 2));
				tv_time4.setOnClickListener(new TimeClickListener(view, tv_time4, 3));

				tv_dose1.setOnClickListener(new DoseClickListener(view, tv_dose1, 0));
				tv_dose2.setOnClickListener(new DoseClickListener(view, tv_dose2, 1));
				tv_dose3.setOnClickListener(new DoseClickListener(view, tv_dose3, 2));
				tv_dose4.setOnClickListener(new DoseClickListener(view, tv_dose4, 3));

				// This is attached after the radio button was checked above, so only later taps by
				// the user rebuild this entry's times.
				frequencyGroup.setOnCheckedChangeListener(new CheckedChangeListener(view, ll_info1, ll_info2, ll_info3, ll_info4, tv_time1, tv_time2, tv_time3, tv_time4, tv_dose1, tv_dose2, tv_dose3, tv_dose4));

				ll_drug_info.addView(view);

				// Appends the entry object itself, so changes made through modifyDrugList also
				// show in modifyBean's list.
				modifyDrugList.add(modifyBean.getModifyDrugRemindReqList().get(i));
			}
		}

	}

	/**
	 * The save, add, date and delete clicks all go to onClick below. The switch writes straight
	 * into modifyBean, which is the object serialized on save.
	 */
	private void initListener() {
		ll_add_drug.setOnClickListener(this);
		ll_drug_time.setOnClickListener(this);
		tv_save.setOnClickListener(this);
		tv_delete.setOnClickListener(this);
		notification.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				modifyBean.setDrugRemind(isChecked);
			}
		});
	}



	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();
		switch (id) {
			case android.R.id.home:
				onBackPressed();
				break;
			default:
				break;
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	public void onClick(View v) {
		Intent intent = null;
		switch (v.getId()) {
			case R.id.tv_save:
				if (modifyDrugList != null && !modifyDrugList.isEmpty()) {
					modifyDrugReqSave();
				}
				break;
			case R.id.ll_add_drug:
				if(modifyDrugList != null && !modifyDrugList.isEmpty()) {
					if (modifyDrugList.size() >= 10) {
						Toast.makeText(mContext, "已经达到最大用药数量，\n温馨提示：用药方案为当前正在服用的药物信息，请确认用药信息", Toast.LENGTH_LONG).show();
						break;
					}
				}

				intent = new Intent(mContext, DrugNameActivity.class);
				// The current list goes to DrugNameActivity as a Serializable extra; the chosen
				// drug comes back in onActivityResult under REQUEST_CODE_FOR_DRUG.
				intent.putExtra("modifyDrugList", (Serializable) modifyDrugList);

				intent.putExtra("addDrugType", 1);
				startActivityForResult(intent, REQUEST_CODE_FOR_DRUG);
				break;
			case R.id.ll_drug_time:
				if (pvDate != null) {
					pvDate.show();
				}
				break;
			case R.id.tv_delete:
				AlertDialog.Builder builder = new AlertDialog.Builder(this).setTitle("提示").setMessage("是否确认停止该用药方案");
				setPositiveButton(builder);
				// Both helpers return the same builder, so the dialog created here carries both
				// buttons.
				setNegativeButton(builder).create().show();
				break;
			default:
				break;
		}
	}
	/**
	 * The confirm button of the stop dialog; it sends the stop request.
	 */
	private AlertDialog.Builder setPositiveButton(AlertDialog.Builder builder) {
		return builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				stopDrugPlan();
			}
		});
	}

	/**
	 * The cancel button; its listener does nothing, so the dialog simply closes.
	 */
	private AlertDialog.Builder setNegativeButton(AlertDialog.Builder builder) {
		return builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {

			public void onClick(DialogInterface dialog, int which) {

			}
		});
	}
	/**
	 * 获取频率信息
	 */
	private void requestFrequencyData() {
		// Posts only the token. On errcode "0" the parsed frequency list is stored and initialize
		// builds the rows. Any other errcode has no visible effect, while exceptions, time-outs,
		// failures and errors all show the same load-failed toast.
		String url = AiTangNeet.getDrugFrequency();
		TreeMap<String, Object> pairs = new TreeMap<String, Object>();
		pairs.put("token", AiTangNeet.getToken());

		JSONObject jsonObject = new JSONObject(pairs);

		JsonHttpLoad.jsonObjectLoad(mContext, url, jsonObject, new HttpCallBack() {

			@Override
			public void onSuccess(String result) {
				try {
					// An exception thrown inside initialize is also caught here, so a failure
					// while building rows shows the same toast as a parse failure.
					if (result != null && JsonUtils.parseJsonBykey(result, "errcode").equals("0")) {
						frequencyData = JsonUtils.parseBean(result, DrugFrequencyBean.class);
						//频率接口获取成功后 进行初始化
						initialize();
					}
				} catch (Exception e) {
					e.printStackTrace();
					Toast.makeText(mContext, "数据加载失败", Toast.LENGTH_SHORT).show();
				}

			}

			@Override
			public void onOverTime() {
				Toast.makeText(mContext, "数据加载失败", Toast.LENGTH_SHORT).show();
			}

			@Override
			public void onFaile(String faile) {
				Toast.makeText(mContext, "数据加载失败", Toast.LENGTH_SHORT).show();
			}

			@Override
			public void onError(String error) {
				Toast.makeText(mContext, "数据加载失败", Toast.LENGTH_SHORT).show();
			}
		});
	}

	/**
	 * 提交数据，编辑用药提醒
	 */
	private void modifyDrugReqSave() {
		// Validates the entries, serializes modifyBean together with modifyDrugList, and posts the
		// result. Validation stops at the first problem, in row order: first a dose of 0 in any
		// reminder slot, then, for manual (type 5) entries, an empty name or dose name. For
		// example, a zero dose in the 3rd slot of the 2nd row shows a snackbar naming drug 2 and
		// time 3, and nothing is sent.
		String url = AiTangNeet.modifyMedicineRemind();

		modifyBean.setToken(AiTangNeet.getToken());
		// The label holds either the loaded start date or a yyyy-MM-dd date written by the date
		// picker.
		modifyBean.setDrugStartDate(tv_drug_time.getText().toString());
		modifyBean.setRemarks(et_comment.getText().toString());

		//最后一遍数据合法性验证  部分参数没有进行设置或相关联动的验证出现差错
		if (modifyDrugList != null && !modifyDrugList.isEmpty()) {
			for (int i = 0; i < modifyDrugList.size(); i++) {
				if (modifyDrugList.get(i).getRemindTimeList() != null && !modifyDrugList.get(i).getRemindTimeList().isEmpty()) {
					for (int j = 0; j < modifyDrugList.get(i).getRemindTimeList().size(); j++) {
						// Every default slot is created with 0, so 0 means no dose was picked; the
						// dose picker only offers 0.5 and up.
						if (modifyDrugList.get(i).getRemindTimeList().get(j).getUnitValue() == 0) {
							Snackbar.make(ll_add_drug, "第" + (i + 1) + "个药品的第" + (j + 1) + "个时间未选择用药剂量", Snackbar.LENGTH_SHORT).show();
							return;
						}
					}
				}
				//判断是手动添加的还是以搜索的形式添加的  同时进行合法性校验
				if (modifyDrugList.get(i).getType() == 5) {
					// Manual entries get their names only from the text watcher in
					// onActivityResult, which writes both fields with the same text; an empty
					// field blocks saving.
					if (modifyDrugList.get(i).getDoseName().isEmpty() || modifyDrugList.get(i).getName().isEmpty()) {
						Snackbar.make(ll_add_drug, "第" + (i + 1) + "个药品未正确地输入药品名称", Snackbar.LENGTH_SHORT).show();
						return;
					}
				}
			}
		}
		//手动添加的  不设置药品drugId和doseId
		// The local ids are kept and put back after serializing, so rows still match their tags.
		List<String[]> manualIds = new ArrayList<>();
		for (int i = 0; i < modifyDrugList.size(); i++) {
			if (modifyDrugList.get(i).getType() == 5) {
				// The ids are stored in list order, so the k-th stored pair belongs to the k-th
				// type 5 entry that the restore loop below meets.
				manualIds.add(new String[] { modifyDrugList.get(i).getDrugId(), modifyDrugList.get(i).getDoseId() });
				modifyDrugList.get(i).setDrugId("");
				modifyDrugList.get(i).setDoseId("");
			}
		}
		modifyBean.setModifyDrugRemindReqList(modifyDrugList);

		// The JSON string is taken while the manual ids are blank, so restoring them afterwards
		// does not change what is sent.
		String str = JsonUtils.toJson(modifyBean).toString();
		// k advances only on type 5 entries, in the same order manualIds was filled. For example,
		// with types 1, 5, 5 the second and third entries get manualIds[0] and manualIds[1].
		for (int i = 0, k = 0; i < modifyDrugList.size(); i++) {
			if (modifyDrugList.get(i).getType() == 5) {
				modifyDrugList.get(i).setDrugId(manualIds.get(k)[0]);
				modifyDrugList.get(i).setDoseId(manualIds.get(k++)[1]);
			}
		}

		try {
			// The string is parsed back into a JSONObject because the loader takes one; a parse
			// failure is only printed and no request is made.
			JSONObject mJsonObject = new JSONObject(str);
			JsonHttpLoad.jsonObjectLoad(mContext, url, mJsonObject, new HttpCallBack() {
				@Override
				public void onSuccess(String result) {
					try {
						// On errcode "0" the screen closes. Otherwise the server's errmsg is shown
						// in a snackbar and the form stays open for another try.
						if (result != null && JsonUtils.parseJsonBykey(result, "errcode").equals("0")) {
							Toast.makeText(mContext, "修改成功", Toast.LENGTH_SHORT).show();
							finish();
						}else{
							SimpleCommonBean sb = JsonUtils.parseBean(result,SimpleCommonBean.class);
							Snackbar.make(ll_add_drug, sb.getErrmsg(), Snackbar.LENGTH_SHORT).show();
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}

				@Override
				public void onError(String error) {
					Toast.makeText(mContext, error, Toast.LENGTH_SHORT).show();
				}

				@Override
				public void onFaile(String faile) {
					Toast.makeText(mContext, faile, Toast.LENGTH_SHORT).show();
				}

				@Override
				public void onOverTime() {
					Toast.makeText(mContext, "网络连接超时", Toast.LENGTH_SHORT).show();
				}
			});
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 停止用药方案
	 */
	private void stopDrugPlan() {
		// Sends the token and the plan id from the loaded bean. Only errcode "0" has an effect: it
		// removes all rows and closes the screen. Other replies, exceptions and the error, failure
		// and time-out callbacks produce no message.
		String url = AiTangNeet.stopDrugPlan();
		TreeMap<String, Object> pairs = new TreeMap<String, Object>();
		pairs.put("token", AiTangNeet.getToken());
		pairs.put("drugPlanId", modifyBean.getDrugPlanId());

		JSONObject jsonObject = new JSONObject(pairs);
		JsonHttpLoad.jsonObjectLoad(mContext, url, jsonObject, new HttpCallBack() {
			@Override
			public void onSuccess(String result) {
				try {
					if (result != null && JsonUtils.parseJsonBykey(result, "errcode").equals("0")) {
						ll_drug_info.removeAllViews();
						finish();
					}
				} catch (Exception e) {

				}
			}

			@Override public void onError(String error) {
			}

			@Override public void onFaile(String faile) {
			}

			@Override public void onOverTime() {
			}
		});
	}

	/**
	 * 用药开始时间  滚轮选择器
	 */
	private void initDatePicker() {
		// 时间选择器
		Calendar selectedDate = Calendar.getInstance();
		Calendar startDate = Calendar.getInstance();
		// Calendar months count from 0, so set(1980, 1, 1) makes 1 February 1980 the earliest
		// selectable date.
		startDate.set(1980, 1, 1);
		// 设置日期范围
		Calendar endDate = Calendar.getInstance();
		// 因为系统Calendar的月份是从0-11的,所以如果是9月，设置成8 year, month, day
		int year = selectedDate.get(Calendar.YEAR);
		int month = selectedDate.get(Calendar.MONTH);
		int day = selectedDate.get(Calendar.DAY_OF_MONTH);

		// The range ends today; set changes only the year, month and day fields.
		endDate.set(year, month, day);
		// 时间选择器
		pvDate = new TimePickerView.Builder(this, new TimePickerView.OnTimeSelectListener() {
			@Override
			public void onTimeSelect(Date date, View v) {// 选中事件回调
				SimpleDateFormat dateformatter = new SimpleDateFormat("yyyy-MM-dd");
				// The formatted date stays in the label until modifyDrugReqSave reads it as the
				// plan's start date.
				tv_drug_time.setText(dateformatter.format(date));
			}
		})
				.setDate(selectedDate)
				.setRangDate(startDate, endDate).isDialog(true)
				.setLayoutRes(R.layout.pickerview_date, new CustomListener() {

					@Override
					public void customLayout(View v) {
						final TextView tvFinish = (TextView) v.findViewById(R.id.tv_finish);
						TextView tvCancel = (TextView) v.findViewById(R.id.tv_cancel);

						TextView tv_title = (TextView) v.findViewById(R.id.tv_title);
						tv_title.setText("开始用药时间");

						tvFinish.setOnClickListener(new OnClickListener() {

							@Override
							public void onClick(View v) {
								pvDate.returnData();
								pvDate.dismiss();
							}
						});

						tvCancel.setOnClickListener(new OnClickListener() {

							@Override
							public void onClick(View v) {
								pvDate.dismiss();
							}
						});
					}
				})
				.setType(new boolean[]{true, true, true, false, false, false})
				.setLabel("", "", "", "", "", "")
				.isCenterLabel(false)
				// 是否只显示中间选中项的label文字，false则每项item全部都带有label。
				.setDividerType(WheelView.DividerType.WRAP).setDividerColor(Color.parseColor("#41a3fc"))
				.build();

	}

	private InputFilter chineseFilter(final int charCount) {
		return new InputFilter() {
			String regEx = "[\\u4e00-\\u9fa5]";

			@Override
			public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
				// destKeep is the existing text minus the span being replaced, so replacing a
				// selection counts only what survives.
				String destKeep = dest.subSequence(0, dstart).toString() + dest.subSequence(dend, dest.length()).toString();
				float destCount = destKeep.length() + getChineseCount(destKeep);
				// The returned text replaces what was typed, so spaces are stripped and ends
				// trimmed even when the length fits.
				String tmpSource = source.toString().trim().replace(" ", "");
				float sourceCount = tmpSource.length() + getChineseCount(tmpSource);
				if (destCount + sourceCount > charCount) {
					Toast.makeText(mContext, "名称过长，请重新输入", Toast.LENGTH_SHORT).show();
					tmpSource = "";
				}
				return tmpSource;
			}

			// The pattern has no groups, so groupCount() is 0 and the inner loop adds exactly 1
			// per match; the result is the number of ideographs.
			private float getChineseCount(String str) {
				float count = 0;
				Pattern p = Pattern.compile(regEx);
				Matcher m = p.matcher(str);
				while (m.find()) {
					for (int i = 0; i <= m.groupCount(); i++) {
						count += 1;
					}
				}
				return count;
			}
		};
	}

	// 设定药品内容
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only RESULT_OK is handled, with the chosen drug under "drugResult". The new row is
		// inflated and wired the same way as in initialize, but its entry is new: three default
		// slots at 07:30, 12:30 and 18:30 with dose 0, and the frequency id from index 2 when the
		// server list has at least three entries.
		if (resultCode == RESULT_OK) {
			AddDrugInfoConfigSelectBean selectData = (AddDrugInfoConfigSelectBean) data.getSerializableExtra("drugResult");
			switch (requestCode) {
				case REQUEST_CODE_FOR_DRUG:
					if (selectData != null) {
						View view = mLayoutInflater.inflate(R.layout.drug_add_item, null);

						// 初始化View
						TextView drugName = (TextView) view.findViewById(R.id.tv_drug_name);
						EditText drugNameOther = (EditText) view.findViewById(R.id.et_other);
						RelativeLayout deleteLayout = (RelativeLayout) view.findViewById(R.id.rl_delete);
						RadioGroup frequencyGroup = (RadioGroup) view.findViewById(R.id.rg_frequency);
						RadioButton rb_1 = (RadioButton) view.findViewById(R.id.rb_1);
						RadioButton rb_2 = (RadioButton) view.findViewById(R.id.rb_2);
						RadioButton rb_3 = (RadioButton) view.findViewById(R.id.rb_3);
						RadioButton rb_4 = (RadioButton) view.findViewById(R.id.rb_4);
						LinearLayout ll_info1 = (LinearLayout) view.findViewById(R.id.ll_info1);
						TextView tv_time1 = (TextView) view.findViewById(R.id.tv_time1);
						TextView tv_dose1 = (TextView) view.findViewById(R.id.tv_dose1);
						TextView tv_unit1 = (TextView) view.findViewById(R.id.tv_unit1);
						LinearLayout ll_info2 = (LinearLayout) view.findViewById(R.id.ll_info2);
						TextView tv_time2 = (TextView) view.findViewById(R.id.tv_time2);
						TextView tv_dose2 = (TextView) view.findViewById(R.id.tv_dose2);
						TextView tv_unit2 = (TextView) view.findViewById(R.id.tv_unit2);
						LinearLayout ll_info3 = (LinearLayout) view.findViewById(R.id.ll_info3);
						TextView tv_time3 = (TextView) view.findViewById(R.id.tv_time3);
						TextView tv_dose3 = (TextView) view.findViewById(R.id.tv_dose3);
						TextView tv_unit3 = (TextView) view.findViewById(R.id.tv_unit3);
						LinearLayout ll_info4 = (LinearLayout) view.findViewById(R.id.ll_info4);
						TextView tv_time4 = (TextView) view.findViewById(R.id.tv_time4);
						TextView tv_dose4 = (TextView) view.findViewById(R.id.tv_dose4);
						TextView tv_unit4 = (TextView) view.findViewById(R.id.tv_unit4);

						ImageView iv_drug = (ImageView) view.findViewById(R.id.iv_drug);

						int selectType = selectData.getType();
						String selectUnitName = selectData.getUnitName();
						String selectName = "", selectDoseName = "";
						//注射笔或用药用具不同的drawableID
						if (selectType == 4) {
							iv_drug.setImageResource(R.mipmap.injection);
						} else {
							iv_drug.setImageResource(R.mipmap.medicine);
						}

						String selectDrugId,selectDoseId;
						// Type 5 is a manually typed drug. The free-text field is shown with a
						// weight-60 filter, and the name and dose name stay "" until the user
						// types.
						if (selectType == 5) {
							//手动输入需要设置输入过滤器
							drugNameOther.setVisibility(View.VISIBLE);
							drugNameOther.setFilters(new InputFilter[] { chineseFilter(60) });

							//手动添加的药品用随机UUID作为临时标识，用于区分同一药品的不同时间点用法
							selectDrugId = UUID.randomUUID().toString();
							selectDoseId = UUID.randomUUID().toString();
							drugName.setText("手动添加");
						} else {
							drugNameOther.setVisibility(View.GONE);
							selectName = selectData.getName();
							// For a picked drug, the ids, the name and the dose name all come from
							// the result, and the label shows the dose name.
							selectDrugId = selectData.getDrugId();
							selectDoseId = selectData.getDoseId();
							selectDoseName = selectData.getDoseName();
							drugName.setText(selectDoseName);
						}

						tv_unit1.setText(selectUnitName);
						tv_unit2.setText(selectUnitName);
						tv_unit3.setText(selectUnitName);
						tv_unit4.setText(selectUnitName);

						// The tag is set before the listeners are created, for the same lookup as
						// in initialize; for manual rows it is the random dose UUID.
						view.setTag(selectDoseId);

						deleteLayout.setOnClickListener(new DeleteClickListener(view));
						tv_time1.setOnClickListener(new TimeClickListener(view, tv_time1, 0));
						tv_time2.setOnClickListener(new TimeClickListener(view, tv_time2, 1));
						tv_time3.setOnClickListener(new TimeClickListener(view, tv_time3, 2));
						tv_time4.setOnClickListener(new TimeClickListener(view, tv_time4, 3));

						tv_dose1.setOnClickListener(new DoseClickListener(view, tv_dose1, 0));
						tv_dose2.setOnClickListener(new DoseClickListener(view, tv_dose2, 1));
						tv_dose3.setOnClickListener(new DoseClickListener(view, tv_dose3, 2));
						tv_dose4.setOnClickListener(new DoseClickListener(view, tv_dose4, 3));

						frequencyGroup.setOnCheckedChangeListener(new CheckedChangeListener(view, ll_info1, ll_info2, ll_info3, ll_info4, tv_time1, tv_time2, tv_time3, tv_time4, tv_dose1, tv_dose2, tv_dose3, tv_dose4));

						ll_drug_info.addView(view);

						// The entry is created through a throwaway outer bean because
						// ModifyDrugRemindList is an inner class; only the inner object is kept.
						final ModifyDrugReqListBean.ModifyDrugRemindList addData = new ModifyDrugReqListBean().new ModifyDrugRemindList();
						drugNameOther.addTextChangedListener(new TextWatcher() {
							@Override
							public void beforeTextChanged(CharSequence s, int start, int count, int after) {
							}

							@Override
							public void onTextChanged(CharSequence s, int start, int before, int count) {
								// The text is copied as it is, empty or not. name and doseName start
								// as "" for a manual drug, so the check at save time catches a field
								// that was never filled or was cleared.
								addData.setName(s + "");
								addData.setDoseName(s + "");
							}

							@Override
							public void afterTextChanged(Editable s) {
							}
						});

						// These fields are set right after the watcher is attached, but the
						// watcher only fires on later typing, so the typed text is not overwritten
						// by these defaults.
						addData.setDrugId(selectDrugId);
						addData.setDoseId(selectDoseId);
						addData.setUnitName(selectUnitName);
						addData.setDoseName(selectDoseName);
						addData.setName(selectName);
						addData.setType(selectType);
						if (frequencyData != null && frequencyData.getDrugRemindList() != null && frequencyData.getDrugRemindList().size() >= 3) {
							addData.setDrugFrequencyId(frequencyData.getDrugRemindList().get(2).getId());
						}

						// The three default slots match what rb_3 builds in CheckedChangeListener.
						List<ModifyDrugReqListBean.ModifyDrugRemindList.DrugTimeList> remindTimeList = new ArrayList<>();
						ModifyDrugReqListBean.ModifyDrugRemindList.DrugTimeList drugtTime2 = new ModifyDrugReqListBean().new ModifyDrugRemindList().new DrugTimeList();
						ModifyDrugReqListBean.ModifyDrugRemindList.DrugTimeList drugtTime22 = new ModifyDrugReqListBean().new ModifyDrugRemindList().new DrugTimeList();
						ModifyDrugReqListBean.ModifyDrugRemindList.DrugTimeList drugtTime222 = new ModifyDrugReqListBean().new ModifyDrugRemindList().new DrugTimeList();
						drugtTime2.setTime("07:30");
						drugtTime2.setUnitValue(0);
						drugtTime22.setTime("12:30");
						drugtTime22.setUnitValue(0);
						drugtTime222.setTime("18:30");
						drugtTime222.setUnitValue(0);
						remindTimeList.add(drugtTime2);
						remindTimeList.add(drugtTime22);
						remindTimeList.add(drugtTime222);

						addData.setRemindTimeList(remindTimeList);

						// The entry goes to the end of the list, just as addView put the row at
						// the end of the container, so list positions in the save messages follow
						// row order.
						modifyDrugList.add(addData);

						// A new row makes saving possible again after the delete listener may have
						// disabled it.
						tv_save.setBackgroundColor(Color.parseColor("#FF5722"));
						tv_save.setEnabled(true);
					}
					break;
				default:
			}

		}
	}

	//删除某个药品信息块
	class DeleteClickListener implements OnClickListener {
		/**
		 * The row this listener removes; its tag is the doseId that identifies the entry to drop.
		 */
		View mView;

		public DeleteClickListener(View view) {
			mView = view;
		}

		@Override
		public void onClick(View v) {

			// The row leaves the screen first. Then entries whose doseId equals the tag are
			// dropped, and save is greyed out and disabled once the list is empty.
			ll_drug_info.removeView(mView);
			if (modifyDrugList != null && !modifyDrugList.isEmpty()) {
				for (int i = 0; i < modifyDrugList.size(); i++) {
					if (modifyDrugList.get(i).getDoseId().equals(mView.getTag())) {
						modifyDrugList.remove(i);
					}
				}
			}

			if (modifyDrugList.isEmpty() || modifyDrugList == null) {
				tv_save.setBackgroundColor(Color.parseColor("#999999"));
				tv_save.setEnabled(false);
			}

		}
	}

	//用药时间点的剂量选择器
	class DoseClickListener implements OnClickListener {
		View mView;
		TextView mDose;
		int mPos;
		/**
		 * Holds the options 0.5 to 50.5 in steps of 0.5, filled by getCardData in the constructor.
		 */
		private ArrayList<NumberBean> cardItem = new ArrayList<>();

		/**
		 * Builds this slot's options picker right away, so each row creates four such pickers when
		 * it is inflated. The selection handler writes the chosen text to the label, then parses
		 * that text back to a double and stores it in slot mPos of each entry whose doseId matches
		 * the row's tag.
		 */
		public DoseClickListener(View view, TextView tvDose, int position) {
			mView = view;
			mDose = tvDose;
			mPos = position;

			getCardData();

			pvNumber = new OptionsPickerView.Builder(mContext, new OptionsPickerView.OnOptionsSelectListener() {
				@Override
				public void onOptionsSelect(int options1, int option2, int options3, View v) {
					// 返回的分别是三个级别的选中位置
					String tx = cardItem.get(options1).getPickerViewText();
					mDose.setText(tx);

					if (modifyDrugList != null && !modifyDrugList.isEmpty()) {
						for (int i = 0; i < modifyDrugList.size(); i++) {
							if (modifyDrugList.get(i).getDoseId().equals(mView.getTag())) {
								switch (mPos) {
									case 0:
										// The value is parsed from the label just written; for
										// example, picking index 2 shows "1.5" and stores 1.5.
										modifyDrugList.get(i).getRemindTimeList().get(0).setUnitValue(Double.parseDouble(mDose.getText().toString()));
										break;
									case 1:
										modifyDrugList.get(i).getRemindTimeList().get(1).setUnitValue(Double.parseDouble(mDose.getText().toString()));
										break;
									case 2:
										modifyDrugList.get(i).getRemindTimeList().get(2).setUnitValue(Double.parseDouble(mDose.getText().toString()));
										break;
									case 3:
										modifyDrugList.get(i).getRemindTimeList().get(3).setUnitValue(Double.parseDouble(mDose.getText().toString()));
										break;
									default:
										break;
								}
							}
						}
					}
				}
			}).setLayoutRes(R.layout.pickview_number, new CustomListener() {
				@Override
				public void customLayout(View v) {

					final TextView tvSubmit = (TextView) v.findViewById(R.id.tv_finish);
					TextView tvCancel = (TextView) v.findViewById(R.id.tv_cancel);

					tvSubmit.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							// returnData hands the wheel position to onOptionsSelect before the
							// dialog closes; cancel skips it, so nothing is stored.
							pvNumber.returnData();
							pvNumber.dismiss();
						}
					});

					tvCancel.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							pvNumber.dismiss();
						}
					});

				}
			})
					.isDialog(true)
					.setDividerType(WheelView.DividerType.WRAP).setDividerColor(Color.parseColor("#41a3fc"))
					.build();
			// The single wheel's data is set after build, from the list getCardData filled earlier
			// in this constructor.
			pvNumber.setPicker(cardItem);
		}

		/**
		 * Declared after the constructor but assigned in it; onClick shows it only if it is set.
		 */
		private OptionsPickerView pvNumber;

		@Override
		public void onClick(View v) {
			if (pvNumber != null) {
				pvNumber.show();
			}
		}

		private void getCardData() {
			// For i from 1 to 101 the text is i*0.5 turned into a String: i=1 gives "0.5", i=2
			// gives "1.0" and i=101 gives "50.5".
			for (int i = 1; i <= 101; i++) {
				cardItem.add(new NumberBean(i, i * 0.5 + ""));
			}
		}
	}

	//用药时间点的时间选择器
	class TimeClickListener implements OnClickListener {
		TimePickerView pvTime;
		View mView;
		TextView mTime;
		int mPos;    //用于取值（集合下标）

		/**
		 * Builds a picker with only the hour and minute wheels. The chosen time is formatted as
		 * HH:mm into the label and copied to slot mPos of each entry whose doseId matches the
		 * row's tag.
		 */
		public TimeClickListener(View view, TextView tvTime, int position) {
			mView = view;
			mTime = tvTime;
			mPos = position;
			// 时间选择器
			Calendar selectedDate = Calendar.getInstance();
			Calendar startDate = Calendar.getInstance();
			// Months are 0-based, so the range runs from 23 February 2014 to 28 March 2027; with
			// the date wheels hidden it only bounds the underlying date.
			startDate.set(2014, 1, 23);
			// 设置日期范围
			Calendar endDate = Calendar.getInstance();
			endDate.set(2027, 2, 28);

			// 时间选择器
			pvTime = new TimePickerView.Builder(mContext, new TimePickerView.OnTimeSelectListener() {
				@Override
				public void onTimeSelect(Date date, View v) {// 选中事件回调
					// HH is the 24-hour clock, so 6:30 pm becomes "18:30", the same form as the
					// default slot times.
					SimpleDateFormat timeformatter = new SimpleDateFormat("HH:mm");
					mTime.setText(timeformatter.format(date));

					if (modifyDrugList != null && !modifyDrugList.isEmpty()) {
						for (int i = 0; i < modifyDrugList.size(); i++) {
							if (modifyDrugList.get(i).getDoseId().equals(mView.getTag())) {
								switch (mPos) {
									case 0:
										modifyDrugList.get(i).getRemindTimeList().get(0).setTime(mTime.getText().toString());
										break;
									case 1:
										modifyDrugList.get(i).getRemindTimeList().get(1).setTime(mTime.getText().toString());
										break;
									case 2:
										modifyDrugList.get(i).getRemindTimeList().get(2).setTime(mTime.getText().toString());
										break;
									case 3:
										modifyDrugList.get(i).getRemindTimeList().get(3).setTime(mTime.getText().toString());
										break;
									default:
										break;
								}
							}
						}
					}
				}
			})
					.setDate(selectedDate)
					.setRangDate(startDate, endDate).isDialog(true)
					.setLayoutRes(R.layout.pickerview_date, new CustomListener() {

						@Override
						public void customLayout(View v) {
							final TextView tvFinish = (TextView) v.findViewById(R.id.tv_finish);
							TextView tvCancel = (TextView) v.findViewById(R.id.tv_cancel);

							TextView tv_title = (TextView) v.findViewById(R.id.tv_title);
							tv_title.setText("用药时间");

							tvFinish.setOnClickListener(new OnClickListener() {

								@Override
								public void onClick(View v) {
									pvTime.returnData();
									pvTime.dismiss();
								}
							});

							tvCancel.setOnClickListener(new OnClickListener() {

								@Override
								public void onClick(View v) {
									pvTime.dismiss();
								}
							});
						}
					})
					.setType(new boolean[]{false, false, false, true, true, false})
					.setLabel("", "", "", "", "", "")
					.isCenterLabel(false)
					// 是否只显示中间选中项的label文字，false则每项item全部都带有label。
					.setDividerType(WheelView.DividerType.WRAP).setDividerColor(Color.parseColor("#41a3fc"))
					.build();
		}

		@Override
		public void onClick(View v) {
			if (pvTime != null) {
				// The tapped label is passed to the picker along with the show call.
				pvTime.show(v);
			}
		}

	}

	//用药方式 1 2 3 4
	class CheckedChangeListener implements RadioGroup.OnCheckedChangeListener {
		View mView;
		LinearLayout ll_1;
		LinearLayout ll_2;
		LinearLayout ll_3;
		LinearLayout ll_4;
		TextView time1;
		TextView time2;
		TextView time3;
		TextView time4;
		TextView dose1;
		TextView dose2;
		TextView dose3;
		TextView dose4;

		/**
		 * Keeps the row and its four time and dose blocks so that a frequency change can reset
		 * them.
		 */
		public CheckedChangeListener(View view, LinearLayout layout1, LinearLayout layout2, LinearLayout layout3, LinearLayout layout4, TextView tv_time1, TextView tv_time2, TextView tv_time3, TextView tv_time4, TextView tv_dose1, TextView tv_dose2, TextView tv_dose3, TextView tv_dose4) {
			mView = view;
			ll_1 = layout1;
			ll_2 = layout2;
			ll_3 = layout3;
			ll_4 = layout4;
			time1 = tv_time1;
			time2 = tv_time2;
			time3 = tv_time3;
			time4 = tv_time4;
			dose1 = tv_dose1;
			dose2 = tv_dose2;
			dose3 = tv_dose3;
			dose4 = tv_dose4;
		}

		@Override
		public void onCheckedChanged(RadioGroup group, int checkedId) {
			// Each switch throws away the entry's current times and doses and builds N default
			// slots for N = 1 to 4, taken in order from 07:30, 12:30, 18:30 and 20:30, all with
			// dose 0. The dose labels are blanked, so doses must be picked again before save
			// passes validation. The frequency id comes from index N-1 of the server list when
			// that list is long enough; otherwise the old id stays.
			if (modifyDrugList != null && !modifyDrugList.isEmpty()) {
				for (int i = 0; i < modifyDrugList.size(); i++) {
					if (modifyDrugList.get(i).getDoseId().equals(mView.getTag())) {
						//每切换一次便移除原来的 然后加上现在的!!!
						if (modifyDrugList.get(i).getRemindTimeList() != null && !modifyDrugList.get(i).getRemindTimeList().isEmpty()) {
							// clear empties the old list object itself before a new list is set,
							// so any other holder of that list also sees it empty.
							modifyDrugList.get(i).getRemindTimeList().clear();
						}
						List<ModifyDrugReqListBean.ModifyDrugRemindList.DrugTimeList> remindTimeList = new ArrayList<>();
						ModifyDrugReqListBean.ModifyDrugRemindList.DrugTimeList drugtTime;
						ModifyDrugReqListBean.ModifyDrugRemindList.DrugTimeList drugtTime1;
						ModifyDrugReqListBean.ModifyDrugRemindList.DrugTimeList drugtTime2;
						ModifyDrugReqListBean.ModifyDrugRemindList.DrugTimeList drugtTime22;
						ModifyDrugReqListBean.ModifyDrugRemindList.DrugTimeList drugtTime222;
						ModifyDrugReqListBean.ModifyDrugRemindList.DrugTimeList drugtTime3;
						ModifyDrugReqListBean.ModifyDrugRemindList.DrugTimeList drugtTime33;
						ModifyDrugReqListBean.ModifyDrugRemindList.DrugTimeList drugtTime333;
						ModifyDrugReqListBean.ModifyDrugRemindList.DrugTimeList drugtTime3333;

						switch (checkedId) {
							case R.id.rb_1:

								// frequencyData is read without a null check, so this listener
								// depends on the frequency request having succeeded.
								if (frequencyData.getDrugRemindList() != null && !frequencyData.getDrugRemindList().isEmpty()) {
									if (frequencyData.getDrugRemindList().size() >= 1) {
										modifyDrugList.get(i).setDrugFrequencyId(frequencyData.getDrugRemindList().get(0).getId());
									}
								}
								ll_1.setVisibility(View.VISIBLE);
								// Hidden blocks keep their old text, but the entry now has only
								// one slot, so only block 1 maps to stored data.
								ll_2.setVisibility(View.GONE);
								ll_3.setVisibility(View.GONE);
								ll_4.setVisibility(View.GONE);

								drugtTime = new ModifyDrugReqListBean().new ModifyDrugRemindList().new DrugTimeList();
								drugtTime.setTime("07:30");
								drugtTime.setUnitValue(0);
								remindTimeList.add(drugtTime);
								modifyDrugList.get(i).setRemindTimeList(remindTimeList);

								time1.setText("07:30");
								dose1.setText("");
								break;
							case R.id.rb_2:

								if (frequencyData.getDrugRemindList() != null && !frequencyData.getDrugRemindList().isEmpty()) {
									if (frequencyData.getDrugRemindList().size() >= 2) {
										modifyDrugList.get(i).setDrugFrequencyId(frequencyData.getDrugRemindList().get(1).getId());
									}
								}
								ll_1.setVisibility(View.VISIBLE);
								ll_2.setVisibility(View.VISIBLE);
								ll_3.setVisibility(View.GONE);
								ll_4.setVisibility(View.GONE);

								drugtTime1 = new ModifyDrugReqListBean().new ModifyDrugRemindList().new DrugTimeList();
								drugtTime2 = new ModifyDrugReqListBean().new ModifyDrugRemindList().new DrugTimeList();
								drugtTime1.setTime("07:30");
								drugtTime1.setUnitValue(0);
								drugtTime2.setTime("12:30");
								drugtTime2.setUnitValue(0);
								remindTimeList.add(drugtTime1);
								remindTimeList.add(drugtTime2);
								modifyDrugList.get(i).setRemindTimeList(remindTimeList);

								time1.setText("07:30");
								dose1.setText("");
								time2.setText("12:30");
								dose2.setText("");
								break;
							case R.id.rb_3:
								if (frequencyData.getDrugRemindList() != null && !frequencyData.getDrugRemindList().isEmpty()) {
									if (frequencyData.getDrugRemindList().size() >= 3) {
										modifyDrugList.get(i).setDrugFrequencyId(frequencyData.getDrugRemindList().get(2).getId());
									}
								}
								ll_1.setVisibility(View.VISIBLE);
								ll_2.setVisibility(View.VISIBLE);
								ll_3.setVisibility(View.VISIBLE);
								ll_4.setVisibility(View.GONE);

								drugtTime2 = new ModifyDrugReqListBean().new ModifyDrugRemindList().new DrugTimeList();
								drugtTime22 = new ModifyDrugReqListBean().new ModifyDrugRemindList().new DrugTimeList();
								drugtTime222 = new ModifyDrugReqListBean().new ModifyDrugRemindList().new DrugTimeList();
								drugtTime2.setTime("07:30");
								drugtTime2.setUnitValue(0);
								drugtTime22.setTime("12:30");
								drugtTime22.setUnitValue(0);
								drugtTime222.setTime("18:30");
								drugtTime222.setUnitValue(0);
								remindTimeList.add(drugtTime2);
								remindTimeList.add(drugtTime22);
								remindTimeList.add(drugtTime222);
								modifyDrugList.get(i).setRemindTimeList(remindTimeList);

								time1.setText("07:30");
								dose1.setText("");
								time2.setText("12:30");
								dose2.setText("");
								time3.setText("18:30");
								dose3.setText("");

								break;
							case R.id.rb_4:
								if (frequencyData.getDrugRemindList() != null && !frequencyData.getDrugRemindList().isEmpty()) {
									if (frequencyData.getDrugRemindList().size() >= 4) {
										modifyDrugList.get(i).setDrugFrequencyId(frequencyData.getDrugRemindList().get(3).getId());
									}
								}
								ll_1.setVisibility(View.VISIBLE);
								ll_2.setVisibility(View.VISIBLE);
								ll_3.setVisibility(View.VISIBLE);
								ll_4.setVisibility(View.VISIBLE);

								// Four slots, ending with the 20:30 slot that only this choice
								// creates.
								drugtTime3 = new ModifyDrugReqListBean().new ModifyDrugRemindList().new DrugTimeList();
								drugtTime33 = new ModifyDrugReqListBean().new ModifyDrugRemindList().new DrugTimeList();
								drugtTime333 = new ModifyDrugReqListBean().new ModifyDrugRemindList().new DrugTimeList();
								drugtTime3333 = new ModifyDrugReqListBean().new ModifyDrugRemindList().new DrugTimeList();
								drugtTime3.setTime("07:30");
								drugtTime3.setUnitValue(0);
								drugtTime33.setTime("12:30");
								drugtTime33.setUnitValue(0);
								drugtTime333.setTime("18:30");
								drugtTime333.setUnitValue(0);
								drugtTime3333.setTime("20:30");
								drugtTime3333.setUnitValue(0);
								remindTimeList.add(drugtTime3);
								remindTimeList.add(drugtTime33);
								remindTimeList.add(drugtTime333);
								remindTimeList.add(drugtTime3333);
								modifyDrugList.get(i).setRemindTimeList(remindTimeList);

								time1.setText("07:30");
								dose1.setText("");
								time2.setText("12:30");
								dose2.setText("");
								time3.setText("18:30");
								dose3.setText("");
								time4.setText("20:30");
								dose4.setText("");

								break;
							default:
								break;
						}
					}
				}

			}
		}

	}

}
