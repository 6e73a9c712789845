/*
 * Gives the app one shared object whose only job is to hand a video url, user and appkey to
 * ServiceManager.getUrl and return the url it gets back.
 */
package com.melmera.android.sdk.manager;

/**
 * Entry point for apps that turn a video's url into the one to play through the SDK.
 */
public class BusinessManager {
    private static BusinessManager instance = null;

    /**
     * Synchronized, so two threads calling it for the first time at once still create a single
     * instance.
     */
    public static synchronized BusinessManager getInstance() {
        if (instance == null) {
            instance = new BusinessManager();
        }
        return instance;
    }

    /**
     * The user goes to the core as the url's hls token, and the appkey picks its path.
     */
    public String getVideoUrl(String user, String url, String appkey) {
        return ServiceManager.getUrl(url, null, null, user, appkey, null);
    }
}
