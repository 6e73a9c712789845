package com.nordenix.library.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;

import com.nordenix.library.YHLibrary;
import com.nordenix.library.log.MMLog;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.NetworkInterface;
import java.net.Socket;

/**
 * 网络状态工具，使用YHLibrary的Context
 */
public class NetUtil {

    private static NetworkInfo activeNetwork() {
        ConnectivityManager conn = (ConnectivityManager) YHLibrary.getmContext()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        return conn.getActiveNetworkInfo();
    }

    /**
     * 当前网络是否可用
     */
    public static boolean isAvailable() {
        boolean flag = false;
        try {
            NetworkInfo af = activeNetwork();
            if (af != null && af.isAvailable()) {
                flag = true;
            }
        } catch (Exception e) {
            MMLog.e(NetUtil.class.getSimpleName(), ExceptionUtil.getStackTraceString(e));
        }
        return flag;
    }

    /**
     * 网络类型 ConnectivityManager.TYPE_*，无网络返回-1
     */
    public static int networkType() {
        NetworkInfo af = activeNetwork();
        return af == null ? -1 : af.getType();
    }

    /**
     * 网络类型名称 "NONE"/"WIFI"/"ETHERNET"/"MOBILE"
     */
    public static String networkTypeName() {
        NetworkInfo af = activeNetwork();
        if (af == null) {
            return "NONE";
        }
        switch (af.getType()) {
            case ConnectivityManager.TYPE_WIFI:
                return "WIFI";
            case ConnectivityManager.TYPE_ETHERNET:
                return "ETHERNET";
            case ConnectivityManager.TYPE_MOBILE:
            case ConnectivityManager.TYPE_MOBILE_DUN:
                return "MOBILE";
            default:
                return "NONE";
        }
    }

    /**
     * 网络状态，无网络为DISCONNECTED
     */
    public static NetworkInfo.State networkState() {
        NetworkInfo af = activeNetwork();
        return af == null ? NetworkInfo.State.DISCONNECTED : af.getState();
    }

    /**
     * 连接host:port时系统选用的本地IP，失败返回null
     */
    public static String getLocalIp(String host, int port) {
        Socket s = new Socket();
        try {
            s.connect(new InetSocketAddress(host, port), 1000 * 6);
            return s.getLocalAddress().getHostAddress();
        } catch (IOException e) {
            MMLog.e(NetUtil.class.getSimpleName(), ExceptionUtil.getStackTraceString(e));
        } finally {
            try {
                s.close();
            } catch (IOException e) {
                MMLog.printThrowable(e);
            }
        }
        return null;
    }

    /**
     * 从ARP表取ip的mac；表中没有时认为是本机，返回本机mac；ip为空或读取失败返回""
     */
    public static String getMAC(String ip) {
        if (TextUtils.isEmpty(ip)) {
            return "";
        }
        try {
            String[] lines = ShellUtil.execForResult("cat", new String[]{"/proc/net/arp"});
            for (String line : lines) {
                String[] items = line.split("\\s+");
                if (items.length > 3 && items[0].equals(ip)) {
                    return items[3];
                }
            }
        } catch (Exception e) {
            MMLog.e(NetUtil.class.getSimpleName(), ExceptionUtil.getStackTraceString(e));
            return "";
        }
        return getLocalMac(ip);
    }

    /**
     * 持有ip的本机网卡的mac，冒号分隔小写
     */
    private static String getLocalMac(String ip) {
        try {
            NetworkInterface ne = NetworkInterface.getByInetAddress(InetAddress.getByName(ip));
            byte[] mac = ne == null ? null : ne.getHardwareAddress();
            if (mac != null) {
                StringBuilder sb = new StringBuilder();
                for (int i = 0; i < mac.length; i++) {
                    if (i != 0) {
                        sb.append(":");
                    }
                    sb.append(String.format("%02x", mac[i] & 0xFF));
                }
                return sb.toString();
            }
        } catch (Exception e) {
            MMLog.e(NetUtil.class.getSimpleName(), ExceptionUtil.getStackTraceString(e));
        }
        return "";
    }
}
