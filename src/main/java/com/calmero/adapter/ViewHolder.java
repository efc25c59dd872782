/*
 * Inflates a row once and stores itself as the row's tag. get returns the tag's holder when a row
 * is recycled. getView looks up each child once and serves it from the sparse array after that.
 * The setters return the holder so calls can chain.
 */
package com.calmero.adapter;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * Holds one inflated row and caches its child views by id. It is kept as the row's tag, so a
 * recycled row brings its holder back.
 */
public class ViewHolder {
    private SparseArray<View> mViews;
    private View mConvertView;

    private ViewHolder(Context context, ViewGroup parent, int layoutId) {
        this.mViews = new SparseArray<View>();
        // Passing parent with attachToRoot false keeps the layout's own layout params but leaves
        // the attaching to the list.
        this.mConvertView = LayoutInflater.from(context).inflate(layoutId, parent, false);
        // get depends on this tag: a recycled view whose tag is not a ViewHolder would fail the
        // cast.
        mConvertView.setTag(this);
    }

    public static ViewHolder get(Context context, View convertView, ViewGroup parent, int layoutId) {
        if (convertView == null) {
            return new ViewHolder(context, parent, layoutId);
        }
        // layoutId is ignored for a recycled row, so one adapter must keep to one layout.
        return (ViewHolder) convertView.getTag();
    }

    public View getConvertView() {
        return mConvertView;
    }

    public View getView(int viewId) {
        View view = mViews.get(viewId);
        if (view == null) {
            view = mConvertView.findViewById(viewId);
            // An id that is not found caches null, which counts as not cached, so it is looked up
            // again next time.
            mViews.put(viewId, view);
        }
        return view;
    }

    public ViewHolder setText(int viewId, String text) {
        // Throws ClassCastException if the view with that id is not a TextView.
        TextView tv = (TextView) getView(viewId);
        tv.setText(text);
        return this;
    }

    public ViewHolder setVisible(int viewId, boolean visible) {
        getView(viewId).setVisibility(visible ? View.VISIBLE : View.GONE);
        return this;
    }

    public ViewHolder setOnClickListener(int viewId, View.OnClickListener listener) {
        getView(viewId).setOnClickListener(listener);
        return this;
    }
}
