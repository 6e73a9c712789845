/*
 * Downloads one image and decodes it into a Bitmap off the calling thread. execTask must run
 * first: it stores the pool and the task-end listener, then hands returnBitmap to ThreadPool.
 * returnBitmap asks Sdk for a download URL built from the param's storage location and app
 * identifiers. It reads the HTTP response straight into BitmapFactory, then reports the result to
 * the task-end listener first and the optional OnDownloadListener second, both on the worker
 * thread.
 */
package com.nordenix.task.download;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.nordenix.log.zlog.ZLog;
import com.nordenix.request.ThreadPool;
import com.nordenix.request.sdk.Sdk;
import com.nordenix.task.OnTaskEndListener;
import com.nordenix.task.Task;
import com.nordenix.task.TaskPool;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

public class DownloadImageTask extends Task {
    private OnDownloadListener onDownloadListener;
    private DownloadFileParam param;
    private OnTaskEndListener onTaskEndListener;
    private TaskPool taskPool;

    public DownloadImageTask(DownloadFileParam param) {
        super(param.getStorageUrl());
        this.param = param;
    }

    private void asyncDownload() {
        ThreadPool.create(new Runnable() {
            @Override
            public void run() {
                returnBitmap();
            }
        });
    }

    //下载图片并解码为Bitmap，通过回调返回
    public void returnBitmap() {
        URL myFileUrl = null;
        HttpURLConnection conn = null;
        InputStream is = null;
        try {
            // The task key given to super is the storage location, but the actual request goes to
            // the URL the SDK returns here.
            String downloadUrl = Sdk.getApi().getDownloadUrl(param.getStorageUrl(), false, param.getAppId(), param.getAppUid(), 0);
            ZLog.d("========开始下载====2====" + param.getStorageUrl() + "====" + param.getDownloadPath() + "===" + param.getFileName());
            myFileUrl = new URL(downloadUrl);
            conn = (HttpURLConnection) myFileUrl.openConnection();
            conn.setDoInput(true);
            conn.connect();
            is = conn.getInputStream();
            // The whole stream is decoded in one call and nothing is written to disk, so this
            // class never calls onDownloadProgress. Progress jumps straight to 100 after the
            // success callbacks.
            Bitmap bitmap = BitmapFactory.decodeStream(is);
            onTaskEndListener.onTaskSuccess(this);
            if (null != onDownloadListener) {
                onDownloadListener.onDownloadSuccess(DownloadImageTask.this, param, bitmap);
            }
            ZLog.d("========下载成功====1====");
            setCurrTaskProgress(100);
            // Returning here skips the failure block below, while the finally block still closes
            // the stream and disconnects.
            return;
        } catch (MalformedURLException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (conn != null) {
                conn.disconnect();
            }
        }
        ZLog.d("========下载失败====1====");
        onTaskEndListener.onTaskFail(this);
        if (null != onDownloadListener) {
            onDownloadListener.onDownloadFail(DownloadImageTask.this, param);
        }
    }


    public void setOnDownloadListener(OnDownloadListener onDownloadListener) {
        this.onDownloadListener = onDownloadListener;
    }

    public DownloadFileParam getParam() {
        return param;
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
        void onDownloadProgress(int progress);

        void onDownloadSuccess(DownloadImageTask task, DownloadFileParam param, Bitmap bitmap);

        void onDownloadFail(DownloadImageTask task, DownloadFileParam param);
    }
}
