/*
 * Panel for one download file entry; the constructor only hands the context to the base panel.
 */
package com.nordenix.tvvideo.ui.panel;

import android.content.Context;

import com.nordenix.BaseViewPanel;
import com.nordenix.tvvideo.bean.DownloadFileBean;

public class DownloadFileItemPanel extends BaseViewPanel {
    public DownloadFileItemPanel(Context context) {
        super(context);
    }

    public void setData(DownloadFileBean data) {
    }
}
