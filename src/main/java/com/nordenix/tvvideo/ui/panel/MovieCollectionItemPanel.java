/*
 * Shows one entry of a movie collection as a cover and a name, or as a placeholder tile that
 * counts the remaining movies. Selection only toggles a circle marker.
 */
package com.nordenix.tvvideo.ui.panel;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.nordenix.BaseViewPanel;
import com.nordenix.image.ImageLoader;
import com.nordenix.tvvideo.R;
import com.nordenix.tvvideo.bean.MovieBean;

public class MovieCollectionItemPanel extends BaseViewPanel {
    private ImageView iv_icon;
    private TextView tv_name;

    public MovieCollectionItemPanel(Context context) {
        super(context);
        setContentView(R.layout.item_movie_collection);
        iv_icon = (ImageView) findViewById(R.id.iv_icon);
        tv_name = (TextView) findViewById(R.id.tv_name);
    }

    public void setData(MovieBean data) {
        ImageLoader.loadFromHttp(iv_icon, data.getCover_url());
        tv_name.setText(data.getName());
    }

    /**
     * Uses a fixed cover from resources instead of a URL; for example, a count of 12 shows "12部".
     */
    public void setOtherMovie(int count) {
        ImageLoader.loadFromRes(iv_icon, R.mipmap.def_movie_list_other_movie_cover, -1, false, false);
        tv_name.setText(count + "部");
    }

    /**
     * INVISIBLE rather than GONE, so the marker keeps its layout space and the item does not
     * resize when selection changes.
     */
    public void setSelected(boolean isSelected) {
        if (isSelected) {
            findViewById(R.id.circle_view).setVisibility(View.VISIBLE);
        } else {
            findViewById(R.id.circle_view).setVisibility(View.INVISIBLE);
        }
    }
}
