/*
 * Shows shared UI for errors and video playback. showErrorDialog displays an error dialog on the
 * main thread, suppressed when the same code is already recorded for the current activity.
 * videoPlayAlert plays a local file directly when it exists; otherwise it fetches a download URL
 * from the SDK on a pool thread and returns to the UI thread. choosePlayer then offers the
 * built-in player plus other apps that can view video. The built-in choice derives a
 * playback-record key from the URL before starting GiraffeTVPlayerActivity. errorDialogMap is the
 * only shared state, and it is touched only inside the synchronized showErrorDialog.
 */
package com.nordenix.tvvideo.common;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.View;

import com.nordenix.Framework;
import com.nordenix.YHToast;
import com.nordenix.library.sdk.YHSdkException;
import com.nordenix.request.ThreadPool;
import com.nordenix.request.sdk.NotInitYHApiException;
import com.nordenix.request.sdk.Sdk;
import com.nordenix.share.SystemShareUtil;
import com.nordenix.ui.LoadingDialog;
import com.nordenix.util.AppUtils;
import com.nordenix.util.FileUtil;
import com.nordenix.video.GiraffeTVPlayerActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.HttpUrl;

import org.json.JSONException;
import org.json.JSONObject;

public class UIShowCommon {

    /**
     * Maps each error code to the last dialog shown for it. Entries are replaced but never removed
     * here, so a dismissed dialog still blocks its code while the same activity stays current.
     */
    private static HashMap<Integer, CommonAlertDialog> errorDialogMap = new HashMap<Integer, CommonAlertDialog>();

    /**
     * 错误提示弹窗，同一错误码在同一界面上只弹出一次
     */
    public synchronized static void showErrorDialog(final int errorCode, final String title, final String content, final boolean cancelable,
                                                    final String leftButtonText, final View.OnClickListener leftOnClickListener,
                                                    final String rightButtonText, final View.OnClickListener rightClickListener) {
        // A request thread (the response parser's) hands the dialog on to the main thread.
        if (Looper.myLooper() != Looper.getMainLooper()) {
            Framework.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    showErrorDialog(errorCode, title, content, cancelable, leftButtonText, leftOnClickListener, rightButtonText, rightClickListener);
                }
            });
            return;
        }
        // With no current activity nothing is shown and nothing is recorded, so a later call with
        // that code can still show a dialog.
        Context context = Framework.getActivity();
        if (context == null) {
            return;
        }
        // Contexts are compared by identity: the same code on a different activity shows a new
        // dialog, which then replaces the map entry.
        if (errorDialogMap.containsKey(errorCode) && errorDialogMap.get(errorCode).getContext() == context) {
            return;
        }
        final CommonAlertDialog commonAlertDialog = new CommonAlertDialog(context);
        commonAlertDialog.setTitle(title);
        commonAlertDialog.setCancelable(cancelable);
        commonAlertDialog.setContentText(content);
        commonAlertDialog.setDialogSize(960.0F, 750.0F);
        if (!TextUtils.isEmpty(leftButtonText)) {
            // Each button dismisses the dialog before running the caller's listener; empty text
            // skips that button, so two empty texts give a dialog with no buttons.
            commonAlertDialog.addButton(leftButtonText, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    commonAlertDialog.dismiss();
                    if (leftOnClickListener != null) {
                        leftOnClickListener.onClick(v);
                    }
                }
            });
        }
        if (!TextUtils.isEmpty(rightButtonText)) {
            commonAlertDialog.addButton(rightButtonText, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    commonAlertDialog.dismiss();
                    if (rightClickListener != null) {
                        rightClickListener.onClick(v);
                    }
                }
            });
        }
        commonAlertDialog.show();
        // The dialog is recorded only after show, so any early return above leaves the map
        // untouched.
        errorDialogMap.put(errorCode, commonAlertDialog);
    }

    public static void videoPlayAlert(final Activity context, final String fid, final String local_path, final String name) {
        // An existing local file is played straight away, with no loading dialog and no network
        // request.
        if (FileUtil.isFileExist(local_path)) {
            UIShowCommon.choosePlayer(context, name, local_path);
            return;
        }
        LoadingDialog.showLoading(context);
        ThreadPool.create(new Runnable() {
            @Override
            public void run() {
                try {
                    // The SDK call blocks, which is why it runs on a pool thread; the player
                    // chooser is then posted back to the UI thread.
                    final String url = Sdk.getApi().getFidDownloadUrl(fid, false, 0L);
                    Framework.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            UIShowCommon.choosePlayer(context, name, url);
                        }
                    });
                } catch (NotInitYHApiException e) {
                    // On either SDK failure a toast is shown and no player opens.
                    e.printStackTrace();
                    YHToast.showShort("播放失败，Api未初始化");
                } catch (YHSdkException e) {
                    e.printStackTrace();
                    YHToast.showShort("播放失败，" + e.getMessage());
                }
                // This sits after the try/catch, so the loading dialog is closed on both success
                // and the caught failures.
                Framework.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        LoadingDialog.closeLoadingDialog();
                    }
                });
            }
        });

    }

    public static void choosePlayer(final Activity activity, final String name, final String url) {
        playVideoByOtherPlayer(activity, name, url);
    }

    public static void playVideoByOtherPlayer(final Activity activity, final String name, final String url) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        FileUtil.getExtension(name);
        String type;
        type = "video/*";
        Uri uri = Uri.parse(url);
        intent.setDataAndType(uri, type);
        String curPackageName = AppUtils.getPackageName(activity);
        PackageManager pManager = activity.getPackageManager();
        List<ResolveInfo> mApps = pManager.queryIntentActivities(intent, 0);
        // Slot 0 is the built-in player, so slot i+1 holds the label of appInfos entry i.
        final ArrayList<String> items = new ArrayList<>();
        final ArrayList<SystemShareUtil.AppInfo> appInfos = new ArrayList<>();
        items.add("我家云内置播放器");
        for (int i = 0; i < mApps.size(); i++) {
            ResolveInfo reInfo = mApps.get(i);
            String activityName = reInfo.activityInfo.name;
            String pkgName = reInfo.activityInfo.packageName;
            String appLabel = (String) reInfo.loadLabel(pManager);
            Drawable icon = reInfo.loadIcon(pManager);
            // This app is left out of both lists, so which-1 stays aligned with appInfos.
            if (!pkgName.equals(curPackageName)) {
                SystemShareUtil.AppInfo appInfo = new SystemShareUtil.AppInfo();
                appInfo.setAppLabel(appLabel);
                appInfo.setPkgName(pkgName);
                appInfo.setOpenActivityName(activityName);
                appInfo.setAppIcon(icon);
                appInfo.setIntent(intent);
                appInfos.add(appInfo);
                items.add(appLabel);
            }
        }
        // Example: apps A, this app and B resolve, giving items ["built-in", A, B]; tapping
        // which=2 opens appInfos.get(1), which is B.
        AlertDialog dialog = new AlertDialog.Builder(activity).setTitle("选择播放器").setItems(items.toArray(new String[0]), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (which == 0) {
                    playVideoByYHPlayer(activity, name, url);
                } else {
                    appInfos.get(which - 1).startApp(activity);
                }
            }
        }).create();
        dialog.show();
    }

    public static void playVideoByYHPlayer(Activity activity, String name, String url) {
        // 优先使用链接参数中的fid作为播放记录的key，取不到时使用文件名
        HttpUrl httpUrl = HttpUrl.parse(url);
        String key = null;
        if (httpUrl != null) {
            String params = httpUrl.queryParameter("param");
            if (!TextUtils.isEmpty(params)) {
                try {
                    key = new JSONObject(params).optString("fid");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
        if (TextUtils.isEmpty(key)) {
            key = name;
        }
        GiraffeTVPlayerActivity.play(activity, url, key, name, true);
    }

}
