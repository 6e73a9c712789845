/*
 * Adapts a VodBean list to VodItemPanel rows, recycling panels through view tags and drawing the
 * single row chosen by setSelected in the selected state.
 */
package com.nordenix.tvvideo.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.nordenix.BaseAdapter;
import com.nordenix.tvvideo.bean.movie.VodBean;
import com.nordenix.tvvideo.ui.panel.VodItemPanel;

import java.util.List;

public class VodAdapter extends BaseAdapter<VodBean> {

    /**
     * Defaults to 0, so the first item is drawn selected until setSelected is called.
     */
    private int selectedPosition = 0;

    public VodAdapter(Context context, List<VodBean> datas) {
        super(context, datas);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        VodItemPanel panel;
        if (convertView == null) {
            panel = new VodItemPanel(this.getContext());
            convertView = panel.getContentView();
            convertView.setTag(panel);
        } else {
            panel = (VodItemPanel) convertView.getTag();
        }
        // Selection is applied on each bind, so a reused panel never keeps another row's selected
        // state.
        panel.setSelected(position == selectedPosition);
        panel.setData(getItem(position));
        return convertView;
    }

    public void setSelected(int position) {
        this.selectedPosition = position;
        notifyDataSetChanged();
    }
}
