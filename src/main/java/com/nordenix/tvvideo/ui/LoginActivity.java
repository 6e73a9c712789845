/*
 * Runs device login for the TV app and moves to the main screen once a session is ready. On
 * resume, an existing login is checked by fetching user info; otherwise loginRunnable starts on a
 * background thread. That thread gets a device id and asks for an auth link, which is loaded as
 * the QR image. It then polls every two seconds: for a QR scan, or in the VR flavor for the
 * safe-code state. After that it does the third-party login and the user-info request. In the VR
 * flavor, progressRunnable fetches the safe code, shows it spaced out and runs a countdown bar
 * that restarts with a new code. The volatile isStop flag is cleared in onResume and onNewIntent
 * and set in onPause, and every loop after the device-id step checks it.
 */
package com.nordenix.tvvideo.ui;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.nordenix.YHToast;
import com.nordenix.image.ImageLoader;
import com.nordenix.library.log.YHLog;
import com.nordenix.request.http.IRequestHttpCallBack;
import com.nordenix.request.http.ResponseHttp;
import com.nordenix.tvvideo.Global;
import com.nordenix.tvvideo.R;
import com.nordenix.tvvideo.UIShow;
import com.nordenix.tvvideo.bean.AuthStateBean;
import com.nordenix.tvvideo.bean.LoginAuthVRBean;
import com.nordenix.tvvideo.bean.StorageAuthBean;
import com.nordenix.tvvideo.core.manager.ModuleMgr;
import com.nordenix.ui.CustomFrameLayout;

public class LoginActivity extends BaseTvActivity {
    private ImageView iv_qr;
    private ProgressBar image_loading;
    private View tv_vod;
    /**
     * Filled from the storage-auth response: id is polled with authState, and url is loaded as the
     * QR image; both stay empty until that request succeeds.
     */
    private String id = "";
    /**
     * Safe code set by progressRunnable and polled by loginRunnable in the VR flavor; it is empty
     * until the first code arrives.
     */
    private String codeNum = "";
    private String url = "";
    /**
     * Volatile because onPause writes it on the UI thread while the login and countdown threads
     * read it.
     */
    private volatile boolean isStop = false;
    private CustomFrameLayout customFrameLayout;
    /**
     * Written by loginRunnable before it starts progressRunnable, which sends it to loginAuthVR.
     */
    private String devId;// 随机数
    private ProgressBar codeLoading;
    private TextView codeTextView;
    private ProgressBar codeProgressBar;
    private View safeCodeBack;
    private View QRCodeBack;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        iv_qr = (ImageView) findViewById(R.id.iv_qr);
        image_loading = (ProgressBar) findViewById(R.id.image_loading);
        tv_vod = findViewById(R.id.tv_vod);
        tv_vod.setVisibility(View.GONE);

        codeTextView = (TextView) findViewById(R.id.tv_login_code);
        codeProgressBar = (ProgressBar) findViewById(R.id.pg_login_code);
        codeLoading = (ProgressBar) findViewById(R.id.loading_code);
        // Hides the code text and countdown bar behind a spinner until progressRunnable receives
        // the first code.
        showCodeLoading(true);

        safeCodeBack = findViewById(R.id.ll_safe_code_back);
        QRCodeBack = findViewById(R.id.ll_QR_code_back);

        // Only one login panel stays visible: the VR flavor keeps the safe-code panel, and the
        // others keep the QR panel.
        if (Global.isVrFlavor()) {
            QRCodeBack.setVisibility(View.GONE);
        } else {
            safeCodeBack.setVisibility(View.GONE);
        }

        customFrameLayout = (CustomFrameLayout) findViewById(R.id.custom_framelayout);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Reads the "exit" extra from getIntent(), not from the new intent; if it is empty, the
        // old QR image is cleared and a fresh login thread starts.
        if (TextUtils.isEmpty(getIntent().getStringExtra("exit"))) {
            iv_qr.setImageResource(R.color.transparent);
            isStop = false;
            new Thread(loginRunnable).start();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        isStop = false;
        // With a session already present, the loading panel shows while user info is fetched. Only
        // a successful reply opens the main screen; a failure just shows a toast and leaves the
        // loading panel up.
        if (ModuleMgr.getLoginModule().isLogin()) {//已经登录
            customFrameLayout.show(R.id.ll_loading);
            ModuleMgr.getYHApiMgr().initApi();
            ModuleMgr.getLoginModule().reqUserInfo(new IRequestHttpCallBack() {
                @Override
                public void callBack(ResponseHttp response) {
                    if (response.isOk()) {
                        UIShow.showMain(LoginActivity.this);
                        finish();
                    } else {
                        YHToast.showShort("登录失败,请退出程序重试");
                    }
                }
            });
        } else {
            // Without a session, the login panel shows, an update check runs, and the login thread
            // starts.
            customFrameLayout.show(R.id.ll_login);
            ModuleMgr.getLoginModule().checkUpdate(this, true);
            new Thread(loginRunnable).start();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Background loops stop at their next check of the flag; a request already in progress
        // still runs to completion.
        isStop = true;
    }

    /**
     * Runs the login steps in order on a worker thread. Each network step is retried every two
     * seconds until it succeeds or isStop is set.
     */
    Runnable loginRunnable = new Runnable() {

        @Override
        public void run() {
            // 1.设置
            devId = ModuleMgr.getLoginModule().getDevId();
            // 2.生成随机数据
            while (TextUtils.isEmpty(devId)) {
                ModuleMgr.getLoginModule().genDev();
                devId = ModuleMgr.getLoginModule().getDevId();
                YHLog.d(getClass().getSimpleName(), "DevId:" + devId);
                try {
                    Thread.sleep(2000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }

            // The countdown starts only after devId is known, because progressRunnable sends devId
            // with its request.
            if (Global.isVrFlavor()) {
                //设置安全码倒计时
                new Thread(progressRunnable).start();
            }
            // 3.账户授权时，向服务器申请二维码链接
            while (!isStop) {
                ResponseHttp responseHttp = ModuleMgr.getLoginModule().storageAuth(devId);
                if (!responseHttp.isOk()) {
                    try {
                        Thread.sleep(2000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    continue;
                }
                StorageAuthBean authBean = (StorageAuthBean) responseHttp.getBaseBean();
                url = authBean.getUrl();
                id = authBean.getId();
                break;
            }

            // 加载二维码
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    ImageLoader.loadFromHttp(iv_qr, url, -1, true, false, new ImageLoader.LoadRequestListener() {
                        @Override
                        public void onSuccess(Drawable resource) {
                            // The spinner is hidden only on success; on error it stays visible and
                            // a toast appears.
                            image_loading.setVisibility(View.INVISIBLE);
                        }

                        @Override
                        public void onError(Exception e) {
                            YHToast.showShort("加载二维码失败，请重新打开应用");
                        }
                    }, null);
                }
            });

            // 4.检查用户是否扫描二维码或安全码
            while (!isStop && !ModuleMgr.getLoginModule().isLogin()) {
                if (Global.isVrFlavor()) {
                    ResponseHttp codeResponse = ModuleMgr.getLoginModule().authVrState(codeNum);
                    AuthStateBean authCodeStateBean = (AuthStateBean) codeResponse.getBaseBean();
                    if (codeResponse.isOk() && authCodeStateBean.isCodeLogin()) {
                        ModuleMgr.getLoginModule().setAppuid(authCodeStateBean.getAppuid());
                        ModuleMgr.getLoginModule().setClusterId(authCodeStateBean.getClusterid());
                        ModuleMgr.getLoginModule().setAuth(authCodeStateBean.getAuth());
                        break;
                    }
                } else {
                    ResponseHttp authStateResponse = ModuleMgr.getLoginModule().authState(id);
                    AuthStateBean authStateBean = (AuthStateBean) authStateResponse.getBaseBean();
                    if (authStateResponse.isOk() && authStateBean.isQRLogin()) {
                        ModuleMgr.getLoginModule().setAppuid(authStateBean.getAppuid());
                        ModuleMgr.getLoginModule().setClusterId(authStateBean.getClusterid());
                        ModuleMgr.getLoginModule().setAuth(authStateBean.getAuth());
                        break;
                    }
                }

                // Two-second pause between state polls, whichever flavor branch ran.
                try {
                    Thread.sleep(2000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }

            // 5.三方登录
            while (!isStop) {
                ResponseHttp thirdLoginResponse = ModuleMgr.getLoginModule().thirdLogin();
                if (!thirdLoginResponse.isOk()) {
                    try {
                        Thread.sleep(2000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    continue;
                }
                YHLog.d(getClass().getSimpleName(), "thirdLoginSuccess");
                break;
            }

            // 6.请求userInfo
            while (!isStop) {
                ResponseHttp infoResponse = ModuleMgr.getLoginModule().reqUserInfo();
                if (!infoResponse.isOk()) {
                    try {
                        Thread.sleep(2000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    continue;
                }
                ModuleMgr.getYHApiMgr().initApi();
                UIShow.showMain(LoginActivity.this);
                YHLog.d(getClass().getSimpleName(), "reqUserInfoSuccess");
                finish();
                // Setting the flag also ends the VR countdown thread, so it stops fetching new
                // codes after login.
                isStop = true;
                break;
            }
        }
    };

    /**
     * VR safe-code loop. It fetches a code for devId, shows it, then moves the bar up one step
     * every 600 ms. At the end it posts a new run of itself, which fetches a new code. If the
     * fetch fails, it waits two seconds and posts a retry.
     */
    Runnable progressRunnable = new Runnable() {
        @Override
        public void run() {
            // Checked once per run: when isStop is set, the next restarted run does nothing, and
            // the chain of runs ends.
            if (!isStop) {
                ResponseHttp codeResponse = ModuleMgr.getLoginModule().loginAuthVR(devId);
                if (codeResponse.isOk()) {
                    LoginAuthVRBean vrAuthBean = (LoginAuthVRBean) codeResponse.getBaseBean();
                    codeNum = vrAuthBean.getNum();
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            showCodeLoading(false);
                            codeTextView.setText(getCodeText(codeNum));
                        }
                    });
                    // Trace: progress goes 1, 2 … 99 and each value is shown, with a 600 ms sleep
                    // after each, which is about 59.4 s. The hundredth increment reaches 100,
                    // posts the restart and breaks without sleeping.
                    int progress = 0;
                    while (progress < 101 && !isStop) {
                        if (++progress > 99) {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    new Thread(progressRunnable).start();
                                }
                            });
                            break;
                        } else {
                            // A final copy is needed because the posted Runnable cannot capture
                            // the changing loop variable.
                            final int finalProgress = progress;
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    codeProgressBar.setProgress(finalProgress);
                                }
                            });
                        }
                        try {
                            Thread.sleep(600);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }
                } else {
                    try {
                        Thread.sleep(2000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            new Thread(progressRunnable).start();
                        }
                    });
                }
            }

        }
    };

    /**
     * Puts a single space between characters, so "4821" becomes "4 8 2 1"; an empty code gives "",
     * and a null code throws on length().
     */
    private String getCodeText(String code) {
        String newCode = "";
        if (code.length() > 0) {
            for (int i = 0; i < code.length(); i++) {
                if (i == code.length() - 1) {
                    newCode += code.substring(i, code.length());
                } else {
                    newCode += code.substring(i, i + 1) + " ";
                }
            }
        }
        return newCode;
    }

    /**
     * true shows only the spinner; false hides it and shows the code text and countdown bar.
     */
    private void showCodeLoading(boolean isShow) {
        if (isShow) {
            codeLoading.setVisibility(View.VISIBLE);
            codeTextView.setVisibility(View.GONE);
            codeProgressBar.setVisibility(View.GONE);
        } else {
            codeLoading.setVisibility(View.GONE);
            codeTextView.setVisibility(View.VISIBLE);
            codeProgressBar.setVisibility(View.VISIBLE);
        }
    }


}
