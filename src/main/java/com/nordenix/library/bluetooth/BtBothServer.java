/*
 * Combines a classic BtServer and a BlePeripheralServer under one name, starting and stopping them
 * together or separately. Each server's state is recorded as a display string. A failed start
 * stores the exception message and rethrows it, and setServerName renames the adapter before
 * passing the name to both servers.
 */
package com.nordenix.library.bluetooth;

import android.bluetooth.BluetoothAdapter;

import com.nordenix.library.log.MMLog;
import com.nordenix.library.log.YHLog;

import java.util.UUID;

public class BtBothServer {
    private BtServer btServer;
    private BlePeripheralServer bleServer;

    /**
     * Empty until the first start or stop; then a fixed started or closed text, or the exception
     * message from a failed start.
     */
    private String bleStatus = "";
    private String btStatus = "";

    //服务端的状态,已启动、已关闭或启动失败的错误信息
    public String getBleStatus() {
        return bleStatus;
    }

    public String getBtStatus() {
        return btStatus;
    }

    public BtBothServer(String serverName, UUID btUUID, UUID bleUUID) {
        btServer = new BtServer(serverName, btUUID);
        bleServer = new BlePeripheralServer(serverName, bleUUID);
    }

    /**
     * The classic server starts first; if it throws, the BLE server is never started and bleStatus
     * keeps its previous value.
     */
    public void start() throws Exception {
        try {
            btServer.start();
            btStatus = "已启动";
            YHLog.d(getClass().getSimpleName(), "========== 传统蓝牙服务启动 =========");
        } catch (Exception e) {
            btStatus = e.getMessage();
            throw e;
        }
        try {
            bleServer.startBle();
            bleStatus = "已启动";
            YHLog.d(getClass().getSimpleName(), "========== ble蓝牙服务启动 =========");
        } catch (Exception e) {
            bleStatus = e.getMessage();
            throw e;
        }
    }

    public void startBt() throws Exception {
        try {
            btServer.start();
            btStatus = "已启动";
            MMLog.autoDebug("========== 传统蓝牙服务启动 =========");
        } catch (Exception e) {
            btStatus = e.getMessage();
            throw e;
        }
    }

    public void startBle() throws Exception {
        try {
            bleServer.startBle();
            bleStatus = "已启动";
            MMLog.autoDebug("========== ble蓝牙服务启动 =========");
        } catch (Exception e) {
            bleStatus = e.getMessage();
            throw e;
        }
    }

    //停止两种蓝牙
    public void stop(boolean closeBluetooth) throws Exception {
        // Both servers are stopped and marked closed before the adapter check, so the exception
        // below only skips the advertising stop and the disabling.
        btServer.stop();
        bleServer.stop();
        btStatus = "已关闭";
        bleStatus = "已关闭";
        BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        if (bluetoothAdapter == null) {
            throw new Exception("获取BluetoothAdapter失败，此设备不支持蓝牙");
        }
        bleServer.stopAdvertise();
        // Bluetooth itself is turned off only when the caller asks.
        if (closeBluetooth) {
            BtUtil.disable();
        }
    }

    public void stopBt() throws Exception {
        btServer.stop();
        btStatus = "已关闭";
    }

    public void stopBle() throws Exception {
        bleServer.stop();
        bleStatus = "已关闭";
        bleServer.stopAdvertise();
    }

    public boolean setServerName(String serverName) {
        BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        if (bluetoothAdapter == null) return false;
        // The servers are updated only if the adapter accepted the new name. Advertising is
        // restarted after the rename, and the stored name is what later start calls apply.
        boolean isSuccess = bluetoothAdapter.setName(serverName);
        if (isSuccess) {
            if (btServer != null) btServer.setServerName(serverName);
            if (bleServer != null) {
                bleServer.stopAdvertise();
                bleServer.startAdvertise();
                bleServer.setServerName(serverName);
            }
        }
        return isSuccess;
    }

    public void setBtHandlerFactory(IBtHandlerFactory btHandlerFactory) throws Exception {
        MMLog.autoDebug(btHandlerFactory);
        // One factory serves both servers, so peers on either transport are authenticated the same
        // way.
        btServer.setBtHandlerFactory(btHandlerFactory);
        bleServer.setBtHandlerFactory(btHandlerFactory);
        MMLog.autoDebug("========== setBtHandlerFactory =========");
    }
}
