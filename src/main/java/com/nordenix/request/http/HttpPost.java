/*
 * Sends a JSON POST carrying a cookie header through HttpGet's shared OkHttp client and returns
 * the reply body as text.
 */
package com.nordenix.request.http;

import com.nordenix.log.zlog.ZLog;

import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class HttpPost {

    static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");

    /**
     * body是参数的JSON串（IRequestParam.toParamString），用HttpGet的client发送；
     * 失败与HttpGet相同：非2xx返回""，连接失败抛IOException
     */
    public static String post(String url, String cookie, String body) throws IOException {
        // The JSON media type sets the request's Content-Type to application/json with UTF-8.
        Request request = new Request.Builder()
                .url(url)
                .addHeader("cookie", cookie)
                .post(RequestBody.create(JSON, body))
                .build();
        ZLog.d("http request" + request.toString());

        // execute blocks until the reply arrives, so callers run this off the main thread, where
        // Android forbids network calls.
        Response response = HttpGet.okHttpClient.newCall(request).execute();
        ZLog.d("http response" + response.toString());
        if (response.isSuccessful()) {
            // string() reads the whole body into memory and closes it.
            return response.body().string();
        } else {
            return "";
        }
    }
}
