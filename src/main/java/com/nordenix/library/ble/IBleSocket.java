/*
 * Contract for the BLE sockets: a blocking byte stream with read, write, flush, close and stream
 * accessors, plus chunk size and timeout constants.
 */
package com.nordenix.library.ble;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public interface IBleSocket {
    static final int CEN_BLOCK_SIZE = 20;
    static final int PER_BLOCK_SIZE = 20;
    /**
     * Seconds read() waits for each byte.
     */
    static final int READ_TIMEOUT = 20;

    public void write(byte[] buffer, int index, int count) throws IOException;

    public int read(byte[] b, int offset, int length) throws IOException;

    public void close();

    public void flush() throws IOException;

    public InputStream getInputStream();

    public OutputStream getOutputStream();

}
