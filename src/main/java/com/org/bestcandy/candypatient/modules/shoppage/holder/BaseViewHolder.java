package com.org.bestcandy.candypatient.modules.shoppage.holder;

import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.View;

import com.org.bestcandy.candypatient.modules.shoppage.adapters.MultiTypeAdapter;

/**
 * A row of MultiTypeAdapter bound to one model type; getView finds a view of the row once and keeps it.
 */
public abstract class BaseViewHolder<T> extends RecyclerView.ViewHolder {
    private final SparseArray<View> views = new SparseArray<>();

    public BaseViewHolder(View itemView) {
        super(itemView);
    }

    public View getView(int id) {
        View view = views.get(id);
        if (view == null) {
            view = itemView.findViewById(id);
            views.put(id, view);
        }
        return view;
    }

    public abstract void setUpView(T model, int position, MultiTypeAdapter adapter);
}
