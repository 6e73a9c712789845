/*
 * Shows one movie passed in the launching intent under "movieBean": its name, info text and cover
 * image, plus, for users with permission, one row per file of the movie. showData draws everything
 * from a bean and is called once at creation and again whenever a movie_update message carries a
 * bean with the same id as the shown movie. The movieBean field holds whichever bean was drawn
 * last, so later updates are matched against it.
 */
package com.nordenix.tvvideo.ui;

import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nordenix.image.ImageLoader;
import com.nordenix.message.Msg;
import com.nordenix.message.MsgMgr;
import com.nordenix.tvvideo.R;
import com.nordenix.tvvideo.bean.MovieBean;
import com.nordenix.tvvideo.config.MsgEnumMovie;
import com.nordenix.tvvideo.core.LoginModule;
import com.nordenix.tvvideo.ui.panel.VideoItemPanel;
import com.nordenix.library.utils.UIUtil;

public class MovieDetailActivity extends BaseTvActivity {

    private TextView tv_title;
    private TextView tv_detail;
    private ImageView iv_pic;
    private LinearLayout ll_resContainer;
    private LinearLayout ll_resListView;
    private MovieBean movieBean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_detail);
        initView();
        movieBean = (MovieBean) getIntent().getSerializableExtra("movieBean");
        showData(movieBean);

        addMessageListener(MsgEnumMovie.movie_update.toString(), new MsgMgr.IObserver() {
            @Override
            public void onMessage(String msgType, Msg msg) {
                MovieBean updatedMovieBean = (MovieBean) msg.get("movieBean");
                // Updates for any other movie are ignored, and the field is replaced before
                // redrawing so that later updates are compared with the newest bean.
                if (movieBean == null || movieBean.getId() != updatedMovieBean.getId()) {
                    return;
                }
                movieBean = updatedMovieBean;
                showData(updatedMovieBean);
            }
        });


    }

    private void initView() {
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_detail = (TextView) findViewById(R.id.tv_detail);
        iv_pic = (ImageView) findViewById(R.id.iv_pic);
        ll_resContainer = (LinearLayout) findViewById(R.id.ll_resContainer);
        ll_resListView = (LinearLayout) findViewById(R.id.ll_resListView);
    }

    private void showData(MovieBean movieBean) {
        // Clearing the rows first lets showData run again on update without leaving the previous
        // set of rows in place.
        ll_resListView.removeAllViews();
        tv_title.setText(movieBean.getName());
        tv_detail.setText(movieBean.getInfo());
        ImageLoader.loadFromHttp(iv_pic, movieBean.getCover_url());
        // Without permission both the "no video" text and the whole resource container are hidden,
        // so only the title, detail and cover remain.
        if (LoginModule.userPermission) {
            if (movieBean.getFiles().size() == 0) {
                findViewById(R.id.tv_no_video).setVisibility(View.VISIBLE);
            } else {
                findViewById(R.id.tv_no_video).setVisibility(View.GONE);
                for (int i = 0; i < movieBean.getFiles().size(); i++) {
                    VideoItemPanel videoItemPanel = new VideoItemPanel(this);
                    videoItemPanel.setData(movieBean.getFiles().get(i));
                    ll_resListView.addView(videoItemPanel.getContentView());
                    ViewGroup.LayoutParams fm = videoItemPanel.getContentView().getLayoutParams();
                    // The cast needs params of LinearLayout type, which is why they are read after
                    // addView has attached the row to the LinearLayout.
                    LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) fm;
                    // Each row is 450dp wide with 10dp side margins and 3dp above and below,
                    // centred vertically.
                    params.setMargins(UIUtil.dp2px(10), UIUtil.dp2px(3), UIUtil.dp2px(10), UIUtil.dp2px(3));
                    params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                    params.width = UIUtil.dp2px(450);
                    params.gravity = Gravity.CENTER_VERTICAL;
                    videoItemPanel.getContentView().setLayoutParams(params);
                    // Only the first row asks for focus, so remote-control navigation starts at
                    // the top of the list.
                    if (i == 0) {
                        videoItemPanel.getContentView().requestFocusFromTouch();
                    }
                }
            }
        } else {
            findViewById(R.id.tv_no_video).setVisibility(View.GONE);
            ll_resContainer.setVisibility(View.GONE);
        }

    }

}
