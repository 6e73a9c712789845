/*
 * Pairs a download URL with a name; both are null until assigned.
 */
package com.nordenix.library.apputil;

public class DownloadUrlInfo {
    public String url;
    public String name;
}
