/*
 * Runs the central side of a BLE link. connect starts a GATT connection with auto-connect and
 * blocks its caller on lastLock for up to 30 seconds. Meanwhile the callback object works through
 * connection, service discovery, choosing read and write characteristics, enabling notifications
 * and writing a fixed opening value. The first write that succeeds clears isFirst and wakes
 * connect, which returns the BleCentralSocket built during discovery. After that, notifications on
 * the read characteristic go to the socket's onReadSuccess, and later successful writes go to its
 * onWriteFinish.
 */
package com.nordenix.library.ble;

import android.annotation.TargetApi;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothProfile;
import android.os.Build;
import android.util.Log;

import com.nordenix.library.YHLibrary;
import com.nordenix.library.log.YHLog;
import com.nordenix.library.utils.ExceptionUtil;
import com.nordenix.library.utils.MMToast;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.UUID;

/**
 * 中央角色
 */
@TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR2)
public class BleCentral {
    private String TAG = "_BleCentral";
    private BluetoothDevice bluetoothDevice;
    private BluetoothGatt bluetoothGatt;
    /**
     * Receives failed(status) only when a connection-state change reports a non-success status;
     * other failures just close the gatt.
     */
    BleStateChanged callback;

    /**
     * Monitor shared by connect, which waits on it, and onCharacteristicWrite, which clears
     * isFirst and notifies under it.
     */
    private final Object lastLock = new Object();
    private BleCentralSocket bleCentralSocket;
    private volatile BluetoothGattService gattService;
    /**
     * Volatile because it is written on the Bluetooth callback thread and read by the thread
     * blocked in connect.
     */
    private volatile boolean isFirst = true;
    /**
     * Read in onServicesDiscovered to look up the service the link uses.
     */
    private UUID serviceUUID;
    /**
     * Both characteristics are chosen by sorted UUID position in onServicesDiscovered;
     * notifications are enabled on the read one.
     */
    private BluetoothGattCharacteristic readCharacteristic;
    private BluetoothGattCharacteristic writeCharacteristic;

    /**
     * 连接
     */
    public BleCentralSocket connect(BluetoothDevice device, UUID uuid, BleStateChanged callback) throws Exception {
        this.bluetoothDevice = device;
        this.callback = callback;
        // autoConnect is true, so Android connects whenever the device becomes available instead
        // of failing fast; all GATT events arrive at the callback built by
        // createBluetoothGattCallback.
        bluetoothGatt = device.connectGatt(YHLibrary.getmContext(), true, createBluetoothGattCallback());
        if (bluetoothGatt == null) {
            throw new Exception("ble connect failed");
        }
        serviceUUID = uuid;
        synchronized (lastLock) {
            try {
                // Waits at most 30000 ms and returns early when onCharacteristicWrite notifies
                // after the first successful write.
                lastLock.wait(30000);
            } catch (InterruptedException e) {
            }
        }
        Log.d(TAG, "connect " + bleCentralSocket);
        // isFirst still set here means no successful first write arrived within the wait, or the
        // wait was interrupted.
        if (bleCentralSocket == null || isFirst) {
            // Disconnect and close release the gatt so the auto-connect attempt does not keep
            // running after the timeout is thrown.
            bluetoothGatt.disconnect();
            bluetoothGatt.close();
            throw new Exception("ble connect timeout");
        }
        // The returned socket wraps the same gatt, service and characteristics chosen during
        // discovery.
        return bleCentralSocket;
    }

    /**
     * The callback reads and writes the outer fields bluetoothGatt, gattService, bleCentralSocket,
     * isFirst and lockFlag, so its steps and connect share one state.
     */
    private BluetoothGattCallback createBluetoothGattCallback() {
        return new BluetoothGattCallback() {

            // Client Characteristic Configuration descriptor; writing ENABLE_NOTIFICATION_VALUE to
            // it asks the peripheral to send notifications.
            protected final UUID CHARACTERISTIC_UPDATE_NOTIFICATION_DESCRIPTOR_UUID =
                    UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");

            /**
             * Enables or disables notification on a given characteristic.
             *
             * @param uuid      Service containing the characteristic.
             * @param uuid_char Characteristic to act on.
             * @param enabled   If true, enable notification. False otherwise.
             */
            public boolean setCharacteristicNotification(BluetoothDevice device, UUID uuid, UUID uuid_char, boolean enabled) {

                Log.d(TAG, "setCharacteristicNotification(device=" + device.getName() + device.getAddress() + ", UUID=" + uuid_char + ", enable=" + enabled + " )");

                // Uses the outer bluetoothGatt rather than a passed one; the device argument only
                // feeds the log line.
                BluetoothGatt gatt = bluetoothGatt;    // get reference of local gatt object

                // Needs the service, the characteristic and its 0x2902 descriptor to exist; a null
                // from any of these lookups throws NullPointerException on the next call.
                BluetoothGattCharacteristic characteristic = gatt.getService(uuid).getCharacteristic(uuid_char);
                gatt.setCharacteristicNotification(characteristic, enabled);

                // 0x2902 org.bluetooth.descriptor.gatt.client_characteristic_configuration.xml
                UUID uuid_descriptor = CHARACTERISTIC_UPDATE_NOTIFICATION_DESCRIPTOR_UUID;
                BluetoothGattDescriptor descriptor = characteristic.getDescriptor(uuid_descriptor);
                descriptor.setValue(enabled ? BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE : BluetoothGattDescriptor.DISABLE_NOTIFICATION_VALUE);

                // True only means the write was queued; its result arrives in onDescriptorWrite.
                return gatt.writeDescriptor(descriptor); //descriptor write operation successfully started?

            }

            @Override
            public void onDescriptorWrite(BluetoothGatt gatt, BluetoothGattDescriptor descriptor, int status) {
                Log.d(TAG, "onDescriptorWrite   " + status + "  " + new String(descriptor.getValue()));
                super.onDescriptorWrite(gatt, descriptor, status);
                // Sets the shared flag that requestConnection polls, whatever the status of the
                // write.
                lockFlag = true;

            }

            @SuppressWarnings("ConstantConditions")
            @Override
            public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
                String address = "";
                if (gatt.getDevice() != null) {
                    address = gatt.getDevice().getAddress();
                }
                MMToast.showShort("onConnectionStateChange: " + address + "\t" + status + "\t" + newState);
                Log.d(TAG, "onConnectionStateChange: " + address + "\t" + status + "\t" + newState);

                // Any non-success status closes the gatt, reports to the callback and stops.
                if (status != BluetoothGatt.GATT_SUCCESS) {
                    gatt.close();
                    if (callback != null) {
                        callback.failed(status);
                    }
                    return;
                }
                if (newState == BluetoothProfile.STATE_CONNECTED) {
                    YHLog.d(TAG, "newState=STATE_CONNECTED");
                    // Discovery results arrive in onServicesDiscovered, which continues the setup.
                    gatt.discoverServices();
                } else if (newState == BluetoothProfile.STATE_DISCONNECTED) {
                    YHLog.d(TAG, "newState=STATE_DISCONNECTED");
                    // A clean disconnect closes the gatt without calling callback.failed.
                    gatt.close();
                }
            }

            @Override
            public void onServicesDiscovered(BluetoothGatt gatt, int status) {
                Log.d(TAG, "onServicesDiscovered: " + status + "\n");

                if (status == BluetoothGatt.GATT_SUCCESS) {
                    gattService = gatt.getService(serviceUUID);
                    // Without the requested service the method returns here, so connect gets no
                    // wakeup and throws after its 30 second wait.
                    if (gattService == null) {
                        MMToast.showShort("找不到服务");
                        return;
                    } else {
                        List<BluetoothGattCharacteristic> charList = gattService.getCharacteristics();
                        // sort by UUID so read/write characteristics are picked by position
                        Collections.sort(charList, new Comparator<BluetoothGattCharacteristic>() {
                            @Override
                            public int compare(BluetoothGattCharacteristic lhs, BluetoothGattCharacteristic rhs) {
                                // Compares UUID strings, so for 0000fff1-… and 0000fff2-… the
                                // first sorts to index 0 and becomes the write characteristic
                                // while the second becomes the read one.
                                return lhs.getUuid().toString().compareTo(rhs.getUuid().toString());
                            }
                        });
                        // Needs at least two characteristics in the service; with more, only the
                        // first two in sorted order are used.
                        readCharacteristic = charList.get(1);
                        writeCharacteristic = charList.get(0);
                        Log.d(TAG, "discover dataServiceUUID: " + serviceUUID.toString() + "\n" +
                                "gattService:" + gattService + "\n" +
                                " readCharacteristic:" + readCharacteristic.getUuid() + "\n" +
                                " writeCharacteristic:" + writeCharacteristic.getUuid()
                        );
                        // Created before notifications are enabled, so notifications that arrive
                        // later find it set.
                        bleCentralSocket = new BleCentralSocket(gatt, gattService, readCharacteristic, writeCharacteristic);
                        // Enables notification locally and writes the 0x2902 descriptor when the
                        // characteristic has one.
                        gatt.setCharacteristicNotification(readCharacteristic, true);
                        BluetoothGattDescriptor descriptor = readCharacteristic.getDescriptor(CHARACTERISTIC_UPDATE_NOTIFICATION_DESCRIPTOR_UUID);
                        if (descriptor != null) {
                            descriptor.setValue(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
                            gatt.writeDescriptor(descriptor);
                        }
                        // This fixed value is the write whose success completes connect.
                        writeCharacteristic.setValue("1111111111111");

                        // writeCharacteristic returns false while another GATT operation is
                        // pending, so it retries every second; this blocks the callback thread
                        // until accepted or until the 30 second connect wait has passed.
                        int attempts = 0;
                        // At most 30 write attempts with 29 one-second sleeps between them; if
                        // none is accepted, the loop ends and connect times out.
                        while (!bluetoothGatt.writeCharacteristic(writeCharacteristic) && ++attempts < 30) {
                            try {
                                Thread.sleep(1000);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                        }

                        Log.d(TAG, "discover setCharacteristicNotification uuid:" + readCharacteristic.getUuid());
                    }
                } else {
                    // Failed discovery closes the gatt and only logs, so connect also ends with
                    // its timeout.
                    gatt.disconnect();
                    gatt.close();
                    YHLog.e(TAG, ExceptionUtil.getStackTraceString(new Exception("status is " + status)));
                }
            }

            @Override
            public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
                Log.d(TAG, "onCharacteristicChanged " + characteristic.getUuid().toString() + "\n" +
                        new String(characteristic.getValue()) + "\n" +
                        characteristic.getValue().length);
                // Hands the raw notification bytes to the socket.
                bleCentralSocket.onReadSuccess(characteristic.getValue());
            }

            @Override
            public void onCharacteristicWrite(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
                Log.d(TAG, "onCharWrite \n" +
                        "status:" + status + "\n" +
                        "gattService:" + gattService + "\n" +
                        gatt.getDevice().getName() + "\nwrite " + characteristic.getUuid().toString() + "\n -> " +
                        new String(characteristic.getValue()));

                if (status == BluetoothGatt.GATT_SUCCESS) {
                    // isFirst is cleared inside the lock so that connect, once woken, sees false;
                    // every later successful write goes to the socket instead.
                    if (isFirst) {
                        // first successful write completes connect()
                        synchronized (lastLock) {
                            isFirst = false;
                            lastLock.notify();
                        }
                    } else {
                        bleCentralSocket.onWriteFinish(true, characteristic);
                    }
                } else {
                    // A failed write closes the gatt; if it was the opening write, isFirst stays
                    // true and connect throws its timeout.
                    gatt.disconnect();
                    gatt.close();
                    YHLog.e(TAG, ExceptionUtil.getStackTraceString(new Exception("gattService is null")));
                }
            }

            // Polls each second until onDescriptorWrite has set lockFlag, then sets the opening
            // value and retries writeCharacteristic each second until the stack accepts it, with
            // no limit on attempts.
            private void requestConnection() {

                while (!lockFlag) {
                    Log.d(TAG, "requestConnection: after:" + String.valueOf(lockFlag));
                    try {
                        Thread.sleep(1000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
                Log.d(TAG, "requestConnection: before");
                writeCharacteristic.setValue("1111111111111");
                while (!lockFlag) {
                    Log.d(TAG, "requestConnection: after:" + String.valueOf(lockFlag));
                    try {
                        Thread.sleep(1000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
                while (!bluetoothGatt.writeCharacteristic(writeCharacteristic)) {
                    try {
                        Thread.sleep(1000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }

        };
    }

    /**
     * Boxed flag set by onDescriptorWrite and polled by requestConnection.
     */
    private Boolean lockFlag = false;

    /**
     * Implemented by the caller of connect to learn of connection failures; code is the GATT
     * status from onConnectionStateChange.
     */
    public interface BleStateChanged {
        public void failed(int code);
    }

}
