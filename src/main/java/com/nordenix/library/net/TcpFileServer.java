/*
 * Java handle for a native file server on the given port: jniInit creates it, start and stop
 * forward to native code, and finalize releases it with jniDestroy, ignoring any error.
 */
package com.nordenix.library.net;

public class TcpFileServer {
    static {
        System.loadLibrary("yh-jni-net");
    }

    private String instance = null;

    public TcpFileServer(int port) throws Exception {
        if (instance == null) {
            instance = jniInit(port);
        }
    }

    private native String jniInit(int port);

    public void start() throws Exception {
        jniStart();
    }

    private native void jniStart();

    public void stop() throws Exception {
        jniStop();
    }

    private native void jniStop();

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
}
