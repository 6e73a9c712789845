/*
 * Binds one file entry to a list item that shows its name and one icon. setData fills both name
 * views with the same text and picks which of two image views is visible. setSelected then swaps
 * which name view shows and changes the item background, so the selected look needs no rebinding.
 */
package com.nordenix.tvvideo.ui.panel;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.nordenix.BaseViewPanel;
import com.nordenix.tvvideo.R;
import com.nordenix.tvvideo.bean.file.FileBean;
import com.nordenix.tvvideo.bean.file.FileClassification;
import com.nordenix.tvvideo.common.FileImageLoader;

public class FileListItemPanel extends BaseViewPanel {
    /**
     * iv_icon holds thumbnails of video and image files; iv_icon_dir holds fixed icons and icons
     * for other file types. After setData, exactly one of the two is visible.
     */
    private ImageView iv_icon, iv_icon_dir;
    /**
     * Both views hold the same name; setSelected keeps exactly one of them visible.
     */
    private TextView tv_name, tv_name_selected;
    private Context context;

    public FileListItemPanel(Context context) {
        super(context);
        setContentView(R.layout.item_file_list);
        iv_icon = (ImageView) findViewById(R.id.iv_icon);
        iv_icon_dir = (ImageView) findViewById(R.id.iv_icon_dir);
        tv_name = (TextView) findViewById(R.id.tv_name);
        tv_name_selected = (TextView) findViewById(R.id.tv_name_1);
        this.context = context;
    }

    public void setData(FileBean data) {
        tv_name.setText(data.getName());
        tv_name_selected.setText(data.getName());
        // The type comes from the extension name, but it only matters once the drive and thunder
        // checks below have both failed.
        FileClassification fileClassification = FileClassification.getFileExtend(data.getExtend_name());
        // The branch order sets precedence: a local drive or thunder download entry gets its fixed
        // icon even if its extension is a video one.
        if (data.isLocalDiskDrive()) {
            iv_icon_dir.setVisibility(View.VISIBLE);
            iv_icon.setVisibility(View.INVISIBLE);
            iv_icon_dir.setImageResource(R.mipmap.v3_ic_hd_2);
        } else if (data.isThunderDownload()) {
            iv_icon_dir.setVisibility(View.VISIBLE);
            iv_icon.setVisibility(View.INVISIBLE);
            iv_icon_dir.setImageResource(R.mipmap.v3_ic_thunder_download);
        } else if (fileClassification == FileClassification.VIDEO || fileClassification == FileClassification.IMAGE) {
            // This call differs from the other-files branch in its target view and in its fourth
            // argument, true here and false there.
            FileImageLoader.loadThumb200ByExtend(iv_icon, data.getReqFileImageParam(), -1, true, false);
            iv_icon_dir.setVisibility(View.INVISIBLE);
            iv_icon.setVisibility(View.VISIBLE);
        } else {
            iv_icon_dir.setVisibility(View.VISIBLE);
            iv_icon.setVisibility(View.INVISIBLE);
            FileImageLoader.loadThumb200ByExtend(iv_icon_dir, data.getReqFileImageParam(), -1, false, false);
        }
    }

    public void setSelected(boolean isSelected) {
        if (isSelected) {
            // The background view is looked up by id on each call instead of being cached in a
            // field.
            findViewById(R.id.rl_item_file).setBackgroundResource(R.drawable.round_line_gray);
            tv_name_selected.setVisibility(View.VISIBLE);
            tv_name.setVisibility(View.INVISIBLE);
        } else {
            findViewById(R.id.rl_item_file).setBackgroundResource(R.color.transparent);
            tv_name_selected.setVisibility(View.INVISIBLE);
            tv_name.setVisibility(View.VISIBLE);
        }
    }
}
