/*
 * Runs a single HTTP GET or JSON POST on a new background thread for each call and reports the
 * outcome through two optional callbacks given at construction. A 200 response sends the body to
 * the done listener. Any other status passes its code to the fail listener. A malformed URL or an
 * I/O error triggers the no-argument fail callback. Every callback runs on the worker thread, not
 * on the thread that started the request.
 */
package com.melmera.android.sdk.util;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

public class HttpRequest {
    /**
     * Both listeners may be null, because each callback site checks first; a request made through
     * the no-argument constructor runs but reports nothing.
     */
    private OnRequestDoneListener mOnRequestDoneListener;
    private OnRequestFailListener mOnRequestFailListener;

    /**
     * On success both overloads are called in turn for the same response: first with a reader
     * built over the connection's input stream, then with the stream fetched from the connection
     * again.
     */
    public interface OnRequestDoneListener {
        public void onRequestDone(InputStreamReader reader);

        public void onRequestDone(InputStream stream);
    }

    /**
     * The int form receives a non-200 status; the no-argument form signals an exception raised
     * before or during the exchange.
     */
    public interface OnRequestFailListener {
        public void onRequestFail();

        public void onRequestFail(int responseCode);
    }

    public HttpRequest() {

    }

    public HttpRequest(OnRequestDoneListener onRequestDoneListener, OnRequestFailListener onRequestFailListener) {
        mOnRequestDoneListener = onRequestDoneListener;
        mOnRequestFailListener = onRequestFailListener;
    }

    /**
     * Returns at once while the request runs on its own thread; connect and read each time out
     * after 2000 ms, which surfaces as an IOException and so as onRequestFail().
     */
    public void get(final String address) {
        new Thread() {
            @Override
            public void run() {
                try {
                    HttpURLConnection conn;
                    conn = (HttpURLConnection) new URL(address).openConnection();
                    conn.setConnectTimeout(2000);
                    conn.setReadTimeout(2000);
                    // getResponseCode() sends the request and reads the status; only exactly 200
                    // counts as success, so a 201 or 204 goes to onRequestFail(int).
                    if (HttpURLConnection.HTTP_OK == conn.getResponseCode()) {
                        InputStreamReader reader = new InputStreamReader(conn.getInputStream());
                        if (mOnRequestDoneListener != null) {
                            mOnRequestDoneListener.onRequestDone(reader);
                            mOnRequestDoneListener.onRequestDone(conn.getInputStream());
                        }
                        // The streams are closed as soon as the listener returns, so a listener
                        // must finish reading inside its callback.
                        reader.close();
                        conn.getInputStream().close();
                    } else {
                        if (mOnRequestFailListener != null) {
                            mOnRequestFailListener.onRequestFail(conn.getResponseCode());
                        }
                    }
                } catch (MalformedURLException e) {
                    e.printStackTrace();
                    if (mOnRequestFailListener != null) {
                        mOnRequestFailListener.onRequestFail();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                    if (mOnRequestFailListener != null) {
                        mOnRequestFailListener.onRequestFail();
                    }
                }
            }
        }.start();
    }

    /**
     * Sends data as a UTF-8 JSON body; a null data throws inside the thread and is reported as
     * onRequestFail() by the catch-all below.
     */
    public void post(final String address, final String data) {
        new Thread() {
            @Override
            public void run() {
                try {
                    HttpURLConnection conn;
                    conn = (HttpURLConnection) new URL(address).openConnection();

                    byte[] body = data.getBytes("UTF-8");
                    conn.setDoInput(true); //允许输入流，即允许下载
                    conn.setDoOutput(true); //允许输出流，即允许上传
                    conn.setUseCaches(false); //不使用缓冲
                    conn.setRequestMethod("POST");
                    conn.setRequestProperty("ACCEPT", "application/json");
                    // The header carries the encoded byte count, not the character count: "é" is 1
                    // char but 2 UTF-8 bytes, giving "2".
                    conn.setRequestProperty("Content-length", "" + body.length);
                    conn.setRequestProperty("Content-Type", "application/json");
                    conn.setConnectTimeout(2000);
                    conn.setReadTimeout(2000);

                    // The body must be written and its stream closed before getResponseCode(),
                    // which completes the exchange and reads the reply.
                    OutputStream outStream = conn.getOutputStream();
                    outStream.write(body);
                    outStream.close();
                    if (HttpURLConnection.HTTP_OK == conn.getResponseCode()) {
                        InputStreamReader reader = new InputStreamReader(conn.getInputStream());
                        if (mOnRequestDoneListener != null) {
                            mOnRequestDoneListener.onRequestDone(reader);
                            mOnRequestDoneListener.onRequestDone(conn.getInputStream());
                        }
                        reader.close();
                        conn.getInputStream().close();
                    } else {
                        if (mOnRequestFailListener != null) {
                            mOnRequestFailListener.onRequestFail(conn.getResponseCode());
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    if (mOnRequestFailListener != null) {
                        mOnRequestFailListener.onRequestFail();
                    }
                }
            }
        }.start();
    }
}
