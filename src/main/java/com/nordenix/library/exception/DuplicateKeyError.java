/*
 * Carries DUPLICATE_KEY and names both the table and the repeated id in the detail.
 */
package com.nordenix.library.exception;

public class DuplicateKeyError extends BaseException {
    public DuplicateKeyError(String table, String id) {
        super(ExceptionCode.DUPLICATE_KEY, "insert into " + table + " error: duplicate id " + id, "数据库异常");
    }
}
