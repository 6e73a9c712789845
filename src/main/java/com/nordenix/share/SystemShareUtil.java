package com.nordenix.share;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.webkit.MimeTypeMap;

import com.nordenix.framework.R;
import com.nordenix.util.AppUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

public class SystemShareUtil {


    /**
     * 分享文件到其他APP
     */
    public static void shareFile(Context context, String filePath) {
        Intent shareIntent = getShareIntent(filePath);
        context.startActivity(Intent.createChooser(shareIntent, context.getResources().getString(R.string.all_share_to)));
    }


    /**
     * 分享多个文件到其他APP
     */
    public static void shareFile(Context context, ArrayList<String> filePaths) {
        Intent shareIntent = getShareIntent(filePaths);
        context.startActivity(Intent.createChooser(shareIntent, context.getResources().getString(R.string.all_share_to)));
    }

    /**
     * 分享文字到其他APP
     */
    public static void shareText(Context context, String text) {
        Intent shareIntent = new Intent();
        shareIntent.setAction(Intent.ACTION_SEND);
        shareIntent.putExtra(Intent.EXTRA_TEXT, text);
        // The subject extra is the fixed word subject; getShareTextIntent, used for the custom
        // chooser, sets no subject.
        shareIntent.putExtra(Intent.EXTRA_SUBJECT, "subject");
        shareIntent.setType("text/plain");
        context.startActivity(Intent.createChooser(shareIntent, context.getResources().getString(R.string.all_share_to)));
    }

    public static ArrayList<AppInfo> getShareTextApps(Context context, String text) {
        Intent shareIntent = getShareTextIntent(text);
        return getShareApps(context, shareIntent);
    }

    public static ArrayList<AppInfo> getShareApps(Context context, String filePath) {
        Intent shareIntent = getShareIntent(filePath);
        return getShareApps(context, shareIntent);
    }

    public static ArrayList<AppInfo> getShareApps(Context context, ArrayList<String> filePaths) {
        Intent shareIntent;
        // A single path takes the ACTION_SEND route with its exact MIME type; an empty list goes
        // to the multi-file route.
        if (filePaths.size() == 1) {
            shareIntent = getShareIntent(filePaths.get(0));
        } else {
            shareIntent = getShareIntent(filePaths);
        }
        return getShareApps(context, shareIntent);
    }


    private static Intent getShareTextIntent(String text) {
        Intent shareIntent = new Intent();
        shareIntent.setAction(Intent.ACTION_SEND);
        shareIntent.putExtra(Intent.EXTRA_TEXT, text);
        shareIntent.setType("text/plain");
        return shareIntent;
    }

    /**
     * Each path becomes a file URI in EXTRA_STREAM, and one MIME type covers all files together.
     */
    private static Intent getShareIntent(ArrayList<String> filePaths) {
        String mimeType = getMimeTypeByFileList(filePaths);
        ArrayList<Uri> uris = new ArrayList<>();
        for (String path : filePaths) {
            uris.add(Uri.fromFile(new File(path)));
        }
        Intent shareIntent = new Intent();
        shareIntent.setAction(Intent.ACTION_SEND_MULTIPLE);
        shareIntent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, uris);
        shareIntent.setType(mimeType);
        return shareIntent;
    }

    private static Intent getShareIntent(String filePath) {
        String mimeType = getMimeTypeByFilePath(filePath);
        Uri fileUri = Uri.fromFile(new File(filePath));
        Intent shareIntent = new Intent();
        shareIntent.setAction(Intent.ACTION_SEND);
        shareIntent.putExtra(Intent.EXTRA_STREAM, fileUri);
        shareIntent.setType(mimeType);
        return shareIntent;
    }

    private static String getMimeTypeByFileList(ArrayList<String> filePaths) {
        ArrayList<String> fileMimeTypes = new ArrayList<>();
        ArrayList<String> fileTypes = new ArrayList<>();
        for (String path : filePaths) {
            String fileMimeType = getMimeTypeByFilePath(path);
            fileMimeTypes.add(fileMimeType);
            String fileType = fileMimeType.substring(0, fileMimeType.indexOf("/"));
            fileTypes.add(fileType);
        }
        String mimeType;
        int fileMimeTypeCount = new HashSet<>(fileMimeTypes).size();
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
     * 将分享好友到排在前面
     */
    public static ArrayList<AppInfo> sortApps(ArrayList<AppInfo> appInfos) {
        // The names are tried in this order, so matches land in the result in this order, followed
        // by the remaining entries in their original order.
        String[] appPkgName = new String[]{"com.tencent.mm", "com.tencent.mobileqq", "com.sina.weibo"};
        ArrayList<AppInfo> newAppInfos = new ArrayList<>();
        for (String pkgName : appPkgName) {
            for (int i = 0; i < appInfos.size(); i++) {
                AppInfo appInfo = appInfos.get(i);
                if (appInfo.getPkgName().equals(pkgName)) {
                    newAppInfos.add(appInfo);
                    // Removing from the caller's list changes that list, and i-- keeps the next
                    // entry from being skipped, so duplicate entries of one package are all moved.
                    appInfos.remove(appInfo);
                    i--;
                }
            }
        }
        newAppInfos.addAll(appInfos);
        return newAppInfos;
    }


    /**
     * One resolved share target: the activity's package, class, label and icon, plus the share
     * intent it was resolved for and an optional click listener.
     */
    public static class AppInfo {
        private String pkgName;
        private String appLabel;
        private Drawable appIcon;
        private String openActivityName;
        private Intent intent;
        private View.OnClickListener clickListener;

        public void setClickListener(View.OnClickListener clickListener) {
            this.clickListener = clickListener;
        }

        public View.OnClickListener getClickListener() {
            return clickListener;
        }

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
         * Sets the component and replaces all flags with FLAG_ACTIVITY_NEW_TASK on the stored
         * intent itself, which lets the launch work from a non-activity context; entries from one
         * getShareApps call share one Intent object, so each call re-aims that object at this
         * entry's activity.
         */
        public Intent getIntent() {
            intent.setComponent(new ComponentName(pkgName, openActivityName));
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            return intent;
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


    /**
     * 判断文件类型
     */
    private static String getMimeTypeByFilePath(String filePath) {
        int dotPos = filePath.lastIndexOf(".");
        String mimeType;
        if (dotPos < 0) {
            mimeType = "application/*";
        } else {
            String extension = filePath.substring(dotPos + 1);
            MimeTypeMap mimeTypeMap = MimeTypeMap.getSingleton();
            mimeType = mimeTypeMap.getMimeTypeFromExtension(extension);
            if (mimeType == null) {
                mimeType = "application/*";
            }
        }
        return mimeType;
    }


    /**
     * 将URI转换为文件路径
     */
    public static String getRealPathFromURI(Context context, Uri contentUri) {
        // Reads the DATA column of the first row for the URI; a null cursor or an empty result
        // returns null, and the cursor is closed whenever one was returned.
        String res = null;
        String[] p = {MediaStore.Images.ImageColumns.DATA};
        Cursor cursor = context.getContentResolver().query(contentUri, p, null, null, null);
        if (null != cursor) {
            if (cursor.moveToFirst()) {
                int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.ImageColumns.DATA);
                res = cursor.getString(column_index);
            }
            cursor.close();
        }
        return res;
    }


    /**
     * Asks PackageManager for every activity that accepts the intent, with no match flags, and
     * drops those in this app's own package so it never offers itself as a target.
     */
    private static ArrayList<AppInfo> getShareApps(Context context, Intent intent) {
        String curPackageName = AppUtils.getPackageName(context);
        PackageManager pManager = context.getPackageManager();
        List<ResolveInfo> mApps = pManager.queryIntentActivities(intent, 0);
        ArrayList<AppInfo> appInfos = new ArrayList<>();
        for (ResolveInfo reInfo : mApps) {
            String activityName = reInfo.activityInfo.name;
            String pkgName = reInfo.activityInfo.packageName;
            String appLabel = (String) reInfo.loadLabel(pManager);
            Drawable icon = reInfo.loadIcon(pManager);
            if (!pkgName.equals(curPackageName)) {
                AppInfo appInfo = new AppInfo();
                appInfo.setAppLabel(appLabel);
                appInfo.setPkgName(pkgName);
                appInfo.setOpenActivityName(activityName);
                appInfo.setAppIcon(icon);
                // Every AppInfo gets the same intent object, not a copy.
                appInfo.setIntent(intent);

                appInfos.add(appInfo);
            }
        }
        return appInfos;
    }


}
