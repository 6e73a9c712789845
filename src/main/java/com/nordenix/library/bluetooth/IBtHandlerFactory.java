/*
 * Lets the server authenticate each new client's first payload and pick the handler for its
 * stream.
 */
package com.nordenix.library.bluetooth;

/**
 * @ClassName: IBtHandlerFactory
 * @Description: BtHandler的抽象工厂, 当收到认证时调用
 */
public interface IBtHandlerFactory {

    /**
     * 认证, 并创建BtHandler
     *
     * @param authRequest 认证请求
     * @return 认证信息
     */
    AuthResult createBtHandler(byte[] authRequest) throws Exception;

    /**
     * A null btHandler rejects the client; the response is sent back either way.
     */
    class AuthResult {
        public BtServerStream.IBtHandler btHandler;
        public byte[] response;

        public AuthResult(BtServerStream.IBtHandler btHandler, byte[] response) {
            this.btHandler = btHandler;
            this.response = response;
        }
    }

}
