/*
 * Posts a single notification built from a NotifyParam settings object whose setters return the
 * object, so calls can be chained. showSimpleNotify wraps the intent in a PendingIntent and builds
 * the notification with NotificationCompat. It then sets ticker, sound, vibration and defaults on
 * the built Notification before posting it under notifyId. showSimpleNotifyAndCancel forwards its
 * arguments unchanged.
 */
package com.nordenix.ui;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.support.v4.app.NotificationCompat;

public class NotificationsUtils {

    public static class NotifyParam {
        /**
         * Posting again with the same id replaces the notification already shown under that id.
         */
        public int notifyId = 0;

        /**
         * The small icon is passed to setSmallIcon without a check, so callers must set a valid
         * resource.
         */
        public int smallIconResId = -1;
        public int largeIconResId = -1;
        public Bitmap largeIconBmp;
        public String title = "";
        public String content = "";
        public String tickText = "";
        public long time = 0;

        /**
         * Default sound takes precedence over soundUri, and default vibration takes precedence
         * over the vibrate array.
         */
        public boolean isDefaultSound = false;
        public Uri soundUri = null;

        public boolean isDefaultVibrate = false;
        public long[] vibrate = null;

        public NotifyParam setNotifyId(int notifyId) {
            this.notifyId = notifyId;
            return this;
        }

        public NotifyParam setSmallIconResId(int smallIconResId) {
            this.smallIconResId = smallIconResId;
            return this;
        }

        public NotifyParam setLargeIconResId(int largeIconResId) {
            this.largeIconResId = largeIconResId;
            return this;
        }

        public NotifyParam setLargeIconBmp(Bitmap largeIconBmp) {
            this.largeIconBmp = largeIconBmp;
            return this;
        }

        public NotifyParam setTitle(String title) {
            this.title = title;
            return this;
        }

        public NotifyParam setContent(String content) {
            this.content = content;
            return this;
        }

        public NotifyParam setTickText(String tickText) {
            this.tickText = tickText;
            return this;
        }

        public NotifyParam setTime(long time) {
            this.time = time;
            return this;
        }

        public NotifyParam setIsDefaultSound(boolean isDefaultSound) {
            this.isDefaultSound = isDefaultSound;
            return this;
        }

        public NotifyParam setSoundUri(Uri soundUri) {
            this.soundUri = soundUri;
            return this;
        }

        public NotifyParam setIsDefaultVibrate(boolean isDefaultVibrate) {
            this.isDefaultVibrate = isDefaultVibrate;
            return this;
        }

        public NotifyParam setVibrate(long[] vibrate) {
            this.vibrate = vibrate;
            return this;
        }
    }

    /**
     * 显示一个通知
     */
    public static void showSimpleNotify(Context context, Intent intent, NotifyParam notifyParam) {
        if (intent != null) {
            // Starting an activity from a context that is not an Activity needs
            // FLAG_ACTIVITY_NEW_TASK; setFlags replaces any flags already on the intent.
            if (!(context instanceof Activity)) {
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
        }

        // Request code 0 with FLAG_UPDATE_CURRENT reuses one PendingIntent for matching intents
        // and updates its extras, so earlier notifications open with the latest extras.
        PendingIntent pi = PendingIntent.getActivity(context, 0, intent,
                PendingIntent.FLAG_UPDATE_CURRENT);

        NotificationCompat.Builder mBuilder =
                new NotificationCompat.Builder(context);

        mBuilder.setContentIntent(pi).setContentText(notifyParam.content).setSmallIcon(notifyParam.smallIconResId)
                .setAutoCancel(true).setContentTitle(notifyParam.title).setWhen(notifyParam.time);

        // A bitmap wins over a resource id; the resource is decoded from its raw stream.
        if (notifyParam.largeIconBmp != null) {
            mBuilder.setLargeIcon(notifyParam.largeIconBmp);
        } else if (notifyParam.largeIconResId != -1) {
            mBuilder.setLargeIcon(BitmapFactory.decodeStream(context.getResources().openRawResource(notifyParam.largeIconResId)));
        }

        Notification notify = mBuilder.build();

        // Ticker, sound, vibration and defaults are set on this built object, the one notified.
        notify.tickerText = notifyParam.tickText;
        NotificationManager noteManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        int options = 0;
        // Example: with isDefaultSound set, options becomes DEFAULT_SOUND and soundUri is ignored;
        // the defaults field is assigned only when options is non-zero.
        if (notifyParam.isDefaultSound) {
            options |= Notification.DEFAULT_SOUND;
        } else if (notifyParam.soundUri != null) {
            notify.sound = notifyParam.soundUri;
        }
        if (notifyParam.isDefaultVibrate) {
            // The pattern alternates wait and vibrate durations in milliseconds: wait 100, vibrate
            // 400, wait 100, vibrate 400.
            notify.vibrate = new long[]{100, 400, 100, 400};
        } else if (notifyParam.vibrate != null) {
            notify.vibrate = notifyParam.vibrate;
        }
        if (options != 0) {
            notify.defaults = options;
        }
        noteManager.notify(notifyParam.notifyId, notify);
    }

    /**
     * 显示一个通知
     */
    public static void showSimpleNotifyAndCancel(Context context, Intent intent, NotifyParam notifyParam) {
        // Forwards to showSimpleNotify with the same arguments; auto-cancel is already set there,
        // so tapping the notification clears it.
        showSimpleNotify(context, intent, notifyParam);
    }

}
