package com.nordenix.log.zlog.printer.file.backup;

import java.io.File;

/**
 * 备份策略接口
 */
public interface BackupStrategy {

    /**
     * 决断是否备份指定的文件
     *
     * @param file 要备份的文件
     * @return 是否该备份
     */
    boolean shouldBackup(File file);
}
