/*
 * Registers for connectivity and Wi-Fi broadcasts and recomputes the network type, local IP, MAC
 * and gateway on one executor thread. It then passes the results to native code through
 * jniSetNetwork. onReceive writes wifiState and state on the receiver's thread, update writes the
 * other fields on the worker, and plain getters read them. isChanged compares the current IP and
 * gateway MAC with a snapshot that only refresh updates, so callers check isChanged and then call
 * refresh to accept the new values.
 */
package com.nordenix.library.sdk;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;

import com.nordenix.library.YHLibrary;
import com.nordenix.library.log.MMLog;
import com.nordenix.library.system.NetAnalysis;
import com.nordenix.util.MobileConnectUtils;

import java.util.ArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Singleton receiver that follows connectivity changes and hands the current IP, gateway MAC and
 * network type to native code. Every broadcast triggers a full recheck on a background worker thread.
 */
public class NetworkManager extends BroadcastReceiver {

    /**
     * Each constant's int is exactly what jniSetNetwork receives: 0 for none, 1 for mobile and 2
     * for Wi-Fi.
     */
    enum NetworkType {

        NETWORK_NONE(0), NETWORK_MOBILE(1), NETWORK_WIFI(2);
        private int type = 0;

        public int getType() {
            return this.type;
        }


        NetworkType(int t) {
            this.type = t;
        }


    }


    /**
     * Built lazily by getInstance; building it registers the receiver and queues the first update.
     */
    private static NetworkManager instance = null;
    private String lastIp = "";
    private String ip = ""; // 局域网IP地址
    private String mac = ""; // 局域网MAC地址
    private String gwIp = ""; // 网关IP
    private String gwMac = ""; // 网关MAC地址
    /**
     * Together with lastIp, this forms the snapshot that isChanged compares against; both start
     * empty and change only in refresh.
     */
    private String lastGwMac = "";// 上次网关MAC地址

    static {
        // Both libraries load on first use of the class, before any native call can run; if either
        // cannot be loaded, class initialisation fails.
        System.loadLibrary("aliyunoss");
        System.loadLibrary("yh-jni-sdk");
    }

    NetworkType networkType = NetworkType.NETWORK_NONE;
    /**
     * Raw ConnectivityManager type; it stays -1 until an update sees an available network.
     */
    private int type = -1;

    /**
     * One thread runs the queued updates strictly one after another, in submission order.
     */
    private final ExecutorService updateExecutor = Executors.newSingleThreadExecutor();

    private int wifiState = WifiManager.WIFI_STATE_UNKNOWN;
    private NetworkInfo.State state = NetworkInfo.State.UNKNOWN;

    private NetworkManager() {
        IntentFilter filter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
        filter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION);
        filter.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION);
        YHLibrary.getmContext().registerReceiver(this, filter);

        // The initial update gives native code network data even if no broadcast ever arrives.
        updateExecutor.execute(new Runnable() {
            @Override
            public void run() {
                NetworkManager.this.update();
            }
        });
    }

    /**
     * synchronized stops two threads from both seeing null and registering two receivers.
     */
    public synchronized static NetworkManager getInstance() {
        if (instance == null) {
            instance = new NetworkManager();
        }
        return instance;
    }

    public int getType() {
        return type;
    }


    public NetworkType getNetworkType() {
        return networkType;
    }

    public int getWifiState() {
        return wifiState;
    }

    public NetworkInfo.State getState() {
        return state;
    }

    private native void jniSetNetwork(String ip, String gwMac, int type);

    @Override
    public void onReceive(Context context, Intent intent) {
        // Only these two actions set fields here; CONNECTIVITY_ACTION goes straight to the queued
        // update.
        if (WifiManager.WIFI_STATE_CHANGED_ACTION.equals(intent.getAction())) {
            //这个监听wifi的打开与关闭，与wifi的连接无关
            wifiState = intent.getIntExtra(WifiManager.EXTRA_WIFI_STATE, 0);
            MMLog.d("sdk debug", "WIFI_STATE_CHANGED_ACTION:" + wifiState);
        } else if (WifiManager.NETWORK_STATE_CHANGED_ACTION.equals(intent.getAction())) {
            //这个监听wifi的连接状态即是否连上了一个有效无线路由
            NetworkInfo info = intent.getParcelableExtra(WifiManager.EXTRA_NETWORK_INFO);
            // state is also overwritten later by update on the worker thread, so whichever write
            // runs last wins.
            state = info.getState();
            MMLog.d("sdk debug", "NETWORK_STATE_CHANGED_ACTION:" + state);
        }
        // Each broadcast queues an update on a single worker thread, so updates run one at a
        // time in the order the broadcasts arrived.
        updateExecutor.execute(new Runnable() {
            @Override
            public void run() {
                NetworkManager.this.update();
            }
        });
    }
    /**
     * 更新网络状态
     */
    public void update() {
        // When no network is available, native code gets an empty IP, an empty MAC and
        // NETWORK_NONE, but ip, mac and the gateway fields keep their previous values.
        if (MobileConnectUtils.isAvailable()){
            type = MobileConnectUtils.networkType();
            switch (type) {
                // Ethernet is reported as NETWORK_WIFI and TYPE_MOBILE_SUPL as NETWORK_MOBILE. Any
                // other type, for example TYPE_BLUETOOTH, becomes NETWORK_NONE even though a
                // network is available.
                case ConnectivityManager.TYPE_WIFI:
                case ConnectivityManager.TYPE_ETHERNET:
                    networkType = NetworkType.NETWORK_WIFI;
                    break;
                case ConnectivityManager.TYPE_MOBILE:
                case ConnectivityManager.TYPE_MOBILE_SUPL:
                    networkType = NetworkType.NETWORK_MOBILE;
                    break;
                default:
                    networkType = NetworkType.NETWORK_NONE;
                    break;
            }
            //通过百度获取网络IP
            String newip = MobileConnectUtils.getLocalIp("www.baidu.com", 80);
            // A null result falls back to the first NetAnalysis entry. If there are no entries,
            // native code gets an empty IP and the method returns before ip changes.
            if (newip == null) {
                ArrayList<NetAnalysis.NetInfo> info = NetAnalysis.getNetInfos();
                if (info.size() <= 0) {
                    MMLog.e(this.getClass().getSimpleName(), "cannot find local ip");
                    jniSetNetwork("", "", networkType.getType());
                    return;
                }
                newip = info.get(0).ip;
            }
            ip = newip;
            // mac is looked up from the chosen IP; it is logged but not sent to native code.
            mac = MobileConnectUtils.getMAC(ip);
            NetAnalysis.NetInfo networkInfo = NetAnalysis.getNetInfo(ip);
            // Without gateway info, gwIp and gwMac keep their old values while native code
            // receives an empty gateway MAC, so isInSameLAN and isChanged still see the old gwMac.
            if (networkInfo == null) {
                MMLog.e(this.getClass().getSimpleName(), "cannot find gateway");
                jniSetNetwork(ip, "", networkType.getType());
            } else {
                gwIp = networkInfo.gw_ip;
                gwMac = networkInfo.gw_mac;
                MMLog.d("sdk debug", "networkinfo " + ip + " " + mac + " " + gwIp + " " + gwMac);
                // state is refreshed only on this path, where a gateway was found.
                state = MobileConnectUtils.networkState();
                MMLog.e(this.getClass().getSimpleName(), "networkType:" + networkType.toString());
                jniSetNetwork(ip, gwMac, networkType.getType());
            }
        }else {
            jniSetNetwork("", "", NetworkType.NETWORK_NONE.getType());
        }
    }

    /**
     * 获得本地IP地址
     *
     * @return
     */
    public String getIp() {
        return ip;
    }

    /**
     * 获得本地MAC地址
     *
     * @return
     */
    public String getMac() {
        return mac;
    }

    /**
     * 获得网关IP地址
     *
     * @return
     */
    public String getGwIp() {
        return gwIp;
    }

    /**
     * 获得网关MAC地址
     *
     * @return
     */
    public String getGwMac() {
        return gwMac;
    }

    /**
     * 网络是否发生改变
     *
     * @return
     */
    public boolean isChanged() {
        // For example, after refresh, a new gwMac with an unchanged IP makes this true until
        // refresh runs again.
        return !lastGwMac.equals(gwMac) || !lastIp.equals(ip);
    }

    /**
     * 刷新上一次网络信息
     */
    public void refresh() {
        lastIp = ip;
        lastGwMac = gwMac;
    }

    /**
     * 是否在同一个局域网
     *
     * @param gwMac
     * @return
     */
    public boolean isInSameLAN(String gwMac) {
        // Compares against the gwMac from the last successful gateway lookup; a null argument
        // gives false.
        return this.gwMac.equals(gwMac);
    }

}
