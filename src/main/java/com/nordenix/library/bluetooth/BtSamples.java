/*
 * Shows the intended call order for both sides. A client connects to a device address with
 * BtUtil.BT_UUID, authenticates with a request and an IOnAuthComplete callback, then wraps the
 * connection in a BtClientStream for call and send. It closes the connection when done. A server
 * is built with a name and UUID, given an IBtHandlerFactory before start, then stopped. The nested
 * classes are empty implementations of each callback interface.
 */
package com.nordenix.library.bluetooth;

public class BtSamples {

    public static void clientStreamSample() {
        try {
            //auth阶段
            BtConnection btConnection = new BtConnection();
            btConnection.connect("4a:00:03:08:3c:00", BtUtil.BT_UUID);
            BtConnection.IOnAuthComplete authComplete = new OnAuthComplete();
            byte[] request = new byte[]{};
            // Authentication runs before the connection is wrapped in a BtClientStream.
            btConnection.auth(request, authComplete);


            //auth_complete阶段
            BtClientStream btClientStream = new BtClientStream(btConnection);

            byte[] content = new byte[]{};

            btClientStream.call(content);       //请求服务端动作
            btClientStream.send(content);       //发送广播给服务端
            btConnection.close();
        } catch (Exception ex) {

        }
    }

    public static void BtServersample() {
        try {

            BtServer btServer = new BtServer("sample_btsvr", BtUtil.BT_UUID);


            BtHandlerFactory btHandlerFactory = new BtHandlerFactory();
            // The factory is set before start so that it is in place when the first client
            // connects.
            btServer.setBtHandlerFactory(btHandlerFactory);
            btServer.start();

            btServer.stop();
        } catch (Exception ex) {

        }

    }

    public static class OnBtReqComplete implements BtClientStream.IOnBtReqComplete {

        @Override
        public void onReqComplete(BtResult btResult) throws Exception {

        }
    }

    public static class BtHandlerFactory implements IBtHandlerFactory {

        @Override
        public AuthResult createBtHandler(byte[] authRequest) throws Exception {
            return null;
        }
    }

    public static class BtHandler implements BtServerStream.IBtHandler {


        @Override
        public void onSend(long msgId, byte[] content) throws Exception {

        }

        /**
         * Returning a non-null array, even an empty one, makes BtServerStream send a zero-length
         * RCall reply; only null suppresses the reply.
         */
        @Override
        public byte[] onCall(byte[] content) throws Exception {
            return new byte[0];
        }

        @Override
        public void onError(String errorMsg) throws Exception {

        }
    }

    public static class OnAuthComplete implements BtConnection.IOnAuthComplete {
        @Override
        public boolean auth(BtResult btResult) throws Exception {
            return false;
        }
    }
}
