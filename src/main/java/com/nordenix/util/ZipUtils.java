/*
 * Packs a list of file or directory paths into one zip file, handing each existing path to the
 * library's ZipUtil as one entry.
 */
package com.nordenix.util;

import com.nordenix.library.utils.ZipUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;
import java.util.zip.ZipOutputStream;

public class ZipUtils {

    /**
     * 把若干文件或目录（含其下全部文件）压缩成一个zip；每项以自己的名字放在zip根下，不存在的路径跳过
     */
    public static void zipFile(List<String> paths, String zipPath) throws IOException {
        // The output file is opened, and any old one truncated, before any path is checked;
        // try-with-resources closes the stream even if an entry throws.
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zipPath))) {
            for (String path : paths) {
                File file = new File(path);
                if (file.exists()) {
                    ZipUtil.addEntry(out, file, file.getName());
                }
            }
        }
    }
}
