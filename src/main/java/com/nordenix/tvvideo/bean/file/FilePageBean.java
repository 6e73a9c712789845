/*
 * Page holder filled through setters, not parsed itself like the BaseBean classes. start is a
 * string marker handed back to fetch the following page, and hasNext says whether such a page
 * exists.
 */
package com.nordenix.tvvideo.bean.file;

import java.util.List;

/**
 * One page of a disk listing: the files, the marker of the next page and whether one follows.
 */
public class FilePageBean {
    private List<FileBean> fileBeanList;
    private String start;
    private boolean hasNext;

    public List<FileBean> getFileBeanList() {
        return fileBeanList;
    }

    public void setFileBeanList(List<FileBean> fileBeanList) {
        this.fileBeanList = fileBeanList;
    }

    public String getStart() {
        return start;
    }

    public void setStart(String start) {
        this.start = start;
    }

    public boolean isHasNext() {
        return hasNext;
    }

    public void setHasNext(boolean hasNext) {
        this.hasNext = hasNext;
    }
}
