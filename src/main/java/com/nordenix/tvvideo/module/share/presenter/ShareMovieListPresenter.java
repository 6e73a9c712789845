/*
 * Presents the shared-movie list and declares the model and view interfaces, which
 * ShareMovieListModelImpl and ShareMovieCollectionListActivity implement. init starts a background
 * sync whose result is ignored, and separately loads the shared-movie list, keeps it, and hands it
 * to the view. Movie add, delete and update messages are applied to that kept bean, which the view
 * listens to, so the grid follows changes without reloading. Messages that arrive before the list
 * is loaded are dropped, because the bean is still null.
 */
package com.nordenix.tvvideo.module.share.presenter;

import com.nordenix.BaseActivity;
import com.nordenix.BasePresenter;
import com.nordenix.YHToast;
import com.nordenix.message.Msg;
import com.nordenix.message.MsgMgr;
import com.nordenix.tvvideo.bean.MovieBean;
import com.nordenix.tvvideo.bean.MovieListBean;
import com.nordenix.tvvideo.config.MsgEnumMovie;
import com.nordenix.tvvideo.module.common.CommonListContentView;
import com.nordenix.tvvideo.module.share.model.ShareMovieListModelImpl;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class ShareMovieListPresenter extends BasePresenter {

    private ShareMovieListView movieListView;

    private ShareMovieListModel movieListModel;

    /**
     * Null until reqMovieList delivers. It is the same instance the view holds, so edits here
     * reach the grid.
     */
    private MovieListBean movieListBean;

    public ShareMovieListPresenter(BaseActivity context, ShareMovieListView movieListView) {
        super(context);
        this.movieListView = movieListView;
        movieListModel = new ShareMovieListModelImpl();

        addMessageListener(MsgEnumMovie.movie_add.toString(), new MsgMgr.IObserver() {
            @Override
            public void onMessage(String msgType, Msg msg) {
                MovieBean movieBean = (MovieBean) msg.get("movieBean");

                // Only movies flagged as being in the share list are added.
                if (movieListBean != null && movieBean.isInShareList()) {
                    movieListBean.add(movieBean);
                }

            }
        });
        addMessageListener(MsgEnumMovie.movie_delete.toString(), new MsgMgr.IObserver() {
            @Override
            public void onMessage(String msgType, Msg msg) {
                // Deletion goes by id alone, with no share-list check, and is left to the bean.
                long id = msg.getLong("id");

                if (movieListBean != null) {
                    movieListBean.delete(id);
                }

            }
        });
        addMessageListener(MsgEnumMovie.movie_update.toString(), new MsgMgr.IObserver() {
            @Override
            public void onMessage(String msgType, Msg msg) {
                MovieBean movieBean = (MovieBean) msg.get("movieBean");

                if (movieListBean != null && movieBean.isInShareList()) {
                    movieListBean.update(movieBean);
                }
            }
        });
    }

    @Override
    public void init() {

        // The sync runs alongside the list request rather than before it. Both callbacks are
        // empty, so neither its result nor its error reaches the view.
        movieListModel.syncMovie().subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<Boolean>() {
            @Override
            public void call(Boolean aBoolean) {

            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {

            }
        });

        movieListView.showLoading();
        movieListModel.reqMovieList().subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<MovieListBean>() {
            @Override
            public void call(MovieListBean movieListBean) {
                // The bean is stored before it is passed to the view, so messages from this point
                // on edit the displayed list.
                ShareMovieListPresenter.this.movieListBean = movieListBean;
                movieListView.setMovieListData(movieListBean);
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                // On failure the error message is shown as a toast, and the screen switches to the
                // empty state.
                YHToast.showShort("获取电影列表失败，" + throwable.getMessage());
                movieListView.showEmpty();
            }
        });
    }

    /**
     * Both methods return Observables that do their work only when subscribed.
     */
    public interface ShareMovieListModel {
        Observable<MovieListBean> reqMovieList();

        Observable<Boolean> syncMovie();
    }

    /**
     * Adds the list-delivery callback to the show methods the presenter calls, such as showLoading
     * and showEmpty.
     */
    public interface ShareMovieListView extends CommonListContentView {
        void setMovieListData(MovieListBean movieListBean);
    }
}
