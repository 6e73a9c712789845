/*
 * Menu screen with three actions: check for updates, send the error log, and log out. Sending the
 * log reuses one ProgressDialog: first for compression on an io thread, then for the upload.
 * Upload progress arrives through an SDK callback and is posted to the UI thread, and a result
 * dialog appears at the end. Closing the dialog for any reason cancels the upload task and deletes
 * the zip. The failure dialog's retry runs the whole flow again from the start.
 */
package com.nordenix.tvvideo.ui;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nordenix.library.sdk.IProgressCallback;
import com.nordenix.library.sdk.YHSdkException;
import com.nordenix.log.zlog.ZLog;
import com.nordenix.request.sdk.NotInitYHApiException;
import com.nordenix.tvvideo.R;
import com.nordenix.tvvideo.UIShow;
import com.nordenix.tvvideo.common.CommonAlertDialog;
import com.nordenix.tvvideo.core.CoreManager;
import com.nordenix.tvvideo.core.manager.ModuleMgr;
import com.nordenix.util.ApkUtils;

import java.io.File;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class MenuActivity extends BaseTvActivity implements View.OnClickListener {
    private TextView tv_version;
    private LinearLayout ll_update;
    private LinearLayout ll_logout;
    private LinearLayout ll_send_log;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_menu);
        tv_version = (TextView) findViewById(R.id.tv_version);
        tv_version.setText("版本v" + ApkUtils.getVersionName(this));
        ll_update = (LinearLayout) findViewById(R.id.ll_update);
        ll_logout = (LinearLayout) findViewById(R.id.ll_logout);
        ll_send_log = (LinearLayout) findViewById(R.id.ll_send_log);

        ll_update.setOnClickListener(this);
        ll_logout.setOnClickListener(this);
        ll_send_log.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_update:
                // A manual check from the menu passes false, where the login and main screens pass
                // true.
                ModuleMgr.getLoginModule().checkUpdate(this, false);
                break;
            case R.id.ll_send_log:
                sendErrorLog();
                break;
            case R.id.ll_logout:
                // Logout is requested without a callback, and the move to LoginActivity happens at
                // once without waiting for the reply.
                ModuleMgr.getLoginModule().reqLoginOut(null);
                UIShow.clearAndToTarget(this, LoginActivity.class);
                finish();
                break;
        }

    }

    /**
     * 发送错误日志
     */
    private void sendErrorLog() {
        // Shown first with the compression message; showSendProgressDialog later changes its text
        // and buttons for the upload.
        final ProgressDialog progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("正在压缩日志文件...");
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.show();

        //使用Rxjava在后台线程压缩日志文件并发送。
        Observable.create(new Observable.OnSubscribe<Boolean>() {

            @Override
            public void call(Subscriber<? super Boolean> subscriber) {
                // getLog runs on the io thread and returns the zip path that is then uploaded and
                // deleted afterwards.
                String filePath = CoreManager.getCurr().getManagerCore().getLog();
                showSendProgressDialog(progressDialog, filePath);
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<Boolean>() {
            @Override
            public void call(Boolean aBoolean) {
                if (aBoolean) {
                    showSendLogSuccsessDialog();
                } else {
                    showSendLogFailDialog();
                }
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                // If call throws, this handler closes the dialog and offers a retry.
                ZLog.d(throwable.getMessage());
                progressDialog.dismiss();
                showSendLogFailDialog();
            }
        });

    }

    /**
     * @param sendProgressDialog 发送文件的进度条对话框
     * @param filePath           做好了的zip文件地址
     */
    private void showSendProgressDialog(final ProgressDialog sendProgressDialog, final String filePath) {
        // A one-element array lets the listeners read the task id that is assigned after they are
        // created; a cancel before uploadLog returns passes 0.
        final long[] taskId = new long[1];
        // Runs on the io thread, so the dialog is set up on the UI thread. That post is queued
        // before any failure post, so the dismiss listener is already in place when the dialog
        // closes.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                sendProgressDialog.setMessage("正在发送0%");
                sendProgressDialog.setButton(DialogInterface.BUTTON_NEGATIVE, "取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        try {
                            CoreManager.getCurr().getManagerCore().cancelUploadLog(taskId[0]);
                        } catch (NotInitYHApiException e) {
                            e.printStackTrace();
                        }
                    }
                });
                sendProgressDialog.setCanceledOnTouchOutside(false);
                // Every close path leads here: the cancel button, success, failure and error. On
                // success the file is deleted twice; the second delete finds no file and only
                // returns false.
                sendProgressDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        try {
                            CoreManager.getCurr().getManagerCore().cancelUploadLog(taskId[0]);
                        } catch (NotInitYHApiException e) {
                            e.printStackTrace();
                        }
                        deleteLog(filePath);
                    }
                });
                sendProgressDialog.show();
            }
        });
        try {
            //上传日志文件，并设置回调。
            taskId[0] = CoreManager.getCurr().getManagerCore().uploadLog(filePath, new IProgressCallback() {
                @Override
                public void notifyProgress(final int percent, final int status, final int err_code, final String err_msg, final int speed, final String fid) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            sendProgressDialog.setMessage("正在发送" + percent + "%");
                            // A 100% report counts as success, and a non-zero err_code counts as
                            // failure; the two checks are independent of each other.
                            if (percent == 100) {
                                deleteLog(filePath);
                                showSendLogSuccsessDialog();
                                sendProgressDialog.dismiss();
                            }
                            if (err_code != 0) {
                                deleteLog(filePath);
                                showSendLogFailDialog();
                                sendProgressDialog.dismiss();
                            }
                            Log.i("notifyProgress", "percent: " + percent + "    status: " + status + "  err_code: " + err_code + "   err_msg：" + err_msg + "  speed: " + speed + "  fid: " + fid);
                        }
                    });
                }
            });
        } catch (NotInitYHApiException | YHSdkException e) {
            e.printStackTrace();
            // A start failure shows the failure dialog; dismissing the progress dialog then
            // triggers its listener, which deletes the zip.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    showSendLogFailDialog();
                    sendProgressDialog.dismiss();
                }
            });
        }
    }

    /**
     * 删除日志文件。
     *
     * @param path ：日志zip文件的地址
     */
    private void deleteLog(String path) {
        // The boolean result of File.delete is ignored, so a missing or locked file goes
        // unreported.
        new File(path).delete();
    }

    /**
     * 发送成功提示
     */
    private void showSendLogSuccsessDialog() {
        new CommonAlertDialog(this).setTitle("发送成功。").addButton("确定").show();
    }

    /**
     * 发送失败提示
     */
    private void showSendLogFailDialog() {
        // Retry calls sendErrorLog, which compresses the log again and starts a new upload with a
        // new dialog.
        new CommonAlertDialog(this).setTitle("发送失败，请重试。").addButton("取消").addButton("重试", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendErrorLog();
            }
        }).show();
    }
}
