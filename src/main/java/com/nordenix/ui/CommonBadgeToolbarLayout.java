/*
 * An AppBarLayout that inflates the common_back_navigation_badge layout into itself and keeps a
 * badge count and a visibility flag. Each setter stores its value and then redraws the badge from
 * both values.
 */
package com.nordenix.ui;

import android.content.Context;
import android.support.design.widget.AppBarLayout;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.nordenix.framework.R;

/**
 * 带红点Toolbar
 */
public class CommonBadgeToolbarLayout extends AppBarLayout {
    private TextView tv_badge;
    private int badgeNum = 0;
    private boolean isVisible = true;

    public CommonBadgeToolbarLayout(Context context) {
        super(context);
        init();
    }

    public CommonBadgeToolbarLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        LayoutInflater inflater = LayoutInflater.from(getContext());
        inflater.inflate(R.layout.common_back_navigation_badge, this);
        tv_badge = (TextView) findViewById(R.id.tv_badge);
    }

    public void initBadgeLocation() {

    }

    /**
     * 设置红点数字
     *
     * @param num
     */
    public void setBadgeNum(int num) {
        badgeNum = num;
        refreshBadgeView();
    }

    /**
     * 设置红点是否可见
     *
     * @param show
     */
    public void setBadgeVisible(boolean show) {
        isVisible = show;
        refreshBadgeView();
    }

    /**
     * 刷新Badge显示
     */
    private void refreshBadgeView() {
        // The badge shows only when the flag is on and the count is positive, so a count of 0 or
        // below hides it even after setBadgeVisible(true). The text is set either way; for
        // example, 5 gives "5".
        tv_badge.setVisibility(isVisible && badgeNum > 0 ? View.VISIBLE : View.GONE);
        tv_badge.setText(badgeNum + "");
    }


}
