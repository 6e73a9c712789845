/*
 * Writes a file or a directory tree into a zip archive. ZipFile opens the output and picks the
 * top-level items, and addEntry recursively writes each file's bytes, or each directory's marker
 * and children, under slash-joined names. For a directory source, the directory's own name is left
 * out of the paths, so its children sit at the archive root.
 */
package com.nordenix.library.utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public class ZipUtil {

    /**
     * 压缩文件或目录到zip；目录时其内容放在zip的根下
     *
     * @param src     源文件或目录
     * @param zipFile 生成的zip文件
     */
    public static void ZipFile(String src, String zipFile) throws Exception {
        File srcFile = new File(src);
        // The check comes before the output stream is opened, so a missing source leaves no zip
        // file behind.
        if (!srcFile.exists()) {
            throw new IOException(src + " not exists");
        }
        ZipOutputStream zos = new ZipOutputStream(new FileOutputStream(zipFile));
        try {
            if (srcFile.isDirectory()) {
                File[] children = srcFile.listFiles();
                // listFiles gives null when the directory can't be read; the archive is then
                // closed with no entries.
                if (children != null) {
                    for (File child : children) {
                        addEntry(zos, child, child.getName());
                    }
                }
            } else {
                addEntry(zos, srcFile, srcFile.getName());
            }
        } finally {
            // Closing writes the archive's central directory, so it runs even when an entry fails,
            // as does closing each input below.
            zos.close();
        }
    }

    /**
     * 把文件或目录（含其下全部文件）以name写入zip
     */
    public static void addEntry(ZipOutputStream zos, File file, String name) throws IOException {
        if (file.isDirectory()) {
            // A trailing slash marks a directory entry, which keeps empty directories too; e.g.
            // folder a holding b.txt gives entries a/ and a/b.txt.
            zos.putNextEntry(new ZipEntry(name + "/"));
            zos.closeEntry();
            File[] children = file.listFiles();
            if (children != null) {
                for (File child : children) {
                    addEntry(zos, child, name + "/" + child.getName());
                }
            }
            return;
        }
        zos.putNextEntry(new ZipEntry(name));
        FileInputStream in = new FileInputStream(file);
        try {
            // The file is copied in 32 KB chunks, so large files never sit whole in memory.
            byte[] buf = new byte[32 * 1024];
            int len;
            while ((len = in.read(buf)) != -1) {
                zos.write(buf, 0, len);
            }
        } finally {
            in.close();
        }
        zos.closeEntry();
    }
}
