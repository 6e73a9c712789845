/*
 * Scans for BLE devices, connects to each new one and runs an authentication handshake before
 * handing the link to a handler. Scan results go into the shared connections map as placeholder
 * entries, and each placeholder gets its own ConnectionThread. That thread connects, reads the
 * authentication message, asks btHandlerFactory for a handler and response, then replaces the
 * placeholder with the live connection and stream. PollingThread restarts the scan every 30 s, and
 * CheckAliveThread closes streams that stay idle too long. The isStarted flag set by start() keeps
 * both loops running, and stop() clears it.
 */
package com.nordenix.library.bluetooth;

import android.annotation.TargetApi;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothManager;
import android.bluetooth.le.BluetoothLeScanner;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanResult;
import android.content.Context;
import android.os.Build;

import com.nordenix.library.YHLibrary;
import com.nordenix.library.bean.SocketHeader;
import com.nordenix.library.bean.SocketMessage;
import com.nordenix.library.ble.BleCentral;
import com.nordenix.library.config.SocketConstant;
import com.nordenix.library.container.Triple;
import com.nordenix.library.log.MMLog;
import com.nordenix.library.log.YHLog;
import com.nordenix.library.utils.ExceptionUtil;
import com.nordenix.library.utils.MMToast;

import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 扫描ble设备
 * 然后与之建立连接
 * 认证以后，由btHandlerFactory新建一个与之对应的通信handler
 */
@TargetApi(Build.VERSION_CODES.LOLLIPOP)
public class BleCentralServer {

    /**
     * Must be set before any device finishes connecting; if it is still null, createBtHandler
     * throws inside ConnectionThread, and the catch block there closes the link and drops the map
     * entry.
     */
    private IBtHandlerFactory btHandlerFactory;
    private String serverName;
    private UUID uuid;

    public static final String TAG = "_BLE";
    /**
     * The limit is compared with every map entry, including placeholders for devices that are
     * still connecting.
     */
    public static final int MAX_CONNECTIONS = 3;

    /**
     * Single and batch results follow the same rule. The check and the put run while holding the
     * server's lock, so two results for one address that arrive together cannot both start a
     * ConnectionThread.
     */
    ScanCallback scanCallback = new ScanCallback() {
        @Override
        public void onScanResult(int callbackType, ScanResult result) {
            YHLog.d("_test", "onScanResult: (" + connections.size() + ")" + result.getDevice().getAddress());
            synchronized (BleCentralServer.this) {
                if (!connections.containsKey(result.getDevice().getAddress()) && connections.size() < BleCentralServer.MAX_CONNECTIONS) {
                    YHLog.d(BleCentralServer.TAG, "new connection " + result.getDevice().getAddress());
                    // A placeholder with null connection and stream marks the address as in
                    // progress, so later scan hits for it are ignored; close() and
                    // CheckAliveThread both accept these nulls.
                    Triple<BluetoothDevice, BtConnection, BtServerStream> entry = new Triple<>(result.getDevice(), null, null);
                    connections.put(result.getDevice().getAddress(), entry);
                    new ConnectionThread(result.getDevice()).start();
                }
            }
        }

        @Override
        public void onBatchScanResults(List<ScanResult> results) {
            for (ScanResult result : results) {
                YHLog.d("_test", "onBatchScanResults: " + result.getDevice().getAddress());
                synchronized (BleCentralServer.this) {
                    if (!connections.containsKey(result.getDevice().getAddress()) && connections.size() < BleCentralServer.MAX_CONNECTIONS) {
                        Triple<BluetoothDevice, BtConnection, BtServerStream> entry = new Triple<>(result.getDevice(), null, null);
                        connections.put(result.getDevice().getAddress(), entry);
                        new ConnectionThread(result.getDevice()).start();
                    }
                }
            }
        }

        @Override
        public void onScanFailed(int errorCode) {
            // Nothing is retried here; scanning starts again only on PollingThread's next 30 s
            // cycle.
            super.onScanFailed(errorCode);
        }
    };

    public BleCentralServer(String serverName, UUID uuid) {
        this.serverName = serverName;
        this.uuid = uuid;
    }

    private boolean isStarted = false;

    /**
     * The adapter is enabled and renamed before the started check, so a second call still renames
     * it and then throws.
     */
    public void start() throws Exception {
        BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        if (bluetoothAdapter == null) {
            throw new Exception("获取BluetoothAdapter失败，此设备不支持蓝牙");
        }
        MMLog.d(TAG, "startBle address:" + bluetoothAdapter.getAddress());

        BtUtil.enable();
        bluetoothAdapter.setName(serverName);
        if (isStarted) {
            throw new Exception("此ble蓝牙服务器已经启动");
        }
        MMToast.showShort("---------- start bleServerSocket 开始扫描 ----------");
        YHLog.d(TAG, "---------- start bleServerSocket 开始扫描 ----------");

        // Set before the threads start, as their loops run only while it is true.
        isStarted = true;
        Thread checkAliveThread = new CheckAliveThread();
        Thread pollingThread = new PollingThread();
        checkAliveThread.start();
        pollingThread.start();
    }

    /**
     * Keyed by device address. A value is (device, null, null) while connecting and (device,
     * connection, stream) after authentication succeeds; it is removed on failure, on timeout or
     * by stop().
     */
    ConcurrentHashMap<String, Triple<BluetoothDevice, BtConnection, BtServerStream>> connections = new ConcurrentHashMap<>();

    /**
     * Each cycle stops and then restarts the scan with the same callback, so it can be registered
     * again without an already-started error, then waits 30 s.
     */
    class PollingThread extends Thread {

        @Override
        @TargetApi(Build.VERSION_CODES.LOLLIPOP)
        public void run() {
            while (isStarted) {
                // The manager and scanner are looked up again on every cycle through the library's
                // context.
                BluetoothManager bluetoothManager = (BluetoothManager) YHLibrary.getmContext().getSystemService(Context.BLUETOOTH_SERVICE);
                BluetoothAdapter bluetoothAdapter = bluetoothManager.getAdapter();
                BluetoothLeScanner bluetoothLeScanner = bluetoothAdapter.getBluetoothLeScanner();

                //重新开始扫描
                bluetoothLeScanner.stopScan(scanCallback);
                bluetoothLeScanner.startScan(scanCallback);
                //每30s 重新扫描一次
                try {
                    Thread.sleep(30 * 1000);
                } catch (Exception e) {
                    YHLog.e(TAG, ExceptionUtil.getStackTraceString(e));
                }
            }
        }
    }


    class ConnectionThread extends Thread {

        private BluetoothDevice device;

        public ConnectionThread(BluetoothDevice device) {
            this.device = device;
        }

        @Override
        public void run() {
            BtConnection btConnection = null;
            try {
                // connect() returns null for devices that are not LE-only. That null becomes an
                // exception, so the catch block removes the placeholder and a later scan can try
                // the device again.
                btConnection = connect(device);
                if (btConnection == null) {
                    throw new Exception("connect device " + device + " failed");
                }
                YHLog.d(TAG, "------------- connectionThread start read auth");
                // The handshake begins with a HEADER_SIZE header. Heartbeat headers are skipped
                // without reading a body, so the first other header is taken as the authentication
                // message.
                byte[] bytes = btConnection.safeRead(SocketConstant.HEADER_SIZE);
                SocketHeader header = new SocketHeader(bytes);
                YHLog.d(TAG, "header is " + header.toString());
                while (header.getType() == SocketConstant.MessageType.HeartBeat.value) {
                    bytes = btConnection.safeRead(SocketConstant.HEADER_SIZE);
                    header = new SocketHeader(bytes);
                }
                // The body length comes from the header; for example, a header with length 12
                // makes this read exactly 12 bytes of authentication data.
                bytes = btConnection.safeRead(header.getLength());
                YHLog.d(TAG, "------------- connectionThread get auth content" + new String(bytes));
                IBtHandlerFactory.AuthResult authResult = btHandlerFactory.createBtHandler(bytes);
                byte[] response = authResult.response;
                BtServerStream.IBtHandler btHandler = authResult.btHandler;
                // The factory's response is written before the handler is checked, so a rejected
                // peer still receives it before the link is closed in the catch block.
                SocketMessage msg = new SocketMessage(btConnection.getMsgId(), response.length, SocketConstant.MessageType.Send.value, response);

                btConnection.safeWrite(msg.getBytes());
                if (btHandler == null) {
                    throw new Exception("create handler failed");
                }
                BtServerStream btServerStream = new BtServerStream(btConnection);
                btServerStream.setBtHandler(btHandler);
                YHLog.d(TAG, "connect " + device.getAddress() + " success");
                Triple<BluetoothDevice, BtConnection, BtServerStream> entry = new Triple<>(device, btConnection, btServerStream);
                // Replacing the placeholder with the full entry is what lets CheckAliveThread
                // start tracking this device's idle time.
                connections.put(device.getAddress(), entry);
            } catch (Exception e) {
                if (btConnection != null) {
                    try {
                        btConnection.close();
                    } catch (Exception e1) {
                        YHLog.d(TAG, ExceptionUtil.getStackTraceString(e1));
                    }
                }
                // Removing the entry frees a connection slot and lets the address be picked up by
                // a later scan.
                connections.remove(device.getAddress());
                YHLog.e(TAG, ExceptionUtil.getStackTraceString(e));
            }
        }
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR2)
    BtConnection connect(final BluetoothDevice device) throws Exception {
        // Only DEVICE_TYPE_LE qualifies, so classic and dual-mode devices get null.
        if (device.getType() != BluetoothDevice.DEVICE_TYPE_LE) {
            return null;
        }
        YHLog.d(BleCentralServer.TAG, "-------- ble connect:" + device.getAddress());
        final BtConnection btConnection = new BtConnection();
        // The service UUID used here is BtUtil.BT_UUID.
        btConnection.connectBle(device.getAddress(), BtUtil.BT_UUID, new BleCentral.BleStateChanged() {
            @Override
            public void failed(int errorCode) {
                //connection 失败，那么在connections里面删掉这个
                if (errorCode != BluetoothGatt.GATT_SUCCESS) {
                    try {
                        connections.remove(device.getAddress());
                        btConnection.close();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });
        return btConnection;
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public void stop() throws Exception {
        for (Map.Entry<String, Triple<BluetoothDevice, BtConnection, BtServerStream>> entry : connections.entrySet()) {
            close(entry.getValue());
        }
        connections.clear();
        isStarted = false;
        BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        BluetoothLeScanner bluetoothLeScanner = bluetoothAdapter.getBluetoothLeScanner();
        bluetoothLeScanner.stopScan(scanCallback);
    }

    /**
     * Every 3 s it closes entries whose stream has not read for over 10000 ms. For example, a last
     * read 12000 ms ago gives 12000 > 10000, so the entry is removed and closed. Entries with no
     * stream yet, which are still connecting, are never timed out here.
     */
    private class CheckAliveThread extends Thread {

        @Override
        public void run() {
            while (isStarted) {
                Iterator<String> iter = connections.keySet().iterator();
                while (iter.hasNext()) {
                    String address = iter.next();
                    Triple<BluetoothDevice, BtConnection, BtServerStream> entry = connections.get(address);
                    // The map's iterator is weakly consistent, so a key may already have been
                    // removed by another thread by the time get runs.
                    if (entry == null) continue;
                    YHLog.d(TAG, "check connection " + entry.first.getAddress() + " server stream is " + entry.third);
                    BtServerStream btServerStream = entry.third;
                    if (btServerStream != null) {
                        YHLog.d(TAG, "   idle: " + (System.currentTimeMillis() - btServerStream.getLastReadMillis()));
                        if ((System.currentTimeMillis() - btServerStream.getLastReadMillis()) > 10000L) {
                            try {
                                YHLog.d(TAG, "connection timeout " + entry.first.getAddress());
                                // The entry is removed from the map before it is closed, so if
                                // close throws, the device is still freed for rescanning.
                                iter.remove();
                                close(entry);
                            } catch (Exception e) {
                                YHLog.e(TAG, ExceptionUtil.getStackTraceString(e));
                            }
                        }
                    }
                }
                try {
                    sleep(3000);
                } catch (InterruptedException e) {
                    YHLog.printThrowable(e);
                }
            }
        }
    }

    /**
     * Closes the stream before the connection; either can be null for an entry that has not
     * finished authenticating.
     */
    void close(Triple<BluetoothDevice, BtConnection, BtServerStream> entry) throws Exception {
        //连接中的设备还没有stream和connection
        if (entry.third != null) {
            entry.third.close();
        }
        if (entry.second != null) {
            entry.second.close();
        }
    }

    public void setBtHandlerFactory(IBtHandlerFactory btHandlerFactory) throws Exception {

        this.btHandlerFactory = btHandlerFactory;
    }

    public void setServerName(String serverName) {
        this.serverName = serverName;
    }

    /**
     * Placeholders count too, so this returns true as soon as a device is found, before it
     * authenticates.
     */
    public boolean hasConnection() {
        return connections.size() > 0;
    }

    public boolean isStarted() {
        return isStarted;
    }
}
