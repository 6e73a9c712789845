/*
 * Sets up the app-wide Glide instance. The memory cache and bitmap pool are sized to 80% of
 * Glide's computed defaults, and the source-fetch thread pool is made larger.
 */
package com.nordenix.image.glide;

import android.content.Context;

import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.annotation.GlideModule;
import com.bumptech.glide.load.engine.bitmap_recycle.LruBitmapPool;
import com.bumptech.glide.load.engine.cache.LruResourceCache;
import com.bumptech.glide.load.engine.cache.MemorySizeCalculator;
import com.bumptech.glide.load.engine.executor.GlideExecutor;
import com.nordenix.log.zlog.ZLog;

@GlideModule
public class AppGlideModule extends com.bumptech.glide.module.AppGlideModule {

    @Override
    public void applyOptions(Context context, GlideBuilder builder) {
        MemorySizeCalculator calculator = new MemorySizeCalculator.Builder(context).build();
        int defaultMemoryCacheSize = calculator.getMemoryCacheSize();
        int defaultBitmapPoolSize = calculator.getBitmapPoolSize();
        ZLog.i("Glide defaultMemoryCacheSize " + defaultMemoryCacheSize);
        ZLog.i("Glide defaultBitmapPoolSize " + defaultBitmapPoolSize);
        // The cast truncates, so a default of 100,000,000 bytes becomes 80,000,000.
        int customMemoryCacheSize = (int) (defaultMemoryCacheSize * 0.8);
        int customBitmapPoolSize = (int) (defaultBitmapPoolSize * 0.8);
        builder.setMemoryCache(new LruResourceCache(customMemoryCacheSize));
        builder.setBitmapPool(new LruBitmapPool(customBitmapPoolSize));
        ZLog.d(getClass().getSimpleName() + " best Size:" + GlideExecutor.calculateBestThreadCount());
        // Five times Glide's best thread count, capped at 10. A best count of 1 gives 5 threads,
        // and any count of 2 or more gives 10.
        builder.setSourceExecutor(GlideExecutor.newSourceExecutor(Math.min(10, GlideExecutor.calculateBestThreadCount() * 5), "GlideExecutor", GlideExecutor.UncaughtThrowableStrategy.DEFAULT));
    }

}
