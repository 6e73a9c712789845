/*
 * Shows a TV grid of movies supplied by MovieListPresenter. The type passed in the intent chooses
 * NORMAL (the user's movies) or the shared variant. In NORMAL mode the grid gets an extra first
 * cell standing for all movies without a cover, so grid position p maps to index p - 1 of the
 * covered list. A CustomFrameLayout switches between loading, empty and grid panes. The presenter
 * pushes data through setMovieListData, which stores the covered list for click handling and then
 * refreshes the adapter.
 */
package com.nordenix.tvvideo.module.movie;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.TextView;

import com.nordenix.log.zlog.ZLog;
import com.nordenix.tvvideo.R;
import com.nordenix.tvvideo.UIShow;
import com.nordenix.tvvideo.bean.MovieBean;
import com.nordenix.tvvideo.bean.MovieListBean;
import com.nordenix.tvvideo.module.movie.presenter.MovieListPresenter;
import com.nordenix.tvvideo.ui.BaseTvActivity;
import com.nordenix.tvvideo.ui.panel.MovieCollectionItemPanel;
import com.nordenix.ui.CustomFrameLayout;

public class MovieCollectionListActivity extends BaseTvActivity implements MovieListPresenter.MovieListView {

    private CustomFrameLayout customFrameLayout;
    private GridView gv_movie;
    private TextView tv_title;
    private TextView tv_empty;
    private MovieCollectionAdapter movieCollectionAdapter;
    private MovieListPresenter.Type type;
    /**
     * Holds the covered list from the last presenter update; the click handler indexes into it
     * with the same offset the adapter uses.
     */
    public MovieListBean currentMovieListBean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_movie_collection);
        // When the extra is absent, type is null, so every NORMAL check fails and the screen
        // behaves as the shared variant.
        type = (MovieListPresenter.Type) getIntent().getSerializableExtra("type");
        initView();
        customFrameLayout.show(R.id.ll_loading);
        initData();
    }


    private void initView() {
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_empty = (TextView) findViewById(R.id.tv_empty);
        customFrameLayout = (CustomFrameLayout) findViewById(R.id.custom_framelayout);
        // Registers the panes that the later show calls pick between.
        customFrameLayout.setList(new int[]{R.id.ll_empty, R.id.gv_movie, R.id.ll_loading});
        gv_movie = (GridView) findViewById(R.id.gv_movie);
        // A transparent selector hides the grid's default highlight; the selected look comes from
        // each panel's setSelected instead.
        gv_movie.setSelector(new ColorDrawable(Color.TRANSPARENT));
        movieCollectionAdapter = new MovieCollectionAdapter(this);
        gv_movie.setAdapter(movieCollectionAdapter);
        // Each focus move stores the position in the adapter, which redraws every cell so exactly
        // one appears selected.
        gv_movie.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                ZLog.d("onItemSelected " + position);
                movieCollectionAdapter.setSelected(position);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        gv_movie.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // In NORMAL mode position 0 opens the list of uncovered movies and position 3
                // opens covered movie index 2. In the shared variant positions map straight onto
                // the list.
                if (type == MovieListPresenter.Type.NORMAL) {
                    if (position == 0) {
                        UIShow.showUncoveredMovieList(MovieCollectionListActivity.this);
                    } else {
                        MovieBean movieBean = currentMovieListBean.getMovieBeanList().get(position - 1);
                        UIShow.showMovieDetail(MovieCollectionListActivity.this, movieBean);
                    }
                } else {
                    MovieBean movieBean = currentMovieListBean.getMovieBeanList().get(position);
                    UIShow.showMovieDetail(MovieCollectionListActivity.this, movieBean);
                }
            }
        });
    }

    public void initData() {
        // The activity acts as both context and view. The presenter is bound before init so its
        // results have somewhere to go.
        MovieListPresenter movieListPresenter = new MovieListPresenter(this, type, this);
        bindPresenter(movieListPresenter);
        movieListPresenter.init();
        tv_title.setText(type == MovieListPresenter.Type.NORMAL ? "我的电影" : "共享电影");
        tv_empty.setText(type == MovieListPresenter.Type.NORMAL ? "没有收藏的视频\n请在手机版App上收藏" : "没有共享的视频\n请在手机版App上共享");
    }

    public void refreshGridView(MovieListPresenter.MovieProcessBean movieProcessBean) {
        // The empty state shows when the grid would have no cell: no covered movies, and in
        // NORMAL mode no uncovered ones either (they share the single no-cover cell).
        if (movieProcessBean.coveredMovieList.getMovieBeanList().size() <= 0 && (type != MovieListPresenter.Type.NORMAL || movieProcessBean.unCoveredMovieList.getMovieBeanList().size() <= 0)) {
            customFrameLayout.show(R.id.ll_empty);
        } else {
            movieCollectionAdapter.setMovieProcessBean(movieProcessBean);
            movieCollectionAdapter.notifyDataSetChanged();
            customFrameLayout.show(R.id.gv_movie);
            // Focuses the grid and moves the selection to the first cell, matching the adapter's
            // initial selectedPosition of 0.
            gv_movie.requestFocusFromTouch();
            gv_movie.setSelection(0);
        }
    }

    @Override
    public void showEmpty() {
        customFrameLayout.show(R.id.ll_empty);
    }

    @Override
    public void showList() {
        customFrameLayout.show(R.id.gv_movie);
    }

    @Override
    public void showLoading() {
        customFrameLayout.show(R.id.ll_loading);
    }

    @Override
    public void setMovieListData(MovieListPresenter.MovieProcessBean movieProcessBean) {
        // Must be stored before the refresh, because clicks on the refreshed grid read this field.
        currentMovieListBean = movieProcessBean.coveredMovieList;
        refreshGridView(movieProcessBean);
    }


    /**
     * Builds the grid cells from the presenter's processed data, shifting positions by one in
     * NORMAL mode to make room for the no-cover cell.
     */
    public class MovieCollectionAdapter extends BaseAdapter {

        private Context context;
        private MovieListPresenter.MovieProcessBean movieProcessBean;

        public MovieCollectionAdapter(Context context) {
            this.context = context;
        }

        private int selectedPosition = 0;

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            MovieCollectionItemPanel movieCollectionItemPanel;
            // Reuses recycled cells; the panel is kept in the view's tag so it need not be
            // rebuilt.
            if (convertView == null) {
                movieCollectionItemPanel = new MovieCollectionItemPanel(context);
                convertView = movieCollectionItemPanel.getContentView();
                convertView.setTag(movieCollectionItemPanel);
            } else {
                movieCollectionItemPanel = (MovieCollectionItemPanel) convertView.getTag();
            }
            movieCollectionItemPanel.setSelected(position == selectedPosition);
            // In NORMAL mode the first cell stands for the movies without a cover
            if (type == MovieListPresenter.Type.NORMAL) {
                if (position == 0) {
                    // The no-cover cell shows only how many uncovered movies exist, not any single
                    // movie.
                    movieCollectionItemPanel.setOtherMovie(movieProcessBean.unCoveredMovieList.getMovieBeanList().size());
                } else {
                    movieCollectionItemPanel.setData(getItem(position));
                }
            } else {
                movieCollectionItemPanel.setData(getItem(position));
            }
            return convertView;
        }

        public void setSelected(int position) {
            this.selectedPosition = position;
            notifyDataSetChanged();
        }

        public void setMovieProcessBean(MovieListPresenter.MovieProcessBean movieProcessBean) {
            this.movieProcessBean = movieProcessBean;
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            // Stays zero until setMovieProcessBean is first called, so the grid is empty while
            // loading.
            if (movieProcessBean == null) return 0;
            // Example: 5 covered movies give 6 cells in NORMAL mode (one for no-cover) and 5
            // otherwise.
            return type == MovieListPresenter.Type.NORMAL ? movieProcessBean.coveredMovieList.getMovieBeanList().size() + 1 : movieProcessBean.coveredMovieList.getMovieBeanList().size();
        }

        @Override
        public MovieBean getItem(int position) {
            // In NORMAL mode position 0 would index -1, so callers must not ask for it; getView
            // handles that cell separately.
            return type == MovieListPresenter.Type.NORMAL ? movieProcessBean.coveredMovieList.getMovieBeanList().get(position - 1) : movieProcessBean.coveredMovieList.getMovieBeanList().get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

    }

}
