/*
 * Callback the pool fires when tasks are added to an empty pool.
 */
package com.nordenix.task;

/**
 * 任务池开始回调
 */
public interface OnTaskPoolBeginListener {
    void onTaskPoolBegin();
}
