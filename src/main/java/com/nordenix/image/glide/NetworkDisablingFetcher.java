/*
 * Glide data fetcher that never produces data: every load reports an IOException naming the
 * model's cache key, so a request that reaches it ends as a failed load rather than a fetch. It
 * opens nothing, so cleanup and cancel have nothing to release.
 */
package com.nordenix.image.glide;

import android.support.annotation.NonNull;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.data.DataFetcher;
import com.nordenix.image.YHGlideUrl;

import java.io.IOException;
import java.io.InputStream;

/**
 * Fetcher for cache-only requests: Glide reaches it only when its caches miss, so it always fails
 * instead of going to the network.
 */
public class NetworkDisablingFetcher implements DataFetcher<InputStream> {

    private final YHGlideUrl yhGlideUrl;

    public NetworkDisablingFetcher(YHGlideUrl yhGlideUrl) {
        this.yhGlideUrl = yhGlideUrl;
    }

    @Override
    public void loadData(@NonNull Priority priority, @NonNull DataCallback<? super InputStream> callback) {
        // Fails synchronously on the calling thread, and the cache key in the message identifies
        // which image was missing.
        callback.onLoadFailed(new IOException("not in cache, network disabled: " + yhGlideUrl.getCacheKey()));
    }

    @Override
    public void cleanup() {
    }

    @Override
    public void cancel() {
    }

    @NonNull
    @Override
    public Class<InputStream> getDataClass() {
        return InputStream.class;
    }

    @NonNull
    @Override
    public DataSource getDataSource() {
        return DataSource.REMOTE;
    }
}
