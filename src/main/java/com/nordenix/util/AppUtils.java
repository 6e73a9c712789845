/*
 * Returns the running app's package name, taken directly from the given Context.
 */
package com.nordenix.util;

import android.content.Context;

public class AppUtils {

    /**
     * 本应用包名，用来在分享、打开方式列表里排除自己
     */
    public static String getPackageName(Context context) {
        return context.getPackageName();
    }
}
