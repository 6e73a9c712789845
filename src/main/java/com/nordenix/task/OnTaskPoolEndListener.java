/*
 * Callback that receives the TaskResult once every task in the pool has finished.
 */
package com.nordenix.task;

/**
 * 任务池结束回调
 */
public interface OnTaskPoolEndListener {
    void onTaskPoolEnd(TaskResult taskResult);
}
