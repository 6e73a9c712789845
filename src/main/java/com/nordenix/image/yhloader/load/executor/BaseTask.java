/*
 * Runnable with a done flag; WorkQueue skips a dequeued task already marked done, so cancel before
 * dequeue stops it from running.
 */
package com.nordenix.image.yhloader.load.executor;

public abstract class BaseTask  implements Runnable {

    private boolean isDone = false;

    public void setDone(){
        isDone = true;
    }
    public boolean isDone(){
        return isDone;
    }

    public void cancel(){
        setDone();
    }

    public void onFailed(Exception e) {

    }
}
