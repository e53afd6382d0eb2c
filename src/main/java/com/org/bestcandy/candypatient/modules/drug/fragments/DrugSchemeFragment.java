/*
 * Shows the patient's current drug plan and a paged list of past plans inside one pull-to-refresh
 * scroll view. onResume reloads the current plan and restarts history paging at page 1, and each
 * pull from the end fetches the next history page. The current plan's first record is also copied
 * into modifyReqData, which the edit button hands to the modify screen. History rows call back
 * into clickDelete and clickDetail: the first confirms and sends a delete request, the second
 * opens a bottom dialog that a detail request fills through mInnerAdapter.
 */
package com.org.bestcandy.candypatient.modules.drug.fragments;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.first.work.adapter.utils.DataAdapter;
import com.first.work.adapter.utils.ViewHolder;
import com.first.work.adapter.utils.ViewHolderDelegate;
import com.first.work.base.widget.MyListView;
import com.first.work.common.utils.JsonUtils;
import com.first.work.http.utils.HttpCallBack;
import com.first.work.http.utils.JsonHttpLoad;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.org.bestcandy.candypatient.R;
import com.org.bestcandy.candypatient.application.CandyApplication;
import com.org.bestcandy.candypatient.common.AiTangNeet;
import com.org.bestcandy.candypatient.common.dialogs.LoadingDialog;
import com.org.bestcandy.candypatient.modules.drug.activitys.DrugAddActivity;
import com.org.bestcandy.candypatient.modules.drug.activitys.DrugModifyActivity;
import com.org.bestcandy.candypatient.modules.drug.adapters.CurrentDrugAdapter;
import com.org.bestcandy.candypatient.modules.drug.adapters.HistoryDrugAdapter;
import com.org.bestcandy.candypatient.modules.drug.adapters.HistoryDrugDetailAdapter;
import com.org.bestcandy.candypatient.modules.drug.beans.CurrentDrugRemindBean;
import com.org.bestcandy.candypatient.modules.drug.beans.HistoryDrugBean;
import com.org.bestcandy.candypatient.modules.drug.beans.HistoryDrugDetailBean;
import com.org.bestcandy.candypatient.modules.drug.beans.ModifyDrugReqListBean;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;

import org.json.JSONObject;

/**
 * 用药Fragment
 *
 */
public class DrugSchemeFragment extends Fragment implements View.OnClickListener,
		HistoryDrugAdapter.Callback {
	/**
	 * Set by ViewUtils.inject in onCreateView, so these views exist only after that call.
	 * initialize and addListeners depend on them.
	 */
	@ViewInject(R.id.history_title)
	private TextView history_title;
	@ViewInject(R.id.ll_edit)
	private LinearLayout ll_edit;
	@ViewInject(R.id.rl_add)
	private RelativeLayout rl_add;
	@ViewInject(R.id.refresh_sc)
	private PullToRefreshScrollView refresh_sc;
	/**
	 * Shows the drug remind entries of the current plan. rl_add is its empty view, so the add
	 * button appears only when this list has no rows.
	 */
	private MyListView mListView1;
	private MyListView mListView2;
	private Context mContext;
	private DataAdapter mAdapter1;
	/**
	 * Rebuilt from the first current record on each successful load with records. ll_edit is
	 * hidden when there is no record, so the edit screen only receives it once a record has been
	 * loaded.
	 */
	private ModifyDrugReqListBean modifyReqData = new ModifyDrugReqListBean();
	private HistoryDrugAdapter mAdapter2;
	/**
	 * Passed to mAdapter2 at construction. deleteHistoryData removes entries from this list by
	 * position and then notifies mAdapter2.
	 */
	private List<HistoryDrugBean.DrugHistoryRecordListBean> historyList = new ArrayList<>();
	/**
	 * Next history page to request. onResume resets it to 1, and it grows only after a non-empty
	 * page. For example, page 1 returns 10 plans, pageNo becomes 2, and the next pull asks for
	 * page 2.
	 */
	private int pageNo = 1;
	/**
	 * Replaced each time clickDetail opens a dialog, so a detail response fills the adapter of the
	 * latest dialog.
	 */
	private DataAdapter mInnerAdapter;
	private Dialog dialog;
	private ListView lvDetail;
	private TextView btnCancel;
	private TextView tvDate;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// No parent is passed here, so the fragment container's layout params are not applied to
		// the root view.
		View v = inflater.inflate(R.layout.fragment_drug_scheme, null);
		mContext = getActivity();

		// Must run before initialize, which reads refresh_sc, and before addListeners, which reads
		// rl_add and ll_edit.
		ViewUtils.inject(this, v);
		mListView1 = (MyListView) v.findViewById(R.id.list_scheme);
		mListView1.setEmptyView(v.findViewById(R.id.rl_add));
		mListView2 = (MyListView) v.findViewById(R.id.list_history_scheme);

		initialize();
		addListeners();

		return v;
	}

	@Override
	public void onResume() {
		super.onResume();
		// Runs on every return to the fragment, for example after DrugAddActivity or
		// DrugModifyActivity closes, so both lists reflect any changes.
		requestCurrentDrugRemindRecordData();
		// Must be set before the history request, because that request reads pageNo and treats
		// page 1 as replacing the whole list.
		pageNo = 1;
		requestHistoryDrugRecordData();
	}

	private void addListeners() {
		rl_add.setOnClickListener(this);
		ll_edit.setOnClickListener(this);
	}

	/**
	 * 初始化
	 */
	private void initialize() {
		// The delegate supplies a CurrentDrugAdapter view holder for each row of the current-plan
		// list.
		mAdapter1 = new DataAdapter(new ViewHolderDelegate() {

			@Override
			public ViewHolder getItemView() {

				return new CurrentDrugAdapter(
						CandyApplication.getApplication());
			}
		});
		mListView1.setAdapter(mAdapter1);

		mAdapter2 = new HistoryDrugAdapter(mContext, historyList, this);
		mListView2.setAdapter(mAdapter2);
		// Only pulling up from the bottom is enabled, so the gesture loads more history and never
		// reloads from the top.
		refresh_sc.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
		refresh_sc
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ScrollView>() {
					@Override
					public void onRefresh(
							PullToRefreshBase<ScrollView> refreshView) {

						// Only the end mode loads more, which matches the single mode set above.
						if (refreshView.getCurrentMode() == PullToRefreshBase.Mode.PULL_FROM_END) {
							requestMoreData();
						}
					}
				});
	}

	LoadingDialog loadingDialog;
	/**
	 * 当前用药
	 */
	private void requestCurrentDrugRemindRecordData() {
		// A fresh dialog is created on each call and the field is overwritten; the callback keeps
		// its own dialog and every path in it cancels that one.
		loadingDialog = LoadingDialog.showDialog(mContext);
		loadingDialog.show();
		// Always asks for page 1 with size 10, but only the first returned record is used below.
		String url = AiTangNeet.getCurrentDrugRemindRecord();
		TreeMap<String, Object> requestParams = new TreeMap<String, Object>();
		requestParams.put("token", AiTangNeet.getToken());
		requestParams.put("pageNo", 1);
		requestParams.put("pageSize", 10);
		JSONObject jsonObject = new JSONObject(requestParams);

		JsonHttpLoad.jsonObjectLoad(mContext, url, jsonObject,
				new HttpCallBack() {
					// The dialog shown for this request, kept even if a later call replaces the field.
					private final LoadingDialog loadingDialog = DrugSchemeFragment.this.loadingDialog;

					@Override
					public void onSuccess(String result) {

						try {
							// Any errcode other than "0" just cancels the dialog and leaves the
							// list and modifyReqData as they were.
							if (result != null && JsonUtils.parseJsonBykey(result, "errcode").equals("0")) {
								CurrentDrugRemindBean currentData = JsonUtils
										.parseBean(result,
												CurrentDrugRemindBean.class);
								// The list shows only the first record's drug remind entries. With
								// no records, the list is cleared and the edit button is hidden.
								if (currentData.getRecordList() != null && !currentData.getRecordList().isEmpty()) {
									ll_edit.setVisibility(View.VISIBLE);
									mAdapter1.appendData(currentData
											.getRecordList().get(0)
											.getDrugRemindRecordList(), true);
									mAdapter1.notifyDataSetChanged();
								} else {
									ll_edit.setVisibility(View.GONE);
									mAdapter1.clearData();
									mAdapter1.notifyDataSetChanged();
								}

								// Copies the first record's header fields into modifyReqData so
								// the modify screen can start from the plan's current values.
								if (currentData.getRecordList() != null && !currentData.getRecordList().isEmpty()) {
									modifyReqData.setDrugPlanId(currentData
											.getRecordList().get(0).getId());
									modifyReqData
											.setDrugStartDate(currentData
													.getRecordList().get(0)
													.getStartDate());
									modifyReqData.setDrugRemind(currentData
											.getRecordList().get(0).isDrugRemind());
									modifyReqData.setRemarks(currentData
											.getRecordList().get(0).getRemarks());
									if (currentData.getRecordList().get(0)
											.getDrugRemindRecordList() != null
											&& !currentData.getRecordList()
													.get(0)
													.getDrugRemindRecordList()
													.isEmpty()) {
										// Flattens each drug remind entry, together with its
										// remind times, into request beans of the shape the modify
										// screen sends.
										List<ModifyDrugReqListBean.ModifyDrugRemindList> addDrugList = new ArrayList<ModifyDrugReqListBean.ModifyDrugRemindList>();
										int length = currentData
												.getRecordList().get(0)
												.getDrugRemindRecordList()
												.size();
										for (int i = 0; i < length; i++) {
											// ModifyDrugRemindList is a non-static inner class, so
											// a fresh outer ModifyDrugReqListBean is created just
											// to construct it.
											ModifyDrugReqListBean.ModifyDrugRemindList listData = new ModifyDrugReqListBean().new ModifyDrugRemindList();
											listData.setDrugId(currentData
													.getRecordList().get(0)
													.getDrugRemindRecordList()
													.get(i).getDrugId());
											listData.setDoseId(currentData
													.getRecordList().get(0)
													.getDrugRemindRecordList()
													.get(i).getDoseId());
											listData.setName(currentData
													.getRecordList().get(0)
													.getDrugRemindRecordList()
													.get(i).getName());
											listData.setDoseName(currentData
													.getRecordList().get(0)
													.getDrugRemindRecordList()
													.get(i).getDoseName());
											listData.setType(currentData
													.getRecordList().get(0)
													.getDrugRemindRecordList()
													.get(i).getType());
											listData.setUnitName(currentData
													.getRecordList().get(0)
													.getDrugRemindRecordList()
													.get(i).getUnitName());
											// The remind time list is set only when the source
											// list is non-empty. Otherwise setRemindTimeList is
											// never called for this drug.
											if (currentData.getRecordList()
													.get(0)
													.getDrugRemindRecordList()
													.get(i).getRemindTimeList() != null
													&& !currentData
															.getRecordList()
															.get(0)
															.getDrugRemindRecordList()
															.get(i)
															.getRemindTimeList()
															.isEmpty()) {
												List<ModifyDrugReqListBean.ModifyDrugRemindList.DrugTimeList> addDrugTimeList = new ArrayList<ModifyDrugReqListBean.ModifyDrugRemindList.DrugTimeList>();
												int innerLength = currentData
														.getRecordList()
														.get(0)
														.getDrugRemindRecordList()
														.get(i)
														.getRemindTimeList()
														.size();
												for (int j = 0; j < innerLength; j++) {
													// DrugTimeList is nested two levels deep, so both
													// enclosing instances are created on the spot.
													ModifyDrugReqListBean.ModifyDrugRemindList.DrugTimeList innerListData =
															new ModifyDrugReqListBean().new ModifyDrugRemindList().new DrugTimeList();
													innerListData
															.setTime(currentData
																	.getRecordList()
																	.get(0)
																	.getDrugRemindRecordList()
																	.get(i)
																	.getRemindTimeList()
																	.get(j)
																	.getTime());
													innerListData
															.setUnitValue(currentData
																	.getRecordList()
																	.get(0)
																	.getDrugRemindRecordList()
																	.get(i)
																	.getRemindTimeList()
																	.get(j)
																	.getUnitValue());
													addDrugTimeList
															.add(innerListData);
												}
												listData
														.setRemindTimeList(addDrugTimeList);
											}
											addDrugList.add(listData);
										}
										modifyReqData
												.setModifyDrugRemindReqList(addDrugList);
									}
								}
								// Cancels only after modifyReqData is fully built, so the dialog
								// stays up for the whole parse.
								loadingDialog.cancel();
							} else {
								loadingDialog.cancel();
								return;
							}
						} catch (Exception e) {
							// A parse or mapping error cancels the dialog and leaves whatever data
							// was already applied.
							loadingDialog.cancel();
						}

					}

					@Override
					public void onOverTime() {
						// 取消加载框
						loadingDialog.cancel();
					}

					@Override
					public void onFaile(String error) {
						// 取消加载框
						loadingDialog.cancel();
					}

					@Override
					public void onError(String error) {
						// 取消加载框
						loadingDialog.cancel();
					}

				});

	}

	/**
	 * 历史用药
	 */
	private void requestHistoryDrugRecordData() {
		String url = AiTangNeet.getHistoryDrugPlan();
		TreeMap<String, Object> requestParams = new TreeMap<String, Object>();
		requestParams.put("token", AiTangNeet.getToken());
		// Uses the shared pageNo: 1 after onResume, or higher after earlier successful loads.
		requestParams.put("pageNo", pageNo);
		requestParams.put("pageSize", 10);
		JSONObject jsonObject = new JSONObject(requestParams);
		JsonHttpLoad.jsonObjectLoad(mContext, url, jsonObject,
				new HttpCallBack() {
					@Override
					public void onSuccess(String result) {
						// Called first on every outcome, so the pull indicator stops even if
						// parsing fails below.
						refreshComplete();
						try {
							if (result != null && JsonUtils.parseJsonBykey(result, "errcode").equals("0")) {
								HistoryDrugBean historyData = JsonUtils
										.parseBean(result, HistoryDrugBean.class);
								if (historyData != null
										&& historyData.getRecordList() != null && historyData.getRecordList().size() > 0) {
									history_title.setVisibility(View.VISIBLE);
									// Page 1 replaces the adapter's rows, while later pages are
									// appended. pageNo only advances here, so an empty or failed
									// page is retried on the next pull.
									if (pageNo == 1) {
										mAdapter2.appendData(
												historyData.getRecordList(), true);
									} else {
										mAdapter2.appendData(historyData.getRecordList());
									}
									pageNo++;
								} else {
									// An empty page after page 1 means the end was reached. An
									// empty page 1 means there is no history, so the title is
									// hidden as well.
									if (pageNo != 1) {
										Snackbar.make(refresh_sc, "没有更多历史用药方案", Snackbar.LENGTH_SHORT).show();
									} else {
										history_title.setVisibility(View.GONE);
										Snackbar.make(refresh_sc, "暂无历史用药方案", Snackbar.LENGTH_SHORT).show();
									}
									// Sets the same mode that initialize set, so pulling for more
									// stays possible after an empty page.
									setMode(PullToRefreshBase.Mode.PULL_FROM_END);
								}
							}
						} catch (Exception e) {
						}

					}

					@Override
					public void onOverTime() {
						refreshComplete();
					}

					@Override
					public void onFaile(String error) {
						refreshComplete();
					}

					@Override
					public void onError(String error) {
						refreshComplete();
					}

				});

	}

	/**
	 * 历史详情
	 */
	private void historyDrugDetailRecordData(String id, final int pos) {
		String url = AiTangNeet.getHistoryDrugPlanInfo();
		TreeMap<String, String> requestParams = new TreeMap<String, String>();
		requestParams.put("token", AiTangNeet.getToken());
		requestParams.put("drugPlanId", id);
		JSONObject jsonObject = new JSONObject(requestParams);

		JsonHttpLoad.jsonObjectLoad(mContext, url, jsonObject,
				new HttpCallBack() {
					@Override
					public void onSuccess(String result) {

						try {
							// A non-"0" errcode or an empty record list leaves the dialog showing
							// only the date and an empty list.
							if (result != null && JsonUtils.parseJsonBykey(result, "errcode").equals("0")) {
								HistoryDrugDetailBean historyDetailData = JsonUtils
										.parseBean(result,
												HistoryDrugDetailBean.class);
								if (historyDetailData.getRecordList() != null && !historyDetailData.getRecordList().isEmpty()) {
									// Fills mInnerAdapter as it is at response time, which is the
									// adapter of the most recently opened detail dialog.
									mInnerAdapter.appendData(historyDetailData
											.getRecordList(), true);
									mInnerAdapter.notifyDataSetChanged();
								}
							}
						} catch (Exception e) {
						}

					}

					// Timeouts and failures are silent. The dialog stays open with no rows.
					@Override
					public void onOverTime() {
					}

					@Override
					public void onFaile(String error) {
					}

					@Override
					public void onError(String error) {
					}

				});

	}

	/**
	 * 删除数据
	 */
	private void deleteHistoryData(String id, final int pos) {
		String url = AiTangNeet.delDrugPlan();
		TreeMap<String, String> requestParams = new TreeMap<String, String>();
		requestParams.put("token", AiTangNeet.getToken());
		requestParams.put("id", id);
		JSONObject jsonObject = new JSONObject(requestParams);

		JsonHttpLoad.jsonObjectLoad(mContext, url, jsonObject,
				new HttpCallBack() {
					@Override
					public void onSuccess(String result) {

						try {
							if (result != null && JsonUtils.parseJsonBykey(result, "errcode").equals("0")) {
								// Precondition: pos must still index the same plan in historyList
								// when the response arrives. The list is only changed after the
								// server returns errcode "0".
								historyList.remove(pos);
								mAdapter2.notifyDataSetChanged();
								// When the last plan is deleted, the history title is hidden,
								// matching the state of an empty page 1.
								if (historyList.isEmpty() || historyList == null) {
									history_title.setVisibility(View.GONE);
								}
								Toast.makeText(mContext, "成功删除",
										Toast.LENGTH_SHORT).show();
							} else {
								Toast.makeText(mContext, "删除失败", Toast.LENGTH_SHORT)
										.show();
							}
						} catch (Exception e) {
							Toast.makeText(mContext, "删除失败", Toast.LENGTH_SHORT)
									.show();
						}

					}

					// A timeout shows no message, unlike the failure and error paths below.
					@Override
					public void onOverTime() {
					}

					@Override
					public void onFaile(String error) {
						Toast.makeText(mContext, "删除失败", Toast.LENGTH_SHORT)
								.show();
					}

					@Override
					public void onError(String error) {
						Toast.makeText(mContext, "删除失败", Toast.LENGTH_SHORT)
								.show();
					}

				});

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rl_add:
			Intent intent = new Intent(mContext, DrugAddActivity.class);
			startActivity(intent);
			break;
		case R.id.ll_edit:
			Intent intentEdit = new Intent(mContext, DrugModifyActivity.class);
			// Hands over the plan last copied from the current record, so the modify screen opens
			// with its drugs and remind times.
			intentEdit.putExtra("modifyDrug", modifyReqData);
			startActivity(intentEdit);
			break;
		default:
			break;
		}
	}

	/**
	 * 开始刷新
	 */
	protected void startRefresh() {
		// Puts the scroll view into its refreshing state from code rather than from a pull
		// gesture.
		refresh_sc.setRefreshing();
	}

	/**
	 * 刷新完成
	 */
	protected void refreshComplete() {
		// Stops the pull indicator. Every history request outcome calls this.
		refresh_sc.onRefreshComplete();
	}

	/**
	 * 设置模式
	 *
	 * @param mode
	 */
	protected void setMode(PullToRefreshBase.Mode mode) {
		refresh_sc.setMode(mode);
	}

	/**
	 * 加载更多历史用药
	 */
	protected void requestMoreData() {
		// Loads the page held in pageNo, which the last successful history load has already
		// advanced.
		requestHistoryDrugRecordData();
	}

	@Override
	public void clickDelete(View v, final String id, final int position) {

		// Asks for confirmation first. Only the positive button sends the delete request, with the
		// id and position captured here.
		AlertDialog.Builder builder = new AlertDialog.Builder(mContext)
				.setTitle("提示").setMessage("是否确认删除该用药方案");
		setPositiveButton(builder, id, position);
		setNegativeButton(builder).create().show();
	}

	private AlertDialog.Builder setPositiveButton(AlertDialog.Builder builder,
			final String id, final int position) {
		return builder.setPositiveButton("确定",
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						deleteHistoryData(id, position);
					}
				});
	}

	private AlertDialog.Builder setNegativeButton(AlertDialog.Builder builder) {
		// The listener is empty. The AlertDialog button dismisses the dialog on its own, so
		// cancelling sends no request.
		return builder.setNegativeButton("取消",
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {

					}
				});
	}

	@Override
	public void clickDetail(View v, final String drugPlanId, String date,
			int position) {
		// Builds a bottom-anchored, full-width dialog without a title for the plan's details.
		dialog = new Dialog(mContext, R.style.BottomDialog);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.dialog_drug_detail);
		dialog.setCanceledOnTouchOutside(true);
		Window window = dialog.getWindow();
		window.setWindowAnimations(R.style.AnimBottom);
		WindowManager.LayoutParams lp = window.getAttributes();
		lp.gravity = Gravity.BOTTOM;
		lp.width = WindowManager.LayoutParams.MATCH_PARENT;
		// Multiplying before dividing keeps the integer height accurate. For example, a 1920 px
		// display gives 1920 * 3 / 5 = 1152 px.
		lp.height = getActivity().getWindowManager().getDefaultDisplay()
				.getHeight() * 3 / 5;
		window.setAttributes(lp);

		btnCancel = ((TextView) dialog.findViewById(R.id.tv_cancel));
		tvDate = ((TextView) dialog.findViewById(R.id.tv_date));
		lvDetail = (ListView) dialog.findViewById(R.id.lv_drug_detail);
		dialog.show();
		tvDate.setText(date);
		// The listener reads the dialog field when clicked, so it closes the dialog most recently
		// stored there.
		btnCancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.cancel();
			}
		});

		// A new adapter is built for each dialog so rows from an earlier plan never appear. It is
		// attached before the request so the response fills this dialog's list.
		mInnerAdapter = new DataAdapter(new ViewHolderDelegate() {

			@Override
			public ViewHolder getItemView() {

				return new HistoryDrugDetailAdapter(
						CandyApplication.getApplication());
			}
		});
		lvDetail.setAdapter(mInnerAdapter);
		// Loads this plan's details asynchronously. Until the response arrives, the dialog shows
		// only the date.
		historyDrugDetailRecordData(drugPlanId, position);
	}
}
