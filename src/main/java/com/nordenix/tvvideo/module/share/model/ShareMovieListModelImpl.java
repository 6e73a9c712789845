/*
 * Supplies the shared-movie data for ShareMovieListPresenter as two RxJava Observables. Work runs
 * on whichever scheduler the subscriber chooses, and the presenter picks the io scheduler. Each
 * Observable emits one value and completes, or passes a YHSdkException to onError.
 */
package com.nordenix.tvvideo.module.share.model;

import com.nordenix.library.sdk.YHSdkException;
import com.nordenix.tvvideo.bean.MovieListBean;
import com.nordenix.tvvideo.core.CoreManager;
import com.nordenix.tvvideo.module.share.presenter.ShareMovieListPresenter;

import rx.Observable;
import rx.Subscriber;

public class ShareMovieListModelImpl implements ShareMovieListPresenter.ShareMovieListModel {
    @Override
    public Observable<MovieListBean> reqMovieList() {
        // Nothing runs until subscription, and each subscription builds a fresh MovieListBean.
        return Observable.create(new Observable.OnSubscribe<MovieListBean>() {
            @Override
            public void call(Subscriber<? super MovieListBean> subscriber) {
                try {
                    MovieListBean movieListBean = new MovieListBean();
                    // The bean is filled from the movie core's shared movies as they are at
                    // subscribe time.
                    movieListBean.init(CoreManager.getCurr().getMovieCore().getSharedMovies());
                    subscriber.onNext(movieListBean);
                    subscriber.onCompleted();
                } catch (YHSdkException e) {
                    e.printStackTrace();
                    subscriber.onError(e);
                }
            }
        });
    }

    @Override
    public Observable<Boolean> syncMovie() {
        return Observable.create(new Observable.OnSubscribe<Boolean>() {
            @Override
            public void call(Subscriber<? super Boolean> subscriber) {

                try {
                    // True is emitted only after syncMovies(true) returns without throwing.
                    CoreManager.getCurr().getMovieCore().syncMovies(true);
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
