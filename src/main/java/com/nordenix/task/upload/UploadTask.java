/*
 * Uploads one local file through Uploader and turns its callbacks into task-pool and listener
 * notifications. Unlike the download tasks, execTask calls upload directly on the calling thread.
 * upload checks the file, seeds the shared UploadSpeed with the file length and start time, builds
 * the request and starts it. Each progress callback updates UploadSpeed before the listener hears
 * of it, so getUploadSpeed reflects the latest percent.
 */
package com.nordenix.task.upload;

import com.nordenix.task.OnTaskEndListener;
import com.nordenix.task.Task;
import com.nordenix.task.TaskPool;

import java.io.File;

public class UploadTask extends Task {
    private OnUploadListener onUploadListener;
    private UploadTaskParam param;
    private OnTaskEndListener onTaskEndListener;
    private TaskPool taskPool;

    private UploadSpeed uploadSpeed;

    public UploadTask(UploadTaskParam param) {
        super(param.getFileLocalPath());
        this.param = param;
        uploadSpeed = new UploadSpeed();
    }

    @Override
    public void execTask(TaskPool taskPool, OnTaskEndListener onTaskEndListener) {
        this.taskPool = taskPool;
        this.onTaskEndListener = onTaskEndListener;
        upload();
    }

    private void upload() {


        File file = new File(param.getFileLocalPath());

        if (!file.exists()) {
            // A missing file sets the inherited error count to the pool's retry limit before
            // failing. It then notifies onFileNotExists instead of onFail.
            execErrorCount = taskPool.getTaskErrorRetryCount();
            onTaskEndListener.onTaskFail(this);
            if (onUploadListener != null) {
                onUploadListener.onFileNotExists(this);
            }
            return;
        }

        long t = System.currentTimeMillis();
        uploadSpeed.fileLength = file.length();
        uploadSpeed.beginTm = t;
        uploadSpeed.lastTm = t;

        Uploader.UploadRegParam reqParam = new Uploader.UploadRegParam();
        reqParam.localPath = param.getFileLocalPath();
        reqParam.cert = param.getCert();
        reqParam.remotePath = param.getUploadPath();
        // Encryption stays at the request's default strict setting, onlyWifi is cleared from its
        // default of true, and force is set explicitly.
        reqParam.force = true;
        reqParam.onlyWifi = false;
        reqParam.callback = new Uploader.UploadCallback() {
            @Override
            public void onStart() {

            }

            @Override
            public void onSuccess() {
                // Listeners run before endTm and the final speed are recorded, so reading
                // getUploadSpeed inside onSuccess sees the previous values.
                onTaskEndListener.onTaskSuccess(UploadTask.this);
                if (onUploadListener != null) {
                    onUploadListener.onSuccess(UploadTask.this);
                }
                uploadSpeed.endTm = System.currentTimeMillis();
                uploadSpeed.uploadPercent = 100;
                uploadSpeed.caSpeed();
            }

            @Override
            public void onFail(int error_code, String msg) {
                onTaskEndListener.onTaskFail(UploadTask.this);
                if (onUploadListener != null) {
                    onUploadListener.onFail(UploadTask.this, error_code, msg);
                }
            }

            @Override
            public void onProgress(int percent, int speed) {
                uploadSpeed.uploadPercent = percent;
                uploadSpeed.caSpeed();
                if (onUploadListener != null) {
                    onUploadListener.onProgress(UploadTask.this, percent);
                }
            }

            @Override
            public void onReceiveFid(String fid) {
            }
        };
        Uploader.uploadFile(reqParam);

    }


    public UploadTaskParam getUploadTaskParam() {
        return param;
    }

    public UploadSpeed getUploadSpeed() {
        return uploadSpeed;
    }

    public void setOnUploadListener(OnUploadListener onUploadListener) {
        this.onUploadListener = onUploadListener;
    }

    public interface OnUploadListener {
        void onSuccess(UploadTask task);

        void onFail(UploadTask task, int error_code, String msg);

        void onFileNotExists(UploadTask task);


        void onProgress(UploadTask task, int percent);
    }
}
