/*
 * Base unit of work for TaskPool: subclasses run in execTask and report once to the given
 * listener, and the pool counts each finished task as 100 progress points.
 */
package com.nordenix.task;

public abstract class Task {

    public int currTaskProgress = 0;

    public int execErrorCount;
    public String taskId;

    public Task(String taskId){
        this.taskId=taskId;
    }

    public int getCurrTaskProgress(){
        return currTaskProgress;
    }
    protected void setCurrTaskProgress(int currTaskProgress){
        this.currTaskProgress =currTaskProgress;
    }

    public abstract void execTask(TaskPool taskPool,OnTaskEndListener onTaskEndListener);
    public void stop(){}

    /**
     * Equality is by taskId alone, and TaskPool uses it to filter duplicate tasks.
     */
    public boolean equals(Object object){
        return taskId.equals(((Task)object).taskId);
    }
}
