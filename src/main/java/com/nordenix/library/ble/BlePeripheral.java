/*
 * Runs a BLE GATT server that publishes one primary service with two random characteristics,
 * advertises it, and hands each connected central to the caller as a BlePeripheralSocket through a
 * blocking accept(). The constructor only checks BLE and advertiser support. start() opens the
 * server, waits for the service to be added, and then advertises. The server callback runs on
 * Bluetooth threads and shares currentConnectDevice, socketQueue and bleSocketMap with accept().
 * The first write from an unconnected device creates, queues and maps a socket and wakes accept().
 * Later writes from that device go to its socket, a write from any other device ends the current
 * link and is refused, and a disconnect unmaps the socket and flags it.
 */
package com.nordenix.library.ble;

import android.annotation.TargetApi;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattServer;
import android.bluetooth.BluetoothGattServerCallback;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothManager;
import android.bluetooth.le.AdvertiseCallback;
import android.bluetooth.le.AdvertiseData;
import android.bluetooth.le.AdvertiseSettings;
import android.bluetooth.le.BluetoothLeAdvertiser;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.ParcelUuid;
import android.util.Log;

import com.nordenix.library.YHLibrary;
import com.nordenix.library.log.MMLog;
import com.nordenix.library.log.YHLog;
import com.nordenix.library.utils.MMToast;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.Vector;
import java.util.concurrent.TimeoutException;

@TargetApi(Build.VERSION_CODES.LOLLIPOP)
public class BlePeripheral {
    private String TAG = "_BleServer";

    /**
     * 远程连接到的目前唯一设备
     */
    private BluetoothDevice currentConnectDevice;
    /**
     * Created in addMainService and handed to every socket, which sets its value and notifies the
     * central with it; null until start() has run.
     */
    private BluetoothGattCharacteristic writeChar;
    private UUID serviceUUID;
    /**
     * Holds the running advertisement's callback so stopAdvertise can pass the same instance; null
     * before startAdvertiser and after stopAdvertise.
     */
    AdvertiseCallback advertiseCallback;

    /**
     * Keyed by device address: filled on a device's first write, used to route its later writes,
     * and cleared by its disconnect callback.
     */
    private Map<String, BlePeripheralSocket> bleSocketMap = new HashMap<String, BlePeripheralSocket>();
    /**
     * Sockets created by the callback but not yet returned by accept(), in arrival order.
     */
    private Vector<BlePeripheralSocket> socketQueue = new Vector<BlePeripheralSocket>();

    /**
     * Monitor that accept() waits on and that the write callback notifies after queueing a socket.
     */
    private final Object acceptLock = new Object();
    /**
     * One-element array serving as both monitor and result: onServiceAdded stores whether the
     * status was GATT_SUCCESS and notifies, and addMainService waits on it and then resets it to
     * false so the next add starts from false.
     */
    private final Boolean[] addServiceLock = {false};

    private BluetoothLeAdvertiser bluetoothLeAdvertiser;
    private BluetoothManager bluetoothManager;
    private BluetoothGattServer bluetoothGattServer;

    /**
     * 调用前确保蓝牙打开，并赋予了蓝牙权限
     *
     * @param serviceUUID 这个ble外围设备的服务uuid
     * @throws Exception
     */
    public BlePeripheral(UUID serviceUUID) throws Exception {
        // Each check below throws, so a constructed object always holds a non-null
        // bluetoothManager and bluetoothLeAdvertiser; nothing is opened or advertised until
        // start().
        this.serviceUUID = serviceUUID;
        Context context = YHLibrary.getmContext();
        if (context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE) == false) {
            throw new Exception("该设备不支持ble");
        }
        bluetoothManager = (BluetoothManager) context.getSystemService(Context.BLUETOOTH_SERVICE);
        if (bluetoothManager == null) {
            throw new Exception("该设备不支持ble 获取不到bluetoothManager");
        }
        BluetoothAdapter bluetoothAdapter = bluetoothManager.getAdapter();
        if (bluetoothAdapter == null) {
            throw new Exception("该设备不支持ble 获取不到bluetoothAdapter");
        }
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            throw new Exception("该设备不支持ble peripheral");
        }
        bluetoothLeAdvertiser = bluetoothAdapter.getBluetoothLeAdvertiser();
        // getBluetoothLeAdvertiser returns null when Bluetooth is off or the adapter cannot
        // advertise.
        if (bluetoothLeAdvertiser == null) {
            throw new Exception("该设备不支持ble peripheral 获取不到 bluetoothLeAdvertiser");
        }
    }

    /**
     * 阻塞读取获取socket
     *
     * @return socket
     */
    public synchronized BlePeripheralSocket accept() throws Exception {
        // Waits under acceptLock and rechecks the queue in a loop, so a wakeup with nothing queued
        // waits again. The method is also synchronized on the instance, so only one caller waits
        // at a time, and an InterruptedException is logged rather than rethrown.
        try {
            synchronized (acceptLock) {
                while (socketQueue.isEmpty()) {
                    acceptLock.wait();
                }
            }
        } catch (InterruptedException e) {
            MMLog.printThrowable(e);
        }
        return socketQueue.remove(0);
    }

    public void start() throws Exception {
        // Order matters: createAdvertiseData reads the services from bluetoothGattServer, so the
        // server and its service must exist before advertising starts.
        startGattServer();
        startAdvertiser();
    }

    public void close() {
        // Only the GATT server is closed; advertising keeps running until stopAdvertise is called.
        bluetoothGattServer.close();
    }

    private void startGattServer() throws Exception {
        // The callback is attached when the server opens because its onServiceAdded is what
        // releases the wait inside addMainService.
        bluetoothGattServer = bluetoothManager.openGattServer(YHLibrary.getmContext(), createGattServerCallback());
        addMainService();
    }

    public void startAdvertiser() {
        AdvertiseSettings advertiseSettings = getAdvertiseSettings();
        AdvertiseData advertiseData = createAdvertiseData();
        // The new Callback is stored so stopAdvertise can stop this advertisement; its results are
        // only logged.
        bluetoothLeAdvertiser.startAdvertising(advertiseSettings, advertiseData, advertiseCallback = new Callback());
    }

    public void stopAdvertise() {
        // Guard makes stopAdvertise a no-op before start or when called twice.
        if (advertiseCallback != null) {
            bluetoothLeAdvertiser.stopAdvertising(advertiseCallback);
        }
        advertiseCallback = null;
    }

    private BluetoothGattServerCallback createGattServerCallback() {
        return new BluetoothGattServerCallback() {
            @Override
            public void onConnectionStateChange(BluetoothDevice device, int status, int newState) {
                MMToast.showShort(device.getAddress() + "   status:" + status + "   newState:" + newState);
                log("onConnectionStateChange: " + device.toString() + " status:" + status + "   newState:" + newState);
                // Only disconnects are handled here; a connect alone creates no socket, which
                // appears with the device's first write.
                if (newState == BluetoothGatt.STATE_DISCONNECTED) {
                    BlePeripheralSocket socket = bleSocketMap.remove(device.getAddress());
                    // currentConnectDevice is cleared only when this address had a socket, so a
                    // device that disconnects without ever writing leaves the current link alone.
                    if (socket != null) {
                        currentConnectDevice = null;
                        socket.setDisconnection(true);
                    }
                }
            }

            @Override
            public void onServiceAdded(int status, BluetoothGattService service) {
                log("onServiceAdded");
                // The flag is written before entering the monitor; addMainService reads it after
                // its wait returns.
                addServiceLock[0] = status == BluetoothGatt.GATT_SUCCESS;
                synchronized (addServiceLock) {
                    log("notify");
                    addServiceLock.notify();
                }
            }

            @Override
            public void onNotificationSent(BluetoothDevice device, int status) {
                super.onNotificationSent(device, status);
            }

            @Override
            public void onCharacteristicWriteRequest(BluetoothDevice device, int requestId, BluetoothGattCharacteristic characteristic, boolean preparedWrite, boolean responseNeeded, int offset, byte[] value) {
                MMToast.showShort("onCharacteristicWriteRequest：" + new String(value));
                //当前无连接时，首个发起写请求的设备建立新的socket
                if (currentConnectDevice == null) {
                    // The payload of this first write is acknowledged but not passed into the new
                    // socket's read queue, so it only opens the connection.
                    currentConnectDevice = device;
                    log("当前无设备\t" + device.getAddress() + " 首次连接");
                    BlePeripheralSocket socket = new BlePeripheralSocket(currentConnectDevice, bluetoothGattServer, writeChar);
                    log("construct 加入队列: " + socket);
                    socketQueue.add(socket);
                    bleSocketMap.put(currentConnectDevice.getAddress(), socket);
                    log("construct 加入map mac: " + currentConnectDevice.getAddress());
                    synchronized (acceptLock) {
                        acceptLock.notify();
                    }
                    bluetoothGattServer.sendResponse(device, requestId, BluetoothGatt.GATT_SUCCESS, offset, value);
                } else if (currentConnectDevice.equals(device)) {
                    //当前已连接的设备写入数据，交给对应的socket
                    BlePeripheralSocket socket = bleSocketMap.get(device.getAddress());
                    socket.onWriteRequest(device, requestId, offset, value);
                    log("收到客户端写入" + "  " +
                                    "\tcharacterUUID:" + characteristic.getUuid() +
                                    "\toffset:" + offset +
                                    "\tlength:" + value.length +
                                    "\tvalue:" + new String(value) +
                                    "\tmac:" + device.getAddress() +
                                    "\tsocket" + socket
                    );
                } else {
                    // A write from a second device closes the current socket (cancelling its link
                    // unless already disconnected), clears the current device and answers
                    // GATT_FAILURE; after that, the next write from any device starts a fresh
                    // socket.
                    log(device.getAddress() + "请求连接，但是已有连接为" + currentConnectDevice.getAddress() + "、连接失败");
                    BlePeripheralSocket socket = bleSocketMap.get(currentConnectDevice.getAddress());
                    if (socket != null) {
                        socket.close();
                    }
                    // The old device's map entry stays until its disconnect callback removes it.
                    currentConnectDevice = null;
                    bluetoothGattServer.sendResponse(device, requestId, BluetoothGatt.GATT_FAILURE, offset, value);
                }
            }
        };
    }

    private void addMainService() throws Exception {
        BluetoothGattService service = new BluetoothGattService(
                serviceUUID,
                BluetoothGattService.SERVICE_TYPE_PRIMARY
        );
        //动态产生两个随机uuid，字符串较小的作为读特征，另一个作为写特征
        UUID uuid1 = UUID.randomUUID();
        UUID uuid2 = UUID.randomUUID();
        String str1 = uuid1.toString();
        String str2 = uuid2.toString();
        UUID readUUID;
        UUID writeUUID;
        //str1(uuid1)小于str2(uuid2)，所以readUUID = uuid1
        if (str1.compareTo(str2) < 0) {
            readUUID = uuid1;
        } else {
            readUUID = uuid2;
        }
        // A reference comparison is enough because readUUID is always one of the two objects just
        // created.
        if (readUUID == uuid1) {
            writeUUID = uuid2;
        } else {
            writeUUID = uuid1;
        }
        // 类构造函数 GattCharacteristic(UUID，int属性，int权限)
        BluetoothGattCharacteristic readChar = new BluetoothGattCharacteristic(readUUID, BluetoothGattCharacteristic.PROPERTY_READ | BluetoothGattCharacteristic.PROPERTY_WRITE, BluetoothGattCharacteristic.PERMISSION_READ | BluetoothGattCharacteristic.PERMISSION_WRITE);
        writeChar = new BluetoothGattCharacteristic(writeUUID, BluetoothGattCharacteristic.PROPERTY_READ | BluetoothGattCharacteristic.PROPERTY_WRITE, BluetoothGattCharacteristic.PERMISSION_READ | BluetoothGattCharacteristic.PERMISSION_WRITE);
        service.addCharacteristic(readChar);
        service.addCharacteristic(writeChar);
        // addService completes asynchronously; the result arrives in onServiceAdded.
        bluetoothGattServer.addService(service);
        // 可以设置每个 Characteristic 对应的 Descriptor 信息，这里不设了
        Log.d(TAG, "addMainService \nreadChar:" + readUUID.toString() + "\nwriteChar:" + writeUUID.toString());
        synchronized (addServiceLock) {
            // Waits at most 5000 ms and returns early when onServiceAdded notifies.
            addServiceLock.wait(5000);
        }
        // A false flag covers both a timeout and a non-success status; both are reported as
        // TimeoutException.
        if (addServiceLock[0]) {
            addServiceLock[0] = false;
        } else {
            throw new TimeoutException("添加service超时");
        }
    }

    private AdvertiseSettings getAdvertiseSettings() {
        AdvertiseSettings.Builder settingsBuilder = new AdvertiseSettings.Builder();
        settingsBuilder.setAdvertiseMode(AdvertiseSettings.ADVERTISE_MODE_LOW_LATENCY);
        // Connectable, so a central can open the GATT link whose writes create sockets.
        settingsBuilder.setConnectable(true);
        settingsBuilder.setTxPowerLevel(AdvertiseSettings.ADVERTISE_TX_POWER_MEDIUM);
        return settingsBuilder.build();
    }

    private AdvertiseData createAdvertiseData() {
        AdvertiseData.Builder dataBuilder = new AdvertiseData.Builder();
        // Advertises every service UUID on the server, here just serviceUUID. A 128-bit UUID uses
        // 18 of the 31 legacy bytes, so together with the device name a long name can end in
        // ADVERTISE_FAILED_DATA_TOO_LARGE.
        List<BluetoothGattService> advertisingServices = bluetoothGattServer.getServices();
        for (BluetoothGattService service : advertisingServices) {
            dataBuilder.addServiceUuid(new ParcelUuid(service.getUuid()));
        }
        dataBuilder.setIncludeDeviceName(true);
        dataBuilder.setIncludeTxPowerLevel(false);
        return dataBuilder.build();
    }

    private AdvertiseData createScanResponse() {
        AdvertiseData.Builder dataBuilder = new AdvertiseData.Builder();
        dataBuilder.setIncludeDeviceName(true);
        dataBuilder.setIncludeTxPowerLevel(true);
        return dataBuilder.build();
    }

    /**
     * Only logs the outcome; it changes no state, and start() has already returned when it runs.
     */
    public static class Callback extends AdvertiseCallback {
        private String TAG = "_BleServer";


        @Override
        public void onStartSuccess(AdvertiseSettings settingsInEffect) {
            Log.d(TAG, "onStartSuccess:" + settingsInEffect.toString());
        }

        @Override
        public void onStartFailure(int errorCode) {
            // Maps each AdvertiseCallback error constant to a log line; any other code is logged
            // as unknown.
            if (errorCode == AdvertiseCallback.ADVERTISE_FAILED_DATA_TOO_LARGE) {
                Log.d(TAG, "Failed to start advertising as the advertise data to be broadcasted is larger than 31 bytes.");
            } else if (errorCode == AdvertiseCallback.ADVERTISE_FAILED_TOO_MANY_ADVERTISERS) {
                Log.d(TAG, "Failed to start advertising because no advertising instance is available.");
            } else if (errorCode == AdvertiseCallback.ADVERTISE_FAILED_ALREADY_STARTED) {
                Log.d(TAG, "Failed to start advertising as the advertising is already started.");
            } else if (errorCode == AdvertiseCallback.ADVERTISE_FAILED_INTERNAL_ERROR) {
                Log.d(TAG, "Operation failed due to an internal error.");
            } else if (errorCode == AdvertiseCallback.ADVERTISE_FAILED_FEATURE_UNSUPPORTED) {
                Log.d(TAG, "This feature is not supported on this platform.");
            } else {
                Log.d(TAG, "There was unknown error.");
            }
        }
    }

    private void log(String str) {
        YHLog.d(TAG, str);
    }
}
