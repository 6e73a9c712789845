/*
 * Wraps BottomSheetDialog with a single constructor that takes an Activity, so it can only be
 * built on an activity.
 */
package com.nordenix.ui;

import android.app.Activity;
import android.support.design.widget.BottomSheetDialog;

/**
 * Bottom sheet dialog of BottomSheetListDialogBuilder, made on the showing activity.
 */
public class CustomBottomSheetDialog extends BottomSheetDialog {

    public CustomBottomSheetDialog(Activity context) {
        super(context);
    }
}
