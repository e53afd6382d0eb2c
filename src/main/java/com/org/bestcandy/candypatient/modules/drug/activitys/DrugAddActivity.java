/*
 * Builds a medication plan on one screen and posts it to the server. Tapping the add row opens
 * DrugNameActivity. Each drug that comes back in onActivityResult gets an inflated row in
 * ll_drug_info and an AddDrugList entry in addDrugList, and the row's tag holds that entry's
 * doseId. The inner listener classes find their entry by matching doseId against that tag, then
 * rewrite its reminder times, doses, frequency id or presence. Saving validates every entry,
 * serializes addBean with the start date and remarks, and closes the screen when the server
 * answers errcode "0".
 */
package com.org.bestcandy.candypatient.modules.drug.activitys;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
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
import com.org.bestcandy.candypatient.modules.drug.beans.AddDrugReqListBean;
import com.org.bestcandy.candypatient.modules.drug.beans.AddDrugReqListBean.AddDrugList;
import com.org.bestcandy.candypatient.modules.drug.beans.AddDrugReqListBean.AddDrugList.DrugTimeList;
import com.org.bestcandy.candypatient.modules.drug.beans.DrugFrequencyBean;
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

public class DrugAddActivity extends BActivity implements OnClickListener {
	/**
	 * Request code for DrugNameActivity; onActivityResult builds a row only for this code together
	 * with RESULT_OK.
	 */
	private final static int REQUEST_CODE_FOR_DRUG = 0x0B;
	@ViewInject(R.id.toolbar)
	private Toolbar toolbar;
	@ViewInject(R.id.ll_drug_time)
	private LinearLayout ll_drug_time;
	@ViewInject(R.id.tv_drug_time)
	private TextView tv_drug_time;
	@ViewInject(R.id.tv_save)
	private TextView tv_save;
	@ViewInject(R.id.ll_add_drug)
	private LinearLayout ll_add_drug;
	@ViewInject(R.id.et_comment)
	private EditText et_comment;
	@ViewInject(R.id.notification)
	private Switch notification;
	private TimePickerView pvDate;
	/**
	 * Today's date as last formatted by refFormatNowDate; nothing else in this class reads it.
	 */
	private String currentTime;
	/**
	 * Frequency options from the server, null until requestFrequencyData succeeds. Its list is
	 * read by position: n doses a day uses index n-1, and an id is only set when the list has at
	 * least n items.
	 */
	private DrugFrequencyBean frequencyData;
	/**
	 * Request body filled by addDrugReqSave; the remind flag is written whenever the switch
	 * toggles, the other fields only at save time.
	 */
	private AddDrugReqListBean addBean = new AddDrugReqListBean();
	/**
	 * One entry per drug row, in the order rows were added. It is both the payload sent on save
	 * and the shared state every row listener edits; onClick caps it at ten entries.
	 */
	private List<AddDrugList> addDrugList = new ArrayList<AddDrugList>();
	@ViewInject(R.id.ll_drug_info)
	private LinearLayout ll_drug_info;
	/**
	 * Built from the context given to onCreate and used to inflate one drug_add_item per chosen
	 * drug.
	 */
	LayoutInflater mLayoutInflater;

	@Override
	protected void onCreate(Context mContext) {
		super.onCreate(mContext);
		setContentView(R.layout.activity_drug_add);
		// Binds every @ViewInject field; the listener, picker and filter setup below dereferences
		// those fields, so it must come after this call.
		ViewUtils.inject(this);

		setSupportActionBar(toolbar);
		getSupportActionBar().setDisplayShowTitleEnabled(false);

		//获取一个LayoutInflater
		mLayoutInflater = LayoutInflater.from(mContext);
		initListener();
		initDatePicker();
		// The start date defaults to today in yyyy-MM-dd, the same format the date picker writes.
		tv_drug_time.setText(refFormatNowDate());
		// Remarks are limited to a weight of 200, where each CJK ideograph counts twice.
		et_comment.setFilters(new InputFilter[] { chineseFilter(200) });
		// Runs last and answers asynchronously; rows added before it succeeds start without a
		// frequency id until their frequency is changed.
		requestFrequencyData();
	}
	private void initListener(){
		ll_add_drug.setOnClickListener(this);
		ll_drug_time.setOnClickListener(this);
		tv_save.setOnClickListener(this);

		notification.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				// Keeps the bean's remind flag in step with the switch, so saving does not need to
				// read it.
				addBean.setDrugRemind(isChecked);
			}
		});
	}

	/**
	 * 上一页事件
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();
		switch (id) {
		case android.R.id.home:
			// The home arrow acts like Back; the item is still passed to the superclass
			// afterwards.
			onBackPressed();
			break;

		default:
			break;
		}
		return super.onOptionsItemSelected(item);
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_save:
			// Saving is skipped entirely while no drug has been added.
			if(!addDrugList.isEmpty()&&addDrugList!=null)
				addDrugReqSave();
			break;
		case R.id.ll_add_drug:
			// At most ten drugs; a tap at ten shows a long toast instead of opening the drug
			// picker.
			if(addDrugList!=null&&!addDrugList.isEmpty()&&addDrugList.size()>=10){
				Toast.makeText(mContext, "已经达到最大用药数量，\n温馨提示：用药方案为当前正在服用的药物信息，请确认用药信息", Toast.LENGTH_LONG).show();
			}else {
				Intent intent = new Intent(mContext, DrugNameActivity.class);
				if(addDrugList!=null&&!addDrugList.isEmpty())
				intent.putExtra("addDrugList", (Serializable) addDrugList);
				intent.putExtra("addDrugType", 0);
				startActivityForResult(intent, REQUEST_CODE_FOR_DRUG);
			}
			break;
		case R.id.ll_drug_time:
			if(pvDate!=null)
				pvDate.show();
			break;
		default:
			break;
		}
	}

	/***
	 * 获取药品用药频次
	 */
	private void requestFrequencyData() {
		String url = AiTangNeet.getDrugFrequency();
		TreeMap<String, Object> pairs = new TreeMap<String, Object>();
		pairs.put("token", AiTangNeet.getToken());
		// The request body holds only the token, wrapped as JSON.
		JSONObject jsonObject = new JSONObject(pairs);
		JsonHttpLoad.jsonObjectLoad(mContext, url, jsonObject, new HttpCallBack() {
			@Override
			public void onSuccess(String result) {
				try {
					if (result != null) {
						String code = JsonUtils.parseJsonBykey(result, "errcode");
						// Only errcode "0" stores the parsed bean; any other code, an exception or
						// any of the three failure callbacks leave frequencyData unchanged and
						// show nothing to the user.
						if (code.equals("0")) {
							frequencyData = JsonUtils.parseBean(result, DrugFrequencyBean.class);
						}
					}
				} catch (Exception e) {
				}
			}
			@Override
			public void onError(String error) {
			}
			@Override
			public void onFaile(String faile) {
			}
			@Override
			public void onOverTime() {
			}
		});

	}
	
	/**
	 * 提交用药方案
	 */
	private void addDrugReqSave() {
		String url = AiTangNeet.addDrug();
		// Token, start date and remarks are read at the moment of saving, so edits made before a
		// retry are picked up.
		addBean.setToken(AiTangNeet.getToken());
		addBean.setDrugStartDate(tv_drug_time.getText().toString());
		addBean.setRemarks(et_comment.getText().toString());

		if(addDrugList!=null&&!addDrugList.isEmpty()){
			// Every entry is validated before anything is sent; the first problem shows a Snackbar
			// with 1-based positions and aborts, e.g. a missing dose at the second time of the
			// first drug is reported as drug 1, time 2.
			for (int i = 0; i < addDrugList.size(); i++) {
				for(int j=0;j<addDrugList.get(i).getRemindTimeList().size();j++){
					// A unit value of 0 means no dose was picked: each reminder time is created
					// with 0, and the dose picker only offers 0.5 and up.
					if(addDrugList.get(i).getRemindTimeList().get(j).getUnitValue()==0){
						Snackbar.make(ll_add_drug, "第"+(i+1)+"个药品的第"+(j+1)+"个时间未选择用药剂量", Snackbar.LENGTH_SHORT).show();
						return;
					}
				}
				// Type 5 marks a manually typed drug; its name and dose name both come from the
				// text box and must be non-empty.
				if(addDrugList.get(i).getType()==5){
					//手动添加的药品需要输入药品名称
					if(addDrugList.get(i).getDoseName().isEmpty()||addDrugList.get(i).getName().isEmpty()){
						Snackbar.make(ll_add_drug, "第"+(i+1)+"个药品未正确地输入药品名称", Snackbar.LENGTH_SHORT).show();
						return ;
					}
				}
			}
		}
		// The bean holds the same list object, so the id changes below show up in the serialized
		// JSON.
		addBean.setAddDrugRemindReqList(addDrugList);
		// For type 5 entries the random UUIDs are blanked only while the bean is serialized, then
		// restored from these copies. The restore matters because the row tag and every row
		// listener find an entry by doseId; after a failed save the row would otherwise no longer
		// match its entry.
		String[] drugIds = new String[addDrugList.size()];
		String[] doseIds = new String[addDrugList.size()];
		for (int i = 0; i < addDrugList.size(); i++) {
			drugIds[i] = addDrugList.get(i).getDrugId();
			doseIds[i] = addDrugList.get(i).getDoseId();
			if(addDrugList.get(i).getType()==5){
				addDrugList.get(i).setDrugId("");
				addDrugList.get(i).setDoseId("");
			}
		}
		// Serialized at this point, while manual entries carry empty drug and dose ids.
		String str = JsonUtils.toJson(addBean).toString();
		for (int i = 0; i < addDrugList.size(); i++) {
			addDrugList.get(i).setDrugId(drugIds[i]);
			addDrugList.get(i).setDoseId(doseIds[i]);
		}
		JSONObject mJsonObject;
		try {
			// The JSON string is parsed back into a JSONObject because the HTTP helper takes that
			// type; if parsing throws, the trace is printed and no request is sent.
			mJsonObject = new JSONObject(str);
			JsonHttpLoad.jsonObjectLoad(mContext, url, mJsonObject, new HttpCallBack() {

				@Override
				public void onSuccess(String result) {
					try {
						// Success shows a toast and closes the screen; any other errcode shows the
						// server's errmsg in a Snackbar and keeps the input for another try.
						if (result != null && JsonUtils.parseJsonBykey(result, "errcode").equals("0")) {
							Toast.makeText(mContext, "添加成功", Toast.LENGTH_SHORT).show();
							finish();
						} else {

							SimpleCommonBean sb = JsonUtils.parseBean(result, SimpleCommonBean.class);
							Snackbar.make(ll_add_drug, sb.getErrmsg(), Snackbar.LENGTH_SHORT).show();
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}

				@Override
				public void onError(String error) {
					// Error and failure callbacks show the helper's message as a toast; the screen
					// stays open with its data.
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
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
		
	}
	/**
	 * 初始化时间选择器
	 */
	private void initDatePicker() {
		Calendar selectedDate = Calendar.getInstance();// 系统当前时间
		Calendar startDate = Calendar.getInstance();
		// Calendar months are zero-based, so the earliest selectable start date is 1 February
		// 1980.
		startDate.set(1980, 1, 1);
		Calendar endDate = Calendar.getInstance();
		int year = selectedDate.get(Calendar.YEAR);
		int month = selectedDate.get(Calendar.MONTH);
		int day = selectedDate.get(Calendar.DATE);
		// The latest selectable date is today, rebuilt from its year, month and day.
		endDate.set(year, month, day);
		// Only the year, month and day wheels are shown; the chosen date goes to tv_drug_time as
		// yyyy-MM-dd, which addDrugReqSave later sends as the start date.
		pvDate = new TimePickerView.Builder(this, new TimePickerView.OnTimeSelectListener() {
			@Override
			public void onTimeSelect(Date date, View v) {// 选中事件回调
				SimpleDateFormat dateformatter = new SimpleDateFormat("yyyy-MM-dd");
				tv_drug_time.setText(dateformatter.format(date));
			}
		}).setDate(selectedDate).setRangDate(startDate, endDate).isDialog(true).setLayoutRes(R.layout.pickerview_date,
				new CustomListener() {
					@Override
					public void customLayout(View v) {
						final TextView tvFinish = (TextView) v.findViewById(R.id.tv_finish);
						final TextView tvCancel = (TextView) v.findViewById(R.id.tv_cancel);
						TextView tvTitle = (TextView) v.findViewById(R.id.tv_title);
						tvTitle.setText("开始用药时间");
						tvFinish.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View view) {
								// returnData fires the OnTimeSelectListener above with the current
								// wheel values; Cancel only dismisses and leaves the text
								// unchanged.
								pvDate.returnData();
								pvDate.dismiss();
							}
						});
						tvCancel.setOnClickListener(new OnClickListener() {
							@Override
							public void onClick(View view) {
								pvDate.dismiss();
							}
						});

					}
				}).setType(new boolean[] { true, true, true, false, false, false }).setLabel("", "", "", "", "", "")
				.isCenterLabel(false).setDividerType(WheelView.DividerType.WRAP).setDividerColor(Color.parseColor("#41a3fc")).build();

	}

	/**
	 * 格式化当前时间
	 */
	public String refFormatNowDate() {
		// Besides returning it, the formatted date is cached in currentTime.
		Date nowTime = new Date(System.currentTimeMillis());
		SimpleDateFormat sdFormatter = new SimpleDateFormat("yyyy-MM-dd");
		currentTime = sdFormatter.format(nowTime);
		return currentTime;
	}
	/**
	 * 限制名称输入长度，中文算两个字符，其他算一个字符
	 */
	private InputFilter chineseFilter(final int limit) {
		// The filter weighs text as its length plus one extra per character in U+4E00–U+9FA5, so
		// ideographs count twice. With limit 60, thirty ideographs already weigh 60 and any
		// further input is refused.
		return new InputFilter() {
			String regEx = "[\\u4e00-\\u9fa5]";
			@Override
			public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
				// Weight of the text that will remain, i.e. dest without the span dstart..dend
				// that the input replaces.
				String destKeep = dest.subSequence(0, dstart).toString() + dest.subSequence(dend, dest.length()).toString();
				float destCount = destKeep.length() + getChineseCount(destKeep);
				// Inserted text is trimmed and stripped of every space, so spaces can never be
				// entered through this filter.
				String tmpSource = source.toString().trim().replace(" ", "");
				float sourceCount = tmpSource.length() + getChineseCount(tmpSource);
				// Over the limit the whole insertion is dropped, not truncated, and a toast is
				// shown; e.g. remaining weight 198 plus one ideograph (2) gives 200 and is
				// allowed, but 199 plus one ideograph gives 201 and is refused.
				if (destCount + sourceCount > limit) {
					Toast.makeText(mContext, "名称过长，请重新输入", Toast.LENGTH_SHORT).show();
					return "";
				}
				// Returning the cleaned text replaces the typed source with its space-free form.
				return tmpSource;
			}
			private float getChineseCount(String str) {
				float count = 0;
				Pattern p = Pattern.compile(regEx);
				Matcher m = p.matcher(str);
				while (m.find()) {
					// The pattern has no groups, so groupCount() is 0 and the inner loop adds
					// exactly 1 per matched character.
					for (int i = 0; i <= m.groupCount(); i++) {
						count = count + 1;
					}
				}
				return count;
			}
		};
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		super.onActivityResult(requestCode, resultCode, data);
		// Cancelled results are ignored; the extra is read only after the result code check.
		if(resultCode==RESULT_OK){
			AddDrugInfoConfigSelectBean selectData =  (AddDrugInfoConfigSelectBean) data.getSerializableExtra("drugResult");
			switch (requestCode) {
			case REQUEST_CODE_FOR_DRUG:
				if(selectData!=null){
					//获取布局文件中的View
					final View view = mLayoutInflater.inflate(R.layout.drug_add_item, null);
					TextView drugName =(TextView) view.findViewById(R.id.tv_drug_name);
					EditText drugNameOther = (EditText) view.findViewById(R.id.et_other);
					RelativeLayout deleteLayout = (RelativeLayout) view.findViewById(R.id.rl_delete);
					RadioGroup frequencyGroup = (RadioGroup) view.findViewById(R.id.rg_frequency);
					RadioButton button1 =(RadioButton) view.findViewById(R.id.rb_1);
					RadioButton button2 =(RadioButton) view.findViewById(R.id.rb_2);
					RadioButton button3 =(RadioButton) view.findViewById(R.id.rb_3);
					RadioButton button4 =(RadioButton) view.findViewById(R.id.rb_4);
					LinearLayout ll_info1 =(LinearLayout) view.findViewById(R.id.ll_info1);
					TextView tv_time1 =(TextView) view.findViewById(R.id.tv_time1);
					TextView tv_dose1 =(TextView) view.findViewById(R.id.tv_dose1);
					TextView tv_unit1 =(TextView) view.findViewById(R.id.tv_unit1);
					LinearLayout ll_info2 =(LinearLayout) view.findViewById(R.id.ll_info2);
					TextView tv_time2 =(TextView) view.findViewById(R.id.tv_time2);
					TextView tv_dose2 =(TextView) view.findViewById(R.id.tv_dose2);
					TextView tv_unit2 =(TextView) view.findViewById(R.id.tv_unit2);
					LinearLayout ll_info3 =(LinearLayout) view.findViewById(R.id.ll_info3);
					TextView tv_time3 =(TextView) view.findViewById(R.id.tv_time3);
					TextView tv_dose3 =(TextView) view.findViewById(R.id.tv_dose3);
					TextView tv_unit3 =(TextView) view.findViewById(R.id.tv_unit3);
					LinearLayout ll_info4 =(LinearLayout) view.findViewById(R.id.ll_info4);
					TextView tv_time4 =(TextView) view.findViewById(R.id.tv_time4);
					TextView tv_dose4 =(TextView) view.findViewById(R.id.tv_dose4);
					TextView tv_unit4 =(TextView) view.findViewById(R.id.tv_unit4);
					ImageView iv_drug =(ImageView) view.findViewById(R.id.iv_drug);
					// Type 4 gets the injection icon, every other type the medicine icon.
					int selectType = selectData.getType();
					String selectUnitName =selectData.getUnitName();
					String selectName = "";
					String selectDoseName ="";
					String selectDrugId = "";
					String selectDoseId = "";
					if(selectType==4){
						iv_drug.setImageResource(R.mipmap.injection);
					}else {
						iv_drug.setImageResource(R.mipmap.medicine);
					}
					// Manual entries (type 5) show a name box capped at weight 60 and get random
					// UUIDs as drug and dose ids, giving each manual row its own key for the tag
					// lookups.
					if(selectType==5){
						drugNameOther.setVisibility(View.VISIBLE);
						drugNameOther.setFilters(new InputFilter[]{chineseFilter(60)});
						selectDrugId = UUID.randomUUID().toString();
						selectDoseId = UUID.randomUUID().toString();
						drugName.setText("手动添加");
					}else {
						drugNameOther.setVisibility(View.GONE);
						selectName = selectData.getName();
						selectDrugId = selectData.getDrugId();
						selectDoseId = selectData.getDoseId();
						selectDoseName =selectData.getDoseName();
						drugName.setText(selectDoseName);
					}
					// All four dose rows show the unit name of the selected drug.
					tv_unit1.setText(selectUnitName);
					tv_unit2.setText(selectUnitName);
					tv_unit3.setText(selectUnitName);
					tv_unit4.setText(selectUnitName);
					// The tag is the only link between this row and its entry in addDrugList;
					// every listener below acts on each entry whose dose id equals it.
					view.setTag(selectDoseId);
					deleteLayout.setOnClickListener(new DeleteClickListener(view));
					// Each time and dose listener is bound to a fixed slot 0–3, which indexes the
					// entry's reminder time list.
					tv_time1.setOnClickListener(new TimeClickListener(view,tv_time1,0));
					tv_time2.setOnClickListener(new TimeClickListener(view,tv_time2,1));
					tv_time3.setOnClickListener(new TimeClickListener(view,tv_time3,2));
					tv_time4.setOnClickListener(new TimeClickListener(view,tv_time4,3));
					tv_dose1.setOnClickListener(new DoseClickListener(view,tv_dose1,0));
					tv_dose2.setOnClickListener(new DoseClickListener(view,tv_dose2,1));
					tv_dose3.setOnClickListener(new DoseClickListener(view,tv_dose3,2));
					tv_dose4.setOnClickListener(new DoseClickListener(view,tv_dose4,3));
					frequencyGroup.setOnCheckedChangeListener(new CheckedChangeListener(view,ll_info1,ll_info2,ll_info3,ll_info4,tv_time1,tv_time2,tv_time3,tv_time4,tv_dose1,tv_dose2,tv_dose3,tv_dose4));
					//将生成的View添加到布局中
					ll_drug_info.addView(view);
					// The TextWatcher below captures this entry, so typed names go straight into
					// it, so clearing the box clears the name too.
					AddDrugList addData = new AddDrugReqListBean().new AddDrugList();
					drugNameOther.addTextChangedListener(new TextWatcher() {
						@Override
						public void onTextChanged(CharSequence s, int start, int before, int count) {
							addData.setName(s+"");
							addData.setDoseName(s+"");
						}
						@Override
						public void beforeTextChanged(CharSequence s, int start, int count, int after) { }
						@Override
						public void afterTextChanged(Editable s) { }
					});
					// For non-manual drugs these copy the selection; for manual ones the name
					// fields start empty until the box is typed into.
					addData.setDrugId(selectDrugId);
					addData.setDoseId(selectDoseId);
					addData.setUnitName(selectUnitName);
					addData.setDoseName(selectDoseName);
					addData.setName(selectName);
					addData.setType(selectType);
					// A new entry starts at three doses a day: the third server frequency id
					// (index 2) and reminders at 07:30, 12:30 and 18:30, each with dose 0, the
					// same values the rb_3 branch sets.
					if(frequencyData!=null&&frequencyData.getDrugRemindList()!=null&&frequencyData.getDrugRemindList().size()>=3){
						addData.setDrugFrequencyId(frequencyData.getDrugRemindList().get(2).getId());
					}
					List<DrugTimeList> remindTimeList = new ArrayList<AddDrugList.DrugTimeList>();

					DrugTimeList drugtTime2 = new AddDrugReqListBean().new AddDrugList().new DrugTimeList();
					DrugTimeList drugtTime22 = new AddDrugReqListBean().new AddDrugList().new DrugTimeList();
					DrugTimeList drugtTime222 = new AddDrugReqListBean().new AddDrugList().new DrugTimeList();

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
					// Appended after its row is added, so the list order follows the row order.
					addDrugList.add(addData);
					// With at least one entry the save button turns blue and is enabled;
					// DeleteClickListener reverses this once the list is empty.
					tv_save.setBackgroundColor(Color.parseColor("#41a3fc"));
					tv_save.setEnabled(true);
				}
				break;
			default:
				break;
			}
		}

	}

	/**
	 * 1-4次单选按钮点击事件
	 *
	 */
	class CheckedChangeListener implements RadioGroup.OnCheckedChangeListener{
		/**
		 * The row whose tag selects the entry to rewrite; the four layouts and time/dose text
		 * pairs below are that row's slots.
		 */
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
		public CheckedChangeListener(View view,LinearLayout layout1,
				LinearLayout layout2, LinearLayout layout3,LinearLayout layout4,
				TextView tv_time1, TextView tv_time2, TextView tv_time3,TextView tv_time4,TextView tv_dose1,
				TextView tv_dose2, TextView tv_dose3,TextView tv_dose4) {
			mView =view;
			ll_1 =layout1;
			ll_2 =layout2;
			ll_3 =layout3;
			ll_4 =layout4;
			time1 = tv_time1;
			time2 = tv_time2;
			time3 = tv_time3;
			time4 = tv_time4;
			dose1 = tv_dose1;
			dose2 = tv_dose2;
			dose3 = tv_dose3;
			dose4 =tv_dose4;

		}


		@Override
		public void onCheckedChanged(RadioGroup group, int checkedId) {
			// For the matching entry the old reminder list is cleared and replaced with fresh
			// times at 07:30, 12:30, 18:30 and 20:30 (as many as chosen), each with dose 0, and
			// the matching dose texts are blanked. Doses picked earlier are therefore lost and
			// must be picked again before save validation passes.
			if(addDrugList!=null&&!addDrugList.isEmpty()){
				for (int i = 0; i < addDrugList.size(); i++) {
					if(addDrugList.get(i).getDoseId().equals((String)mView.getTag())){
						if(!addDrugList.get(i).getRemindTimeList().isEmpty()&&addDrugList.get(i).getRemindTimeList()!=null){
							addDrugList.get(i).getRemindTimeList().clear();
						}
						List<DrugTimeList> remindTimeList = new ArrayList<AddDrugList.DrugTimeList>();

						// For n doses a day the frequency id comes from server index n-1 and the
						// first n time rows are shown; e.g. rb_2 uses index 1 and shows rows 1 and
						// 2.
						switch (checkedId) {
						case R.id.rb_1:
							if(frequencyData!=null&&frequencyData.getDrugRemindList()!=null&&!frequencyData.getDrugRemindList().isEmpty()&&frequencyData.getDrugRemindList().size()>=1){
								addDrugList.get(i).setDrugFrequencyId(frequencyData.getDrugRemindList().get(0).getId());
							}
							ll_1.setVisibility(View.VISIBLE);
							ll_2.setVisibility(View.GONE);
							ll_3.setVisibility(View.GONE);
							ll_4.setVisibility(View.GONE);

							DrugTimeList drugtTime = new AddDrugReqListBean().new AddDrugList().new DrugTimeList();

							drugtTime.setTime("07:30");
							drugtTime.setUnitValue(0);
							remindTimeList.add(drugtTime);
							addDrugList.get(i).setRemindTimeList(remindTimeList);
							time1.setText("07:30");
							dose1.setText("");
							break;
						case R.id.rb_2:
							if(frequencyData!=null&&frequencyData.getDrugRemindList()!=null&&!frequencyData.getDrugRemindList().isEmpty()&&frequencyData.getDrugRemindList().size()>=2){
								addDrugList.get(i).setDrugFrequencyId(frequencyData.getDrugRemindList().get(1).getId());
							}
							ll_1.setVisibility(View.VISIBLE);
							ll_2.setVisibility(View.VISIBLE);
							ll_3.setVisibility(View.GONE);
							ll_4.setVisibility(View.GONE);
							DrugTimeList drugtTime1 = new AddDrugReqListBean().new AddDrugList().new DrugTimeList();
							DrugTimeList drugtTime11 = new AddDrugReqListBean().new AddDrugList().new DrugTimeList();

							drugtTime1.setTime("07:30");
							drugtTime1.setUnitValue(0);

							drugtTime11.setTime("12:30");
							drugtTime11.setUnitValue(0);

							remindTimeList.add(drugtTime1);
							remindTimeList.add(drugtTime11);
							addDrugList.get(i).setRemindTimeList(remindTimeList);
							time1.setText("07:30");
							dose1.setText("");
							time2.setText("12:30");
							dose2.setText("");
							break;
						case R.id.rb_3:
							if(frequencyData!=null&&frequencyData.getDrugRemindList()!=null&&!frequencyData.getDrugRemindList().isEmpty()&&frequencyData.getDrugRemindList().size()>=3){
								addDrugList.get(i).setDrugFrequencyId(frequencyData.getDrugRemindList().get(2).getId());
							}
							ll_1.setVisibility(View.VISIBLE);
							ll_2.setVisibility(View.VISIBLE);
							ll_3.setVisibility(View.VISIBLE);
							ll_4.setVisibility(View.GONE);

							DrugTimeList drugtTime2 = new AddDrugReqListBean().new AddDrugList().new DrugTimeList();
							DrugTimeList drugtTime22 = new AddDrugReqListBean().new AddDrugList().new DrugTimeList();
							DrugTimeList drugtTime222 = new AddDrugReqListBean().new AddDrugList().new DrugTimeList();

							drugtTime2.setTime("07:30");
							drugtTime2.setUnitValue(0);

							drugtTime22.setTime("12:30");
							drugtTime22.setUnitValue(0);

							drugtTime222.setTime("18:30");
							drugtTime222.setUnitValue(0);
							remindTimeList.add(drugtTime2);
							remindTimeList.add(drugtTime22);
							remindTimeList.add(drugtTime222);
							addDrugList.get(i).setRemindTimeList(remindTimeList);
							time1.setText("07:30");
							dose1.setText("");
							time2.setText("12:30");
							dose2.setText("");
							time3.setText("18:30");
							dose3.setText("");
							break;
						case R.id.rb_4:
							if(frequencyData!=null&&frequencyData.getDrugRemindList()!=null&&!frequencyData.getDrugRemindList().isEmpty()&&frequencyData.getDrugRemindList().size()>=4){
								addDrugList.get(i).setDrugFrequencyId(frequencyData.getDrugRemindList().get(3).getId());
							}
							ll_1.setVisibility(View.VISIBLE);
							ll_2.setVisibility(View.VISIBLE);
							ll_3.setVisibility(View.VISIBLE);
							ll_4.setVisibility(View.VISIBLE);

							DrugTimeList drugtTime3 = new AddDrugReqListBean().new AddDrugList().new DrugTimeList();
							DrugTimeList drugtTime33 = new AddDrugReqListBean().new AddDrugList().new DrugTimeList();
							DrugTimeList drugtTime333 = new AddDrugReqListBean().new AddDrugList().new DrugTimeList();
							DrugTimeList drugtTime3333 = new AddDrugReqListBean().new AddDrugList().new DrugTimeList();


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
							addDrugList.get(i).setRemindTimeList(remindTimeList);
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
	/**
	 * 剂量单位点击事件
	 * 
	 *
	 */
	class DoseClickListener implements OnClickListener{
		View mView;
		TextView mDose;
		int mPos;
		public DoseClickListener(View view, TextView tvDose,int position) {
			mView =view;
			mDose =tvDose;
			mPos = position;
			// Each listener builds its own option list and picker at construction, so every row
			// carries four separate dose pickers.
			getCardData();

			pvNumber = new OptionsPickerView.Builder(mContext, new OptionsPickerView.OnOptionsSelectListener() {

				@Override
				public void onOptionsSelect(int options1, int option2, int options3, View v) {

					// options1 indexes cardItem and the picked text is parsed back into the unit
					// value; e.g. options1 = 3 is item 4 with text "2.0", stored as 2.0.
					String tx = cardItem.get(options1).getPickerViewText();
					mDose.setText(tx);
					if(addDrugList!=null&&!addDrugList.isEmpty()){
						for (int i = 0; i < addDrugList.size(); i++) {
							if(addDrugList.get(i).getDoseId().equals((String)mView.getTag())){
								// mPos selects which reminder time of the matching entry receives
								// the dose.
								switch (mPos) {
								case 0:
									addDrugList.get(i).getRemindTimeList().get(0).setUnitValue(Double.parseDouble(mDose.getText().toString()));
									break;
								case 1:
									addDrugList.get(i).getRemindTimeList().get(1).setUnitValue(Double.parseDouble(mDose.getText().toString()));
									break;
								case 2:
									addDrugList.get(i).getRemindTimeList().get(2).setUnitValue(Double.parseDouble(mDose.getText().toString()));
									break;
								case 3:
									addDrugList.get(i).getRemindTimeList().get(3).setUnitValue(Double.parseDouble(mDose.getText().toString()));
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

					TextView tvSubmit = (TextView) v.findViewById(R.id.tv_finish);
					TextView tvCancel = (TextView) v.findViewById(R.id.tv_cancel);
					tvSubmit.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							// returnData fires onOptionsSelect with the current wheel position
							// before the dialog closes.
							pvNumber.returnData();
							pvNumber.dismiss();
						}
					});

					tvCancel.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							pvNumber.dismiss();
						}
					});

				}
			}).isDialog(true).setDividerType(WheelView.DividerType.WRAP).setDividerColor(Color.parseColor("#41a3fc")).build();
			pvNumber.setPicker(cardItem);//设置选择数据

		}

		@Override
		public void onClick(View v) {
			if (pvNumber != null) {
				pvNumber.show();
			}
		}
		/**
		 * Field initializers run before the constructor body, so this list exists when getCardData
		 * fills it even though it is declared below the constructor.
		 */
		private ArrayList<NumberBean> cardItem = new ArrayList<NumberBean>();
		private OptionsPickerView pvNumber;
		private void getCardData() {
			// Options run from 0.5 to 50.5 in steps of 0.5: item i has value i and text 0.5*i,
			// e.g. i = 2 gives "1.0" and i = 3 gives "1.5".
			for (int i = 1; i <= 101; i++) {
				cardItem.add(new NumberBean(i, (0.5*i) + ""));
			}
		}
	}
	/**
	 * 时间点击事件
	 * 
	 *
	 */
	class TimeClickListener implements OnClickListener{

		View mView;
		TextView mTime;
		int mPos;
		TimePickerView pvTime;
		public TimeClickListener(View view, TextView tvTime,int position) {
			mView =view;
			mTime =tvTime;
			mPos =position;

			// Months are zero-based, so the range is 23 February 2014 to 28 March 2027; only the
			// hour and minute wheels are shown, so the time of day is what the callback uses.
			Calendar selectedDate = Calendar.getInstance();// 系统当前时间
			Calendar startDate = Calendar.getInstance();
			startDate.set(2014, 1, 23);
			Calendar endDate = Calendar.getInstance();
			endDate.set(2027, 2, 28);

			pvTime = new TimePickerView.Builder(mContext, new TimePickerView.OnTimeSelectListener() {
				@Override
				public void onTimeSelect(Date date, View v) {//选中事件回调
					// The picked time is stored as HH:mm in both the row text and slot mPos of the
					// matching entry.
					SimpleDateFormat timeformatter = new SimpleDateFormat("HH:mm");
					mTime.setText(timeformatter.format(date));
					if(addDrugList!=null && !addDrugList.isEmpty()){
						for (int i = 0; i < addDrugList.size(); i++) {
							if(addDrugList.get(i).getDoseId().equals((String)mView.getTag())){
								switch (mPos) {
								case 0:
									addDrugList.get(i).getRemindTimeList().get(0).setTime(mTime.getText().toString());
									break;
								case 1:

									addDrugList.get(i).getRemindTimeList().get(1).setTime(mTime.getText().toString());
									break;
								case 2:

									addDrugList.get(i).getRemindTimeList().get(2).setTime(mTime.getText().toString());
									break;
								case 3:

									addDrugList.get(i).getRemindTimeList().get(3).setTime(mTime.getText().toString());
									break;
								default:
									break;
								}
							}
						}
					}
				}
			}).setDate(selectedDate).setRangDate(startDate, endDate).isDialog(true).setLayoutRes(R.layout.pickerview_date,
					new CustomListener() {
						@Override
						public void customLayout(View v) {
							final TextView tvFinish = (TextView) v.findViewById(R.id.tv_finish);
							final TextView tvCancel = (TextView) v.findViewById(R.id.tv_cancel);
							TextView tvTitle = (TextView) v.findViewById(R.id.tv_title);
							tvTitle.setText("用药时间");
							tvFinish.setOnClickListener(new View.OnClickListener() {
								@Override
								public void onClick(View view) {
									pvTime.returnData();
									pvTime.dismiss();
								}
							});
							tvCancel.setOnClickListener(new OnClickListener() {
								@Override
								public void onClick(View view) {
									pvTime.dismiss();
								}
							});

						}
					}).setType(new boolean[] { false, false, false, true, true, false }).setLabel("", "", "", "", "", "")
					.isCenterLabel(false).setDividerType(WheelView.DividerType.WRAP).setDividerColor(Color.parseColor("#41a3fc")).build();

		}

		@Override
		public void onClick(View v) {
			if (pvTime != null) {
				pvTime.show(v);
			}
		}

	}
	/**
	 * 删除按钮点击事件
	 * 
	 *
	 */
	class DeleteClickListener implements OnClickListener{
		/**
		 * The inflated row; its tag decides which entries are removed.
		 */
		View mView;
		public DeleteClickListener(View view) {
			mView =view;
		}

		@Override
		public void onClick(View v) {
			// The row leaves the screen first, then each entry whose dose id equals the row tag is
			// dropped from addDrugList.
			ll_drug_info.removeView(mView);
			if(addDrugList!=null&&!addDrugList.isEmpty()){
				for (int i = 0; i < addDrugList.size(); i++) {
					if(addDrugList.get(i).getDoseId().equals((String)mView.getTag())){
						addDrugList.remove(i);
					}
				}
			}
			// With no entries left the save button goes grey and is disabled, undoing what
			// onActivityResult set.
			if(addDrugList.isEmpty()||addDrugList==null){
				tv_save.setBackgroundColor(Color.parseColor("#999999"));
				tv_save.setEnabled(false);
			}
		}

	}
}
