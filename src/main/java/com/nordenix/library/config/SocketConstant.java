/*
 * Defines the message kinds with one-byte wire codes 0 to 3, and a header length of 13.
 */
package com.nordenix.library.config;

public class SocketConstant {

    public enum MessageType {
        HeartBeat(0), // 心跳包(包含接收方)
        Send(1), // 发送
        Call(2), // 返回响应
        RCall(3); // 发送返回结果
        public byte value;

        MessageType(int value) {
            this.value = (byte) value;
        }
    }

    /**头部长度*/
    public static final int HEADER_SIZE = 13;
}
