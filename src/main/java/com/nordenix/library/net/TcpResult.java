/*
 * Holds the outcome of a native request: the payload bytes and a TcpStatus.
 */
package com.nordenix.library.net;

public class TcpResult {
    private byte[] msg;
    private TcpStatus tcpStatus;

    public byte[] getMsg() {
        return msg;
    }

    public void setMsg(byte[] msg) {
        this.msg = msg;
    }

    public TcpStatus getTcpStatus() {
        return tcpStatus;
    }

    public void setTcpStatus(TcpStatus tcpStatus) {
        this.tcpStatus = tcpStatus;
    }

    public enum TcpStatus {
        TCP_OK(1),
        TCP_READ_TIMEOUT(2),
        TCP_WRITE_TIMEOUT(3),
        TCP_ERROR_OTHER(4);

        /**
         * Each constant keeps its numeric code, from 1 for TCP_OK to 4 for TCP_ERROR_OTHER.
         */
        private int status = 0;

        TcpStatus(int status) {
            this.status = status;
        }
    }
}
