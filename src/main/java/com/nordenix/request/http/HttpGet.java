/*
 * Performs blocking GET requests through one shared OkHttp client, optionally appending a query
 * string and always sending the given cookie header. The body is returned as text only for
 * successful status codes; any other status yields an empty string instead of an exception, while
 * network failures surface as IOException.
 */
package com.nordenix.request.http;

import com.nordenix.log.zlog.ZLog;

import java.io.IOException;
import java.net.URLEncoder;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class HttpGet {

    /**
     * Built once per class load: 3 s connect, 11 s read and write timeouts, and no automatic retry
     * on connection failure, so retries are left to callers such as RequestHttp.
     */
    static OkHttpClient okHttpClient;

    static {
        okHttpClient = (new OkHttpClient.Builder())
                .connectTimeout(3000, TimeUnit.MILLISECONDS)
                .readTimeout(11000, TimeUnit.MILLISECONDS)
                .writeTimeout(11000, TimeUnit.MILLISECONDS)
                .retryOnConnectionFailure(false)
                .build();
    }

    public static String get(String url, String cookie) throws IOException {
        return get(url, null, cookie);
    }

    public static String get(String url, LinkedHashMap<String, String> params, String cookie) throws IOException {
        // Keys and values are appended URL encoded (UTF-8), in the map's insertion order.
        if (params != null) {
            Iterator<Map.Entry<String, String>> iterator = params.entrySet().iterator();
            StringBuffer paramPart = null;
            while (iterator.hasNext()) {
                // The first entry opens with '?', later ones with '&', e.g. {a=1, q=x y} becomes
                // ?a=1&q=x+y; an empty map leaves paramPart null and the URL unchanged.
                if (paramPart == null) {
                    paramPart = new StringBuffer();
                    paramPart.append('?');
                } else {
                    paramPart.append('&');
                }
                Map.Entry<String, String> entry = iterator.next();
                paramPart.append(URLEncoder.encode(String.valueOf(entry.getKey()), "UTF-8"));
                paramPart.append('=');
                paramPart.append(URLEncoder.encode(String.valueOf(entry.getValue()), "UTF-8"));
            }
            if (paramPart != null) {
                url = url + paramPart.toString();
            }
        }
        Request request = new Request.Builder()
                .url(url)
                .addHeader("cookie", cookie)
                .build();
        ZLog.d("http request" + request.toString());

        // execute blocks the calling thread until the response arrives or a timeout throws.
        Response response = okHttpClient.newCall(request).execute();
        ZLog.d("http response" + response.toString());
        if(response.isSuccessful()){
            return response.body().string();
        }else {
            return "";
        }
    }

}
