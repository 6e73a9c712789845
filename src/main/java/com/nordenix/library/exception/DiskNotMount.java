/*
 * Carries DISK_NOT_MOUNT with the disk id in the detail; the second constructor lets callers
 * replace the default show text.
 */
package com.nordenix.library.exception;

public class DiskNotMount extends BaseException {
    public DiskNotMount(String disk_id) {
        super(ExceptionCode.DISK_NOT_MOUNT, "disk " + disk_id + " not mount", "磁盘分区未挂载");
    }

    public DiskNotMount(String disk_id, String show) {
        super(ExceptionCode.DISK_NOT_MOUNT, "disk " + disk_id + " not mount", show);
    }
}
