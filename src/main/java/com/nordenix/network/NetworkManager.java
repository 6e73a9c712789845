/*
 * Lazily created singleton broadcast receiver that registers itself for connectivity-change
 * broadcasts on the app context. It turns each broadcast into a NetType via MobileConnectUtils,
 * logs it and notifies the listeners in the order they were added. The static isWifi and
 * isConnected queries bypass the receiver and ask MobileConnectUtils directly.
 */
package com.nordenix.network;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.nordenix.Framework;
import com.nordenix.log.zlog.ZLog;
import com.nordenix.util.MobileConnectUtils;

import java.util.LinkedList;

public class NetworkManager extends BroadcastReceiver {
    public static enum NetType {
        WIFI,
        MOBILE_2G,
        MOBILE_3G,
        MOBILE_4G,
        MOBILE_OTHER,
        UNKNOWN,
        NOT_CONNECTED
    }

    public interface OnNetStatusChangeListener {
        public void onStatusChange(NetType type);
    }

    private static NetworkManager instance = null;
    private LinkedList<OnNetStatusChangeListener> listeners = new LinkedList<>();

    /**
     * Registration happens here, so the first getInstance call starts listening, and Framework's
     * app context must already be available at that point.
     */
    private NetworkManager() {
        IntentFilter filter = new IntentFilter("android.net.conn.CONNECTIVITY_CHANGE");
        Framework.getAppContext().registerReceiver(this, filter);
    }

    public static synchronized NetworkManager getInstance() {
        if (instance == null) {
            instance = new NetworkManager();
        }
        return instance;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Stays UNKNOWN when connected but getNetType returns a string not matched below
        // (Ethernet, Bluetooth).
        NetType type = NetType.UNKNOWN;
        // Example: connected with getNetType returning "3G" gives MOBILE_3G, while not connected
        // gives NOT_CONNECTED without asking for the type.
        if (MobileConnectUtils.isConnected(context)) {
            String typeInfo = MobileConnectUtils.getNetType(context);
            if ("WIFI".equals(typeInfo)) {
                type = NetType.WIFI;
            } else if ("4G".equals(typeInfo)) {
                type = NetType.MOBILE_4G;
            } else if ("3G".equals(typeInfo)) {
                type = NetType.MOBILE_3G;
            } else if ("2G".equals(typeInfo)) {
                type = NetType.MOBILE_2G;
            } else if ("MOBILE".equals(typeInfo)) {
                type = NetType.MOBILE_OTHER;
            }
        } else {
            type = NetType.NOT_CONNECTED;
        }
        ZLog.i("NetworkChanged " + intent.getAction() + "    " + type);
        for (OnNetStatusChangeListener listener : listeners) {
            listener.onStatusChange(type);
        }
    }

    public static boolean isWifi() {
        return MobileConnectUtils.isWifiConnected();
    }

    public static boolean isConnected() {
        return MobileConnectUtils.isConnected();
    }

    /**
     * No listener is ever removed in the shown code, and a listener added twice is notified twice
     * per broadcast.
     */
    public synchronized void addOnNetStatusChangeListener(OnNetStatusChangeListener listener) {
        listeners.add(listener);
    }
}
