/*
 * Tracks upload timing and percent to derive speeds in MB/s, truncated to two decimals. UploadTask
 * sets fileLength and the timestamps, updates uploadPercent and calls caSpeed on each progress
 * report.
 */
package com.nordenix.task.upload;

public class UploadSpeed {
    public long beginTm;
    public long endTm;

    public long fileLength;
    public int uploadPercent;

    public int lastUploadPercent;
    public long lastTm;
    public float speed;

    public long getDuration() {
        return endTm - beginTm;
    }

    public float getAgeSpeed_mb() {
        //整体平均速度
        float speedByte = fileLength * 1000f / getDuration();
        float speedMb = speedByte / 1024 / 1024;
        return (int) (speedMb * 100) / 100f;
    }

    public long getUploadLength() {
        return (long) (fileLength * (uploadPercent / 100f));
    }

    public void caSpeed() {
        // Bytes sent since the last call, divided by the seconds elapsed. For example, 1048576
        // bytes going from 20 to 30 percent in 0.5 s gives 0.2 MB/s.
        float uploadLength = (fileLength * (uploadPercent / 100f)) - (fileLength * (lastUploadPercent / 100f));
        long currTm = System.currentTimeMillis();
        float tmDuration = (float) (currTm - lastTm) / 1000;
        float speedByte = uploadLength / tmDuration;
        float speedMb = speedByte / 1024 / 1024;
        speedMb = (int) (speedMb * 100) / 100f;

        this.lastTm = currTm;
        this.lastUploadPercent = uploadPercent;
        this.speed = speedMb;
    }
}
