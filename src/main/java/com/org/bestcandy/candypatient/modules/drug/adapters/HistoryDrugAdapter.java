/*
 * Shows past medication periods as rows, each with a date range, the drug names, and delete and
 * detail buttons. Data arrives through the constructor or appendData, which either adds to the
 * list or replaces it and then notifies the view. Button taps pass a double-click guard and are
 * then turned into Callback calls carrying the record's id and row position. The hosting screen
 * does the actual delete or detail navigation.
 */
package com.org.bestcandy.candypatient.modules.drug.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.org.bestcandy.candypatient.R;
import com.org.bestcandy.candypatient.common.utils.NoDoubleClickUtils;
import com.org.bestcandy.candypatient.modules.drug.beans.HistoryDrugBean;

import java.util.ArrayList;
import java.util.List;

public class HistoryDrugAdapter extends BaseAdapter {
    /**
     * Guards changes to mList in both appendData overloads. Those methods also hold the adapter's
     * own monitor through synchronized.
     */
    protected Object lock = new Object();
    private Context mContext;
    private List<HistoryDrugBean.DrugHistoryRecordListBean> mList;
    private Callback mCallback;

    public HistoryDrugAdapter(Context context, List<HistoryDrugBean.DrugHistoryRecordListBean> list, Callback callback) {
        this.mContext = context;
        this.mList = list;
        this.mCallback = callback;
    }

    /**
     * Adds to the end of the current list, creating the list if it is null. data must not be null,
     * because addAll would throw.
     */
    public synchronized void appendData(List<HistoryDrugBean.DrugHistoryRecordListBean> data) {
        synchronized (lock) {
            if (mList == null) {
                mList = new ArrayList<>();
            }
            mList.addAll(data);
            notifyDataSetChanged();
        }
    }

    /**
     * With isClear true the list is emptied first, so the new data replaces all rows. With false
     * it behaves like the one-argument overload.
     */
    public synchronized void appendData(List<HistoryDrugBean.DrugHistoryRecordListBean> data, boolean isClear) {
        synchronized (lock) {
            if (mList == null) {
                mList = new ArrayList<>();
            }
            if (isClear) {
                mList.clear();
            }
            mList.addAll(data);
            notifyDataSetChanged();
        }
    }

    @Override
    public int getCount() {
        // A null list counts as zero rows, so the adapter can be built with null before the first
        // appendData.
        return mList == null ? 0 : mList.size();
    }

    @Override
    public Object getItem(int position) {
        // No bounds check: an index outside 0 to getCount()-1 throws IndexOutOfBoundsException.
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View mView, ViewGroup parent) {
        ViewHolder holder;
        if (mView == null) {
            holder = new ViewHolder();
            mView = LayoutInflater.from(mContext).inflate(R.layout.item_history_drug_name, null);
            holder.tv_date = (TextView) mView.findViewById(R.id.tv_date);
            holder.tv_drug_names = (TextView) mView.findViewById(R.id.tv_drug_names);
            holder.ll_delete = (LinearLayout) mView.findViewById(R.id.ll_delete);
            holder.ll_detail = (LinearLayout) mView.findViewById(R.id.ll_detail);
            mView.setTag(holder);
        } else {
            holder = (ViewHolder) mView.getTag();
        }
        HistoryDrugBean.DrugHistoryRecordListBean data = (HistoryDrugBean.DrugHistoryRecordListBean) getItem(position);

        // The range is start and end joined by a tilde, so A and B give "A~B". The detail callback
        // builds the same string.
        holder.tv_date.setText(data.getStartDate() + "~" + data.getEndDate());
        holder.tv_drug_names.setText(data.getDrugNames());
        // New listeners are set on every bind; otherwise a recycled view would keep the listener
        // for the position it last showed.
        holder.ll_delete.setOnClickListener(new DeleteClickListener(mView, position));
        holder.ll_detail.setOnClickListener(new DetailClickListener(mView, position));

        return mView;
    }


    static class ViewHolder {
        private TextView tv_date;
        private TextView tv_drug_names;
        private LinearLayout ll_detail;
        private LinearLayout ll_delete;
    }

    class DeleteClickListener implements View.OnClickListener {

        View mView;
        int mPos;

        public DeleteClickListener(View mView, int mPos) {
            this.mView = mView;
            this.mPos = mPos;
        }

        @Override
        public void onClick(View v) {
            // Taps that NoDoubleClickUtils reports as a double click are ignored.
            if (!NoDoubleClickUtils.isDoubleClick()) {
                HistoryDrugBean.DrugHistoryRecordListBean data = (HistoryDrugBean.DrugHistoryRecordListBean) getItem(mPos);
                // The record is read again at click time by the stored position, so the id sent
                // belongs to whatever row sits at that index in the current list.
                mCallback.clickDelete(v, data.getId(), mPos);
            }
        }
    }


    class DetailClickListener implements View.OnClickListener {

        View mView;
        int mPos;

        public DetailClickListener(View mView, int mPos) {
            this.mView = mView;
            this.mPos = mPos;
        }

        @Override
        public void onClick(View v) {
            if (!NoDoubleClickUtils.isDoubleClick()) {
                HistoryDrugBean.DrugHistoryRecordListBean data = (HistoryDrugBean.DrugHistoryRecordListBean) getItem(mPos);
                mCallback.clickDetail(v, data.getId(), data.getStartDate() + "~" + data.getEndDate(), mPos);
            }
        }
    }

    /**
     * Implemented by the hosting screen. The adapter only reports taps and never changes its own
     * list on delete, so the host must remove the row and refresh.
     */
    public interface Callback {
        void clickDetail(View v, String id, String date, int pos);

        void clickDelete(View v, String id, int pos);
    }

}
