/*
 * Turns a BtConnection into a request/response channel run by two background threads that the
 * constructor starts. Callers put framed SocketMessages in a queue and block on a BtResult's lock.
 * The writer thread drains the queue and sends heartbeats when the link is idle. The reader thread
 * parses incoming frames and wakes the waiter that has the same message id. The id-to-BtResult map
 * is the shared state that ties each request to its reply or send acknowledgement. A read failure
 * clears both run flags, wakes every pending caller, notifies the disconnect listener and stops
 * the writer.
 */
package com.nordenix.library.bluetooth;

import android.util.Log;

import com.nordenix.library.bean.SocketHeader;
import com.nordenix.library.bean.SocketMessage;
import com.nordenix.library.config.SocketConstant;
import com.nordenix.library.log.MMLog;
import com.nordenix.library.log.YHLog;

import java.io.IOException;
import java.util.Map;
import java.util.Vector;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeoutException;

public class BtClientStream {
    /**
     * Receives a BtResult when a request ends; in this code it is only invoked from the writer's
     * error path, with BT_ERROR.
     */
    public interface IOnBtReqComplete {
        void onReqComplete(BtResult btResult) throws Exception;
    }

    String TAG = "_BtClientStream";
    /**
     * Milliseconds of idle time after which the writer sends a heartbeat; also the longest the
     * writer sleeps while the queue is empty.
     */
    private final long HEART_BEAT_INTERVAL = 8000L;

    /**
     * Run flags for the writer and reader loops; a failure in either loop clears both, which is
     * how one side stops the other.
     */
    private boolean isWrite = false;
    private boolean isRead = false;
    private WriteRunnable writeRunnable = new WriteRunnable();
    private ReadRunnable readRunnable = new ReadRunnable();
    private BtConnection btConnection;
    /**
     * Outgoing messages in FIFO order, filled by write() and drained only by the writer thread.
     */
    private Vector<SocketMessage> sendQueue = new Vector<SocketMessage>();
    /**
     * Pending requests keyed by message id; the writer drops any queued message whose id is no
     * longer here, and the reader only completes replies whose id is still present.
     */
    private Map<Long, BtResult> resultMap = new ConcurrentHashMap<Long, BtResult>();
    private Map<Long, IOnBtReqComplete> callBackMap = new ConcurrentHashMap<Long, IOnBtReqComplete>();
    /**
     * Milliseconds a caller waits on its BtResult lock before giving up.
     */
    private static int TIME_OUT = 40000;
    private OnBtStatusChangeListener onBtStatusChangeListener;

    /**
     * Both threads start right away, so the connection's streams must already be open.
     */
    public BtClientStream(BtConnection btConnection) throws Exception {
        YHLog.d(TAG, "BtClientStream construct" + (btConnection == null) + "");
        this.btConnection = btConnection;
        isWrite = true;
        isRead = true;
        new Thread(writeRunnable).start();
        new Thread(readRunnable).start();
    }

    /**
     * The result starts as BT_ERROR, so a timeout or a wake from cancelAllRequest returns BT_ERROR
     * with no message; only the reader sets BT_OK and the content. The entry is registered before
     * queuing so the writer does not skip the message.
     */
    public BtResult call(byte[] data) throws Exception {
        long msgId = getMsgId();
        BtResult btResult = new BtResult();
        Log.d(TAG, "------------- client msgId:" + msgId + "  call: " + new String(data));
        btResult.setBtStatus(BtResult.BtStatus.BT_ERROR);
        resultMap.put(msgId, btResult);
        writeRunnable.write(new SocketMessage(msgId, data.length, SocketConstant.MessageType.Call.value, data));
        synchronized (btResult.lock) {
            btResult.lock.wait(TIME_OUT);
        }
        // The entry is removed whether or not a reply came, so a late reply with this id is
        // ignored by the reader.
        resultMap.remove(msgId);
        return btResult;
    }

    /**
     * Blocks until the writer has put the frame on the wire, not until the peer answers; the
     * writer removes the entry after writing, so an entry still present after the wait means a
     * timeout.
     */
    public void send(byte[] data) throws Exception {
        long msgId = getMsgId();
        BtResult btResult = new BtResult();
        btResult.setBtStatus(BtResult.BtStatus.BT_ERROR);
        resultMap.put(msgId, btResult);
        writeRunnable.write(new SocketMessage(msgId, data.length, SocketConstant.MessageType.Send.value, data));
        synchronized (btResult.lock) {
            try {
                // The writer removes the entry before it takes the lock to notify, so an absent
                // entry means the write already finished and waiting would only sit out the full
                // TIME_OUT.
                if (resultMap.containsKey(msgId)) {
                    btResult.lock.wait(TIME_OUT);
                }
            } catch (InterruptedException e) {
                MMLog.printThrowable(e);
            }
        }
        // Removing the leftover entry also stops the writer from sending this message later.
        if (resultMap.containsKey(msgId)) {
            BtResult result = resultMap.remove(msgId);
            if (result != null) {
                synchronized (result.lock) {
                    result.lock.notify();
                }
            }
            throw new TimeoutException();
        }
    }

    public void setOnBtStatusChangeListener(OnBtStatusChangeListener onBtStatusChangeListener) {
        this.onBtStatusChangeListener = onBtStatusChangeListener;
    }

    /**
     * Every blocked call() wakes and returns its untouched BT_ERROR result; the map is emptied
     * afterwards.
     */
    private void cancelAllRequest() {
        for (BtResult btResult : resultMap.values()) {
            synchronized (btResult.lock) {
                btResult.lock.notify();
            }
        }
        resultMap.clear();
    }

    /**
     * Ids come from the connection's counter, so they share one sequence with frames written
     * directly through BtConnection.
     */
    private synchronized long getMsgId() {
        YHLog.d(TAG, "btConnection instance" + (btConnection == null) + "");
        return btConnection.getMsgId();
    }

    /**
     * Closes the transport, then ends the writer loop and releases every blocked caller.
     */
    public void close() throws Exception {
        btConnection.close();
        writeRunnable.stop();
        cancelAllRequest();
    }

    /**
     * Called from the reader's failure path only while isRead is still set; close() does not call
     * it.
     */
    public interface OnBtStatusChangeListener {
        public void onDisconnect();
    }

    /**
     * The loop, write() and stop() all synchronize on this runnable, so the loop's wait() releases
     * the monitor and the notify() in write() or stop() wakes it early.
     */
    private class WriteRunnable implements Runnable {
        private long lastSendMillis = 0;

        @Override
        public void run() {
            sendLoop();
        }

        /**
         * Each pass sleeps while the queue is empty, flushes the whole queue, then sends a
         * heartbeat if nothing went out during the interval. Example: last send 3000 ms ago with
         * an empty queue gives a 5000 ms wait, and a write() after 1000 ms wakes it to flush.
         */
        private synchronized void sendLoop() {
            SocketMessage socketMessage;
            while (isWrite) {
                try {
                    if (sendQueue.size() <= 0) {
                        // Remaining sleep is the interval minus the time elapsed; the strict
                        // less-than keeps the argument at least 1, because wait(0) would block
                        // with no limit.
                        if (System.currentTimeMillis() - lastSendMillis < HEART_BEAT_INTERVAL)
                            wait(HEART_BEAT_INTERVAL - System.currentTimeMillis() + lastSendMillis);
                    }
                } catch (InterruptedException e) {
                    // An interrupt only restarts the pass, which checks isWrite again.
                    continue;
                }
                while (sendQueue.size() > 0) {
                    socketMessage = sendQueue.remove(0);
                    if (isWrite) {
                        try {
                            long tMsgId = socketMessage.getSocketHeader().getMsgId();
                            if (resultMap.containsKey(tMsgId)) {
                                Log.d(TAG, "------------- client writeRunnable beforeWrite:\nheader:" + socketMessage.getSocketHeader().toString()
                                        + "\ncontent:" + new String(socketMessage.getContent()));
                                btConnection.writeMsg(socketMessage);
                                Log.d(TAG, "------------- client writeRunnable afterWrite:");
                                lastSendMillis = System.currentTimeMillis();
                                // For Send frames a finished write is the acknowledgement:
                                // removing the entry and notifying lets send() return normally.
                                if (socketMessage.getSocketHeader().getType() == SocketConstant.MessageType.Send.value) {
                                    BtResult btResult = resultMap.remove(tMsgId);
                                    synchronized (btResult.lock) {
                                        btResult.lock.notify();
                                    }
                                }
                            }
                            // A handled or skipped message moves on to the next one; only a failed
                            // write or a cleared isWrite falls through.
                            continue;
                        } catch (Exception e) {
                            MMLog.printThrowable(e);
                            onError(socketMessage);
                        }
                    }
                    // Clearing both flags lets the reader loop end on its next pass; the writer
                    // thread then exits and leaves any queued messages unsent.
                    if (isWrite) {
                        isRead = false;
                        isWrite = false;
                    }
                    return;
                }
                // A heartbeat takes a fresh id, has an empty body and gets no map entry; the
                // reader discards incoming heartbeats by their type.
                if (System.currentTimeMillis() - lastSendMillis >= HEART_BEAT_INTERVAL) {
                    try {
                        YHLog.d(TAG, "BtClientStream instance" + (BtClientStream.this == null) + "");
                        Log.d(TAG, "------------- client send heart beat start");
                        btConnection.writeMsg(
                                new SocketMessage(getMsgId(), 0, SocketConstant.MessageType.HeartBeat.value, new byte[0]));
                        lastSendMillis = System.currentTimeMillis();
                        Log.d(TAG, "------------- client send heart beat end");
                    } catch (IOException e) {
                        e.printStackTrace();
                        if (isWrite) {
                            isRead = false;
                            isWrite = false;
                        }
                        return;
                    }
                }
                if (!isWrite) {
                    return;
                }
            }
        }


        /**
         * Removing the callback before invoking it means it fires at most once per id; exceptions
         * it throws are only logged.
         */
        private void onError(SocketMessage socketMessage) {
            if (callBackMap.containsKey(socketMessage.getSocketHeader().getMsgId())) {
                BtResult btResult = new BtResult();
                btResult.setBtStatus(BtResult.BtStatus.BT_ERROR);
                try {
                    callBackMap.remove(socketMessage.getSocketHeader().getMsgId()).onReqComplete(btResult);
                } catch (Exception e) {
                    MMLog.printThrowable(e);
                }
            }
        }

        /**
         * Enqueues the message and wakes the writer from its idle wait.
         */
        public synchronized void write(SocketMessage socketMessage) {
            sendQueue.add(socketMessage);
            this.notify();
        }

        /**
         * An idle wait ends at once; a writer in the middle of a flush stops at its next isWrite
         * check.
         */
        public synchronized void stop() {
            isWrite = false;
            this.notify();
        }
    }

    /**
     * Reads frames one after another: a fixed-size header first, then exactly the body length that
     * header declares.
     */
    private class ReadRunnable implements Runnable {
        @Override
        public void run() {
            readLoop();
        }

        private synchronized void readLoop() {
            while (isRead) {
                SocketHeader socketHeader = new SocketHeader();
                try {
                    byte[] header = btConnection.safeRead(SocketConstant.HEADER_SIZE);
                    socketHeader.setBuffer(header);
                    byte[] content = btConnection.safeRead(socketHeader.getLength());
                    onReceive(socketHeader, content);
                } catch (Exception e) {
                    MMLog.printThrowable(e);
                    // Cleanup and the disconnect callback run only while isRead is still set; if
                    // the writer already cleared it, only the writer stop below runs.
                    if (isRead) {
                        isRead = false;
                        isWrite = false;
                        cancelAllRequest();
                        if (onBtStatusChangeListener != null) {
                            onBtStatusChangeListener.onDisconnect();
                        }
                    }
                    if (writeRunnable != null) {
                        writeRunnable.stop();
                    }
                }
            }
        }

        /**
         * The status and body are set before the notify, so the woken caller sees both. Send
         * entries are already removed by the writer, so replies to them fall through unused.
         */
        private void onReceive(SocketHeader socketHeader, byte[] content) {
            if (socketHeader.getType() == SocketConstant.MessageType.HeartBeat.value) {
                return;
            }
            long tMsgId = socketHeader.getMsgId();
            if (resultMap.containsKey(tMsgId)) {
                BtResult btResult = resultMap.get(tMsgId);
                btResult.setBtStatus(BtResult.BtStatus.BT_OK);
                btResult.setMsg(content);
                synchronized (btResult.lock) {
                    btResult.lock.notify();
                }
            }
        }

        public void stop() {

        }
    }
}
