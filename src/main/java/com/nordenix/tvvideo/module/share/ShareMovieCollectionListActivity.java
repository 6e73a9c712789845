/*
 * Shows the shared-movie collection as a focusable grid for TV remote navigation. onCreate builds
 * the views, switches the frame to its loading state, then creates and binds a
 * ShareMovieListPresenter whose init starts the load. The presenter reports back through
 * setMovieListData, showEmpty, showList and showLoading. The delivered MovieListBean is kept in
 * currentMovieListBean, and its change listener redraws the grid, so later adds, deletes and
 * updates on that bean refresh the screen. Clicking a cell opens the detail screen for the movie
 * at that position.
 */
package com.nordenix.tvvideo.module.share;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.nordenix.log.zlog.ZLog;
import com.nordenix.tvvideo.R;
import com.nordenix.tvvideo.UIShow;
import com.nordenix.tvvideo.bean.MovieBean;
import com.nordenix.tvvideo.bean.MovieListBean;
import com.nordenix.tvvideo.module.share.presenter.ShareMovieListPresenter;
import com.nordenix.tvvideo.ui.BaseTvActivity;
import com.nordenix.tvvideo.ui.adapter.MovieCollectionAdapter;
import com.nordenix.ui.CustomFrameLayout;

public class ShareMovieCollectionListActivity extends BaseTvActivity implements ShareMovieListPresenter.ShareMovieListView {

    private GridView gv_movie;

    private CustomFrameLayout customFrameLayout;

    /**
     * Set in setMovieListData and read by the click handler, so it is null until the first list
     * arrives.
     */
    public MovieListBean currentMovieListBean;

    private MovieCollectionAdapter movieCollectionAdapter;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_share_movie_collection);
        initView();
        // The loading state is shown before initData starts the request, so the screen is not
        // blank while data is fetched.
        customFrameLayout.show(R.id.ll_loading);
        initData();
    }

    private void initView() {
        customFrameLayout = (CustomFrameLayout) findViewById(R.id.custom_framelayout);
        // These three ids are the ones later passed to show() to pick the empty, grid or loading
        // state.
        customFrameLayout.setList(new int[]{R.id.ll_empty, R.id.gv_movie, R.id.ll_loading});
        gv_movie = (GridView) findViewById(R.id.gv_movie);
        // The default selector is made transparent because the adapter marks the focused cell
        // itself through setSelected.
        gv_movie.setSelector(new ColorDrawable(Color.TRANSPARENT));
        // The adapter starts with a null list, and refreshGridView supplies the real one.
        movieCollectionAdapter = new MovieCollectionAdapter(this, null);
        gv_movie.setAdapter(movieCollectionAdapter);
        gv_movie.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                ZLog.d("onItemSelected " + position);
                // Remote focus moves fire this, so the adapter can highlight the cell at the
                // focused position.
                movieCollectionAdapter.setSelected(position);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        gv_movie.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            /**
             * Callback method to be invoked when an item in this AdapterView has
             * been clicked.
             * <p/>
             * Implementers can call getItemAtPosition(position) if they need to access the
             * data associated with the selected item.
             *
             * @param parent   The AdapterView where the click happened.
             * @param view     The view within the AdapterView that was clicked (this
             *                 will be a view provided by the adapter)
             * @param position The position of the view in the adapter.
             * @param id       The row id of the item that was clicked.
             */
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position indexes the same list that refreshGridView gave the adapter, so
                // grid cells and movies line up.
                UIShow.showMovieDetail(ShareMovieCollectionListActivity.this, currentMovieListBean.getMovieBeanList().get(position));
            }
        });
    }

    public void initData() {
        // The activity acts as both the context and the view callback for the presenter.
        ShareMovieListPresenter movieListPresenter = new ShareMovieListPresenter(this, this);
        bindPresenter(movieListPresenter);
        movieListPresenter.init();
    }

    @Override
    public void setMovieListData(final MovieListBean movieListBean) {
        this.currentMovieListBean = movieListBean;
        refreshGridView(movieListBean);
        // The listener is registered after the first refresh, and each later change on this same
        // bean runs refreshGridView again with it.
        movieListBean.setOnChangeListener(new MovieListBean.OnChangeListener() {
            @Override
            public void onChange() {
                refreshGridView(movieListBean);
            }
        });
    }

    public void refreshGridView(MovieListBean movieListBean) {
        // An empty list shows ll_empty instead of the grid, so deleting the last movie switches
        // the screen to the empty state.
        if (movieListBean.getMovieBeanList().size() > 0) {
            movieCollectionAdapter.setList(movieListBean.getMovieBeanList());
            movieCollectionAdapter.notifyDataSetChanged();
            customFrameLayout.show(R.id.gv_movie);
            // Requesting focus and then selecting position 0 puts remote focus on the first cell
            // after every refresh.
            gv_movie.requestFocusFromTouch();
            gv_movie.setSelection(0);
        } else {
            customFrameLayout.show(R.id.ll_empty);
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
}
