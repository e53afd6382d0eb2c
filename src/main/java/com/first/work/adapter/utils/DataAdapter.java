/*
 * Keeps an untyped list of items for an Android list view and builds each row through a
 * ViewHolderDelegate. Callers append, replace, remove or clear items, and every change ends with
 * notifyDataSetChanged so the list redraws. getView asks the delegate for a ViewHolder, uses the
 * holder's root view as the row, then calls setData with the position and its item. With caching
 * on, the holder rides in the row's tag and is reused for recycled rows. Without it, a new holder
 * is built on every call. Mutators hold both the adapter's monitor and the lock object.
 */
package com.first.work.adapter.utils;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

public class DataAdapter extends BaseAdapter{

    /**
     * When true, getView reuses recycled row views and their tagged holders; when false, every
     * getView call creates a fresh holder and ignores convertView.
     */
    protected boolean isCache=true;
    protected View listView;
    protected Object lock=new Object();
    protected List<Object> items=new ArrayList<Object>();
    protected ViewHolderDelegate itemViewDelegate;

    public DataAdapter(ViewHolderDelegate itemViewDelegate){
        this.itemViewDelegate=itemViewDelegate;
    }

    public void setCache(boolean cache){
        this.isCache=cache;
    }

    public void setListView(View grapthView){
        this.listView=grapthView;
    }

    public List<Object> getData(){
        return items;
    }

    /**
     * New items go after the existing ones in the order given, so repeated calls page data onto
     * the end.
     */
    public synchronized void appendData(List<?> data){
        synchronized(lock){
            if(items==null){
                items=new ArrayList<Object>();
            }
            items.addAll(data);
            notifyDataSetChanged();
        }
    }

    /**
     * Passing isClear true replaces the whole content with a single redraw, e.g. a refresh that
     * shows page one, while false behaves like the one-argument append.
     */
    public synchronized void appendData(List<?> data,boolean isClear){
        synchronized(lock){
            if(items==null){
                items=new ArrayList<Object>();
            }
            if(isClear){
                items.clear();
            }
            items.addAll(data);
            notifyDataSetChanged();
        }
    }

    /**
     * List.remove(Object) drops only the first element equal to data; if none matches, the list is
     * unchanged but a redraw is still requested.
     */
    public synchronized void removeItem(Object data){
        synchronized(lock){
            if(items!=null){
                items.remove(data);
                notifyDataSetChanged();
            }
        }
    }

    public synchronized void clearData(){
        synchronized(lock) {
            if(items==null){
                items=new ArrayList<Object>();
            }
            items.clear();
            notifyDataSetChanged();
        }
    }

    @Override
    public int getCount() {
        synchronized(lock) {
            return items == null ? 0 : items.size();
        }
    }

    /**
     * Recreating a null list here keeps getCount and getView from meeting a null list once
     * observers react to the change.
     */
    @Override
    public void notifyDataSetChanged() {
        if(items==null){
            items=new ArrayList<Object>();
        }
        super.notifyDataSetChanged();
    }

    @Override
    public Object getItem(int position) {
        synchronized(lock) {
            if (items == null) {
                items = new ArrayList<Object>();
                return null;
            }
            // A position outside 0..size-1 throws IndexOutOfBoundsException from the list.
            return items.get(position);
        }
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so an item's id changes whenever items before it are added
        // or removed.
        return position;
    }
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder=null;
        if(isCache) {
            if (convertView == null) {
                try {
                    holder = itemViewDelegate.getItemView();
                    convertView = holder.holder;
                    convertView.setTag(holder);
                } catch (Exception e) {
                    e.printStackTrace();
                    holder = null;
                    convertView = new View(parent.getContext());
                }
            } else {
                // A recycled row is assumed to carry the holder set when it was first created.
                holder = (ViewHolder) convertView.getTag();
            }
        }else {
            try {
                holder = itemViewDelegate.getItemView();
                convertView = holder.holder;
            } catch (Exception e) {
                e.printStackTrace();
                convertView = new View(parent.getContext());
            }
        }
        if(holder!=null) {
            // Reads the list directly, without taking the lock used by the other accessors.
            holder.setData(position,items.get(position));
        }
        return convertView;
    }

}
