/*
 * Drives two Bluetooth servers through Robolectric's socket shadows. In the first test, a
 * BtServer's factory accepts the auth bytes "phone". The test takes the server's private listening
 * socket by reflection and makes a device connect to it. A second socket plays the phone, and two
 * pump threads copy each side's output into the other's input so the two sockets act as one link.
 * The phone side then authenticates, makes a call and checks the echoed answer. In the second
 * test, a BlePeripheralServer refuses every peer, stops after its polling thread is interrupted,
 * starts again, and on stop closes its listener.
 */
package com.nordenix.library.bluetooth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.Manifest;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothServerSocket;
import android.bluetooth.BluetoothSocket;

import com.nordenix.library.YHLibrary;
import com.nordenix.library.bean.SocketMessage;
import com.nordenix.library.config.SocketConstant;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.util.UUID;

/**
 * A phone-side BtClientStream authenticates to a BtServer and calls its handler over RFCOMM
 * sockets of Robolectric's Bluetooth shadows, joined by two pump threads.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class BtFramedCallTest {

    @Test
    public void authenticatedCallIsAnsweredByServerHandler() throws Exception {
        // The permission is granted before the library, adapter or server is used.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.BLUETOOTH_CONNECT);
        YHLibrary.init(RuntimeEnvironment.getApplication());
        BtServer server = new BtServer("tv", BtUtil.BT_UUID);
        // The factory returns EchoHandler only for the auth bytes "phone" and a null handler
        // otherwise. Either way it replies "welcome", which the client checks.
        server.setBtHandlerFactory(auth -> new IBtHandlerFactory.AuthResult(
                "phone".equals(new String(auth)) ? new EchoHandler() : null, "welcome".getBytes()));
        server.start();

        // Reflection depends on the field name bluetoothServerSocket, so renaming that field
        // breaks the test.
        Field f = BtServer.class.getDeclaredField("bluetoothServerSocket");
        f.setAccessible(true);
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        // deviceConnected makes the server's pending accept return a socket for this device, which
        // is the TV end of the link.
        BluetoothSocket tvSide = shadowOf((BluetoothServerSocket) f.get(server))
                .deviceConnected(adapter.getRemoteDevice("00:11:22:33:44:55"));
        // The phone's socket comes from a separate listener on a random UUID. Only its streams are
        // used, through the pumps.
        BluetoothSocket phoneSide = shadowOf(adapter.listenUsingInsecureRfcommWithServiceRecord("phone", UUID.randomUUID()))
                .deviceConnected(adapter.getRemoteDevice("00:11:22:33:44:66"));
        // TV output goes to phone input, and the next pump carries the reverse direction.
        pump(shadowOf(tvSide).getOutputStreamSink(), shadowOf(phoneSide).getInputStreamFeeder());
        pump(shadowOf(phoneSide).getOutputStreamSink(), shadowOf(tvSide).getInputStreamFeeder());

        BtConnection connection = new BtConnection(phoneSide);
        // The lambda accepts the auth only if the server's reply is "welcome".
        connection.auth("phone".getBytes(), r -> "welcome".equals(new String(r.getMsg())));
        BtClientStream client = new BtClientStream(connection);
        // The call waits for its answer. EchoHandler prefixes "pong:" to the request.
        BtResult result = client.call("ping".getBytes());

        assertEquals(BtResult.BtStatus.BT_OK, result.getBtStatus());
        assertEquals("pong:ping", new String(result.getMsg()));
        assertEquals(true, server.hasConnection());
        client.close();
        server.stop();
    }

    @Test
    public void peripheralServerClosesRefusedPeerRestartsAfterFailedAcceptAndStopCloses() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.BLUETOOTH_CONNECT);
        YHLibrary.init(RuntimeEnvironment.getApplication());
        BlePeripheralServer server = new BlePeripheralServer("tv", BtUtil.BT_UUID);
        // The factory throws for every auth, so every peer is refused.
        server.setBtHandlerFactory(auth -> {
            throw new Exception("refused");
        });
        server.start();
        Field socketField = BlePeripheralServer.class.getDeclaredField("bluetoothServerSocket");
        socketField.setAccessible(true);
        BluetoothSocket tvSide = shadowOf((BluetoothServerSocket) socketField.get(server))
                .deviceConnected(BluetoothAdapter.getDefaultAdapter().getRemoteDevice("00:11:22:33:44:77"));
        // Writes one framed Send message into the TV side as if the peer had sent it. Reading it
        // triggers the refusal, which closes the socket.
        shadowOf(tvSide).getInputStreamFeeder().write(new SocketMessage(1, 3, SocketConstant.MessageType.Send.value, "bad".getBytes()).getBytes());
        waitUntil(() -> !tvSide.isConnected());

        // An accept that fails (the adapter toggled) ends the server, which can then start again.
        Field pollingField = BlePeripheralServer.class.getDeclaredField("pollingThread");
        pollingField.setAccessible(true);
        ((Thread) pollingField.get(server)).interrupt();
        waitUntil(() -> !server.isStarted());
        // After the restart, stop has to close the new listener, which the accept below confirms
        // by failing with "Socket closed".
        server.start();
        server.stop();
        BluetoothServerSocket listener = (BluetoothServerSocket) socketField.get(server);
        assertEquals("Socket closed", assertThrows(IOException.class, () -> listener.accept(10)).getMessage());
        assertFalse(server.isStarted());
    }

    /**
     * Polls every 50 ms for up to 100 tries, about 5 seconds, then fails with "timed out".
     */
    private static void waitUntil(java.util.concurrent.Callable<Boolean> condition) throws Exception {
        for (int i = 0; !condition.call(); i++) {
            assertEquals("timed out", true, i < 100);
            Thread.sleep(50);
        }
    }

    /**
     * Only calls get an answer. Sends and errors are ignored.
     */
    static class EchoHandler implements BtServerStream.IBtHandler {
        public void onSend(long msgId, byte[] content) {
        }

        public byte[] onCall(byte[] content) {
            return ("pong:" + new String(content)).getBytes();
        }

        public void onError(String errorMsg) {
        }
    }

    /** Copies bytes from one side's output to the other side's input until the test ends. */
    private static void pump(final InputStream from, final OutputStream to) {
        Thread t = new Thread(() -> {
            byte[] buf = new byte[256];
            while (true) {
                try {
                    // Blocks until bytes arrive. An end of stream (-1) ends the thread.
                    int n = from.read(buf);
                    if (n < 0) {
                        return;
                    }
                    to.write(buf, 0, n);
                    to.flush();
                } catch (IOException e) {
                    // a piped stream reports a finished writer thread; keep waiting for the next one
                    try {
                        Thread.sleep(20);
                    } catch (InterruptedException ie) {
                        return;
                    }
                }
            }
        });
        // Daemon threads do not keep the JVM alive after the tests, even though the loop never
        // ends on its own.
        t.setDaemon(true);
        t.start();
    }
}
