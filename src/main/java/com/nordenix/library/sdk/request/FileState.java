/*
 * Maps three file-state constants to the integer codes 1, 2 and 4, which getState returns.
 */
package com.nordenix.library.sdk.request;

public enum FileState {
    FILE_STATE_SAME_LAN(1),
    FILE_STATE_LAN_EXIST(2),
    FILE_STATE_CLOUD_EXIST(4);

    private int state;

    public int getState() {
        return state;
    }

    private FileState(int state) {
        this.state = state;
    }
}
