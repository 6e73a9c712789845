/*
 * Accepts incoming Bluetooth connections, either as an RFCOMM listener (start) or as a BLE
 * peripheral (startBle), and authenticates each one. PollingThread blocks on accept and gives each
 * new link to its own ConnectionThread. That thread reads the authentication message, sends the
 * factory's response and adds a BtServerStream with its handler to streamList. CheckAliveThread
 * closes streams that have read nothing for MAX_READ_INTERVAL. isAliving keeps the loops running,
 * isStarted guards against a second start, and streamList is locked whenever it is added to,
 * iterated or cleared.
 */
package com.nordenix.library.bluetooth;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothServerSocket;
import android.bluetooth.BluetoothSocket;

import com.nordenix.library.bean.SocketHeader;
import com.nordenix.library.bean.SocketMessage;
import com.nordenix.library.ble.BlePeripheral;
import com.nordenix.library.ble.IBleSocket;
import com.nordenix.library.config.SocketConstant;
import com.nordenix.library.log.YHLog;
import com.nordenix.library.utils.MMToast;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.UUID;

//BLE使用
public class BlePeripheralServer {
    private String TAG = "_btServer";
    private BluetoothServerSocket bluetoothServerSocket;
    private List<BtServerStream> streamList;
    private IBtHandlerFactory btHandlerFactory;
    private Thread checkAliveThread;
    /**
     * isAliving controls the thread loops, and isStarted only guards the start methods; both are
     * cleared by stop() and by PollingThread's own close().
     */
    private boolean isAliving = false;
    private boolean isStarted = false;
    private Thread pollingThread;
    private BlePeripheral blePeripheral;
    private String serverName;
    private UUID uuid;
    /**
     * 30 * 1000 = 30000 ms of read silence allowed before CheckAliveThread closes a stream.
     */
    private final long MAX_READ_INTERVAL = 30 * 1000;

    public BlePeripheralServer(String serverName, UUID uuid) {
        streamList = new ArrayList<>();
        this.serverName = serverName;
        this.uuid = uuid;
    }

    //使用传统socket方法
    synchronized public void start() throws Exception {
        BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        if (bluetoothAdapter == null) {
            throw new Exception("获取BluetoothAdapter失败，此设备不支持蓝牙");
        }
        bluetoothAdapter.setName(serverName);
        YHLog.d(TAG, "bluetooth address: " + bluetoothAdapter.getAddress());
        //打开蓝牙
        BtUtil.enable();
        BtUtil.enableDiscoverability();
        if (isStarted) {
            YHLog.d(TAG, "此蓝牙服务器已经启动");
            return;
        }
        // A non-null server socket is what makes PollingThread accept RFCOMM links rather than BLE
        // ones.
        bluetoothServerSocket = bluetoothAdapter.listenUsingInsecureRfcommWithServiceRecord(serverName, uuid);

        YHLog.d(TAG, "---------- start bluetoothServerSocket 开始监听 ----------");

        isAliving = true;
        checkAliveThread = new CheckAliveThread();
        pollingThread = new PollingThread();
        checkAliveThread.start();
        pollingThread.start();

        isStarted = true;
    }


    /**
     * Leaves bluetoothServerSocket null, so PollingThread's loop uses blePeripheral.accept().
     */
    public void startBle() throws Exception {
        BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        if (bluetoothAdapter == null) {
            throw new Exception("获取BluetoothAdapter失败，此设备不支持蓝牙");
        }
        bluetoothAdapter.setName(serverName);
        YHLog.d(TAG, "startBle address:" + bluetoothAdapter.getAddress());
        if (isStarted) {
            YHLog.d(TAG, "此蓝牙服务器已经启动");
            return;
        }
        //打开蓝牙
        BtUtil.enable();
        BtUtil.enableDiscoverability();
        blePeripheral = new BlePeripheral(uuid);
        blePeripheral.start();

        MMToast.showShort("---------- start bleServerSocket 开始监听 ----------");
        YHLog.d(TAG, "---------- start bleServerSocket 开始监听 ----------");

        isAliving = true;
        checkAliveThread = new CheckAliveThread();
        pollingThread = new PollingThread();
        checkAliveThread.start();
        pollingThread.start();

        isStarted = true;
    }

    /**
     * Has no effect until startBle has created the peripheral.
     */
    public void stopAdvertise() {
        if (blePeripheral != null) {
            blePeripheral.stopAdvertise();
        }
    }

    public void startAdvertise() {
        if (blePeripheral != null) {
            blePeripheral.startAdvertiser();
        }
    }


    /**
     * isAliving is cleared first so the loops stop; streams are then closed under the list lock
     * before the listener and peripheral are shut.
     */
    public void stop() throws Exception {
        isAliving = false;
        synchronized (streamList) {
            for (BtServerStream stream : streamList) {
                stream.close();
            }
            streamList.clear();
        }
        if (bluetoothServerSocket != null) {
            bluetoothServerSocket.close();
        }
        if (blePeripheral != null) {
            blePeripheral.stopAdvertise();
            blePeripheral.close();
        }
        isStarted = false;
    }

    public void setBtHandlerFactory(IBtHandlerFactory btHandlerFactory) throws Exception {
        this.btHandlerFactory = btHandlerFactory;

    }

    public void setServerName(String serverName) {
        this.serverName = serverName;
    }


    class PollingThread extends Thread {
        @Override
        public void run() {
            // Each accepted link gets its own thread, so a slow handshake does not hold up the
            // next accept.
            while (isAliving) {
                try {
                    if (bluetoothServerSocket != null) {
                        YHLog.d(TAG, "---------- begin accept ");
                        BluetoothSocket socket = bluetoothServerSocket.accept();
                        YHLog.d(TAG, "---------- run socket create " + socket);
                        new ConnectionThread(new BtConnection(socket)).start();
                    } else {
                        IBleSocket bleSocket = blePeripheral.accept();
                        YHLog.d(TAG, "---------- run socket create " + bleSocket);
                        new ConnectionThread(new BtConnection(bleSocket)).start();
                        YHLog.d(TAG, "---------- ConnectionThread start " + bleSocket);
                    }
                } catch (Exception e) {
                    // Any accept failure shuts the listener and, when that succeeds, clears both
                    // flags; the loop then ends and the server must be started again.
                    YHLog.printThrowable(e);
                    close();
                }
            }
        }

        /**
         * The flags are cleared only after both closes succeed; if closing throws, isAliving stays
         * true and the loop calls accept again.
         */
        private void close() {
            try {
                if (bluetoothServerSocket != null) {
                    bluetoothServerSocket.close();
                }
                if (blePeripheral != null) {
                    blePeripheral.close();
                }
                isAliving = false;
                isStarted = false;
            } catch (IOException e) {
                YHLog.printThrowable(e);
            }
        }
    }


    class ConnectionThread extends Thread {

        private BtConnection btConnection;

        public ConnectionThread(BtConnection btConnection) {
            this.btConnection = btConnection;
        }

        @Override
        public void run() {
            try {
                YHLog.d(TAG, "------------- connectionThread start read auth");
                // Unlike the central side, heartbeats are not skipped; the first header read is
                // taken as the authentication header.
                byte[] bytes = btConnection.safeRead(SocketConstant.HEADER_SIZE);
                SocketHeader header = new SocketHeader(bytes);
                YHLog.d(TAG, "------------- connectionThread get auth header" + header.toString());
                bytes = btConnection.safeRead(header.getLength());
                YHLog.d(TAG, "------------- connectionThread get auth content" + new String(bytes));
                IBtHandlerFactory.AuthResult authResult = btHandlerFactory.createBtHandler(bytes);
                byte[] response = authResult.response;
                BtServerStream.IBtHandler btHandler = authResult.btHandler;
                // The response is sent whether or not a handler was produced; a null handler then
                // closes the link.
                SocketMessage msg = new SocketMessage(btConnection.getMsgId(), response.length, SocketConstant.MessageType.Send.value, response);

                btConnection.safeWrite(msg.getBytes());
                if (btHandler != null) {
                    BtServerStream btServerStream = new BtServerStream(btConnection);
                    // The stream is listed before its handler is set, so CheckAliveThread may
                    // already be timing it.
                    synchronized (streamList) {
                        streamList.add(btServerStream);
                    }
                    btServerStream.setBtHandler(btHandler);
                } else {
                    YHLog.d(TAG, "btHandler is null");
                    btConnection.close();
                }
            } catch (Exception e) {
                YHLog.printThrowable(e);
                try {
                    btConnection.close();
                } catch (Exception e1) {
                    YHLog.printThrowable(e1);
                }
            }


        }
    }


    private class CheckAliveThread extends Thread {

        @Override
        public void run() {
            while (isAliving) {
                synchronized (streamList) {
                    Iterator<BtServerStream> iter = streamList.iterator();
                    while (iter.hasNext()) {
                        BtServerStream btServerStream = iter.next();
                        // A gap larger than 10000000000 ms resets the timestamp to now, giving
                        // that stream a full MAX_READ_INTERVAL before it can be closed.
                        if ((System.currentTimeMillis() - btServerStream.getLastReadMillis()) > 10000000000L) {
                            btServerStream.setLastReadMillis(System.currentTimeMillis());
                        }
                        // For example, a last read 31000 ms ago gives 31000 > 30000, so the stream
                        // is closed and removed; if close throws, it stays in the list and is
                        // tried again on the next pass.
                        if ((System.currentTimeMillis() - btServerStream.getLastReadMillis()) > MAX_READ_INTERVAL) {

                            try {
                                //没有在设定时间内读到数据，那么断开这个连接
                                btServerStream.close();
                                iter.remove();
                            } catch (Exception e) {
                                YHLog.printThrowable(e);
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
     * Reads the size without taking the list lock, so the result may lag a concurrent add or
     * clear.
     */
    public boolean hasConnection() {
        return streamList.size() > 0;
    }

    public boolean isStarted() {
        return isStarted;
    }
}
