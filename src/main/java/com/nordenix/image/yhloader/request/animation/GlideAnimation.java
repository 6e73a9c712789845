/*
 * Animation applied to a loaded resource; the ViewAdapter gives it the View and lets it read and
 * replace that view's Drawable.
 */
package com.nordenix.image.yhloader.request.animation;

import android.graphics.drawable.Drawable;
import android.view.View;

//网络图片，回调加载最后出现的动画，可以置换成Gif，所以接口
public interface GlideAnimation<R> {
    boolean animate(R current, GlideAnimation.ViewAdapter adapter);

    interface ViewAdapter {
        View getView();

        void setDrawable(Drawable drawable);

        Drawable getCurrentDrawable();
    }
}
