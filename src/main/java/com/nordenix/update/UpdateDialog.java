/*
 * Builds an app-update prompt from a version name, release notes, size and download address; on
 * confirmation it downloads the APK to external storage and hands it to the installer. The
 * constructor only assembles the alert dialog and its buttons, and show() displays it. Pressing
 * install checks connectivity: Wi-Fi downloads at once, any other connection asks for confirmation
 * first, and no connection shows a toast. showDownloadDialog then runs the download behind a
 * progress dialog and posts every download callback to the UI thread before it touches the dialog.
 */
package com.nordenix.update;

import android.content.Context;
import android.os.Environment;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.widget.TextView;

import com.nordenix.Framework;
import com.nordenix.YHToast;
import com.nordenix.framework.R;
import com.nordenix.request.http.HttpDownload;
import com.nordenix.ui.BaseDialogFragmentPanel;
import com.nordenix.ui.CommonAlertDialog;
import com.nordenix.ui.CommonProgressBarDialog;
import com.nordenix.util.ApkUtils;
import com.nordenix.util.MobileConnectUtils;

import java.io.File;

/**
 * App更新弹窗
 */
public class UpdateDialog {
    private Context context;
    /**
     * Directory path that ends in a separator, so a file name can be appended directly.
     */
    private String apk_download_path;
    private String downloadUrl;
    /**
     * Used only to build the downloaded file's name, so each version gets its own APK file.
     */
    private int verCode;
    private CommonAlertDialog commonAlertDialog;

    /**
     * When forceUpdate is true, the dialog is made non-cancelable, no cancel button is added and
     * the force-update notice is shown. A non-null onIgnoreClickListener runs from the cancel
     * button; when it is null, that button is added without a listener.
     */
    public UpdateDialog(final Context context, int verCode, final String name, final String content, final String size, String downloadUrl, final boolean forceUpdate, final View.OnClickListener onIgnoreClickListener) {
        this.context = context;
        this.verCode = verCode;
        this.downloadUrl = downloadUrl;
        apk_download_path = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator;
        commonAlertDialog = new CommonAlertDialog(context, context.getResources().getString(R.string.all_update), R.layout.common_update_dialog);
        commonAlertDialog.setOnCreateViewListener(new BaseDialogFragmentPanel.OnCreateView() {
            @Override
            public void onCreateViewOk(View view) {
                if (forceUpdate) {
                    commonAlertDialog.setCancelable(false);
                }
                TextView tv_name = (TextView) view.findViewById(R.id.tv_name);
                TextView tv_content = (TextView) view.findViewById(R.id.tv_content);
                TextView tv_force_update = (TextView) view.findViewById(R.id.tv_force_update);
                // Lets long release notes scroll inside their text view.
                tv_content.setMovementMethod(ScrollingMovementMethod.getInstance());
                // The name and the size fill the format string's first and second placeholders, in
                // that order.
                tv_name.setText(String.format(context.getResources().getString(R.string.app_updata_message), name, size));
                tv_content.setText(content);
                tv_force_update.setVisibility(forceUpdate ? View.VISIBLE : View.GONE);
            }
        });
        // Forced updates get no cancel button at all, so install is the only button added.
        if (!forceUpdate) {
            if (onIgnoreClickListener != null) {
                commonAlertDialog.addButton(context.getResources().getString(R.string.checkVersion_alert_cancel), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onIgnoreClickListener.onClick(v);
                    }
                });
            } else {
                commonAlertDialog.addButton(context.getResources().getString(R.string.all_cancel));
            }

        }
        // The install button is always present and is added last, after any cancel button.
        commonAlertDialog.addButton(context.getResources().getString(R.string.all_immediate_installation), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Wi-Fi starts the download directly; any other active connection must be
                // confirmed in a second dialog first, and that dialog's cancel button leaves the
                // download unstarted.
                if (MobileConnectUtils.isWifiConnected()) {
                    showDownloadDialog();
                } else if (MobileConnectUtils.isConnected()) {
                    CommonAlertDialog meteredConfirmDialog = new CommonAlertDialog(context, context.getResources().getString(R.string.more_movie_player_tip_wwlan));
                    meteredConfirmDialog.addButton(context.getResources().getString(R.string.all_cancel));
                    meteredConfirmDialog.addButton(context.getResources().getString(R.string.all_makesure), new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            showDownloadDialog();
                        }
                    });
                    meteredConfirmDialog.showDialog();
                } else {
                    // Uses the application context for the message instead of the dialog's
                    // context.
                    YHToast.showShort(Framework.getAppContext().getResources().getString(R.string.network_error));
                }
            }
        });
    }

    private void showDownloadDialog() {
        // For a verCode of 42 the file is yh_storage_v42.apk, directly in the external storage
        // root; filePath names that same location for installation.
        String name = "yh_storage_v" + verCode + ".apk";
        final String filePath = apk_download_path + name;
        final HttpDownload.HttpDownloadTask httpDownloadTask = new HttpDownload.HttpDownloadTask(downloadUrl, apk_download_path, name);
        final CommonProgressBarDialog commonProgressBarDialog = new CommonProgressBarDialog(context);
        // Not cancelable, so the cancel button, which stops the task, is how a user abandons the
        // download.
        commonProgressBarDialog.setCancelable(false);
        commonProgressBarDialog.addButton(context.getResources().getString(R.string.all_cancel), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                httpDownloadTask.stopTask();
            }
        }).setOnCreateViewListener(new BaseDialogFragmentPanel.OnCreateView() {
            @Override
            public void onCreateViewOk(View view) {
                // The listener is attached and the task started only here, once the dialog's views
                // exist, so progress and failure updates always have views to write to.
                commonProgressBarDialog.initContentView();
                commonProgressBarDialog.setTitle(context.getResources().getString(R.string.update_the_upgrade_package));
                httpDownloadTask.setHttpDownloadListener(new HttpDownload.HttpDownloadListener() {
                    @Override
                    public void onDownloadSuccess(String successPath) {
                        // Each callback below posts its dialog changes to the UI thread rather
                        // than touching views directly.
                        Framework.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                commonProgressBarDialog.dismissAllowingStateLoss();
                                // Installs from filePath, the path built above, not from
                                // successPath.
                                ApkUtils.installApk(context, filePath);
                            }
                        });
                    }

                    @Override
                    public void onDownloadFail(final Exception e) {
                        Framework.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // On failure the progress dialog stays open and shows the
                                // exception message after the failed-state label in its title.
                                commonProgressBarDialog.setTitle(context.getResources().getString(R.string.photo_downLoadListTableViewCell_download_state_failed) + "：" + e.getMessage());
                            }
                        });
                    }

                    @Override
                    public void onDownloadProgress(final int progress) {
                        Framework.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                commonProgressBarDialog.setProgress(progress);
                            }
                        });
                    }
                });
                httpDownloadTask.start();
            }
        });
        commonProgressBarDialog.showDialog();
    }

    public void show() {
        commonAlertDialog.showDialog();
    }
}
