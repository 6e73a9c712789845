/*
 * Sends a POST body over a URLConnection and returns the whole response text, or an empty string
 * on any failure. Two static timestamps track repeated failures across calls: a success clears
 * both, while lasting buffer-exhaustion or host-resolution errors eventually call Sys.reboot. A
 * TLS handshake failure calls Sys.adjustTime instead. The other overloads only turn Cookies or a
 * map into string form before delegating.
 */
package com.nordenix.library.http;

import android.os.SystemClock;

import com.nordenix.library.log.YHLog;
import com.nordenix.library.system.Sys;
import com.nordenix.library.utils.ExceptionUtil;
import com.nordenix.util.MobileConnectUtils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.net.ConnectException;
import java.net.URL;
import java.net.URLConnection;
import java.net.UnknownHostException;
import java.util.LinkedHashMap;

import javax.net.ssl.SSLHandshakeException;

import org.json.JSONObject;

public class DataPost {
    /**
     * elapsedRealtime of the first "No buffer space" failure since the last success; 0 means none
     * seen yet.
     */
    static long reboot_tick = 0;
    /**
     * elapsedRealtime of the first unknown-host failure since the last success while a network is
     * present; 0 means none seen yet.
     */
    static long unknownhost_tick = 0;

    public static String post(String url, String cookies, String data) {
        String result = "";
        PrintWriter out = null;
        BufferedReader in = null;
        try {
            URL realUrl = new URL(url);
            // 打开和URL之间的连接
            URLConnection conn = realUrl.openConnection();
            // Connect and read each wait up to 30 seconds; a timeout ends in the generic catch and
            // returns the empty result.
            conn.setConnectTimeout(30 * 1000);
            conn.setReadTimeout(30 * 1000);
            conn.setRequestProperty("cookie", cookies);
            conn.setDoOutput(true);
            conn.setDoInput(true);
            out = new PrintWriter(conn.getOutputStream());
            out.print(data);
            out.flush();
            in = new BufferedReader(new InputStreamReader(conn.getInputStream()));
            String line;
            // 读取返回的内容
            while ((line = in.readLine()) != null) {
                // Lines are joined without their line breaks.
                result += line;
            }
            unknownhost_tick = 0;
            reboot_tick = 0;
        } catch (SSLHandshakeException e) {
            YHLog.e(DataPost.class.getSimpleName(), ExceptionUtil.getStackTraceString(e));
            try {
                Sys.adjustTime();
            } catch (IOException e1) {
                YHLog.e(DataPost.class.getSimpleName(), ExceptionUtil.getStackTraceString(e1));
            }
        } catch (ConnectException e) {
            YHLog.e(DataPost.class.getSimpleName(), ExceptionUtil.getStackTraceString(e));
            if (e.toString().contains("No buffer space available")) {
                long current_tick = SystemClock.elapsedRealtime();
                if (reboot_tick == 0) {
                    reboot_tick = current_tick;
                }
                // Reboots only once the first sighting is more than five minutes old. For example,
                // a first failure at 100000 ms and another at 400001 ms pass because 100000 +
                // 300000 < 400001; the tick is then reset, so the next reboot needs another five
                // minutes.
                if (reboot_tick + 5 * 60 * 1000 < current_tick) {
                    reboot_tick = current_tick;
                    YHLog.e(DataPost.class.getSimpleName(), "reboot reason: No buffer space available");
                    Sys.reboot(0, "");
                }
            }
        } catch (UnknownHostException e) {
            YHLog.e(DataPost.class.getSimpleName(), ExceptionUtil.getStackTraceString(e));
            // Failures while networkTypeName reports NONE are not counted, so being offline never
            // starts the 20-minute window.
            if (!MobileConnectUtils.networkTypeName().equals("NONE")) {
                long current_tick = SystemClock.elapsedRealtime();
                if (unknownhost_tick == 0) {
                    unknownhost_tick = current_tick;
                }
                if (unknownhost_tick + 20 * 60 * 1000 < current_tick) {
                    unknownhost_tick = current_tick;
                    YHLog.e(DataPost.class.getSimpleName(), "reboot reason: unknown host exception");
                    Sys.reboot(0, "");
                }
            }
        } catch (Exception e) {
            System.out.println("发送 POST 请求出现异常！" + e);
            e.printStackTrace();
        }
        // 使用finally块来关闭输出流、输入流
        finally {
            try {
                if (out != null) {
                    out.close();
                }
                if (in != null) {
                    in.close();
                }
            } catch (IOException ex) {
                ex.printStackTrace();
            }
        }

        return result;
    }

    public static String Post(String url, Cookies cookie, String data) throws Exception {
        // A null Cookies passes null as the cookie header value.
        return post(url, cookie == null ? null : cookie.toCookieString(), data);
    }

    public static String post(String url, String cookie, LinkedHashMap<String, Object> body) throws Exception {
        // The map becomes a JSON object text used as the body; post sets no content type for it.
        JSONObject jsonObject = new JSONObject(body);
        String data = jsonObject.toString();
        return post(url, cookie, data);
    }
}
