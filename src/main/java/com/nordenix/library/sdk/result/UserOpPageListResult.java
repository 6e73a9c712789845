/*
 * Holds one page of user operations, each with an integer op code and untyped data. getOpClass
 * maps a code to the data class registered for it. The registry is static and shared by all
 * instances, but it is filled only by the constructor. A caller must construct an instance at
 * least once before getOpClass returns a class rather than null for an in-range code.
 */
package com.nordenix.library.sdk.result;

import com.nordenix.library.sdk.ExceptionCode;
import com.nordenix.library.sdk.YHSdkException;
import com.nordenix.library.sdk.YHUser;

import java.util.ArrayList;
import java.util.concurrent.ConcurrentHashMap;

public class UserOpPageListResult {

    /**
     * OP_MIN and OP_MAX bound the accepted codes 0 to 5. OP_DELETE shares its value with OP_MIN,
     * and OP_RENAME with OP_MAX.
     */
    public static final int OP_MIN = 0;
    public static final int OP_DELETE = 0;
    public static final int OP_UPDATE_FILE = 1;
    public static final int OP_COPY = 2;
    public static final int OP_MOVE = 3;
    public static final int OP_MKDIR = 4;
    public static final int OP_RENAME = 5;
    public static final int OP_MAX = 5;

    /**
     * A ConcurrentHashMap, so concurrent constructors can refill it without corrupting it. Each
     * refill writes the same six entries again.
     */
    private static ConcurrentHashMap<Integer, Class> opMap = new ConcurrentHashMap<Integer, Class>();

    /**
     * Both OP_DELETE and OP_UPDATE_FILE map to UpdateFileData, because that payload carries only
     * the acting user and a file id.
     */
    public UserOpPageListResult() {
        opMap.put(OP_DELETE, UpdateFileData.class);
        opMap.put(OP_UPDATE_FILE, UpdateFileData.class);
        opMap.put(OP_COPY, CopyFilesData.class);
        opMap.put(OP_MOVE, MoveData.class);
        opMap.put(OP_MKDIR, DirData.class);
        opMap.put(OP_RENAME, RenameData.class);
    }

    /**
     * Throws YHSdkException with CLASS_NOT_FOUND for codes outside 0 to 5. For example, 3 returns
     * MoveData.class, and 6 or -1 throws.
     */
    public static Class getOpClass(int op) throws YHSdkException {
        if (op < OP_MIN || op > OP_MAX) {
            throw new YHSdkException(ExceptionCode.CLASS_NOT_FOUND.getValue(), "op class not found");
        }
        return opMap.get(op);
    }

    public ArrayList<UserOp> list;
    public boolean hasNext;
    public int ps;
    public String start;


    /**
     * One operation record. op selects the payload type that getOpClass reports, and data holds
     * that payload as a plain Object.
     */
    public static class UserOp {
        public String appid;
        public String appuid;
        public String subapp;
        public int op;
        public Long id;
        public Object data;
        public long tm;
    }

    public static class UpdateFileData {
        public YHUser by;
        public String fid;
    }

    public static class CopyFilesData {
        public YHUser by;
        public String parent;
        public ArrayList<String> fids;
    }

    public static class MoveData {
        public YHUser by;
        public String new_parent;
        public ArrayList<String> fids;
    }

    public static class DirData {
        public YHUser by;
        public String parent;
        public String name;
        public String fid;

    }

    public static class RenameData {
        public YHUser by;
        public String fid;
        public String name;
    }

}
