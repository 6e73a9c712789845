/*
 * Names a log file after the level's name from LogLevel.getLevelName and ignores the timestamp, so
 * the name is reported as changeable because it follows each record's level.
 */
package com.nordenix.log.zlog.printer.file.naming;

import com.nordenix.log.zlog.LogLevel;

/**
 * 文件名为日志等级
 */
public class LevelFileNameGenerator implements FileNameGenerator {

    @Override
    public boolean isFileNameChangeable() {
        return true;
    }

    @Override
    public String generateFileName(int logLevel, long timestamp) {
        return LogLevel.getLevelName(logLevel);
    }
}
