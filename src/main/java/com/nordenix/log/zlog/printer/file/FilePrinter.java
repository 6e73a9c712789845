/*
 * Appends timestamped log lines to a file in a folder, with the name chosen from level and time by
 * a FileNameGenerator; the folder is created on first use. Before each write, the BackupStrategy
 * judges any existing file. When it agrees, the file is renamed to name.bak, replacing an older
 * backup, so each name keeps at most one backup and the next line starts a fresh file.
 */
package com.nordenix.log.zlog.printer.file;

import com.nordenix.log.zlog.LogLevel;
import com.nordenix.log.zlog.printer.Printer;
import com.nordenix.log.zlog.printer.file.backup.BackupStrategy;
import com.nordenix.log.zlog.printer.file.naming.FileNameGenerator;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 把日志追加写入folder下的文件，文件名由FileNameGenerator决定；BackupStrategy认为该备份时，
 * 旧文件改名为"文件名.bak"后重新开始
 */
public class FilePrinter implements Printer {
    private final File folder;
    private final FileNameGenerator fileNameGenerator;
    private final BackupStrategy backupStrategy;

    public FilePrinter(File folder, FileNameGenerator fileNameGenerator, BackupStrategy backupStrategy) {
        this.folder = folder;
        this.fileNameGenerator = fileNameGenerator;
        this.backupStrategy = backupStrategy;
    }

    @Override
    public void println(int logLevel, String tag, String msg) {
        long now = System.currentTimeMillis();
        File file = new File(folder, fileNameGenerator.generateFileName(logLevel, now));
        // If the folder is missing and can't be created, the line is dropped without any error.
        if (!folder.exists() && !folder.mkdirs()) {
            return;
        }
        if (file.exists() && backupStrategy.shouldBackup(file)) {
            File backup = new File(folder, file.getName() + ".bak");
            // The old backup is deleted first, so the rename has a free target name.
            backup.delete();
            file.renameTo(backup);
        }
        // Locale.US keeps the digits ASCII whatever the device locale. A written line looks like
        // "time ERROR/tag: msg".
        String time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.US).format(new Date(now));
        // Opening in append mode and closing after every line leaves the file complete after each
        // call.
        try (FileWriter writer = new FileWriter(file, true)) {
            writer.write(time + ' ' + LogLevel.getLevelName(logLevel) + '/' + tag + ": " + msg + '\n');
        } catch (IOException ignored) {
            // 写日志失败不能再记日志，直接放弃这一行
        }
    }
}
