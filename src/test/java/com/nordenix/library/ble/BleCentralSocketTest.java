/*
 * Drives BtConnection.connectBle against a GATT peripheral built from Robolectric's Bluetooth
 * shadows. connectBle blocks, so it runs on its own thread while the test thread waits for the
 * Gatt object, adds the service and reports the connection. Once connected, a 25-byte write is
 * checked through the last block the shadow recorded, and a frame set on the notifying
 * characteristic is read back through safeRead, header first and then body.
 */
package com.nordenix.library.ble;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.Manifest;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothProfile;

import com.nordenix.library.YHLibrary;
import com.nordenix.library.bean.SocketHeader;
import com.nordenix.library.bean.SocketMessage;
import com.nordenix.library.bluetooth.BtConnection;
import com.nordenix.library.bluetooth.BtUtil;
import com.nordenix.library.config.SocketConstant;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.UUID;

/**
 * BtConnection.connectBle reaches a GATT peripheral of Robolectric's shadows, writes a framed
 * message in acknowledged 20-byte blocks and reads a notified frame back.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class BleCentralSocketTest {

    @Test
    public void framedMessageGoesOutInBlocksAndNotificationIsRead() throws Exception {
        // Bluetooth connect calls check this permission, so it is granted on the shadow
        // application before anything runs.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.BLUETOOTH_CONNECT);
        YHLibrary.init(RuntimeEnvironment.getApplication());
        final String mac = "00:11:22:33:44:77";
        BluetoothDevice device = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(mac);
        final BtConnection connection = new BtConnection();
        // Collects any exception from the connecting thread so the test thread can assert on it.
        final Exception[] failure = {null};
        Thread connecting = new Thread(() -> {
            try {
                connection.connectBle(mac, BtUtil.BT_UUID, code -> {
                });
            } catch (Exception e) {
                failure[0] = e;
            }
        });
        connecting.start();
        // Polls until connectBle has created a BluetoothGatt on the shadow device; before that
        // there is nothing to attach the service to.
        while (shadowOf(device).getBluetoothGatts().isEmpty()) {
            Thread.sleep(10);
        }
        BluetoothGatt gatt = shadowOf(device).getBluetoothGatts().get(0);
        int props = BluetoothGattCharacteristic.PROPERTY_WRITE | BluetoothGattCharacteristic.PROPERTY_NOTIFY;
        // sorted by uuid: the first is written by the central, the second notifies it
        BluetoothGattCharacteristic toPeripheral = new BluetoothGattCharacteristic(
                UUID.fromString("0000aa01-0000-1000-8000-00805f9b34fb"), props, 0);
        BluetoothGattCharacteristic fromPeripheral = new BluetoothGattCharacteristic(
                UUID.fromString("0000aa02-0000-1000-8000-00805f9b34fb"), props, 0);
        BluetoothGattService service = new BluetoothGattService(BtUtil.BT_UUID, BluetoothGattService.SERVICE_TYPE_PRIMARY);
        // The characteristics are added in the opposite of uuid order, so their roles come from
        // the uuid sort and not from insertion order.
        service.addCharacteristic(fromPeripheral);
        service.addCharacteristic(toPeripheral);
        shadowOf(gatt).addDiscoverableService(service);
        Thread.sleep(300); // connect() is now waiting for the first acknowledged write
        // Reporting the connection lets the blocked connectBle go on with service discovery and
        // its first acknowledged write.
        shadowOf(device).simulateGattConnectionChange(BluetoothGatt.GATT_SUCCESS, BluetoothProfile.STATE_CONNECTED);
        // A null failure after the join means connectBle did not throw.
        connecting.join(5000);
        assertEquals(null, failure[0]);

        byte[] body = "0123456789abcdefghij-tail".getBytes();
        connection.writeMsg(body);
        // 25 bytes go out as 20 + 5; the last block is what the peripheral saw last
        assertArrayEquals(Arrays.copyOfRange(body, 20, 25), shadowOf(gatt).getLatestWrittenBytes());

        // A full frame with message id 9 and body "pong" is placed on the notifying
        // characteristic.
        fromPeripheral.setValue(new SocketMessage(9, 4, SocketConstant.MessageType.RCall.value, "pong".getBytes()).getBytes());
        // Calls the callback directly, as if the peripheral had sent a notification.
        shadowOf(gatt).getGattCallback().onCharacteristicChanged(gatt, fromPeripheral);
        // Reads exactly the 13 header bytes, then as many body bytes as the header gives.
        SocketHeader header = new SocketHeader(connection.safeRead(13));
        assertEquals(9, header.getMsgId());
        assertEquals("pong", new String(connection.safeRead(header.getLength())));
        // Closes the connection at the end of the test.
        connection.close();
    }
}
