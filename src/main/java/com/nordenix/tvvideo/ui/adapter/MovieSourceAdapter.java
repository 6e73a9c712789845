/*
 * Renders DownloadFileBean entries with MovieSourceItemPanel views and reuses the panel kept in
 * each recycled row's tag; unlike the other adapters, it tracks no selection.
 */
package com.nordenix.tvvideo.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.nordenix.BaseAdapter;
import com.nordenix.tvvideo.bean.DownloadFileBean;
import com.nordenix.tvvideo.ui.panel.MovieSourceItemPanel;

import java.util.List;

public class MovieSourceAdapter extends BaseAdapter<DownloadFileBean> {

    public MovieSourceAdapter(Context context, List<DownloadFileBean> datas) {
        super(context, datas);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        MovieSourceItemPanel panel;
        if (convertView == null) {
            panel = new MovieSourceItemPanel(this.getContext());
            convertView = panel.getContentView();
            // Recycled rows read the panel back from this tag, and setData then overwrites
            // whatever the previous row showed.
            convertView.setTag(panel);
        } else {
            panel = (MovieSourceItemPanel) convertView.getTag();
        }
        panel.setData(getItem(position));
        return convertView;
    }

}
