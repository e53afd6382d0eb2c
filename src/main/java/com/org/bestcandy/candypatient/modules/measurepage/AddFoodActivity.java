/*
 * Lets the user search foods from a toolbar action and pick one to add. The search menu item opens
 * a full-screen dialog. Each change to its text field sends a search request. An accepted response
 * is parsed into searchData, and its names fill the dialog's list. Picking a row reads the same
 * item back from searchData by position, stores its fields in shared preferences and opens an
 * AddFoodDialog. Confirming that dialog closes the search dialog and this activity.
 */
package com.org.bestcandy.candypatient.modules.measurepage;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.first.work.annotation.Injection;
import com.first.work.annotation.InjecttionInit;
import com.first.work.common.utils.JsonUtils;
import com.first.work.http.utils.HttpCallBack;
import com.first.work.http.utils.JsonHttpLoad;
import com.first.work.sharedpreferences.utils.ShareprefectUtils;
import com.org.bestcandy.candypatient.R;
import com.org.bestcandy.candypatient.common.AiTangNeet;
import com.org.bestcandy.candypatient.common.BActivity;
import com.org.bestcandy.candypatient.modules.cookbookpage.adapter.SearchAdapter;
import com.org.bestcandy.candypatient.modules.cookbookpage.bean.SearchFoodBean;
import com.org.bestcandy.candypatient.modules.measurepage.dialog.AddFoodDialog;

import java.util.ArrayList;
import java.util.TreeMap;

import org.json.JSONObject;

public class AddFoodActivity extends BActivity{

	// View
	@Injection
	private Toolbar toolbar;
	private FragmentManager fragmentManager;
	private FragmentTransaction fragmentTransaction;
	/**
	 * Latest accepted search response. It is null until the first successful search and is
	 * replaced whole by each later one, so list positions always refer to the response whose names
	 * are currently shown.
	 */
	private SearchFoodBean searchData;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_add_food);
		// The @Injection toolbar field has no other assignment here, so this call has to come
		// before setSupportActionBar uses it.
		InjecttionInit.init(this);
		//toolbar
		setSupportActionBar(toolbar);
		getSupportActionBar().setDisplayShowTitleEnabled(false);
		fragmentManager = getSupportFragmentManager();
		fragmentTransaction = fragmentManager.beginTransaction();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.menu_search, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();
		switch (id) {
		// Home finishes the activity. The search item opens the dialog and then runs into the
		// empty default case. Both paths still reach the super call below.
		case android.R.id.home:
			finish();
			break;
		case R.id.action_search:
			loadToolBarSearch();
		default:
			break;
		}
		return super.onOptionsItemSelected(item);
	}

	/**
	 * Builds a fresh dialog, views and listeners on every call. The listeners capture the local
	 * views, so each open dialog works only with its own list and field.
	 */
	public void loadToolBarSearch(){
		LayoutInflater inflater = getLayoutInflater();
		View toolBarSearch = inflater.inflate(R.layout.view_toolbar_search,null);
		LinearLayout parent_toolbar_search = (LinearLayout) toolBarSearch.findViewById(R.id.parent_toolbar_search);
		ImageView img_tool_back = (ImageView) toolBarSearch.findViewById(R.id.img_tool_back);
		EditText edt_tool_search = (EditText) toolBarSearch.findViewById(R.id.edt_tool_search);
		final ListView list_search = (ListView) toolBarSearch.findViewById(R.id.list_search);
		final TextView txt_empty = (TextView) toolBarSearch.findViewById(R.id.txt_empty);
		toolBarSearch.setBackgroundDrawable(new ColorDrawable(Color.WHITE));
		edt_tool_search.setHint("搜索更多饮食");
		final Dialog dialog = new Dialog(this,R.style.MaterialSearch);
		dialog.setContentView(toolBarSearch);
		dialog.setCancelable(true);
		// The window is stretched to full screen and anchored to the bottom, and the keyboard mode
		// is set after show() so the keyboard comes up with the open dialog.
		dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT,WindowManager.LayoutParams.MATCH_PARENT);
		dialog.getWindow().setGravity(Gravity.BOTTOM);
		dialog.show();
		dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
		list_search.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Position indexes searchData's diet list directly. This holds because the
				// adapter's names were built from that same list in the same order.
				final String foodid = searchData.getDietList().get(position).getId();
				final String foodimage = searchData.getDietList().get(position).getImage();
				final String foodname = searchData.getDietList().get(position).getName();
				int energy = searchData.getDietList().get(position).getEnergy();
				double g = searchData.getDietList().get(position).getG();
				// For energy 90 and g 100.0 this gives "90千卡/100.0克", because a double
				// concatenates with its decimal part.
				final String foodstandard = energy + "千卡/" + g + "克";
				final int foodstar = searchData.getDietList().get(position).getStar();
				final String foodunit = searchData.getDietList().get(position).getUnit();
				// unitValue is scaled down by 100 using double division and then narrowed to
				// float. For example, 150 becomes 1.5f.
				final float foodper = (float)(searchData.getDietList().get(position).getUnitValue()/100.0);
				// All of the picked item's fields are written under fixed keys before the add
				// dialog is created.
				ShareprefectUtils.saveString("foodid", foodid);
				ShareprefectUtils.saveString("foodimage", foodimage);
				ShareprefectUtils.saveString("foodname", foodname);
				ShareprefectUtils.saveString("foodstandard", foodstandard);
				ShareprefectUtils.saveint("foodstar", foodstar);
				ShareprefectUtils.saveString("foodunit", foodunit);
				ShareprefectUtils.savefloat("foodperunit", foodper);
				final AddFoodDialog foodDialog = new AddFoodDialog(mContext);
				foodDialog.show();
				// The listener is attached after show(). Confirming dismisses the search dialog
				// and then finishes the activity.
				foodDialog.setConfirmPressedListener(new AddFoodDialog.OnConfirmPressedListener() {
					@Override
					public void onConfirmPressed() {
						dialog.dismiss();
						finish();
					}
				});
			}
		});
		edt_tool_search.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// Any non-empty text sends a new request, one per change. Page 1 with size 220
				// asks for all matches in a single page.
				if(s.length() > 0){
					// The query text is captured now so the response can be compared with whatever
					// the field holds when it arrives.
					final String key = ""+s;
					TreeMap<String, Object> pairs = new	TreeMap<String, Object>();
					pairs.put(AiTangNeet.Token.token, AiTangNeet.getToken());
					pairs.put("key",key);
					pairs.put("pageNo", 1);
					pairs.put("pageSize", 220);
					JSONObject jsonObject = new JSONObject(pairs);
					String URL = AiTangNeet.searchDiet();
					JsonHttpLoad.jsonObjectLoad(mContext, URL, jsonObject,new HttpCallBack() {
						@Override
						public void onSuccess(String result) {
							// A response is used only when its query still equals the current
							// text, so a late reply for an older query cannot overwrite newer
							// results. The server's errcode must also be "0".
							if (result != null && key.equals(edt_tool_search.getText().toString()) && JsonUtils.parseJsonBykey(result, "errcode").equals("0")) {

								searchData = JsonUtils.parseBean(result, SearchFoodBean.class);
								// A missing or empty diet list hides the list and shows the
								// empty-result message instead.
								if (searchData.getDietList() == null || searchData.getDietList().isEmpty()) {
									list_search.setVisibility(View.GONE);
									txt_empty.setVisibility(View.VISIBLE);
									txt_empty.setText("暂无此类食谱");
								} else {
									// Names are copied in list order so that row positions match
									// indices in searchData.
									ArrayList<String> foods = new ArrayList<String>();
									int num = searchData.getDietList().size();
									for (int i=0; i<num; i++) {
										String item = searchData.getDietList().get(i).getName();
										foods.add(item);
									}
									SearchAdapter adapter = new SearchAdapter(AddFoodActivity.this, foods, true);
									list_search.setVisibility(View.VISIBLE);
									txt_empty.setVisibility(View.GONE);
									list_search.setAdapter(adapter);
								}
							}
						}
						// Timeouts, failures and errors are ignored, and the list keeps whatever
						// it showed before.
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
				}else{
					// Clearing the field hides both views but keeps searchData and the old
					// adapter.
					list_search.setVisibility(View.GONE);
					txt_empty.setVisibility(View.GONE);
				}
			}
			@Override
			public void afterTextChanged(Editable s) {

			}
		});
		// Back closes only the search dialog, and the activity stays open.
		img_tool_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
	}
}
