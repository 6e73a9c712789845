/*
 * Downloads a URL into a file, reporting whole-percent progress, success or failure to an optional
 * listener. A task stores source URL, target directory and file name; syncStart runs the transfer
 * on the calling thread, start runs the same steps on ThreadPool, and stopTask disconnects the
 * task's current connection from another pool thread. The connection and both streams are instance
 * fields, so a second transfer on the same task replaces the connection that stopTask would reach.
 */
package com.nordenix.request.http;

import com.nordenix.request.ThreadPool;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class HttpDownload {
    /**
     * Callbacks run on whichever thread performs the transfer, a pool thread when launched with
     * start.
     */
    public interface HttpDownloadListener {
        public void onDownloadProgress(int progress);

        /**
         * Receives targetPath + name, the full path written.
         */
        public void onDownloadSuccess(String fileName);

        public void onDownloadFail(Exception e);
    }

    public static class HttpDownloadTask {

        private String sourceUrl;

        private String targetPath;

        private String name;

        private HttpDownloadListener httpDownloadListener;

        private HttpURLConnection con;

        private InputStream is;

        private OutputStream os;

        /**
         * Without a listener the transfer runs silently unless setHttpDownloadListener is called
         * before or during it, since the field is read at each callback.
         */
        public HttpDownloadTask(String sourceUrl, String targetPath,
                                String name) {
            this.sourceUrl = sourceUrl;
            this.targetPath = targetPath;
            this.name = name;
        }

        public HttpDownloadTask(String sourceUrl, String targetPath,
                                String name, HttpDownloadListener httpDownloadListener) {
            this.sourceUrl = sourceUrl;
            this.targetPath = targetPath;
            this.httpDownloadListener = httpDownloadListener;
            this.name = name;
        }

        public void syncStart() {
            try {
                // targetPath is a directory created with parents if absent; the file path is a
                // plain concatenation, so it needs a trailing separator, e.g. "dir/" + "a.zip".
                File writePath = new File(targetPath);
                if (!writePath.exists())
                    writePath.mkdirs();

                URL url = new URL(sourceUrl);

                con = (HttpURLConnection) url.openConnection();
                con.setConnectTimeout(3 * 1000);
                con.setReadTimeout(10 * 1000);
                // Content length is -1 when the server sends none; then every p below is negative
                // and no progress is reported, though the download still completes.
                int totalLength = con.getContentLength();
                is = con.getInputStream();

                byte[] bs = new byte[4 * 1024];
                int len;
                os = new FileOutputStream(targetPath + name);

                int lastProgress = 0;// 用于记录上一次百分比
                int downLength = 0;
                while ((len = is.read(bs)) != -1) {
                    os.write(bs, 0, len);
                    downLength += len;
                    // Truncated whole percent, e.g. 4096 of 10000 bytes gives 40; callbacks fire
                    // only when it rises, so further chunks within the same percent are not
                    // reported.
                    int p = (int) (((double) downLength / totalLength) * 100);
                    if (p > lastProgress) {
                        lastProgress = p;
                        if (httpDownloadListener != null)
                            httpDownloadListener.onDownloadProgress(p);
                    }
                }
                // Success is reported after both streams close, so the file is fully written when
                // the listener gets its path.
                os.close();
                is.close();
                if(httpDownloadListener != null)
                    httpDownloadListener.onDownloadSuccess(targetPath + name);
            } catch (Exception e) {
                e.printStackTrace();
                if (httpDownloadListener != null) {
                    httpDownloadListener.onDownloadFail(e);
                }
            } finally {
                // Runs on success and failure alike, releasing the connection.
                if (con != null) {
                    con.disconnect();
                }
            }
        }

        /**
         * Same as syncStart but on the thread pool.
         */
        public void start() {

            ThreadPool.create(new Runnable() {

                @Override
                public void run() {
                    try {
                        File writePath = new File(targetPath);
                        if (!writePath.exists())
                            writePath.mkdirs();

                        URL url = new URL(sourceUrl);

                        con = (HttpURLConnection) url.openConnection();
                        con.setConnectTimeout(3 * 1000);
                        con.setReadTimeout(10 * 1000);
                        int totalLength = con.getContentLength();
                        is = con.getInputStream();

                        byte[] bs = new byte[4 * 1024];
                        int len;
                        os = new FileOutputStream(targetPath + name);

                        int lastProgress = 0;// 用于记录上一次百分比
                        int downLength = 0;
                        while ((len = is.read(bs)) != -1) {
                            os.write(bs, 0, len);
                            downLength += len;
                            int p = (int) (((double) downLength / totalLength) * 100);
                            if (p > lastProgress) {
                                lastProgress = p;
                                if (httpDownloadListener != null)
                                    httpDownloadListener.onDownloadProgress(p);
                            }
                        }
                        os.close();
                        is.close();
                        if(httpDownloadListener != null)
                            httpDownloadListener.onDownloadSuccess(targetPath + name);
                    } catch (Exception e) {
                        e.printStackTrace();
                        if (httpDownloadListener != null){
                            httpDownloadListener.onDownloadFail(e);
                        }
                    } finally {
                        if (con != null) {
                            con.disconnect();
                        }
                    }
                }
            });
        }

        /**
         * Disconnects on a pool thread rather than the caller's; if the transfer has not opened a
         * connection yet, nothing happens.
         */
        public void stopTask() {
            ThreadPool.create(new Runnable() {

                @Override
                public void run() {
                    if (con != null) {
                        con.disconnect();
                    }
                }
            });
        }

        public void setHttpDownloadListener(
                HttpDownloadListener httpDownloadListener) {
            this.httpDownloadListener = httpDownloadListener;
        }
    }
}
