/*
 * Row for a movie that shows the name and size of only its first file. setSelect highlights the
 * row the same way the source rows do: focus background, 4% scale-up, dark text and a play icon.
 * visiblePlay toggles just the play icon, independent of the rest of the highlight.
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
import com.nordenix.tvvideo.bean.MovieBean;
import com.nordenix.util.CapacityUtils;

public class UncoveredMovieItemPanel extends BaseViewPanel {
    private ImageView iv_play;
    private TextView tv_name, tv_size;

    public UncoveredMovieItemPanel(Context context) {
        super(context);
        setContentView(R.layout.item_uncovered_movie);
        tv_name = (TextView) findViewById(R.id.tv_name);
        tv_size = (TextView) findViewById(R.id.tv_size);
        iv_play = (ImageView) findViewById(R.id.iv_play);
    }

    public void setData(MovieBean data) {
        // Requires a non-null file list with at least one element; an empty list makes get(0)
        // throw IndexOutOfBoundsException. Any further files are ignored.
        DownloadFileBean fileBean = data.getFiles().get(0);
        tv_name.setText(fileBean.getName());
        // Reads the same first element again, so name and size always describe one file.
        tv_size.setText(CapacityUtils.formatFileSize(data.getFiles().get(0).getSize()));
    }

    public void setSelect(boolean isSelect) {
        // The selected look is background, scale, text colour and play icon; the else branch
        // restores each one.
        if (isSelect) {
            getContentView().setBackgroundResource(R.drawable.shape_detail_focus);
            ViewCompat.animate(getContentView()).scaleX(1.04f);
            ViewCompat.animate(getContentView()).scaleY(1.04f);
            tv_name.setTextColor(getContext().getResources().getColor(R.color.color_323232));
            iv_play.setVisibility(View.VISIBLE);
        } else {
            getContentView().setBackgroundResource(R.drawable.shape_normal);
            ViewCompat.animate(getContentView()).scaleX(1.00f);
            ViewCompat.animate(getContentView()).scaleY(1.00f);
            tv_name.setTextColor(getContext().getResources().getColor(R.color.white));
            iv_play.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Changes only the play icon, so it can override what setSelect set while leaving background,
     * scale and colour untouched.
     */
    public void visiblePlay(boolean rightSelectMovie) {
        iv_play.setVisibility(rightSelectMovie == true ? View.VISIBLE : View.INVISIBLE);
    }
}
