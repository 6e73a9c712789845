/*
 * Draws no touch ripple, unlike the library's ButtonFlat.
 */
package com.gc.materialdesign.views;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.Button;

/**
 * Stand-in for the MaterialDesign library's ButtonFlat (that library is not served): a plain
 * flat text button with the members the app calls (setText, setOnClickListener).
 */
public class ButtonFlat extends Button {

    public ButtonFlat(Context context) {
        this(context, null);
    }

    public ButtonFlat(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.TRANSPARENT);
        setGravity(Gravity.CENTER);
        setAllCaps(false);
    }
}
