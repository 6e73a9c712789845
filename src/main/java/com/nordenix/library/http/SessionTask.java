/*
 * Runs one HTTP request off the main thread and hands the body of a 200 response, as a string, to
 * a subclass's process method. doInBackground calls getPostData, which chooses among three request
 * kinds: a multipart POST when a file map was given, a JSON POST when only a parameter map was
 * given, and a GET otherwise. A non-null body then goes to myProcess, which wraps process. Any
 * exception along the way is kept in mCurrentException, and onPostExecute turns the integer result
 * into onSuccess or onFail on the Callback.
 */
package com.nordenix.library.http;

import android.os.AsyncTask;
import android.text.TextUtils;

import com.nordenix.library.gson.YHGson;
import com.nordenix.library.log.MMLog;

import java.io.File;
import java.io.IOException;
import java.nio.charset.Charset;
import java.util.Map;
import java.util.Set;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.entity.StringEntity;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.CoreConnectionPNames;
import org.apache.http.protocol.HTTP;
import org.apache.http.util.EntityUtils;

public abstract class SessionTask extends AsyncTask<Void, Void, Integer> {
    private String url;
    private Map<String, Object> paramsList;
    private Map<String, File> fileParamsList;
    private Callback mCallback;
    /**
     * Holds the last exception from the request or from process; it stays null when the request
     * fails only by a non-200 status, so onFail can then receive null.
     */
    private Exception mCurrentException;
    private static final String LOG_TAG = "SessionTask";
    /**
     * doInBackground returns one of these two codes, and onPostExecute treats every value other
     * than STATUS_SUCCESS as failure.
     */
    private static final int STATUS_SUCCESS = 1;
    private static final int STATUS_FAIL = 0;
    private String cookie;

    private Object userData;

    public SessionTask(String url) {
        this(url, null, null, null);
    }

    public SessionTask(String url, String cookie) {
        this(url, cookie, null, null);
    }

    public SessionTask(String url, String cookie, Map<String, Object> paramsList) {
        this(url, cookie, paramsList, null);
    }

    /**
     * With both maps null the request is a GET; the shorter constructors pass null for what they
     * omit.
     */
    public SessionTask(String url, String cookie, Map<String, Object> paramsList, Map<String, File> fileParamsList) {
        this.url = url;
        this.cookie = cookie;
        this.paramsList = paramsList;
        this.fileParamsList = fileParamsList;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();

    }

    @Override
    protected Integer doInBackground(Void... params) {
        // Starts as failure, so a null body or any exception caught below yields STATUS_FAIL.
        Integer resultCode = STATUS_FAIL;
        try {
            String data = getPostData(url, paramsList);
            // Null means the server answered with a status other than 200; no exception is stored
            // in that case.
            if (data == null) {
                resultCode = STATUS_FAIL;
            } else {
                resultCode = Integer.valueOf(myProcess(url, data));
            }
        } catch (ClientProtocolException e) {
            e.printStackTrace();
            mCurrentException = e;
        } catch (IOException e) {
            e.printStackTrace();
            mCurrentException = e;
        } catch (Exception e) {
            e.printStackTrace();
            mCurrentException = e;
        }
        return resultCode;
    }

    @Override
    protected void onPostExecute(Integer result) {
        super.onPostExecute(result);

        // Runs on the main thread after doInBackground, so callbacks may update the UI.
        if (result.intValue() == STATUS_SUCCESS) {
            notifySuccess();
        } else {
            notifyFail(mCurrentException);
        }
    }

    /**
     * 通过http获取数据：有文件时以multipart方式post，有参数时以json方式post，否则get
     */
    public String getPostData(String url, Map<String, Object> params) throws Exception {

        // A fresh client is built for each call, with 20000 ms allowed for connecting and 20000 ms
        // for each socket read.
        DefaultHttpClient mHttpClient = new DefaultHttpClient();

        mHttpClient.getParams().setParameter(CoreConnectionPNames.CONNECTION_TIMEOUT, 20000);
//        设置 socket 超时时间，单位：ms
        mHttpClient.getParams().setParameter(CoreConnectionPNames.SO_TIMEOUT, 20000);


        HttpUriRequest httpRequst = null;
        // A non-null file map selects multipart even when it is empty; the request then carries
        // only the string parameters.
        if (fileParamsList != null) { // 有文件
            MultipartEntity reqEntity = new MultipartEntity();

            if (params != null && !params.isEmpty()) {
                Set<Map.Entry<String, Object>> sets = params.entrySet();
                for (Map.Entry<String, Object> entry : sets) {
                    // Each parameter becomes a UTF-8 text part built from its value's toString(),
                    // so every value must be non-null here.
                    StringBody body = new StringBody(entry.getValue().toString(), Charset.forName("UTF-8"));
                    reqEntity.addPart(entry.getKey(), body);
                }
            }
            if (!fileParamsList.isEmpty()) {
                Set<Map.Entry<String, File>> sets = fileParamsList.entrySet();
                for (Map.Entry<String, File> item : sets) {

                    // Files that do not exist are skipped without error, and the request still
                    // goes out with the remaining parts.
                    if (item.getValue().exists()) {
                        FileBody fileBody = new FileBody(item.getValue());
                        reqEntity.addPart(item.getKey(), fileBody);
                    }
                }
            }


            HttpPost httpPost = new HttpPost(url);
            httpPost.setEntity(reqEntity);
            httpRequst = httpPost;
        } else {
            // An empty but non-null map still produces a JSON POST whose body is the serialized
            // empty map.
            if (params != null) {

                StringEntity entity = null;

                try {
                    YHGson gson = new YHGson();
                    MMLog.autoDebug(gson.toJson(params));
                    entity = new StringEntity(gson.toJson(params), HTTP.UTF_8);
                } catch (NullPointerException e) {
                    MMLog.printThrowable(e);
                }
                HttpPost httpPost = new HttpPost(url);
                httpPost.setEntity(entity);
                httpRequst = httpPost;
            } else {
                HttpGet httpGet = new HttpGet(url);
                httpRequst = httpGet;
            }
        }


        // The Cookie header is set only for a non-empty cookie, and setHeader replaces any earlier
        // Cookie header.
        httpRequst.addHeader("Charset", "UTF-8");
        if (!TextUtils.isEmpty(cookie)) {
            httpRequst.setHeader("Cookie", cookie);
        }

        int stateCode;
        HttpResponse httpResponse = null;
        try {
            httpResponse = mHttpClient.execute(httpRequst);
            stateCode = httpResponse.getStatusLine().getStatusCode();
        } catch (Exception e) {
            MMLog.d(LOG_TAG, "url: " + url);
            MMLog.printThrowable(e);
            // Rethrown so that doInBackground records it in mCurrentException and the task fails.
            throw e;
        }

        // Only exactly 200 counts as success; for example, 201 or 204 returns null and the task
        // fails.
        if (stateCode == HttpStatus.SC_OK) {
            // 获取返回的数据
            return EntityUtils.toString(httpResponse.getEntity());
        }

        return null;
    }

    /**
     * Turns the outcome of process into a status code: returning normally means success, and any
     * exception means failure and is kept for onFail.
     */
    private int myProcess(String session_url, String session_str) {
        int status = STATUS_FAIL;
        try {
            process(session_url, session_str);
            status = STATUS_SUCCESS;
        } catch (ClientProtocolException e) {
            e.printStackTrace();
            status = STATUS_FAIL;
            mCurrentException = e;
        } catch (IOException e) {
            e.printStackTrace();
            status = STATUS_FAIL;
            mCurrentException = e;
        } catch (Exception e) {
            e.printStackTrace();
            status = STATUS_FAIL;
            mCurrentException = e;
        }

        return status;
    }


    /**
     * 处理返回的数据，抛出异常即视为失败
     */
    protected abstract void process(String url, String result)
            throws ClientProtocolException, IOException, Exception;


    private void notifySuccess() {
        if (mCallback != null) {
            mCallback.onSuccess(SessionTask.this);
        }
    }

    private void notifyFail(Exception e) {
        if (mCallback != null) {
            mCallback.onFail(SessionTask.this, e);
        }
    }

    /**
     * The callback is read only when onPostExecute runs, so it can be set any time before the task
     * finishes; with no callback set, the result is dropped.
     */
    public void setCallback(Callback mCallback) {
        this.mCallback = mCallback;
    }

    public static interface Callback {
        void onSuccess(SessionTask sessionPostObj);

        void onFail(SessionTask session, Exception exception);
    }
}
