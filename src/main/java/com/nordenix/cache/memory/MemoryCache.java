package com.nordenix.cache.memory;

/**
 * 内存缓存
 * 仅缓存在内存中
 */
public interface MemoryCache {
}
