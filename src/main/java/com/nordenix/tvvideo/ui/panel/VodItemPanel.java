/*
 * Shows one video-on-demand entry as a cover loaded from its URL and a name. setSelected toggles a
 * circle marker and changes nothing else.
 */
package com.nordenix.tvvideo.ui.panel;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.nordenix.BaseViewPanel;
import com.nordenix.image.ImageLoader;
import com.nordenix.tvvideo.R;
import com.nordenix.tvvideo.bean.movie.VodBean;

public class VodItemPanel extends BaseViewPanel {
    private ImageView iv_icon;
    private TextView tv_name;

    public VodItemPanel(Context context) {
        super(context);
        setContentView(R.layout.item_vod);
        iv_icon = (ImageView) findViewById(R.id.iv_icon);
        tv_name = (TextView) findViewById(R.id.tv_name);
    }

    public void setData(VodBean data) {
        ImageLoader.loadFromHttp(iv_icon, data.getCover());
        tv_name.setText(data.getName());
    }

    public void setSelected(boolean isSelected) {
        // INVISIBLE rather than GONE keeps the marker's space, so selection does not shift the
        // layout.
        if (isSelected) {
            findViewById(R.id.circle_view).setVisibility(View.VISIBLE);
        } else {
            findViewById(R.id.circle_view).setVisibility(View.INVISIBLE);
        }
    }
}
