/*
 * Glide model loader that claims only YHGlideUrl models flagged onlyFromCache. It hands each one
 * to a NetworkDisablingFetcher, keyed by the model itself.
 */
package com.nordenix.image.glide;

import android.support.annotation.Nullable;

import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.model.ModelLoader;
import com.bumptech.glide.load.model.ModelLoaderFactory;
import com.bumptech.glide.load.model.MultiModelLoaderFactory;
import com.bumptech.glide.signature.ObjectKey;
import com.nordenix.image.YHGlideUrl;

import java.io.InputStream;

public class NetworkDisablingLoader implements ModelLoader<YHGlideUrl, InputStream> {

    @Override
    public boolean handles(YHGlideUrl o) {
        return o.isOnlyFromCache();
    }

    @SuppressWarnings("unchecked")
    @Override@Nullable
    public LoadData<InputStream> buildLoadData(YHGlideUrl yhGlideUrl, int width, int height, Options options) {
        // Called only to fill the model's url before the fetcher gets it. The return value is
        // ignored, and a failed lookup leaves url null.
        yhGlideUrl.generateUrl();
        // ObjectKey relies on YHGlideUrl's equals and hashCode, so Glide's cache key follows
        // getCacheKey.
        return new LoadData<InputStream>(new ObjectKey(yhGlideUrl), new NetworkDisablingFetcher(yhGlideUrl));
    }

    public static class Factory implements ModelLoaderFactory<YHGlideUrl, InputStream> {

        @SuppressWarnings("unchecked")
        @Override
        public ModelLoader<YHGlideUrl, InputStream> build(MultiModelLoaderFactory multiFactory) {
            // The loader holds no state, so each build returns a new one and teardown has nothing
            // to release.
            return new NetworkDisablingLoader();
        }

        @Override
        public void teardown() {
            // Do nothing.

        }
    }


}
