/*
 * Runs BaseTask objects on worker threads started in the constructor, sharing one bounded
 * LinkedList as task store and lock. execute pushes onto the front and wakes one waiting worker;
 * workers pop from the front, so the newest task runs first. When the list grows past its capacity
 * the oldest task is removed and gets onFailed. A task already marked done is skipped when popped.
 */
package com.nordenix.image.yhloader.load.executor;

import com.nordenix.log.zlog.ZLog;

import java.util.LinkedList;

public  class WorkQueue {
    private final int size;  //线程队列可进入数量
    private final LinkedList<BaseTask> queue;  //任务队列
    private final PoolWorker[] threads;    //工作线程
    private String name;

    public WorkQueue(String name,int size,int threadCount) {  //名称、队列容量和工作线程数
        this.name = name;
        this.size = size;
        this.queue = new LinkedList<>();
        threads = new PoolWorker[threadCount];
        for (int i = 0; i < threadCount; i++) {
            threads[i] = new PoolWorker();
            threads[i].start();   //工作线程全部开启
        }
    }

    /**
     * With size 2 and busy workers, submitting A, B, C gives [C, B, A], so A is removed and gets
     * onFailed; with size 0 the task just added is removed at once but still returned.
     */
    public BaseTask execute(BaseTask task) { //在队列前面插入，超出容量时最早的任务退出
        ZLog.d("execute" + name + " start " + queue.size());

        synchronized(queue) {
            queue.addFirst(task);
            if(queue.size()>size){
                BaseTask lastTask = queue.removeLast();
                lastTask.onFailed(new Exception("out"));
            }

            queue.notify();
            ZLog.d("execute" + name + " end " + queue.size());
            return task;
        }
    }

    /**
     * Drops queued tasks without calling their onFailed; worker threads are not stopped and go
     * back to waiting on the empty list.
     */
    public void shutDown(){
        synchronized(queue){
            queue.notify();
            queue.clear();
        }
    }

    private class PoolWorker extends Thread { //工作线程
        @Override
        public void run() {
            BaseTask task;
            while (true) {
                synchronized(queue) {
                    // Loops on isEmpty because a woken worker may find the list already drained by
                    // another; interrupts are swallowed, so the thread keeps waiting.
                    while (queue.isEmpty()) {
                        try {
                            queue.wait();
                        } catch (InterruptedException ignored) {}
                    }

                    task = queue.removeFirst();

                }

                // The task runs outside the lock so execute and other workers are not blocked; a
                // RuntimeException still marks it done but does not call onFailed.
                if(!task.isDone()){
                    try {
                        task.run();
                        task.setDone();
                        ZLog.d(name + " run end " + queue.size());
                    } catch (RuntimeException e) {
                        task.setDone();
                    }
                }else{
                    ZLog.d(name + " cancel " + queue.size());
                }

            }
        }
    }
}
