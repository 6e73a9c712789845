/*
 * One shared cached pool for background work; create hands each runnable to it, reusing idle
 * threads and adding new ones without limit.
 */
package com.nordenix.request;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 请求、下载等后台工作共用的线程池
 */
public class ThreadPool {
    private static final ExecutorService executor = Executors.newCachedThreadPool();

    public static void create(Runnable runnable) {
        executor.execute(runnable);
    }
}
