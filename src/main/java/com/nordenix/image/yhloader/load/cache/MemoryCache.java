/*
 * Pool of Glide Resource objects keyed by Glide's Key, with current and maximum size, a size
 * multiplier, clearing and trimming by level.
 */
package com.nordenix.image.yhloader.load.cache;

import com.bumptech.glide.load.Key;
import com.bumptech.glide.load.engine.Resource;

public interface MemoryCache
{
    void setSizeMultiplier(float multiplier);
    Resource<?> remove(Key key);  //从池子里移除
    Resource<?> put(Key key, Resource<?> resource); //添加进池子

    /**
     * Takes Glide's own MemoryCache.ResourceRemovedListener, not the nested
     * ResourceRemovedListener declared below.
     */
    void setResourceRemovedListener(com.bumptech.glide.load.engine.cache.MemoryCache.ResourceRemovedListener listener);
    void clearMemory();
    void trimMemory(int level);
    int getCurrentSize();
    int getMaxSize();


    interface ResourceRemovedListener
    {
        void onResourceRemoved(Resource<?> removed);
    }
}
