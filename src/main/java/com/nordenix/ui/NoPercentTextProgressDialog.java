/*
 * A ProgressDialog subclass that only passes its context, and optionally a theme, to the platform
 * constructors.
 */
package com.nordenix.ui;

import android.app.ProgressDialog;
import android.content.Context;

public class NoPercentTextProgressDialog extends ProgressDialog {
    public NoPercentTextProgressDialog(Context context) {
        super(context);
    }

    public NoPercentTextProgressDialog(Context context, int theme) {
        super(context, theme);
    }
}
