package com.nordenix.log.zlog.printer.file.naming;

/**
 * 用于生成指定文件名的接口
 */
public interface FileNameGenerator {

    /**
     * 文件名在生成后可能会在同等级的日志间改变
     *
     * @return 文件名改变/不改变
     */
    boolean isFileNameChangeable();

    /**
     * 根据等级和生成的时间，生成一个文件名
     *
     * @param logLevel  日志等级
     * @param timestamp 时间戳
     * @return 文件名
     */
    String generateFileName(int logLevel, long timestamp);
}
