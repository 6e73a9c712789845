/*
 * Downloads one file to local storage on a worker thread and reports progress, success or failure.
 * execTask stores the pool and the task-end listener, then queues download on ThreadPool. download
 * resolves the real URL through Sdk, creates the target folder if needed and streams the response
 * into a file named after the storage location. It records that path in the param before notifying
 * listeners. The connection is kept in a field so that stop can disconnect a transfer in progress.
 */
package com.nordenix.task.download;

import com.nordenix.Framework;
import com.nordenix.log.zlog.ZLog;
import com.nordenix.request.ThreadPool;
import com.nordenix.request.sdk.Sdk;
import com.nordenix.task.OnTaskEndListener;
import com.nordenix.task.Task;
import com.nordenix.task.TaskPool;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class DownloadTask extends Task {
    private OnDownloadListener onDownloadListener;
    private DownloadFileParam param;
    private OnTaskEndListener onTaskEndListener;
    private TaskPool taskPool;


    public DownloadTask(DownloadFileParam param) {
        super(param.getStorageUrl());
        this.param = param;
    }

    private void asyncDownload() {
        ThreadPool.create(new Runnable() {
            @Override
            public void run() {
                download();
            }
        });
    }


    private void download() {
        try {
            String downloadUrl = Sdk.getApi().getDownloadUrl(param.getStorageUrl(), false, param.getAppId(), param.getAppUid(), 0);
            ZLog.d("========开始下载========" + param.getStorageUrl() + "====" + param.getDownloadPath() + "===" + param.getFileName());
            File folder = new File(param.getDownloadPath());
            if (!folder.exists()) {
                folder.mkdirs();
            }
            // The file is named after the part of the storage location after the last '/'.
            // FileOutputStream replaces any existing file with that name in the folder.
            String filePath = new File(folder, param.getFileName()).getPath();
            URL url = new URL(downloadUrl);
            con = (HttpURLConnection) url.openConnection();
            //获取文件大小
            final int lengthOfFile = con.getContentLength();
            //建立读取通道
            InputStream is = con.getInputStream();
            //文件以流的方式保存
            byte[] buf = new byte[4096];
            // lastProgress keeps progress changes monotonic, so each whole percent is reported once.
            int len = -1;
            int lastProgress = 0;
            int currDownCount = 0;
            OutputStream os = new FileOutputStream(filePath);
            while ((len = is.read(buf)) != -1) {
                os.write(buf, 0, len);
                currDownCount += len;
                // Percent of the declared length, truncated. With lengthOfFile 10000, reads of
                // 4096 bytes give 40, then 81, then 100. If the server sends no length,
                // getContentLength returns -1, p is negative and no progress is reported.
                int p = (int) ((double) currDownCount / (double) lengthOfFile * 100);
                if (p > lastProgress) {
                    lastProgress = p;
                    setCurrTaskProgress(p);
                    ZLog.d("====下载进度====" + p);

                    if (onDownloadListener != null) {
                        final int finalCurrDownCount = currDownCount;
                        // Only progress callbacks are posted to the UI thread; the success and
                        // failure callbacks below run on the worker thread. The byte count is
                        // copied into a final local because the loop variable keeps changing.
                        Framework.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                onDownloadListener.onDownloadProgress(p, finalCurrDownCount, lengthOfFile);
                            }
                        });
                    }
                }
            }
            os.close();
            //关闭流
            is.close();
            ZLog.d("========下载成功========");
            // The path is stored before the callbacks so listeners can read it from the param.
            param.setSuccessFilePath(filePath);
            onTaskEndListener.onTaskSuccess(this);
            if (onDownloadListener != null) {
                onDownloadListener.onDownloadSuccess(DownloadTask.this, param);
            }
        } catch (Exception e) {
            // Any exception in the steps above, including one thrown by a success callback, leads
            // to the failure callbacks.
            ZLog.d("========下载失败========" + e.toString());
            onTaskEndListener.onTaskFail(this);
            if (onDownloadListener != null) {
                onDownloadListener.onDownloadFail(DownloadTask.this, param);
            }
            e.printStackTrace();
        }
    }

    public void setOnDownloadListener(OnDownloadListener onDownloadListener) {
        this.onDownloadListener = onDownloadListener;
    }

    public DownloadFileParam getParam() {
        return param;
    }


    /**
     * Written by download and read by stop, which may run on another thread.
     */
    private HttpURLConnection con;

    @Override
    public void stop() {
        ZLog.d("Task stop" + con);
        super.stop();
        if (con != null) {
            con.disconnect();
        }
    }

    @Override
    public void execTask(TaskPool taskPool, OnTaskEndListener onTaskEndListener) {
        this.taskPool = taskPool;
        this.onTaskEndListener = onTaskEndListener;
        asyncDownload();
    }

    public interface OnDownloadListener {
        /**
         * @param progress 0~100
         */
        void onDownloadProgress(int progress, int currLoadedData, int totalData);

        void onDownloadSuccess(DownloadTask task, DownloadFileParam param);

        void onDownloadFail(DownloadTask task, DownloadFileParam param);
    }
}
