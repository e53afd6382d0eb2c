/*
 * Lets the user pick a drug dose and returns it to the caller as the extra "drugResult" with
 * result code -1, which is Activity.RESULT_OK. Each tab for types 1 to 4 fetches a list of
 * categories; the left list shows the categories and the right list shows the doses of the
 * highlighted one. Doses already in the caller's list arrive in the intent in add or modify mode,
 * are marked in the lists, and are refused here and in the search dialog. A single selectResult
 * object is filled step by step by the tab response, by category clicks and by the final dose or
 * search pick.
 */
package com.org.bestcandy.candypatient.modules.drug.activitys;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.design.widget.Snackbar;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.first.work.adapter.utils.DataAdapter;
import com.first.work.adapter.utils.ViewHolder;
import com.first.work.adapter.utils.ViewHolderDelegate;
import com.first.work.common.utils.JsonUtils;
import com.first.work.http.utils.HttpCallBack;
import com.first.work.http.utils.JsonHttpLoad;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.org.bestcandy.candypatient.R;
import com.org.bestcandy.candypatient.application.CandyApplication;
import com.org.bestcandy.candypatient.common.AiTangNeet;
import com.org.bestcandy.candypatient.common.BActivity;
import com.org.bestcandy.candypatient.modules.cookbookpage.adapter.SearchAdapter;
import com.org.bestcandy.candypatient.modules.drug.adapters.DrugCategoryAdapter;
import com.org.bestcandy.candypatient.modules.drug.adapters.DrugDoseAdapter;
import com.org.bestcandy.candypatient.modules.drug.beans.AddDrugInfoConfigSelectBean;
import com.org.bestcandy.candypatient.modules.drug.beans.AddDrugReqListBean;
import com.org.bestcandy.candypatient.modules.drug.beans.DrugListBean;
import com.org.bestcandy.candypatient.modules.drug.beans.ModifyDrugReqListBean;
import com.org.bestcandy.candypatient.modules.drug.beans.SearchDrugBean;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;

import org.json.JSONObject;

public class DrugNameActivity extends BActivity implements View.OnClickListener {

	@ViewInject(R.id.rl_1)
	private RelativeLayout rl_1;
	@ViewInject(R.id.rl_3)
	private RelativeLayout rl_3;
	@ViewInject(R.id.rl_2)
	private RelativeLayout rl_2;
	@ViewInject(R.id.rl_4)
	private RelativeLayout rl_4;

	@ViewInject(R.id.tv_1)
	private TextView tv_1;
	@ViewInject(R.id.tv_3)
	private TextView tv_3;
	@ViewInject(R.id.tv_2)
	private TextView tv_2;
	@ViewInject(R.id.tv_4)
	private TextView tv_4;

	@ViewInject(R.id.lv_drug_category)
	private ListView lv_drug_category;
	@ViewInject(R.id.lv_drug_detail)
	private ListView lv_drug_detail;

	@ViewInject(R.id.toolbar)
	private Toolbar toolbar;

	@ViewInject(R.id.tv_add)
	private TextView tv_add;

	/**
	 * Holds category names in the same order as data.getDrugList(), so a row position in the left
	 * list indexes that list directly.
	 */
	private List<String> categoryList;
	private DrugCategoryAdapter categoryAdapter;
	private DataAdapter detailAdapter;
	/**
	 * Holds the last successful drug-list response. Both list click handlers read it by position,
	 * so it must match what the adapters show.
	 */
	private DrugListBean data;
	/**
	 * Fields are overwritten piecemeal, so the unit and name of the category last shown are
	 * returned along with a dose pick.
	 */
	private AddDrugInfoConfigSelectBean selectResult;
	/**
	 * Holds the latest search response that matched the text being typed. Search item clicks index
	 * its list by row position.
	 */
	private SearchDrugBean searchData;
	/**
	 * Tab whose type is copied into the result on a dose pick. It starts at 1 to match the first
	 * request.
	 */
	private int type = 1;

	private List<AddDrugReqListBean.AddDrugList> addDrugList;
	private List<ModifyDrugReqListBean.ModifyDrugRemindList> modifyDrugList;
	/**
	 * A value of 0 selects addDrugList and 1 selects modifyDrugList. A missing extra reads as 0.
	 */
	private int intentAddType;

	@Override
	protected void onCreate(Context mContext) {
		super.onCreate(mContext);
		setContentView(R.layout.activity_drug_name);
		ViewUtils.inject(this);
		setSupportActionBar(toolbar);
		getSupportActionBar().setDisplayShowTitleEnabled(false);

		// Highlights tab 1 to match requestData(1) and the default type.
		tv_1.setSelected(true);
		tv_3.setSelected(false);
		tv_2.setSelected(false);
		tv_4.setSelected(false);

		// Each tab's text and its surrounding layout both go to onClick, which treats the two ids
		// as the same tab.
		tv_1.setOnClickListener(this);
		tv_3.setOnClickListener(this);
		tv_2.setOnClickListener(this);
		tv_4.setOnClickListener(this);
		rl_1.setOnClickListener(this);
		rl_3.setOnClickListener(this);
		rl_2.setOnClickListener(this);
		rl_4.setOnClickListener(this);

		tv_add.setOnClickListener(this);

		selectResult = new AddDrugInfoConfigSelectBean();

		Intent intent = getIntent();
		if (intent != null) {
			intentAddType = intent.getIntExtra("addDrugType", 0);
			if (intentAddType == 0) {
				// Unchecked cast of the extra. The list stays null if the extra is absent, and
				// isDoseTaken treats null as nothing taken.
				addDrugList = (List<AddDrugReqListBean.AddDrugList>) intent.getSerializableExtra("addDrugList");
			} else if (intentAddType == 1) {
				modifyDrugList = (List<ModifyDrugReqListBean.ModifyDrugRemindList>) intent
						.getSerializableExtra("modifyDrugList");
			}
		}
		// The response handler uses detailAdapter, which is assigned below, so the adapter must
		// exist before the response is delivered.
		requestData(1);

		lv_drug_category.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The position indexes data.getDrugList() because categoryList was built in the
				// same order. For example, tapping row 2 takes the unit, name and doses from
				// drugList[2].
				categoryAdapter.setSeclection(position);
				categoryAdapter.notifyDataSetChanged();
				selectResult.setUnitName(data.getDrugList().get(position).getUnit());
				selectResult.setName(data.getDrugList().get(position).getName());
				detailAdapter.appendData(data.getDrugList().get(position).getDoseList(), true);
				detailAdapter.notifyDataSetChanged();
			}
		});
		detailAdapter = new DataAdapter(new ViewHolderDelegate() {

			@Override
			public ViewHolder getItemView() {
				return new DrugDoseAdapter(CandyApplication.getApplication());
			}
		});
		lv_drug_detail.setAdapter(detailAdapter);
		lv_drug_detail.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent();
				// Rows of detailAdapter are DoseList items taken from data, or an empty list after
				// a failed response, so the cast holds.
				DrugListBean.DrugList.DoseList drugDetailData = (DrugListBean.DrugList.DoseList) detailAdapter.getData()
						.get(position);
				// isSelected was set in requestData for doses already in the caller's list. Such a
				// dose is refused and the activity stays open.
				if (drugDetailData.isSelected()) {
					Snackbar.make(lv_drug_detail, "您已选择此类药品", Snackbar.LENGTH_LONG).show();
				} else {
					selectResult.setDrugId(drugDetailData.getDrugId());
					selectResult.setDoseId(drugDetailData.getDoseId());
					selectResult.setDoseName(drugDetailData.getName());
					// type is set on the tab tap and again when a tab's response fills the
					// shown doses, so it follows the tab the shown doses come from.
					selectResult.setType(type);

					intent.putExtra("drugResult", selectResult);
					setResult(-1, intent);
					finish();
				}

			}
		});
	}

	@Override
	public void onClick(View v) {
		// All four tab highlights are cleared first, on every click including the add button, and
		// then the tapped tab is highlighted again.
		tv_1.setSelected(false);
		tv_3.setSelected(false);
		tv_2.setSelected(false);
		tv_4.setSelected(false);
		switch (v.getId()) {
		case R.id.rl_1:
		case R.id.tv_1:
			tv_1.setSelected(true);
			type = 1;
			requestData(1);
			break;
		case R.id.rl_3:
		case R.id.tv_3:
			tv_3.setSelected(true);
			type = 3;
			requestData(3);
			break;
		case R.id.rl_2:
		case R.id.tv_2:
			tv_2.setSelected(true);
			type = 2;
			requestData(2);
			break;
		case R.id.rl_4:
		case R.id.tv_4:
			tv_4.setSelected(true);
			type = 4;
			requestData(4);
			break;
		case R.id.tv_add:
			// Returns a blank entry without any server request: type 5, outside the tab range 1 to
			// 4, with empty name and ids and a placeholder unit name.
			selectResult.setUnitName("单位");
			selectResult.setName("");
			selectResult.setDrugId("");
			selectResult.setDoseId("");
			selectResult.setDoseName("");
			selectResult.setType(5);
			Intent intent = new Intent();
			intent.putExtra("drugResult", selectResult);
			setResult(-1, intent);
			finish();
			break;
		default:
			break;
		}
	}

	/**
	 * The type parameter shadows the field; onClick and the response handler update the field.
	 */
	private void requestData(final int type) {

		// The request body carries the token and the tab type. A successful reply replaces data,
		// both lists, and the default name and unit.
		String url = AiTangNeet.getDrugListNew();
		TreeMap<String, Object> pairs = new TreeMap<String, Object>();
		pairs.put("token", AiTangNeet.getToken());
		pairs.put("type", type);
		JSONObject jsonObject = new JSONObject(pairs);
		JsonHttpLoad.jsonObjectLoad(mContext, url, jsonObject, new HttpCallBack() {

			// Timeouts, failures and errors are ignored, so the previous lists stay on screen.
			@Override
			public void onOverTime() {

			}

			@Override
			public void onSuccess(String result) {
				try {
					if (result != null) {
						// Only errcode "0" updates anything; any other code leaves the previous
						// data in place. Any exception thrown in this block lands in the catch.
						if (JsonUtils.parseJsonBykey(result, "errcode").equals("0")) {
							data = JsonUtils.parseBean(result, DrugListBean.class);
							categoryList = new ArrayList<String>();
							for (int i = 0; i < data.getDrugList().size(); i++) {
								categoryList.add(data.getDrugList().get(i).getName());
							}
							// A new category adapter is made for each response. Selection 0
							// matches the first category's doses shown below.
							categoryAdapter = new DrugCategoryAdapter(mContext, categoryList);
							lv_drug_category.setAdapter(categoryAdapter);
							categoryAdapter.setSeclection(0);
							categoryAdapter.notifyDataSetChanged();

							// mark the doses that are already in the caller's list
							// Compares every dose of every category with each caller entry by
							// doseId. The beans are freshly parsed, so the marks are rebuilt on
							// every tab switch.
							for (int i = 0; i < data.getDrugList().size(); i++) {
								for (int j = 0; j < data.getDrugList().get(i).getDoseList().size(); j++) {
									if (isDoseTaken(data.getDrugList().get(i).getDoseList().get(j).getDoseId())) {
										data.getDrugList().get(i).getDoseList().get(j).setSelected(true);
									}
								}
							}

							// Example: a reply with an empty drug list builds no categories, so
							// get(0) throws IndexOutOfBoundsException. The catch then empties the
							// dose list and shows a snackbar.
							detailAdapter.appendData(data.getDrugList().get(0).getDoseList(), true);
							detailAdapter.notifyDataSetChanged();
							// Set only after the lists are filled, so on failure the field keeps
							// the value onClick gave it.
							DrugNameActivity.this.type = type;
							// Until a category click, the result's unit and name come from the
							// first category.
							selectResult.setUnitName(data.getDrugList().get(0).getUnit());
							selectResult.setName(data.getDrugList().get(0).getName());
						}
					}
				} catch (Exception e) {
					// Only the dose list is cleared here. data and the category list keep whatever
					// was assigned before the throw.
					detailAdapter.appendData(new ArrayList<DrugListBean.DrugList.DoseList>(), true);
					detailAdapter.notifyDataSetChanged();
					Snackbar.make(lv_drug_detail, "暂无此类药品", Snackbar.LENGTH_LONG).show();
				}
			}

			@Override
			public void onFaile(String faile) {

			}

			@Override
			public void onError(String error) {

			}
		});

	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.menu_search, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();
		switch (id) {
		// The back arrow finishes without setResult, so the caller receives
		// Activity.RESULT_CANCELED.
		case android.R.id.home:
			finish();
			break;
		case R.id.action_search:
			loadToolBarSearch();
			break;
		default:
			break;
		}
		return super.onOptionsItemSelected(item);
	}

	/**
	 * Whether the caller's list already holds an entry with this doseId.
	 */
	private boolean isDoseTaken(Object doseId) {
		// Only the list that matches intentAddType is searched, and a null list counts as no
		// match. equals compares objects, so the types must agree: a String "12" does not match an
		// Integer 12.
		if (intentAddType == 0 && addDrugList != null) {
			for (AddDrugReqListBean.AddDrugList x : addDrugList) {
				if (x.getDoseId().equals(doseId)) {
					return true;
				}
			}
		} else if (intentAddType == 1 && modifyDrugList != null) {
			for (ModifyDrugReqListBean.ModifyDrugRemindList x : modifyDrugList) {
				if (x.getDoseId().equals(doseId)) {
					return true;
				}
			}
		}
		return false;
	}

	public void loadToolBarSearch() {
		// Builds a full-screen search dialog. Each non-empty text change queries the server, and a
		// tapped result fills selectResult and finishes with it.
		View view = getLayoutInflater().inflate(R.layout.view_toolbar_search, null);
		LinearLayout layout = (LinearLayout) view.findViewById(R.id.parent_toolbar_search);
		ImageView imgToolBack = (ImageView) view.findViewById(R.id.img_tool_back);
		EditText edtToolSearch = (EditText) view.findViewById(R.id.edt_tool_search);
		final ListView listSearch = (ListView) view.findViewById(R.id.list_search);
		final TextView txtEmpty = (TextView) view.findViewById(R.id.txt_empty);

		view.setBackgroundDrawable(new ColorDrawable(Color.WHITE));
		edtToolSearch.setHint("搜索更多药品");

		final Dialog toolbarSearchDialog = new Dialog(this, R.style.MaterialSearch);
		toolbarSearchDialog.setContentView(view);
		toolbarSearchDialog.setCancelable(true);
		toolbarSearchDialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT);
		toolbarSearchDialog.getWindow().setGravity(Gravity.BOTTOM);
		toolbarSearchDialog.show();
		// Applied to the dialog's window after show(). It asks for the keyboard whenever that
		// window gets focus.
		toolbarSearchDialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);

		listSearch.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
				// The position indexes searchData.getDrugList(), the list the row labels were
				// built from. A dose already in the caller's list is refused and the dialog stays
				// open.
				if (isDoseTaken(searchData.getDrugList().get(position).getDrugDoseId())) {
					Snackbar.make(listSearch, "您已选择此类药品", Snackbar.LENGTH_LONG).show();
					return;
				}
				selectResult.setUnitName(searchData.getDrugList().get(position).getUnitName());
				selectResult.setName(searchData.getDrugList().get(position).getDrugName());
				selectResult.setDrugId(searchData.getDrugList().get(position).getDrugId());
				selectResult.setDoseId(searchData.getDrugList().get(position).getDrugDoseId());
				selectResult.setDoseName(searchData.getDrugList().get(position).getDoseName());
				// The drug type arrives as text, so a value that is not a whole number makes
				// parseInt throw NumberFormatException.
				selectResult.setType(Integer.parseInt(searchData.getDrugList().get(position).getDrugType()));

				Intent intent = new Intent();
				intent.putExtra("drugResult", selectResult);
				setResult(-1, intent);
				// The dialog is dismissed before finish() so its window closes along with the
				// activity.
				toolbarSearchDialog.dismiss();
				finish();
			}
		});

		edtToolSearch.addTextChangedListener(new TextWatcher() {

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// Each change of non-empty text fires its own request. Empty text hides both the
				// list and the empty label instead.
				if (s.length() > 0) {
					final String key = "" + s;
					TreeMap<String, Object> pairs = new TreeMap<String, Object>();
					pairs.put(AiTangNeet.Token.token, AiTangNeet.getToken());
					pairs.put("drugName", key);
					JSONObject jsonObject = new JSONObject(pairs);
					String URL = AiTangNeet.searchDrugInfo();
					JsonHttpLoad.jsonObjectLoad(mContext, URL, jsonObject, new HttpCallBack() {

						@Override
						public void onSuccess(String result) {

							// A reply is used only if its query still equals the current text.
							// Example: typing "ab" then "abc" sends two requests, and if the "ab"
							// reply comes last it differs from "abc" and is dropped.
							if (result != null && key.equals(edtToolSearch.getText().toString()) && JsonUtils.parseJsonBykey(result, "errcode").equals("0")) {
								// searchData is replaced even when its list is empty. The list
								// view is then hidden, so no click can read it.
								searchData = JsonUtils.parseBean(result, SearchDrugBean.class);
								if (null != searchData.getDrugList() && !searchData.getDrugList().isEmpty()) {
									ArrayList<String> list = new ArrayList<String>();
									int num = searchData.getDrugList().size();
									for (int i = 0; i < num; i++) {
										list.add(searchData.getDrugList().get(i).getDoseName());
									}
									// Rows show dose names in the same order as
									// searchData.getDrugList().
									SearchAdapter searchAdapter = new SearchAdapter(DrugNameActivity.this, list, true);
									txtEmpty.setVisibility(View.GONE);
									listSearch.setVisibility(View.VISIBLE);
									listSearch.setAdapter(searchAdapter);
								} else {
									listSearch.setVisibility(View.GONE);
									txtEmpty.setVisibility(View.VISIBLE);
									txtEmpty.setText("暂无此类药品");
								}
							}
						}

						@Override
						public void onOverTime() {

						}

						@Override
						public void onFaile(String faile) {

						}

						@Override
						public void onError(String error) {

						}
					});
				} else {
					listSearch.setVisibility(View.GONE);
					txtEmpty.setVisibility(View.GONE);
				}

			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});

		imgToolBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Only closes the dialog; the activity and its selection stay as they were.
				toolbarSearchDialog.dismiss();
			}
		});
	}
}
