/*
 * Shared base for the TV screens: on creation it passes -1 for all four in/out animation
 * arguments, and releasing the menu key opens the menu screen.
 */
package com.nordenix.tvvideo.ui;

import android.os.Bundle;
import android.view.KeyEvent;

import com.nordenix.BaseActivity;
import com.nordenix.tvvideo.UIShow;

public class BaseTvActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setInOutAnimation(-1,-1,-1,-1);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_MENU && event.getRepeatCount() == 0
                ) {
            UIShow.showMenu(this);

        }
        // The key-up is still passed to the base class after the menu opens.
        return super.onKeyUp(keyCode, event);
    }
}
