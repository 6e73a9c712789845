/*
 * A list footer showing a small spinner beside a hint text. The host list calls setState as the
 * user pulls and loads. It calls hide and show to collapse or restore the footer without removing
 * it from the list.
 */
package com.nordenix.ui.ptr.view;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * Load-more footer of PullLoadListView and PullLoadGridView.
 */
public class PullLoadFooter extends LinearLayout {
    public static final int STATE_NORMAL = 0;
    public static final int STATE_READY = 1;
    public static final int STATE_LOADING = 2;

    private final LinearLayout content;
    private final ProgressBar progressBar;
    private final TextView hintView;

    public PullLoadFooter(Context context) {
        super(context);
        // 10 dp converted to pixels and rounded; at density 1.5 this is 15 px.
        int padding = Math.round(10 * getResources().getDisplayMetrics().density);
        content = new LinearLayout(context);
        content.setGravity(Gravity.CENTER);
        content.setPadding(padding, padding, padding, padding);
        progressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleSmall);
        hintView = new TextView(context);
        hintView.setPadding(padding, 0, 0, 0);
        content.addView(progressBar);
        content.addView(hintView);
        addView(content, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        // Starts in the normal state, so the hint has text and the spinner is hidden before any
        // caller sets a state.
        setState(STATE_NORMAL);
    }

    /**
     * Keeps the footer in the list but takes no space.
     */
    public void hide() {
        // Only the inner row goes GONE; the outer layout has no padding of its own, so it wraps to
        // no height.
        content.setVisibility(View.GONE);
    }

    public void show() {
        content.setVisibility(View.VISIBLE);
    }

    /**
     * 0 normal, 1 ready to load on release, 2 loading (with the spinner).
     */
    public void setState(int state) {
        // The spinner is shown only while loading; any value other than STATE_READY or
        // STATE_LOADING falls to the normal hint.
        progressBar.setVisibility(state == STATE_LOADING ? View.VISIBLE : View.GONE);
        if (state == STATE_LOADING) {
            hintView.setText("正在加载...");
        } else if (state == STATE_READY) {
            hintView.setText("松开加载更多");
        } else {
            hintView.setText("加载更多");
        }
    }
}
