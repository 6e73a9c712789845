/*
 * Keeps cookies as a key-to-value map and renders them back as a name=value; string; addCookie and
 * delCookie refresh the cached string field after each change, and clone copies the entries into a
 * new map so the copy can be edited independently.
 */
package com.nordenix.request.http;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class Cookies implements Cloneable {
    private String cookies;
    private HashMap<String, String> container = new HashMap<>();

    public Cookies() {

    }

    /**
     * 通过cookie字符串初始化，按";"和"="拆分出键值对
     *
     * @param cookies 保存的cookie字符串
     */
    public Cookies(String cookies) {
        // Example: "a=1;b=2" gives {a=1, b=2}; pieces without exactly one '=' such as "t=x=y" or
        // "flag" are dropped, and nothing is trimmed, so "a=1; b=2" stores key " b". The cookies
        // string field is not set here.
        String[] pairs = cookies.split(";");
        for (String s : pairs) {
            String[] keyValue = s.split("=");
            if (keyValue.length == 2) {
                container.put(keyValue[0], keyValue[1]);
            }
        }
    }

    public String getValue(String key) {
        return container.get(key);
    }

    public String optValue(String key) {
        return container.containsKey(key) ? container.get(key) : "";
    }

    public void addCookie(String key, String value) {
        container.put(key, value);
        this.cookies = toCookieString();
    }

    public void delCookie(String key) {
        container.remove(key);
        this.cookies = toCookieString();
    }

    /**
     * Order follows HashMap iteration, not insertion, and every pair ends with ';', e.g.
     * "a=1;b=2;"; an empty map gives "".
     */
    public String toCookieString() {
        StringBuilder sb = new StringBuilder();
        Iterator iter = container.entrySet().iterator();
        while (iter.hasNext()) {
            Map.Entry entry = (Map.Entry) iter.next();
            String key = entry.getKey().toString();
            String val = entry.getValue().toString();
            sb.append(key);
            sb.append("=");
            sb.append(val);
            sb.append(";");
        }
        return sb.toString();
    }

    @Override
    protected Object clone() throws CloneNotSupportedException {
        Cookies cookies = new Cookies();
        for (Map.Entry<String, String> entry : container.entrySet()){
            cookies.container.put(entry.getKey(),entry.getValue());
        }
        cookies.cookies = cookies.toCookieString();
        return cookies;
    }
}
