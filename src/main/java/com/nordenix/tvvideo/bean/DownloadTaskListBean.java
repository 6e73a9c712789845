/*
 * All parsing goes to the base getPageInfo, which reads the paging fields and builds each item as
 * a DownloadTaskBean.
 */
package com.nordenix.tvvideo.bean;

import com.nordenix.BaseBean;
import com.nordenix.PageInfo;

/**
 * One page of the storage's download tasks (downs/DownList): hasNext, start, ps and the task list.
 */
public class DownloadTaskListBean extends BaseBean {
    private PageInfo<DownloadTaskBean> pageInfo;

    @Override
    public void parseJson(String jsonStr) {
        pageInfo = getPageInfo(jsonStr, DownloadTaskBean.class);
    }

    public PageInfo<DownloadTaskBean> getPageInfo() {
        return pageInfo;
    }
}
