/*
 * Turns GATT callbacks into a blocking byte stream. Bytes from onReadSuccess are queued for read,
 * which blocks per byte. write queues bytes and calls flush, which sends blocks of at most
 * CEN_BLOCK_SIZE and waits on writeAckQueue for onWriteFinish before sending the next block. The
 * GATT callbacks must therefore arrive on a thread other than the one blocked in read or flush.
 */
package com.nordenix.library.ble;

import android.annotation.TargetApi;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;
import android.os.Build;
import android.util.Log;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/**
 * 中央角色的socket：通知收到的数据进读队列，写入按20字节分块，每块等onCharacteristicWrite确认后再写下一块
 */
@TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR2)
public class BleCentralSocket implements IBleSocket {
    private String TAG = "_bleCentralSocket";

    private BluetoothGatt gatt;
    private BluetoothGattService gattService;
    private BluetoothGattCharacteristic readCharacteristic;
    private BluetoothGattCharacteristic writeCharacteristic;

    private volatile boolean isClosed = false;

    private LinkedBlockingQueue<Byte> writeBufferQueue = new LinkedBlockingQueue<Byte>();
    private final LinkedBlockingQueue<Byte> readBufferQueue = new LinkedBlockingQueue<Byte>();
    /**
     * Holds the outcome of the last characteristic write. flush clears it before each write, so it
     * only sees that write's result.
     */
    private final LinkedBlockingQueue<Boolean> writeAckQueue = new LinkedBlockingQueue<Boolean>();

    private BleInputStream inputStream;
    private BleOutputStream outputStream;

    public BleCentralSocket(BluetoothGatt gatt, BluetoothGattService gattService, BluetoothGattCharacteristic readCharacteristic, BluetoothGattCharacteristic writeCharacteristic) {
        this.gatt = gatt;
        this.gattService = gattService;
        this.readCharacteristic = readCharacteristic;
        this.writeCharacteristic = writeCharacteristic;
        inputStream = new BleInputStream(this);
        outputStream = new BleOutputStream(this);
    }

    public void write(byte[] buffer, int index, int count) throws IOException {
        for (int i = index; i < index + count; i++) {
            writeBufferQueue.add(buffer[i]);
        }
        // Flushes at once, so every write blocks until all queued bytes are acknowledged or an
        // IOException ends it.
        flush();
    }

    /**
     * 每个字节最多等READ_TIMEOUT秒，超时返回已读到的字节数（可能为0）
     */
    public int read(byte[] b, int offset, int length) throws IOException {
        int len = 0;
        // Holding the queue's lock for the whole call keeps concurrent readers from interleaving
        // bytes. onReadSuccess adds without this lock because the queue is thread-safe.
        synchronized (readBufferQueue) {
            for (int i = offset; i < offset + length; i++) {
                try {
                    Byte x = readBufferQueue.poll(READ_TIMEOUT, TimeUnit.SECONDS);
                    if (x != null) {
                        b[i] = x;
                        len++;
                    } else {
                        // Stops at the first timeout: a 10-byte request with 4 bytes queued
                        // returns 4 after waiting READ_TIMEOUT for the fifth byte.
                        break;
                    }
                } catch (InterruptedException e) {
                    throw new IOException();// socket error
                }
            }
        }
        return len;
    }

    /**
     * readCharacteristic的通知数据
     */
    public void onReadSuccess(byte[] value) {
        if (value != null) {
            for (byte aValue : value) {
                readBufferQueue.add(aValue);
            }
        }
    }

    /**
     * 一次写入的确认
     */
    public void onWriteFinish(boolean success, BluetoothGattCharacteristic characteristic) {
        // The characteristic argument is not checked, so any write confirmation counts as the
        // pending block's.
        writeAckQueue.add(success);
    }

    /**
     * Shares the monitor with flush, so a close called during a flush waits until that flush ends.
     */
    public synchronized void close() {
        if (!isClosed) {
            isClosed = true;
            gatt.disconnect();
            gatt.close();
        }
    }

    public synchronized void flush() throws IOException {
        int size;
        while (writeBufferQueue.size() > 0) {
            if (isClosed) {
                throw new IOException("socket closed");
            }
            // With a block size of 20, 50 queued bytes go out as blocks of 20, 20 and 10.
            size = Math.min(CEN_BLOCK_SIZE, writeBufferQueue.size());
            byte[] b = new byte[size];
            for (int i = 0; i < size; i++) {
                try {
                    b[i] = writeBufferQueue.take();
                } catch (InterruptedException e) {
                    throw new IOException(e.getMessage());
                }
            }
            writeAckQueue.clear();
            writeCharacteristic.setValue(b);
            writeCharacteristic.setWriteType(BluetoothGattCharacteristic.WRITE_TYPE_DEFAULT);
            // writeCharacteristic returns false while another GATT operation is pending.
            int time = 10;
            // At most 10 attempts 300 ms apart, about 3 seconds. A success leaves time above zero,
            // so only ten failures reach the throw below.
            while (time > 0 && !gatt.writeCharacteristic(writeCharacteristic)) {
                try {
                    Thread.sleep(300);
                    time--;
                } catch (InterruptedException e) {
                    throw new IOException(e.getMessage());
                }
            }
            if (time <= 0) {
                throw new IOException("writeCharacteristic timeout");
            }
            Boolean ack;
            try {
                // No ack within READ_TIMEOUT seconds and a failed ack both end the flush with an
                // IOException. The current block is not resent, and bytes still queued wait for
                // the next flush.
                ack = writeAckQueue.poll(READ_TIMEOUT, TimeUnit.SECONDS);
            } catch (InterruptedException e) {
                throw new IOException(e.getMessage());
            }
            if (ack == null || !ack) {
                throw new IOException("writeCharacteristic not acknowledged");
            }
        }
        Log.d(TAG, "End flush...");
    }

    public InputStream getInputStream() {
        return inputStream;
    }

    public OutputStream getOutputStream() {
        return outputStream;
    }
}
