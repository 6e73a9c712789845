/*
 * Server-side stream built on an existing TcpConnection through native jniInit. setTcpHandler
 * registers an ITcpHandler: onCall returns reply bytes for a request buffer, onSend receives an
 * index with a buffer, and onError receives an error string. finalize releases the native side
 * with jniDestroy.
 */
package com.nordenix.library.net;

public class TcpServerStream {
    static {
        System.loadLibrary("yh-jni-net");
    }

    private String instance = null;
    private TcpConnection tcpConnection = null;

    public TcpServerStream(TcpConnection tcpConnection) throws Exception {
        if (instance == null) {
            instance = jniInit(tcpConnection);
        }
        // Holding the connection keeps it reachable as long as this stream is.
        this.tcpConnection = tcpConnection;
    }

    private native String jniInit(TcpConnection tcpConnection);

    public void setTcpHandler(ITcpHandler tcpHandler) throws Exception {
        jniSetTcpHandler(tcpHandler);
    }

    private native void jniSetTcpHandler(ITcpHandler tcpHandler);

    private native void jniDestroy();

    @Override
    protected void finalize() throws Throwable {
        try {
            jniDestroy();
        } catch (Throwable ignored) {
        } finally {
            super.finalize();
        }
    }

    public static interface ITcpHandler {
        byte[] onCall(byte[] buffer) throws Exception;

        void onSend(long index, byte[] buffer) throws Exception;

        void onError(String error) throws Exception;
    }
}
