/*
 * Backs a list view with one row layout. The data list supplies the count and the items, getView
 * gets a new or recycled row through ViewHolder, and the subclass's convert fills that row. An
 * item's position is also its id.
 */
package com.calmero.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * A list adapter over one item layout. Subclasses fill each row in convert().
 */
public abstract class CommonAdapter<T> extends BaseAdapter {
    protected Context mContext;
    /**
     * Starts empty so getCount works before setDatas. setDatas keeps the caller's own list rather
     * than a copy, so later changes to it show only after another notify.
     */
    protected List<T> mDatas = new ArrayList<T>();
    protected int mLayoutId;

    public CommonAdapter(Context context, int layoutResId) {
        this.mContext = context;
        this.mLayoutId = layoutResId;
    }

    /**
     * Replaces the rows and refreshes the list. A null list empties it.
     */
    public void setDatas(List<T> datas) {
        mDatas = datas == null ? new ArrayList<T>() : datas;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mDatas.size();
    }

    @Override
    public T getItem(int position) {
        return mDatas.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so they are not stable when rows move.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = ViewHolder.get(mContext, convertView, parent, mLayoutId);
        // The view passed to convert is the holder's row, whether newly inflated or recycled.
        convert(holder, getItem(position), position, holder.getConvertView());
        return holder.getConvertView();
    }

    public abstract void convert(ViewHolder holder, T item, int position, View convertView);
}
