/*
 * Describes one image to load through Glide, identified either by a fid with an optional md5 or by
 * a path with app id and uid, plus a thumbnail size. generateUrl asks the Sdk API for the real
 * download address and keeps it in url, where getUrl reads it. getCacheKey builds the identity
 * string that equals, toString and YHUrlKey all rely on. onlyFromCache decides whether
 * NetworkDisablingLoader claims the model.
 */
package com.nordenix.image;

import android.text.TextUtils;

import com.nordenix.library.sdk.request.ThumbnailType;
import com.nordenix.request.sdk.Sdk;

public class YHGlideUrl {
    private String path;
    private String url;
    private String appUid, appId;
    /**
     * Set only by the four-argument factory; every other way of building leaves it false.
     */
    private boolean onlyFromCache = false;
    /**
     * Used as is when the no-argument constructor is called and never changed afterwards.
     */
    ThumbnailType thumbnailType = ThumbnailType.THUMBNAIL_200;
    String fid;
    String md5;

    public YHGlideUrl() {
    }

    public YHGlideUrl(String path, ThumbnailType thumbnailType, String appId, String appUid) {
        this.thumbnailType = thumbnailType;
        this.path = path;
        this.appId = appId;
        this.appUid = appUid;
    }

    /**
     * Leaves path, appId and appUid null, so the cache key ends in "_null_null".
     */
    public static YHGlideUrl createYHGlideUrlFid(String fid, String md5, ThumbnailType thumbnailType) {
        YHGlideUrl yhGlideUrl = new YHGlideUrl();
        yhGlideUrl.thumbnailType = thumbnailType;
        yhGlideUrl.fid = fid;
        yhGlideUrl.md5 = md5;
        return yhGlideUrl;
    }

    public static YHGlideUrl createYHGlideUrlFid(String fid, String md5, ThumbnailType thumbnailType, boolean onlyFromCache) {
        YHGlideUrl yhGlideUrl = new YHGlideUrl();
        yhGlideUrl.thumbnailType = thumbnailType;
        yhGlideUrl.fid = fid;
        yhGlideUrl.onlyFromCache = onlyFromCache;
        yhGlideUrl.md5 = md5;
        return yhGlideUrl;
    }

    /**
     * A fid takes priority over the path, and ORI_IMAGE asks for the full-size download address
     * instead of a thumbnail. Any exception, including an uninitialized Sdk, leaves url null
     * instead of throwing, and the result is stored so getUrl returns it later.
     */
    public String generateUrl() {
        try {
            if (fid != null) {
                if (thumbnailType == ThumbnailType.ORI_IMAGE) {
                    url = Sdk.getApi().getFidDownloadUrl(fid, true, 0L);
                } else {
                    url = Sdk.getApi().getFidThumbnailUrl(fid, thumbnailType);
                }
            } else {
                url = Sdk.getApi().getThumbnailUrl(path, thumbnailType, appId, appUid);
            }
        } catch (Exception e) {
            url = null;
        }
        return url;
    }

    /**
     * Null until generateUrl has run, or after it failed.
     */
    public String getUrl() {
        return url;
    }

    /**
     * Uses the first non-empty value in the order md5, fid, path. For example md5 "ab" with null
     * app fields gives "md5_ab" followed by thumbnailType.getPath() and "_null_null". Only the
     * path form puts "_" before the thumbnail path, and a null path shows up as "null".
     */
    public String getCacheKey() {
        if (!TextUtils.isEmpty(md5)) {
            return "md5_" + md5 + thumbnailType.getPath() + "_" + appUid + "_" + appId;
        } else if (!TextUtils.isEmpty(fid)) {
            return "fid_" + fid + thumbnailType.getPath() + "_" + appUid + "_" + appId;
        }
        return path + "_" + thumbnailType.getPath() + "_" + appUid + "_" + appId;
    }

    /**
     * Equality goes only through the cache key, so two fid models with the same md5 but different
     * fids count as equal.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }

        YHGlideUrl that = (YHGlideUrl) o;
        return getCacheKey().equals(that.getCacheKey());
    }

    /**
     * Follows the same md5, fid, path priority as getCacheKey and adds no identity term when all
     * three are empty.
     */
    @Override
    public int hashCode() {
        int result = appUid != null ? appUid.hashCode() : 0;
        result = 31 * result + (appId != null ? appId.hashCode() : 0);
        result = 31 * result + thumbnailType.hashCode();
        if (!TextUtils.isEmpty(md5)) {
            result = 31 * result + md5.hashCode();
        } else if (!TextUtils.isEmpty(fid)) {
            result = 31 * result + fid.hashCode();
        } else if (!TextUtils.isEmpty(path)) {
            result = 31 * result + path.hashCode();
        }
        return result;
    }

    public boolean isOnlyFromCache() {
        return onlyFromCache;
    }

    @Override
    public String toString() {
        return getCacheKey();
    }
}
