/*
 * Holds one URL string, null until assigned.
 */
package com.nordenix.library.apputil;

public class SubUrlInfo {
    public String url;
}
