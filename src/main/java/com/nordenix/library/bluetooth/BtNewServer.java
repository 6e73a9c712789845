/*
 * Runs a classic Bluetooth RFCOMM server. start() readies the adapter, opens a listening socket
 * and launches a polling thread and an idle-check thread, both looping while isAliving is true.
 * The polling thread hands each accepted socket to its own ConnectionThread. That thread reads one
 * authentication message, asks the handler factory for a reply and a handler, writes the reply,
 * and keeps the connection as a BtServerStream only when a handler is returned. The idle-check
 * thread closes streams not read for ten minutes. streamList is shared by these threads and
 * stop(), and each locks it while changing it.
 */
package com.nordenix.library.bluetooth;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothServerSocket;
import android.bluetooth.BluetoothSocket;

import com.nordenix.library.bean.SocketHeader;
import com.nordenix.library.bean.SocketMessage;
import com.nordenix.library.config.SocketConstant;
import com.nordenix.library.log.MMLog;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.UUID;

/**
 * @ClassName: BtNewServer
 * @Description: 蓝牙服务端，用于搜索时广播的名称
 */
public class BtNewServer {

    private BluetoothServerSocket bluetoothServerSocket;
    private UUID uuid;
    private String serverName;
    private String TAG = "_btServer";
    /**
     * Consulted by each ConnectionThread; if it is still null when a client connects, the call
     * throws and that connection is closed.
     */
    private IBtHandlerFactory btHandlerFactory;
    private List<BtServerStream> streamList = new ArrayList<BtServerStream>();
    /**
     * Loop condition for both worker threads; stop() and PollingThread.close() clear it, and each
     * loop exits after its current pass.
     */
    private boolean isAliving = false;
    private boolean isStarted = false;

    /**
     * 构建
     *
     * @param serverName 显示给客户端的服务名称
     * @param uuid       唯一标识符
     */
    public BtNewServer(String serverName, UUID uuid) {
        this.serverName = serverName;
        this.uuid = uuid;
    }


    /**
     * 启动蓝牙服务
     */
    public synchronized void start() throws Exception {
        BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        if (bluetoothAdapter == null) {
            throw new Exception("获取BluetoothAdapter失败，此设备不支持蓝牙");
        }
        MMLog.d(TAG, "bluetooth address: " + bluetoothAdapter.getAddress());
        BtUtil.enable();        //开启蓝牙
        //设置本地名称
        bluetoothAdapter.setName(serverName);
        BtUtil.enableDiscoverability(); //开放超时时间


        // The adapter is enabled, renamed and made discoverable before this check, so a second
        // call still repeats that setup before throwing.
        if (isStarted) {
            throw new Exception("此蓝牙服务器已经启动");
        }

        // Clients must connect with this same uuid; the service record is published under
        // serverName.
        bluetoothServerSocket = bluetoothAdapter.listenUsingInsecureRfcommWithServiceRecord(serverName, uuid);
        MMLog.d(TAG, "---------- start bluetoothServerSocket 开始监听 ----------");
        isAliving = true;
        Thread checkAliveThread = new CheckAliveThread();
        Thread pollingThread = new PollingThread();
        checkAliveThread.start();
        pollingThread.start();
        // Set only after the socket opens and both threads start, so if listening throws the
        // server stays not started and start() may be retried.
        isStarted = true;
    }

    /**
     * 停止蓝牙服务
     */
    public void stop() throws Exception {
        // Cleared first so both loops stop; closing the server socket below is what releases the
        // thread blocked in accept().
        isAliving = false;
        synchronized (streamList) {
            for (BtServerStream btServerStream : streamList) {
                btServerStream.close();
            }
            streamList.clear();
        }
        if (bluetoothServerSocket != null) {
            bluetoothServerSocket.close();
        }
        isStarted = false;
        //关闭搜索
        BtUtil.disableDiscoverability();
    }

    /**
     * 设置蓝牙处理的工厂
     */
    public void setBtHandlerFactory(IBtHandlerFactory btHandlerFactory) throws Exception {
        this.btHandlerFactory = btHandlerFactory;
    }

    /**
     * 设置BtServer的名称, 只有蓝牙没有启动的时候才能设置
     */
    public void setServerName(String serverName) {
        this.serverName = serverName;
    }

    /**
     * 查看是否有连接
     */
    public boolean hasConnection() {
        // Counts only clients that passed authentication and have not been dropped for idling or
        // by stop().
        return streamList.size() > 0;
    }

    public boolean isStarted() {
        return isStarted;
    }

    private class CheckAliveThread extends Thread {

        @Override
        public void run() {

            while (isAliving) {
                synchronized (streamList) {
                    Iterator<BtServerStream> iter = streamList.iterator();
                    while (iter.hasNext()) {
                        BtServerStream btServerStream = iter.next();
                        // 10 * 60 * 1000 = 600000 ms. With a pass every 3000 ms, a stream last
                        // read at time 0 is closed on the first pass after 600000 ms, up to about
                        // 3 s later.
                        final long MAX_READ_INTERVAL = 10 * 60 * 1000;
                        if (System.currentTimeMillis() - btServerStream.getLastReadMillis() > MAX_READ_INTERVAL) {
                            try {
                                btServerStream.close();
                                iter.remove();
                            } catch (Exception e) {
                                MMLog.printThrowable(e);
                            }
                        }
                    }
                }
                try {
                    sleep(3000);
                } catch (InterruptedException e) {
                    MMLog.printThrowable(e);
                }
            }
        }
    }


    /**
     * 负责处理一次连接
     */
    class ConnectionThread extends Thread {

        private BtConnection btConnection;

        public ConnectionThread(BtConnection btConnection) {
            this.btConnection = btConnection;
        }

        @Override
        public void run() {
            try {
                MMLog.d(TAG, "------------- connectionThread start read auth");
                // Authentication is one framed message: a HEADER_SIZE header, then a body of the
                // length that header declares.
                byte[] headerBytes = btConnection.safeRead(SocketConstant.HEADER_SIZE);
                SocketHeader socketHeader = new SocketHeader(headerBytes);
                MMLog.d(TAG, "------------- connectionThread get auth header" + socketHeader.toString());
                byte[] contentBytes = btConnection.safeRead(socketHeader.getLength());
                MMLog.d(TAG, "------------- connectionThread get auth content" + new String(contentBytes));

                // A null handler in the result means the client is rejected.
                IBtHandlerFactory.AuthResult authResult = btHandlerFactory.createBtHandler(contentBytes);
                byte[] responseBytes = authResult.response;      //认证信息
                BtServerStream.IBtHandler btHandler = authResult.btHandler;    //认证完成返回 btHandler

                //通知客户端,认证完成
                btConnection.safeWrite(new SocketMessage(btConnection.getMsgId(), responseBytes.length, SocketConstant.MessageType.Send.value, responseBytes).getBytes());
                if (btHandler != null) {
                    //通知回调
                    BtServerStream btServerStream = new BtServerStream(btConnection);
                    synchronized (streamList) {
                        streamList.add(btServerStream);
                    }
                    btServerStream.setBtHandler(btHandler);
                } else {
                    //关闭连接
                    btConnection.close();
                }
            } catch (Exception e) {
                // A failure here closes only this connection; the polling loop keeps accepting.
                MMLog.printThrowable(e);
                try {
                    btConnection.close();
                } catch (Exception e1) {
                    MMLog.printThrowable(e1);
                }
            }
        }
    }

    class PollingThread extends Thread {
        @Override
        public void run() {
            while (isAliving) {
                BluetoothSocket bluetoothSocket = null;
                try {
                    if (bluetoothServerSocket != null) {
                        MMLog.d(TAG, "---------- begin accept ");
                        // Blocks until a client connects; each client gets its own thread, so a
                        // slow authentication does not delay the next accept.
                        bluetoothSocket = bluetoothServerSocket.accept();
                        MMLog.d(TAG, "---------- run socket create " + bluetoothSocket);
                        new ConnectionThread(new BtConnection(bluetoothSocket)).start();
                    }
                } catch (Exception e) {
                    // Any accept failure, including the one caused by stop() closing the socket,
                    // shuts the server down: close() clears both flags, ending this loop and the
                    // idle check.
                    MMLog.printThrowable(e);
                    close();
                }
            }
        }

        //避免异常导致线程不能关闭
        private void close() {
            try {
                if (bluetoothServerSocket != null) {
                    bluetoothServerSocket.close();
                }
                isAliving = false;
                isStarted = false;
            } catch (IOException e) {
                MMLog.printThrowable(e);
            }
        }
    }

}
