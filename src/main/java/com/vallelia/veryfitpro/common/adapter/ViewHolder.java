/*
 * Caches a row and its child views. get inflates a new row when there is nothing to recycle and
 * otherwise returns the holder kept in the recycled row's tag, and getView looks each id up once.
 */
package com.vallelia.veryfitpro.common.adapter;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * A list row and the views in it, found once and kept in the row's tag.
 */
public class ViewHolder {
    private final SparseArray<View> views = new SparseArray<>();
    private final View convertView;

    private ViewHolder(View convertView) {
        this.convertView = convertView;
        // The tag is how get finds this holder again, so recycled rows must come from this class.
        convertView.setTag(this);
    }

    public static ViewHolder get(Context context, View convertView, ViewGroup parent, int layoutId) {
        if (convertView == null) {
            // attachToRoot is false because the list view adds the row itself.
            return new ViewHolder(LayoutInflater.from(context).inflate(layoutId, parent, false));
        }
        return (ViewHolder) convertView.getTag();
    }

    public View getConvertView() {
        return convertView;
    }

    public View getView(int id) {
        View view = views.get(id);
        // A lookup that finds nothing stores null, so a missing id is searched for again on every
        // call.
        if (view == null) {
            view = convertView.findViewById(id);
            views.put(id, view);
        }
        return view;
    }

    /**
     * Throws ClassCastException when the id is not a TextView. Returns this so calls can be
     * chained.
     */
    public ViewHolder setString(int id, String text) {
        ((TextView) getView(id)).setText(text);
        return this;
    }
}
