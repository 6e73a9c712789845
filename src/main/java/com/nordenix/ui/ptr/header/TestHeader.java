/*
 * Vertical LinearLayout header that handles every pull-to-refresh UI callback only by writing a
 * debug log line naming that callback. It draws nothing, so it serves only to show which stages
 * arrive and in what order.
 */
package com.nordenix.ui.ptr.header;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.nordenix.log.zlog.ZLog;
import com.nordenix.ui.ptr.PtrFrameLayout;
import com.nordenix.ui.ptr.PtrUIHandler;
import com.nordenix.ui.ptr.indicator.PtrIndicator;

public class TestHeader extends LinearLayout implements PtrUIHandler {
    public TestHeader(Context context) {
        super(context);
        init();
    }

    public TestHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    /**
     * Shared by both constructors, so instances built in code and instances inflated from XML get
     * the same vertical orientation.
     */
    private void init() {
        setOrientation(LinearLayout.VERTICAL);
    }


    @Override
    public void onUIReset(PtrFrameLayout frame) {
        ZLog.d("====== onUIReset");
    }

    @Override
    public void onUIRefreshPrepare(PtrFrameLayout frame) {
        ZLog.d("====== onUIRefreshPrepare");
    }

    @Override
    public void onUIRefreshBegin(PtrFrameLayout frame) {
        ZLog.d("====== onUIRefreshBegin");
    }

    @Override
    public void onUIRefreshComplete(PtrFrameLayout frame) {
        ZLog.d("====== onUIRefreshComplete");
    }

    @Override
    public void onUIPositionChange(PtrFrameLayout frame, boolean isUnderTouch, byte status, PtrIndicator ptrIndicator) {
        ZLog.d("====== onUIPositionChange");
    }
}
