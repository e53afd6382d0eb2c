/*
 * Shows a patient's diet, sleep and exercise follow-up questionnaire, lets the patient change one
 * answer per question, and saves the edited answers. onCreate loads the questionnaire by token,
 * keeps the parsed result in mFollowUpBasicInfo, and updateUI inflates one row per question into
 * the three section layouts. Tapping a row's answer opens a single-choice picker whose request
 * code names the section. onActivityResult then moves the selected flag in mFollowUpBasicInfo and
 * rewrites that row's text. Saving sends that same object and, on success, posts a
 * SendExtensionMsgEvent and closes the screen.
 */
package com.org.bestcandy.candypatient.modules.chatpage.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
import com.org.bestcandy.candypatient.common.sp.SP;
import com.org.bestcandy.candypatient.modules.chatpage.beans.GetFollowUpLifeInfoResbean;
import com.org.bestcandy.candypatient.modules.chatpage.beans.GetFollowUpLifeInfoResbean.Diet;
import com.org.bestcandy.candypatient.modules.chatpage.beans.GetFollowUpLifeInfoResbean.Exercise;
import com.org.bestcandy.candypatient.modules.chatpage.beans.GetFollowUpLifeInfoResbean.FollowUpLifeInfo;
import com.org.bestcandy.candypatient.modules.chatpage.beans.GetFollowUpLifeInfoResbean.QuestionList;
import com.org.bestcandy.candypatient.modules.chatpage.beans.GetFollowUpLifeInfoResbean.QuestionOptionList;
import com.org.bestcandy.candypatient.modules.chatpage.beans.GetFollowUpLifeInfoResbean.Sleep;
import com.org.bestcandy.candypatient.modules.chatpage.beans.PatientSickInfoConfigSelectBean;
import com.org.bestcandy.candypatient.modules.chatpage.event.SendExtensionMsgEvent;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 饮食、运动、生活情况	
 *
 */
public class FollowUpEatSportLifeInfoActivity extends BActivity implements OnClickListener {

	@ViewInject(R.id.interrogation_header_back_iv)
	private ImageView interrogation_header_back_iv;

	@ViewInject(R.id.interrogation_header_name_tv)
	private TextView interrogation_header_name_tv;

	/**
	 * 随访饮食大项
	 */
	@ViewInject(R.id.followup_eatsport_layout)
	private LinearLayout followup_eatsport_layout;

	@ViewInject(R.id.followup_sleep_layout)
	private LinearLayout followup_sleep_layout;

	@ViewInject(R.id.followup_exercise_layout)
	private LinearLayout followup_exercise_layout;

	@ViewInject(R.id.create_followup_life_sport_info_tv)
	private TextView create_followup_life_sport_info_tv;

	/**
	 * Reused item list for the picker; every answer tap clears and refills it before starting the
	 * picker.
	 */
	private List<PatientSickInfoConfigSelectBean> configSelectList;

	private boolean isFromChat = false;
	
	private final static String tag = FollowUpEatSportLifeInfoActivity.class.getSimpleName();
	
	/**
	 * These three codes are the same values updateUI passes as the literals 14, 15 and 16, and
	 * onActivityResult uses them to choose which section's data and layout to update.
	 */
	private final static int REQUEST_CODE_FOR_DIET = 14;
	private final static int REQUEST_CODE_FOR_SLEEP = 15;
	private final static int REQUEST_CODE_FOR_EXERCISE = 16;
	
	LayoutInflater mLayoutInflater ;
	/**
	 * Questionnaire as loaded from the server, null until the first successful load. Picker
	 * results edit its selected flags in place, and saveEatSportLife sends this very object.
	 */
	GetFollowUpLifeInfoResbean.FollowUpLifeInfo mFollowUpBasicInfo;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_followup_eatsportlife_info);
		ViewUtils.inject(this);
		configSelectList = new ArrayList<PatientSickInfoConfigSelectBean>();
		interrogation_header_name_tv.setText("饮食、运动、生活情况随访");
		mLayoutInflater = LayoutInflater.from(mContext);
		isFromChat = getIntent().getBooleanExtra("isFromChat",false);
		create_followup_life_sport_info_tv.setVisibility(View.VISIBLE);
		
		// Rows, and so their answer listeners, exist only after this request succeeds, which is
		// why a picker result can count on mFollowUpBasicInfo being set.
		reqGetFollowUpEatSportLife();
		initListener();
	}
	
	/**
	 * Builds the rows of all three sections the same way: the left text is the question and the
	 * right text is the content of its selected option; with no selected option the right text
	 * keeps whatever the layout gives it.
	 */
	private void updateUI(final FollowUpLifeInfo followUpLifeInfo) {
		Diet diet = followUpLifeInfo.getDiet();
		final List<QuestionList> questionList = diet.getQuestionList();
		if (questionList != null && !questionList.isEmpty()) {
			for (int i = 0; i < questionList.size(); i++) {
				View rowView = mLayoutInflater.inflate(R.layout.followup_add_item_layout, null);
				TextView leftcontent = (TextView)rowView.findViewById(R.id.followup_left_content_tv);
				leftcontent.setText(questionList.get(i).getContent());
				// Every pass replaces the row's listener, so the listener left on the row carries
				// the last option index; a question with options 0 to 3 ends up with j = 3. A
				// question with an empty option list gets no listener at all.
				for (int j = 0; j < questionList.get(i).getQuestionOptionList().size(); j++) {
				TextView rightContent = (TextView)rowView.findViewById(R.id.followup_right_content_tv);
				if (questionList.get(i).getQuestionOptionList().get(j).isSelected()) {
					rightContent.setText(questionList.get(i).getQuestionOptionList().get(j).getContent());
					// 14 equals REQUEST_CODE_FOR_DIET and becomes the picker's request code.
					rightContent.setOnClickListener(new AddViewClickListener(questionList.get(i).getQuestionOptionList(), 14 , i, j));
						}else {
							rightContent.setOnClickListener(new AddViewClickListener(questionList.get(i).getQuestionOptionList(), 14 , i, j));
						}
				}
				// Rows are appended in question order, so child i of this layout is question i;
				// onActivityResult finds the row to update through getChildAt(position) on that
				// basis.
				followup_eatsport_layout.addView(rowView);
			}
			
		}
		
		// Sleep questions use the same row pattern into followup_sleep_layout, tagged 15 for
		// REQUEST_CODE_FOR_SLEEP.
		Sleep sleep = followUpLifeInfo.getSleep();
		final List<QuestionList> mQuestionLists = sleep.getQuestionList();
		if (mQuestionLists != null && !mQuestionLists.isEmpty()) {
			for (int i = 0; i < mQuestionLists.size(); i++) {
				View rowView = mLayoutInflater.inflate(R.layout.followup_add_item_layout, null);
				TextView leftcontent = (TextView)rowView.findViewById(R.id.followup_left_content_tv);
				leftcontent.setText(mQuestionLists.get(i).getContent());
				for (int j = 0; j < mQuestionLists.get(i).getQuestionOptionList().size(); j++) {
				TextView rightContent = (TextView)rowView.findViewById(R.id.followup_right_content_tv);
				if (mQuestionLists.get(i).getQuestionOptionList().get(j).isSelected()) {
					rightContent.setText(mQuestionLists.get(i).getQuestionOptionList().get(j).getContent());
					rightContent.setOnClickListener(new AddViewClickListener(mQuestionLists.get(i).getQuestionOptionList(), 15 , i, j));
						}else {
							rightContent.setOnClickListener(new AddViewClickListener(mQuestionLists.get(i).getQuestionOptionList(), 15 , i, j));
						}
				}
				followup_sleep_layout.addView(rowView);
			}
		}
		
		// Exercise questions use the same row pattern into followup_exercise_layout, tagged 16 for
		// REQUEST_CODE_FOR_EXERCISE.
		Exercise exercise = followUpLifeInfo.getExercise();
		final List<QuestionList> exerciseLists = exercise.getQuestionList();
		if (exerciseLists != null && !exerciseLists.isEmpty()) {
			for (int i = 0; i < exerciseLists.size(); i++) {
				View rowView = mLayoutInflater.inflate(R.layout.followup_add_item_layout, null);
				TextView leftcontent = (TextView)rowView.findViewById(R.id.followup_left_content_tv);
				leftcontent.setText(exerciseLists.get(i).getContent());
				for (int j = 0; j < exerciseLists.get(i).getQuestionOptionList().size(); j++) {
				TextView rightContent = (TextView)rowView.findViewById(R.id.followup_right_content_tv);
				if (exerciseLists.get(i).getQuestionOptionList().get(j).isSelected()) {
					rightContent.setText(exerciseLists.get(i).getQuestionOptionList().get(j).getContent());
					rightContent.setOnClickListener(new AddViewClickListener(exerciseLists.get(i).getQuestionOptionList(), 16 , i, j));
						}else {
							rightContent.setOnClickListener(new AddViewClickListener(exerciseLists.get(i).getQuestionOptionList(), 16 , i, j));
						}
				}
				followup_exercise_layout.addView(rowView);
			}
		}
	}
	
	

	/**
	 * Acts only on RESULT_OK, so a cancelled picker leaves the data and rows untouched. Each
	 * branch reads the returned list plus the two positions the listener put into the launching
	 * intent.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case REQUEST_CODE_FOR_DIET:
				List<PatientSickInfoConfigSelectBean> resultList2 = (List<PatientSickInfoConfigSelectBean>) data.getSerializableExtra("list");
				int position = data.getIntExtra("mPosition", -1);
				int secondDiet = data.getIntExtra("mSecondPosition", -1);
				// An empty returned list means no choice and changes nothing; otherwise only the
				// first item's name is shown in the row.
				if (!resultList2.isEmpty()) {
					String id = resultList2.get(0).getId();
					String name = resultList2.get(0).getName();
					// Clearing every flag before setting one keeps exactly one option selected per
					// question, matching the single-choice picker. Example: options A, B, C with B
					// selected and secondDiet 2 end as false, false, true, and row position then
					// shows the returned name.
					for (int i = 0; i < mFollowUpBasicInfo.getDiet().getQuestionList().get(position).getQuestionOptionList().size(); i++) {
						mFollowUpBasicInfo.getDiet().getQuestionList().get(position).getQuestionOptionList().get(i).setSelected(false);
					}
					mFollowUpBasicInfo.getDiet().getQuestionList().get(position).getQuestionOptionList().get(secondDiet).setSelected(true);
					// Row lookup by child index, which matches the question index because of the
					// order updateUI adds rows in.
					TextView tv = (TextView) followup_eatsport_layout.getChildAt(position).findViewById(R.id.followup_right_content_tv);
					tv.setText(name);
				}
				break;
			case REQUEST_CODE_FOR_SLEEP:
				List<PatientSickInfoConfigSelectBean> resultListSleep = (List<PatientSickInfoConfigSelectBean>) data.getSerializableExtra("list");
				int positionSleep = data.getIntExtra("mPosition", -1);
				int secondslepp = data.getIntExtra("mSecondPosition", -1);
				if (!resultListSleep.isEmpty()) {
					String id = resultListSleep.get(0).getId();
					String name = resultListSleep.get(0).getName();
					// The sleep branch does the same steps as the diet branch, and logs the
					// positions, the returned item and every option's flag afterwards.
					Log.e("onActivityResult", "onActivityResult positionSleep is:"+positionSleep+" and secondslepp is : "+" "+secondslepp);
					Log.e("onActivityResult", "id is : "+id+" name is :  "+ name);
					for (int i = 0; i < mFollowUpBasicInfo.getSleep().getQuestionList().get(positionSleep).getQuestionOptionList().size(); i++) {
						mFollowUpBasicInfo.getSleep().getQuestionList().get(positionSleep).getQuestionOptionList().get(i).setSelected(false);
					}
					mFollowUpBasicInfo.getSleep().getQuestionList().get(positionSleep).getQuestionOptionList().get(secondslepp).setSelected(true);
					Log.e("onActivity", "set and change result is : "+mFollowUpBasicInfo.getSleep().getQuestionList().get(positionSleep).getQuestionOptionList().get(secondslepp).isSelected());
					for (int j = 0; j < mFollowUpBasicInfo.getSleep().getQuestionList().get(positionSleep).getQuestionOptionList().size(); j++) {
						Log.e("onActivity", "result is : "+mFollowUpBasicInfo.getSleep().getQuestionList().get(positionSleep).getQuestionOptionList().get(j).getContent()+"and "+mFollowUpBasicInfo.getSleep().getQuestionList().get(positionSleep).getQuestionOptionList().get(j).isSelected());
						
					}
					TextView tv = (TextView) followup_sleep_layout.getChildAt(positionSleep).findViewById(R.id.followup_right_content_tv);
					tv.setText(name);
				}
				break;
			case REQUEST_CODE_FOR_EXERCISE:
				List<PatientSickInfoConfigSelectBean> resultListExercise = (List<PatientSickInfoConfigSelectBean>) data.getSerializableExtra("list");
				int positionExercise = data.getIntExtra("mPosition", -1);
				int secondPosition = data.getIntExtra("mSecondPosition", -1);
				// This log reads the question's option list before the empty check, so
				// positionExercise has to index a real question even when nothing was chosen.
				Log.e("FollowUpLife", "positionExercise is :"+positionExercise+"secondPosition"+secondPosition+" size is"+mFollowUpBasicInfo.getExercise().getQuestionList().get(positionExercise).getQuestionOptionList().size());
				if (!resultListExercise.isEmpty()) {
					String id = resultListExercise.get(0).getId();
					String name = resultListExercise.get(0).getName();
					for (int i = 0; i < mFollowUpBasicInfo.getExercise().getQuestionList().get(positionExercise).getQuestionOptionList().size(); i++) {
						mFollowUpBasicInfo.getExercise().getQuestionList().get(positionExercise).getQuestionOptionList().get(i).setSelected(false);
					}
					mFollowUpBasicInfo.getExercise().getQuestionList().get(positionExercise).getQuestionOptionList().get(secondPosition).setSelected(true);
					TextView tv = (TextView) followup_exercise_layout.getChildAt(positionExercise).findViewById(R.id.followup_right_content_tv);
					tv.setText(name);
				}
				break;

			default:
				break;
			}
		}
	}
	
	/**
	 * Click handler for one answer row, holding that question's option list, its section code and
	 * the question and option indexes that travel to the picker and back.
	 */
	class AddViewClickListener implements OnClickListener{
		List<QuestionOptionList> questionOptionList ;
		int mType;
		int mPosition;
		int mSecondPosition;
		AddViewClickListener(List<QuestionOptionList> list ,int type, int position, int secondPosition ){
			this.questionOptionList = list;
			this.mType = type;
			this.mPosition = position;
			this.mSecondPosition = secondPosition;
		}
	
		@Override
		public void onClick(View v) {
			// Copies each option's id, selected flag and content into configSelectList, which
			// becomes the picker's item list.
			configSelectList.clear();
			for (int i = 0; i < questionOptionList.size(); i++) {
				PatientSickInfoConfigSelectBean bean = new PatientSickInfoConfigSelectBean();
				bean.setId(questionOptionList.get(i).getId());
				bean.setSelected(questionOptionList.get(i).isSelected());
				bean.setName(questionOptionList.get(i).getContent());
				configSelectList.add(bean);
			}
			Intent intents = new Intent(mContext, PatientSickInfoConfigSelectListActivity.class);
			// singleChoice is true, and the two positions ride along so the result can say which
			// question and option to update.
			intents.putExtra("configSelectList", (Serializable) configSelectList);
			intents.putExtra("singleChoice", true);
			intents.putExtra("type", mType);
			intents.putExtra("mPosition", mPosition);
			intents.putExtra("mSecondPosition", mSecondPosition);
			
			// mType doubles as the request code, which is how onActivityResult tells the three
			// sections apart.
			startActivityForResult(intents, mType);
			
		}
	}

	private void initListener() {
		interrogation_header_back_iv.setOnClickListener(this);
		create_followup_life_sport_info_tv.setOnClickListener(this);
	}

	/**
	 * Back closes the screen without sending anything; only the save button sends the edits.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.interrogation_header_back_iv:
			this.finish();
			break;
		case R.id.create_followup_life_sport_info_tv:
			saveEatSportLife();
			break;

		default:
			break;
		}
	}

	/**
	 * 查询饮食、运动、生活情况随访
	 */
	private void reqGetFollowUpEatSportLife() {
		// The request body carries only the token. On success errcode is checked twice, first as a
		// string in the raw JSON and then as an int after Gson parsing; only when both are 0 and
		// the info is present is it stored and rendered.
		TreeMap<String, String> pairs = new TreeMap<String, String>();
		pairs.put("token", AiTangNeet.getToken());
		JSONObject jsonObject = new JSONObject(pairs);
		String URL = AiTangNeet.getFollowUpLifeInfo();
		JsonHttpLoad.jsonObjectLoad(mContext, URL, jsonObject, new HttpCallBack() {
			@Override
			public void onSuccess(String result) {
				if (result != null && JsonUtils.parseJsonBykey(result, "errcode").equals("0")) {
					Gson g = new Gson();
					GetFollowUpLifeInfoResbean getFollowUpLifeInfoResbean = g.fromJson(result,GetFollowUpLifeInfoResbean.class);
					if (getFollowUpLifeInfoResbean.getErrcode() == 0) {
						// 获取到数据返回
						GetFollowUpLifeInfoResbean.FollowUpLifeInfo followUpLifeInfo = getFollowUpLifeInfoResbean.getFollowUpLifeInfo();
						if (followUpLifeInfo != null) {
							// 更新界面
							mFollowUpBasicInfo = followUpLifeInfo;
							updateUI(followUpLifeInfo);
						}
					}
				} else {
					// Any errcode other than "0" shows the server's errmsg and builds no rows.
					AppToast.ShowToast(mContext,JsonUtils.parseJsonBykey(result, "errmsg"));
				}
			}
			@Override
			public void onFaile(String faile) {
				// Failure, timeout and error only show a toast; mFollowUpBasicInfo stays null, so
				// the save button then does nothing.
				AppToast.ShowToast(mContext, faile);
			}
			@Override
			public void onOverTime() {
				AppToast.ShowToast(mContext, "请求超时");
			}
			@Override
			public void onError(String error) {
				AppToast.ShowToast(mContext, error);
			}
		});
	}
	
	/**
	 * 保存修改
	 */
	private void saveEatSportLife( ) {
		// Save does nothing until the questionnaire has loaded.
		if (mFollowUpBasicInfo == null) {
			return;
		}
		showProgressDialog();
		GetFollowUpLifeInfoResbean.FollowUpLifeInfo saveFollowUpLifeinfo = new GetFollowUpLifeInfoResbean.FollowUpLifeInfo();
		// This assignment makes saveFollowUpLifeinfo the same object as mFollowUpBasicInfo,
		// dropping the fresh instance, so the token set next is written onto the loaded data
		// itself.
		saveFollowUpLifeinfo = mFollowUpBasicInfo;
		
		saveFollowUpLifeinfo.setToken(AiTangNeet.getToken());
		// The whole object, with the current selected flags and the token, becomes the request
		// body; it is parsed back into a JSONObject because jsonObjectLoad takes one.
		String str = JsonUtils.toJson(saveFollowUpLifeinfo).toString();
		String url = AiTangNeet.saveFollowUpLifeInfo();
		
		JSONObject mJsonObject;
		try {
			mJsonObject = new JSONObject(str);
			JsonHttpLoad.jsonObjectLoad(mContext, url, mJsonObject,
					new HttpCallBack() {

						@Override
						public void onSuccess(String result) {
							try {
								if (result != null && JsonUtils.parseJsonBykey(result, "errcode").equals("0")) {
									
									FollowUpEatSportLifeInfoActivity.this.closeProgressDialog();
									AppToast.ShowToast(mContext, "保存成功");
									// On success a chat extension message is built from the
									// patient's nickname and phone in shared preferences and the
									// current time in milliseconds as text, with type and
									// followup_type both 3. It is posted on the default EventBus
									// for whatever subscribes to it, and the screen closes.
									SendExtensionMsgEvent event = new SendExtensionMsgEvent();
									event.setConent("生活情况随访反馈 - "+ ShareprefectUtils.getString(SP.hxNickName)+"患者");
									event.setCurrentMobile(ShareprefectUtils.getString(SP.phone));
									event.setDate(System.currentTimeMillis()+"");
									event.setType(3);
									event.setFollowup_type(3);
									EventBus.getDefault().post(event);
									finish();
							} else {
								closeProgressDialog();
								AppToast.ShowToast(mContext, JsonUtils.parseJsonBykey(result, "errmsg"));
							}
							} catch (Exception e) {
								// Any exception while handling the reply closes the dialog and
								// reports failure; if it is thrown before finish, the screen stays
								// open.
								closeProgressDialog();
								AppToast.ShowToast(mContext, "保存失败");
							}
						}

						@Override
						public void onError(String error) {
							// Error, failure and timeout close the progress dialog and say the
							// save failed. The screen stays open with the edits kept in memory.
							closeProgressDialog();
							AppToast.ShowToast(mContext, "保存失败");
						}

						@Override
						public void onFaile(String faile) {
							closeProgressDialog();
							AppToast.ShowToast(mContext, "保存失败");
						}

						@Override
						public void onOverTime() {
							closeProgressDialog();
							AppToast.ShowToast(mContext, "保存失败");
						}
						
					});
		} catch (JSONException e) {
			// A JSONException while building the body is only printed, and no request is sent.
			e.printStackTrace();
		}
	}
	
	


}
