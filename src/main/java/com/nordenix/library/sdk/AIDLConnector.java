/*
 * Binds to a remote storage manager service and forwards byte queries to it as strings over that
 * binding. The constructor tries a bind right away and drops any failure. The binding callbacks
 * set or clear the shared proxy field, and call() binds again and polls that field whenever it
 * finds no proxy before sending.
 */
package com.nordenix.library.sdk;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.util.Log;

import com.nordenix.library.YHLibrary;
import com.nordenix.storage.manager.aidl.ServiceApp;

public class AIDLConnector {


    public AIDLConnector() {
        super();
        try {
            // Any failure here is dropped, because call() binds again whenever it finds no proxy.
            connect();
        } catch (Exception e) {
            //We can fail safety
        }
    }

    /**
     * Each connect() replaces this with a new connection object, so only the latest one stays
     * referenced here.
     */
    private ServiceConnection serviceConnection = null;
    /**
     * The binding callbacks write this on the main thread and call() reads it on the caller's
     * thread. It is null until onServiceConnected runs, and null again after a disconnect.
     */
    private ServiceApp serviceConnector = null;

    //静默连接管理服务
    public synchronized void connect() {
        // Binding is asynchronous: bindService returns before this callback fires, so connect()
        // itself never sets the proxy.
        serviceConnection = new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName className, IBinder service) {
                Log.d("sdk debug", "aidl connected");
                serviceConnector = ServiceApp.Stub.asInterface(service);
            }

            @Override
            public void onServiceDisconnected(ComponentName className) {
                serviceConnector = null;
                Log.d("sdk debug", "aidl disconnected");
            }
        };
        Intent intent = new Intent();
        intent.setAction("com.nordenix.storage.remote." + "StorageManagerServiceAction");
        intent.setPackage("com.nordenix.storage");
        YHLibrary.getmContext().bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE);
    }

    public byte[] call(final byte[] query) throws Exception {
        Log.d("sdk debug", "aidl call:" + new String(query));
        if (serviceConnector == null) {
            connect();
            // Polls at most five times, 200 ms apart, so a caller waits about one second for the
            // binding before giving up.
            for (int i = 0; i < 5; ++i) {
                if (serviceConnector != null) {
                    break;
                }
                Thread.sleep(200);
            }
        }
        if (serviceConnector == null) {
            Log.d("sdk debug", "aidl call exception:not connected");
            throw new YHSdkException(ExceptionCode.HTTP_ERROR.getValue(), "aidl not connected");
        }
        String result = serviceConnector.call(new String(query));
        // Bytes are rebuilt with the platform default charset, the same charset used to turn the
        // query into a string above.
        return result.getBytes();
    }

}
