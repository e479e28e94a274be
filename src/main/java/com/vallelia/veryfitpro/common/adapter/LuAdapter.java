/*
 * A list adapter that keeps the caller's list itself, so the caller's changes appear after
 * notifyDataSetChanged. getView recycles rows through ViewHolder and leaves filling each row to
 * the subclass's convert.
 */
package com.vallelia.veryfitpro.common.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

/**
 * An adapter over the caller's own list, one layoutId row per item, filled by convert.
 */
public abstract class LuAdapter<T> extends BaseAdapter {
    protected final Context context;
    protected final List<T> list;
    private final int layoutId;

    public LuAdapter(Context context, List<T> list, int layoutId) {
        this.context = context;
        this.list = list;
        this.layoutId = layoutId;
    }

    public abstract void convert(ViewHolder helper, int position);

    /** Replaces the list's items with these. */
    public void addAllAndClear(List<T> items) {
        // An empty items list leaves the adapter empty. notifyDataSetChanged then redraws the
        // visible rows.
        list.clear();
        list.addAll(items);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public T getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids change whenever items move.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // convertView is either a recycled row or null. In both cases convert must set every view,
        // because a recycled row still shows the previous item's values.
        ViewHolder holder = ViewHolder.get(context, convertView, parent, layoutId);
        convert(holder, position);
        return holder.getConvertView();
    }
}
