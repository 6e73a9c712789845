/*
 * Download task record: state, progress, speed, source link or search keyword, film id and file
 * list.
 */
package com.nordenix.library.apputil;

import java.util.List;

public class TaskInfo {

    public long id;
    public int progress;
    public int speed;
    public int down_state; // 1 执行中 0 不执行 2 失败 3 等待
    public String cluster;
    public String msg;
    public List<DownloadFilesInfo> filesInfos;
    public String name;
    public int tp; // 0 P2P任务 1 资源任务
    public long size;
    public String key_word; // 搜索关键字
    public String src_url; // 任务链接
    public long film_id;

    /**
     * These are inner classes, not static nested ones, so an instance can only be created through
     * an enclosing TaskInfo, as in task.new DownloadFilesInfo().
     */
    public class DownloadFilesInfo {
        public String fid;
        public long size;
        public String name;
    }

    public class TaskProgressInfo {
        public long id;
        public int progress;
        public int speed;
        public int down_state; // 1 执行中 0 不执行 2 失败 3 等待
        public String msg;
    }
}
