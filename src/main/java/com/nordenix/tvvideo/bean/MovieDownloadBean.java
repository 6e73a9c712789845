/*
 * Holds one download task's state for display, copied from a library TaskInfo. It keeps the task's
 * id, name, source URL, size, state code, progress and speed, plus the files the task contains.
 * The no-argument constructor leaves every field at its default with an empty file list. Setters
 * let state, progress and speed be refreshed in place while the task runs.
 */
package com.nordenix.tvvideo.bean;

import com.nordenix.BaseBean;
import com.nordenix.library.apputil.TaskInfo;

import java.util.ArrayList;
import java.util.List;

public class MovieDownloadBean extends BaseBean {

    private long id;
    private String name;
    private String src_url;
    private long size;
    private int download_state;
    private int progress;
    private int speed;
    private long movie_id;
    private List<DownloadFileBean> files = new ArrayList<>();

    public MovieDownloadBean() {
    }

    /**
     * Renames down_state to download_state and film_id to movie_id, which links the task to its
     * film's id.
     */
    public MovieDownloadBean(TaskInfo taskInfo) {
        this.id = taskInfo.id;
        this.name = taskInfo.name;
        this.src_url = taskInfo.src_url;
        this.size = taskInfo.size;
        this.download_state = taskInfo.down_state;
        this.progress = taskInfo.progress;
        this.speed = taskInfo.speed;
        this.movie_id = taskInfo.film_id;
        // Each file record is wrapped in a DownloadFileBean, in the task's order, and appended to
        // the initially empty list.
        for (TaskInfo.DownloadFilesInfo downloadFilesInfo : taskInfo.filesInfos) {
            this.files.add(new DownloadFileBean(downloadFilesInfo));
        }
    }

    @Override
    public void parseJson(String jsonStr) {


    }

    public long getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getSrc_url() {
        return src_url;
    }

    public long getSize() {
        return size;
    }

    public int getDownload_state() {
        return download_state;
    }

    public int getProgress() {
        return progress;
    }

    public int getSpeed() {
        return speed;
    }

    public long getMovie_id() {
        return movie_id;
    }

    public List<DownloadFileBean> getFiles() {
        return files;
    }

    public void setDownload_state(int download_state) {
        this.download_state = download_state;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }

    public void setSpeed(int speed) {
        this.speed = speed;
    }
}
