/*
 * Binds FileBean rows to reusable FileListItemPanel views and draws the one row whose index equals
 * selectedPosition as selected; setSelected moves that mark and rebinds the list.
 */
package com.nordenix.tvvideo.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.nordenix.BaseAdapter;
import com.nordenix.tvvideo.bean.file.FileBean;
import com.nordenix.tvvideo.ui.panel.FileListItemPanel;

import java.util.List;

public class FileListAdapter extends BaseAdapter<FileBean> {

    /**
     * Starts at 0, so the first row is drawn selected before any setSelected call.
     */
    private int selectedPosition = 0;

    public FileListAdapter(Context context, List<FileBean> datas) {
        super(context, datas);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        FileListItemPanel panel;
        if (convertView == null) {
            panel = new FileListItemPanel(this.getContext());
            convertView = panel.getContentView();
            convertView.setTag(panel);
        } else {
            panel = (FileListItemPanel) convertView.getTag();
        }
        // This is set on every bind because a recycled panel would otherwise keep the previous
        // row's selected state.
        panel.setSelected(position == selectedPosition);
        panel.setData(getItem(position));
        return convertView;
    }

    public void setSelected(int position) {
        this.selectedPosition = position;
        notifyDataSetChanged();
    }
}
