/*
 * Wraps an int array of per-item results and stores the caller's array as given.
 */
package com.nordenix.library.sdk.result;

public class SuccessListResult {
    public int[] list;

    public SuccessListResult(int[] list) {
        this.list = list;
    }
}
