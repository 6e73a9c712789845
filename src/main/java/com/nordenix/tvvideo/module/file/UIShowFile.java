/*
 * Opens viewer screens for files: image browsing hands the whole list to the photo activity along
 * with the chosen item's index, and video playback passes the file's id, local path and name to a
 * shared play prompt.
 */
package com.nordenix.tvvideo.module.file;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.nordenix.tvvideo.bean.file.FileBean;
import com.nordenix.tvvideo.common.UIShowCommon;

import java.util.List;

public class UIShowFile {

    /**
     * 跳转至图片浏览界面
     */
    public static void showFileImageDisplay(Context context, List<FileBean> fileBeanList, FileBean fileBean) {
        // This is an identity comparison, not equals. If the same object appears more than once
        // the last index wins, and if it is absent the viewer opens at 0.
        int position = 0;
        for (int i = 0; i < fileBeanList.size(); i++) {
            if (fileBean == fileBeanList.get(i)) {
                position = i;
            }
        }
        Intent intent = new Intent(context, FilePhotoDisplayActivity.class);
        // The list travels through a static field instead of the intent, so it is assigned before
        // the activity is started.
        FilePhotoDisplayActivity.fileList = fileBeanList;
        intent.putExtra("position", position);
        context.startActivity(intent);
    }

    /**
     * 播放视频文件
     */
    public static void showVideoPlay(Activity context, FileBean fileBean) {
        UIShowCommon.videoPlayAlert(context, fileBean.getFid(), fileBean.getLocalPath(), fileBean.getName());
    }
}
