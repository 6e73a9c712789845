/*
 * Four directory, prefix and extension settings, each null until a caller assigns it.
 */
package com.nordenix.library.apputil;

public class AppUtilParam {

    public String cacheDir = null;

    public String offlineDir = null;

    public String pathPrefix = null;

    public String encryptfileExtends = null;
}
