/*
 * Connects to a BLE peripheral by MAC address through BleCentral and keeps the returned socket so
 * that close can release it later. Failure status codes from the callback are only logged, and
 * close does nothing until a connect has returned a socket.
 */
package com.nordenix.library.ble;

import android.annotation.TargetApi;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.os.Build;

import com.nordenix.library.log.YHLog;

import java.util.UUID;

/**
 * 按mac地址连接ble外围设备，返回socket（内部用BleCentral）
 */
@TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR2)
public class BleCentralNew {
    private String TAG = "_BleCentralNew";
    private IBleSocket socket;

    /**
     * 阻塞直到连接可用，最多约30秒，失败抛异常
     *
     * @param macAddress 外围设备地址
     * @param uuid       服务uuid
     */
    public IBleSocket connect(String macAddress, UUID uuid) throws Exception {
        // Assumes the device has a Bluetooth adapter. getRemoteDevice rejects a string that is not
        // a valid MAC address with IllegalArgumentException.
        BluetoothDevice device = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(macAddress);
        socket = new BleCentral().connect(device, uuid, new BleCentral.BleStateChanged() {
            @Override
            public void failed(int code) {
                YHLog.e(TAG, "ble connect failed, status " + code);
            }
        });
        return socket;
    }

    public void close() {
        if (socket != null) {
            socket.close();
        }
    }
}
