/*
 * Wraps a platform Dialog with chained setters for size, window animation and gravity. Size and
 * animation are stored and applied to the window only when one of the show methods sets the
 * content view. Sizes are given either in pixels or as fractions of the current display metrics.
 * close hides and then dismisses the dialog, and logs any exception.
 */
package com.nordenix.ui;

import android.app.Dialog;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.nordenix.framework.R;
import com.nordenix.library.log.MMLog;

/**
 * Dialog框
 */

public class CommonDialog extends Dialog {
    /**
     * Window attributes taken in the constructor; show(View) edits them in place and then writes
     * them back with setAttributes.
     */
    private WindowManager.LayoutParams lp;
    private Window window;
    private Context context;
    private View view;

    private int dialog_width;
    private int dialog_height;

    /**
     * -1 keeps the theme's animation; any other value is set on the window at show time.
     */
    private int windowAnimationsResources = -1;

    public CommonDialog(Context context, int theme) {
        super(context, theme);
        this.context = context;
        this.window = this.getWindow();
        lp = this.window.getAttributes();
    }

    public CommonDialog(Context context) {
        // Uses the library's Dialog style as the default theme.
        this(context, R.style.Dialog);
    }

    /**
     * 设置Dialog大小
     *
     * @param width
     * @param height
     */
    public CommonDialog setDialogSize(int width, int height) {
        dialog_width = width;
        dialog_height = height;
        return this;
    }

    /**
     * 设置Dialog大小(比例)
     *
     * @param width
     * @param height
     */
    public CommonDialog setDialogSizeRatio(double width, double height) {
        DisplayMetrics dm = getDisplayMetrics();
        // Fractions scale the current display size and are truncated; for example, 0.8 of a
        // 1080-pixel width gives 864. A fraction of 0 gives 0, which show treats as unset.
        int new_width = (int) (dm.widthPixels * width);
        int new_height = (int) (dm.heightPixels * height);
        return setDialogSize(new_width, new_height);
    }

    /**
     * 设置Dialog宽度
     *
     * @param dialog_width
     */
    public CommonDialog setDialogWidth(int dialog_width) {
        this.dialog_width = dialog_width;
        return this;
    }

    /**
     * 设置Dialog宽度(比例)
     *
     * @param dialog_width
     */
    public CommonDialog setDialogWidth(double dialog_width) {
        DisplayMetrics dm = getDisplayMetrics();
        this.dialog_width = (int) (dm.widthPixels * dialog_width);
        return this;
    }

    /**
     * 设置Dialog高度
     *
     * @param dialog_height
     */
    public CommonDialog setDialogHeight(int dialog_height) {
        this.dialog_height = dialog_height;
        return this;
    }

    /**
     * 设置Dialog高度(比例)
     *
     * @param dialog_height
     */
    public CommonDialog setDialogHeight(double dialog_height) {
        DisplayMetrics dm = getDisplayMetrics();
        this.dialog_height = (int) (dm.heightPixels * dialog_height);
        return this;
    }

    public DisplayMetrics getDisplayMetrics() {
        // Measures the default display again on every call, so the results follow the current
        // screen size.
        WindowManager windowManager = getWindow().getWindowManager();
        DisplayMetrics dm = new DisplayMetrics();
        windowManager.getDefaultDisplay().getMetrics(dm);
        return dm;
    }

    public int getWindowWidth() {
        DisplayMetrics dm = getDisplayMetrics();
        return dm.widthPixels;
    }

    public int getWindowHeight() {
        DisplayMetrics dm = getDisplayMetrics();
        return dm.heightPixels;
    }

    /**
     * 设置窗口动画
     *
     * @param windowAnimationsResources
     */
    public CommonDialog setWindowAnimations(int windowAnimationsResources) {
        this.windowAnimationsResources = windowAnimationsResources;
        return this;
    }

    /**
     * 加载布局并显示对话框
     */
    public View show(int layoutResources) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated with no parent, so the layout's root layout params have no container to resolve
        // against.
        View view = inflater.inflate(layoutResources, null);
        show(view);
        return view;
    }

    public void show(View view) {
        this.view = view;
        setContentView(view);
        if (this.windowAnimationsResources != -1) window.setWindowAnimations(this.windowAnimationsResources);
        // A width of 0 leaves the window's existing width unchanged, while a height of 0 or less
        // falls back to WRAP_CONTENT; so setDialogSize(0, 0) keeps the default width and wraps the
        // height.
        if (this.dialog_width != 0) lp.width = this.dialog_width;
        if (this.dialog_height > 0) {
            lp.height = this.dialog_height;
        } else {
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        }
        window.setAttributes(lp);
        // Any exception from show() is caught and ignored here, while close logs its exceptions.
        try {
            show();
        } catch (Exception e) {
        }
    }

    /**
     * 设置Dialog位置
     *
     * @param gravity
     */
    public CommonDialog setGravity(int gravity) {
        // Applied to the window right away, unlike size and animation, which wait for show.
        window.setGravity(gravity);
        return this;
    }

    public void close() {
        // An exception from either call is logged through MMLog and not passed to the caller.
        try {
            hide();
            dismiss();
        } catch (Exception e) {
            MMLog.printThrowable(e);
        }
    }

    public View getView() {
        return view;
    }
}
