/*
 * Two thin wrappers that fill a NotificationsUtils.NotifyParam from their arguments and pass it,
 * together with Framework's current Activity and the intent to open, to NotificationsUtils. Both
 * use the one icon resource for the small and large icons, the current time as the timestamp, and
 * notify id 0. show turns the default sound on and calls showSimpleNotify; showAndCancel leaves
 * the sound off and calls showSimpleNotifyAndCancel.
 */
package com.nordenix.util;

import android.content.Intent;

import com.nordenix.Framework;
import com.nordenix.ui.NotificationsUtils;

/**
 * 通知栏工具
 */
public class NotificationUtil {

    public static void show(String title, String content, String tickText, int icon_res, Intent openIntent) {
        NotificationsUtils.NotifyParam notifyParam = new NotificationsUtils.NotifyParam();
        notifyParam.setContent(content);
        notifyParam.setIsDefaultSound(true);
        notifyParam.setSmallIconResId(icon_res);
        // Both methods post under the same fixed id 0.
        notifyParam.setNotifyId(0);
        notifyParam.setTickText(tickText);
        notifyParam.setTime(System.currentTimeMillis());
        notifyParam.setLargeIconResId(icon_res);
        notifyParam.setTitle(title);
        NotificationsUtils.showSimpleNotify(Framework.getActivity(), openIntent, notifyParam);
    }

    public static void showAndCancel(String title, String content, String tickText, int icon_res, Intent openIntent) {
        NotificationsUtils.NotifyParam notifyParam = new NotificationsUtils.NotifyParam();
        notifyParam.setContent(content);
        notifyParam.setIsDefaultSound(false);
        notifyParam.setSmallIconResId(icon_res);
        notifyParam.setNotifyId(0);
        notifyParam.setTickText(tickText);
        notifyParam.setTime(System.currentTimeMillis());
        notifyParam.setLargeIconResId(icon_res);
        notifyParam.setTitle(title);
        NotificationsUtils.showSimpleNotifyAndCancel(Framework.getActivity(), openIntent, notifyParam);
    }
}
