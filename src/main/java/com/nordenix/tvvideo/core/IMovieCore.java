/*
 * Declares movie management: syncing movie records with a force flag, and fetching the user's own
 * and shared movie lists as MovieBeans.
 */
package com.nordenix.tvvideo.core;

import com.nordenix.library.sdk.YHSdkException;
import com.nordenix.tvvideo.bean.MovieBean;

import java.util.List;

/**
 * Description: 电影核心
 */
public interface IMovieCore {
    //电影文件管理

    void syncMovies(boolean force) throws YHSdkException;

    List<MovieBean> getUserMovies() throws YHSdkException;

    List<MovieBean> getSharedMovies() throws YHSdkException;
}
