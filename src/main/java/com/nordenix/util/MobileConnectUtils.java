/*
 * Static queries about the device's network, built on the active NetworkInfo from
 * ConnectivityManager, on Java's NetworkInterface listing, and on property and shell lookups. Type
 * queries map the active network's type, and for mobile its subtype, to strings or ints.
 * Connectivity checks fall back to false or a "none" value when there is no active network. Local
 * IPv4 addresses come from walking the interfaces and skipping loopback, and getMacAddress
 * resolves the interface that owns the first such address. Gateway MACs come from a Prop lookup
 * followed by a search of the kernel ARP table. Methods without a Context argument use Framework's
 * application context.
 */
package com.nordenix.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.nordenix.Framework;
import com.nordenix.library.log.MMLog;
import com.nordenix.library.utils.ExceptionUtil;
import com.nordenix.library.utils.Prop;
import com.nordenix.library.utils.ShellUtil;

import java.io.IOException;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.NetworkInterface;
import java.net.Socket;
import java.util.ArrayList;
import java.util.Enumeration;

public class MobileConnectUtils {

    /**
     * Labels returned by networkTypeName; getNetType uses its own, wider set of label strings.
     */
    public static final String NET_TYPE_NONE = "NONE";
    public static final String NET_TYPE_MOBILE = "MOBILE";
    public static final String NET_TYPE_WIFI = "WIFI";
    public static final String NET_TYPE_ETHERNET = "ETHERNET";


    /**
     * Only static methods are offered; the private constructor blocks instantiation.
     */
    private MobileConnectUtils() {
    }


    /**
     * 获取网络类型名称
     */
    public static String getNetType(Context context) {
        // Stays empty when there is no active network, since activeNetwork.getType() then throws and
        // is caught below.
        String netType = "";
        try {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
            // Each ConnectivityManager type maps to a label, and mobile networks are split further
            // by radio subtype into generation labels.
            switch (activeNetwork.getType()) {
                case ConnectivityManager.TYPE_BLUETOOTH:
                    netType = "BLUETOOTH";
                    break;
                case ConnectivityManager.TYPE_DUMMY:
                    netType = "DUMMY";
                    break;
                case ConnectivityManager.TYPE_ETHERNET:
                    netType = "ETHERNET";
                    break;
                case ConnectivityManager.TYPE_MOBILE:
                    // The subtype decides the generation label; e.g. NETWORK_TYPE_HSPAP gives
                    // "3G", and any subtype not listed here falls back to "MOBILE".
                    switch (activeNetwork.getSubtype()) {
                        case TelephonyManager.NETWORK_TYPE_1xRTT:
                        case TelephonyManager.NETWORK_TYPE_CDMA:
                        case TelephonyManager.NETWORK_TYPE_EDGE:
                        case TelephonyManager.NETWORK_TYPE_GPRS:
                        case TelephonyManager.NETWORK_TYPE_IDEN:
                            netType = "2G";
                            break;
                        case TelephonyManager.NETWORK_TYPE_EVDO_0:
                        case TelephonyManager.NETWORK_TYPE_EVDO_A:
                        case TelephonyManager.NETWORK_TYPE_HSDPA:
                        case TelephonyManager.NETWORK_TYPE_HSPA:
                        case TelephonyManager.NETWORK_TYPE_HSUPA:
                        case TelephonyManager.NETWORK_TYPE_UMTS:
                        case TelephonyManager.NETWORK_TYPE_EVDO_B:
                        case TelephonyManager.NETWORK_TYPE_EHRPD:
                        case TelephonyManager.NETWORK_TYPE_HSPAP:
                            netType = "3G";
                            break;
                        case TelephonyManager.NETWORK_TYPE_LTE:
                            netType = "4G";
                            break;
                        default:
                            netType = "MOBILE";
                            break;
                    }
                    break;
                case 12: // TYPE_MOBILE_CBS（隐藏常量）
                    netType = "MOBILE_CBS";
                    break;
                case ConnectivityManager.TYPE_MOBILE_DUN:
                    netType = "MOBILE_DUN";
                    break;
                case 10: // TYPE_MOBILE_FOTA（隐藏常量）
                    netType = "MOBILE_FOTA";
                    break;
                case ConnectivityManager.TYPE_MOBILE_HIPRI:
                    netType = "MOBILE_HIPRI";
                    break;
                case 11: // TYPE_MOBILE_IMS（隐藏常量）
                    netType = "MOBILE_IMS";
                    break;
                case ConnectivityManager.TYPE_MOBILE_MMS:
                    netType = "MOBILE_MMS";
                    break;
                case ConnectivityManager.TYPE_MOBILE_SUPL:
                    netType = "MOBILE_SUPL";
                    break;
                case ConnectivityManager.TYPE_WIFI:
                    netType = "WIFI";
                    break;
                case ConnectivityManager.TYPE_WIMAX:
                    netType = "WIMAX";
                    break;
                case 13: // TYPE_WIFI_P2P（隐藏常量）
                    netType = "WIFI_P2P";
                    break;
                default:
                    // Types not listed are returned as their decimal number in string form.
                    netType = Integer.toString(activeNetwork.getType());
                    break;
            }
        } catch (Exception e) {
            // Failures are logged, and the label gathered so far, usually empty, is returned
            // instead of being thrown.
            MMLog.e(MobileConnectUtils.class.getSimpleName(), ExceptionUtil.getStackTraceString(e));
        }

        MMLog.autoDebug("NetType：" + netType);
        return netType;
    }


    /**
     * 获取本地IP
     */
    public static String getLocalIp() {
        String ipaddress = "";
        try {
            // Takes the first non-loopback IPv4 address in interface enumeration order and skips
            // IPv6 addresses. Returns "" when there is none.
            for (Enumeration<NetworkInterface> en = NetworkInterface.getNetworkInterfaces(); en.hasMoreElements(); ) {
                NetworkInterface intf = en.nextElement();
                for (Enumeration<InetAddress> enumIpAddr = intf.getInetAddresses(); enumIpAddr.hasMoreElements(); ) {
                    InetAddress inetAddress = enumIpAddr.nextElement();
                    if (!inetAddress.isLoopbackAddress()) {
                        if (inetAddress instanceof Inet4Address) {
                            ipaddress = inetAddress.getHostAddress();
                            // Returning here skips the debug log below, so that log only runs when
                            // nothing was found or enumeration failed.
                            return ipaddress;
                        }
                    }
                }
            }
        } catch (Exception e) {
            MMLog.e(MobileConnectUtils.class.getSimpleName(), ExceptionUtil.getStackTraceString(e));
        }
        MMLog.autoDebug("LocalIp：" + ipaddress);
        return ipaddress;
    }

    /**
     * 获取本地IP（可与指定IP连通）
     */
    public static String getLocalIp(String host, int port) {
        try {
            // Connecting a TCP socket lets the OS choose the outgoing interface. Reading back the
            // socket's local address then gives this device's address on the route to that host,
            // not simply the first interface's address.
            Socket s = new Socket();
            MMLog.d(MobileConnectUtils.class.getSimpleName(), "connect " + host + ":" + port);
            // Six-second connect timeout (1000 * 6 ms). An unreachable host, a refused port or a
            // timeout goes to the catch and returns null.
            s.connect(new InetSocketAddress(host, port), 1000 * 6);
            String ip = s.getLocalAddress().getHostAddress();
            s.close();
            return ip;
        } catch (IOException e) {
            MMLog.e(MobileConnectUtils.class.getSimpleName(), ExceptionUtil.getStackTraceString(e));
        }
        return null;
    }


    /**
     * 判断公网
     */
    public static boolean isInternetAvailable() {
        // Reachability is judged by whether a TCP connect to this fixed address on port 80
        // succeeds within the six-second timeout. The returned IP itself is ignored.
        String ip = getLocalIp("203.0.113.10", 80);
        return ip != null;
    }


    /**
     * 获取全部的IP
     */
    public static ArrayList<String> getLocalIps() {
        // Collects every non-loopback IPv4 address across all interfaces, in enumeration order. If
        // enumeration fails, the addresses gathered so far are kept and logged.
        ArrayList<String> list = new ArrayList<>();
        try {
            for (Enumeration<NetworkInterface> en = NetworkInterface.getNetworkInterfaces(); en.hasMoreElements(); ) {
                NetworkInterface intf = en.nextElement();
                for (Enumeration<InetAddress> enumIpAddr = intf.getInetAddresses(); enumIpAddr.hasMoreElements(); ) {
                    InetAddress inetAddress = enumIpAddr.nextElement();
                    if (!inetAddress.isLoopbackAddress()) {
                        if (inetAddress instanceof Inet4Address) {
                            list.add(inetAddress.getHostAddress());
                        }
                    }
                }
            }
        } catch (Exception e) {
            MMLog.e(MobileConnectUtils.class.getSimpleName(), ExceptionUtil.getStackTraceString(e));
        }
        MMLog.d("", "possible ips: ");
        for (String s : list) {
            MMLog.d("", "   " + s);
        }
        return list;
    }


    /**
     * 获取mac地址
     */
    public static String getMacAddress() {
        String macSerial = "";
        try {
            // Uses the first address from getLocalIp, so the MAC belongs to the interface that
            // owns it. Any exception on the way, for instance no interface owning the address,
            // leaves the empty string.
            InetAddress inetAddress = InetAddress.getByName(getLocalIp());
            NetworkInterface ne = NetworkInterface.getByInetAddress(inetAddress);
            byte[] macByte = ne.getHardwareAddress();
            if (macByte != null) {
                macSerial = byte2hex(macByte);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return macSerial;
    }


    /**
     * 2进制转16进制
     */
    public static String byte2hex(final byte[] b) {
        // Formats bytes as colon-separated, two-digit lowercase hex; e.g. {0x0A, 0xFF} gives
        // "0a:ff".
        StringBuffer hs = new StringBuffer(b.length);
        String stmp = "";
        int len = b.length;
        for (int n = 0; n < len; n++) {
            // Masking with 0xFF turns the signed byte into 0..255 before the hex conversion.
            stmp = Integer.toHexString(b[n] & 0xFF);
            // A separator goes before every byte except the first, so there is no trailing colon.
            if (n != 0) {
                hs = hs.append(":");
            }
            if (stmp.length() == 1) {
                hs = hs.append("0").append(stmp);
            } else {
                hs = hs.append(stmp);
            }
        }
        return String.valueOf(hs);
    }


    /**
     * 判断是否ENABLE WIFI
     */
    public static boolean isWiFiEnabled(Context context) {
        WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        // Reports whether the Wi-Fi radio is switched on, not whether it is connected.
        return wifiManager.isWifiEnabled();
    }


    /**
     * 判断网络是否已连接
     */
    public static boolean isConnected() {
        Context context = Framework.getAppContext();
        return isConnected(context);
    }

    /**
     * True only when there is an active network that reports itself connected. A missing network
     * or any exception gives false.
     */
    public static boolean isConnected(Context context) {
        boolean flag = false;
        try {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
            if (activeNetwork != null && activeNetwork.isConnected()) {
                flag = true;
            }
        } catch (Exception e) {
            MMLog.e(MobileConnectUtils.class.getSimpleName(), ExceptionUtil.getStackTraceString(e));
        }
        return flag;
    }

    public static boolean isAvailable() {
        Context context = Framework.getAppContext();
        return isAvailable(context);
    }

    /**
     * Same as isConnected but checks isAvailable, which can be true while the network is still not
     * connected.
     */
    public static boolean isAvailable(Context context) {
        boolean flag = false;
        try {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
            if (activeNetwork != null && activeNetwork.isAvailable()) {
                flag = true;
            }
        } catch (Exception e) {
            MMLog.e(MobileConnectUtils.class.getSimpleName(), ExceptionUtil.getStackTraceString(e));
        }
        return flag;
    }


    /**
     * 是否为内网IP
     */
    public static boolean isLanIp(String ip) {
        boolean isLanIp = false;
        // Splits on literal dots and considers only four-part strings, so "10.1.2" gives false.
        String[] part = ip.split("\\.");
        if (part.length == 4) {
            switch (part[0]) {
                case "192":
                    isLanIp = part[1].equals("168");//192.168.x.x
                    break;
                case "172":
                    Integer i = Integer.parseInt(part[1]);
                    isLanIp = i >= 16 && i <= 31;//172.16.x.x/172.31.x.x
                    break;
                case "10":
                    isLanIp = true;//10.x.x.x
                    break;
            }
        }
        return isLanIp;
    }


    //判断是否为同一网段
    public static boolean isSameNetwork(String ip1, String ip2) {
        boolean isSameNetwork = false;
        String[] part = ip1.split("\\.");
        String[] part2 = ip2.split("\\.");
        if (part.length == 4) {
            if (!part[0].equals(part2[0])) {
                return false;
            }
            switch (part[0]) {
                case "192":
                    if (part[1].equals("168")) {
                        if (part[2].equals(part2[2])) {
                            isSameNetwork = true;//192.168.x.x
                        }
                    }
                    break;
                case "172":
                    Integer i = Integer.parseInt(part[1]);//172.16.x.x/172.31.x.x
                    if (i < 16 || i > 31) {
                        return false;
                    }
                    if (!part[1].equals(part2[1])) {
                        return false;
                    }
                    isSameNetwork = true;
                    break;
                case "10":
                    isSameNetwork = true;//10.x.x.x
                    break;
            }
        }
        return isSameNetwork;
    }


    /**
     * 获取网关IP
     */
    public static String getGatewayIp() {
        // Passes the pattern .*gateway to Prop.find; getGatewayIps passes the same pattern to
        // Prop.findAll.
        return Prop.find(".*gateway");
    }

    /**
     * 获取网关IP
     */
    public static ArrayList<String> getGatewayIps() {
        return Prop.findAll(".*gateway");
    }


    /**
     * 获取IP的mac
     */
    public static String getMAC(String ip) {
        if (TextUtils.isEmpty(ip)) {
            return "";//ip为空
        }
        try {
            // Reads the kernel ARP table through a shell cat. Each row is split on whitespace, and
            // the fourth column is the hardware address for the IP in the first column; the header
            // row never matches an IP.
            String[] lines = ShellUtil.execForResult("cat", new String[]{"/proc/net/arp"});
            for (String line : lines) {
                String[] items = line.split("\\s+");
                if (items.length > 3 && items[0].equals(ip)) {
                    return items[3];
                }
            }
        } catch (Exception e) {
            MMLog.e(MobileConnectUtils.class.getSimpleName(), ExceptionUtil.getStackTraceString(e));
            return "";//检索失败
        }
        // An IP that is not in the table falls back to this device's own MAC.
        return getMacAddress();//本机mac
    }

    /**
     * 获取网关mac地址
     */
    public static String getGatewayMAC() {
        // When getGatewayIp gives null or an empty string, getMAC returns "".
        String ip = getGatewayIp();
        return getMAC(ip);
    }


    // =============================== 网络状态 ==============================


    /**
     * 获取网络状态
     *
     * @return {@link ConnectivityManager#TYPE_WIFI} Wifi<br>
     * {@link ConnectivityManager#TYPE_ETHERNET} 有线网络<br>
     * {@link ConnectivityManager#TYPE_MOBILE} 移动网络<br>
     * {@link ConnectivityManager#TYPE_DUMMY} 虚拟网络<br>
     */
    public static int networkType() {
        ConnectivityManager conn = (ConnectivityManager) Framework.getAppContext()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = conn.getActiveNetworkInfo();
        // -1 means there is no active network; otherwise the raw ConnectivityManager type is
        // returned.
        return activeNetwork == null ? -1 : activeNetwork.getType();
    }


    /**
     * 获取网络状态名称
     *
     * @return {@link #NET_TYPE_WIFI} Wifi
     * {@link #NET_TYPE_ETHERNET} 有线网络
     * {@link #NET_TYPE_MOBILE} 移动网络
     */
    public static String networkTypeName() {
        ConnectivityManager conn = (ConnectivityManager) Framework.getAppContext()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = conn.getActiveNetworkInfo();
        if (activeNetwork == null) {
            return NET_TYPE_NONE;
        }
        // Only Wi-Fi, Ethernet and two mobile types get names. Any other type, such as Bluetooth,
        // reports NONE, the same as having no network.
        switch (activeNetwork.getType()) {
            case ConnectivityManager.TYPE_WIFI:
                return NET_TYPE_WIFI;
            case ConnectivityManager.TYPE_ETHERNET:
                return NET_TYPE_ETHERNET;
            case ConnectivityManager.TYPE_MOBILE:
            case ConnectivityManager.TYPE_MOBILE_DUN:
                return NET_TYPE_MOBILE;
            default:
                return NET_TYPE_NONE;
        }
    }


    /**
     * 是否为wifi
     */
    public static boolean isWifiConnected() {
        // Both this check and isLanConnected compare networkType, so with no active network (-1)
        // each returns false.
        return networkType() == ConnectivityManager.TYPE_WIFI;
    }

    /**
     * 是否为有线网络
     */
    public static boolean isLanConnected() {
        return networkType() == ConnectivityManager.TYPE_ETHERNET;
    }


    /**
     * 网络状态
     */
    public static NetworkInfo.State networkState() {
        ConnectivityManager conn = (ConnectivityManager) Framework.getAppContext()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = conn.getActiveNetworkInfo();
        // No active network reads as DISCONNECTED rather than null.
        return activeNetwork == null ? NetworkInfo.State.DISCONNECTED : activeNetwork.getState();
    }


    /**
     * 获取网络状态名称
     */
    public static String networkStateName(NetworkInfo.State state) {
        // Gives a lowercase name for each state; any other state, such as UNKNOWN, maps to
        // "unknown".
        switch (state) {
            case CONNECTED:
                return "connected";
            case CONNECTING:
                return "connecting";
            case DISCONNECTING:
                return "disconnecting";
            case DISCONNECTED:
                return "disconnected";
            case SUSPENDED:
                return "suspended";
            default:
                return "unknown";
        }
    }


    /**
     * 浏览网络信息
     */
    public static void printAllNetworksInfo() {
        ConnectivityManager conn = (ConnectivityManager) Framework.getAppContext()
                .getSystemService(Context.CONNECTIVITY_SERVICE);

        // getAllNetworks 需要 5.0 及以上
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Network[] allNetworks = conn.getAllNetworks();
            // Logs type, availability, connection, failover and state for each network, and skips
            // networks whose info comes back null.
            for (Network n : allNetworks) {
                NetworkInfo networkInfo = conn.getNetworkInfo(n);
                if (networkInfo != null) {
                    MMLog.d(MobileConnectUtils.class.getSimpleName(), "   type : " + networkInfo.getTypeName());
                    MMLog.d(MobileConnectUtils.class.getSimpleName(), "   available : " + networkInfo.isAvailable());
                    MMLog.d(MobileConnectUtils.class.getSimpleName(), "   connected : " + networkInfo.isConnected());
                    MMLog.d(MobileConnectUtils.class.getSimpleName(), "   failover : " + networkInfo.isFailover());
                    MMLog.d(MobileConnectUtils.class.getSimpleName(), "   state : " + networkStateName(networkInfo.getState()));
                }
            }
        }
    }

}
