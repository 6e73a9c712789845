/*
 * Maps each of four file-ordering constants to a fixed integer code, 1 through 4, which getType
 * returns.
 */
package com.nordenix.library.sdk.request;

public enum FileOrderType {
    FILE_ORDER_TYPE_SIZE(1),
    FILE_ORDER_TYPE_NAME(2),
    FILE_ORDER_TYPE_CTIME(3),
    FILE_ORDER_TYPE_MTIME(4);

    private int type;

    public int getType() {
        return type;
    }

    private FileOrderType(int type) {
        this.type = type;
    }
}
