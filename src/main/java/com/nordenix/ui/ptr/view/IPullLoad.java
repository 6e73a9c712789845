/*
 * Start and stop contract for pull-to-load views, with a callback interface for load events.
 */
package com.nordenix.ui.ptr.view;

public interface IPullLoad {

    interface OnPullLoadListener {
        void onPullLoad();
    }

    void startPullLoad();

    void stopPullLoad();
}
