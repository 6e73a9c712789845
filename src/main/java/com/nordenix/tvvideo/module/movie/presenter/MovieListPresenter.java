/*
 * Drives a movie list screen for one Type: init starts a background sync whose result is ignored,
 * shows loading, then loads the covered and uncovered lists through the model and hands them to
 * the view on the main thread. Listeners registered in the constructor for add, delete and update
 * messages edit the cached MovieProcessBean and redraw via refreshShow. Until the first load
 * succeeds the cache is null, so those messages change nothing and refreshShow does nothing.
 * Whether the empty view or the list is shown depends only on the covered list.
 */
package com.nordenix.tvvideo.module.movie.presenter;

import com.nordenix.BaseActivity;
import com.nordenix.BasePresenter;
import com.nordenix.YHToast;
import com.nordenix.log.zlog.ZLog;
import com.nordenix.message.Msg;
import com.nordenix.message.MsgMgr;
import com.nordenix.tvvideo.bean.MovieBean;
import com.nordenix.tvvideo.bean.MovieListBean;
import com.nordenix.tvvideo.config.MsgEnumMovie;
import com.nordenix.tvvideo.module.common.CommonListContentView;
import com.nordenix.tvvideo.module.movie.model.MovieListModelImpl;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class MovieListPresenter extends BasePresenter {

    /**
     * Chooses which core list the model reads and which membership flag isInThisList checks.
     */
    public enum Type {
        NORMAL, SHARE
    }

    /**
     * Both lists start as empty MovieListBean objects, so init, add and delete can be called on
     * them without null checks.
     */
    public static class MovieProcessBean {
        public MovieListBean coveredMovieList = new MovieListBean();
        public MovieListBean unCoveredMovieList = new MovieListBean();
    }


    private MovieListView movieListView;
    private MovieListModel movieListModel;
    private Type type;
    /**
     * Result of the last successful load, shared by all three listeners; null until then.
     */
    private MovieProcessBean movieProcessBean;

    public MovieListPresenter(BaseActivity context, Type type, MovieListView movieListView) {
        super(context);
        this.movieListView = movieListView;
        this.movieListModel = new MovieListModelImpl();
        this.type = type;
        //监听电影列表的增删改
        addMessageListener(MsgEnumMovie.movie_add.toString(), new MsgMgr.IObserver() {
            @Override
            public void onMessage(String msgType, Msg msg) {
                // The message is expected to carry a MovieBean under "movieBean"; if it is
                // missing, the list check below throws.
                MovieBean movieBean = (MovieBean) msg.get("movieBean");
                // Only a movie of this screen's list is taken in.
                if (movieProcessBean != null && isInThisList(movieBean)) {
                    if (movieBean.hasCover()) {
                        movieProcessBean.coveredMovieList.add(movieBean);
                    } else {
                        movieProcessBean.unCoveredMovieList.add(movieBean);
                    }
                }
                refreshShow();
            }
        });
        addMessageListener(MsgEnumMovie.movie_delete.toString(), new MsgMgr.IObserver() {
            @Override
            public void onMessage(String msgType, Msg msg) {
                // A delete message carries only an id, so the movie's cover state, and thus its
                // list, is unknown here.
                long id = msg.getLong("id");
                if (movieProcessBean != null) {
                    // The entry is removed from both the covered and the uncovered list.
                    movieProcessBean.coveredMovieList.delete(id);
                    movieProcessBean.unCoveredMovieList.delete(id);
                }
                refreshShow();
            }
        });
        addMessageListener(MsgEnumMovie.movie_update.toString(), new MsgMgr.IObserver() {
            @Override
            public void onMessage(String msgType, Msg msg) {
                MovieBean movieBean = (MovieBean) msg.get("movieBean");
                if (movieProcessBean != null) {
                    // A movie no longer in this screen's list is removed from it, and one that gained
                    // or lost its cover moves to the other list.
                    if (isInThisList(movieBean)){
                        if (movieBean.hasCover()) {
                            movieProcessBean.unCoveredMovieList.delete(movieBean.getId());
                            // Cover-state changes are applied as a delete from one list plus
                            // update on the other.
                            movieProcessBean.coveredMovieList.update(movieBean);
                        } else {
                            movieProcessBean.coveredMovieList.delete(movieBean.getId());
                            movieProcessBean.unCoveredMovieList.update(movieBean);
                        }
                    }else{
                        movieProcessBean.coveredMovieList.delete(movieBean.getId());
                        movieProcessBean.unCoveredMovieList.delete(movieBean.getId());
                    }
                }
                refreshShow();
            }
        });
    }

    @Override
    public void init() {

        // Fire-and-forget: both callbacks are empty, so the sync result and any error are dropped,
        // and nothing orders it relative to the list request below.
        movieListModel.syncMovie().subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<Boolean>() {
            @Override
            public void call(Boolean aBoolean) {

            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {

            }
        });

        // Loading is shown before the request; success hands the data to the view, and failure
        // switches to the empty view.
        movieListView.showLoading();
        movieListModel.reqMovieList(type).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<MovieProcessBean>() {
            @Override
            public void call(MovieProcessBean movieProcessBean) {
                // The cache is stored before the view gets the data, so later messages edit the
                // same object the view displays.
                MovieListPresenter.this.movieProcessBean = movieProcessBean;
                MovieListPresenter.this.movieListView.setMovieListData(movieProcessBean);
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                ZLog.e("获取电影列表失败", throwable);
                YHToast.showShort("获取电影列表失败，" + throwable.getMessage());
                // After a failure the cache stays null, so later add, delete and update messages
                // are not applied.
                movieListView.showEmpty();
            }
        });
    }

    private boolean isInThisList(MovieBean movieBean) {
        // SHARE checks isInShareList, NORMAL checks isInNormalList.
        return type == Type.SHARE ? movieBean.isInShareList() : movieBean.isInNormalList();
    }

    private void refreshShow() {
        if (movieProcessBean != null) {
            // Only the covered list decides emptiness: a screen with only uncovered movies shows
            // the empty view, though the full data is still passed to setMovieListData.
            if (movieProcessBean.coveredMovieList.isEmpty()) {
                movieListView.showEmpty();
            } else {
                movieListView.showList();
            }
            movieListView.setMovieListData(movieProcessBean);
        }
    }

    /**
     * Screen side of the presenter; setMovieListData receives both lists on the main thread.
     */
    public interface MovieListView extends CommonListContentView {
        void setMovieListData(MovieProcessBean movieProcessBean);
    }

    /**
     * Data source whose observables are subscribed on the io scheduler and observed on the main
     * thread by init.
     */
    public interface MovieListModel {
        Observable<MovieProcessBean> reqMovieList(Type type);

        Observable<Boolean> syncMovie();
    }
}
