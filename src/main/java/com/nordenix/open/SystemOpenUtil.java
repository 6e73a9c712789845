/*
 * Finds installed apps able to view a file. The path becomes an ACTION_VIEW intent whose MIME type
 * comes from the file extension, PackageManager is queried for matching activities, and each
 * result outside this app is wrapped in an AppInfo that can later launch that exact activity.
 * Helpers also move preferred share targets to the front, derive one MIME type for several files
 * and map a content Uri back to a file path.
 */
package com.nordenix.open;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.provider.MediaStore;
import android.webkit.MimeTypeMap;

import com.nordenix.util.AppUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

/**
 * 调用系统打开文件(跳转第三方app)
 */
public class SystemOpenUtil {

    public static ArrayList<AppInfo> getOpenApps(Context context, String filePath) {
        Intent openIntent = getOpenIntent(filePath);
        return getOpenApps(context, openIntent);
    }

    private static Intent getOpenIntent(String filePath) {
        String mimeType = getMimeTypeByFilePath(filePath);
        Uri fileUri = Uri.fromFile(new File(filePath));
        Intent openIntent = new Intent();
        openIntent.setAction(Intent.ACTION_VIEW);
        openIntent.setDataAndType(fileUri, mimeType);
        return openIntent;
    }

    private static String getMimeTypeByFileList(ArrayList<String> filePaths) {
        String mimeType;
        ArrayList<String> fileMimeTypes = new ArrayList<>();
        ArrayList<String> fileTypes = new ArrayList<>();
        for (String path : filePaths) {
            String fileMimeType = getMimeTypeByFilePath(path);
            fileMimeTypes.add(fileMimeType);
            String fileType = fileMimeType.substring(0, fileMimeType.indexOf("/"));
            fileTypes.add(fileType);
        }
        int fileMimeTypeCount = new HashSet<String>(fileMimeTypes).size();
        if (fileMimeTypeCount == 1) {
            mimeType = fileMimeTypes.get(0);
        } else {
            int fileTypeCount = new HashSet<>(fileTypes).size();
            if (fileTypeCount == 1) {
                mimeType = fileTypes.get(0) + "/*";
            } else {
                mimeType = "application/*";
            }
        }
        return mimeType;
    }

    /**
     * Moves apps from the three listed packages to the front, grouped in array order, then appends
     * the rest in their original order; the input list is modified and loses the moved entries.
     */
    public static ArrayList<AppInfo> sortShareApps(ArrayList<AppInfo> appInfos) {
        //当前所支持分享到的app的pkgName
        String[] appPkgName = new String[]{"com.tencent.mm", "com.tencent.mobileqq", "com.sina.weibo"};
        ArrayList<AppInfo> newAppInfos = new ArrayList<>();
        for (String pkgName : appPkgName) {//按照pkgName将app排在前列
            for (int i = 0; i < appInfos.size(); i++) {
                AppInfo appInfo = appInfos.get(i);
                if (appInfo.getPkgName().equals(pkgName)) {
                    newAppInfos.add(appInfo);
                    // Decrementing i re-examines the index that the next element shifted into
                    // after removal; without it, an adjacent entry with the same package would be
                    // skipped.
                    appInfos.remove(appInfo);
                    i--;
                }
            }
        }
        newAppInfos.addAll(appInfos);
        return newAppInfos;
    }

    private static String getMimeTypeByFilePath(String path) {
        String mimeType;
        int lastDot = path.lastIndexOf(".");
        if (lastDot < 0) {
            mimeType = "application/*";
        } else {
            String extension = path.substring(lastDot + 1);
            mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
            if (mimeType == null) {
                mimeType = "application/*";
            }
        }
        return mimeType;
    }

    /**
     * Reads the DATA column of the first row only, and returns null when the query gives no cursor
     * or no rows.
     */
    public static String getRealPathFromURI(Context context, Uri contentUri) {
        String res = null;
        String[] p = {MediaStore.Images.Media.DATA};
        Cursor cursor = context.getContentResolver().query(contentUri, p, null, null, null);
        if (null != cursor) {
            if (cursor.moveToFirst()) {
                int column_index = cursor
                        .getColumnIndexOrThrow(p[0]);
                res = cursor.getString(column_index);
            }
            cursor.close();
        }
        return res;
    }

    /**
     * Every AppInfo built here shares the one intent instance that was passed in.
     */
    private static ArrayList<AppInfo> getOpenApps(Context context, Intent intent) {
        String curPackageName = AppUtils.getPackageName(context);
        PackageManager pManager = context.getPackageManager();
        List<ResolveInfo> mApps = pManager.queryIntentActivities(intent, 0);
        ArrayList<AppInfo> appInfos = new ArrayList<>();
        for (ResolveInfo reInfo : mApps) {
            String activityName = reInfo.activityInfo.name;
            String pkgName = reInfo.activityInfo.packageName; // 获得应用程序的包名
            String appLabel = (String) reInfo.loadLabel(pManager);// 获得应用程序的Label
            Drawable icon = reInfo.loadIcon(pManager);// 获得应用程序图标
            // Activities from this app's own package are excluded, so the app never offers itself
            // as a choice.
            if (!pkgName.equals(curPackageName)) {
                AppInfo appInfo = new AppInfo();
                appInfo.setAppLabel(appLabel);
                appInfo.setPkgName(pkgName);
                appInfo.setOpenActivityName(activityName);
                appInfo.setAppIcon(icon);
                appInfo.setIntent(intent);
                appInfos.add(appInfo);
            }
        }
        return appInfos;
    }

    /**
     * Describes one resolved activity; pkgName and openActivityName must be set before getIntent,
     * which builds an explicit ComponentName from them.
     */
    public static class AppInfo {
        private String appLabel;//app名称
        private Drawable appIcon;// 应用程序图标
        private String pkgName;// 包名
        private String openActivityName;
        private Intent intent;

        public String getAppLabel() {
            return appLabel;
        }

        public void setAppLabel(String appLabel) {
            this.appLabel = appLabel;
        }

        public String getPkgName() {
            return pkgName;
        }

        public void setPkgName(String pkgName) {
            this.pkgName = pkgName;
        }

        public Drawable getAppIcon() {
            return appIcon;
        }

        public void setAppIcon(Drawable appIcon) {
            this.appIcon = appIcon;
        }

        public void setIntent(Intent intent) {
            this.intent = intent;
        }

        /**
         * Each call sets the component on the shared intent, so the intent targets whichever
         * AppInfo called last; startApp calls this right before launching, so the launch still
         * targets this entry.
         */
        public Intent getIntent() {
            this.intent.setComponent(new ComponentName(pkgName, openActivityName));
            return this.intent;
        }

        public void startApp(Context context) {
            context.startActivity(getIntent());
        }

        public String getOpenActivityName() {
            return openActivityName;
        }

        public void setOpenActivityName(String openActivityName) {
            this.openActivityName = openActivityName;
        }
    }
}
