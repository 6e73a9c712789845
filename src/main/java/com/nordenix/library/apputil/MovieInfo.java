/*
 * Movie download entry that combines task state, size and file list with cover and catalogue
 * details.
 */
package com.nordenix.library.apputil;

import java.util.List;

public class MovieInfo {
    public long id;
    public int progress;
    public int down_state; // 1 执行中 0 不执行 2 失败 3 等待
    public String info;
    public long size;
    public String cluster;
    public String task_name;
    public int exist;
    public String name;
    public int tm;
    /**
     * The element type is an inner class of TaskInfo, so new elements need an enclosing TaskInfo
     * instance.
     */
    public List<TaskInfo.DownloadFilesInfo> filesInfos;
    public String cover;
    public String cover_url;
    public String stars;
    public String year;
    public String directors;
    public String actors;
    public float rating;
}
