/*
 * Shows one row per prescription module. Each row has a title, a single text line joining the
 * module's option names with its extra text, and a wrapping strip of chips: one chip per option
 * plus a final chip for the extra text. Options whose link model is "goodsDetail" get green
 * underlined chips. When such a chip carries a non-empty link, tapping it opens
 * GoodsDetailActivity2 with that link as the "goodsId" extra. The list comes from the constructor
 * or setList, which triggers a redraw, and getItem returns the module at a position.
 */
package com.org.bestcandy.candypatient.modules.chatpage.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.org.bestcandy.candypatient.R;
import com.org.bestcandy.candypatient.modules.chatpage.beans.ModuleList;
import com.org.bestcandy.candypatient.modules.chatpage.beans.OptionList;
import com.org.bestcandy.candypatient.modules.chatpage.view.FlowLayout;
import com.org.bestcandy.candypatient.modules.shoppage.activitys.GoodsDetailActivity2;

import java.util.List;

public class PrescriptionPreViewListViewItemAdapter extends BaseAdapter{
	// 上下文对象
	private Context context;
	// 存放数据
	private List<ModuleList> list;
	// 使用动态加载
	private LayoutInflater mInflater = null;
	// 使用构造函数
	public PrescriptionPreViewListViewItemAdapter(Context context, List<ModuleList> list) {
		this.context = context;
		this.list = list;
		mInflater = LayoutInflater.from(this.context);
	}

	public List<ModuleList> getList() {
		return list;
	}

	public void setList(List<ModuleList> list) {
		this.list = list;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return list != null ? list.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	/**
	 * Caches the title, the joined content text and the chip strip, so only the chips themselves
	 * are rebuilt per bind.
	 */
	static class ViewHolder {
		TextView preview_title_tv;
		TextView preview_content_tv;
		FlowLayout flowlayout;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;

		if (null == convertView) {
			convertView = mInflater.inflate(R.layout.item_prescription_preview_listview_item_layout, null);

			viewHolder = new ViewHolder();

			viewHolder.preview_title_tv = (TextView) convertView.findViewById(R.id.preview_title_tv);
			viewHolder.preview_content_tv = (TextView) convertView.findViewById(R.id.preview_content_tv);
			viewHolder.flowlayout = (FlowLayout) convertView.findViewById(R.id.flowlayout);

			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		ModuleList moduleItem = list.get(position);
		viewHolder.preview_title_tv.setText(moduleItem.getModuleName());
		List<OptionList> optionList = moduleItem.getOptionList();
		// Each option name is followed by a space and the extra text comes last, so options "A"
		// and "B" with extra "C" give "A B C".
		StringBuilder contentStringBuilder = new StringBuilder();
		for(int i = 0, length = optionList.size(); i < length; i++) {
			contentStringBuilder.append(optionList.get(i).getOptionName() + " ");
		}
		contentStringBuilder.append(moduleItem.getOther());
		viewHolder.preview_content_tv.setText(contentStringBuilder);

		// A recycled row keeps the previous module's chips, so the strip is cleared before
		// rebuilding.
		viewHolder.flowlayout.removeAllViews();
		final int length1 = optionList.size();
		// The loop runs one step past the option count: with two options, i is 0 and 1 for the
		// option chips and 2 for the extra-text chip.
		for(int i = 0; i < length1 + 1; i++) {
			int ranHeight = dip2px(context, 30);
			ViewGroup.MarginLayoutParams margin = new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
					ranHeight);
			margin.setMargins(0,0, dip2px(context, 10), 0);

			final TextView textview = new TextView(context);
			// The last pass shows the module's extra text in the plain dark color and never gets a
			// click action.
			if(i == length1) {
				textview.setText(moduleItem.getOther());
				textview.setTextColor(context.getResources().getColor(R.color.textcolor_212121));
			} else {
				textview.setText(optionList.get(i).getOptionName());
				final String linkModel = optionList.get(i).getLinkModel();
				// Any link model other than exactly "goodsDetail", including null or empty, gives
				// a plain dark chip with no click action.
				if(null == linkModel || TextUtils.isEmpty(linkModel) || !linkModel.equals("goodsDetail")) {
					textview.setTextColor(context.getResources().getColor(R.color.textcolor_212121));
				} else {
					textview.setTextColor(context.getResources().getColor(R.color.green));
					textview.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
					textview.getPaint().setAntiAlias(true);
					final String link = optionList.get(i).getLink();
					// The listener captures this iteration's link; an empty link leaves the chip
					// styled as a link but without a click action.
					if(!TextUtils.isEmpty(link)) {
						textview.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								Intent intent = new Intent(context, GoodsDetailActivity2.class);
								intent.putExtra("goodsId", link);
								context.startActivity(intent);
							}
						});
					}
				}
			}


			textview.setSelected(true);
			textview.setPadding(dip2px(context, 10), 0, dip2px(context,10), 0);
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
					ViewGroup.LayoutParams.WRAP_CONTENT);
			// Each chip gets a 16 dp left margin and 10 dp side padding, both converted through
			// dip2px before being applied.
			lp.setMargins(dip2px(context, 16), 0, 0, 0);
			textview.setLayoutParams(lp);
			viewHolder.flowlayout.addView(textview);
		}

		return convertView;
	}

	/**
	 * Rounds to the nearest pixel by adding 0.5 before truncating: 30 dp at density 1.5 gives 45.0
	 * + 0.5, truncated to 45 px.
	 */
	public static int dip2px(Context context, float dpValue) {
		final float scale = context.getResources().getDisplayMetrics().density;
		return (int) (dpValue * scale + 0.5f);
	}

}
