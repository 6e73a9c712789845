/*
 * Supplies the movie list presenter with two cold observables that make blocking core calls only
 * when subscribed, leaving threading to the caller. reqMovieList reads the user's or the shared
 * movies depending on the type and splits them into covered and uncovered lists, skipping
 * uncovered movies that have no files. syncMovie asks the core to sync and emits true once that
 * returns.
 */
package com.nordenix.tvvideo.module.movie.model;

import com.nordenix.library.sdk.YHSdkException;
import com.nordenix.tvvideo.bean.MovieBean;
import com.nordenix.tvvideo.core.CoreManager;
import com.nordenix.tvvideo.module.movie.presenter.MovieListPresenter;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.Subscriber;

public class MovieListModelImpl implements MovieListPresenter.MovieListModel {

    @Override
    public Observable<MovieListPresenter.MovieProcessBean> reqMovieList(final MovieListPresenter.Type type) {
        return Observable.create(new Observable.OnSubscribe<MovieListPresenter.MovieProcessBean>() {
            @Override
            public void call(Subscriber<? super MovieListPresenter.MovieProcessBean> subscriber) {
                List<MovieBean> movieBeanList = null;
                List<MovieBean> coveredMovieList = new ArrayList<>();
                List<MovieBean> unCoveredMovieList = new ArrayList<>();
                try {
                    // NORMAL reads the user's movies; the other type, SHARE, reads the shared
                    // ones.
                    if (type == MovieListPresenter.Type.NORMAL) {
                        movieBeanList = CoreManager.getCurr().getMovieCore().getUserMovies();
                    } else {
                        movieBeanList = CoreManager.getCurr().getMovieCore().getSharedMovies();
                    }
                } catch (YHSdkException e) {
                    subscriber.onError(e);
                }
                // When the fetch threw, movieBeanList stays null, so the split and onNext are
                // skipped.
                if (movieBeanList != null) {
                    for (MovieBean movieBean : movieBeanList) {
                        // Covered movies are kept whatever their files; an uncovered movie with
                        // zero files lands in neither list.
                        if (movieBean.hasCover()) {
                            coveredMovieList.add(movieBean);
                        } else {
                            if (!movieBean.getFiles().isEmpty()) {
                                unCoveredMovieList.add(movieBean);
                            }
                        }
                    }
                    MovieListPresenter.MovieProcessBean movieProcessBean = new MovieListPresenter.MovieProcessBean();
                    movieProcessBean.coveredMovieList.init(coveredMovieList);
                    movieProcessBean.unCoveredMovieList.init(unCoveredMovieList);
                    subscriber.onNext(movieProcessBean);
                }
                subscriber.onCompleted();
            }
        });
    }

    @Override
    public Observable<Boolean> syncMovie() {
        return Observable.create(new Observable.OnSubscribe<Boolean>() {
            @Override
            public void call(Subscriber<? super Boolean> subscriber) {
                try {
                    CoreManager.getCurr().getMovieCore().syncMovies(true);
                    // True is emitted only after syncMovies returns without throwing.
                    subscriber.onNext(true);
                    subscriber.onCompleted();
                } catch (YHSdkException e) {
                    e.printStackTrace();
                    subscriber.onError(e);
                }
            }
        });
    }
}
