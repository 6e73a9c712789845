/*
 * Handles a file-change push by logging the sequence id and then asking FileMsgSender to resync
 * the directory file list.
 */
package com.nordenix.tvvideo.common.push;

import com.nordenix.log.zlog.ZLog;
import com.nordenix.request.sdk.BaseModel;
import com.nordenix.tvvideo.common.FileMsgSender;

public class FileChange extends BaseModel {

    private String cmd;
    private String data;

    @Override
    public void send(long seq_id) throws Exception {
        ZLog.d("FileChange Notify:" + seq_id);
        
                FileMsgSender.syncDirFiles();

    }
}
