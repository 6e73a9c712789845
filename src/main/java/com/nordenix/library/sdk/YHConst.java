/*
 * Shared integer and string codes passed between the SDK's Java classes and its native side, such
 * as the yes/no flag `SdkManager.init` sends, plus encryption, access mode, status, file header,
 * file type and priority values and the storage service names.
 */
package com.nordenix.library.sdk;

public class YHConst {
    public static final int YES = 1;
    public static final int NO = 0;

    public static final int ENCRYPT_NONE = 0;
    public static final int ENCRYPT_WEAK = 1;
    public static final int ENCRYPT_STRICT = 2;

    public static final int MOD_NONE = 0;
    public static final int MOD_RO = 1;
    public static final int MOD_RW = 2;


    public static final String ALL_APP_USERS = "all";
    public static final String NONE_APP_USERS = "";

    public static final int STATUS_OK = 1;
    public static final int STATUS_FAIL = 2;
    public static final int STATUS_NO_WIFI = 3;

    /**
     * 非文本文件有文件头
     */
    public static final int FILE_HAS_HEADER = 1;
    /**
     * 非文本文件没有文件头
     */
    public static final int FILE_NO_HEADER = 2;

    /**
     * `FILE_TYPE_MIN` and `FILE_TYPE_MAX` bound the file type codes to the range 1 to 4, which
     * covers the four types listed between them.
     */
    public static final int FILE_TYPE_MIN = 1;
    public static final int FILE_TYPE_FILE = 1;
    public static final int FILE_TYPE_DIR = 2;
    public static final int FILE_TYPE_LINK_FILE = 3;
    public static final int FILE_TYPE_LINK_DIR = 4;
    public static final int FILE_TYPE_MAX = 4;

    public static final int PRIORITY_VERY_LOW = 0;
    public static final int PRIORITY_LOW = 1;
    public static final int PRIORITY_MEDIUM = 2;
    public static final int PRIORITY_HIGH = 3;

    /**
     * 用于访问存储SDK所需的AIDL服务的包名
     */
    public static final String STORAGE_PACKAGE = "com.nordenix.storage";
    /**
     * 用于访问存储SDK所需的AIDL服务的Action
     */
    public static final String STORAGE_MANAGER_ACTION = "com.nordenix.storage.remote.StorageManagerServiceAction";
}
