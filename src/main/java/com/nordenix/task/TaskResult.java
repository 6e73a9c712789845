/*
 * Plain holder that setters fill with a run's elapsed milliseconds and its total, success and
 * error task counts.
 */
package com.nordenix.task;

/**
 * TaskPool全部任务结束时的统计
 */
public class TaskResult {
    private long duration;
    private int errorNum;
    private int successNum;
    /**
     * The three counts are independent fields; nothing here makes success plus error equal the
     * total.
     */
    private int totalTaskNum;

    /**
     * @param duration 从开始到结束的毫秒数
     */
    public void setDuration(long duration) {
        this.duration = duration;
    }

    public void setErrorNum(int errorNum) {
        this.errorNum = errorNum;
    }

    public int getErrorNum() {
        return errorNum;
    }

    public void setSuccessNum(int successNum) {
        this.successNum = successNum;
    }

    public int getSuccessNum() {
        return successNum;
    }

    public void setTotalTaskNum(int totalTaskNum) {
        this.totalTaskNum = totalTaskNum;
    }

    public int getTotalTaskNum() {
        return totalTaskNum;
    }
}
