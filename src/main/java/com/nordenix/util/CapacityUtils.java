/*
 * Formats a byte count for display by passing it unchanged to the library's Formater.formatBytes.
 */
package com.nordenix.util;

import com.nordenix.library.format.Formater;

public class CapacityUtils {

    /**
     * 文件大小的显示文本，如1536字节为"1.50KB"；与library的Formater.formatBytes相同
     */
    public static String formatFileSize(long size) {
        return Formater.formatBytes(size);
    }
}
