/*
 * Wraps a list of app root directory entries, each holding an appid, an appuid and a display name.
 * The constructor stores the caller's list reference as given.
 */
package com.nordenix.library.sdk.result;

import java.util.ArrayList;

public class AppRootDirListResult {
    public ArrayList<AppRootDir> list;

    public AppRootDirListResult(ArrayList<AppRootDir> list) {
        this.list = list;
    }

    public static class AppRootDir {
        public String appid;
        public String appuid;
        public String app_name;

        public AppRootDir(String appid, String appuid, String app_name) {
            this.appid = appid;
            this.appuid = appuid;
            this.app_name = app_name;
        }
    }
}
