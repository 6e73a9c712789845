/*
 * Receives lifecycle callbacks for one load (started, failed, ready with an animation, cleared),
 * reports its size through a SizeReadyCallback and stores the Request attached to it.
 */
package com.nordenix.image.yhloader.target;

import android.graphics.drawable.Drawable;

import com.nordenix.image.yhloader.request.Request;
import com.nordenix.image.yhloader.request.animation.GlideAnimation;

public interface Target<R> {
    /**
     * The smallest int, so it never equals a real width or height.
     */
    int SIZE_ORIGINAL = Integer.MIN_VALUE; //Integer.MIN_VALUE 特指

    //生命周期回调
    void onLoadStarted(Drawable placeholder);
    void onLoadFailed(Exception e, Drawable errorDrawable);
    void onResourceReady(R resource, GlideAnimation<? super R> glideAnimation);
    void onLoadCleared(Drawable placeholder);

    //参数getter
    void getSize(SizeReadyCallback cb);
    void setRequest(Request request);
    Request getRequest();
}
