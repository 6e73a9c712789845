/*
 * Glide Key that wraps a YHGlideUrl so that both the disk-cache digest and in-memory key equality
 * come from its getCacheKey string.
 */
package com.nordenix.image.glide;

import com.bumptech.glide.load.Key;
import com.nordenix.image.YHGlideUrl;
import com.nordenix.log.zlog.ZLog;

import java.security.MessageDigest;

public class YHUrlKey implements Key {

    private YHGlideUrl yhGlideUrl;

    public YHUrlKey(YHGlideUrl yhGlideUrl) {
        this.yhGlideUrl = yhGlideUrl;
    }

    @Override
    public void updateDiskCacheKey(MessageDigest messageDigest) {
        // The digest depends only on the cache key string, not on the resolved url.
        messageDigest.update(yhGlideUrl.getCacheKey().getBytes());
    }

    @Override
    public boolean equals(Object o) {
        ZLog.d("YHUrlKey equals " + yhGlideUrl.getCacheKey());
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }

        YHUrlKey that = (YHUrlKey) o;
        return yhGlideUrl.getCacheKey().equals(that.yhGlideUrl.getCacheKey());
    }

    @Override
    public int hashCode() {
        // Hashes the same string that equals compares, so equal keys always share a hash.
        return yhGlideUrl.getCacheKey().hashCode();
    }
}
