/*
 * Runs process calls one at a time on a background thread started by the constructor, while each
 * serializedProcess caller blocks until its own call ends. A call stores its parameter in params
 * under a random long key and enqueues the key; the worker takes keys in FIFO order, runs process,
 * records the result or exception, sets the done flag and wakes every waiter on the queue monitor.
 * The caller then removes its entry and returns or rethrows.
 */
package com.nordenix.library.container;

import com.nordenix.library.log.MMLog;
import com.nordenix.library.utils.ExceptionUtil;

import java.util.Random;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.LinkedBlockingDeque;

/**
 * 每一个实现类都会有自己的工作线程，用于按队列顺序执行逻辑。
 */
public abstract class SerializedProcessor<Param, Result> {
    Random random = new Random();
    final LinkedBlockingDeque<Long> queue = new LinkedBlockingDeque<Long>();

    ConcurrentHashMap<Long, FourTuple<Param, Result, Exception, Boolean>> params = new ConcurrentHashMap<>();

    int num = 0;

    public SerializedProcessor() {
        new Thread(new Runnable() {

            @Override
            public void run() {
                while (true) {
                    Long key;
                    try {
                        key = queue.take();
                    } catch (InterruptedException e) {
                        MMLog.d(this.getClass().getSimpleName() + "", ExceptionUtil.getStackTraceString(e));
                        continue;
                    }
                    // Counts items taken for processing.
                    num++;
                    FourTuple<Param, Result, Exception, Boolean> data = params.get(key);

                    try {
                        Result r = process(data.first);
                        data.second = r;
                    } catch (Exception e) {
                        data.third = e;
                    }
                    data.fourth = true;
                    synchronized (queue) {
                        queue.notifyAll();
                    }
                }
            }
        }).start();
    }

    public Result serializedProcess(Param param) throws Exception {
        Long key;
        key = random.nextLong();
        FourTuple<Param, Result, Exception, Boolean> data = new FourTuple<>(param, null, null, false);
        params.put(key, data);
        queue.put(key);
        synchronized (queue) {
            // The loop rechecks its own flag because notifyAll wakes every waiting caller, not
            // only the one whose item finished.
            while (!data.fourth) {
                queue.wait();
            }
        }
        params.remove(key);
        if (data.third != null) {
            throw data.third;
        }
        return data.second;
    }

    public abstract Result process(Param p) throws Exception;
}
