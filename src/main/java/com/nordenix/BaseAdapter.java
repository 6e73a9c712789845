/*
 * Typed list adapter base on ExBaseAdapter's list field, letting callers swap the whole list or
 * edit it directly.
 */
package com.nordenix;

import android.content.Context;

import com.nordenix.library.baseui.ExBaseAdapter;

import java.util.List;

/**
 * List adapter base of the app's lists; the list can be replaced or edited in place.
 */
public abstract class BaseAdapter<T> extends ExBaseAdapter<T> {

    public BaseAdapter(Context context, List<T> list) {
        super(context, list);
    }

    /**
     * Replaces the data and refreshes the list.
     */
    public void setList(List<T> list) {
        // The list is kept by reference, not copied, so later changes by the caller appear at the
        // next refresh. A null list is stored as it is.
        this.list = list;
        notifyDataSetChanged();
    }

    /**
     * The adapter's own list, not a copy: callers that change it call notifyDataSetChanged.
     */
    public List<T> getList() {
        return list;
    }
}
