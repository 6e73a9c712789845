/*
 * Remembers playback positions per video in a private SharedPreferences file, keyed by the video
 * URL. Calls must come in order: getVideoStartTime records the URL in the static timeKey, and
 * updateVideoStartTime later writes the position under whichever URL was read last by any caller.
 */
package com.nordenix.video;

import android.content.Context;
import android.content.SharedPreferences;

public class VideoSqlUtil {


    public static final String VIDEO_NAME = "video_url_value";

    /**
     * Shared by every caller and holds null until getVideoStartTime has run.
     */
    public static String timeKey;


    public static int getVideoStartTime(Context context, String videoUrl) {
        // Locking on the interned URL serializes concurrent reads for the same video.
        synchronized ((videoUrl).intern()) {
            SharedPreferences sharedPreferences = context.getSharedPreferences(VIDEO_NAME, Context.MODE_PRIVATE);
            timeKey = videoUrl;
            if (sharedPreferences.contains(videoUrl)) {
                return sharedPreferences.getInt(videoUrl, 0);
            }
        }
        // 0 means no stored position, so playback starts from the beginning.
        return 0;
    }



    /**
     * 更新Sqlite中的视频开始播放时间
     *
     * @param context 上下文对象
     * @param prepareTime   视频暂停播放时间
     */
    public static boolean updateVideoStartTime(Context context, int prepareTime) {
        synchronized ((timeKey+prepareTime).intern()){
            SharedPreferences sharedPreferences = context.getSharedPreferences(VIDEO_NAME, Context.MODE_PRIVATE);
            // commit writes synchronously and returns whether the write succeeded.
            return sharedPreferences.edit()
                    .putInt(timeKey, prepareTime)
                    .commit();
        }
    }



}
