/*
 * Backup strategy whose shouldBackup returns false for any file, null included.
 */
package com.nordenix.log.zlog.printer.file.backup;

import java.io.File;

/**
 * 不备份策略
 */
public class NeverBackupStrategy implements BackupStrategy{
    @Override
    public boolean shouldBackup(File file) {
        return false;
    }
}
