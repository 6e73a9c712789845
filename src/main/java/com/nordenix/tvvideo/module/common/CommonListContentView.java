/*
 * Callbacks that switch a list screen between empty, loading and list states.
 */
package com.nordenix.tvvideo.module.common;

public interface CommonListContentView {
    void showEmpty();

    void showLoading();

    void showList();
}
