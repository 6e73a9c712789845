/*
 * Callbacks for per-task completion counts, overall percent progress and the start of each task.
 */
package com.nordenix.task;

public interface OnTaskPoolProgressListener {

    void onTaskPoolProgress(int currTaskSuccessCount, int currTaskFailCount, int allTaskCount);
    void onTaskPoolProgress(int currTaskProgress);
    void onTaskBegin(Task task);
}
