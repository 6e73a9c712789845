/*
 * Presents one connected central as a byte stream over GATT. Bytes the central writes arrive
 * through onWriteRequest into readBufferQueue, which read() drains. Bytes passed to write() go
 * into writeBufferQueue, and flush() sends them as indications of the shared characteristic in
 * chunks of at most CEN_BLOCK_SIZE. BlePeripheral creates the socket, feeds it writes and flags
 * its disconnect, while BleInputStream and BleOutputStream wrap it.
 */
package com.nordenix.library.ble;

import android.annotation.TargetApi;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattServer;
import android.os.Build;
import android.util.Log;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

@TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR2)
public class BlePeripheralSocket implements IBleSocket {
    private String TAG = "_blePeripheralSocket";

    private BluetoothDevice bluetoothDevice;
    private BluetoothGattServer gattServer;
    private BluetoothGattCharacteristic writeCharacteristic;

    /**
     * Set by BlePeripheral when the disconnect callback arrives; close() reads it to skip
     * cancelling a link that is already gone.
     */
    private volatile boolean isDisconnection = false;

    private LinkedBlockingQueue<Byte> writeBufferQueue = new LinkedBlockingQueue<Byte>();
    /**
     * Final because read() synchronizes on it.
     */
    private final LinkedBlockingQueue<Byte> readBufferQueue = new LinkedBlockingQueue<Byte>();

    private BleInputStream inputStream;
    private BleOutputStream outputStream;

    public BlePeripheralSocket(BluetoothDevice bluetoothDevice, BluetoothGattServer gattServer, BluetoothGattCharacteristic writeCharacteristic) {
        this.bluetoothDevice = bluetoothDevice;
        this.gattServer = gattServer;
        this.writeCharacteristic = writeCharacteristic;
        inputStream = new BleInputStream(this);
        outputStream = new BleOutputStream(this);
    }

    public void write(byte[] buffer, int index, int count) throws IOException {

        Log.d(TAG, "write : buffer length:" + buffer.length + " buffer val:" + new String(buffer));
        // Copies buffer[index, index+count) and flushes at once, so write returns only after every
        // queued byte was sent or an IOException was thrown; the log line prints the whole buffer,
        // not just the range.
        for (int i = index; i < index + count; i++) {
            writeBufferQueue.add(buffer[i]);
        }

        flush();//调用flush函数来启动实际的写操作
    }

    public int read(byte[] b, int offset, int length) throws IOException {

        //b接收读到的消息
        if (b != null) {
            Log.d(TAG, "read : buffer length:" + b.length + " buffer val:" + new String(b));
        }
        // Waits up to READ_TIMEOUT seconds for each byte and stops at the first timeout, so 0
        // means nothing arrived, not end of stream; e.g. length 10 with 4 bytes available returns
        // 4 after one 20-second wait.
        int len = 0;
        synchronized (readBufferQueue) {
            for (int i = offset; i < offset + length; i++) {
                try {
                    Byte x = readBufferQueue.poll(READ_TIMEOUT, TimeUnit.SECONDS);
                    if (x != null) {
                        b[i] = x;
                        len++;
                    } else {
                        break;
                    }
                } catch (InterruptedException e) {
                    throw new IOException();// socket error
                }
            }
        }
        return len;
    }


    void onWriteRequest(BluetoothDevice device, int requestId, int offset, byte[] value) {
        //将接收到的消息添加到 readBufferQueue
        if (value != null) {
            for (byte aValue : value) {
                // Bytes are queued before the success response is sent; a null value gets no
                // response at all.
                readBufferQueue.add(aValue);
            }
            gattServer.sendResponse(device, requestId, BluetoothGatt.GATT_SUCCESS, offset, value);
        }
    }

    public synchronized void close() {
        // close() never sets isDisconnection; only setDisconnection does.
        if (!isDisconnection) {
            gattServer.cancelConnection(bluetoothDevice);
        }
    }

    public synchronized void flush() throws IOException {
        Log.d(TAG, "Begin flush...");
        int size;
        // Splits the queue into chunks, e.g. 45 bytes go out as 20, 20 and 5.
        while (writeBufferQueue.size() > 0) {
            if (writeBufferQueue.size() > CEN_BLOCK_SIZE) {
                size = CEN_BLOCK_SIZE;
            } else {
                size = writeBufferQueue.size();
            }
            byte[] b = new byte[size];
            for (int i = 0; i < size; i++) {
                try {
                    Byte t = writeBufferQueue.take();
                    b[i] = t.byteValue();//获取当前队列的头部，如果队列为空则阻塞
                } catch (InterruptedException e) {
                    throw new IOException(e.getMessage());
                }
            }
            //将buffer的内容写入writeCharacteristic，并以通知的方式发送给客户端
            writeCharacteristic.setValue(b);
            writeCharacteristic.setWriteType(BluetoothGattCharacteristic.WRITE_TYPE_DEFAULT);
            int time = 10;
            // The true argument requests an indication. A false return is retried up to 10 times
            // with 300 ms sleeps, about 3 s per chunk, and after that the remaining bytes stay
            // queued when the IOException is thrown.
            while (time > 0 && !gattServer.notifyCharacteristicChanged(bluetoothDevice, writeCharacteristic, true)) {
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
        }
        Log.d(TAG, "End flush...");
    }

    public InputStream getInputStream() {
        return inputStream;
    }

    public OutputStream getOutputStream() {
        return outputStream;
    }

    public BluetoothDevice getBluetoothDevice() {
        return bluetoothDevice;
    }

    synchronized public void setDisconnection(boolean disconnection) {
        isDisconnection = disconnection;
    }

    synchronized public boolean isDisconnection() {
        return isDisconnection;
    }
}
