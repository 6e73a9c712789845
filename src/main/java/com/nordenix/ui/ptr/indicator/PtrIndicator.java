/*
 * Shared record of the header's pulled distance and measured height: PtrFrameLayout writes the
 * distance in moveTo and the height in onMeasure, and both the frame and UI handlers read the
 * threshold and percentage from it.
 */
package com.nordenix.ui.ptr.indicator;

/**
 * How far the header is pulled out, read by PtrUIHandlers on every position change.
 */
public class PtrIndicator {
    private int currentPosY = 0;
    private int headerHeight = 0;

    public int getCurrentPosY() {
        return currentPosY;
    }

    public void setCurrentPos(int currentPosY) {
        this.currentPosY = currentPosY;
    }

    public int getHeaderHeight() {
        return headerHeight;
    }

    public void setHeaderHeight(int headerHeight) {
        this.headerHeight = headerHeight;
    }

    /**
     * Pulled distance as a fraction of the header height; 1 or more means releasing refreshes.
     */
    public float getCurrentPercent() {
        // Pulled 75 of 150 gives 0.5; while the height is unmeasured, it returns 0 instead of
        // dividing by zero.
        return headerHeight == 0 ? 0 : currentPosY * 1f / headerHeight;
    }

    public boolean isOverOffsetToRefresh() {
        // Never true before the header has been measured.
        return headerHeight > 0 && currentPosY >= headerHeight;
    }
}
