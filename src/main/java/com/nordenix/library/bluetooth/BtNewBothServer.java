/*
 * Runs a classic Bluetooth server and a BLE server side by side under one name and service UUID,
 * and keeps a readable status for each. start() brings up the classic server first and rethrows
 * its failure, so the BLE server starts only after the classic one has succeeded. stop() stops
 * both and can turn the adapter off. Name and handler-factory changes go to both servers.
 */
package com.nordenix.library.bluetooth;

import android.bluetooth.BluetoothAdapter;

import com.nordenix.library.log.MMLog;
import com.nordenix.library.log.YHLog;

import java.util.UUID;

public class BtNewBothServer {
    private BtNewServer btServer;//蓝牙服务端类
    private BleCentralServer bleServer;//蓝牙4.0服务端类

    private String serverName;
    private UUID uuid;
    /**
     * Status text is empty before start, a fixed text after a successful start or a stop, or the
     * exception message after a failed start.
     */
    private String btStatus = "";
    private String bleStatus = "";  //蓝牙4.0的启动状态

    public BtNewBothServer(String serverName, UUID uuid) {
        this.serverName = serverName;
        this.uuid = uuid;
        this.btServer = new BtNewServer(serverName, uuid);
        this.bleServer = new BleCentralServer(serverName, uuid);
    }

    public String getBleStatus() {
        return bleStatus;
    }

    public String getBtStatus() {
        return btStatus;
    }

    public void start() throws Exception {
        YHLog.d(getClass().getSimpleName(), "====================启动蓝牙===================");
        try {
            btServer.start();
            this.btStatus = "已启动";
            YHLog.d(getClass().getSimpleName(), "========== 传统蓝牙服务启动 =========");
        } catch (Exception e) {
            e.printStackTrace();
            // The error message becomes the status and the exception propagates, so the BLE server
            // is never started and bleStatus is left as it was.
            this.btStatus = e.getMessage();
            throw e;
        }
        try {
            bleServer.start();
            this.bleStatus = "已启动";
            YHLog.d(getClass().getSimpleName(), "========== ble蓝牙服务启动 =========");
        } catch (Exception e) {
            e.printStackTrace();
            this.bleStatus = e.getMessage();
            throw e;
        }
    }

    /**
     * Both servers are stopped and marked before the adapter check, so a device with no adapter
     * throws only after the stop.
     */
    public void stop(boolean isDisableBt) throws Exception {
        btServer.stop();
        bleServer.stop();
        this.btStatus = "已关闭";
        this.bleStatus = "已关闭";
        BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        if (bluetoothAdapter == null) {
            throw new Exception("获取BluetoothAdapter失败，此设备不支持蓝牙");
        }
        if (isDisableBt) {
            bluetoothAdapter.disable();
        }
    }

    /**
     * The servers receive the new name only if renaming the adapter succeeds; false is returned
     * when the device has no adapter.
     */
    public boolean setServerName(String serverName) {
        boolean isSuccess;
        BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        if (bluetoothAdapter == null) {
            isSuccess = false;
        } else {
            isSuccess = bluetoothAdapter.setName(serverName);
        }
        if (isSuccess) {
            if (btServer != null) {
                btServer.setServerName(serverName);
            }
            if (bleServer != null) {
                bleServer.setServerName(serverName);
            }
        }
        return isSuccess;
    }

    /**
     * Both servers get the same factory instance.
     */
    public void setBtHandlerFactory(IBtHandlerFactory btHandlerFactory) throws Exception {
        MMLog.autoDebug(btHandlerFactory);
        btServer.setBtHandlerFactory(btHandlerFactory);
        bleServer.setBtHandlerFactory(btHandlerFactory);
        MMLog.autoDebug("========== setBtHandlerFactory =========");
    }
}
