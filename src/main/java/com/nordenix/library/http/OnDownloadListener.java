package com.nordenix.library.http;

/**
 * Progress callbacks for a download, identified by the key passed when it started.
 */
public interface OnDownloadListener {
    /**
     * 开始下载
     *
     * @param key
     * @param filename
     */
    void onStart(String key, String filename);

    /**
     * 正在下载
     *
     * @param key
     * @param percent
     * @param percentPlus
     */
    void onProcess(String key, int percent, int percentPlus);


    /**
     * 结束下载
     *
     * @param key
     * @param filename
     * @param code
     */
    void onStop(String key, String filename, int code);

}
