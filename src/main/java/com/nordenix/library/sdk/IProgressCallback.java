/*
 * Receives progress reports with a total, the current position, a speed and a status string.
 */
package com.nordenix.library.sdk;

public interface IProgressCallback {
    public void notifyProgress(int total, int current, int speed, String stat, int userData, String details);
}
