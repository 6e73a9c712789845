/*
 * Wraps a list of Disk entries. Each Disk has identity and path strings, a mount point, an index,
 * a super-disk flag that defaults to false, and a DfData.
 */
package com.nordenix.library.sdk.result;

import java.util.ArrayList;

public class DiskListResult {
    public ArrayList<Disk> list;

    public DiskListResult(ArrayList<Disk> list) {
        this.list = list;
    }

    public static class Disk {
        public String id;
        public String file_type;
        public String path;
        public String name;
        public String mountPoint;
        public DfData dfData;
        public int index;
        public boolean isSuperDisk = false;
    }

    /**
     * Total and available sizes as longs; no unit is set here.
     */
    public static class DfData {
        public long TotalSize;
        public long AvailableSize;
    }
}
