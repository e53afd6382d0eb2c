/*
 * Shows and edits a patient's disease follow-up record. onCreate requests the record from the
 * server with the stored token; on success initView fills the switches, the text fields and one
 * row per selected other disease, then attaches the click listeners. Tapping a field copies the
 * matching option list from mFollowUpDiseaseInfo into configSelectList and opens
 * PatientSickInfoConfigSelectListActivity for a result, and onActivityResult writes the choice
 * back to both the screen and the model's selected flags. Saving gathers the rows, switches and
 * model lists into reqBean and posts it as JSON. On errcode "0" it posts a SendExtensionMsgEvent
 * on EventBus and closes the screen.
 */
package com.org.bestcandy.candypatient.modules.chatpage.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import com.first.work.common.utils.JsonUtils;
import com.first.work.dialog.utils.AppToast;
import com.first.work.http.utils.HttpCallBack;
import com.first.work.http.utils.JsonHttpLoad;
import com.first.work.sharedpreferences.utils.ShareprefectUtils;
import com.google.gson.Gson;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.org.bestcandy.candypatient.R;
import com.org.bestcandy.candypatient.common.AiTangNeet;
import com.org.bestcandy.candypatient.common.BActivity;
import com.org.bestcandy.candypatient.common.dialogs.timepicker.AgeDatePickerDialog;
import com.org.bestcandy.candypatient.common.sp.SP;
import com.org.bestcandy.candypatient.modules.chatpage.beans.GetFollowUpDiseaseInfoResbean;
import com.org.bestcandy.candypatient.modules.chatpage.beans.GetFollowUpLifeInfoResbean;
import com.org.bestcandy.candypatient.modules.chatpage.beans.PatientSickInfoConfigSelectBean;
import com.org.bestcandy.candypatient.modules.chatpage.beans.SaveFollowSickInfoReqBean;
import com.org.bestcandy.candypatient.modules.chatpage.event.SendExtensionMsgEvent;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The activity is its own click listener, and onClick routes every tap by view id.
 */
public class FollowUpSickInfoActivity extends BActivity implements View.OnClickListener{
	private String tag = FollowUpSickInfoActivity.class.getSimpleName(); 
	
	@ViewInject(R.id.interrogation_header_back_iv)
	ImageView interrogation_header_back_iv;
	@ViewInject(R.id.interrogation_header_name_tv)
	private TextView interrogation_header_name_tv;
	@ViewInject(R.id.patient_basicinfo_symptom_tv)
	private TextView patient_basicinfo_symptom_tv;
	
	@ViewInject(R.id.patient_diabetic_type_tv)
	private TextView patient_diabetic_type_tv;
	@ViewInject(R.id.patient_diabetic_diagnosisDate_tv)
	private TextView patient_diabetic_diagnosisDate_tv;
	@ViewInject(R.id.patient_diabetic_treatment_tv)
	private TextView patient_diabetic_treatment_tv;
	@ViewInject(R.id.patient_diabetic_complication_tv)
	private TextView patient_diabetic_complication_tv;
	@ViewInject(R.id.patient_basicinfo_add_diagnose_tv)
	private TextView patient_basicinfo_add_diagnose_tv;
	@ViewInject(R.id.other_disease_layout)
	private LinearLayout other_disease_layout;
	
	@ViewInject(R.id.right_btn)
	private ImageView right_btn;
	@ViewInject(R.id.right_btn2)
	private ImageView right_btn2;
	@ViewInject(R.id.right_btn3)
	private ImageView right_btn3;
	
	@ViewInject(R.id.patient_basicinfo_familyDisease_tv)
	private TextView patient_basicinfo_familyDisease_tv;
	@ViewInject(R.id.patient_basicinfo_diabetic_switch)
	private Switch patient_basicinfo_diabetic_switch;
	@ViewInject(R.id.patient_basicinfo_otherDiseases_switch)
	private Switch patient_basicinfo_otherDiseases_switch;
	@ViewInject(R.id.create_followup_life_sport_info_tv)
	private TextView create_followup_life_sport_info_tv;//保存并下一步
	@ViewInject(R.id.diabetic_details_info_layout)
	private LinearLayout diabetic_details_info_layout;//糖尿病类型，治疗，确诊日期

	/**
	 * Server record set by reqGetFollowUpDiseaseInfo. It stays null until that call succeeds, and
	 * the picker and save paths then read and change its lists in place.
	 */
	GetFollowUpDiseaseInfoResbean.FollowUpDiseaseInfo mFollowUpDiseaseInfo;
	
	/**
	 * Used to inflate one other_disease_item row per diagnosed disease, both in initView and after
	 * the add-diagnose picker returns.
	 */
	LayoutInflater  mLayoutInflater;
	
	/**
	 * Request codes for the picker screen. onActivityResult has a case for each of these six
	 * values and ignores any other code.
	 */
	private final static int REQUEST_CODE_FOR_SYMPTOM = 11;
	private final static int REQUEST_CODE_FOR_FAMILY_DISEASE = 12;
	private final static int REQUEST_CODE_FOR_ADD_DIAGNOSE = 13;
	private final static int REQUEST_CODE_FOR_DIABETES_TYPE = 17;
	private final static int REQUEST_CODE_FOR_TREATMENT_TYPE = 18;
	private final static int REQUEST_CODE_FOR_COMPLICATION = 19;
	/**
	 * Reused buffer: it is cleared and refilled before every picker launch, so it only ever holds
	 * the options of the most recent picker.
	 */
	private List<PatientSickInfoConfigSelectBean> configSelectList;
	private AgeDatePickerDialog datePickerDialog;
	//年月日
	private int mYear;
	private int mMonth;
	private int mDay;
	/**
	 * Id of the diabetes type now shown. It is set from the loaded record and again from the
	 * picker result.
	 */
	private String saveDiabeticTypeID = "";
	/**
	 * Id of the treatment now shown, set the same two ways as saveDiabeticTypeID.
	 */
	private String saveTreatmentId = "";
	
	/**
	 * Request body kept for the whole life of the screen. The diabetes type is stored here as soon
	 * as it is picked, and collectSaveData fills the other fields just before sending.
	 */
	SaveFollowSickInfoReqBean reqBean = new SaveFollowSickInfoReqBean();
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mLayoutInflater = LayoutInflater.from(mContext);
		setContentView(R.layout.activity_followup_sick_info_layout);
		datePickerDialog = new AgeDatePickerDialog(mContext);
		// Binds the @ViewInject fields. It must run after setContentView so the ids resolve, and
		// before any of those fields is touched.
		ViewUtils.inject(this);
		getIntent();
		interrogation_header_name_tv.setText("疾病随访");
		// Only the back arrow gets a listener here. The other listeners are attached by
		// initListners after the record loads, so no field tap can reach mFollowUpDiseaseInfo
		// while it is still null.
		interrogation_header_back_iv.setOnClickListener(this);
		configSelectList = new ArrayList<>();
		// Starts the load. The screen stays without data until the callback calls initView.
		reqGetFollowUpDiseaseInfo();
	}
	
	/**
	 * Copies the loaded record into the views. Each option list shows the entries flagged
	 * selected. The multi-choice lists join names with three spaces, so selected "A" and "B" show
	 * as "A   B   ".
	 */
	private void initView(GetFollowUpDiseaseInfoResbean.FollowUpDiseaseInfo followUpDiseaseInfo){
		//初始化糖尿病类型
		List<GetFollowUpDiseaseInfoResbean.DiabetesTypeList> diabetesTypeList = followUpDiseaseInfo.getDiabetesTypeList();
		if(diabetesTypeList != null && !diabetesTypeList.isEmpty()){
			// There is no break, so if several types are flagged selected, the last one's name and
			// id win.
			for(int i=0;i<diabetesTypeList.size();i++){
				if(diabetesTypeList.get(i).isSelected()){
					patient_diabetic_type_tv.setText(diabetesTypeList.get(i).getName());
					saveDiabeticTypeID = diabetesTypeList.get(i).getDiabetesId();
				}
			}
		}
		//初始化确诊日期
		patient_diabetic_diagnosisDate_tv.setText(followUpDiseaseInfo.getDiagnosisDate());
		
		//初始化某某疗法
		List<GetFollowUpDiseaseInfoResbean.TreatmentList> treatmentList = followUpDiseaseInfo.getTreatmentList();
		if(treatmentList != null && !treatmentList.isEmpty()){
			for(int i=0;i<treatmentList.size();i++){
				// Unlike the type loop above, this stops at the first selected treatment.
				if(treatmentList.get(i).isSelected()){
					patient_diabetic_treatment_tv.setText(treatmentList.get(i).getName());
					saveTreatmentId = treatmentList.get(i).getTreatmentId();
					break;
				}
			}
		}
		//并发症
		List<GetFollowUpDiseaseInfoResbean.ComplicationsList> complicationList = followUpDiseaseInfo.getComplicationsList();
		// A null or empty list leaves the layout's text as it is. A list with nothing selected
		// sets the text to empty.
		if(complicationList != null && !complicationList.isEmpty()){
			StringBuilder complication = new StringBuilder();
			for(int i=0;i<complicationList.size();i++){
				if(complicationList.get(i).isSelected()){
					complication.append(complicationList.get(i).getName()+"   ");
				}
			}
			patient_diabetic_complication_tv.setText(complication);
		}
		//糖尿病
		patient_basicinfo_diabetic_switch.setChecked(!TextUtils.equals(followUpDiseaseInfo.getDiabetic(), "0"));
		//其他病
		patient_basicinfo_otherDiseases_switch.setChecked(followUpDiseaseInfo.isOtherDiseases());
		
		// Visibility is set directly here because the change listener is attached only below, so
		// the setChecked call above did not trigger it.
		if(patient_basicinfo_diabetic_switch.isChecked()){
			diabetic_details_info_layout.setVisibility(View.VISIBLE);
		}else{
			diabetic_details_info_layout.setVisibility(View.GONE);
		}
		
		patient_basicinfo_diabetic_switch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if(isChecked){
					diabetic_details_info_layout.setVisibility(View.VISIBLE);
				}else{
					diabetic_details_info_layout.setVisibility(View.GONE);
				}
				
			}
		});
		patient_basicinfo_otherDiseases_switch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				
			}
		});
		
		List<GetFollowUpDiseaseInfoResbean.DiseaseList> diseaseList = followUpDiseaseInfo.getDiseaseList();
		// The null check sits in the loop condition, so a missing list adds no rows. Each row's
		// tag holds the disease id, which the add-diagnose result and collectSaveData read back.
		for(int i=0;diseaseList != null && i<diseaseList.size();i++){
			if(diseaseList.get(i).isSelected()){
				View view = mLayoutInflater.inflate(R.layout.other_disease_item, null);
				ImageView deleteIV = (ImageView) view.findViewById(R.id.remove_disease_iv);
				TextView name = (TextView) view.findViewById(R.id.disease_name);
				TextView time = (TextView) view.findViewById(R.id.disease_time);
				name.setText(diseaseList.get(i).getName());
				time.setText(diseaseList.get(i).getTime());
				view.setTag(diseaseList.get(i).getDiseaseId());
				// Each row gets its own listener that holds that row's view, so delete removes
				// exactly that row.
				deleteIV.setOnClickListener(new DeleteClickListener(view));
				other_disease_layout.addView(view);
			}
		}
		//症状 lable
		List<GetFollowUpDiseaseInfoResbean.SymptomList> mSymptomList=followUpDiseaseInfo.getSymptomList();
		if(mSymptomList != null && !mSymptomList.isEmpty()){
			StringBuilder symptom = new StringBuilder();
			for(int i=0;i<mSymptomList.size();i++){
				if(mSymptomList.get(i).isSelected()){
					symptom.append(mSymptomList.get(i).getName()+"   ");
				}
			}
			patient_basicinfo_symptom_tv.setText(symptom);
		}
		//家族疾病史
		List<GetFollowUpDiseaseInfoResbean.FamilyDiseaseList> mFamilyDisearseList=followUpDiseaseInfo.getFamilyDiseaseList();
		
		if(mFamilyDisearseList != null && !mFamilyDisearseList.isEmpty()){
			StringBuilder mFamilyDisearse = new StringBuilder();
			for(int i=0;i<mFamilyDisearseList.size();i++){
				if(mFamilyDisearseList.get(i).isSelected()){
					mFamilyDisearse.append(mFamilyDisearseList.get(i).getDiseaseName()+"   ");
				}
			}
			patient_basicinfo_familyDisease_tv.setText(mFamilyDisearse);
		}
		
		// Listeners are attached only after the views are filled, which is what keeps clicks away
		// from an unloaded record.
		initListners();
		
	}
	
	/**
	 * Wires the pickers, the date dialog and both save views to this activity. It is called once,
	 * from initView.
	 */
	private void initListners(){
		patient_basicinfo_symptom_tv.setOnClickListener(this);
		patient_basicinfo_familyDisease_tv.setOnClickListener(this);
		patient_basicinfo_add_diagnose_tv.setOnClickListener(this);
		
		patient_diabetic_type_tv.setOnClickListener(this);
		patient_diabetic_diagnosisDate_tv.setOnClickListener(this);
		patient_diabetic_treatment_tv.setOnClickListener(this);
		patient_diabetic_complication_tv.setOnClickListener(this);
		
		right_btn.setOnClickListener(this);
		create_followup_life_sport_info_tv.setOnClickListener(this);
		
		datePickerDialog.setConfirmPressedListener(new AgeDatePickerDialog.OnConfirmPressedListener() {
			@Override
			public void onConfirmPressed(String year, String month, String day) {
				// Joins the dialog's strings as given with dashes, with no padding or checks. Year
				// Y, month M and day D become "Y-M-D".
				String time = year+"-"+month+"-"+day;
				patient_diabetic_diagnosisDate_tv.setText(time);
			}
		});
		
	}
	
	@Override
	public void onClick(View v) {
		// Each picker case copies the id, name and selected flag of every model entry into
		// configSelectList. It passes that list with a singleChoice flag and starts the picker
		// under its own request code. A null or empty model list opens nothing.
		switch (v.getId()) {
		case R.id.interrogation_header_back_iv:
			showFinishActivity();
			break;
		case R.id.right_btn://保存并下一步
			collectSaveData();
			break;
		case R.id.create_followup_life_sport_info_tv://保存并下一步
			collectSaveData();
			break;
		case R.id.patient_diabetic_type_tv: {//糖尿病类型
			configSelectList.clear();
			List<GetFollowUpDiseaseInfoResbean.DiabetesTypeList> diabetesList = mFollowUpDiseaseInfo.getDiabetesTypeList();
			if(diabetesList != null && !diabetesList.isEmpty()){
				for(int i=0;i<diabetesList.size();i++){
					PatientSickInfoConfigSelectBean bean = new PatientSickInfoConfigSelectBean();
					bean.setId(diabetesList.get(i).getDiabetesId());
					bean.setSelected(diabetesList.get(i).isSelected());
					bean.setName(diabetesList.get(i).getName());
					configSelectList.add(bean);
				}
				Intent intents = new Intent(mContext, PatientSickInfoConfigSelectListActivity.class);
				intents.putExtra("configSelectList", (Serializable)configSelectList);
				// Single choice is used for type and treatment. Complications, diagnoses, symptoms
				// and family diseases pass false.
				intents.putExtra("singleChoice", true);
				startActivityForResult(intents, REQUEST_CODE_FOR_DIABETES_TYPE); 
			}
			break;
		}
		case R.id.patient_diabetic_diagnosisDate_tv:// 确诊日期
			// Confirming the dialog only changes the text; collectSaveData reads the date back
			// from that text.
			datePickerDialog.show();
			break;
		case R.id.patient_diabetic_treatment_tv: {//某某疗法
			configSelectList.clear();
			List<GetFollowUpDiseaseInfoResbean.TreatmentList> treatmentList = mFollowUpDiseaseInfo.getTreatmentList();
			if(treatmentList != null && !treatmentList.isEmpty()){
				for(int i=0;i<treatmentList.size();i++){
					PatientSickInfoConfigSelectBean bean = new PatientSickInfoConfigSelectBean();
					bean.setId(treatmentList.get(i).getTreatmentId());
					bean.setSelected(treatmentList.get(i).isSelected());
					bean.setName(treatmentList.get(i).getName());
					configSelectList.add(bean);
				}
				Intent intents = new Intent(mContext, PatientSickInfoConfigSelectListActivity.class);
				intents.putExtra("configSelectList", (Serializable)configSelectList);
				intents.putExtra("singleChoice", true);
				startActivityForResult(intents, REQUEST_CODE_FOR_TREATMENT_TYPE); 
			}
			break;
		}
		case R.id.patient_diabetic_complication_tv: {//并发症
			configSelectList.clear();
			List<GetFollowUpDiseaseInfoResbean.ComplicationsList> complicationList = mFollowUpDiseaseInfo.getComplicationsList();
			if(complicationList != null && !complicationList.isEmpty()){
				for(int i=0;i<complicationList.size();i++){
					PatientSickInfoConfigSelectBean bean = new PatientSickInfoConfigSelectBean();
					bean.setId(complicationList.get(i).getComplicationsId());
					bean.setSelected(complicationList.get(i).isSelected());
					bean.setName(complicationList.get(i).getName());
					configSelectList.add(bean);
				}
				Intent intents = new Intent(mContext, PatientSickInfoConfigSelectListActivity.class);
				intents.putExtra("configSelectList", (Serializable)configSelectList);
				intents.putExtra("singleChoice", false);
				startActivityForResult(intents, REQUEST_CODE_FOR_COMPLICATION); 
			}
			break;
		}
			
		// The selected flags come from the model's disease list. Deleting a row does not change
		// that list, so a deleted disease can still show as selected here.
		case R.id.patient_basicinfo_add_diagnose_tv: {//添加新的确诊记录
			configSelectList.clear();
			List<GetFollowUpDiseaseInfoResbean.DiseaseList> list = mFollowUpDiseaseInfo.getDiseaseList();
			if(list != null && !list.isEmpty()){
				for(int i=0;i<list.size();i++){
					PatientSickInfoConfigSelectBean bean = new PatientSickInfoConfigSelectBean();
					bean.setId(list.get(i).getDiseaseId());
					bean.setSelected(list.get(i).isSelected());
					bean.setName(list.get(i).getName());
					configSelectList.add(bean);
				}
				Intent intents = new Intent(mContext, PatientSickInfoConfigSelectListActivity.class);
				intents.putExtra("configSelectList", (Serializable)configSelectList);
				intents.putExtra("singleChoice", false);
				startActivityForResult(intents, REQUEST_CODE_FOR_ADD_DIAGNOSE); 
			}
			break;
		}
		case R.id.patient_basicinfo_symptom_tv: {
			configSelectList.clear();
			List<GetFollowUpDiseaseInfoResbean.SymptomList> mSymptomList=mFollowUpDiseaseInfo.getSymptomList();
			if(mSymptomList != null && !mSymptomList.isEmpty()){
				for(int i=0;i<mSymptomList.size();i++){
					PatientSickInfoConfigSelectBean bean = new PatientSickInfoConfigSelectBean();
					bean.setId(mSymptomList.get(i).getSymptomId());
					bean.setSelected(mSymptomList.get(i).isSelected());
					bean.setName(mSymptomList.get(i).getName());
					configSelectList.add(bean);
				}
				Intent intents = new Intent(mContext, PatientSickInfoConfigSelectListActivity.class);
				intents.putExtra("configSelectList", (Serializable)configSelectList);
				intents.putExtra("singleChoice", false);
				startActivityForResult(intents, REQUEST_CODE_FOR_SYMPTOM);	
			}
			break;
		}
		case R.id.patient_basicinfo_familyDisease_tv: {//family疾病史
			configSelectList.clear();
			List<GetFollowUpDiseaseInfoResbean.FamilyDiseaseList> mFamilyDisearseList=mFollowUpDiseaseInfo.getFamilyDiseaseList();
			if(mFamilyDisearseList != null && !mFamilyDisearseList.isEmpty()){
				for(int i=0;i<mFamilyDisearseList.size();i++){
					PatientSickInfoConfigSelectBean bean = new PatientSickInfoConfigSelectBean();
					bean.setId(mFamilyDisearseList.get(i).getDiseaseId());
					bean.setSelected(mFamilyDisearseList.get(i).isSelected());
					bean.setName(mFamilyDisearseList.get(i).getDiseaseName());
					configSelectList.add(bean);
				}
				Intent intents = new Intent(mContext, PatientSickInfoConfigSelectListActivity.class);
				intents.putExtra("configSelectList", (Serializable)configSelectList);
				intents.putExtra("singleChoice", false);
				startActivityForResult(intents, REQUEST_CODE_FOR_FAMILY_DISEASE);	
			}
			break;
		}
		default:
			break;
		}
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Results other than RESULT_OK change nothing. Single-choice results use element 0.
		// Multi-choice results rebuild the text from entries flagged selected, clear every model
		// flag, then set it again on each model entry whose id appears in the returned list.
		super.onActivityResult(requestCode, resultCode, data);

		if(resultCode == RESULT_OK){
			switch (requestCode) {
			case REQUEST_CODE_FOR_SYMPTOM: {// symptom
				List<PatientSickInfoConfigSelectBean> list = (List<PatientSickInfoConfigSelectBean>)data.getSerializableExtra("list");
				// An empty or null result leaves both the text and the model as they were.
				if(list != null && !list.isEmpty()){
					StringBuilder symptom = new StringBuilder();
					for(int i=0;i<list.size();i++){
						if(list.get(i).isSelected()){
							symptom.append(list.get(i).getName()+"   ");
						}
					}
					patient_basicinfo_symptom_tv.setText(symptom);
					// Clearing every flag first means options left out of the returned list end up
					// unselected.
					for(int i=0;i<mFollowUpDiseaseInfo.getSymptomList().size();i++){
						mFollowUpDiseaseInfo.getSymptomList().get(i).setSelected(false);
					}
					for(int i=0;i<mFollowUpDiseaseInfo.getSymptomList().size();i++){
						for(int j=0;j<list.size();j++){
							if(mFollowUpDiseaseInfo.getSymptomList().get(i).getSymptomId().equals(list.get(j).getId())){
								mFollowUpDiseaseInfo.getSymptomList().get(i).setSelected(true);	
							}
						}
					}
				}
				break;
			}
				
			case REQUEST_CODE_FOR_FAMILY_DISEASE: {// family疾病史
				List<PatientSickInfoConfigSelectBean> list1 = (List<PatientSickInfoConfigSelectBean>)data.getSerializableExtra("list");
				if(list1 != null && !list1.isEmpty()){
					StringBuilder mFamilyDisearse = new StringBuilder();
					for(int i=0;i<list1.size();i++){
						if(list1.get(i).isSelected()){
							mFamilyDisearse.append(list1.get(i).getName()+"   ");
						}
					}
					patient_basicinfo_familyDisease_tv.setText(mFamilyDisearse);
					for(int i=0;i<mFollowUpDiseaseInfo.getFamilyDiseaseList().size();i++){
						mFollowUpDiseaseInfo.getFamilyDiseaseList().get(i).setSelected(false);
					}
					for(int i=0;i<mFollowUpDiseaseInfo.getFamilyDiseaseList().size();i++){
						for(int j=0;j<list1.size();j++){
							if(mFollowUpDiseaseInfo.getFamilyDiseaseList().get(i).getDiseaseId().equals(list1.get(j).getId())){
								mFollowUpDiseaseInfo.getFamilyDiseaseList().get(i).setSelected(true);	
							}
						}
					}
				}
				break;
			}
			case REQUEST_CODE_FOR_ADD_DIAGNOSE: {// add diagnose
				List<PatientSickInfoConfigSelectBean> resultListAddDiagnose = (List<PatientSickInfoConfigSelectBean>)data.getSerializableExtra("list");
				// The rows are rebuilt from the result, keeping the time a row already showed for
				// the same id. The model's disease list is left as is; collectSaveData rebuilds it
				// from the rows.
				Map<String, CharSequence> oldTimes = new HashMap<String, CharSequence>();
				// Each tag holds the disease id set when the row was built. An id with no earlier
				// row gets null from the map, and a TextView shows null as empty text.
				for(int i=0;i<other_disease_layout.getChildCount();i++){
					View oldView = other_disease_layout.getChildAt(i);
					oldTimes.put((String) oldView.getTag(), ((TextView) oldView.findViewById(R.id.disease_time)).getText());
				}
				// All old rows are dropped before the rebuild, so the returned list alone decides
				// which diseases remain.
				other_disease_layout.removeAllViews();
				for(int i=0;i<resultListAddDiagnose.size();i++){
					View view = mLayoutInflater.inflate(R.layout.other_disease_item, null);
					ImageView deleteIV = (ImageView) view.findViewById(R.id.remove_disease_iv);
					TextView name = (TextView) view.findViewById(R.id.disease_name);
					TextView time = (TextView) view.findViewById(R.id.disease_time);
					name.setText(resultListAddDiagnose.get(i).getName());
					time.setText(oldTimes.get(resultListAddDiagnose.get(i).getId()));
					view.setTag(resultListAddDiagnose.get(i).getId());
					deleteIV.setOnClickListener(new DeleteClickListener(view));
					other_disease_layout.addView(view);
				}
				break;
			}
				
			case REQUEST_CODE_FOR_DIABETES_TYPE: {// diabetes type 糖尿病类型
				List<PatientSickInfoConfigSelectBean> resultType = (List<PatientSickInfoConfigSelectBean>)data.getSerializableExtra("list");
				// Single choice, so only element 0 is read.
				if(!resultType.isEmpty()){
					String id = resultType.get(0).getId();
					String name = resultType.get(0).getName();
					patient_diabetic_type_tv.setText(name);
					saveDiabeticTypeID = id;
					GetFollowUpDiseaseInfoResbean.DiabetesTypeList diabetesType = new GetFollowUpDiseaseInfoResbean.DiabetesTypeList();
					diabetesType.setSelected(true);
					diabetesType.setDiabetesId(id);
					diabetesType.setName(name);
					// reqBean gets a fresh DiabetesTypeList marked selected here, so the type
					// saved is the one last picked on this screen.
					reqBean.setDiabetesType(diabetesType);
					for(int i=0;i<mFollowUpDiseaseInfo.getDiabetesTypeList().size();i++){
						mFollowUpDiseaseInfo.getDiabetesTypeList().get(i).setSelected(false);
					}
					for(int i=0;i<mFollowUpDiseaseInfo.getDiabetesTypeList().size();i++){
						// Marks the model entry whose id matches the picked one, after every flag
						// was cleared above.
						if(mFollowUpDiseaseInfo.getDiabetesTypeList().get(i).getDiabetesId().equals(resultType.get(0).getId())){
							mFollowUpDiseaseInfo.getDiabetesTypeList().get(i).setSelected(true);	
						}
					}
				}
				break;
			}
				
			case REQUEST_CODE_FOR_TREATMENT_TYPE: {// 糖尿病治疗
				List<PatientSickInfoConfigSelectBean> resultTreatment = (List<PatientSickInfoConfigSelectBean>)data.getSerializableExtra("list");
				// Only the model's flags change here. collectSaveData later sends the whole
				// treatment list, and the flags mark the choice.
				if(!resultTreatment.isEmpty()){
					String id = resultTreatment.get(0).getId();
					String name = resultTreatment.get(0).getName();
					patient_diabetic_treatment_tv.setText(name);
					saveTreatmentId = id;
					for(int i=0;i<mFollowUpDiseaseInfo.getTreatmentList().size();i++){
						mFollowUpDiseaseInfo.getTreatmentList().get(i).setSelected(false);
					}
					
					for(int i=0;i<mFollowUpDiseaseInfo.getTreatmentList().size();i++){
						if(mFollowUpDiseaseInfo.getTreatmentList().get(i).getTreatmentId().equals(resultTreatment.get(0).getId())){
							mFollowUpDiseaseInfo.getTreatmentList().get(i).setSelected(true);	
						}
					}
				}
				break;
			}
			case REQUEST_CODE_FOR_COMPLICATION: {// 并发症
				List<PatientSickInfoConfigSelectBean> resultComplication = (List<PatientSickInfoConfigSelectBean>)data.getSerializableExtra("list");
				// The same clear-then-mark steps as the symptom case, matched on complication ids.
				if(resultComplication != null && !resultComplication.isEmpty()){
					StringBuilder complicationStrb = new StringBuilder();
					for(int i=0;i<resultComplication.size();i++){
						if(resultComplication.get(i).isSelected()){
							complicationStrb.append(resultComplication.get(i).getName()+"   ");
						}
					}
					patient_diabetic_complication_tv.setText(complicationStrb);
					for(int i=0;i<mFollowUpDiseaseInfo.getComplicationsList().size();i++){
						mFollowUpDiseaseInfo.getComplicationsList().get(i).setSelected(false);
					}
					for(int i=0;i<mFollowUpDiseaseInfo.getComplicationsList().size();i++){
						for(int j=0;j<resultComplication.size();j++){
							if(mFollowUpDiseaseInfo.getComplicationsList().get(i).getComplicationsId().equals(resultComplication.get(j).getId())){
								mFollowUpDiseaseInfo.getComplicationsList().get(i).setSelected(true);	
							}
						}
					}
				}
				break;
			}
			}
		}
	}
	
	/**
	 * Deletes the row it was built for. After the removal the other-diseases switch follows the
	 * row count: off at zero rows, on otherwise.
	 */
	class DeleteClickListener implements View.OnClickListener{
		View mView;
		public DeleteClickListener(View view) {
			this.mView = view;
		}
		@Override
		public void onClick(View v) {
			other_disease_layout.removeView(mView);
			if(other_disease_layout.getChildCount() ==0){
				patient_basicinfo_otherDiseases_switch.setChecked(false);
			}else if(other_disease_layout.getChildCount() >0){
				patient_basicinfo_otherDiseases_switch.setChecked(true);
			}
		}
	}
	
	/**
	 * Opens a single-choice picker over question options. mType serves as the request code and is
	 * passed along with the row position. onActivityResult handles only its six codes, so other
	 * mType values come back unprocessed.
	 */
	class AddViewClickListener implements View.OnClickListener{
		
		int mPosition;
		int mType;
		
		List<GetFollowUpLifeInfoResbean.QuestionOptionList> questionOptionList;
		AddViewClickListener(List<GetFollowUpLifeInfoResbean.QuestionOptionList> list,int type,int position) {
			this.questionOptionList = list;
			this.mType = type;
			this.mPosition = position;
		}
		
		@Override
		public void onClick(View v) {
			configSelectList.clear();
			// Option content becomes the picker's name, and the option's own flag sets selected.
			for(int i=0;i<questionOptionList.size();i++){
				PatientSickInfoConfigSelectBean bean = new PatientSickInfoConfigSelectBean();
				bean.setId(questionOptionList.get(i).getId());
				bean.setSelected(questionOptionList.get(i).isSelected());
				bean.setName(questionOptionList.get(i).getContent());
				configSelectList.add(bean);
			}
			Intent intents = new Intent(mContext, PatientSickInfoConfigSelectListActivity.class);
			intents.putExtra("configSelectList", (Serializable)configSelectList);
			intents.putExtra("singleChoice", true);//设为单选
			intents.putExtra("type",mType);//把点击的type传过去
			intents.putExtra("mPosition",mPosition);//把点击的position传过去
			startActivityForResult(intents, mType);
		}
	}
	
	
	/**
	 * 采集需要保存的数据
	 */
	private void collectSaveData() {
		// Rows become DiseaseList items with the id from the tag, the time text and selected set
		// to true. The name is not copied. This list replaces the model's disease list.
		List<GetFollowUpDiseaseInfoResbean.DiseaseList> deseaaseList = new ArrayList<GetFollowUpDiseaseInfoResbean.DiseaseList>();
		for(int i=0;i<other_disease_layout.getChildCount();i++){
			View view = other_disease_layout.getChildAt(i);
			TextView name = (TextView) view.findViewById(R.id.disease_name);
			TextView time = (TextView) view.findViewById(R.id.disease_time);
			GetFollowUpDiseaseInfoResbean.DiseaseList diseaseItem = new GetFollowUpDiseaseInfoResbean.DiseaseList();
			diseaseItem.setDiseaseId(((String) view.getTag()));
			diseaseItem.setTime(time.getText().toString());
			diseaseItem.setSelected(true);
			deseaaseList.add(diseaseItem);
		}
		mFollowUpDiseaseInfo.setDiseaseList(deseaaseList);
		// The switch is written back as "1" or "0", the form initView reads.
		mFollowUpDiseaseInfo.setDiabetic(patient_basicinfo_diabetic_switch.isChecked()?"1":"0");
		// The other-diseases switch is saved as it stands, whether it was set by the user or by a
		// row delete.
		mFollowUpDiseaseInfo.setOtherDiseases(patient_basicinfo_otherDiseases_switch.isChecked());
		mFollowUpDiseaseInfo.setToken(AiTangNeet.getToken());
		
		// The date is saved as the text shown: the loaded value or the dialog's "Y-M-D".
		reqBean.setDiagnosisDate(patient_diabetic_diagnosisDate_tv.getText().toString());
		// The other lists are taken from the model, whose selected flags onActivityResult kept up
		// to date.
		reqBean.setDiseaseList(mFollowUpDiseaseInfo.getDiseaseList());
		reqBean.setComplicationsList(mFollowUpDiseaseInfo.getComplicationsList());
		reqBean.setDiabetic(mFollowUpDiseaseInfo.getDiabetic());
		reqBean.setFamilyDiseaseList(mFollowUpDiseaseInfo.getFamilyDiseaseList());
		reqBean.setOtherDiseases(mFollowUpDiseaseInfo.isOtherDiseases());
		reqBean.setSymptomList(mFollowUpDiseaseInfo.getSymptomList());
		reqBean.setToken(AiTangNeet.getToken());
		reqBean.setTreatmentList(mFollowUpDiseaseInfo.getTreatmentList());
		
		// reqBean is turned into a string by JsonUtils and parsed again into a JSONObject for
		// JsonHttpLoad. A JSONException is only printed, and no request is sent.
		String str = JsonUtils.toJson(reqBean).toString();
		String url = AiTangNeet.saveFollowUpDiseaseInfo();
		try {
			JSONObject mJsonObject = new JSONObject(str);
			JsonHttpLoad.jsonObjectLoad(mContext, url, mJsonObject, new HttpCallBack() {

				@Override
				public void onSuccess(String result) {
					try {

						// Only errcode "0" counts as saved. Any other reply or an exception in this
						// block leaves the screen open and shows nothing.
						if (result != null&& JsonUtils.parseJsonBykey(result, "errcode").equals("0")) {
							AppToast.ShowToast(mContext, "保存成功");
							// The event carries the patient's nickname and phone from shared
							// preferences and the current time in milliseconds as a string. Type 3
							// and followup_type 2 are fixed values.
							SendExtensionMsgEvent event = new SendExtensionMsgEvent();
							event.setConent("疾病情况随访 - "+ShareprefectUtils.getString(SP.hxNickName)+"患者");
							event.setCurrentMobile(ShareprefectUtils.getString(SP.phone));
							event.setDate(System.currentTimeMillis()+"");
							event.setType(3);
							event.setFollowup_type(2);
							EventBus.getDefault().post(event);
							// The screen closes only after a confirmed save.
							finish();
						} 
					} catch (Exception e) {
					}
				}
				
				@Override
				public void onOverTime() {
					// Timeout, failure and error each show the same failure toast and keep the
					// screen open, so the user can save again.
					AppToast.ShowToast(mContext, "保存失败");
				}
				
				@Override
				public void onFaile(String faile) {
					AppToast.ShowToast(mContext, "保存失败");
				}
				
				@Override
				public void onError(String error) {
					AppToast.ShowToast(mContext, "保存失败");
				}
			});
			
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
	}
	
	/**
	 * Shared by the back arrow and the back key, so both close the screen the same way without
	 * saving.
	 */
	private void showFinishActivity(){
		finish();
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key is consumed (true) and closes the screen without reaching the superclass.
		// Other keys get the default handling.
		boolean result = false;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			showFinishActivity();
			result = true;
		} else {
			result = super.onKeyDown(keyCode, event);
		}
		return result;
	}
	
	/**
	 * 从接口获取随访基本信息
	 */
	private void reqGetFollowUpDiseaseInfo() {
		// The token is the only body field. The TreeMap is turned into the JSONObject posted to
		// the info endpoint.
		TreeMap<String, String> pairs = new TreeMap<String, String>();
		pairs.put("token", AiTangNeet.getToken());
		JSONObject jsonObject = new JSONObject(pairs);
		String URL = AiTangNeet.getFollowUpDiseaseInfo();
		JsonHttpLoad.jsonObjectLoad(mContext, URL, jsonObject,
				new HttpCallBack() {

					@Override
					public void onSuccess(String result) {
						// errcode is checked twice: first as a string from the raw JSON, then as
						// the int field after Gson parsing. The screen fills only when both are
						// zero and the record is non-null.
						if (result != null
								&& JsonUtils.parseJsonBykey(result, "errcode")
										.equals("0")) {
							Gson g = new Gson();
							GetFollowUpDiseaseInfoResbean getFollowUpDiseaseInfoResbean = g
									.fromJson(result,
											GetFollowUpDiseaseInfoResbean.class);
							// If the nested record is null, nothing is filled and no listeners
							// beyond the back arrow are attached.
							if (getFollowUpDiseaseInfoResbean.getErrcode() == 0) {
								GetFollowUpDiseaseInfoResbean.FollowUpDiseaseInfo followUpDiseaseInfo = getFollowUpDiseaseInfoResbean
										.getFollowUpDiseaseInfo();
								if(followUpDiseaseInfo!=null){
									mFollowUpDiseaseInfo=followUpDiseaseInfo;
									initView(followUpDiseaseInfo);
								}
							}
						} else {
							// A non-zero errcode shows the server's errmsg as a toast.
							AppToast.ShowToast(mContext,JsonUtils.parseJsonBykey(result, "errmsg"));
						}
					}

					// Failure, timeout and error are silent. The fields stay empty and no field
					// listeners are attached.
					@Override
					public void onFaile(String faile) {

					}

					@Override
					public void onOverTime() {

					}

					@Override
					public void onError(String error) {

					}
				});
	}
	
}
