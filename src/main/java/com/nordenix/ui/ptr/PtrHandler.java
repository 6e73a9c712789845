/*
 * Callback contract a PtrFrameLayout consults to decide whether a pull may start a refresh, and
 * which it notifies when the refresh begins.
 */
package com.nordenix.ui.ptr;

import android.view.View;

public interface PtrHandler {

    /**
     * Check can do fresh or not. For example the content is empty or the first child is in the top of parent's view.
     */
    boolean checkCanDoRefresh(final PtrFrameLayout frame, final View content, final View header);

    /**
     * When refresh begin
     */
    void onRefreshBegin(final PtrFrameLayout frame);
}
