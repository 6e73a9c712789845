/*
 * Downloads one URL to a local file on a background thread, reporting start, progress and end
 * through OnDownloadListener. setDowloadInfo must be called before execute, and onPreExecute sets
 * error instead of calling onStart when url or fileName is empty. With caching on, doInBackground
 * first reuses a local path stored in MMCache under url + key, copying it when it differs from
 * fileName. Otherwise it streams a GET response into fileName. onStop receives STD_STATUS_Success
 * or STD_STATUS_Error, or STD_STATUS_Cancel after cancellation.
 */
package com.nordenix.library.http;

import android.os.AsyncTask;
import android.text.TextUtils;

import com.nordenix.library.cache.MMCache;
import com.nordenix.library.log.MMLog;
import com.nordenix.library.utils.FileUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.CoreConnectionPNames;

public class SessionTaskDownload extends AsyncTask<Void, Integer, Boolean> {
    /**
     * These status codes are the values passed to the listener's onStop.
     */
    public final static int STD_STATUS_Success = 0;
    public final static int STD_STATUS_Cancel = 1;
    public final static int STD_STATUS_Error = 2;


    private String url = null;
    private String cookie = null;
    private String fileName = null;
    private String key = null;
    private OnDownloadListener dowloadListener = null;
    private boolean cache = false;
    private boolean error = false;
    private Void[] params = null;

    public void setDowloadInfo(String url, String cookie,
                               String fileName, OnDownloadListener dowloadListener) {
        // This form uses an empty key and leaves caching off.
        setDowloadInfo(url, cookie, fileName, "", dowloadListener, false);
    }

    public void setDowloadInfo(String url, String cookie, String fileName, String key,
                               OnDownloadListener dowloadListener, boolean cache) {
        this.url = url;
        this.cookie = cookie;
        this.fileName = fileName;
        this.key = key;
        this.dowloadListener = dowloadListener;
        this.cache = cache;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();

        MMLog.autoDebug("url: " + this.url + "; fileName: " + this.fileName);

        // On empty input onStart is skipped, but onPostExecute still calls onStop with
        // STD_STATUS_Error, because doInBackground returns false.
        if (TextUtils.isEmpty(this.url) || TextUtils.isEmpty(this.fileName)) {
            error = true;
        } else {
            if (dowloadListener != null) {
                dowloadListener.onStart(this.url, this.fileName);
            }
        }
    }

    @Override
    protected Boolean doInBackground(Void... params) {
        if (error) return false;

        long curSize = 0L;

        // 缓存中记录了 url + key 对应的本地文件时，直接使用该文件
        String cacheURL = url + key;
        if (cache) {
            String file = MMCache.getStringCache(cacheURL);
            // A cached path whose file no longer exists falls through to a fresh download.
            if (FileUtil.isExist(file)) {
                // When the cached path is the target itself, the file is already in place, so
                // progress jumps straight to 100 with its size.
                if (file.equals(fileName)) {
                    File fileTemp = new File(fileName);
                    int fileSize = (int) fileTemp.length();
                    publishProgress(100, fileSize);
                    return true;
                } else if (FileUtil.fileCopy(file, fileName)) {
                    File fileTemp = new File(fileName);
                    int fileSize = (int) fileTemp.length();
                    publishProgress(100, fileSize);
                    return true;
                }
            }
        }

        DefaultHttpClient mHttpClient = new DefaultHttpClient();
        mHttpClient.getParams().setParameter(CoreConnectionPNames.CONNECTION_TIMEOUT, 20000);
        mHttpClient.getParams().setParameter(CoreConnectionPNames.SO_TIMEOUT, 20000);

        HttpUriRequest httpRequst = new HttpGet(this.url);

        httpRequst.addHeader("Charset", "UTF-8");
        if (!TextUtils.isEmpty(this.cookie)) {
            httpRequst.setHeader("Cookie", this.cookie);
        }

        int statecode = 0;
        HttpResponse httpResponse = null;
        try {
            httpResponse = mHttpClient.execute(httpRequst);
            statecode = httpResponse.getStatusLine().getStatusCode();
        } catch (Exception e) {
            MMLog.autoDebug("url: " + this.url);
            MMLog.printThrowable(e);
        }

        // Covers both a non-200 reply and an exception from execute, which leaves statecode at 0.
        if (statecode != HttpStatus.SC_OK) {
            return false;
        }

        InputStream is = null;
        FileOutputStream fos = null;
        try {
            // The total comes from the response's content length and is the divisor for the
            // percentage below.
            int fileSize = (int) httpResponse.getEntity().getContentLength();
            is = httpResponse.getEntity().getContent();
            fos = new FileOutputStream(this.fileName);
            byte[] buffer = new byte[8192];

            int count;
            while ((count = is.read(buffer)) != -1) {
                fos.write(buffer, 0, count);
                curSize += count;
                // The percentage comes from the bytes read so far: for example, 4096 of 16384
                // gives 100*4096/16384 = 25, and the long multiplication keeps large sizes from
                // overflowing.
                publishProgress((int) (100L * curSize / fileSize), fileSize);
            }
            fos.flush();
            // The cache entry is written only after the whole body has been written and flushed,
            // so an interrupted download is never recorded as a cache hit.
            if (cache) {
                MMCache.cacheString(cacheURL, this.fileName);
            }

            return true;
        } catch (Throwable e) {
            MMLog.printThrowable(e);
        } finally {
            try {
                is.close();
                fos.close();
            } catch (Exception ignored) {
            }
        }
        return false;
    }

    @Override
    protected void onPostExecute(Boolean result) {
        super.onPostExecute(result);
        if (dowloadListener != null) {
            dowloadListener.onStop(this.url, this.fileName, result ? STD_STATUS_Success : STD_STATUS_Error);
        }
    }

    @Override
    protected void onProgressUpdate(Integer... values) {
        super.onProgressUpdate(values);
        if (dowloadListener != null) {
            // values[0] is the percentage and values[1] the total size, in the order
            // publishProgress sends them.
            dowloadListener.onProcess(this.url, values[0], values[1]);
        }
    }

    @Override
    protected void onCancelled() {
        super.onCancelled();
        if (dowloadListener != null) {
            dowloadListener.onStop(this.url, this.fileName, STD_STATUS_Cancel);
        }
    }
}
