/*
 * Exception with the ORPHAN_PATH code whose message names the given path.
 */
package com.nordenix.library.exception;

public class OrphanPath extends BaseException {
    public OrphanPath(String path) {
        super(ExceptionCode.ORPHAN_PATH, "orphan path " + path, "孤立节点");
    }
}
