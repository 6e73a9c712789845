/*
 * Wraps a native connection handle. The constructor calls jniInit, connect or connectUtp opens a
 * link, auth and setSecretKey prepare it, and call exchanges bytes. connect, connectUtp, auth,
 * call, setSecretKey, getIp and sendUtpHeartBeat each check isClosed through
 * ExceptionUtil.assert_exception first, so after close they fail with "connection closed" before
 * any native call. close runs jniClose and then jniDestroy, and finalize goes through close.
 */
package com.nordenix.library.net;

import com.nordenix.library.utils.ExceptionUtil;

public class TcpConnection {
    static {
        System.loadLibrary("yh-jni-net");
    }

    private String instance = null;

    public boolean useUtpProxy = false;
    private boolean isClosed = false;

    public void connect(String ip, int port) throws Exception {
        ExceptionUtil.assert_exception(!isClosed, "connection closed");
        jniConnect(ip, port);
    }

    private native void jniConnect(String ip, int port);

    public void connectUtp(String ip, int port, String utpServer) throws Exception {
        ExceptionUtil.assert_exception(!isClosed, "connection closed");
        jniConnectUtp(ip, port, utpServer);
    }

    private native void jniConnectUtp(String ip, int port, String utpServer);

    public void auth(byte[] query, IOnAuthComplete onAuthComplete) throws Exception {
        ExceptionUtil.assert_exception(!isClosed, "connection closed");
        jniAuth(query, onAuthComplete);
    }

    private native void jniAuth(byte[] query, IOnAuthComplete onAuthComplete);

    public byte[] call(byte[] query) throws Exception {
        ExceptionUtil.assert_exception(!isClosed, "connection closed");
        return jniCall(query);
    }

    private native byte[] jniCall(byte[] query);

    public void setSecretKey(byte[] secretKey) throws Exception {
        ExceptionUtil.assert_exception(!isClosed, "connection closed");
        jniSetSecretKey(secretKey);
    }

    private native void jniSetSecretKey(byte[] secretKey);

    public String getIp() throws Exception {
        ExceptionUtil.assert_exception(!isClosed, "connection closed");
        return jniGetIp();
    }

    private native String jniGetIp();

    /**
     * Synchronization and the flag make repeated closes, for example an explicit close followed by
     * finalize, reach native teardown only once; the flag is set only after both native calls
     * return.
     */
    public synchronized void close() throws Exception {
        if (!isClosed) {
            jniClose();
            jniDestroy();
            isClosed = true;
        }
    }

    private native void jniClose();

    /**
     * Every exception, including the closed check, is swallowed, so on a closed connection this
     * does nothing.
     */
    public void sendUtpHeartBeat() {
        try {
            ExceptionUtil.assert_exception(!isClosed, "connection closed");
            jniSendUtpHeartBeat();
        } catch (Exception ignored) {
        }
    }

    private native void jniSendUtpHeartBeat();

    private native String jniInit();

    private native void jniDestroy();

    public TcpConnection() {
        if (instance == null) {
            instance = jniInit();
        }
    }

    @Override
    protected void finalize() throws Throwable {
        try {
            // Going through close means a connection that was already closed is not destroyed a
            // second time.
            close();
        } catch (Throwable ignored) {
        } finally {
            super.finalize();
        }
    }

    public static interface IOnAuthComplete {
        boolean auth(TcpResult tcpResult) throws Exception;
    }
}
