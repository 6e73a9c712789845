/*
 * Forwards every write and flush to an IBleSocket without buffering. With BleCentralSocket, each
 * write already blocks until its bytes are sent.
 */
package com.nordenix.library.ble;

import java.io.IOException;
import java.io.OutputStream;

/**
 * IBleSocket的输出流
 */
public class BleOutputStream extends OutputStream {
    private IBleSocket socket;

    public BleOutputStream(IBleSocket socket) {
        this.socket = socket;
    }

    @Override
    public void write(int b) throws IOException {
        // Only the low 8 bits of b are sent, so writing 256 sends 0.
        socket.write(new byte[]{(byte) b}, 0, 1);
    }

    @Override
    public void write(byte[] b, int off, int len) throws IOException {
        socket.write(b, off, len);
    }

    @Override
    public void flush() throws IOException {
        socket.flush();
    }
}
