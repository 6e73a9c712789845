package com.nordenix.cache;

/**
 * 缓存相关设置
 */
public class CacheConfiguration {
}
