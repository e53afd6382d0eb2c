/*
 * Binds prescription entries to rows that each hold a stack of label/value lines, built fresh
 * inside one container on every bind. For each entry, getView clears the container and adds a
 * heading line with a red "处方" label and the prescription name. It then adds one gray-labelled
 * line per preview entry, pairing that entry's module text with its option text. The list is set
 * through the constructor or through setList, which also triggers a redraw, and getCount treats a
 * null list as empty.
 */
package com.org.bestcandy.candypatient.modules.chatpage.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.org.bestcandy.candypatient.R;
import com.org.bestcandy.candypatient.modules.chatpage.beans.GetPrescriptionListResBean;

import java.util.List;

public class PrescriptionListAdapterForPatientInfoPage extends BaseAdapter{
	private Context context;
	private List<GetPrescriptionListResBean.PrescriptionList> list;
	private LayoutInflater mInflater = null;

	public PrescriptionListAdapterForPatientInfoPage(Context context,
													 List<GetPrescriptionListResBean.PrescriptionList> list) {
		this.context = context;
		this.list = list;
		mInflater = LayoutInflater.from(this.context);
	}

	public List<GetPrescriptionListResBean.PrescriptionList> getList() {
		return list;
	}

	public void setList(List<GetPrescriptionListResBean.PrescriptionList> list) {
		this.list = list;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return list != null ? list.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	/**
	 * Only the container is cached, because every line inside it is inflated anew on each bind.
	 */
	static class ViewHolder {
		LinearLayout addlayout;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;

		if (null == convertView) {
			convertView = mInflater.inflate(R.layout.item_prescription_listview_layout_for_patientinfo_page, null);

			viewHolder = new ViewHolder();
			// The container is the single child looked up per row; all label/value lines are added
			// to it below.
			viewHolder.addlayout = (LinearLayout) convertView.findViewById(R.id.addlayout);

			convertView.setTag(viewHolder);

		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		GetPrescriptionListResBean.PrescriptionList prescriptionItem = list.get(position);
		// The container is emptied before the item is checked, so a recycled row never keeps lines
		// from the entry it showed earlier, and a null entry yields an empty row.
		viewHolder.addlayout.removeAllViews();
		if(prescriptionItem != null){

			// Each line is a separate inflation of the same two-text layout; only the left text's
			// color and the texts differ between the heading and the preview lines.
			final View item_prescription_add_layout1 = mInflater.inflate(R.layout.item_prescription_add_layout, null);
			TextView lefttv = (TextView) item_prescription_add_layout1.findViewById(R.id.lefttv);
			lefttv.setTextColor(context.getResources().getColor(R.color.shitj_red));
			TextView righttv = (TextView) item_prescription_add_layout1.findViewById(R.id.righttv);
			lefttv.setText("处方");
			righttv.setText(prescriptionItem.getName());
			viewHolder.addlayout.addView(item_prescription_add_layout1);


			prescriptionItem.getModuleNames();

			List<GetPrescriptionListResBean.PreviewList> previewList = prescriptionItem.getPreviewList();


			// An entry with three preview entries ends up with four lines: the heading plus one
			// per preview entry. A null or empty preview list leaves just the heading.
			if(null != previewList && !previewList.isEmpty()){
				// Logs the preview count at error level on every bind of such a row.
				Log.e("PatientInfoFragment","fragment null != previewList && !previewList.isEmpty() and size is " + previewList.size());
				for(int i = 0; i < previewList.size(); i++){
					final View item_prescription_add_layout2 = mInflater.inflate(R.layout.item_prescription_add_layout, null);
					TextView lefttv1 = (TextView) item_prescription_add_layout2.findViewById(R.id.lefttv);
					lefttv1.setTextColor(context.getResources().getColor(R.color.complete_info_gray_color));
					TextView righttv1 = (TextView) item_prescription_add_layout2.findViewById(R.id.righttv);
					lefttv1.setText(previewList.get(i).getModuleStr());
					righttv1.setText(previewList.get(i).getOptionStr());
					viewHolder.addlayout.addView(item_prescription_add_layout2);
				}

			}
		}
		return convertView;
	}
}
