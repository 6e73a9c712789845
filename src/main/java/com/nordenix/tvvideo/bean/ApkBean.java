/*
 * Data holder filled by the constructor; its fields stay public and can be reassigned, and iconRes
 * is an Android resource id.
 */
package com.nordenix.tvvideo.bean;

/**
 * An app that can open a file type: its label, package and icon.
 */
public class ApkBean {
    public String name;
    public String packageName;
    public int iconRes;

    public ApkBean(String name, String packageName, int iconRes) {
        this.name = name;
        this.packageName = packageName;
        this.iconRes = iconRes;
    }
}
