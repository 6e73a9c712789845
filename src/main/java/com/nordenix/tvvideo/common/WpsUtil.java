/*
 * Builds an ACTION_VIEW intent whose extras configure an external document viewer, reading each
 * option from SettingPreference with a default value. The saved view position and scale are added
 * only when the requested path equals the stored "CloseFile" path. Passing isAIDL forces
 * SendCloseBroad to true. The returned intent gets no data URI or component here, only the action,
 * extras and the new-task flag.
 */
package com.nordenix.tvvideo.common;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.nordenix.tvvideo.common.wps.SettingPreference;

public class WpsUtil {
    /**
     * Holds the preference reader only for the duration of getOpenIntent; it is reset to null
     * before returning.
     */
    private static SettingPreference settingPreference;
    public static Intent getOpenIntent(Context context,String path, boolean isAIDL) {
        settingPreference = new SettingPreference(context);
        // The default is the literal string "null", so when nothing is stored the path is compared
        // against that text.
        String closeFilePath = settingPreference.getSettingParam("CloseFile", "null");
        // ThirdPackage defaults to this app's own package name.
        String packageName = settingPreference.getSettingParam("ThirdPackage", context.getPackageName());
        float ViewProgress = settingPreference.getSettingParam("ViewProgress", 0.0f);
        float ViewScale = settingPreference.getSettingParam("ViewScale", 1.0f);
        int ViewScrollX = settingPreference.getSettingParam("ViewScrollX", 0);
        int ViewScrollY= settingPreference.getSettingParam("ViewScrollY", 0);
        String userName =  settingPreference.getSettingParam("UserName", "newUser");
        String OpenMode =  settingPreference.getSettingParam("OpenMode", "EditMode");
        boolean SendSaveBroad = settingPreference.getSettingParam("SendSaveBroad", false);
        boolean SendCloseBroad = settingPreference.getSettingParam("SendCloseBroad", false);
        // The BackKeyDown and HomeKeyDown preferences are written back under those same keys, not
        // under Send-prefixed names.
        boolean SendBackBroad = settingPreference.getSettingParam("BackKeyDown", false);
        boolean SendHomeBroad = settingPreference.getSettingParam("HomeKeyDown", false);
        boolean IsIsClearBuffer = settingPreference.getSettingParam("IsClearBuffer", false);
        boolean IsClearTrace = settingPreference.getSettingParam("IsClearTrace", true);
        boolean IsClearFile = settingPreference.getSettingParam("IsClearFile", false);
        boolean IsViewScale = settingPreference.getSettingParam("IsViewScale", false);
        boolean AutoJump = settingPreference.getSettingParam("AutoJump", false);
        boolean EnterReviseMode = settingPreference.getSettingParam("EnterReviseMode", false);
        boolean CacheFileInvisible =  settingPreference.getSettingParam("CacheFileInvisible", false);
        Intent intent  = new Intent();
        Bundle bundle = new Bundle();
        bundle.putString("OpenMode", OpenMode);
        bundle.putBoolean("SendSaveBroad", SendSaveBroad);
        bundle.putBoolean("SendCloseBroad", SendCloseBroad);
        bundle.putBoolean("BackKeyDown", SendBackBroad);
        bundle.putBoolean("HomeKeyDown", SendHomeBroad);
        // Preferences named with an "Is" prefix are put under shorter keys: IsClearBuffer becomes
        // ClearBuffer, and likewise ClearTrace and ClearFile.
        bundle.putBoolean("ClearBuffer", IsIsClearBuffer);
        bundle.putBoolean("ClearTrace", IsClearTrace);
        bundle.putBoolean("ClearFile", IsClearFile);
        bundle.putBoolean("AutoJump", AutoJump); 		//自动跳转到上次阅读位置
        bundle.putBoolean("CacheFileInvisible", CacheFileInvisible);
        bundle.putBoolean("EnterReviseMode", EnterReviseMode); //进入修订模式
        bundle.putString("UserName", userName);
        bundle.putString("ThirdPackage", packageName);
        bundle.putBoolean("ShowReviewingPaneRightDefault", false);
        bundle.putBoolean("isScreenshotForbid", true);
        bundle.putString("SerialNumberOther", "YOUR_WPS_SERIAL_NUMBER");

        // Requires a non-null path, since equals is called on it. Example: if CloseFile is
        // "/a/b.doc" and path is "/a/b.doc", ViewScale is added when IsViewScale is set, and the
        // progress and scroll values when AutoJump is set; any other path opens with the viewer's
        // defaults.
        if (path.equals(closeFilePath)) {
            if (IsViewScale) {
                bundle.putFloat("ViewScale", ViewScale);
            }

            if (AutoJump) {
                bundle.putFloat("ViewProgress", ViewProgress);
                bundle.putInt("ViewScrollX", ViewScrollX);
                bundle.putInt("ViewScrollY", ViewScrollY);
            }
        }


        if ( isAIDL) {
            // This second put on the same key overrides the preference value written earlier,
            // because the last put wins.
            bundle.putBoolean("SendCloseBroad", true); // 使用AIDL时必须将该值设为true
        }
        // NEW_TASK lets the intent be started from a non-activity context such as the one passed
        // in.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setAction(Intent.ACTION_VIEW);
        intent.putExtras(bundle);
        settingPreference = null;
        return  intent;
    }
}
