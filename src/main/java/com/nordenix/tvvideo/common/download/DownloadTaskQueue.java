/*
 * Turns a list of download parameters into DownloadFileTask objects, runs them through one
 * TaskPool and relays what happens to a single DownloadTaskQueueListener. Per-file success,
 * failure and progress come from each task's OnDownloadListener, running counts come from the
 * pool's progress listener, and the final report comes from the pool's end listener. That end
 * listener sorts the same parameter objects into success and failure lists. Set the listener
 * before start(), since every event is dropped while it is null; stop() halts the pool.
 */
package com.nordenix.tvvideo.common.download;

import android.text.TextUtils;

import com.nordenix.Framework;
import com.nordenix.task.OnTaskPoolEndListener;
import com.nordenix.task.OnTaskPoolProgressListener;
import com.nordenix.task.Task;
import com.nordenix.task.TaskPool;
import com.nordenix.task.TaskResult;
import com.nordenix.tvvideo.common.DownloadFileTask;
import com.nordenix.tvvideo.common.ManagerDownloadFileParam;

import java.util.ArrayList;

public class DownloadTaskQueue {
    /**
     * The constructor replaces this with the caller's own list, so the end-of-pool split reads the
     * very objects the tasks filled in, along with any later change the caller makes to that list.
     */
    private ArrayList<ManagerDownloadFileParam> downloadFileParams = new ArrayList<>();
    private TaskPool taskPool = new TaskPool();

    public DownloadTaskQueue(ArrayList<ManagerDownloadFileParam> downloadFileParams) {
        this.downloadFileParams = downloadFileParams;
    }
    /**
     * Optional; each callback checks it for null and skips reporting when it is unset.
     */
    private DownloadTaskQueueListener downloadTaskQueueListener;
    public void setDownloadTaskQueueListener (DownloadTaskQueueListener downloadTaskQueueListener) {
        this.downloadTaskQueueListener = downloadTaskQueueListener;
    }
    public interface DownloadTaskQueueListener {
        public void onAllTaskEnd (TaskResult taskResult, ArrayList<ManagerDownloadFileParam> succussList, ArrayList <ManagerDownloadFileParam> failList);
        public void onTaskEnd (DownloadFileTask downloadFileTask, boolean isSuccess);
        public void onTaskStatusChange (int currentCount, int successCount, int errorCount, int totalCount);
        public void onTaskProgressChange (DownloadFileTask downloadFileTask, int progress, long currentSize, long totalSize);
    }

    /**
     * Each call builds one new task per parameter, in list order, all sharing one download
     * listener. The pool listeners are registered before addTask so that events raised once the
     * tasks are queued reach them.
     */
    public void start () {
        ArrayList <Task> tasks = new ArrayList<>();
        for (ManagerDownloadFileParam downloadFileParam : downloadFileParams) {
            DownloadFileTask downloadFileTask = new DownloadFileTask(downloadFileParam);
            downloadFileTask.setOnDownloadListener(onDownloadListener);
            tasks.add(downloadFileTask);
        }
        taskPool.setOnTaskPoolEndListener(onTaskPoolEndListener);
        taskPool.setOnTaskPoolProgressListener(onTaskPoolProgressListener);
        taskPool.addTask(tasks);
    }

    public void stop () {
        taskPool.stop();
    }

    private DownloadFileTask.OnDownloadListener onDownloadListener = new DownloadFileTask.OnDownloadListener() {
        @Override
        public void onDownloadSuccess(DownloadFileTask task, ManagerDownloadFileParam downloadFileParam) {
            if (null != downloadTaskQueueListener) {
                downloadTaskQueueListener.onTaskEnd(task, true);
            }
        }

        @Override
        public void onDownloadFail(DownloadFileTask task, ManagerDownloadFileParam downloadFileParam) {
            if (null != downloadTaskQueueListener) {
                downloadTaskQueueListener.onTaskEnd(task, false);
            }
        }

        @Override
        public void onDownloadProgress(DownloadFileTask task, int progress, long downlaodSize, long totalSize) {
            if (null != downloadTaskQueueListener) {
                downloadTaskQueueListener.onTaskProgressChange(task, progress, downlaodSize, totalSize);
            }
        }
    };

    private OnTaskPoolEndListener onTaskPoolEndListener = new OnTaskPoolEndListener() {
        @Override
        public void onTaskPoolEnd(TaskResult result) {
            if (null != downloadTaskQueueListener) {
                ArrayList<ManagerDownloadFileParam> successList = new ArrayList<>();
                ArrayList<ManagerDownloadFileParam> errorList = new ArrayList<>();
                for (ManagerDownloadFileParam param : downloadFileParams) {
                    if (TextUtils.isEmpty(param.getSuccessFilePath())) {
                        errorList.add(param);
                    } else {
                        successList.add(param);
                    }
                }
                downloadTaskQueueListener.onAllTaskEnd(result, successList, errorList);
            }
        }
    };

    private OnTaskPoolProgressListener onTaskPoolProgressListener = new OnTaskPoolProgressListener() {
        @Override
        public void onTaskPoolProgress(int pro) {
        }

        @Override
        public void onTaskBegin(Task task) {
            // Reports the position of the task now starting: completed plus one, capped at the
            // total. With 5 tasks and 2 complete it reports 3 of 5; with 5 complete it stays at 5.
            // Unlike the count update below, this call is made directly on the calling thread.
            if (null != downloadTaskQueueListener) {
                final int allNum = taskPool.getAllTaskNum();
                final int currentNum = Math.min(taskPool.getCompleteTaskNum() + 1, allNum);
                final int successNum = taskPool.getSuccessTaskList().size();
                final int errorNum = taskPool.getErrorTaskList().size();
                downloadTaskQueueListener.onTaskStatusChange(currentNum, successNum, errorNum, allNum);
            }
        }

        @Override
        public void onTaskPoolProgress(final int successNum, final int errorNum,  final int allNum) {
            if (null != downloadTaskQueueListener) {
                // The position is computed before posting, so the UI sees the counts as they were
                // when the pool reported them; the parameters are final so the Runnable can
                // capture them.
                final int currentNum = Math.min(taskPool.getCompleteTaskNum() + 1, allNum);
                Framework.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        downloadTaskQueueListener.onTaskStatusChange(currentNum, successNum, errorNum, allNum);
                    }
                });
            }
        }
    };
}
