/*
 * Keeps cookie name-value pairs in a map and caches their header string, rebuilding it after every
 * mutation so that setCookies can attach it to an Apache HttpGet or HttpPost as a cookie header.
 * Until a pair is first added or removed, the cached string is null. Pairs come in one at a time,
 * from another Cookies object, or parsed from a semicolon-separated header.
 */
package com.nordenix.library.http;

import android.text.TextUtils;

import com.nordenix.library.exception.InvalidFormat;

import java.util.HashMap;
import java.util.Map;

import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;

public class Cookies implements Cloneable {
    protected HashMap<String, String> container = new HashMap<String, String>();
    private String cookies;

    public Cookies() {
    }

    public void addCookie(String name, String value) {
        container.put(name, value);
        cookies = toCookieString();
    }

    public void delCookie(String name) {
        container.remove(name);
        cookies = toCookieString();
    }

    public void setCookies(HttpPost request) {
        request.addHeader("cookie", cookies);
    }

    public void setCookies(HttpGet request) {
        request.addHeader("cookie", cookies);
    }

    /**
     * Splits on ; and then on =, with no trimming, so a=1; b=2 stores the key with a leading
     * space. A value containing = or a pair without = throws InvalidFormat after the earlier pairs
     * were already added, and a repeated name keeps its last value.
     */
    public void addCookies(String cookies) throws InvalidFormat {
        if (!TextUtils.isEmpty(cookies)) {
            String[] items = cookies.split(";");
            String[] kv;
            for (String ck : items) {
                if (!TextUtils.isEmpty(ck)) {
                    kv = ck.split("=");
                    if (kv.length != 2) {
                        throw new InvalidFormat("cookie [" + cookies + "] format invalid");
                    }
                    addCookie(kv[0], kv[1]);
                }
            }
        }
    }

    public void addCookies(Cookies cks) {
        if (cks != null) {
            // Entries of cks overwrite entries here that have the same name.
            container.putAll(cks.container);
            cookies = toCookieString();
        }
    }

    public void delCookies(Cookies cks) {
        for (String key : cks.container.keySet()) {
            container.remove(key);
        }
        cookies = toCookieString();
    }

    public boolean hasCookie(String key) {
        return container.containsKey(key);
    }

    public String getCookie(String key) {
        return container.get(key);
    }

    @Override
    public String toString() {
        return toCookieString();
    }

    /**
     * Joins pairs as name=value separated by a bare ; in HashMap iteration order, so {a=1, b=2}
     * may come out as a=1;b=2 or b=2;a=1; an empty map gives an empty string.
     */
    public String toCookieString() {
        StringBuilder sb = new StringBuilder();
        boolean isFirst = true;
        for (Object o : container.entrySet()) {
            Map.Entry entry = (Map.Entry) o;
            String key = entry.getKey().toString();
            String val = entry.getValue().toString();
            if (isFirst)
                isFirst = false;
            else
                sb.append(";");
            sb.append(key).append("=").append(val);
        }
        return sb.toString();
    }

    @Override
    public Object clone() throws CloneNotSupportedException {
        Cookies cookies = (Cookies) super.clone();
        // A fresh map lets the copy and the original change their cookies independently;
        // super.clone alone would share one map.
        cookies.container = new HashMap<String, String>(this.container.size());
        for (Map.Entry<String, String> entry : this.container.entrySet()) {
            cookies.container.put(entry.getKey(), entry.getValue());
        }
        cookies.cookies = cookies.toCookieString();
        return cookies;
    }

    @Override
    public boolean equals(Object o) {
        if (super.equals(o))
            return true;
        if (o == null || this.getClass() != o.getClass())
            return false;

        Cookies c = (Cookies) o;
        if (this.container.size() != c.container.size())
            return false;

        // The sizes already match, so every key here mapping to an equal value in c means the two
        // maps are equal.
        for (Map.Entry<String, String> mi : this.container.entrySet()) {
            if (!mi.getValue().equals(c.container.get(mi.getKey())))
                return false;
        }
        return true;
    }
}
