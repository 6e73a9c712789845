/*
 * Holds one byte-stream link, either a classic RFCOMM socket or a BLE socket, behind a
 * DataInputStream/DataOutputStream pair. All traffic is framed as a header followed by a body. The
 * link is usable once a constructor or a connect method has set the streams. auth() can then run a
 * one-off handshake on a helper thread before the streams go to a reader and a writer. The
 * message-id counter lives here, so every frame on the link draws from one sequence.
 */
package com.nordenix.library.bluetooth;

import android.annotation.TargetApi;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.os.Build;
import android.util.Log;

import com.nordenix.library.bean.SocketHeader;
import com.nordenix.library.bean.SocketMessage;
import com.nordenix.library.ble.BleCentral;
import com.nordenix.library.ble.BleCentralNew;
import com.nordenix.library.ble.IBleSocket;
import com.nordenix.library.config.SocketConstant;
import com.nordenix.library.log.YHLog;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.UUID;

public class BtConnection {
    private String TAG = "_btConnection";
    private BluetoothSocket btSocket;
    private DataInputStream dataInputStream;
    private DataOutputStream dataOutputStream;
    private BleCentralNew bleCentral;
    private IBleSocket bleSocket;
    /**
     * Next message id, starting at 0 and advanced only through the synchronized getMsgId().
     */
    private long msgId = 0;

    /**
     * Leaves the streams null; connect or connectBle must run before any read or write.
     */
    public BtConnection() {
    }

    public BtConnection(BluetoothSocket btSocket) throws Exception {
        this.btSocket = btSocket;
        dataInputStream = new DataInputStream(btSocket.getInputStream());
        dataOutputStream = new DataOutputStream(btSocket.getOutputStream());
    }

    public BtConnection(IBleSocket bleSocket) {
        this.bleSocket = bleSocket;
        dataInputStream = new DataInputStream(bleSocket.getInputStream());
        dataOutputStream = new DataOutputStream(bleSocket.getOutputStream());
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR2)
    public void connectBle(String macAddress, UUID uuid, BleCentral.BleStateChanged bleStateChanged) throws Exception {
        BluetoothDevice device = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(macAddress);
        connectBle(device, uuid, bleStateChanged);
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR2)
    public void connectBle(BluetoothDevice device, UUID uuid, BleCentral.BleStateChanged bleStateChanged) throws Exception {
        bleCentral = new BleCentralNew();
        bleSocket = bleCentral.connect(device.getAddress(), uuid);
        dataInputStream = new DataInputStream(bleSocket.getInputStream());
        dataOutputStream = new DataOutputStream(bleSocket.getOutputStream());
    }

    public void connect(String macAddress, UUID uuid) throws Exception {
        BluetoothDevice device = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(macAddress);
        connect(device, uuid);
    }

    /**
     * Opens an insecure RFCOMM socket to the service UUID and blocks in connect(); a null device
     * leaves the streams unset and raises no error.
     */
    public void connect(BluetoothDevice device, UUID uuid) throws Exception {
        if (device != null) {
            Log.d(TAG, "--------- connect address: " + device.getAddress());
            btSocket = device.createInsecureRfcommSocketToServiceRecord(uuid);
            if (btSocket != null) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
                    Log.d(TAG, "--------- connect isConnected: " + btSocket.isConnected());
                }
                btSocket.connect();
                Log.d(TAG, "--------- connect success");
                dataInputStream = new DataInputStream(btSocket.getInputStream());
                dataOutputStream = new DataOutputStream(btSocket.getOutputStream());
            }
        }
    }

    /**
     * 发送鉴权请求，最多等待20秒读取回复并交给onAuthComplete校验，失败则关闭连接
     */
    public void auth(byte[] request, final IOnAuthComplete onAuthComplete) throws Exception {
        // The request goes out with a fresh id and Send type before the helper thread starts, so
        // the reply is read here rather than by a BtClientStream reader.
        writeMsg(request);
        final BtResult btResult = new BtResult();
        btResult.setBtStatus(BtResult.BtStatus.BT_ERROR);
        final SocketHeader socketHeader = new SocketHeader();
        Thread readThread = new Thread() {
            @Override
            public void run() {
                try {
                    byte[] header = safeRead(SocketConstant.HEADER_SIZE);
                    socketHeader.setBuffer(header);
                    YHLog.d(TAG, "read header success:" + socketHeader.toString());
                    byte[] content = safeRead(socketHeader.getLength());
                    YHLog.d(TAG, "read content success:" + new String(content));
                    btResult.setBtStatus(BtResult.BtStatus.BT_OK);
                    btResult.setMsg(content);
                    // Notifying on this connection wakes the wait below; the status is set first
                    // so the waiter sees BT_OK.
                    synchronized (BtConnection.this) {
                        BtConnection.this.notify();
                    }
                } catch (Exception e) {
                    YHLog.e(TAG, e.getMessage());
                }
            }
        };
        readThread.start();
        synchronized (this) {
            // If the reply is notified before this thread starts waiting, the full 20000 ms still
            // elapses, but the status already reads BT_OK.
            wait(20000);
        }
        // A timeout or read failure leaves BT_ERROR and skips onAuthComplete; otherwise
        // onAuthComplete decides, and a failure on either path closes the link.
        if (btResult.getBtStatus() == BtResult.BtStatus.BT_ERROR || !onAuthComplete.auth(btResult)) {
            close();
            throw new Exception("auth failed");
        }
    }

    public void safeWrite(byte[] data) throws IOException {
        dataOutputStream.write(data, 0, data.length);
    }

    /**
     * The header's length field is what the reader uses to size the body read that follows.
     */
    public void writeMsg(SocketMessage socketMessage) throws IOException {
        Log.d(TAG, "write head : " + socketMessage.getSocketHeader().toString());
        safeWrite(socketMessage.getSocketHeader().getBytes());
        Log.d(TAG, "start write body : " + new String(socketMessage.getContent()));
        safeWrite(socketMessage.getContent());
        Log.d(TAG, "finish write body : " + new String(socketMessage.getContent()));
    }

    public void writeMsg(byte[] data) throws IOException {
        // Builds a Send header with a fresh id and the body length; a 12-byte body gives length
        // 12.
        SocketHeader socketHeader = new SocketHeader(getMsgId(), data.length, SocketConstant.MessageType.Send.value);

        Log.d(TAG, "write head : " + socketHeader.toString());
        safeWrite(socketHeader.getBytes());
        Log.d(TAG, "start write body : " + new String(data));
        safeWrite(data);
        Log.d(TAG, "finish write body : " + new String(data));
    }

    /**
     * Loops over short reads until exactly length bytes have arrived. A length over 1048576 closes
     * the input and fails before allocating; end of stream throws IOException; a length of 0
     * returns an empty array without reading.
     */
    public byte[] safeRead(int length) throws Exception {
        if (length > 1024 * 1024) {
            dataInputStream.close();
            throw new Exception("invalid read length " + length + ", socket closed");
        }
        byte[] buf = new byte[length];
        int offset = 0;
        while (offset < length) {
            int result = dataInputStream.read(buf, offset, length - offset);
            if (result < 0) {
                throw new IOException();
            } else if (result == 0) {
                throw new Exception("socket closed");
            }
            offset += result;
        }
        return buf;
    }

    public void close() throws Exception {
        // The exception is only logged, so the log records which caller closed the link.
        RuntimeException re = new RuntimeException();
        re.fillInStackTrace();
        Log.e(TAG, "info", re);
        YHLog.d(TAG, "close connection");
        if (btSocket != null) {
            btSocket.close();
        }
        if (bleCentral != null) {
            bleCentral.close();
        }
        if (bleSocket != null) {
            bleSocket.close();
        }
    }

    /**
     * Synchronized so ids stay unique across the stream's threads and direct writers; the
     * post-increment returns 0 first.
     */
    public synchronized long getMsgId() {
        return msgId++;
    }

    public BluetoothSocket getBtSocket() {
        return btSocket;
    }

    public interface IOnAuthComplete {
        boolean auth(BtResult btResult) throws Exception;

    }

}
