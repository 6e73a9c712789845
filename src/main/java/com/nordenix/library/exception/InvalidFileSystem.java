/*
 * The type goes into the detail, while the msg argument becomes the show text.
 */
package com.nordenix.library.exception;

public class InvalidFileSystem extends BaseException {
    public InvalidFileSystem(String type, String msg) {
        super(ExceptionCode.INVALID_FILE_SYS, "invalid file system: " + type, msg);
    }
}
