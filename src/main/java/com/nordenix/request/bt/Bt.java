/*
 * Sends string requests over a client stream: call writes the bytes, throws a message-less
 * Exception on BT_ERROR status, else decodes the reply; send only writes. Both use the platform
 * default charset.
 */
package com.nordenix.request.bt;

import com.nordenix.library.bluetooth.BtClientStream;
import com.nordenix.library.bluetooth.BtResult;

/**
 * 蓝牙底层请求
 */
public class Bt {

    public static String call(BtClientStream btClientStream, String request) throws Exception {
        BtResult btResult = btClientStream.call(request.getBytes());
        if (btResult.getBtStatus() == BtResult.BtStatus.BT_ERROR) {
            throw new Exception();
        }
        return new String(btResult.getMsg());
    }

    public static void send(BtClientStream btClientStream, String request) throws Exception {
        btClientStream.send(request.getBytes());
    }
}
