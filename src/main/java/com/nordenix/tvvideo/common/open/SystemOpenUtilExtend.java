/*
 * Gets a remote or local file to an external app in two ways. showOpenPanel lists apps able to
 * open the file's name, drops the excluded packages, puts WPS first and shows a chooser. The
 * chosen app is then started with a file URI, either at once for an existing local copy or after a
 * DownloadTaskQueue fetches the file into the open-file cache behind a progress dialog.
 * showEditWithWpsPanel does the same download-or-local step without a chooser and ends in
 * editDocumentWithWps. In both download paths completion dismisses the dialog, and any dismissal
 * stops the queue.
 */
package com.nordenix.tvvideo.common.open;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.nordenix.Framework;
import com.nordenix.YHToast;
import com.nordenix.open.SystemOpenAppChooser;
import com.nordenix.open.SystemOpenUtil;
import com.nordenix.task.TaskResult;
import com.nordenix.tvvideo.Global;
import com.nordenix.tvvideo.common.DownloadFileTask;
import com.nordenix.tvvideo.common.ManagerDownloadFileParam;
import com.nordenix.tvvideo.common.WpsUtil;
import com.nordenix.tvvideo.common.download.DownloadTaskQueue;
import com.nordenix.util.FileUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.ListIterator;

public class SystemOpenUtilExtend extends SystemOpenUtil {

    /**
     * openFileParam需要设置fid、Cluster_id、appId、appuid参数。
     * exceptPackages为需要排除的文件app的包名
     * @param context
     * @param openFileParam
     * @param exceptPackages
     */
    public static void showOpenPanel(final Context context, final OpenFileParam openFileParam, List<String> exceptPackages ) {
        // The name drives both the app lookup and what gets prepared: only with a non-empty name
        // is either a download parameter or the existing local path set up.
        final String fileName = openFileParam.getName();
        String localFilePath = "";
        ManagerDownloadFileParam downloadFileParam = null;
        if (!TextUtils.isEmpty(fileName)) {
            if (!openFileParam.isExistsLocalPathAndFile()){
                // There is no usable local copy, so the file's identifiers are copied into a
                // download that lands under the open-file cache directory.
                downloadFileParam = new ManagerDownloadFileParam();
                downloadFileParam.setFid(openFileParam.getFid());
                downloadFileParam.setAppId(openFileParam.getAppId());
                downloadFileParam.setAppUid(openFileParam.getAppUid());
                downloadFileParam.setMtime(openFileParam.getMtime());
                downloadFileParam.setClusterId(openFileParam.getClusterId());
                downloadFileParam.setName(openFileParam.getName());
                downloadFileParam.setDownloadParentPath(Global.FILE_OPEN_CACHE_PATH);
            } else {
                localFilePath = openFileParam.getLocalPath();
            }
        }
        // Final copies so the chooser's listener can capture them.
        final ManagerDownloadFileParam finalDownloadFileParam = downloadFileParam;
        final String finalLocalFilePath = localFilePath;
        ArrayList<SystemOpenUtil.AppInfo> appInfo = SystemOpenUtil.getOpenApps(context, fileName);
        // Removing through the iterator keeps the traversal valid while entries are dropped;
        // exceptPackages must not be null.
        if (!exceptPackages.isEmpty()) {
            ListIterator<AppInfo> iter = appInfo.listIterator();
            while(iter.hasNext()){
                AppInfo appInfoItem = iter.next();
                for (String exceptPackagename : exceptPackages) {
                    if (exceptPackagename.equals(appInfoItem.getPkgName())) {
                        iter.remove();
                    }
                }

            }
        }
        // With no app left to offer, a short toast is shown and neither the chooser nor a download
        // starts.
        if (appInfo.isEmpty()) {
            YHToast.showShort("暂无外部应用可以预览");
            return;
        } else {
            // WPS is listed first
            Collections.sort(appInfo, new Comparator<AppInfo>() {
                @Override
                public int compare(AppInfo o1, AppInfo o2) {
                    if (o1.getPkgName().equals("cn.wps.moffice_eng")) {
                        return -1;
                    }
                    if (o2.getPkgName().equals("cn.wps.moffice_eng")) {
                        return 1;
                    }
                    return 0;
                }
            });
            final SystemOpenAppChooser ssa = new SystemOpenAppChooser(context, appInfo);
            ssa.setOnSelectItemListener(new SystemOpenAppChooser.OnSelectItemListener() {
                @Override
                public void onSelectItem(AppInfo appInfo) {
                    // The chooser closes first, before any progress dialog appears.
                    ssa.dismiss();
                    // A non-null download parameter means no local copy exists, so the file is
                    // fetched first and the app is launched only when the download ends.
                    if (null != finalDownloadFileParam) {
                        ArrayList<ManagerDownloadFileParam> downloadFileParams = new ArrayList<>();
                        finalDownloadFileParam.setDownloadBySdk(true);
                        downloadFileParams.add(finalDownloadFileParam);
                        final ProgressDialog progressDialog;
                        progressDialog = new ProgressDialog(context);
                        progressDialog.setTitle("文件正在加载...");
                        progressDialog.setMessage(finalDownloadFileParam.getName());
                        // A horizontal bar with a maximum of 100, so the download's percentage is
                        // shown as is; touches outside the dialog do not close it.
                        progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
                        progressDialog.setCanceledOnTouchOutside(false);
                        progressDialog.setMax(100);
                        progressDialog.show();
                        final DownloadTaskQueue downloadTaskQueue = new DownloadTaskQueue(downloadFileParams);
                        downloadTaskQueue.setDownloadTaskQueueListener(new DownloadTaskQueue.DownloadTaskQueueListener() {
                            @Override
                            public void onAllTaskEnd(TaskResult taskResult, ArrayList<ManagerDownloadFileParam> succussList, ArrayList<ManagerDownloadFileParam> failList) {
                                ArrayList<String> pathList = new ArrayList<>();
                                // The outcome is read from the parameter object the queue filled
                                // in, not from the passed lists. An empty success path means the
                                // download failed, and a toast is shown instead of launching.
                                if (openFileParam.getFid().equals(finalDownloadFileParam.getFid())) {
                                    if (!TextUtils.isEmpty(finalDownloadFileParam.getSuccessFilePath())) {
                                        pathList.add(finalDownloadFileParam.getSuccessFilePath());
                                    }
                                }
                                if (pathList.size() > 0) {
                                    // The chosen app's intent gets the downloaded file as a file
                                    // URI before it is started.
                                    SystemOpenUtilExtend.changeIntentExtra(appInfo.getIntent(), pathList);
                                    appInfo.startApp(context);
                                } else {
                                    YHToast.showShort("获取文件失败");
                                }
                                // Dismissing also fires the dismiss listener below, which stops
                                // the queue.
                                progressDialog.dismiss();
                            }

                            @Override
                            public void onTaskEnd(DownloadFileTask downloadFileTask, boolean isSuccess) {
                                // Each finished task resets the bar to zero on the UI thread.
                                Framework.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        progressDialog.setProgress(0);
                                    }
                                });
                            }

                            @Override
                            public void onTaskStatusChange(int currentCount, int successCount, int errorCount, int totalCount) {

                            }

                            @Override
                            public void onTaskProgressChange(DownloadFileTask downloadFileTask, final int progress, long currentSize, long totalSize) {
                                // Progress is posted to the UI thread so the dialog is updated
                                // there, whatever thread reports it.
                                Framework.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        progressDialog.setProgress(progress);
                                    }
                                });
                            }
                        });
                        // The queue is stopped whether the dialog closes after completion or is
                        // cancelled with back, so cancelling aborts the download.
                        progressDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                            @Override
                            public void onDismiss(DialogInterface dialog) {
                                downloadTaskQueue.stop();
                            }
                        });
                        // Started last, once the queue listener and the dismiss listener are in
                        // place.
                        downloadTaskQueue.start();
                    } else {
                        // A local copy exists, so the chosen app is launched at once with that
                        // path and no dialog.
                        ArrayList<String> pathList = new ArrayList<>();
                        pathList.add(finalLocalFilePath);
                        SystemOpenUtilExtend.changeIntentExtra(appInfo.getIntent(), pathList);
                        appInfo.startApp(context);
                    }
                }
            });
            ssa.setCanceledOnTouchOutside(false);
            ssa.showDialog();
        }
    }

    /**
     * Repeats showOpenPanel's download-or-local step but with no app chooser. The file goes
     * straight to WPS through editDocumentWithWps, either after a download into the open-file
     * cache or from the existing local path.
     */
    public static void showEditWithWpsPanel(final Context context, OpenFileParam openFileParam) {
        final String fileName = openFileParam.getName();
        String localFilePath = "";
        ManagerDownloadFileParam downloadFileParam = null;
        if (!TextUtils.isEmpty(fileName)) {
            if (!openFileParam.isExistsLocalPathAndFile()){
                downloadFileParam = new ManagerDownloadFileParam();
                downloadFileParam.setFid(openFileParam.getFid());
                downloadFileParam.setAppId(openFileParam.getAppId());
                downloadFileParam.setAppUid(openFileParam.getAppUid());
                downloadFileParam.setClusterId(openFileParam.getClusterId());
                downloadFileParam.setName(openFileParam.getName());
                downloadFileParam.setDownloadParentPath(Global.FILE_OPEN_CACHE_PATH);
            } else {
                localFilePath = openFileParam.getLocalPath();
            }
        }
        final ManagerDownloadFileParam finalDownloadFileParam = downloadFileParam;
        final String finalLocalFilePath = localFilePath;
        // Same progress dialog and queue wiring as in showOpenPanel: dismissal stops the queue,
        // and completion dismisses the dialog.
        if (null != finalDownloadFileParam) {
            ArrayList<ManagerDownloadFileParam> downloadFileParams = new ArrayList<>();
            finalDownloadFileParam.setDownloadBySdk(true);
            downloadFileParams.add(finalDownloadFileParam);
            final ProgressDialog progressDialog;
            progressDialog = new ProgressDialog(context);
            progressDialog.setTitle("文件正在加载...");
            progressDialog.setMessage(finalDownloadFileParam.getName());
            progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.setMax(100);
            progressDialog.show();
            final DownloadTaskQueue downloadTaskQueue = new DownloadTaskQueue(downloadFileParams);
            downloadTaskQueue.setDownloadTaskQueueListener(new DownloadTaskQueue.DownloadTaskQueueListener() {
                @Override
                public void onAllTaskEnd(TaskResult taskResult, ArrayList<ManagerDownloadFileParam> succussList, ArrayList<ManagerDownloadFileParam> failList) {
                    ArrayList<String> pathList = new ArrayList<>();
                    if (openFileParam.getFid().equals(finalDownloadFileParam.getFid())) {
                        if (!TextUtils.isEmpty(finalDownloadFileParam.getSuccessFilePath())) {
                            pathList.add(finalDownloadFileParam.getSuccessFilePath());
                        }
                    }
                    if (pathList.size() > 0) {
                        // Only the first path is used, and the fid is passed along with it.
                        SystemOpenUtilExtend.editDocumentWithWps(openFileParam.getFid(), pathList.get(0));
                    } else {
                        YHToast.showShort("获取文件失败");
                    }
                    progressDialog.dismiss();
                }

                @Override
                public void onTaskEnd(DownloadFileTask downloadFileTask, boolean isSuccess) {
                    Framework.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            progressDialog.setProgress(0);
                        }
                    });
                }

                @Override
                public void onTaskStatusChange(int currentCount, int successCount, int errorCount, int totalCount) {

                }

                @Override
                public void onTaskProgressChange(DownloadFileTask downloadFileTask, final int progress, long currentSize, long totalSize) {
                    Framework.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            progressDialog.setProgress(progress);
                        }
                    });
                }
            });
            progressDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    downloadTaskQueue.stop();
                }
            });
            downloadTaskQueue.start();
        } else {
            // A local copy is present, so WPS is asked to open it directly without a dialog.
            ArrayList<String> pathList = new ArrayList<>();
            pathList.add(finalLocalFilePath);
            SystemOpenUtilExtend.editDocumentWithWps(openFileParam.getFid(), pathList.get(0));
        }


    }

    /**
     * Only the first path is used, and only the intent's data is set. The list must hold at least
     * one entry, which both callers ensure.
     */
    private static void changeIntentExtra(Intent intent, ArrayList<String> pathList) {
        Uri uri = Uri.fromFile(new File(pathList.get(0)));
        intent.setData(uri);
    }

    /**
     * Opens the file in WPS with the settings' intent and the file's MIME type; false, starting
     * nothing, when the file is missing or WPS is not installed. The fid is not used.
     */
    public static boolean editDocumentWithWps(String fid, String localFilePath) {
        File openFile;
        // The File is created and checked in one step; a missing file returns false before any
        // intent is built.
        if(!(openFile = new File(localFilePath)).exists()){
            return false;
        }
        Context context = Framework.getAppContext();
        Intent intent = WpsUtil.getOpenIntent(context, localFilePath, false);
        // Restricting the intent to the WPS package means only WPS can resolve it. setDataAndType
        // then replaces whatever data and type the helper set with a file URI and the file's MIME
        // type.
        intent.setPackage("cn.wps.moffice_eng");
        intent.setDataAndType(Uri.fromFile(openFile), FileUtil.getMimeType(openFile));
        // resolveActivity returns null when no installed activity matches, so the method returns
        // false instead of letting startActivity fail.
        if (intent.resolveActivity(context.getPackageManager()) == null) {
            return false;
        }
        context.startActivity(intent);
        return true;
    }
}
