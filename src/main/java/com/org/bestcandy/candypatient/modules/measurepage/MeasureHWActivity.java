/*
 * Lets the user set height and weight on two vertical rulers and shows the BMI, rounded to one
 * decimal, as they move. The BMI panel, toolbar and system bars are recolored to match the BMI
 * band. A date and time can be picked (it defaults to the current minute on each resume), and a
 * remark can be typed in a dialog. Save posts height, weight, remark and date as JSON. On success
 * it fetches score details, picks the tip for the "height_weight" type and shows an alert whose
 * two buttons both close the activity. While the post runs, the save button is disabled and a
 * loading dialog is shown.
 */
package com.org.bestcandy.candypatient.modules.measurepage;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Handler;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.first.work.annotation.Injection;
import com.first.work.annotation.InjecttionInit;
import com.first.work.common.utils.JsonUtils;
import com.first.work.http.utils.HttpCallBack;
import com.first.work.http.utils.JsonHttpLoad;
import com.org.bestcandy.candypatient.R;
import com.org.bestcandy.candypatient.common.AiTangNeet;
import com.org.bestcandy.candypatient.common.BActivity;
import com.org.bestcandy.candypatient.common.dialogs.LoadingDialog;
import com.org.bestcandy.candypatient.common.dialogs.timepicker.DateTimePickerDialog;
import com.org.bestcandy.candypatient.common.utils.NoDoubleClickUtils;
import com.org.bestcandy.candypatient.common.widgets.rulerviews.VerticalFlagRulerView;
import com.org.bestcandy.candypatient.modules.knowledgepage.KnowledgeActivity;
import com.org.bestcandy.candypatient.modules.mainpage.beans.ScoreBean;
import com.org.bestcandy.candypatient.modules.recordpage.RecordReportActivity;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TreeMap;

import org.json.JSONObject;

/**
 * Acts as the click listener for three views: the time row, the comment row and the save button,
 * all dispatched in onClick by view id.
 */
public class MeasureHWActivity extends BActivity implements
		View.OnClickListener {
	@Injection
	private Toolbar toolbar;
	@Injection
	private RelativeLayout rl_bmi;
	@Injection
	private VerticalFlagRulerView ruler_height;
	@Injection
	private VerticalFlagRulerView ruler_weight;
	@Injection
	private TextView tv_height;
	@Injection
	private TextView tv_weight;
	@Injection
	private TextView tv_bmi;
	@Injection
	private TextView tv_date_time;
	@Injection
	private TextView tv_write;
	@Injection
	private TextView tv_save;
	@Injection
	private LinearLayout layer_time;
	@Injection
	private LinearLayout ll_comment;

	/**
	 * Created by each save click and cancelled by every postData callback, so each save gets a
	 * fresh dialog.
	 */
	LoadingDialog loadingDialog;
	/**
	 * Stays null until the picker is confirmed; onResume only overwrites the date label while it
	 * is null, so a chosen time survives leaving and returning.
	 */
	private String time;
	/**
	 * Current time at minute precision, refreshed on every onResume.
	 */
	private String currentTime;
	private DateTimePickerDialog dateTimePickerDialog;

	private String remark = "";
	/**
	 * Message for the score alert; it is never reset, so if no matching entry is found it keeps
	 * its earlier value, which starts empty.
	 */
	private String tip = "";
	/**
	 * Band colors: low for BMI below 18.5, high above 24, normal otherwise.
	 */
	private int LowColor = Color.parseColor("#ffab00");
	private int normalColor = Color.parseColor("#22ac38");
	private int highColor = Color.parseColor("#ff5722");

	@Override
	protected void onCreate(Context mContext) {
		super.onCreate(mContext);
		setContentView(R.layout.activity_hei_wei);
		// Injection must come before setSupportActionBar, which needs the toolbar field filled.
		InjecttionInit.init(this);

		setSupportActionBar(toolbar);
		getSupportActionBar().setDisplayShowTitleEnabled(false);

		// The picker has to exist before addListeners, which registers its confirm listener.
		dateTimePickerDialog = new DateTimePickerDialog(MeasureHWActivity.this);

		defaultInfosInit();
		addListeners();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.menu_measure, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Home closes the page. The data item opens RecordReportActivity with extra recordPage=2.
		// Both cases still fall through to super.
		int id = item.getItemId();
		switch (id) {
		case android.R.id.home:
			finish();
			break;
		case R.id.action_data:
			Intent intent = new Intent(MeasureHWActivity.this,
					RecordReportActivity.class);
			intent.putExtra("recordPage", 2);
			startActivity(intent);
			break;

		default:
			break;
		}
		return super.onOptionsItemSelected(item);
	}

	/**
	 * Sets the rulers' colors and scale bounds: height shows 135–195 with limits 20 and 300,
	 * weight shows 35–95 with limits 20 and 200.
	 */
	private void defaultInfosInit() {
		ruler_height.setRulerFillColor(Color.parseColor("#eceff1"));
		ruler_height.setRulerScaleColor(Color.parseColor("#b9bbbd"));
		ruler_height.setRulerScaleTextColor(Color.parseColor("#6c6e6f"));
		ruler_height.setScaleUnitText("");
		ruler_height.setScaleStart(135);
		ruler_height.setScaleEnd(195);
		ruler_height.setMinStartScale(20);
		ruler_height.setMaxEndScale(300);
		ruler_height.setIsNeedSectionControl(true);

		ruler_weight.setRulerFillColor(Color.parseColor("#eceff1"));
		ruler_weight.setRulerScaleColor(Color.parseColor("#b9bbbd"));
		ruler_weight.setRulerScaleTextColor(Color.parseColor("#6c6e6f"));
		ruler_weight.setScaleUnitText("");
		ruler_weight.setScaleStart(35);
		ruler_weight.setScaleEnd(95);
		ruler_weight.setMinStartScale(20);
		ruler_weight.setMaxEndScale(200);
		ruler_weight.setIsNeedSectionControl(true);

		// The first BMI comes from the text already in the layout's views; Float.parseFloat throws
		// if that text is not numeric. No band color is applied here, only in the ruler listeners.
		String height = tv_height.getText().toString();
		String weight = tv_weight.getText().toString();

		float hei = Float.parseFloat(height);
		float wei = Float.parseFloat(weight);
		// Height is converted from cm to m before squaring. For example, 170 cm and 65 kg gives 65
		// / 2.89 = 22.49…
		float bmi = wei / (hei / 100 * (hei / 100));
		// Rounds to one decimal: 22.49 × 10 = 224.9, which rounds to 225 and divides to 22.5.
		float bmiNum = (float) (Math.round(bmi * 10)) / 10;
		tv_bmi.setText(bmiNum + "");
	}

	private void addListeners() {

		layer_time.setOnClickListener(this);
		ll_comment.setOnClickListener(this);
		tv_save.setOnClickListener(this);

		ruler_height
				.setListener(new VerticalFlagRulerView.CursorValueChangedListener() {
					@Override
					public void onCursorValueChanged(float currentValue) {
						// The int cast truncates the cursor value, so 170.8 becomes "170" and BMI
						// is always computed from whole numbers.
						tv_height.setText((int) currentValue + "");
						String height = tv_height.getText().toString();
						String weight = tv_weight.getText().toString();

						float hei = Float.parseFloat(height);
						float wei = Float.parseFloat(weight);
						float bmi = wei / (hei / 100 * (hei / 100));
						float bmiNum = (float) (Math.round(bmi * 10)) / 10;
						tv_bmi.setText(bmiNum + "");
						// The band is tested on the unrounded BMI. A BMI of 24.04 displays as
						// "24.0" but still counts as above 24 and gets the high color.
						if (bmi < 18.5) {
							rl_bmi.setBackgroundColor(LowColor);
							toolbar.setBackgroundColor(LowColor);
							// Status and navigation bar colors can only be set from API 21
							// (Lollipop) on.
							if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
								Window window = getWindow();
								window.setStatusBarColor(LowColor);
								window.setNavigationBarColor(LowColor);
							}

						} else if (bmi > 24) {
							rl_bmi.setBackgroundColor(highColor);
							toolbar.setBackgroundColor(highColor);
							if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
								Window window = getWindow();
								window.setStatusBarColor(highColor);
								window.setNavigationBarColor(highColor);
							}

						} else {
							rl_bmi.setBackgroundColor(normalColor);
							toolbar.setBackgroundColor(normalColor);
							if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
								Window window = getWindow();
								window.setStatusBarColor(normalColor);
								window.setNavigationBarColor(normalColor);
							}
						}
					}
				});

		ruler_weight
				.setListener(new VerticalFlagRulerView.CursorValueChangedListener() {
					@Override
					public void onCursorValueChanged(float currentValue) {
						// Mirrors the height listener: the weight is truncated to an int, then the
						// same BMI formula and thresholds apply.
						tv_weight.setText((int) currentValue + "");
						String height = tv_height.getText().toString();
						String weight = tv_weight.getText().toString();

						float hei = Float.parseFloat(height);
						float wei = Float.parseFloat(weight);
						float bmi = wei / (hei / 100 * (hei / 100));
						float bmiNum = (float) (Math.round(bmi * 10)) / 10;
						tv_bmi.setText(bmiNum + "");
						if (bmi < 18.5) {
							rl_bmi.setBackgroundColor(LowColor);
							toolbar.setBackgroundColor(LowColor);
							if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
								Window window = getWindow();
								window.setStatusBarColor(LowColor);
								window.setNavigationBarColor(LowColor);
							}

						} else if (bmi > 24) {
							rl_bmi.setBackgroundColor(highColor);
							toolbar.setBackgroundColor(highColor);
							if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
								Window window = getWindow();
								window.setStatusBarColor(highColor);
								window.setNavigationBarColor(highColor);
							}

						} else {
							rl_bmi.setBackgroundColor(normalColor);
							toolbar.setBackgroundColor(normalColor);
							if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
								Window window = getWindow();
								window.setStatusBarColor(normalColor);
								window.setNavigationBarColor(normalColor);
							}
						}
					}
				});

		dateTimePickerDialog
				.setConfirmPressedListener(new DateTimePickerDialog.OnConfirmPressedListener() {
					@Override
					public void onConfirmPressed(String year, String month,
							String day, String hour, String min, String second) {
						// Builds the label as year-month-day hour:min and drops the seconds;
						// postData appends ":00" when sending.
						time = year + "-" + month + "-" + day + " " + hour
								+ ":" + min;
						tv_date_time.setText(time);
					}
				});

	}

	@Override
	protected void onResume() {
		super.onResume();
		// 刷新日期
		refFormatNowDate();
		// Shows the current time only if the user has not confirmed a picked time.
		if (time == null) {
			tv_date_time.setText(currentTime);
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_save:
			// NoDoubleClickUtils filters rapid repeat taps. The button stays disabled until a
			// postData callback enables it again.
			if (!NoDoubleClickUtils.isDoubleClick()) {
				tv_save.setEnabled(false);
				loadingDialog = LoadingDialog.showDialog(mContext);
				loadingDialog.show();
				postData();
			}
			break;
		case R.id.layer_time:
			dateTimePickerDialog.show();
			break;
		case R.id.ll_comment:
			showDialog();
			break;
		}

	}

	/**
	 * Opens a no-title dialog whose OK button copies the typed text into remark and the comment
	 * label.
	 */
	private void showDialog() {
		final Dialog dialog = new Dialog(mContext, R.style.dialogcandy);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		View view = LayoutInflater.from(mContext).inflate(
				R.layout.dialog_changename, null);

		Button btn_ok = (Button) view.findViewById(R.id.btn_ok);
		final EditText et_name = (EditText) view.findViewById(R.id.et_name);
		btn_ok.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// An empty entry is accepted and replaces any earlier remark.
				remark = et_name.getText().toString();
				tv_write.setText(remark);
				tv_write.setTextColor(Color.parseColor("#212121"));
				dialog.dismiss();
			}
		});
		final View finalView = view;
		// The Handler is created on the UI thread, so content is set and the dialog shown there
		// 200 ms after the click.
		new Handler().postDelayed(new Runnable() {

			@Override
			public void run() {
				dialog.setContentView(finalView);
				dialog.show();

			}
		}, 200);

	}

	/**
	 * Sends the record using the token, the label values for height and weight, the remark and the
	 * date label.
	 */
	protected void postData() {
		String url = AiTangNeet.getHeightWeight();
		TreeMap<String, String> pairs = new TreeMap<String, String>();
		String height = tv_height.getText().toString();
		String weight = tv_weight.getText().toString();

		pairs.put("token", AiTangNeet.getToken());
		pairs.put("height", height);
		pairs.put("weight", weight);
		// Guards against null so the request always carries a string remark.
		remark = remark == null ? "" : remark;
		pairs.put("remark", remark);
		// The label holds minutes only, either from currentTime or from the picker, so ":00" is
		// appended to complete hh:mm:ss.
		pairs.put(AiTangNeet.HeightWeight.date, tv_date_time.getText()
				.toString() + ":00");

		JSONObject jsonObject = new JSONObject(pairs);
		JsonHttpLoad.jsonObjectLoad(this, url, jsonObject, new HttpCallBack() {
			public void onSuccess(String result) {
				// Only errcode "0" counts as success. Other replies just re-enable the button and
				// close the loading dialog without a message.
				if (result != null
						&& JsonUtils.parseJsonBykey(result, "errcode").equals("0")) {
					Toast.makeText(mContext, "添加成功~", Toast.LENGTH_LONG).show();
					// The score request starts before the loading dialog closes; its alert appears
					// later, when that response arrives.
					requestScore();
					tv_save.setEnabled(true);
					loadingDialog.cancel();
				} else {
					tv_save.setEnabled(true);
					loadingDialog.cancel();
				}
			}

			public void onError(String error) {
				Toast.makeText(mContext, "添加错误~", Toast.LENGTH_LONG).show();
				tv_save.setEnabled(true);
				loadingDialog.cancel();
			}

			public void onFaile(String faile) {
				Toast.makeText(mContext, "添加失败~", Toast.LENGTH_LONG).show();
				tv_save.setEnabled(true);
				loadingDialog.cancel();
			}

			public void onOverTime() {
				Toast.makeText(mContext, "添加超时~", Toast.LENGTH_LONG).show();
				tv_save.setEnabled(true);
				loadingDialog.cancel();
			}
		});
	}

	/**
	 * Fetches score details with the token alone. Only onSuccess acts on the result; timeout,
	 * failure and error do nothing.
	 */
	private void requestScore() {
		String url = AiTangNeet.getScoreDetails();
		TreeMap<String, String> pairs = new TreeMap<String, String>();
		pairs.put("token", AiTangNeet.getToken());

		JSONObject jsonObject = new JSONObject(pairs);
		JsonHttpLoad.jsonObjectLoad(mContext, url, jsonObject,
				new HttpCallBack() {

					@Override
					public void onOverTime() {
					}

					@Override
					public void onSuccess(String result) {
						try {
							if (result != null
									&& JsonUtils.parseJsonBykey(result, "errcode")
											.equals("0")) {
								ScoreBean data = JsonUtils.parseBean(result,
										ScoreBean.class);
								// Takes the tips of the first entry whose type is "height_weight";
								// later matches are ignored.
								int length = data.result.scoringDetailsList
										.size();
								String type = "height_weight";
								for (int i = 0; i < length; i++) {
									if (data.result.scoringDetailsList.get(i).type
											.equals(type)) {
										tip = data.result.scoringDetailsList
												.get(i).tips;
										break;
									}
								}
							}
						} catch (Exception e) {
							// a parse failure still shows the dialog below
						} finally {
							// Runs on every onSuccess, even when errcode is not "0". Because the
							// alert is not cancelable, the user must pick a button, and each one
							// finishes the activity.
							AlertDialog.Builder builder = new AlertDialog.Builder(
									MeasureHWActivity.this)
									.setTitle("体重测量").setMessage(tip)
									.setCancelable(false);
							setPositiveButton(builder);
							setNegativeButton(builder).create().show();
						}
					}

					@Override
					public void onFaile(String arg0) {
					}

					@Override
					public void onError(String arg0) {
					}
				});
	}

	/**
	 * Adds a button that opens KnowledgeActivity and then finishes this page. It returns the same
	 * builder so the calls can be chained.
	 */
	private AlertDialog.Builder setPositiveButton(
			AlertDialog.Builder negativeDialog) {
		negativeDialog.setPositiveButton("学习BMI知识",
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						Intent intent = new Intent();
						intent.setClass(MeasureHWActivity.this,
								KnowledgeActivity.class);
						startActivity(intent);

						finish();
					}
				});
		return negativeDialog;
	}

	/**
	 * Adds a button that only finishes the activity; it also returns the builder so
	 * create().show() can follow.
	 */
	private AlertDialog.Builder setNegativeButton(
			AlertDialog.Builder positiveDialog) {
		positiveDialog.setNegativeButton("知道了",
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {

						finish();
					}
				});
		return positiveDialog;
	}

	/**
	 * Formats the current moment as yyyy-MM-dd HH:mm, stores it in currentTime and returns it.
	 */
	public String refFormatNowDate() {
		Date nowTime = new Date(System.currentTimeMillis());
		SimpleDateFormat sdFormatter = new SimpleDateFormat("yyyy-MM-dd HH:mm");
		currentTime = sdFormatter.format(nowTime);
		return currentTime;
	}

}
