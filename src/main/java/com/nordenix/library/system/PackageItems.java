/*
 * Zero-based column positions of the PID and the process name in ps output rows.
 */
package com.nordenix.library.system;

/**
 * ps输出的列号 (USER PID PPID VSIZE RSS WCHAN PC S NAME)
 */
public enum PackageItems {
    PID(1),
    NAME(8);
    public int Value;

    PackageItems(int value) {
        this.Value = value;
    }
}
