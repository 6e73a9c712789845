/*
 * Row for one download file whose highlight follows view focus instead of explicit selection
 * calls. Gaining focus scales the row up 4%, shows the play icon and darkens the name; losing
 * focus reverts all three. setData fills the name and size and sets a click handler that opens the
 * player for that record.
 */
package com.nordenix.tvvideo.ui.panel;

import android.content.Context;
import android.support.v4.view.ViewCompat;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.nordenix.BaseViewPanel;
import com.nordenix.tvvideo.R;
import com.nordenix.tvvideo.UIShow;
import com.nordenix.tvvideo.bean.DownloadFileBean;
import com.nordenix.util.CapacityUtils;

public class VideoItemPanel extends BaseViewPanel {
    private ImageView iv_play;
    private TextView tv_name, tv_size;

    public VideoItemPanel(Context context) {
        super(context);
        setContentView(R.layout.item_detail_activity);
        tv_name = (TextView) findViewById(R.id.tv_name);
        tv_size = (TextView) findViewById(R.id.tv_size);
        iv_play = (ImageView) findViewById(R.id.iv_play);
        // The listener field is already set here, because field initializers run after super() and
        // before the rest of the constructor body.
        getContentView().setOnFocusChangeListener(focusChangeListener);
    }

    /**
     * v is the content view this is attached to, so the scale animation applies to the whole row.
     */
    View.OnFocusChangeListener focusChangeListener = new View.OnFocusChangeListener() {
        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            if (hasFocus == true) {
                ViewCompat.animate(v).scaleX(1.04f);
                ViewCompat.animate(v).scaleY(1.04f);
                iv_play.setVisibility(View.VISIBLE);
                tv_name.setTextColor(getContext().getResources().getColor(R.color.color_323232));
            } else {
                ViewCompat.animate(v).scaleX(1.00f);
                ViewCompat.animate(v).scaleY(1.00f);
                iv_play.setVisibility(View.INVISIBLE);
                tv_name.setTextColor(getContext().getResources().getColor(R.color.white));
            }
        }
    };

    /**
     * data is final so the click listener can capture it. Each call replaces the previous click
     * listener, so a rebound row plays the record it was last given.
     */
    public void setData(final DownloadFileBean data) {
        tv_name.setText(data.getName());
        tv_size.setText(CapacityUtils.formatFileSize(data.getSize()));
        getContentView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UIShow.showDownloadFilePlayer(getBaseActivity(), data);
            }
        });
    }
}
