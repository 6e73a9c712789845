/*
 * Fills a list with MovieBean rows through reusable MovieCollectionItemPanel views and marks one
 * index as selected; setSelected changes that index and then refreshes the list.
 */
package com.nordenix.tvvideo.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.nordenix.BaseAdapter;
import com.nordenix.tvvideo.bean.MovieBean;
import com.nordenix.tvvideo.ui.panel.MovieCollectionItemPanel;

import java.util.List;

public class MovieCollectionAdapter extends BaseAdapter<MovieBean> {

    private int selectedPosition = 0;

    public MovieCollectionAdapter(Context context, List datas) {
        super(context, datas);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        MovieCollectionItemPanel panel;
        if (convertView == null) {
            panel = new MovieCollectionItemPanel(this.getContext());
            convertView = panel.getContentView();
            // The panel is stored as the row's tag, so a recycled view gives back the same panel
            // and no new panel is built.
            convertView.setTag(panel);
        } else {
            panel = (MovieCollectionItemPanel) convertView.getTag();
        }
        panel.setSelected(position == selectedPosition);
        panel.setData(getItem(position));
        return convertView;
    }

    public void setSelected(int position) {
        // A value outside the list, such as -1, leaves no row selected, because no position equals
        // it.
        this.selectedPosition = position;
        notifyDataSetChanged();
    }
}
