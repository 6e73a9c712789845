/*
 * Keeps one process-wide modal dialog in static fields that shows either a spinner or a short text
 * message, and closes it at once or after a delay through TimerUtil. Every show path goes through
 * show(), which reuses the existing dialog for the same context and builds a new one when the
 * context changes or after a close has cleared it. With the default layout, empty text shows the
 * spinner and non-empty text shows the message. Views of a custom layout are returned for the
 * caller to fill. The hint variants schedule a close 1800 ms later.
 */
package com.nordenix.ui;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.nordenix.Framework;
import com.nordenix.framework.R;
import com.nordenix.log.zlog.ZLog;
import com.nordenix.util.TimerUtil;

public class LoadingDialog {

    private static Context curr_context;
    private static CommonDialog commonDialog;
    private static View contentView;
    private static int default_res_id = R.layout.common_loading_dialog;
    private static int curr_res_id;

    private static TextView loading_txt;
    private static View progress_loading;

    private CommonDialog setText(String txt) {
        // The text changes only when the current dialog uses the default layout and its text view
        // has been found.
        if (curr_res_id == default_res_id) {
            if (loading_txt != null) {
                loading_txt.setText(txt);
            }
        }
        return commonDialog;
    }

    private static View show(Context context, String text, int res_id) {
        // A new context closes the old dialog so a fresh dialog is built for that context.
        if (context != curr_context) {
            closeLoadingDialog();
        }
        curr_context = context;
        try {
            // The layout is chosen only when the dialog is created; a later call on the same
            // context with a different res_id shows the old dialog again with its old layout.
            if (commonDialog == null) {
                commonDialog = new CommonDialog(context);
                commonDialog.setCanceledOnTouchOutside(false);
                contentView = commonDialog.show(res_id);
                curr_res_id = res_id;
                // The default layout's views are looked up only here, so with a custom layout
                // loading_txt and progress_loading keep whatever they held before.
                if (res_id == default_res_id) {
                    loading_txt = (TextView) contentView.findViewById(R.id.loading_txt);
                    progress_loading = contentView.findViewById(R.id.progress_loading);
                }
            } else {
                commonDialog.show();
            }
            // Empty or null text shows the spinner and hides the text. Otherwise the spinner is
            // hidden, and the text is set only if the dialog is actually showing.
            if (res_id == default_res_id) {
                if (!TextUtils.isEmpty(text)) {
                    if (commonDialog.isShowing()) {
                        loading_txt.setVisibility(View.VISIBLE);
                        loading_txt.setText(text);
                    }
                    progress_loading.setVisibility(View.GONE);
                } else {
                    progress_loading.setVisibility(View.VISIBLE);
                    loading_txt.setVisibility(View.GONE);
                }
            }
        } catch (Exception e) {
            // Failures are printed and swallowed, so the returned view may be stale or null.
            e.printStackTrace();
        }

        return contentView;

    }

    public static void showHintAndAutoClose(Context context, String text, TimerUtil.CallBack callBack) {
        show(context, text, default_res_id);
        // After 1800 ms the dialog closes first, and then the callback runs.
        closeLoadingDialog(1800, callBack);
    }

    public static void showHintAndAutoClose(String text, TimerUtil.CallBack callBack) {
        show(Framework.getActivity(), text, default_res_id);
        closeLoadingDialog(1800, callBack);
    }

    public static void showHintAndAutoClose(Context context, String text) {
        show(context, text, default_res_id);
        closeLoadingDialog(1800);
    }

    public static void showHintAndAutoClose(String text) {
        show(Framework.getActivity(), text, default_res_id);
        closeLoadingDialog(1800);
    }

    public static void showLoading(Context context) {
        show(context, "", default_res_id);
    }

    public static void showLoading() {
        show(Framework.getActivity(), "", default_res_id);
    }

    public static View showLoading(Context context, int res_id) {
        return show(context, "", res_id);
    }

    public static void showLoading(Context context, final TimerUtil.CallBack callBack) {
        show(context, "", default_res_id);
        // The callback runs 300 ms later while the dialog stays open; closing it is left to the
        // caller.
        TimerUtil.beginTime(new TimerUtil.CallBack() {
            @Override
            public void call() {
                if (callBack != null) {
                    callBack.call();
                }
            }
        }, 300);
    }

    public static void closeLoadingDialog() {
        try {
            // The null check makes a repeated close do nothing, and clearing the field makes the
            // next show build a new dialog.
            if (commonDialog != null) {
                commonDialog.close();
                commonDialog = null;
            }
        } catch (Exception e) {
            ZLog.e("", e);
        }
    }

    public static void closeLoadingDialog(int tm) {
        // The delayed close acts on whatever dialog is current when the timer fires, which can be
        // one shown after the close was scheduled.
        TimerUtil.beginTime(new TimerUtil.CallBack() {
            @Override
            public void call() {
                closeLoadingDialog();
            }
        }, tm);
    }

    public static void closeLoadingDialog(int tm, final TimerUtil.CallBack callBack) {
        TimerUtil.beginTime(new TimerUtil.CallBack() {
            @Override
            public void call() {
                closeLoadingDialog();
                if (callBack != null) {
                    callBack.call();
                }
            }
        }, tm);
    }

}
