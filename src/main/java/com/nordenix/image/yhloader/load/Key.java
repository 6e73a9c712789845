package com.nordenix.image.yhloader.load;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;

//Key接口类，就是一些object文本 转化  byte【】
public interface Key {
    /**
     * Charset for turning key text into bytes, so the same key always gives the same digest input.
     */
    String STRING_CHARSET_NAME = "UTF-8";

    /**
     * Implementations must override equals and hashCode together, so equal keys find the same
     * cache entry.
     */
    @Override
    boolean equals(Object o);

    @Override
    int hashCode();

    /**
     * Adds all uniquely identifying information to the given digest.
     */
    void updateDiskCacheKey(MessageDigest digest) throws UnsupportedEncodingException;
}
