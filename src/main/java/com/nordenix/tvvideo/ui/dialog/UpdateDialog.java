/*
 * Builds an update prompt on CommonAlertDialog that shows the current and new version, the package
 * size and the change notes. On upgrade it downloads the APK behind a progress dialog and then
 * starts installation. The constructor wires every button and works out the download folder; show
 * displays the prompt, and the upgrade button calls showDownloadDialog, which creates a fresh
 * HttpDownloadTask each time. A forced update gets no dismiss button.
 */
package com.nordenix.tvvideo.ui.dialog;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.nordenix.Framework;
import com.nordenix.YHToast;
import com.nordenix.request.http.HttpDownload;
import com.nordenix.tvvideo.R;
import com.nordenix.tvvideo.common.CommonAlertDialog;
import com.nordenix.util.ApkUtils;
import com.nordenix.util.MobileConnectUtils;

public class UpdateDialog {

    private Context context;
    private String downloadUrl;
    private int verCode;
    private CommonAlertDialog commonAlertDialog;

    public UpdateDialog(Context context, int versionCode, String versionName, String updateContent, String packageSize, String downloadUrl, boolean forceUpdate, final View.OnClickListener onIgnoreClickListener) {
        this.context = context;
        verCode = versionCode;
        this.downloadUrl = downloadUrl;
        // Downloads go to the app's own folder under external storage,
        // <external>/Android/data/<package>/, which showDownloadDialog joins with the file name.
        apk_download_path = Environment
                .getExternalStorageDirectory().getAbsolutePath()
                + "/Android/data/"
                + Framework.getAppContext().getPackageName()
                + "/";
        commonAlertDialog = new CommonAlertDialog(context);
        commonAlertDialog.setTitle("更新");
        commonAlertDialog.setDialogSize(960, 750);
        // A forced update makes the prompt non-cancelable, and below it gets no ignore or cancel
        // button, so upgrade is the only action left.
        if (forceUpdate) {
            commonAlertDialog.setCancelable(false);
        }

        View contentView = LayoutInflater
                .from(context).inflate(
                        R.layout.common_tv_update_dialog, null);
        TextView tv_content = (TextView) contentView.findViewById(R.id.tv_content);
        TextView tv_new_version = (TextView) contentView.findViewById(R.id.tv_new_version);
        TextView tv_current_version = (TextView) contentView.findViewById(R.id.tv_current_version);

        tv_current_version.setText(
                "当前版本:v" + ApkUtils.getVersionName(context));
        tv_new_version.setText("新版本" + versionName + "，软件大小" + packageSize);
        tv_content.setText(updateContent);
        commonAlertDialog.setCustomContentView(contentView);
        if (!forceUpdate) {
            // With a listener, the ignore button runs it and then dismisses the prompt; without
            // one, a plain cancel button is added instead.
            if (onIgnoreClickListener != null) {
                commonAlertDialog.addButton("忽略", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onIgnoreClickListener.onClick(v);
                        commonAlertDialog.dismiss();
                    }
                });
            } else {
                commonAlertDialog.addButton("取消");
            }
        }
        commonAlertDialog.addButton("升级", new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Connectivity is checked first; when offline, only a network error toast appears
                // and the prompt stays up.
                if (MobileConnectUtils.isConnected()) {
                    showDownloadDialog();
                } else {
                    YHToast.showShort(Framework.getAppContext().getResources().getString(R.string.network_error));
                }

            }
        });

    }

    /**
     * 下载的相关参数
     */
    private HttpDownload.HttpDownloadTask httpDownloadTask;
    private String apk_download_path;

    /**
     * 弹出下载进度条
     */
    private void showDownloadDialog() {
        // The file name includes the version code, so verCode 12 gives yh_storage_v12.apk and each
        // version code downloads to its own file.
        final String apkName = "yh_storage_v" + verCode + ".apk";
        final String filePath = apk_download_path + apkName;
        httpDownloadTask = new HttpDownload.HttpDownloadTask(downloadUrl, apk_download_path, apkName);
        // The progress dialog uses Framework.getActivity() rather than the constructor context and
        // cannot be cancelled by back press; only its cancel button stops the task.
        final ProgressDialog progressDialog = new ProgressDialog(Framework.getActivity());
        progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        progressDialog.setCancelable(false);
        progressDialog.setTitle("更新升级包");
        progressDialog.setButton(DialogInterface.BUTTON_NEGATIVE, "取消", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                httpDownloadTask.stopTask();
                progressDialog.dismiss();
            }
        });
        httpDownloadTask.setHttpDownloadListener(new HttpDownload.HttpDownloadListener() {
            @Override
            public void onDownloadSuccess(String successPath) {
                // Each listener callback is posted with runOnUiThread because it touches the
                // progress dialog.
                Framework.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        progressDialog.dismiss();
                        // Installs from filePath, the same folder plus name that was handed to the
                        // task, rather than from successPath.
                        ApkUtils.installApk(context, filePath);
                    }
                });

            }

            @Override
            public void onDownloadFail(final Exception e) {
                Framework.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // On failure the dialog stays open with the error in its title, and the
                        // cancel button is then the only way to close it.
                        progressDialog.setTitle("下载失败：" + e.getMessage());
                    }
                });
            }

            @Override
            public void onDownloadProgress(final int progress) {
                Framework.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // ProgressDialog's default maximum is 100, so the progress is shown
                        // against that scale.
                        progressDialog.setProgress(progress);
                    }
                });

            }
        });
        httpDownloadTask.start();
        progressDialog.show();
    }

    public void show() {
        commonAlertDialog.show();
    }

}
