/*
 * Represents an album that is built either through setters or from an AppModuleAlbumInfo. In the
 * info case, its JSON strings are parsed into the nested GrowUp and ShareData beans.
 * refreshAlbumType maps the integer type to AlbumType, and both the info constructor and setType
 * call it, so albumType stays in step with type on those paths. The share code decides list
 * membership. Codes 1 and 2 put an album in the share list. The normal list takes albums owned by
 * the logged-in appuid whose share code is not 1.
 */
package com.nordenix.tvvideo.bean.photo;

import com.nordenix.BaseBean;
import com.nordenix.library.appmodule.AppModuleAlbumInfo;
import com.nordenix.tvvideo.core.manager.ModuleMgr;

import java.io.Serializable;

import org.json.JSONObject;

public class AlbumBean implements Serializable {

    private long aid;
    private String cluster;
    private String appuid;
    private String creator;
    private String devid;
    private String name;
    private int share;

    private int type;
    /**
     * Derived from type by refreshAlbumType. It stays null on a bean made with the no-arg
     * constructor until setType is called.
     */
    AlbumType albumType;
    private int exist;
    private long ver;
    private GrowUp growUp;
    private ShareData shareData;
    private String grow_up;

    private String cover_fid;
    private int deleted;
    private String time_range;
    private long photo_count;
    private int update_type;
    private String share_data;

    /**
     * Copies the info's fields, taking cover into cover_fid, and leaves creator and devid unset.
     * GrowUp and ShareData are then parsed from the stored strings. albumType is derived last so
     * that it reflects the copied type.
     */
    public AlbumBean(AppModuleAlbumInfo appModuleAlbumInfo) {
        aid = appModuleAlbumInfo.aid;
        cluster = appModuleAlbumInfo.cluster;
        appuid = appModuleAlbumInfo.appuid;
        name = appModuleAlbumInfo.name;
        share = appModuleAlbumInfo.share;
        type = appModuleAlbumInfo.type;
        exist = appModuleAlbumInfo.exist;
        ver = appModuleAlbumInfo.ver;
        grow_up = appModuleAlbumInfo.grow_up;
        cover_fid = appModuleAlbumInfo.cover;
        deleted = appModuleAlbumInfo.deleted;
        time_range = appModuleAlbumInfo.time_range;
        photo_count = appModuleAlbumInfo.photo_count;
        update_type = appModuleAlbumInfo.update_type;

        growUp = new GrowUp();
        growUp.parseJson(grow_up);

        shareData = new ShareData();
        shareData.parseJson(share_data);
        refreshAlbumType();
    }

    public AlbumBean() {

    }

    /**
     * Maps type 11 to NORMAL and 12 to GROW_UP. Every other value, including the default 0, gives
     * UNKNOWN.
     */
    private void refreshAlbumType() {
        switch (type) {
            case 11:
                albumType = AlbumType.NORMAL;
                break;

            case 12:
                albumType = AlbumType.GROW_UP;
                break;

            default:
                albumType = AlbumType.UNKNOWN;
                break;
        }
    }

    public AlbumType getAlbumType() {
        return albumType;
    }

    public long getAid() {
        return aid;
    }

    public String getCluster() {
        return cluster;
    }

    public String getAppuid() {
        return appuid;
    }

    public String getCreator() {
        return creator;
    }

    public String getDevid() {
        return devid;
    }

    public String getName() {
        return name;
    }

    public int getType() {
        return type;
    }

    public int getExist() {
        return exist;
    }

    public long getVer() {
        return ver;
    }

    public GrowUp getGrowUp() {
        return growUp;
    }

    public ShareData getShareData() {
        return shareData;
    }

    public int getDeleted() {
        return deleted;
    }

    public String getTime_range() {
        return time_range;
    }

    public long getPhoto_count() {
        return photo_count;
    }

    public int getUpdate_type() {
        return update_type;
    }

    public void setAid(long aid) {
        this.aid = aid;
    }

    public void setCluster(String cluster) {
        this.cluster = cluster;
    }

    public void setAppuid(String appuid) {
        this.appuid = appuid;
    }

    public void setCreator(String creator) {
        this.creator = creator;
    }

    public void setDevid(String devid) {
        this.devid = devid;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * True for share codes 1 and 2; isShare applies the same test.
     */
    public boolean isInShareList() {
        return share == 1 || share == 2;
    }

    /**
     * Requires the album's appuid to equal the logged-in user's appuid and the share code not to
     * be 1. For example, an own album after setMyAlbumShare (share 2) passes both this test and
     * isInShareList. Share 1 keeps an album out of this list even for its owner.
     */
    public boolean isInNormalList() {
        return ModuleMgr.getLoginModule().getAppuid().equals(appuid) && share != 1;
    }

    public void setShare(int share) {
        this.share = share;
    }

    /**
     * Share code 2 counts as shared but still lets the owner see the album in the normal list.
     */
    public void setMyAlbumShare() {
        this.share = 2;
    }

    public boolean isShare() {
        return share == 1 || share == 2;
    }

    /**
     * Re-derives albumType at once so that getAlbumType matches the new code.
     */
    public void setType(int type) {
        this.type = type;
        refreshAlbumType();
    }

    public String getCover_fid() {
        return cover_fid;
    }

    public void setExist(int exist) {
        this.exist = exist;
    }

    public void setVer(long ver) {
        this.ver = ver;
    }

    /**
     * Stores only the raw string. growUp keeps whatever the info constructor parsed, or stays null
     * on a no-arg bean.
     */
    public void setGrow_up(String grow_up) {
        this.grow_up = grow_up;
    }

    /**
     * Stores only the raw string; shareData is not re-parsed here.
     */
    public void setShare_data(String share_data) {
        this.share_data = share_data;
    }

    public void setDeleted(int deleted) {
        this.deleted = deleted;
    }

    public void setTime_range(String time_range) {
        this.time_range = time_range;
    }

    public void setPhoto_count(long photo_count) {
        this.photo_count = photo_count;
    }

    public void setUpdate_type(int update_type) {
        this.update_type = update_type;
    }

    /**
     * Parsed from a JSON object with birthday and name keys. Missing keys give 0 and an empty
     * string through optLong and optString.
     */
    public static class GrowUp extends BaseBean implements Serializable {
         /**
         "name":"\u58f9\u5468\u5c81",
         "birthday":123
         */
        private long birthday;
        private String name;

        @Override
        public void parseJson(String json) {
            JSONObject jsonObject = getJsonObject(json);
            birthday = jsonObject.optLong("birthday");
            name = jsonObject.optString("name");
        }

        public long getBirthday() {
            return birthday;
        }

        public String getName() {
            return name;
        }
    }

    /**
     * Reads last_share_tm and msg from the JSON object. As with GrowUp, missing keys leave 0 and
     * an empty string.
     */
    public static class ShareData extends BaseBean implements Serializable{

        private long lastShareTm;
        private String msg;

        @Override
        public void parseJson(String json) {

            JSONObject jsonObject = getJsonObject(json);
            lastShareTm = jsonObject.optLong("last_share_tm");
            msg = jsonObject.optString("msg");
        }

        public long getLastShareTm() {
            return lastShareTm;
        }

        public String getMsg() {
            return msg;
        }
    }

    /**
     * UNKNOWN covers every type code other than 11 and 12.
     */
    public enum AlbumType {
        UNKNOWN, NORMAL, GROW_UP;
    }
}
