/*
 * A support-library DialogFragment that inflates a caller-chosen layout into a dialog built with
 * the framework's Dialog style, then sizes and places the dialog's window each time the fragment
 * resumes. Before showing it, callers call setContentView with a layout id and a callback that
 * receives the inflated view. The size, gravity, dim and animation setters only store values, and
 * onResume writes them into the window's layout parameters. Width defaults to 85% of the screen
 * width, and height follows the stored height ratio. Dismiss events reach an optional listener
 * after the fragment's own handling.
 */
package com.nordenix.ui;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.nordenix.framework.R;
import com.nordenix.library.log.MMLog;

public class BaseDialogFragmentPanel extends DialogFragment implements DialogInterface.OnDismissListener, DialogInterface.OnCancelListener {

    /**
     * Set in onCreateView, so findViewById and getContextView only return a useful result after
     * the fragment's view has been created.
     */
    private View contentView;
    private Dialog dialog;
    /**
     * Fractions of the screen size; a width of 0 falls back to 0.85, and the height follows the
     * rules in onResume.
     */
    private double dialog_width_ratio, dialog_height_ratio;
    /**
     * Pixel sizes computed from the ratios in onResume; a gravity or animation id of 0 means no
     * value was set.
     */
    private int _width, _height, _gravity, _animationsResId;
    /**
     * -1 is a sentinel that leaves the window's own dim amount untouched.
     */
    public float dimAmount = -1;
    private OnCreateView onCreateView;
    private int resourcesId;
    private DialogInterface.OnDismissListener onDismissListener;
    /**
     * Stored so it can be set before the dialog exists; onCreateDialog applies it.
     */
    private boolean canceledOnTouchOutside = true;

    public interface OnCreateView {
        void onCreateViewOk(View view);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The two-argument inflate attaches to container when container is non-null, and then
        // returns container rather than the layout root.
        contentView = inflater.inflate(resourcesId, container);
        if (onCreateView != null) {
            onCreateView.onCreateViewOk(contentView);
        }
        return contentView;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Kept in a field so setCanceledOnTouchOutside and onResume can reach the dialog after it
        // is created.
        dialog = new Dialog(getActivity(), R.style.Dialog);
        dialog.setCanceledOnTouchOutside(canceledOnTouchOutside);
        return dialog;
    }

    /**
     * Takes effect at once if the dialog already exists, otherwise at onCreateDialog; returns this
     * for chaining.
     */
    public BaseDialogFragmentPanel setCanceledOnTouchOutside(boolean cancel) {
        this.canceledOnTouchOutside = cancel;
        if (dialog != null) {
            dialog.setCanceledOnTouchOutside(cancel);
        }
        return this;
    }

    /**
     * Must be called before the fragment creates its view; the callback then gets the inflated
     * view, which is where callers look up child views.
     */
    public void setContentView(int resourcesId, OnCreateView onCreateView) {
        this.resourcesId = resourcesId;
        this.onCreateView = onCreateView;
    }

    public View getContextView() {
        return contentView;
    }

    public void setDimAmount(float dimAmount) {
        this.dimAmount = dimAmount;
    }

    @Override
    public void onResume() {
        super.onResume();
        Window window = dialog.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        window.setWindowAnimations((_animationsResId == 0) ? R.style.AnimUpInDownOut : _animationsResId);
        // Recomputed on every resume from the current display. For example, ratio 0 on a 1080 px
        // wide screen gives (int)(1080 * 0.85) = 918.
        setWidthRatio(dialog_width_ratio == 0.0 ? 0.85 : dialog_width_ratio);
        lp.width = _width;
        // a height ratio of -2 means match_parent, otherwise wrap_content
        if (dialog_height_ratio > 0) {
            // For example, a ratio of 0.5 on a 1920 px tall screen gives a height of 960.
            setHeightRatio(dialog_height_ratio);
            lp.height = _height;
        } else if (dialog_height_ratio == -2) {
            lp.height = WindowManager.LayoutParams.MATCH_PARENT;
        } else {
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        }
        if (_gravity != 0)
            lp.gravity = _gravity;
        if (dimAmount != -1)
            lp.dimAmount = dimAmount;
        window.setAttributes(lp);
    }

    public void setGravity(int gravity) {
        this._gravity = gravity;
    }

    /**
     * Applied at the next onResume; 0 falls back to AnimUpInDownOut.
     */
    public void settWindowAnimations(int animationsResId) {
        this._animationsResId = animationsResId;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // The fragment finishes its own dismiss handling before the optional listener is told.
        super.onDismiss(dialog);
        if (onDismissListener != null)
            onDismissListener.onDismiss(dialog);
    }

    public BaseDialogFragmentPanel setOnDismissListener(DialogInterface.OnDismissListener onDismissListener) {
        this.onDismissListener = onDismissListener;
        return this;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);
    }

    /**
     * Both values are only stored until onResume; setDialogSizeRatio(0.9, -2) gives a 90% width
     * and a full-height window.
     */
    public void setDialogSizeRatio(double width, double height) {
        this.dialog_width_ratio = width;
        this.dialog_height_ratio = height;
    }

    private void setWidthRatio(double width) {
        DisplayMetrics dm = getDisplayMetrics();
        // The cast truncates toward zero.
        this._width = (int) (dm.widthPixels * width);
    }

    private void setHeightRatio(double height) {
        DisplayMetrics dm = getDisplayMetrics();
        this._height = (int) (dm.heightPixels * height);
    }

    private DisplayMetrics getDisplayMetrics() {
        // Needs the fragment to be attached, because getActivity returns null otherwise.
        WindowManager windowManager = getActivity().getWindow()
                .getWindowManager();
        DisplayMetrics dm = new DisplayMetrics();
        windowManager.getDefaultDisplay().getMetrics(dm);
        return dm;
    }

    public View findViewById(int id) {
        return contentView.findViewById(id);
    }

    public void showDialog(FragmentActivity context) {
        try {
            // Any exception thrown by show, such as committing after the activity has saved its
            // state, is logged and swallowed, so the dialog simply does not appear.
            show(context.getSupportFragmentManager(), "");
        } catch (Exception e) {
            MMLog.printThrowable(e);
        }
    }
}
