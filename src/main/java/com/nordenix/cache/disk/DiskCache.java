package com.nordenix.cache.disk;

import com.nordenix.cache.Cache;

/**
 * 磁盘缓存
 */
public interface DiskCache extends Cache {
}
