package com.nordenix.video;

import android.view.View;
import android.widget.MediaController;

/**
 * Callers pass the timeout in milliseconds to show(int). showOnce receives the container view for
 * the controller.
 */
public interface IMediaController {

    /**
     * 设置一个需要显示的View(在其中下端寻找一个合适的位置显示进度条)
     */
    void setAnchorView(View view);

    /**
     * 设置用于控制媒体播放器的对象
     */
    void setMediaPlayer(MediaController.MediaPlayerControl player);

    /**
     * @param timeout The timeout in milliseconds.
     */
    void show(int timeout);

    /**
     * 若显示，则隐藏
     */
    void hide();

    /**
     * @return whether the controller is currently showing
     */
    boolean isShowing();

    /**
     * 设置是否可用
     */
    void setEnabled(boolean enabled);

    /**
     * 显示控制器
     */
    void show();

    /**
     * @param view the container view for the controller
     */
    void showOnce(View view);
}
