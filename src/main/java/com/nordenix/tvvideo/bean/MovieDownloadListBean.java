/*
 * Turns a list of library download tasks into MovieDownloadBean objects, one per task in the same
 * order; the no-argument constructor gives an empty list.
 */
package com.nordenix.tvvideo.bean;

import com.nordenix.BaseBean;
import com.nordenix.library.apputil.TaskInfo;

import java.util.ArrayList;
import java.util.List;

public class MovieDownloadListBean extends BaseBean {
    private List<MovieDownloadBean> movies = new ArrayList<>();

    public MovieDownloadListBean() {
    }

    public MovieDownloadListBean(List<TaskInfo> movieInfos) {
        for (TaskInfo movieInfo : movieInfos) {
            MovieDownloadBean movieBean = new MovieDownloadBean(movieInfo);
            this.movies.add(movieBean);
        }
    }

    @Override
    public void parseJson(String jsonStr) {

    }

    public List<MovieDownloadBean> getMovies() {
        return movies;
    }


}
