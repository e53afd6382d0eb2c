/*
 * Shows a list of Visitable models of mixed kinds in a RecyclerView. getItemViewType asks each
 * model for its type through the single TypeFactoryForList. onCreateViewHolder inflates that type
 * as a layout and has the factory build the holder. onBindViewHolder then passes the model, its
 * position and this adapter to the holder. The list is held by reference, so the caller's changes
 * to it need the usual notify calls.
 */
package com.org.bestcandy.candypatient.modules.shoppage.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.org.bestcandy.candypatient.modules.shoppage.Type.TypeFactory;
import com.org.bestcandy.candypatient.modules.shoppage.Type.TypeFactoryForList;
import com.org.bestcandy.candypatient.modules.shoppage.holder.BaseViewHolder;
import com.org.bestcandy.candypatient.modules.shoppage.models.Visitable;

import java.util.List;

/**
 * Rows of several kinds: each model names its view type through the TypeFactory, which also makes
 * the holder that binds it.
 */
public class MultiTypeAdapter extends RecyclerView.Adapter<BaseViewHolder> {
    private final Context mContext;
    private final List<Visitable> models;
    private final TypeFactory typeFactory = new TypeFactoryForList();

    public MultiTypeAdapter(Context context, List<Visitable> models) {
        this.mContext = context;
        this.models = models;
    }

    public Context getContext() {
        return mContext;
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The view type is a layout id, so it is inflated as is, using the context given at
        // construction rather than the parent's.
        View itemView = LayoutInflater.from(mContext).inflate(viewType, parent, false);
        return typeFactory.createViewHolder(viewType, itemView);
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        holder.setUpView(models.get(position), position, this);
    }

    @Override
    public int getItemViewType(int position) {
        return models.get(position).type(typeFactory);
    }

    @Override
    public int getItemCount() {
        return models.size();
    }
}
