/*
 * Wraps a native stream from yh-jni-net that is built on an existing TcpConnection. Each public
 * method forwards to a native method, either returning a TcpResult or reporting later through
 * IOnTcpReqComplete. finalize releases the native side with jniDestroy.
 */
package com.nordenix.library.net;

public class TcpClientStream {
    static {
        // Loads the native library when the class is first initialized, before any native method
        // can run.
        System.loadLibrary("yh-jni-net");
    }

    private String instance = null;
    private TcpConnection tcpConnection = null;

    public TcpClientStream(TcpConnection tcpConnection) throws Exception {
        // On a new object the field is still null, so jniInit always runs once per instance.
        if (instance == null) {
            instance = jniInit(tcpConnection);
        }
        // Holding the connection keeps it reachable while this stream is, so the connection cannot
        // be finalized first.
        this.tcpConnection = tcpConnection;
    }

    private native String jniInit(TcpConnection tcpConnection);

    public TcpResult call(byte[] query) throws Exception {
        return jniCall(query);
    }

    private native TcpResult jniCall(byte[] query);

    public void callNonBlock(byte[] query, IOnTcpReqComplete onTcpReqComplete) throws Exception {
        jniCallNB(query, onTcpReqComplete);
    }

    private native void jniCallNB(byte[] query, IOnTcpReqComplete onTcpReqComplete);

    public void send(byte[] query) throws Exception {
        jniSend(query);
    }

    private native void jniSend(byte[] query);

    public void sendNonBlock(byte[] query, IOnTcpReqComplete onTcpReqComplete) throws Exception {
        jniSendNB(query, onTcpReqComplete);
    }

    private native void jniSendNB(byte[] query, IOnTcpReqComplete onTcpReqComplete);

    private native void jniDestroy();

    @Override
    protected void finalize() throws Throwable {
        try {
            // Errors from jniDestroy are swallowed so that super.finalize still runs.
            jniDestroy();
        } catch (Throwable ignored) {
        } finally {
            super.finalize();
        }
    }

    public static interface IOnTcpReqComplete {
        void onReqComplete(TcpResult tcpResult) throws Exception;
    }
}
