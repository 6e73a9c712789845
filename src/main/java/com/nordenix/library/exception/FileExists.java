/*
 * Carries FILE_EXISTS, with the existing path named in its detail.
 */
package com.nordenix.library.exception;

public class FileExists extends BaseException {
    public FileExists(String path) {
        super(ExceptionCode.FILE_EXISTS, "file " + path + " already exists", "文件已存在");
    }
}
