/*
 * Java handle for a native listening server on a port, with UTP optional; useUtp is passed to
 * native code as 1 or 0. setTcpHandlerFactory and setUtpHandlerFactory give native code
 * ITcpHandlerFactory objects whose createTcpHandler maps a byte buffer to an AuthResult. start,
 * stop and getUtpServer forward to native code, and finalize calls jniDestroy.
 */
package com.nordenix.library.net;

public class TcpServer {
    static {
        System.loadLibrary("yh-jni-net");
    }

    private String instance = null;

    /**
     * The same as TcpServer(port, false).
     */
    public TcpServer(int port) {
        if (instance == null) {
            instance = jniInit(port, 0);
        }
    }

    public TcpServer(int port, boolean useUtp) {
        if (instance == null) {
            instance = jniInit(port, useUtp ? 1 : 0);
        }
    }

    private native String jniInit(int port, int useUtp);

    public void setTcpHandlerFactory(ITcpHandlerFactory tcpHandlerFactory) throws Exception {
        jniSetTcpHandlerFactory(tcpHandlerFactory);
    }

    private native void jniSetTcpHandlerFactory(ITcpHandlerFactory tcpHandlerFactory);

    public void setUtpHandlerFactory(ITcpHandlerFactory utpHandlerFactory) throws Exception {
        jniSetUtpHandlerFactory(utpHandlerFactory);
    }

    private native void jniSetUtpHandlerFactory(ITcpHandlerFactory utpHandlerFactory);

    public void start() throws Exception {
        jniStart();
    }

    private native void jniStart();

    public void stop() throws Exception {
        jniStop();
    }

    private native void jniStop();

    public String getUtpServer() {
        return jniGetUtpServer();
    }

    private native String jniGetUtpServer();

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

    /**
     * One constructor supplies a handler and leaves index at 0; the other supplies an index and
     * sets tcpHandler to null.
     */
    public static class AuthResult {
        public TcpServerStream.ITcpHandler tcpHandler;
        public byte[] response;
        public byte[] secretKey;
        public long index;

        public AuthResult(TcpServerStream.ITcpHandler tcpHandler, byte[] response, byte[] secretKey) {
            this.tcpHandler = tcpHandler;
            this.response = response;
            this.secretKey = secretKey;
        }

        public AuthResult(long index, byte[] response, byte[] secretKey) {
            this.index = index;
            this.response = response;
            this.secretKey = secretKey;
            this.tcpHandler = null;
        }
    }

    public static interface ITcpHandlerFactory {
        AuthResult createTcpHandler(byte[] buffer) throws Exception;
    }
}
