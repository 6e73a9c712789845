/*
 * Lists the device's IPv4 addresses, each with the default gateway of its interface and that
 * gateway's MAC, by reading the kernel's route and ARP tables as text. getNetInfos does the walk
 * and getNetInfo filters its result. Both tables are read again for every address, so each call
 * reflects the current state.
 */
package com.nordenix.library.system;

import com.nordenix.library.log.YHLog;
import com.nordenix.library.utils.ExceptionUtil;

import java.io.BufferedReader;
import java.io.FileReader;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.ArrayList;
import java.util.Collections;

/**
 * 本机网卡的IPv4地址、默认网关及网关mac（读/proc/net/route和/proc/net/arp）
 */
public class NetAnalysis {

    public static class NetInfo {
        public String ip;
        public String gw_ip;
        public String gw_mac;
    }

    /**
     * 所有非回环IPv4网卡，没有网关的项gw_ip/gw_mac为null
     */
    public static ArrayList<NetInfo> getNetInfos() {
        ArrayList<NetInfo> list = new ArrayList<>();
        try {
            // An exception here ends the walk, and the entries collected so far are still
            // returned.
            for (NetworkInterface intf : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                for (InetAddress addr : Collections.list(intf.getInetAddresses())) {
                    if (!addr.isLoopbackAddress() && addr instanceof Inet4Address) {
                        NetInfo info = new NetInfo();
                        info.ip = addr.getHostAddress();
                        info.gw_ip = getGateway(intf.getName());
                        // The ARP lookup runs only when there is a gateway, and it can still give
                        // null if the gateway has no ARP entry.
                        if (info.gw_ip != null) {
                            info.gw_mac = getArpMac(info.gw_ip);
                        }
                        list.add(info);
                    }
                }
            }
        } catch (Exception e) {
            YHLog.e(NetAnalysis.class.getSimpleName(), ExceptionUtil.getStackTraceString(e));
        }
        return list;
    }

    /**
     * ip所在网卡的信息，找不到网卡或网关时返回null
     */
    public static NetInfo getNetInfo(String ip) {
        for (NetInfo info : getNetInfos()) {
            if (info.ip.equals(ip)) {
                // An interface without a default gateway gives null, the same as an unknown ip.
                return info.gw_ip == null ? null : info;
            }
        }
        return null;
    }

    /**
     * 网卡的默认路由网关；/proc/net/route中的地址是小端十六进制
     */
    private static String getGateway(String iface) {
        for (String[] cols : readTable("/proc/net/route")) {
            // The columns are Iface, Destination and Gateway. A destination of 00000000 marks the
            // default route, and a zero gateway is skipped.
            if (cols.length > 2 && cols[0].equals(iface) && "00000000".equals(cols[1]) && !"00000000".equals(cols[2])) {
                long v = Long.parseLong(cols[2], 16);
                // For example, "0101A8C0" parses to 0x0101A8C0, and reading its bytes from the
                // lowest up gives 192.168.1.1.
                return (v & 0xFF) + "." + ((v >> 8) & 0xFF) + "." + ((v >> 16) & 0xFF) + "." + ((v >> 24) & 0xFF);
            }
        }
        return null;
    }

    private static String getArpMac(String ip) {
        for (String[] cols : readTable("/proc/net/arp")) {
            if (cols.length > 3 && cols[0].equals(ip)) {
                // Column 3 of /proc/net/arp is the hardware address.
                return cols[3];
            }
        }
        return null;
    }

    /**
     * 按空白分列读取，跳过表头，读取失败返回空表
     */
    private static ArrayList<String[]> readTable(String path) {
        ArrayList<String[]> rows = new ArrayList<>();
        try {
            BufferedReader reader = new BufferedReader(new FileReader(path));
            try {
                String line = reader.readLine();
                while ((line = reader.readLine()) != null) {
                    // Trimming first stops leading spaces from producing an empty first column.
                    rows.add(line.trim().split("\\s+"));
                }
            } finally {
                reader.close();
            }
        } catch (Exception e) {
            // Rows read before a failure are kept, so the result may be partial.
            YHLog.e(NetAnalysis.class.getSimpleName(), ExceptionUtil.getStackTraceString(e));
        }
        return rows;
    }
}
