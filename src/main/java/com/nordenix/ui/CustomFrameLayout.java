/*
 * Switches which of its panels is visible. setList narrows the children that show() touches, and
 * show() remembers the panel it made visible for getCurForgroundView.
 */
package com.nordenix.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

/**
 * Frame whose children are alternative panels (content, loading, empty, error): show(id) leaves
 * only that child visible.
 */
public class CustomFrameLayout extends FrameLayout {

    /**
     * The ids of the panels show() switches; null means every direct child.
     */
    private int[] ids;
    private View curForgroundView;

    public CustomFrameLayout(Context context) {
        super(context);
    }

    public CustomFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setList(int... ids) {
        this.ids = ids;
    }

    /**
     * Shows the panel with this id and hides the others; -1 (or an unknown id) hides them all.
     */
    public void show(int id) {
        // Cleared first, so an id that matches no panel leaves it null.
        curForgroundView = null;
        if (ids == null) {
            // Without a list, only direct children are panels; deeper views are untouched.
            for (int i = 0; i < getChildCount(); i++) {
                showOrHide(getChildAt(i), id);
            }
        } else {
            for (int panelId : ids) {
                // findViewById searches descendants too, so listed panels need not be direct
                // children; ids not found are skipped.
                View child = findViewById(panelId);
                if (child != null) {
                    showOrHide(child, id);
                }
            }
        }
    }

    private void showOrHide(View child, int id) {
        // If several panels share the id, all become visible and the last one visited is
        // remembered.
        if (child.getId() == id) {
            child.setVisibility(View.VISIBLE);
            curForgroundView = child;
        } else {
            child.setVisibility(View.GONE);
        }
    }

    /**
     * The panel last shown, or null when none is.
     */
    public View getCurForgroundView() {
        return curForgroundView;
    }
}
