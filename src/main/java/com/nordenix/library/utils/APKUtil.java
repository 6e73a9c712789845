/*
 * Wraps PackageManager and startActivity calls to install an APK, check whether a package is
 * installed or older than a given version code, read the host app's own version code, and launch
 * apps by package or by explicit activity. The methods are static and share no state. Most of them
 * catch failures and report them as false or zero rather than throwing.
 */
package com.nordenix.library.utils;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;

import com.nordenix.library.YHLibrary;
import com.nordenix.library.log.MMLog;
import com.nordenix.library.log.YHLog;

import java.io.File;

public class APKUtil {
    /**
     * 安装APK文件.
     */
    public static boolean installAPK(Context context, String filePath) {
        // Stays false when the file is missing or starting the installer throws. True only means
        // the install screen was requested, not that installation finished.
        boolean result = false;

        File apkfile = new File(filePath);
        if (apkfile.exists()) {
            try {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                // NEW_TASK is needed because the context may be an Application or Service rather
                // than an Activity.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.setDataAndType(Uri.fromFile(apkfile), "application/vnd.android.package-archive");
                context.startActivity(intent);
                result = true;
            } catch (Exception e) {
                MMLog.printThrowable(e);
            }
        }

        return result;
    }

    /**
     * 根据包名判断APP是否已经安装.
     */
    public static boolean checkInstalled(Context context, String packageName) {
        boolean result = false;

        // Only whether the lookup succeeds matters; any exception, including
        // NameNotFoundException, leaves result false.
        try {
            context.getPackageManager().getPackageInfo(packageName, PackageManager.GET_ACTIVITIES);
            result = true;
        } catch (PackageManager.NameNotFoundException e) {
        } catch (Exception e) {
        }

        return result;
    }

    public static int getVersion() {
        int versionCode = 0;
        try {
            // Reads the host app's own package through the context held by YHLibrary, not a
            // caller-supplied one.
            PackageManager manager = YHLibrary.getmContext().getPackageManager();
            PackageInfo info = manager.getPackageInfo(YHLibrary.getmContext().getPackageName(), 0);
            versionCode = info.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            YHLog.e(APKUtil.class.getSimpleName(), ExceptionUtil.getStackTraceString(e));
        }
        // Stays 0 when the own package cannot be found.
        return versionCode;
    }

    /**
     * 根据版本号判断是否需要安装升级包（未安装或已安装版本较低时返回true）.
     */
    public static boolean checkUpdated(Context context, String packageName, int newVerCode) {
        boolean result = false;

        try {
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(packageName, PackageManager.GET_ACTIVITIES);

            // The comparison is strict: with 5 installed, a new code of 6 gives true, while a new
            // code of 5 gives false.
            if (newVerCode > packageInfo.versionCode) {
                result = true;
            }
        } catch (PackageManager.NameNotFoundException e) {
            // A package that is not installed also needs the upgrade package, so this gives true;
            // any other exception leaves false.
            result = true;
        } catch (Exception e) {
        }

        return result;
    }

    /**
     * 启动APP.
     */
    public static boolean launchApp(Context context, String packageName) {
        boolean result = false;

        try {
            PackageManager pm = context.getPackageManager();
            // Null when the package is missing or has no launcher activity, and result then stays
            // false.
            Intent intent = pm.getLaunchIntentForPackage(packageName);
            if (intent != null) {
                // An Activity context can start the intent in its own task; any other context
                // needs NEW_TASK.
                if (!(context instanceof Activity)) {
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                }

                context.startActivity(intent);
                result = true;
            }
        } catch (Exception e) {
            YHLog.printThrowable(e);
        }

        return result;
    }

    public static boolean launchApp(Context context, String packageName, String activityClassName) {
        // Delegates with no extras.
        return launchApp(context, packageName, activityClassName, null);
    }

    public static boolean launchApp(Context context, String packageName, String activityClassName, Bundle bundle) {
        boolean result = false;

        try {
            Intent intent = new Intent();
            if (bundle != null)
                intent.putExtras(bundle);
            // The explicit component skips intent resolution, so a wrong class name makes
            // startActivity throw, which is logged and returns false.
            ComponentName cn = new ComponentName(packageName, activityClassName);
            intent.setComponent(cn);
            // NEW_TASK is added whatever the context type, unlike the package-only overload.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
            result = true;
        } catch (Exception e) {
            YHLog.printThrowable(e);
        }

        return result;
    }

}
