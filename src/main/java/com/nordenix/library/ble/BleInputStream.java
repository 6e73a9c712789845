/*
 * InputStream over an IBleSocket, where both read methods block in the socket's timed read.
 */
package com.nordenix.library.ble;

import java.io.IOException;
import java.io.InputStream;

/**
 * IBleSocket的输入流；socket读超时返回0
 */
public class BleInputStream extends InputStream {
    private IBleSocket socket;

    public BleInputStream(IBleSocket socket) {
        this.socket = socket;
    }

    /**
     * 读一个字节，超时没有数据时返回-1
     */
    @Override
    public int read() throws IOException {
        byte[] b = new byte[1];
        if (socket.read(b, 0, 1) <= 0) {
            return -1;
        }
        // Masking turns the signed byte into 0..255, so byte -16 becomes 240 and data never
        // collides with -1.
        return b[0] & 0xFF;
    }

    @Override
    public int read(byte[] b, int off, int len) throws IOException {
        return socket.read(b, off, len);
    }
}
