/*
 * Pairs a path with a picture count.
 */
package com.nordenix.library.sdk.result;

public class PicPathInfo {
    public String path;
    public long picNum;
}
