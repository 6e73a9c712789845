/*
 * Models one film for the TV client, built either from a library film record or from a search
 * result. The two constructors fill different fields and set isCollected to match. The share code
 * decides list membership: codes 1 and 2 put the film in the shared list. A film owned by the
 * logged-in account counts as a normal-list film unless its code is 1, so code 2 puts it in both
 * lists. After construction only info, cover_url and share can change.
 */
package com.nordenix.tvvideo.bean;

import android.text.TextUtils;

import com.nordenix.BaseBean;
import com.nordenix.library.appmodule.AppModuleFilmInfo;
import com.nordenix.library.appmodule.FilmSearchInfo;
import com.nordenix.tvvideo.core.manager.ModuleMgr;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class MovieBean extends BaseBean implements Serializable {


    private long id;
    private String cluster = "";
    private String appuid = "";
    private String name = "";
    private String cover = "";
    private String cover_url = "";
    private String info = "";
    private int rating;
    private int stars;
    private String year = "";
    private long tm;
    private String actors = "";
    private String directors = "";
    private int share;
    private int exist;
    private long ver;
    /**
     * Starts as an empty list so callers still get a list when the source record has no file data.
     */
    private List<DownloadFileBean> files = new ArrayList<>();
    private int deleted;
    private int update_type;
    /**
     * Set only by the search-result constructor; library-built films leave it null.
     */
    private String idInDouban;
    private boolean isCollected = false;

    /**
     * Copies a library record field by field and marks the film as collected.
     */
    public MovieBean(AppModuleFilmInfo filmInfo) {
        this.id = filmInfo.id;
        this.cluster = filmInfo.cluster;
        this.appuid = filmInfo.appuid;
        this.name = filmInfo.name;
        this.cover = filmInfo.cover;
        this.cover_url = filmInfo.cover_url;
        this.info = filmInfo.info;
        this.rating = filmInfo.rating;
        this.stars = filmInfo.stars;
        this.year = filmInfo.year;
        this.tm = filmInfo.tm;
        this.actors = filmInfo.actors;
        this.directors = filmInfo.directors;
        this.share = filmInfo.share;
        this.exist = filmInfo.exist;
        this.ver = filmInfo.ver;
        // The file list arrives as a JSON array string and is parsed into DownloadFileBean objects
        // only when non-empty; otherwise the initial empty list is kept.
        if (!TextUtils.isEmpty(filmInfo.files)) this.files = (List<DownloadFileBean>) getBaseDataList(getJsonArray(filmInfo.files), DownloadFileBean.class);
        this.deleted = filmInfo.deleted;
        this.update_type = filmInfo.update_type;
        this.isCollected = true;
    }

    /**
     * Builds an uncollected film from a search result. The id stays 0 and the search id is stored
     * separately. The images string becomes cover_url, while cover, cluster and appuid keep their
     * initial values.
     */
    public MovieBean(FilmSearchInfo filmInfo) {

        this.idInDouban = filmInfo.id;
        this.name = filmInfo.name;
        this.cover_url = filmInfo.images;
        this.rating = filmInfo.rating;
        this.stars = filmInfo.stars;
        this.year = filmInfo.year;
        this.actors = filmInfo.actors;
        this.directors = filmInfo.directors;
        this.isCollected = false;
    }

    @Override
    public void parseJson(String jsonStr) {

    }

    /**
     * True when either cover source is present; a search-built film can pass only through
     * cover_url.
     */
    public boolean hasCover() {
        return !TextUtils.isEmpty(this.cover) || !TextUtils.isEmpty(cover_url);
    }

    public long getId() {
        return id;
    }

    public String getCluster() {
        return cluster;
    }

    public String getAppuid() {
        return appuid;
    }

    public String getName() {
        return name;
    }

    public String getCover() {
        return cover;
    }

    public String getCover_url() {
        return cover_url;
    }

    public String getInfo() {
        return info;
    }

    public int getRating() {
        return rating;
    }

    public int getStars() {
        return stars;
    }

    public String getYear() {
        return year;
    }

    public long getTm() {
        return tm;
    }

    public String getActors() {
        return actors;
    }

    public String getDirectors() {
        return directors;
    }

    public int getShare() {
        return share;
    }

    public int getExist() {
        return exist;
    }

    public long getVer() {
        return ver;
    }

    public List<DownloadFileBean> getFiles() {
        return files;
    }

    public int getDeleted() {
        return deleted;
    }

    public int getUpdate_type() {
        return update_type;
    }

    public String getIdInDouban() {
        return idInDouban;
    }

    public boolean isCollected() {
        return isCollected;
    }

    /**
     * Any nonzero share code counts, which is broader than isInShareList, where only 1 and 2 pass.
     */
    public boolean isShared() {
        return share != 0;
    }

    public void setInfo(String info) {
        this.info = info;
    }

    public void setCover_url(String cover_url) {
        this.cover_url = cover_url;
    }

    //是否是共享文件夹里的影片
    public boolean isInShareList() {
        return share == 1 || share == 2;
    }

    //是否是普通文件夹里的影片
    public boolean isInNormalList() {
        // Compares against the current login's appuid, so the result can change when the account
        // changes; share code 2 still passes here, code 1 does not.
        return ModuleMgr.getLoginModule().getAppuid().equals(appuid) && share != 1;
    }

    /**
     * Writes 2 rather than 1, so a film shared this way stays in the normal list and also enters
     * the share list; false clears sharing to 0.
     */
    public void setNormalShare(boolean share) {
        if (share) {
            this.share = 2;
        } else {
            this.share = 0;
        }
    }
}
