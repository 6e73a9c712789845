/*
 * Callback through which a Task reports its outcome to the pool.
 */
package com.nordenix.task;

/**
 * 任务结束回调
 */
public interface OnTaskEndListener {

    void onTaskSuccess(Task task);

    void onTaskFail(Task task);
}
