package com.nordenix.ui;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.nordenix.framework.R;
import com.gc.materialdesign.views.ProgressBarDeterminate;

/**
 * 进度条
 */

public class CommonProgressBarDialog extends CommonAlertDialog {
    private ProgressBarDeterminate progressBar;
    private TextView hint_txt;
    private int progressMax = 100;


    public CommonProgressBarDialog() {
    }

    /**
     * Uses the progress layout as custom content, so the base dialog hides its text view.
     */
    public CommonProgressBarDialog(Context context) {
        super(context, R.layout.common_progress_bar_dialog);
    }

    @Override
    public void onCreateViewOk(View view) {
        // The base call inflates the content layout first; initContentView would find no content
        // view otherwise.
        super.onCreateViewOk(view);
        initContentView();
    }

    public void initContentView() {
        hint_txt = (TextView) getMyContentView().findViewById(R.id.hint_txt);
        hint_txt.setText("");
        progressBar = (ProgressBarDeterminate) getMyContentView().findViewById(R.id.progressBar);
        // Reset to 0 on every view creation, keeping the maximum from setProgressMax.
        progressBar.setMax(progressMax);
        progressBar.setProgress(0);
    }

    /**
     * 设置最大进度
     *
     * @param max
     */
    public void setProgressMax(int max) {
        // Kept until the view exists, then applied when it is created.
        progressMax = max;
        if (progressBar != null) progressBar.setMax(max);
    }

    /**
     * 设置进度
     *
     * @param progress
     */
    public void setProgress(int progress) {
        if (progressBar != null) progressBar.setProgress(progress);
    }

    /**
     * 设置提示文本
     *
     * @param hintText
     */
    public void setHintText(String hintText) {
        if (hint_txt != null) hint_txt.setText(hintText);
    }

}
