/*
 * Glide model loader that turns a YHGlideUrl into an HTTP fetch of the url the model generates,
 * keyed by the model object itself. The Factory hands Glide a new stateless loader. handles lets
 * Glide skip this loader for cache-only models, and buildLoadData supplies the key and an
 * HttpUrlFetcher for all other models.
 */
package com.nordenix.image.glide;

import android.support.annotation.Nullable;

import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.load.model.ModelLoader;
import com.bumptech.glide.load.model.ModelLoaderFactory;
import com.bumptech.glide.load.model.MultiModelLoaderFactory;
import com.bumptech.glide.load.data.HttpUrlFetcher;
import com.bumptech.glide.signature.ObjectKey;
import com.nordenix.image.YHGlideUrl;

import java.io.InputStream;

/**
 * Loads a YHGlideUrl over HTTP from the url the SDK gives for it. The key is the model itself, the
 * same as NetworkDisablingLoader's, so a cache-only request finds what this one stored.
 */
public class YhHttpUrlLoader implements ModelLoader<YHGlideUrl, InputStream> {

    private static final int TIMEOUT_MS = 15000;

    @Override
    public boolean handles(YHGlideUrl o) {
        // Cache-only models are refused here, so Glide never starts a network fetch through this
        // loader for them.
        return !o.isOnlyFromCache();
    }

    /**
     * Returns null when the SDK gives no url, and Glide then reports the load as failed.
     */
    @Override
    @Nullable
    public LoadData<InputStream> buildLoadData(YHGlideUrl yhGlideUrl, int width, int height, Options options) {
        String url = yhGlideUrl.generateUrl();
        if (url == null || url.length() == 0) {
            return null;
        }
        // ObjectKey compares by the model's equals and hashCode, so two YHGlideUrl instances share
        // cached data only when they are equal.
        return new LoadData<InputStream>(new ObjectKey(yhGlideUrl), new HttpUrlFetcher(new GlideUrl(url), TIMEOUT_MS));
    }

    public static class Factory implements ModelLoaderFactory<YHGlideUrl, InputStream> {

        @Override
        public ModelLoader<YHGlideUrl, InputStream> build(MultiModelLoaderFactory multiFactory) {
            return new YhHttpUrlLoader();
        }

        @Override
        public void teardown() {
            // Do nothing.
        }
    }
}
