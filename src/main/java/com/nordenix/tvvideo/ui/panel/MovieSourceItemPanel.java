/*
 * Row for one downloadable source that shows its name and its formatted size. setSelect applies
 * the highlighted look, which is a focus background, a 4% scale-up, dark name text and a play
 * icon. setSelect(false) reverses each of those changes, so the two calls can alternate freely.
 */
package com.nordenix.tvvideo.ui.panel;

import android.content.Context;
import android.support.v4.view.ViewCompat;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.nordenix.BaseViewPanel;
import com.nordenix.tvvideo.R;
import com.nordenix.tvvideo.bean.DownloadFileBean;
import com.nordenix.util.CapacityUtils;

public class MovieSourceItemPanel extends BaseViewPanel {
    private ImageView iv_play;
    private TextView tv_name, tv_size;

    public MovieSourceItemPanel(Context context) {
        super(context);
        setContentView(R.layout.item_movie_source);
        tv_name = (TextView) findViewById(R.id.tv_name);
        tv_size = (TextView) findViewById(R.id.tv_size);
        iv_play = (ImageView) findViewById(R.id.iv_play);
    }

    public void setData(DownloadFileBean data) {
        tv_name.setText(data.getName());
        // The raw size from the record is turned into readable text by CapacityUtils.
        tv_size.setText(CapacityUtils.formatFileSize(data.getSize()));
    }

    public void setSelect(boolean isSelect) {
        if (isSelect) {
            getContentView().setBackgroundResource(R.drawable.shape_detail_focus);
            // Scale is animated on both axes to 1.04; the deselect branch animates both back to
            // 1.00.
            ViewCompat.animate(getContentView()).scaleX(1.04f);
            ViewCompat.animate(getContentView()).scaleY(1.04f);
            tv_name.setTextColor(getContext().getResources().getColor(R.color.color_323232));
            iv_play.setVisibility(View.VISIBLE);
        } else {
            // Mirrors every change of the selected branch, including the play icon, so no
            // highlight is left behind.
            getContentView().setBackgroundResource(R.drawable.shape_normal);
            ViewCompat.animate(getContentView()).scaleX(1.00f);
            ViewCompat.animate(getContentView()).scaleY(1.00f);
            tv_name.setTextColor(getContext().getResources().getColor(R.color.white));
            iv_play.setVisibility(View.INVISIBLE);
        }
    }
}
