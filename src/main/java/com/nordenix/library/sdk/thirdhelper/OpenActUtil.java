/*
 * Starts an Activity in another package by package and class name, and hands all the work to
 * APKUtil.launchApp.
 */
package com.nordenix.library.sdk.thirdhelper;

import android.content.Context;
import android.os.Bundle;

import com.nordenix.library.utils.APKUtil;

public class OpenActUtil {

    /**
     * 打开指定包名和类名的Activity，bundle作为extras；失败只记日志
     */
    public static void openCLD(String pkgName, String clsName, Bundle bundle, Context context) {
        APKUtil.launchApp(context, pkgName, clsName, bundle);
    }
}
