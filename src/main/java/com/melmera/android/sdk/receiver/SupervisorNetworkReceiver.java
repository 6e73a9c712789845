/*
 * Forwards every connectivity broadcast to one listener as the active network's type from
 * NetworkUtil, or -1 when nothing is connected.
 */
package com.melmera.android.sdk.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.melmera.android.sdk.util.NetworkUtil;

/**
 * Receives CONNECTIVITY_ACTION and passes on the network type now in use.
 */
public class SupervisorNetworkReceiver extends BroadcastReceiver {
    private OnNetworkStatusListener mListener;

    public interface OnNetworkStatusListener {
        public void onNetworkStatusChanged(int networkStatus);
    }

    public SupervisorNetworkReceiver(OnNetworkStatusListener listener) {
        mListener = listener;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // The intent's extras are not read. The type is looked up again from ConnectivityManager
        // each time, so the listener always gets whatever network is active now.
        mListener.onNetworkStatusChanged(NetworkUtil.getNetWorkType(context));
    }
}
