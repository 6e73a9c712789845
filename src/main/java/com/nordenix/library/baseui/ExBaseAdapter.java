/*
 * Adapter base over a list that may be null. getCount reports zero for null, so the view never
 * calls getItem, which reads the list directly.
 */
package com.nordenix.library.baseui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.BaseAdapter;

import java.util.List;

/**
 * 列表适配器基类，子类只需实现getView；list可以为null（视为空）
 */
public abstract class ExBaseAdapter<T> extends BaseAdapter {
    protected Context context;
    protected List<T> list;

    public ExBaseAdapter(Context context, List<T> list) {
        this.context = context;
        this.list = list;
    }

    public Context getContext() {
        return context;
    }

    @Override
    public int getCount() {
        return list == null ? 0 : list.size();
    }

    @Override
    public T getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids are not stable when items move.
        return position;
    }

    /**
     * 用context加载布局，不挂到父布局
     */
    public View inflate(int layoutRes) {
        // With a null parent, the layout_ attributes on the layout's root are not applied.
        return LayoutInflater.from(context).inflate(layoutRes, null);
    }
}
