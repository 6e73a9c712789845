/*
 * Reads basic facts about a video file and formats durations. Width and height come from
 * MediaMetadataRetriever, thumbnails come from ThumbnailUtils at MINI_KIND size, and formatVideoTm
 * turns milliseconds into a zero-padded minutes:seconds string.
 */
package com.nordenix.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.media.ThumbnailUtils;
import android.provider.MediaStore;

public class VideoUtil {

    public static int[] getDimension(Context context, String videoPath){
        // The slots stay 0 unless parsing reaches them: if the width parses but the height tag is
        // missing, Integer.valueOf(null) throws, and the result is {width, 0}.
        int[] dimension = new int[2];
        try {
            MediaMetadataRetriever mmr= new MediaMetadataRetriever();
            mmr.setDataSource(videoPath);
            String width = mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH);
            String height = mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT);
            dimension[0] = Integer.valueOf(width);
            dimension[1] = Integer.valueOf(height);
        }catch (Exception e){
            e.printStackTrace();
        }
        return dimension;
    }


    public static Bitmap getVideoThumbnail(String videoPath, int width, int height) {
        Bitmap bitmap = ThumbnailUtils.createVideoThumbnail(videoPath, MediaStore.Video.Thumbnails.MINI_KIND);
        // This crops and scales the frame to exactly width by height; OPTIONS_RECYCLE_INPUT
        // recycles the intermediate MINI_KIND bitmap.
        bitmap = ThumbnailUtils.extractThumbnail(bitmap, width, height, ThumbnailUtils.OPTIONS_RECYCLE_INPUT);
        return bitmap;
    }

    public static Bitmap getVideoThumbnail(String videoPath) {
        Bitmap bitmap = ThumbnailUtils.createVideoThumbnail(videoPath, MediaStore.Video.Thumbnails.MINI_KIND);
        return bitmap;
    }


    /**
     * 格式化毫秒为常用的时间样式
     *
     * @return 00:秒 或者 分:秒
     */
    public static String formatVideoTm(long millisecond) {
        // Worked example: 125000 ms gives sec 125, then min 2 and sec 5, so "02:05"; 45000 ms
        // gives "00:45". Minutes are never folded into hours, so 3600000 ms gives "60:00".
        int sec = (int) (millisecond / 1000);
        String showTm;
        int oneMinuteToSeconds = 60;
        int min = sec / oneMinuteToSeconds;
        sec -= oneMinuteToSeconds * min;
        if (min == 0) {
            // 小于1分钟  显示 x秒
            showTm = "00:" + (sec < 10 ? "0" + sec : sec);
        } else {
            // 大于1分钟  显示 x分x秒
            showTm = (min < 10 ? "0" + min : min) + ":" + (sec < 10 ? "0" + sec : sec);
        }
        return showTm;
    }
}
