/*
 * Drives one authenticated connection with two threads started in the constructor. The read thread
 * reads frames, each a fixed header and then a body of the header's length. Call frames go to
 * IBtHandler.onCall with the reply queued, and all other frames go to onSend. The write thread
 * drains sendQueue through the connection and sends an empty HeartBeat frame whenever nothing has
 * gone out for eight seconds. Each loop sets lastReadMillis to -1 when it ends, which the server's
 * idle checker reads; a read failure also stops the writer.
 */
package com.nordenix.library.bluetooth;

import android.util.Log;

import com.nordenix.library.bean.SocketHeader;
import com.nordenix.library.bean.SocketMessage;
import com.nordenix.library.config.SocketConstant;
import com.nordenix.library.log.MMLog;
import com.nordenix.library.log.YHLog;
import com.nordenix.library.utils.ExceptionUtil;

import java.io.IOException;
import java.util.Vector;

/**
 * @ClassName: BtServerStream
 */
public class BtServerStream {
    private String TAG = "_btServerStream";
    private BtConnection btConnection;
    private WriteRunnable writeRunnable;
    private Vector<SocketMessage> sendQueue;
    private IBtHandler btHandler;
    /**
     * Starts at construction time so the server's idle timer counts from creation; updated on
     * every header read and set to -1 once either loop ends.
     */
    private long lastReadMillis;    //读取到数据的时间
    /**
     * Zero until the first write, so the writer's first pass finds the interval elapsed and sends
     * a heartbeat at once.
     */
    private long lastSendMillis;    //发送数据的时间
    private final long HEART_BEAT_INTERVAL = 8 * 1000; //心跳间隔

    public BtServerStream(BtConnection btConnection) throws Exception {
        writeRunnable = new WriteRunnable();
        sendQueue = new Vector<SocketMessage>();
        lastReadMillis = System.currentTimeMillis();
        this.btConnection = btConnection;
        //启动写
        new Thread(writeRunnable).start();
        //启动读
        ReadRunnable readRunnable = new ReadRunnable();
        new Thread(readRunnable).start();
    }

    public interface IBtHandler {
        /**
         * 服务线程收到send消息时,回调
         */
        void onSend(long msgId, byte[] content) throws Exception;

        /**
         * 服务器收到调用请求,回调
         */
        byte[] onCall(byte[] content) throws Exception;

        /**
         * 蓝牙连接异常.
         */
        void onError(String errorMsg) throws Exception;
    }

    /**
     * 设置消息回调
     */
    public void setBtHandler(IBtHandler btHandler) {
        this.btHandler = btHandler;
    }

    public long getLastReadMillis() {
        return lastReadMillis;
    }

    public void setLastReadMillis(long tm) {
        lastReadMillis = tm;
    }

    /**
     * 释放资源
     */
    public void close() throws Exception {
        btConnection.close();
    }

    /**
     * 获取消息id
     */
    private synchronized long getMsgId() {
        // Heartbeat ids come from the same BtConnection the server used for the auth reply.
        return btConnection.getMsgId();
    }

    private class ReadRunnable implements Runnable {

        @Override
        public void run() {
            readLoop();
        }

        //读线程
        private synchronized void readLoop() {
            try {
                do {
                    SocketHeader header = new SocketHeader();
                    byte[] buffer = btConnection.safeRead(SocketConstant.HEADER_SIZE);
                    // Updated for every header, so a zero-length frame still counts as activity
                    // although it is never dispatched.
                    lastReadMillis = System.currentTimeMillis();
                    header.setBuffer(buffer);
                    if (header.getLength() != 0) {
                        buffer = btConnection.safeRead(header.getLength());
                        onReceive(header, buffer);
                    }
                } while (true);
            } catch (Exception e) {
                //异常时,关闭写线程
                if (writeRunnable != null) {
                    // An exception is the only way out of this loop; stopping the writer keeps it
                    // from sending heartbeats over a failed link.
                    writeRunnable.stop();
                }
                MMLog.printThrowable(e);
            } finally {
                lastReadMillis = -1;    //标记连接已断开
            }
        }

        /**
         * 数据回调
         *
         * @param header       数据头
         * @param contentBytes 数据包
         */
        private void onReceive(SocketHeader header, byte[] contentBytes) {
            long msgId = header.getMsgId();
            // While btHandler is null, which includes the time between construction and
            // setBtHandler, frames are read and dropped.
            if (btHandler != null) {
                Log.d(TAG, "serverStream onReceive header:" + header.toString());
                try {
                    // Only Call frames get a reply; every other type goes to onSend with the
                    // sender's msgId.
                    if (header.getType() == SocketConstant.MessageType.Call.value) {
                        byte[] reply = btHandler.onCall(contentBytes);
                        if (reply != null) {
                            // The reply reuses the request's msgId with type RCall so the client
                            // can match it; an empty array still sends a zero-length RCall.
                            writeRunnable.write(new SocketMessage(header.getMsgId(), reply.length, SocketConstant.MessageType.RCall.value, reply));
                            Log.d(TAG, "onCall reply: " + header.getMsgId() + " " + new String(reply));
                        }
                    } else {
                        btHandler.onSend(msgId, contentBytes);
                    }
                } catch (Exception e) {
                    // A handler exception is logged and the read loop carries on with the next
                    // frame.
                    MMLog.printThrowable(e);
                }
            }
        }


    }

    //写线程
    private class WriteRunnable implements Runnable {

        private volatile boolean running = true;


        @Override
        public void run() {
            sendLoop();
        }

        /**
         * Holds this runnable's monitor except inside wait, so write and stop can only get in
         * while the loop is waiting.
         */
        private synchronized void sendLoop() {
            //处理发送队列的消息
            try {
                while (running) {
                    if (sendQueue.size() <= 0) {
                        try {
                            if (System.currentTimeMillis() - lastSendMillis < HEART_BEAT_INTERVAL) {
                                // Waits out the rest of the interval; e.g. a last send 3000 ms ago
                                // gives wait(5000). write or stop wakes it early.
                                wait(HEART_BEAT_INTERVAL - System.currentTimeMillis() + lastSendMillis);
                            }
                        } catch (InterruptedException e) {
                            // Going back to the loop head rechecks running before anything is
                            // sent.
                            continue;
                        }
                    }
                    while (sendQueue.size() > 0) {
                        // Queued messages go out in order before the heartbeat check, and each
                        // send restarts the heartbeat timer.
                        SocketMessage socketMessage = sendQueue.remove(0);
                        byte[] buffer = socketMessage.getBytes();
                        //发送消息
                        btConnection.safeWrite(buffer);
                        lastSendMillis = System.currentTimeMillis();
                    }
                    Log.d(TAG, "sendLoop: " + System.currentTimeMillis());
                    //超过心跳时间,则发送心跳
                    if (System.currentTimeMillis() - lastSendMillis >= HEART_BEAT_INTERVAL) {
                        try {
                            Log.d(TAG, "------------- server send heart beat start");
                            btConnection.writeMsg(new SocketMessage(getMsgId(), 0, SocketConstant.MessageType.HeartBeat.value, new byte[]{}));
                            lastSendMillis = System.currentTimeMillis();
                            Log.d(TAG, "------------- server send heart beat end");
                        } catch (IOException e) {
                            e.printStackTrace();
                            // A failed heartbeat write ends the loop; the finally block still
                            // marks the stream as dead.
                            return;
                        }
                    }
                }
            } catch (Exception e) {
                YHLog.e(TAG, ExceptionUtil.getStackTraceString(e));
            } finally {
                lastReadMillis = -1;    //标记连接已断开
            }
        }

        /**
         * 发送消息
         */
        public synchronized void write(SocketMessage socketMessage) {
            // notify wakes sendLoop from its wait so it drains the queue at once.
            sendQueue.add(socketMessage);
            notify();
        }

        /**
         * 停止写线程
         */
        public synchronized void stop() {
            // running is volatile and notify cuts the wait short, so the loop exits at its next
            // check.
            running = false;
            notify();
        }
    }
}
