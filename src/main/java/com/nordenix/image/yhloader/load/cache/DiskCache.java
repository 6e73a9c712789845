/*
 * File-based cache addressed by Key; put passes a Writer, whose write receives a File.
 */
package com.nordenix.image.yhloader.load.cache;

import com.nordenix.image.yhloader.load.Key;

import java.io.File;

public interface DiskCache //磁盘缓存
{
    File get(Key key); //通过key值取缓存文件
    void put(Key key, Writer writer); //写入缓存
    void delete(Key key);
    void clear();

    public interface Writer {
        boolean write(File file);
    }

}
