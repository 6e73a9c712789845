/*
 * Carries INVALID_FILE_TYPE, with the numeric file type appended to the detail.
 */
package com.nordenix.library.exception;

public class InvalidFileType extends BaseException {
    public InvalidFileType(int file_type) {
        super(ExceptionCode.INVALID_FILE_TYPE, "invalid file type: " + file_type, "文件类型错误");
    }
}
