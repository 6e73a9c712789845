/*
 * Loads the user's movies on an IO thread, keeps those with an empty cover and at least one file,
 * and shows them in a list on the main thread. The frame layout starts on the loading view and
 * switches to the empty or list view once the request succeeds. Row highlighting works through the
 * panel stored in each row view's tag. A click opens a play prompt for the clicked movie's first
 * file.
 */
package com.nordenix.tvvideo.module.movie;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.nordenix.BaseAdapter;
import com.nordenix.YHToast;
import com.nordenix.library.sdk.YHSdkException;
import com.nordenix.tvvideo.R;
import com.nordenix.tvvideo.bean.DownloadFileBean;
import com.nordenix.tvvideo.bean.MovieBean;
import com.nordenix.tvvideo.bean.MovieListBean;
import com.nordenix.tvvideo.common.UIShowCommon;
import com.nordenix.tvvideo.core.CoreManager;
import com.nordenix.tvvideo.ui.BaseTvActivity;
import com.nordenix.tvvideo.ui.panel.UncoveredMovieItemPanel;
import com.nordenix.ui.CustomFrameLayout;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class UncoveredMovieActivity extends BaseTvActivity {

    private CustomFrameLayout customFrameLayout;

    private ListView lv_movie_source;
    private UncoveredMovieAdapter uncoveredMovieAdapter;
    private List<MovieBean> uncoveredList;

    /**
     * Panel of the row last highlighted by key selection; it is unselected before the next one is
     * selected, so only one row shows as highlighted.
     */
    private UncoveredMovieItemPanel oldMovieSourceItemPanel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_uncovered_movie);
        initView();
        // The loading view stays up until reqData succeeds; on failure only a toast appears and
        // the view is not switched.
        customFrameLayout.show(R.id.ll_loading);
        reqData();
    }

    private void initView() {
        customFrameLayout = (CustomFrameLayout) findViewById(R.id.custom_framelayout);
        // These ids are the child views that show() switches among.
        customFrameLayout.setList(new int[]{R.id.ll_empty, R.id.lv_movie_source, R.id.ll_loading});
        lv_movie_source = (ListView) findViewById(R.id.lv_movie_source);
        // The adapter starts with no data; its list is supplied later by setList in reqData's
        // success callback.
        uncoveredMovieAdapter = new UncoveredMovieAdapter(this, null);
        // A transparent selector hides the ListView's own highlight, so the panel's setSelect is
        // the only visible selection state.
        lv_movie_source.setSelector(new ColorDrawable(Color.TRANSPARENT));
        lv_movie_source.setAdapter(uncoveredMovieAdapter);
        lv_movie_source.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                if (oldMovieSourceItemPanel != null) {
                    oldMovieSourceItemPanel.setSelect(false);
                }
                if (view != null) {
                    // getView sets this tag to the panel that built the row, so every row from
                    // this adapter carries one.
                    oldMovieSourceItemPanel = (UncoveredMovieItemPanel) view.getTag();
                    oldMovieSourceItemPanel.setSelect(true);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        lv_movie_source.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                MovieBean movieBean = uncoveredMovieAdapter.getItem(position);
                // Only the first file is played; reqData admits only movies with a non-empty file
                // list, so get(0) exists for the items it supplies.
                DownloadFileBean downloadFileBean = movieBean.getFiles().get(0);
                UIShowCommon.videoPlayAlert(UncoveredMovieActivity.this, downloadFileBean.getId(), "", downloadFileBean.getName());
            }
        });
    }


    private void reqData() {
        Observable.create(new Observable.OnSubscribe<MovieListBean>() {
            @Override
            public void call(Subscriber<? super MovieListBean> subscriber) {
                try {
                    // This runs on the io scheduler chosen by subscribeOn below; a YHSdkException
                    // from the core goes to onError.
                    List<MovieBean> movieBeanList = CoreManager.getCurr().getMovieCore().getUserMovies();
                    // The field is reassigned on the background thread each request; the adapter
                    // gets its data through the MovieListBean, not through this field.
                    uncoveredList = new ArrayList<>();
                    for (MovieBean movie : movieBeanList) {
                        // TextUtils.isEmpty is true for a null or empty cover, so a movie with
                        // cover "" and two files is kept, while one with cover "" and no files is
                        // dropped.
                        if (TextUtils.isEmpty(movie.getCover()) && !movie.getFiles().isEmpty()) {
                            uncoveredList.add(movie);
                        }
                    }
                    MovieListBean movieListBean = new MovieListBean();
                    movieListBean.init(uncoveredList);
                    subscriber.onNext(movieListBean);
                    subscriber.onCompleted();
                } catch (YHSdkException e) {
                    e.printStackTrace();
                    subscriber.onError(e);
                }
            }

        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<MovieListBean>() {
            @Override
            public void call(MovieListBean movieListBean) {
                // Runs on the main thread via observeOn: the list is set first, then the empty or
                // list view is chosen, then the list takes focus so key navigation starts there.
                uncoveredMovieAdapter.setList(movieListBean.getMovieBeanList());
                checkEmpty(movieListBean);
                lv_movie_source.requestFocusFromTouch();
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                // Errors only show the message; the loading view stays visible.
                YHToast.showShort(throwable.getMessage());
            }
        });
    }

    private void checkEmpty(MovieListBean movieListBean) {
        // An empty result switches to the empty view instead of showing a blank list.
        if (movieListBean.isEmpty()) {
            customFrameLayout.show(R.id.ll_empty);
        } else {
            customFrameLayout.show(R.id.lv_movie_source);
        }
    }

    /**
     * Builds rows from UncoveredMovieItemPanel and draws the selection state recorded by
     * setSelected.
     */
    public class UncoveredMovieAdapter extends BaseAdapter<MovieBean> {

        /**
         * -1 means no row; both positions start there.
         */
        private int selectedPosition = -1;
        private int lastSelectedPosition = -1;

        public UncoveredMovieAdapter(Context context, List<MovieBean> datas) {
            super(context, datas);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            UncoveredMovieItemPanel uncoveredMovieItemPanel = null;
            // A new panel is created only when there is no view to reuse; storing it as the tag
            // lets reused views and the selection listener get it back.
            if (convertView == null) {
                uncoveredMovieItemPanel = new UncoveredMovieItemPanel(getContext());
                convertView = uncoveredMovieItemPanel.getContentView();
                convertView.setTag(uncoveredMovieItemPanel);
            } else {
                uncoveredMovieItemPanel = (UncoveredMovieItemPanel) convertView.getTag();
            }
            uncoveredMovieItemPanel.setData(getItem(position));
            // After setSelected(2) then setSelected(5), selectedPosition is 5 and
            // lastSelectedPosition is 2: row 5 calls setSelect(true), row 2 setSelect(false), and
            // every other row only visiblePlay(false).
            if (selectedPosition == position) {
                uncoveredMovieItemPanel.setSelect(true);
            } else if (lastSelectedPosition == position) {
                uncoveredMovieItemPanel.setSelect(false);
            } else {
                uncoveredMovieItemPanel.visiblePlay(false);
            }

            return convertView;
        }

        public void setSelected(int selectedPosition) {
            // The previous position is recorded only when one existed, so the first call leaves
            // lastSelectedPosition at -1.
            if (this.selectedPosition != -1) {
                lastSelectedPosition = this.selectedPosition;
            }
            this.selectedPosition = selectedPosition;
            // Redraws the rows so getView applies the new selection.
            notifyDataSetChanged();
        }
    }

}
