/*
 * Home screen of the TV app. It shows five focusable entries: four open content lists through
 * UIShow, and one opens the menu. Focus changes scale the content tiles or swap the menu icon. On
 * creation it labels the version by flavor, then requests user info and an update check. A new
 * intent carrying a "target" class jumps to that screen. Two back presses within two seconds end
 * the process.
 */
package com.nordenix.tvvideo.ui;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewCompat;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.nordenix.library.utils.MMToast;
import com.nordenix.tvvideo.Global;
import com.nordenix.tvvideo.R;
import com.nordenix.tvvideo.UIShow;
import com.nordenix.tvvideo.core.manager.ModuleMgr;
import com.nordenix.util.ApkUtils;

public class MainActivity extends BaseTvActivity implements View.OnClickListener {
    private ImageView iv_menu;
    private TextView tv_version;
    private View ll_menu;
    /**
     * Shared by all five entries. The menu entry swaps the iv_menu background instead of scaling,
     * and the other tiles grow to 1.1 when focused and return to 1.0 when focus leaves.
     */
    View.OnFocusChangeListener focusChangeListener = new View.OnFocusChangeListener() {
        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            if (hasFocus) {
                if (v == ll_menu) {
                    iv_menu.setBackgroundResource(R.mipmap.menu_selector);
                } else {
                    ViewCompat.animate(v).scaleX(1.1f);
                    ViewCompat.animate(v).scaleY(1.1f);
                }
            } else {
                if (v == ll_menu) {
                    iv_menu.setBackgroundResource(R.mipmap.menu_normal);
                } else {
                    ViewCompat.animate(v).scaleX(1.0f);
                    ViewCompat.animate(v).scaleY(1.0f);
                }
            }
        }
    };
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        initView();
        if (Global.isVrFlavor()) {
            tv_version.setText("VR版v" + ApkUtils.getVersionName(this));
        } else {
            tv_version.setText("电视版v" + ApkUtils.getVersionName(this));
        }
        // Passed a null callback, so this screen does nothing with the reply.
        ModuleMgr.getLoginModule().reqUserInfo(null);
        ModuleMgr.getLoginModule().checkUpdate(this,true);
    }

    private void initView() {
        tv_version = (TextView) findViewById(R.id.tv_version);
        iv_menu = (ImageView) findViewById(R.id.iv_menu);
        View ll_file = findViewById(R.id.ll_file);
        View ll_share_file = findViewById(R.id.ll_share_file);
        View ll_movie = findViewById(R.id.ll_movie);
        View ll_movie_share = findViewById(R.id.ll_movie_share);
        ll_menu = findViewById(R.id.ll_menu);

        // Gives the file tile the first focus, so D-pad navigation starts there.
        ll_file.requestFocusFromTouch();

        ll_file.setOnFocusChangeListener(focusChangeListener);
        ll_share_file.setOnFocusChangeListener(focusChangeListener);
        ll_movie.setOnFocusChangeListener(focusChangeListener);
        ll_movie_share.setOnFocusChangeListener(focusChangeListener);
        ll_menu.setOnFocusChangeListener(focusChangeListener);

        ll_menu.setOnClickListener(this);
        ll_file.setOnClickListener(this);
        ll_share_file.setOnClickListener(this);
        ll_movie.setOnClickListener(this);
        ll_movie_share.setOnClickListener(this);
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_menu:
                UIShow.showMenu(this);
                break;
            case R.id.ll_file:
                UIShow.showFileList(this);
                break;
            case R.id.ll_share_file:
                UIShow.showShareFileList(this);
                break;
            case R.id.ll_movie:
                UIShow.showMovieList(this);
                break;
            case R.id.ll_movie_share:
                UIShow.showShareMovieList(this);
                break;
        }
    }
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // The extra must hold a Class; anything else fails the cast. The target activity starts
        // from the application context, and this screen finishes.
        if (intent.getSerializableExtra("target") != null) {
            Intent targetIntent = new Intent(getApplicationContext(), (Class<?>) intent.getSerializableExtra("target"));
            startActivity(targetIntent);
            finish();
        }
    }
    private boolean mDoubleClickExit = true;
    /**
     * Time of the previous back press; starting at 0 makes the first press only show the toast.
     */
    private long firstExitTime = 0;
    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        boolean result = true;
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0

                ) {
            long secondExitTime = System.currentTimeMillis();
            // Example: a press at 10000 ms stores the time and shows the toast. A second press at
            // 11500 ms is 1500 ms later, which is under 2000, so the app exits. A second press at
            // 12500 ms would instead show the toast again and restart the window.
            if (mDoubleClickExit && (secondExitTime - firstExitTime) < 2000) {
                setInOutAnimation(R.anim.no,R.anim.no,R.anim.no,R.anim.no);
                back();
                try {
                    // Killing its own pid ends the process, so the calls after it run only if it
                    // returns; any exception here is ignored.
                    android.os.Process.killProcess(android.os.Process.myPid());
                    System.exit(0);
                    ActivityManager am = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
                    am.killBackgroundProcesses(getPackageName());
                } catch (Exception e) {
                }
            } else {
                firstExitTime = secondExitTime;
                MMToast.showShort(
                        "再按一次退出");
                mDoubleClickExit = true;
            }
        } else {
            // Other keys go to the base class, so the menu key still opens the menu screen.
            result = super.onKeyUp(keyCode, event);
        }
        return result;
    }
}
