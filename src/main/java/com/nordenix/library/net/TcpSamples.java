/*
 * Shows the call order for the network wrappers. The client-stream sample connects, authenticates,
 * builds a stream on the connection, makes blocking and non-blocking calls and sends, and then
 * closes. The server-stream sample attaches an ITcpHandler, and the server sample sets a handler
 * factory before start and then stops. Every exception is caught and discarded.
 */
package com.nordenix.library.net;

import android.util.Log;

public class TcpSamples {
    public static void clientStreamSample() {
        try{
            TcpConnection tcpConnection = new TcpConnection();
            tcpConnection.connect("192.168.1.1", 6789);
            // Authenticates with an empty query and a callback that accepts any result.
            tcpConnection.auth(new byte[0], new OnAuthComplete());

            // The stream is built only after connect and auth have run on the same connection.
            TcpClientStream tcpClientStream = new TcpClientStream(tcpConnection);
            tcpClientStream.call(new byte[0]);
            tcpClientStream.send(new byte[0]);
            tcpClientStream.callNonBlock(new byte[0], new OnTcpReqComplete());
            tcpClientStream.sendNonBlock(new byte[0], new OnTcpReqComplete());

            tcpConnection.close();
        }catch (Exception e){

        }
    }

    public static class OnTcpReqComplete implements TcpClientStream.IOnTcpReqComplete{
        @Override
        public void onReqComplete(TcpResult tcpResult) throws Exception {

        }
    }

    public static void serverStreamSample() {
        try{
            TcpConnection tcpConnection = new TcpConnection();
            tcpConnection.connect("192.168.1.1", 6789);
            tcpConnection.auth(new byte[0], new OnAuthComplete());

            TcpServerStream tcpServerStream = new TcpServerStream(tcpConnection);
            tcpServerStream.setTcpHandler(new TcpHandler());

            tcpConnection.close();
        }catch (Exception e){

        }
    }

    public static class OnAuthComplete implements TcpConnection.IOnAuthComplete{
        @Override
        public boolean auth(TcpResult tcpResult) throws Exception {
            return true;
        }
    }

    public static class TcpHandler implements TcpServerStream.ITcpHandler{
        @Override
        public byte[] onCall(byte[] buffer) throws Exception {
            // onCall echoes the request, decoded with the platform's default charset, after a
            // fixed prefix: "ping" returns "on call response ping".
            Log.d("javatcphandler", "on call " + new String(buffer));
            String s = "on call response " + new String(buffer);
            return s.getBytes();
        }

        @Override
        public void onSend(long index, byte[] buffer) throws Exception {
            Log.d("javatcphandler", "on send " + String.valueOf(index) + new String(buffer));
        }

        @Override
        public void onError(String error) throws Exception {
            Log.d("javatcphandler", "on error " + error);
        }
    }

    public static void tcpServersample(){
        try {
            TcpServer tcpServer = new TcpServer(1234);
            tcpServer.setTcpHandlerFactory(new TcpHandlerFactory());
            tcpServer.start();

            // stop is called straight after start, so the server never serves anything.
            tcpServer.stop();
        }catch (Exception e){

        }
    }

    public static class TcpHandlerFactory implements TcpServer.ITcpHandlerFactory{
        @Override
        public TcpServer.AuthResult createTcpHandler(byte[] buffer) throws Exception {
            Log.d("javatcpfactory", "createtcphandler " + new String(buffer));
            // Sends the received buffer back as the response, with a new TcpHandler and fixed key
            // bytes.
            return new TcpServer.AuthResult(new TcpHandler(), buffer, "testkey".getBytes());
        }
    }
}
