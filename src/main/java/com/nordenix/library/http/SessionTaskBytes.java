/*
 * Follows the same request flow as SessionTask, except that the HttpEntity of a 200 response
 * reaches the subclass unread, so process can consume it as bytes or as a stream. getHttpData
 * builds a multipart POST when a file map was given, a JSON POST via JSONUtil.mapToJSON when only
 * parameters were given, and a GET otherwise. doInBackground passes a non-null entity to
 * myProcess, and onPostExecute reports onSuccess or onFail on the Callback. Unlike SessionTask, an
 * exception from executing the request is logged and swallowed here, so it reaches onFail as a
 * null exception.
 */
package com.nordenix.library.http;

import android.os.AsyncTask;
import android.text.TextUtils;

import com.nordenix.library.log.MMLog;
import com.nordenix.library.utils.JSONUtil;

import java.io.File;
import java.io.IOException;
import java.nio.charset.Charset;
import java.util.Map;
import java.util.Set;

import org.apache.http.HttpEntity;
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
import org.json.JSONObject;

public abstract class SessionTaskBytes extends AsyncTask<Void, Void, Integer> {
    private String url;
    private Map<String, Object> paramsList;
    private Map<String, File> fileParamsList;
    private Callback mCallback;
    /**
     * Set only by exceptions thrown out of getHttpData or process; a request that fails to
     * execute, or a non-200 status, leaves it null.
     */
    private Exception mCurrentException;
    private static final String LOG_TAG = "SessionTaskBytes";
    private static final int STATUS_SUCCESS = 1;
    private static final int STATUS_FAIL = 0;
    private String cookie;

    /**
     * Protected so subclasses can attach their own data; nothing in this class reads it.
     */
    protected Object userData;

    public SessionTaskBytes(String url) {
        this(url, null, null, null);
    }

    /**
     * With no file map, a non-null paramsList gives a JSON POST and a null one gives a GET.
     */
    public SessionTaskBytes(String url, String cookie, Map<String, Object> paramsList) {
        this(url, cookie, paramsList, null);
    }

    public SessionTaskBytes(String url, String cookie, Map<String, Object> paramsList, Map<String, File> fileParamsList) {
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
        // Remains STATUS_FAIL unless myProcess reports success.
        Integer resultCode = STATUS_FAIL;
        try {
            HttpEntity data = getHttpData(url, paramsList);
            // Null covers both a non-200 status and a request that threw inside getHttpData.
            if (data == null) {
                resultCode = STATUS_FAIL;
            } else {
                // The entity's content stream has not been read yet, and process is where it gets
                // read.
                resultCode = Integer.valueOf(myProcess(url, data, true));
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

        // Runs on the main thread, so the callback may update the UI.
        if (result.intValue() == STATUS_SUCCESS) {
            notifySuccess();
        } else {
            notifyFail(mCurrentException);
        }
    }

    /**
     * 通过http获取数据：有文件时以multipart方式post，有参数时以json方式post，否则get
     */
    public HttpEntity getHttpData(String url,
                                  Map<String, Object> params) throws IOException {

        // A new client is built per call, with 20000 ms for connecting and 20000 ms for each
        // socket read.
        DefaultHttpClient mHttpClient = new DefaultHttpClient();
        mHttpClient.getParams().setParameter(CoreConnectionPNames.CONNECTION_TIMEOUT, 20000);
//        设置 socket 超时时间，单位：ms
        mHttpClient.getParams().setParameter(CoreConnectionPNames.SO_TIMEOUT, 20000);

        HttpUriRequest httpRequst = null;
        // A non-null file map selects multipart even when it is empty, in which case only the
        // string parameters are sent.
        if (fileParamsList != null) { // 有文件
            MultipartEntity reqEntity = new MultipartEntity();

            if (params != null && !params.isEmpty()) {
                Set<Map.Entry<String, Object>> sets = params.entrySet();
                for (Map.Entry<String, Object> entry : sets) {
                    // Each value is sent as UTF-8 text from its toString(), so every value must be
                    // non-null.
                    StringBody body = new StringBody(entry.getValue().toString(), Charset.forName("UTF-8"));
                    reqEntity.addPart(entry.getKey(), body);
                }
            }
            if (!fileParamsList.isEmpty()) {
                Set<Map.Entry<String, File>> sets = fileParamsList.entrySet();
                for (Map.Entry<String, File> item : sets) {

                    // Missing files are skipped silently, and the other parts are still posted.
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
            // A non-null but empty map still yields a JSON POST of whatever JSONUtil.mapToJSON
            // makes of it.
            if (params != null) {

                StringEntity entity = null;

                try {
                    JSONObject jo = JSONUtil.mapToJSON(params);
                    entity = new StringEntity(jo.toString(), HTTP.UTF_8);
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

        httpRequst.addHeader("Charset", "UTF-8");
        if (!TextUtils.isEmpty(cookie)) {
            httpRequst.setHeader("Cookie", cookie);
        }

        // Starts at 0 so that, when execute throws, the 200 check below fails and null is returned
        // without touching the null httpResponse.
        int statecode = 0;
        HttpResponse httpResponse = null;
        try {
            httpResponse = mHttpClient.execute(httpRequst);
            statecode = httpResponse.getStatusLine().getStatusCode();
        } catch (Exception e) {
            MMLog.d(LOG_TAG, "url: " + url);
            MMLog.printThrowable(e);
        }

        // The entity is returned unread, so the caller owns its content stream.
        if (statecode == HttpStatus.SC_OK) {
            // 获取返回的数据
            return httpResponse.getEntity();
        }

        return null;
    }

    /**
     * Wraps process: a normal return gives STATUS_SUCCESS, and any exception gives STATUS_FAIL and
     * is kept for onFail.
     */
    private int myProcess(String session_url, HttpEntity session_data, boolean tryAgain) {
        int status = STATUS_FAIL;
        try {
            process(session_url, session_data);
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
    protected abstract void process(String url, HttpEntity data)
            throws ClientProtocolException, IOException, Exception;


    private void notifySuccess() {
        if (mCallback != null) {
            mCallback.onSuccess(SessionTaskBytes.this);
        }
    }

    private void notifyFail(Exception e) {
        if (mCallback != null) {
            mCallback.onFail(SessionTaskBytes.this, e);
        }
    }

    /**
     * The callback is read only in onPostExecute; with none set, the outcome is not reported.
     */
    public void setCallback(Callback mCallback) {
        this.mCallback = mCallback;
    }

    public static interface Callback {
        void onSuccess(SessionTaskBytes session);

        void onFail(SessionTaskBytes session, Exception exception);
    }
}
