/*
 * Static helpers for Android file handling: splitting names and paths as strings, renaming,
 * moving, copying and deleting through java.io.File, listing and searching directories by suffix,
 * regex or wildcard, reading and writing whole files, MD5 hex digests, free external space and
 * symlink detection. The class holds no state, so the methods can be called in any order. The
 * larger operations reuse the smaller ones: move and moveto call mkdir, deleteFile and
 * deleteEmptyDir, and the progress copy finishes through renameTo. The recursive listers build on
 * getFiles and matchFilters, and the text readers all go through fileRead(File). Failures are
 * reported in different ways depending on the method: BaseException subclasses, IOException, a
 * false return, or only a log line.
 */
package com.nordenix.library.utils;

import android.os.Environment;
import android.os.StatFs;
import android.text.TextUtils;

import com.nordenix.library.exception.BaseException;
import com.nordenix.library.exception.FileExists;
import com.nordenix.library.exception.InternalError;
import com.nordenix.library.exception.InvalidParam;
import com.nordenix.library.exception.NotFound;
import com.nordenix.library.log.MMLog;
import com.nordenix.library.log.YHLog;

import java.io.File;
import java.io.FileFilter;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FilenameFilter;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class FileUtil {


    public static boolean isURL(String fileUrl) {
        boolean result = false;
        if (!TextUtils.isEmpty(fileUrl)) {
            if (fileUrl.startsWith("http://")) {
                result = true;
            } else if (fileUrl.startsWith("https://")) {
                result = true;
            } else if (fileUrl.startsWith("ftp://")) {
                result = true;
            }

        }
        return result;
    }

    /**
     * Takes the text after the last dot anywhere in the string. The dot is searched in the whole
     * path, so a dot inside a directory name counts: "a.d/file" gives "d/file". defValue is
     * returned for a null or empty path, for no dot, or for a dot as the last character. Example:
     * "x/b.tar.gz" gives "gz", while "file." gives defValue.
     */
    public static String getExtensionName(String path, String defValue) {
        if (TextUtils.isEmpty(path)) {
            return defValue;
        }
        String temp = "";
        int start = path.lastIndexOf('.');

        if (start > -1 && start < path.length() - 1) {
            temp = path.substring(start + 1);
        }
        if (TextUtils.isEmpty(temp)) {
            temp = defValue;
        }
        return temp;
    }

    /**
     * Cuts the name at its last dot and keeps the part before it. Null or empty input gives "",
     * and a name with no dot is returned whole. Examples: "a.b.c" gives "a.b", "name." gives
     * "name", and ".bashrc" gives "".
     */
    public static String getFileNameNoEx(String fileName) {
        String fileFullName = "";

        if (!TextUtils.isEmpty(fileName)) {
            fileFullName = fileName;
            int dot = fileName.lastIndexOf('.');
            if ((dot > -1) && (dot < fileName.length())) {
                fileFullName = fileName.substring(0, dot);
            }
        }
        return fileFullName;
    }

    /**
     * Creates or truncates fileName and writes the whole buffer to it. Any Throwable is only
     * logged through MMLog, so the caller gets no signal that the write failed.
     */
    public static void writeFileSdcard(String fileName, byte[] buffer) {
        try {
            FileOutputStream fos = new FileOutputStream(fileName);
            fos.write(buffer);
            fos.close();
        } catch (Throwable e) {
            MMLog.printThrowable(e);
        }
    }

    /**
     * 根据文件全名（含后缀），返回不含后缀的文件名
     *
     * @param fileBase
     * @return
     */
    public static String getFileNameWithoutSuffix(String fileBase) {
        // Unlike getFileNameNoEx, a name with no dot gives "" rather than the input, so "readme"
        // gives "". "song.mp3" gives "song".
        String res = "";
        if (TextUtils.isEmpty(fileBase)) {
            return res;
        }
        int lastDotIndex = fileBase.lastIndexOf(".");
        if (lastDotIndex == -1) {
            return res;
        }
        res = fileBase.substring(0, lastDotIndex);
        return res;
    }

    /**
     * Returns the text after the last dot, or "" when there is no dot or the dot ends the string.
     * Unlike getExtensionName, there is no default value.
     */
    public static String getFileExtension(String fileName) {
        String res = "";
        if (TextUtils.isEmpty(fileName)) {
            return res;
        }
        int lastDotIndex = fileName.lastIndexOf(".");
        if (lastDotIndex == -1) {
            return res;
        }
        res = fileName.substring(lastDotIndex + 1, fileName.length());
        if (TextUtils.isEmpty(res)) {
            res = "";
        }
        return res;
    }

    /**
     * Returns everything before the last File.separator. A path with no separator gives "", and
     * "/a" gives "" because the separator is at index 0. The argument must be non-null, since it
     * is dereferenced without a check.
     */
    public static String getFilePath(String fullFilePathName) {
        String res = "";
        int lastSeparatorIndex = fullFilePathName.lastIndexOf(File.separator);
        if (lastSeparatorIndex == -1) {
            return res;
        }
        res = fullFilePathName.substring(0, lastSeparatorIndex);
        return res;
    }

    /**
     * Strips the directory and then the suffix, so "/sdcard/song.mp3" gives "song". The index must
     * be greater than 0, so "/a.txt" (separator only at index 0), a path ending in a separator, or
     * a path with no separator is returned unchanged. A base name with no dot gives "", through
     * getFileNameWithoutSuffix.
     */
    public static String getFileNameByPath(String filePathName) {
        String res = "";
        if (TextUtils.isEmpty(filePathName)) {
            return res;
        }

        int lastPathIndex = filePathName.lastIndexOf(File.separator);

        if ((lastPathIndex > 0) && (lastPathIndex != filePathName.length() - 1)) {
            String baseName = filePathName.substring(lastPathIndex + 1, filePathName.length());
            return getFileNameWithoutSuffix(baseName);
        } else {
            return filePathName;
        }
    }

    /**
     * Returns the last path component with its suffix kept. Here a separator at index 0 counts, so
     * "/a.txt" gives "a.txt". Input with no separator, or ending in one, is returned as is.
     */
    public static String getFullFileNameByPath(String filePathName) {
        String baseName = "";
        if (TextUtils.isEmpty(filePathName)) {
            return baseName;
        }
        baseName = filePathName;
        int lastPathIndex = filePathName.lastIndexOf(File.separator);
        if ((lastPathIndex >= 0) && (lastPathIndex != filePathName.length() - 1)) {
            baseName = filePathName.substring(lastPathIndex + 1, filePathName.length());
        }
        return baseName;
    }

    /**
     * from and to are names inside path, joined with "/". The source must exist or NotFound is
     * thrown. An existing target causes FileExists unless overwrite is set. In that case
     * File.delete removes it first; that delete is not recursive, so a non-empty directory target
     * ends in InternalError.
     */
    public static void rename(String path, String from, String to, boolean overwrite) throws BaseException {
        File file = new File(path + "/" + from);
        if (!file.exists()) {
            throw new NotFound(path + from);
        }

        String full_to = path + "/" + to;
        File file_to = new File(full_to);
        if (file_to.exists()) {
            if (!overwrite) {
                throw new FileExists(full_to + " already exists");
            }
            if (!file_to.delete()) {
                throw new InternalError("delete " + full_to + " failed");
            }
        }
        if (!file.renameTo(file_to)) {
            throw new InternalError("rename " + from + " to " + to + " failed");
        }
    }

    /**
     * When to_file is null, the source's own name is kept under to_dir. An existing target is
     * removed recursively by deleteFile before to_dir is checked or created and before the rename
     * runs. InvalidParam is thrown if to_dir exists but is a plain file. A failed File.renameTo
     * becomes InternalError.
     */
    public static void move(String from, String to_dir, String to_file, boolean overwrite) throws BaseException {
        File file = new File(from);
        if (!file.exists()) {
            throw new NotFound(from);
        }

        String full_to = to_dir + "/" + ((to_file == null) ? file.getName() : to_file);
        File file_to = new File(full_to);
        if (file_to.exists()) {
            if (overwrite) {
                deleteFile(full_to);
            } else {
                throw new FileExists(full_to + " already exists");
            }
        }

        File dir = new File(to_dir);
        if (dir.exists()) {
            if (!dir.isDirectory()) {
                throw new InvalidParam("dir", to_dir + " is not a directory");
            }
        } else {
            mkdir(to_dir);
        }

        if (!file.renameTo(file_to)) {
            throw new InternalError("rename " + from + " to " + full_to + " failed");
        }
    }

    /*
     * move from to to_dir/to_file, if to exists, merge it.
	 */
    public static void moveto(String from, String to_dir, String to_file, boolean merge) throws BaseException {
        // With merge set and both ends directories, each child is moved recursively into the
        // existing target, so a same-named child replaces or merges the same way. The emptied
        // source tree is then removed. Example: a/x holds f1 and b/x holds f2; moving a/x into b
        // gives b/x with f1 and f2, and a/x is removed. With merge set but not both directories,
        // the target is deleted and replaced by the rename. Without merge, an existing target
        // gives FileExists.
        File file_from = new File(from);
        if (!file_from.exists()) {
            throw new NotFound(from);
        }

        String full_to = to_dir + "/" + ((to_file == null) ? file_from.getName() : to_file);
        File file_to = new File(full_to);
        if (file_to.exists()) {
            if (merge) {
                if (file_to.isDirectory() && file_from.isDirectory()) {
                    File[] files = file_from.listFiles();
                    if (files == null) {
                        throw new InternalError("list file return null");
                    }
                    for (File file : files) {
                        moveto(file.getAbsolutePath(), file_to.getAbsolutePath(), null, true);
                    }
                    // deleteEmptyDir throws InternalError if any plain file is still left in the
                    // source tree, for example after a child rename failed silently.
                    deleteEmptyDir(file_from);
                    return;
                } else {
                    deleteFile(full_to);
                }
            } else {
                throw new FileExists(full_to + " already exists");
            }
        }

        File file_dir = new File(to_dir);
        if (file_dir.exists()) {
            if (!file_dir.isDirectory()) {
                throw new InvalidParam("dir", to_dir + " is not a directory");
            }
        } else {
            mkdir(to_dir);
        }

        if (!file_from.renameTo(file_to)) {
            throw new InternalError("rename " + from + " to " + full_to + " failed");
        }
    }

    /**
     * Same as the four-argument move, keeping the source's file name.
     */
    public static void move(String from, String to_dir, boolean overwrite) throws BaseException {
        move(from, to_dir, null, overwrite);
    }

    /**
     * @Title: fileMoveMkParentDir
     * @Description: 将file move到指定的dest路径，如果to的父路径不存在，则直接在后面mkdir创建
     */
    public static boolean fileMoveMkParentDir(String from, String to, boolean overwrite) {
        // The result of mkdirs is ignored. If the parent cannot be created, the later rename in
        // fileMove fails and false is returned.
        File file_to = new File(to);
        File parentFile = file_to.getParentFile();

        parentFile.mkdirs();

        return fileMove(from, to, overwrite);
    }

    /**
     * A boolean version of move with no exceptions. It returns false when the source is missing,
     * when the target exists and overwrite is off, or when the non-recursive delete of the target
     * or the rename fails.
     */
    public static boolean fileMove(String from, String to, boolean overwrite) {
        File file_from = new File(from);
        if (!file_from.exists()) {
            return false;
        }

        File file_to = new File(to);
        if (file_to.exists()) {
            if (overwrite) {
                if (!file_to.delete()) {
                    return false;
                }
            } else {
                return false;
            }
        }

        return file_from.renameTo(file_to);
    }

    /**
     * Throws a message-less IOException only when the file exists and File.delete fails. A missing
     * file is not an error.
     */
    public static void deleteIfExists(File file) throws IOException {
        if (file.exists() && !file.delete()) {
            throw new IOException();
        }
    }

    public static void renameTo(String from, String to, boolean force) throws IOException {
        FileUtil.renameTo(new File(from), new File(to), force);
    }

    /**
     * With force set, an existing target is removed first so the rename does not meet it. Any
     * rename failure becomes a message-less IOException.
     */
    public static void renameTo(File from, File to, boolean force) throws IOException {
        if (force) {
            deleteIfExists(to);
        }
        if (!from.renameTo(to)) {
            throw new IOException();
        }
    }

    /**
     * 去除非法的文件名字符串
     *
     * @param title
     * @return
     */
    public static String delInvalidFileNameStr(String title) {
        if (title != null && title.length() > 0) {

            // Each backtick, backslash, listed punctuation mark, dot, middle dot or whitespace
            // character becomes "_". Example: "My Song: v1.0" gives "My_Song__v1_0". Dots are
            // replaced too, so an extension is not kept. Null or empty input is returned
            // unchanged.
            String stringPattern = "[`\\\\~!@#\\$%\\^&\\*+=\\|\\{\\}:;\\,/\\.<>\\?·\\s]";
            Pattern pattern = Pattern.compile(stringPattern);
            Matcher matcher = pattern.matcher(title);
            title = matcher.replaceAll("_");
            title = title.trim();
        }
        return title;
    }

    public static boolean createEmptyFile(String fileName, long fileSize) {
        RandomAccessFile r = null;
        try {
            // Mode "rw" creates the file if it is missing. setLength then grows or truncates it to
            // exactly fileSize bytes, and the contents of any added bytes are unspecified. Any
            // exception gives false.
            r = new RandomAccessFile(fileName, "rw");
            r.setLength(fileSize);

        } catch (Exception e) {
            return false;
        } finally {
            try {
                r.close();
            } catch (Exception e) {
                return false;
            }
        }
        return true;
    }

    /*
     * 判断路径文件是否存在，参数为空或者文件不存在都返回false
     */
    public static boolean isExist(String path) {
        // Null or empty input gives false without touching the file system. Otherwise this simply
        // reports File.exists.
        boolean exist = false;
        if (TextUtils.isEmpty(path)) {
            return exist;
        }

        File file = new File(path);
        if (file.exists()) {
            exist = true;
        }

        return exist;
    }

    public static boolean fileCopy(String file_in, String file_out) {
        return fileCopy(new File(file_in), new File(file_out));
    }

    /**
     * copy file from file_in to file_out
     *
     * @param file_in
     * @param file_out
     * @return true if sucess, otherwise false
     */
    public static boolean fileCopy(File file_in, File file_out) {
        // Does nothing and returns false if the source is missing. Any existing output is deleted
        // first. The data is streamed in 8192-byte chunks until read returns -1. On any exception
        // the partial output is deleted, so a false return never leaves a half-written file_out.
        if (!file_in.exists()) {
            return false;
        }

        if (file_out.exists()) {
            file_out.delete();
        }

        boolean success = true;

        byte[] buff;
        try {
            // The buffer allocation is guarded, so running out of memory gives false instead of an
            // Error.
            buff = new byte[8192];
        } catch (OutOfMemoryError e) {
            return false;
        }

        FileInputStream in = null;
        FileOutputStream out = null;

        try {
            in = new FileInputStream(file_in);
            out = new FileOutputStream(file_out);

            while (true) {
                int read_size = in.read(buff);
                if (read_size == -1) {
                    break;
                }

                out.write(buff, 0, read_size);
            }
        } catch (Exception e) {
            e.printStackTrace();
            success = false;
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                }
            }

            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                }
            }
        }

        if (!success) {
            file_out.delete();
        }

        return success;
    }

    public static boolean fileAppend(String file_in, String file_out,
                                     long offset, long size) {
        return fileAppend(new File(file_in), new File(file_out), offset, size);
    }


    /**
     * Appends up to size bytes of file_in, starting at offset, to the end of file_out. file_out is
     * opened in append mode, is not cleared first, and is kept even on failure.
     */
    public static boolean fileAppend(File file_in, File file_out, long offset,
                                     long size) {
        if (!file_in.exists()) {
            return false;
        }

        boolean success = true;

        byte[] buff;
        try {
            buff = new byte[8192];
        } catch (OutOfMemoryError e) {
            return false;
        }

        RandomAccessFile in = null;
        FileOutputStream out = null;

        long real_size = 0;

        try {
            in = new RandomAccessFile(file_in, "r");
            in.seek(offset);
            out = new FileOutputStream(file_out, true);

            while (true) {
                long left = size - real_size;

                // Each read asks for at most min(8192, remaining) bytes. Example: with size 10000,
                // reads ask 8192 and then 1808. Next, remaining is 0, a zero-length read returns
                // 0, and the real_size check ends the loop.
                int read_size = in.read(buff, 0, (int) Math.min(buff.length, left));
                // If the source ends before size bytes, read returns -1 and the copy stops short
                // while still reporting success.
                if (read_size == -1) {
                    break;
                }

                if (real_size >= size) {
                    break;
                }

                out.write(buff, 0, read_size);

                real_size += read_size;
            }
        } catch (Exception e) {
            e.printStackTrace();
            success = false;
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                }
            }

            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                }
            }
        }

        return success;
    }

    public static boolean fileCopy(String file_in, String file_out,
                                   long offset, long size) {
        return fileCopy(new File(file_in), new File(file_out), offset, size);
    }


    /**
     * Same range loop as fileAppend, but file_out is deleted before writing and deleted again on
     * failure, so it ends up holding only the copied range.
     */
    public static boolean fileCopy(File file_in, File file_out, long offset,
                                   long size) {
        if (!file_in.exists()) {
            return false;
        }

        if (file_out.exists()) {
            file_out.delete();
        }

        boolean success = true;

        byte[] buff;
        try {
            buff = new byte[8192];
        } catch (OutOfMemoryError e) {
            return false;
        }

        RandomAccessFile in = null;
        FileOutputStream out = null;

        long real_size = 0;

        try {
            in = new RandomAccessFile(file_in, "r");
            in.seek(offset);
            out = new FileOutputStream(file_out);

            while (true) {
                long left = size - real_size;

                int read_size = in.read(buff, 0, (int) Math.min(buff.length, left));
                if (read_size == -1) {
                    break;
                }

                if (real_size >= size) {
                    break;
                }

                out.write(buff, 0, read_size);

                real_size += read_size;
            }
        } catch (Exception e) {
            e.printStackTrace();

            success = false;
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                }
            }

            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                }
            }
        }

        if (!success) {
            file_out.delete();
        }

        return success;
    }

    /**
     * Called once per copied chunk with that chunk's byte count, not a running total.
     */
    public static interface OnUpdateChangeListener {
        public void onUpdate(long readSize);
    }

    /**
     * Polled once per chunk during the progress copy. Returning true stops the copy.
     */
    public static interface AsyncTaskController {
        public boolean isCanceled();
    }

    /**
     * copy file from file_in to file_out
     *
     * @param file_in
     * @param file_out
     * @return true if sucess, otherwise false
     */
    public static boolean fileCopy(File file_in, File file_out, boolean syncModifyTime, OnUpdateChangeListener onUpdateChangeListener, AsyncTaskController asyncTaskController) {
        // Copies into a sibling temporary file named file_out plus ".yhdownload", and renames it
        // over file_out only when the full length was written. A cancelled, short or failed copy
        // never replaces an existing file_out. Example: a 20000-byte source calls the listener
        // with 8192, 8192 and 3616. write_length then reaches 20000, which matches the length
        // measured at the start, and the rename proceeds.
        if (!file_in.exists()) {
            return false;
        }

        File temp_file_out = new File(file_out.getAbsolutePath() + ".yhdownload");
        if (temp_file_out.exists()) {
            temp_file_out.delete();
        }

        boolean success = false;

        byte[] buff;
        try {
            buff = new byte[8192];
        } catch (OutOfMemoryError e) {
            return success;
        }

        FileInputStream in = null;
        FileOutputStream out = null;
        try {
            in = new FileInputStream(file_in);
            out = new FileOutputStream(temp_file_out);

            long from_length = file_in.length();
            long write_length = 0;
            while (true) {
                int read_size = in.read(buff);
                if (read_size == -1) {
                    break;
                }
                // Cancellation is checked after a chunk is read and before it is written, so that
                // chunk is dropped. write_length then falls short and success becomes false.
                if (asyncTaskController.isCanceled()) {
                    break;
                }
                write_length += read_size;
                out.write(buff, 0, read_size);

                if (onUpdateChangeListener != null) {
                    onUpdateChangeListener.onUpdate(read_size);
                }
            }

            // The comparison uses the length taken before copying, so a source that grows or
            // shrinks during the copy is treated as a failure.
            success = (from_length == write_length);

        } catch (Exception e) {
            e.printStackTrace();
            success = false;
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                }
            }

            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                }
            }
        }

        if (!success) {
            temp_file_out.delete();
        } else {
            // renameTo with force deletes an existing file_out first. If the rename fails, the
            // temporary file is removed and false is returned.
            try {
                renameTo(temp_file_out, file_out, true);
                // 同步修改时间
                if (syncModifyTime) {
                    long lastModified = file_in.lastModified();
                    // File.lastModified gives 0 when the time is unknown, which still passes this
                    // check. The result of setLastModified is not checked.
                    if (lastModified >= 0) {
                        file_out.setLastModified(lastModified);
                    }
                }
            } catch (IOException e) {
                e.printStackTrace();
                temp_file_out.delete();
                success = false;
            }
        }

        return success;
    }

    /**
     * Deletes depth-first, because a directory can only be deleted once its children are gone. A
     * missing path returns quietly. The first failed delete throws InternalError and stops,
     * leaving the remaining entries in place.
     */
    public static void deleteFile(String path) throws BaseException {
        File file = new File(path);
        if (!file.exists())
            return;

        if (file.isDirectory()) {
            String[] name_list = file.list();
            if (name_list != null) {
                for (String name : name_list) {
                    deleteFile(path + File.separator + name);
                }
            }
        }

        if (!file.delete()) {
            throw new InternalError("delete file " + path + " failed.");
        }
    }

    /**
     * Removes only directories whose whole subtree is directories. Plain files are skipped by the
     * early return, so their parent directory fails to delete and InternalError is thrown. A
     * missing path or a plain file returns without doing anything.
     */
    public static void deleteEmptyDir(File file) throws InternalError {
        if (!file.exists() || !file.isDirectory()) {
            return;
        }

        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteEmptyDir(child);
            }
        }

        if (!file.delete()) {
            throw new InternalError("delete file " + file.getAbsolutePath() + " failed.");
        }
    }

    /**
     * Same depth-first walk as deleteFile, but each failure is only logged through YHLog and the
     * walk continues. As much as possible is removed, and nothing is reported to the caller.
     */
    public static void forceDeleteFile(String path) {
        File file = new File(path);
        if (!file.exists()) {
            return;
        }

        if (file.isDirectory()) {
            String[] name_list = file.list();
            if (name_list != null) {
                for (String name : name_list) {
                    forceDeleteFile(path + File.separator + name);
                }
            }
        }

        if (!file.delete()) {
            YHLog.e("forceDeleteFile", "delete failed! " + path);
        }
    }

    /**
     * 某一路径下文件数量计数，包含子目录
     *
     * @param path
     * @return
     * @throws IOException
     */
    public static long countFiles(final String path) throws IOException {
        // Counts plain files only; directories add nothing themselves. A missing path or an
        // unreadable directory counts 0. Example: a/b.txt and a/c/d.txt give 2.
        long count = 0;
        File file = new File(path);
        if (!file.exists()) {
            return 0;
        }

        if (file.isDirectory()) {
            String[] name_list = file.list();
            if (name_list == null) {
                return 0;
            }

            for (String name : name_list) {
                count += countFiles(path + File.separator + name);
            }
        } else {
            count++;
        }

        return count;
    }

    /**
     * 判断文件夹是否为空，如果文件夹下含有文件夹并且文件夹为空，则返回为true
     */
    public static boolean isDirEmpty(File file) {
        // A missing path counts as empty and a plain file does not. A directory is empty only when
        // every descendant is a directory with no files, so a tree of empty folders gives true. A
        // directory that cannot be listed gives false.
        if (!file.exists()) {
            return true;
        }

        if (file.isDirectory()) {
            File[] list = file.listFiles();
            if (list == null) {
                return false;
            }

            for (File f : list) {
                if (!isDirEmpty(f)) {
                    return false;
                }
            }
        } else {
            return false;
        }

        return true;
    }

    /**
     * Deletes the contents but keeps the directory itself. A non-directory or unreadable path
     * returns silently. An InternalError from deleteFile stops the loop partway through.
     */
    public static void clearDir(String path) throws BaseException {
        File file = new File(path);
        if (!file.isDirectory()) {
            return;
        }

        String[] name_list = file.list();
        if (name_list == null) {
            return;
        }

        for (String name : name_list) {
            deleteFile(path + File.separator + name);
        }
    }

    /**
     * A file is kept when its absolute path ends with exceptFileName, so "a.txt" also spares
     * "data.txt". File.delete removes only files and empty subdirectories, and its result is
     * ignored, so this always returns true.
     */
    public static boolean deleteFilesExcept(String dirPath, String exceptFileName) {
        File[] files = getFiles(dirPath);
        if (files == null) {
            return true;
        }

        for (File file : files) {
            String filePath = file.getAbsolutePath();
            if (!filePath.endsWith(exceptFileName)) {
                file.delete();
            }
        }

        return true;
    }

    public static void mkdir(String path) throws BaseException {
        // For paths under this prefix, the first four components must already exist or
        // InternalError is thrown. Example: "/mnt/usb_storage/USB_DISK0/x/y" splits into "",
        // "mnt", "usb_storage", "USB_DISK0", "x", "y". Indexes 1 to 4 must exist, and only y
        // (index 5 and beyond) is created one level at a time.
        if (path.startsWith("/mnt/usb_storage/USB_DISK")) {
            String[] names = path.split("/");
            String file_path = "";
            for (int i = 1; i < names.length; i++) {
                file_path += "/" + names[i];

                File file = new File(file_path);

                if (!file.exists()) {
                    if (i < 5) {
                        throw new InternalError("mkdir " + path + " failed.");
                    }

                    // A failed mkdir is tolerated when the path is a directory anyway, for example
                    // if it was created concurrently.
                    if (!file.mkdir() && !file.isDirectory()) {
                        throw new InternalError("mkdir " + path + " failed.");
                    }
                }
            }
        } else {
            File file = new File(path);

            // mkdirs returns false for a directory that already exists, so isDirectory decides
            // whether that counts as failure.
            if (!file.mkdirs() && !file.isDirectory()) {
                throw new InternalError("mkdir " + path + " failed.");
            }
        }
    }

    public static long getAvailableExternalMemorySize() {
        // Returns -1 when external storage is not mounted or StatFs cannot be built. Otherwise it
        // is available blocks times block size, minus 5 MiB (5,242,880 bytes). The result can be
        // negative. Example: 10000 blocks of 4096 bytes give 40,960,000 − 5,242,880 = 35,717,120.
        long sdCardAvailSize = -1;
        String storageState = Environment.getExternalStorageState();

        if (Environment.MEDIA_MOUNTED.equals(storageState)) {
            File storageDir = Environment.getExternalStorageDirectory();
            StatFs stat = null;
            try {
                stat = new StatFs(storageDir.getPath());
            } catch (Exception e) {
                e.printStackTrace();
                return sdCardAvailSize;
            }
            long blockSize = stat.getBlockSize();
            long availableBlocks = stat.getAvailableBlocks();
            // 可用空间减去预留的5M
            sdCardAvailSize = availableBlocks * blockSize - 5L * 1024L * 1024L;
        }
        return sdCardAvailSize;
    }


    /**
     * 当前设备剩余空间是否足够
     *
     * @return
     */
    public static boolean isExternalSpaceAvailable() {
        // 当可用空间大于32M的时候
        if (getAvailableExternalMemorySize() > 32L * 1024L * 1024L) {
            // The 32 MiB threshold is 33,554,432 bytes, applied after the 5 MiB reserve, so the
            // raw free space must exceed 37 MiB. A -1 result gives false.
            return true;
        } else {
            return false;
        }
    }

    /**
     * Returns only the immediate subdirectories. A path that is not a directory, or cannot be
     * listed, gives an empty list, never null.
     */
    public static ArrayList<File> getDirs(String path) {
        ArrayList<File> fileList = new ArrayList<File>();

        File file = new File(path);

        if (file.isDirectory()) {
            File[] list = file.listFiles();
            if (list != null) {
                for (File f : list) {
                    if (f.isDirectory()) {
                        fileList.add(f);
                    }
                }
            }
        }

        return fileList;
    }

    public static File[] getFiles(String path) {
        return getFiles(path, null);
    }

    /**
     * Returns null when path is not a directory. With null or empty filters, no filter is passed
     * and every entry is returned. Otherwise directories are also kept only if their names end
     * with a filter.
     */
    public static File[] getFiles(String path, final String[] filters) {
        File file = new File(path);

        if (!file.isDirectory()) {
            return null;
        }

        FilenameFilter filter = null;
        if (filters != null && filters.length > 0) {
            filter = new FilenameFilter() {
                @Override
                public boolean accept(File dir, String filename) {
                    return matchFilters(filename, filters);
                }
            };
        }

        return file.listFiles(filter);
    }

    public static ArrayList<File> getAllFiles(String path, final String[]
            filters) {
        // Returns plain files only, never directory entries, collected depth-first. matchFilters
        // lowercases the name but not the filter strings, so filters must be lowercase: {".mp3"}
        // matches "A.MP3", but {".MP3"} matches nothing.
        ArrayList<File> filelist = new ArrayList<File>();
        // filters apply to files only; every directory under path is searched.
        File[] files = getFiles(path);

        if (files != null) {
            for (int i = 0; i < files.length; i++) {
                if (files[i].isDirectory()) {
                    ArrayList<File> sub_files = getAllFiles
                            (files[i].getAbsolutePath(), filters);
                    filelist.addAll(sub_files);
                } else if (matchFilters(files[i].getName(), filters)) {
                    filelist.add(files[i]);
                }
            }
        }

        return filelist;
    }

    /**
     * The FileFilter is applied by listFiles to directories as well, so a subdirectory it rejects
     * is not searched. A filter must accept directories for the search to recurse. A non-directory
     * path is returned alone only if a non-null filter accepts it. A null filter on a directory
     * lists everything.
     */
    public static ArrayList<File> getAllFilesWithFilter(String path, FileFilter filter) {
        ArrayList<File> filelist = new ArrayList<File>();
        File file = new File(path);

        if (!file.isDirectory()) {
            if (filter != null && filter.accept(file)) {
                filelist.add(file);
            }
            return filelist;
        }

        File[] files = file.listFiles(filter);
        if (files != null) {
            for (int i = 0; i < files.length; i++) {
                if (files[i].isDirectory()) {
                    ArrayList<File> sub_files = getAllFilesWithFilter
                            (files[i].getAbsolutePath(), filter);
                    filelist.addAll(sub_files);
                } else {
                    filelist.add(files[i]);
                }
            }
        }

        return filelist;
    }

    public static ArrayList<File> getAllFilesWithDir(String path, final String[]
            filters) {
        // Adds each directory before its contents, whatever the filters, so every folder in the
        // tree appears. Plain files are kept only when they match a filter.
        ArrayList<File> filelist = new ArrayList<File>();
        File[] files = getFiles(path);

        if (files != null) {
            for (int i = 0; i < files.length; i++) {
                if (files[i].isDirectory()) {
                    filelist.add(files[i]);
                    ArrayList<File> sub_files = getAllFilesWithDir
                            (files[i].getAbsolutePath(), filters);
                    filelist.addAll(sub_files);
                } else if (matchFilters(files[i].getName(), filters)) {
                    filelist.add(files[i]);
                }
            }
        }

        return filelist;
    }

    /**
     * No filters means accept everything. Otherwise the lowercased name must end with one of the
     * strings as given, for example "Track.MP3" against ".mp3".
     */
    private static boolean matchFilters(String filename, String[] filters) {
        if (filters == null || filters.length == 0) {
            return true;
        }
        if (TextUtils.isEmpty(filename)) {
            return false;
        }
        for (String type : filters) {
            if (filename.toLowerCase().endsWith(type)) {
                return true;
            }
        }
        return false;
    }

    /**
     * getFilesByRegex:(通过正则过滤文件，不包含子目录里的文件). <br/>
     *
     * @param path
     * @param regex       例如:".*\\.c$"
     * @param exceptRegex 剔除的过滤规则
     * @return
     */
    public static File[] getFilesByRegex(String path, final String regex, final String exceptRegex) {
        // Returns null for an empty path or regex, and also when path is not a directory.
        // String.matches compares the whole name, so regex ".*\\.c$" with exceptRegex "test_.*"
        // keeps "main.c" and drops "test_a.c". An invalid pattern throws inside the filter, which
        // is caught and rejects every name. Subdirectories are matched by name too, but never
        // entered.
        if (TextUtils.isEmpty(path) || TextUtils.isEmpty(regex)) {
            return null;
        }

        File[] files = null;
        File file = new File(path);
        if (file.isDirectory()) {
            files = file.listFiles(new FilenameFilter() {
                public boolean accept(File dir, String filename) {
                    if (filename == null || "".equals(filename)) {
                        return false;
                    }
                    try {
                        if (filename.matches(regex)) {
                            if (exceptRegex == null || exceptRegex.length() == 0 || !filename.matches(exceptRegex)) {
                                return true;
                            }
                        }
                    } catch (Exception e) {
                        return false;
                    }
                    return false;
                }
            });
        }
        return files;
    }

    public static File getFile(String file) {
        // Returns null rather than a File for null or empty input.
        return (TextUtils.isEmpty(file)) ? null : new File(file);
    }

    /**
     * get file size by file full path.
     *
     * @param file
     * @return long
     */
    public static long getFileSize(String file) {
        // File.length is 0 for a missing file, so both empty input and a missing path give 0.
        return (TextUtils.isEmpty(file)) ? 0 : new File(file).length();
    }

    /**
     * 算出文件夹的byte大小
     *
     * @param path
     * @return
     * @throws Exception
     */
    public static long getDirLength(String path) throws Exception {
        // Sums plain-file lengths recursively. A null from listFiles at any level, whether from a
        // non-directory or an I/O error, aborts the whole sum with an Exception.
        long length = 0;
        final File[] files = new File(path).listFiles();
        if (null == files) {
            throw new Exception("I/O error");
        }
        for (File file : files) {
            if (file.isDirectory()) {
                length += getDirLength(file.getAbsolutePath());
            } else {
                length += file.length();
            }
        }
        return length;
    }

    /**
     * 算出文件夹的byte大小
     *
     * @param path
     * @return
     */
    public static long getDirSize(String path) {
        // An empty filter array makes matchFilters accept every file. Unlike getDirLength,
        // unreadable subdirectories only add 0 and nothing is thrown.
        long size = 0;
        ArrayList<File> files = getAllFiles(path, new String[]{});
        for (File file : files) {
            size += file.length();
        }
        return size;
    }

    public static int getDirChildCount(File file) {
        // File.list is null for a non-directory or an unreadable directory, and that is reported
        // as 0 children.
        String[] child = file.list();
        return (null == child) ? 0 : child.length;
    }

    public static String getParentPath(String path) {
        // Only one trailing separator is removed before the search. Examples: "/a/b/" gives "/a",
        // "/a" gives "", and "a" gives "".
        if (path.endsWith(String.valueOf(File.separatorChar))) {
            path = path.substring(0, path.length() - 1);
        }
        int index = path.lastIndexOf(File.separatorChar);
        return (index < 0) ? "" : path.substring(0, index);
    }

    /**
     * 查询文件列表
     *
     * @param dir     要查询的目录路径
     * @param pattern 文件名匹配规则，支持通配符*和?
     * @return 返回匹配到的文件列表，没有匹配文件或异常时返回null
     */
    public static File[] getFilesClassic(String dir, String pattern) {
        // Converts the wildcard pattern into an anchored regex: '?' becomes one character, '*'
        // becomes any run, and each literal run is wrapped in \Q...\E so its characters lose their
        // regex meaning. Example: "*.mp?" becomes "^.*\Q.mp\E.$". Matching is done by filePattern
        // on the directory's immediate children only. No match, a compile failure or an empty
        // listing gives null.
        File[] rtn = null;
        if (TextUtils.isEmpty(dir) || TextUtils.isEmpty(pattern)) {
            return rtn;
        }

        final int NORMAL = 0;
        final int QUOTED = 1;
        StringBuilder builder = new StringBuilder("^");
        int state = NORMAL;
        for (int i = 0; i < pattern.length(); i++) {
            char word = pattern.charAt(i);
            if (state == NORMAL) {
                if (word == '?') {
                    builder.append('.');
                } else if (word == '*') {
                    builder.append(".*");
                } else {
                    builder.append("\\Q");
                    builder.append(word);
                    state = QUOTED;
                }
            } else {
                if (word == '?' || word == '*') {
                    builder.append("\\E");
                    state = NORMAL;
                    if (word == '?') {
                        builder.append('.');
                    } else {
                        builder.append(".*");
                    }
                } else {
                    builder.append(word);
                }
            }
        }

        // A pattern ending in literal text leaves the quote open, so it is closed here before the
        // final anchor.
        if (state == QUOTED) {
            builder.append("\\E");
        }
        builder.append('$');

        ArrayList<File> list;
        try {
            Pattern p = Pattern.compile(builder.toString());
            list = filePattern(new File(dir), p);
        } catch (Exception e) {
            return rtn;
        }

        if (list == null || list.size() == 0) {
            return rtn;
        }
        rtn = new File[list.size()];
        list.toArray(rtn);

        return rtn;
    }

    /**
     * When file is a plain file, a singleton list is returned if its own name matches, otherwise
     * null. For a directory, the matching immediate children are returned, which may include
     * subdirectories and may be an empty list. null is returned for a missing path or an empty or
     * unlistable directory.
     */
    @SuppressWarnings("deprecation")
    private static ArrayList<File> filePattern(File file, Pattern p) {
        ArrayList<File> list = null;
        if (file == null) {
            return list;
        }

        if (file.isFile()) {
            Matcher fMatcher = p.matcher(file.getName());
            if (fMatcher.matches()) {
                list = new ArrayList<File>();
                list.add(file);
                return list;
            }
        } else if (file.isDirectory()) {
            File[] files = file.listFiles();
            if (files == null || files.length <= 0) {
                return list;
            }

            list = new ArrayList<File>();
            for (File f : files) {
                Matcher fMatcher = p.matcher(f.getName());
                if (fMatcher.matches()) {
                    list.add(f);
                }
            }
            return list;
        }
        return list;
    }

    /**
     * read file.
     *
     * @param file   the file
     * @param offset offset
     * @param buff   the content byte array returned.
     * @throws Exception Read failed.
     */
    public static void fileRead(File file, long offset, byte[] buff) throws Exception {
        // Fills buff from offset using a single read. Any short read throws, so the caller must
        // size buff to what lies past offset: reading 100 bytes at offset 950 of a 1000-byte file
        // fails. An OutOfMemoryError is turned into an Exception carrying its stack trace text.
        if (file == null) {
            throw new FileNotFoundException("file is null");
        }
        RandomAccessFile fis = null;
        try {
            fis = new RandomAccessFile(file, "r");
            fis.seek(offset);
            if (fis.read(buff) != buff.length) {
                throw new Exception("file read error");
            }
        } catch (OutOfMemoryError e) {
            throw new Exception(ExceptionUtil.getStackTraceString(e));
        } catch (Exception e) {
            throw e;
        } finally {
            if (fis != null) {
                fis.close();
            }
        }
    }

    /**
     * read file.
     *
     * @param file The full path.
     * @return file content
     * @throws Exception Read failed.
     */
    public static String fileRead(String file) throws Exception {
        // Bytes are decoded with the platform default charset.
        byte[] buffer = fileRead(new File(file));
        return new String(buffer);

    }

    /**
     * read file.
     *
     * @param file        The full path
     * @param charsetName
     * @return file content
     * @throws Exception Read failed.
     */
    public static String fileRead(String file, String charsetName) throws Exception {
        // An empty charset name is also reported as FileNotFoundException. An unsupported charset
        // only prints a stack trace and makes this return null.
        if (TextUtils.isEmpty(file)) {
            throw new FileNotFoundException("file name is empty");
        } else if (TextUtils.isEmpty(charsetName)) {
            throw new FileNotFoundException("charsetName is empty");
        }
        byte[] buffer = fileRead(new File(file));
        String content = null;
        if (buffer != null) {
            try {
                content = new String(buffer, charsetName);
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }
        return content;
    }

    /**
     * read file as bytes
     *
     * @param file The full path
     * @return file content
     * @throws Exception Read failed.
     */
    public static byte[] fileReadBytes(String file) throws Exception {
        // Rejects an empty name before building a File, then returns the raw bytes.
        if (TextUtils.isEmpty(file)) {
            throw new FileNotFoundException("file name is empty");
        }
        return fileRead(new File(file));
    }

    /**
     * read file
     *
     * @param file
     * @return file content
     * @throws Exception Read failed.
     */
    public static byte[] fileRead(File file) throws Exception {
        // The buffer is sized from file.length() at the time of the call and filled by one read
        // call. A missing file gives the stream's FileNotFoundException.
        if (file == null) {
            throw new FileNotFoundException("file is null");
        }
        FileInputStream fis = null;
        byte[] buff;
        try {
            fis = new FileInputStream(file);
            int len = (int) file.length();
            buff = new byte[len];
            fis.read(buff);
        } catch (OutOfMemoryError e) {
            throw new Exception(ExceptionUtil.getStackTraceString(e));
        } catch (Exception e) {
            throw e;
        } finally {
            if (fis != null) {
                fis.close();
            }
        }
        return buff;
    }

    /**
     * write file contents.
     *
     * @param fullfile
     * @param text     the writing contents.
     * @throws IOException
     */
    public static void fileWrite(String fullfile, String text) throws IOException {
        // Rejects an empty name, then delegates to fileWrite(File).
        if (TextUtils.isEmpty(fullfile)) {
            throw new FileNotFoundException("file name is empty");
        }
        fileWrite(new File(fullfile), text);
    }

    /**
     * write file contents.
     *
     * @param file
     * @param text the writing contents.
     * @throws IOException
     */
    public static void fileWrite(File file, String text) throws IOException {
        // A null text is a no-op that leaves any existing file untouched. Otherwise the old file
        // is deleted and text is written in the platform default charset. A failed write deletes
        // the partial file before rethrowing.
        if (file == null) {
            throw new FileNotFoundException("file is null");
        } else if (text != null) {
            if (file.exists()) {
                file.delete();
            }
            FileOutputStream fos = null;
            try {
                fos = new FileOutputStream(file);
                fos.write(text.getBytes());
            } catch (Exception e) {
                file.delete();
                throw e;
            } finally {
                if (fos != null) {
                    fos.close();
                }
            }
        }
    }

    /**
     * 获取文件的MD5码,如果获取失败则抛出NullPointException异常
     *
     * @param local_path
     * @return
     * @throws NullPointerException
     */
    public static String fileToMd5(String local_path) throws FileNotFoundException, NullPointerException {
        // Streams the file through MD5 in 32 KB chunks and hex-encodes the digest. Every failure
        // is caught and printed, including the missing-file check inside the try, so md5Str stays
        // "" and the caller sees NullPointerException instead.
        String md5Str = "";
        try {
            File file = new File(local_path);
            if (!file.exists()) {
                throw new FileNotFoundException();
            }
            MessageDigest digest = MessageDigest.getInstance("MD5");
            FileInputStream in = new FileInputStream(file);
            byte buffer[] = new byte[32 * 1024];
            int len = 0;
            while ((len = in.read(buffer)) != -1) {
                digest.update(buffer, 0, len);
            }
            in.close();

            md5Str = encodeString(digest.digest());

        } catch (Exception e) {
            e.printStackTrace();
        }
        if (TextUtils.isEmpty(md5Str)) {
            throw new NullPointerException();
        }
        return md5Str;
    }

    /**
     * 将MD5码按照32位十六进制小写字符返回
     *
     * @param data
     * @return
     */
    public static String encodeString(byte[] data) {
        // Writes each byte as two lowercase hex digits. A negative byte is shifted up by 256 and
        // values below 16 get a leading zero. Example: {0x0F, -1} gives "0fff". A 16-byte MD5
        // digest gives 32 characters, and empty input gives "".
        StringBuffer buf = new StringBuffer("");
        int i = 0;
        for (int offset = 0; offset < data.length; offset++) {
            i = data[offset];
            if (i < 0) {
                i += 256;
            }
            if (i < 16) {
                buf.append("0");
            }
            buf.append(Integer.toHexString(i));
        }
        return buf.toString();
    }

    /**
     * 判断文件是否为符号链接
     *
     * @param file
     * @return
     * @throws IOException
     */
    public static boolean isSymlink(File file) throws IOException {
        // The parent is resolved to its canonical form first, so links in parent directories are
        // ignored. If the canonical and absolute forms then differ, the last component itself is a
        // link. If they agree, the file may still be a link whose target is missing, which
        // isBrokenSymlink checks.
        if (file == null)
            throw new NullPointerException("File must not be null");
        File fileInCanonicalDir = null;
        if (file.getParent() == null) {
            fileInCanonicalDir = file;
        } else {
            File canonicalDir = file.getParentFile().getCanonicalFile();
            fileInCanonicalDir = new File(canonicalDir, file.getName());
        }

        if (fileInCanonicalDir.getCanonicalFile().equals(
                fileInCanonicalDir.getAbsoluteFile())) {
            return isBrokenSymlink(file);
        } else {
            return true;
        }
    }

    /**
     * Only a path that does not exist can qualify. If its canonical form still shows up in the
     * parent directory's listing, the entry exists as a name without a reachable target, which is
     * taken as a dangling link. An existing file, a missing parent or an absent entry gives false.
     */
    private static boolean isBrokenSymlink(File file) throws IOException {
        final File canon;
        if (!file.exists()) {
            canon = file.getCanonicalFile();

            File parentDir = canon.getParentFile();
            if (parentDir == null || !parentDir.exists()) {
                return false;
            }

            File[] fileInDir = parentDir.listFiles(new FileFilter() {
                public boolean accept(File aFile) {
                    return aFile.equals(canon);
                }
            });

            if (fileInDir == null || fileInDir.length <= 0) {
                return false;
            } else {
                return true;
            }

        }
        return false;
    }
}
