/*
 * Static helpers that work on filesystem paths through java.io.File. They total file sizes by
 * recursing into directories, look up extensions and MIME types, delete and create directories,
 * and build whole-file digests. getMimeType relies on getExtension(File), which gives an empty
 * extension for missing files and directories, so those get the fallback type. fileToMd5 streams
 * the file into an MD5 digest and formats it with encodeString. encodeBase64File reads the file
 * into one buffer sized by its length and encodes it with Android's Base64.
 */
package com.nordenix.util;

import android.text.TextUtils;
import android.util.Base64;
import android.webkit.MimeTypeMap;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.security.MessageDigest;
import java.util.Locale;

/**
 * 文件相关工具类
 */
public class FileUtil {

    /**
     * 获取路径的父路径
     *
     * @return 如果path为""、"/"，则返回null
     */
    public static String getParentPath(String path) {
        // File.getParent works on the path string alone and does not touch the disk, so a bare
        // name such as "a.txt" also yields null.
        File f = new File(path);
        return f.getParent();
    }


    /**
     * 获取文件大小
     */
    public static long getFileSize(String path) {
        File f = new File(path);
        long s = 0;
        // A missing path counts as zero bytes rather than an error.
        if (f.exists()) {
            if (f.isDirectory()) {
                try {
                    File[] fs = f.listFiles();
                    // Subdirectories recurse through their absolute path, so the total is the sum
                    // of the lengths of the non-directory entries; directory entries add nothing
                    // themselves.
                    for (File file : fs) {
                        if (file.isDirectory()) {
                            s += getFileSize(file.getAbsolutePath());
                        } else {
                            s += file.length();
                        }
                    }
                } catch (Exception e) {
                    // If listing fails, for example when listFiles returns null for an unreadable
                    // directory, the error is only printed and the partial sum gathered so far is
                    // returned.
                    e.printStackTrace();
                }
            } else {
                s = f.length();
            }
        } else {
            s = 0;
        }


        return s;
    }

    /**
     * 从路径中获取文件名
     */
    public static String getNameFromPath(String path) {
        File file = new File(path);
        // Takes only the last path segment; e.g. "/sdcard/a/b.txt" gives "b.txt".
        return file.getName();
    }


    /**
     * 从路径获取MimeType
     */
    public static String getMimeType(String path) {
        File file = new File(path);
        return getMimeType(file);
    }

    /**
     * 从file对象获取MimeType
     */
    public static String getMimeType(File file) {
        // The extension is empty for missing files and directories, which sends them to the
        // fallback type.
        String extension = getExtension(file);
        String mime;
        if (TextUtils.isEmpty(extension)) {
            mime = "file/*";
        } else {
            mime = android.webkit.MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
            if (mime == null || mime.isEmpty()) {
                mime = "file/*";
            }
        }
        return mime;
    }

    /**
     * 获取文件的后缀名。不包含"."
     */
    public static String getExtension(File file) {
        // Only existing non-directory files get an extension, because the disk checks happen here
        // and not in getExtension(String).
        if (file == null || !file.exists() || file.isDirectory()) {
            return "";
        }
        return getExtension(file.getName());
    }

    /**
     * 获取文件的后缀名。不包含"."
     */
    public static String getExtension(String fileName) {
        // Empty names and names that end in a dot both give "".
        if (fileName.equals("") || fileName.endsWith(".")) {
            return "";
        }
        // The last dot wins, so "a.tar.GZ" yields "gz". Lower-casing with Locale.US keeps the
        // result the same under locales with special case rules, such as Turkish.
        final int i = fileName.lastIndexOf(".");
        String extension;
        if (i != -1) {
            extension = fileName.substring(i + 1).toLowerCase(Locale.US);
        } else {
            extension = "";
        }
        return extension;
    }

    /**
     * 将文件进行base64编码
     *
     * @param path       文件路径
     * @return 编码后的base64字符串
     */
    public static String encodeBase64File(String path) throws IOException {
        File file = new File(path);
        FileInputStream inputFile = null;
        try {
            inputFile = new FileInputStream(file);
        } catch (IOException e) {
            e.printStackTrace();
            throw e;
        }
        byte[] buffer = null;
        try {
            // The buffer is sized from the file length cast to int, and the whole file is read
            // with a single read call.
            buffer = new byte[(int) file.length()];
            int length = inputFile.read(buffer);
            // An empty file (read returns 0 or -1) falls through to return null once the stream
            // has been closed.
            if (length > 0) {
                return Base64.encodeToString(buffer, Base64.DEFAULT);
            }
        } catch (IOException e) {
            e.printStackTrace();
            throw e;
        } finally {
            // The finally block closes the stream on every way out, including the early return of
            // the encoded string.
            if (inputFile != null) {
                try {
                    inputFile.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return null;
    }


    /**
     * 获取文件的md5
     *
     * @param local_path 文件的路径
     * @return md5 字符串
     */
    public static String fileToMd5(String local_path) throws FileNotFoundException, NullPointerException {

        FileInputStream in = null;
        String md5 = "";
        try {
            File file = new File(local_path);
            // This exception is caught by the catch below like any other failure, so a missing
            // file ends in the NullPointerException thrown after the finally block.
            if (!file.exists()) {
                throw new FileNotFoundException();
            }
            MessageDigest digest = MessageDigest.getInstance("MD5");
            in = new FileInputStream(file);
            // Reads in 32 KB chunks, so large files are hashed without being loaded whole. Only
            // the first len bytes of each chunk go into the digest.
            byte[] buffer = new byte[32768];

            int len;
            while ((len = in.read(buffer)) != -1) {
                digest.update(buffer, 0, len);
            }
            // The stream is closed here and again in finally; a second close on a FileInputStream
            // has no effect.
            in.close();
            md5 = encodeString(digest.digest());
        } catch (Exception e) {
            // Every failure, including a missing file or an unavailable MD5 algorithm, is only
            // printed here, which leaves md5 empty.
            e.printStackTrace();
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {

                    e.printStackTrace();
                }
            }
        }

        // An empty result is how failure reaches callers: they get a NullPointerException instead
        // of an empty string.
        if (TextUtils.isEmpty(md5)) {
            throw new NullPointerException();
        }
        return md5;
    }


    /**
     * 创建目录
     *
     * @param dir_path 目录路径
     */
    public static boolean createDir(String dir_path) {

        File file = new File(dir_path);
        // mkdirs also creates missing parent directories. It returns false when the directory
        // already exists or cannot be created.
        return file.mkdirs();
    }

    /**
     * 判断文件是否存在
     *
     * @param local_path 文件路径
     */
    public static boolean isFileExist(String local_path) {

        File file = new File(local_path);
        return file.exists();
    }


    /**
     * 删除文件夹
     */
    public static boolean deleteDir(File dir) {
        // Children are deleted depth-first before the directory itself, because File.delete
        // removes only empty directories. The first failure stops the walk and returns false, and
        // whatever was already deleted stays deleted.
        if (dir.isDirectory()) {
            String[] children = dir.list();
            //递归删除目录中的子目录下
            for (int i = 0; i < children.length; i++) {
                boolean success = deleteDir(new File(dir, children[i]));
                if (!success) {
                    return false;
                }
            }
        }
        // 目录此时为空，可以删除
        return dir.delete();
    }


    /**
     * 把字节byte数组转换成可读的字符并组成字符串
     */
    public static String encodeString(byte[] bytes) {
        StringBuffer strDigest = new StringBuffer("");
        for (int i = 0; i < bytes.length; i++) {
            // Java bytes are signed, so adding 256 maps -128..-1 onto 128..255; e.g. byte -1
            // becomes 255 and prints as "ff".
            int v = bytes[i];
            if (v < 0) {
                v += 256;
            }
            // Values below 16 get a leading zero so that each byte takes two hex digits; e.g. 10
            // gives "0a", and a 16-byte MD5 gives 32 characters.
            if (v < 16) {
                strDigest.append("0");
            }
            strDigest.append(Integer.toHexString(v));
        }
        return strDigest.toString();
    }

}
