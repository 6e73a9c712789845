/*
 * Reads this app's own version from the package manager, falling back to "" or 0 when the lookup
 * fails. Install and installed checks are forwarded to the library's APKUtil. It can also open the
 * market details page for a package.
 */
package com.nordenix.util;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;

import com.nordenix.library.utils.APKUtil;

/**
 * 本应用版本信息和APK安装、查找；安装与是否已安装沿用library的APKUtil
 */
public class ApkUtils {

    /**
     * 本应用的versionName，取不到时为""
     */
    public static String getVersionName(Context context) {
        PackageInfo info = getPackageInfo(context);
        return info == null || info.versionName == null ? "" : info.versionName;
    }

    /**
     * 本应用的versionCode，取不到时为0
     */
    public static int getVersionCode(Context context) {
        PackageInfo info = getPackageInfo(context);
        return info == null ? 0 : info.versionCode;
    }

    public static boolean installApk(Context context, String filePath) {
        return APKUtil.installAPK(context, filePath);
    }

    public static boolean isAppInstalled(Context context, String packageName) {
        return APKUtil.checkInstalled(context, packageName);
    }

    /**
     * 打开应用市场中该包名的详情页；没有应用市场时返回false
     */
    public static boolean findApkAtMarket(Context context, String packageName) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName));
        // The context may not be an Activity, and starting an activity from any other context
        // requires a new task.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
            return true;
        } catch (ActivityNotFoundException e) {
            return false;
        }
    }

    private static PackageInfo getPackageInfo(Context context) {
        try {
            // Flags 0 asks for the basic info only; the NameNotFoundException branch gives null,
            // which callers turn into "" or 0.
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }
}
