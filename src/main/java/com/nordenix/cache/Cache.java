/*
 * A key-value cache contract with string keys, where put and remove report success.
 */
package com.nordenix.cache;

/**
 * 缓存接口
 */
public interface Cache {
    public <V> boolean put(String key, V value);

    public <V> V get(String key);

    public boolean remove(String key);
}
