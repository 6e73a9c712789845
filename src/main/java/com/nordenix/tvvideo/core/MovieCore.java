/*
 * Implements IMovieCore on top of AppModuleManager. A sync turns each changed film record into an
 * add, delete or update message through MovieMsgSender. The two list getters fetch film arrays
 * synchronously and turn them into MovieBeans with one shared converter. The sync's force flag
 * goes to the manager unchanged.
 */
package com.nordenix.tvvideo.core;

import com.nordenix.library.appmodule.AppModuleCommonDefine;
import com.nordenix.library.appmodule.AppModuleFilmInfo;
import com.nordenix.library.appmodule.AppModuleManager;
import com.nordenix.library.appmodule.IAppModuleSyncCallback;
import com.nordenix.library.sdk.YHSdkException;
import com.nordenix.log.zlog.ZLog;
import com.nordenix.tvvideo.bean.MovieBean;
import com.nordenix.tvvideo.common.MovieMsgSender;

import java.util.ArrayList;
import java.util.List;

import rx.functions.Func1;

/**
 * Description: 电影核心
 */
public class MovieCore implements IMovieCore {
    private String UID, CLUSTER_ID;
    private Core core;
    private AppModuleManager appModuleManager;

    public MovieCore(Core core, String UID, String CLUSTER_ID, AppModuleManager appModuleManager) {
        this.core = core;
        this.UID = UID;
        this.CLUSTER_ID = CLUSTER_ID;
        this.appModuleManager = appModuleManager;
    }

    /**
     * 同步电影信息
     */
    @Override
    public void syncMovies(boolean force) throws YHSdkException {
        appModuleManager.syncFilms(new IAppModuleSyncCallback<AppModuleFilmInfo>() {
            @Override
            public void indicateSyncResult(AppModuleFilmInfo[] fileInfos, String msg) {
                //返回增量信息
                for (AppModuleFilmInfo f : fileInfos) {
                    ZLog.d("syncMovies indicateSyncResult item " + f.update_type + "   " + f.id + "  " + f.name);
                    // Each entry is dispatched by update_type; any other type is logged and
                    // otherwise ignored.
                    if (f.update_type == AppModuleCommonDefine.UPDATETYPE_ADDED) {
                        MovieMsgSender.addMovie(new MovieBean(f));
                    } else if (f.update_type == AppModuleCommonDefine.UPDATETYPE_DELETED) {
                        MovieMsgSender.deleteMovie(new MovieBean(f));
                    } else if (f.update_type == AppModuleCommonDefine.UPDATETYPE_UPDATED) {
                        MovieMsgSender.updateMovie(new MovieBean(f));
                    }
                }
            }

        }, force);
    }

    @Override
    public List<MovieBean> getUserMovies() throws YHSdkException {
        AppModuleFilmInfo[] films = appModuleManager.getUserFilms();
        return movieInfoListConvertFunc.call(films);
    }

    /**
     * Shared by both getters, it keeps the array order and builds one MovieBean per film. An empty
     * array gives an empty list, and a null array throws NullPointerException.
     */
    private Func1<AppModuleFilmInfo[], List<MovieBean>> movieInfoListConvertFunc = new Func1<AppModuleFilmInfo[], List<MovieBean>>() {
        @Override
        public List<MovieBean> call(AppModuleFilmInfo[] appModuleFilmInfos) {
            List<MovieBean> movieBeanList = new ArrayList<>();
            for (AppModuleFilmInfo appModuleFilmInfo : appModuleFilmInfos) {
                movieBeanList.add(new MovieBean(appModuleFilmInfo));
            }
            return movieBeanList;
        }
    };

    /**
     * return 同步获取共享电影
     */
    @Override
    public List<MovieBean> getSharedMovies() throws YHSdkException {
        AppModuleFilmInfo[] films = appModuleManager.getSharedFilms();
        return movieInfoListConvertFunc.call(films);
    }


}
