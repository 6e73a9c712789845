/*
 * Routes tagged messages through a java.util.logging Logger to the console, to a ring of numbered
 * files under external storage, or to both, depending on a two-bit mode. init closes any old
 * handlers, works out the directory and the number of slots, picks the slot written most recently
 * with getCurrent, and then has initLogger attach handlers. Each print adds an estimated length to
 * the shared size counter. Once that counter reaches FILE_SIZE, resetLogger zips and deletes the
 * full file on a background thread, moves current on modulo capacity, clears the next slot and
 * opens a new FileHandler there. If nothing has set up the logger yet, print calls init itself
 * with console-only defaults.
 */
package com.nordenix.library.log;

import android.content.Context;
import android.os.Environment;
import android.util.Log;

import com.nordenix.library.exception.BaseException;
import com.nordenix.library.utils.FileUtil;
import com.nordenix.library.utils.ZipUtil;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.atomic.AtomicLong;
import java.util.logging.ConsoleHandler;
import java.util.logging.FileHandler;
import java.util.logging.Formatter;
import java.util.logging.Handler;
import java.util.logging.Level;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

public class YHLog {
    /**
     * The modes are bit flags: MODE_BOTH is MODE_CONSOLE | MODE_FILE, and the handler setup tests
     * each bit with & on its own.
     */
    public static final int MODE_NONE = 0;
    public static final int MODE_CONSOLE = 1;
    public static final int MODE_FILE = 2;
    public static final int MODE_BOTH = 3;
    static int mode = MODE_NONE;
    /**
     * Rotation threshold for one file: 10 MiB, which is 10,485,760 bytes.
     */
    static final long FILE_SIZE = 1024 * 1024 * 10;
    static Level level;
    /**
     * init replaces this default with m_capacity / FILE_SIZE + 1.
     */
    static int capacity = 10; // 共保留10个日志文件
    /**
     * Slot now being written; getCurrent and the modulo step keep it within 0..capacity-1.
     */
    static int current = 0;
    static Logger logger = null;
    static String dir;
    static String prefix = "yhlog_";
    /**
     * Estimated bytes in the current file; it is atomic because print updates it outside the
     * synchronized methods.
     */
    static AtomicLong size = new AtomicLong(0);
    /**
     * Read once when the class loads and written into every file line.
     */
    final static int pid = android.os.Process.myPid();

    /**
     * m_capacity is a total byte budget turned into a slot count by integer division plus one: 50
     * MiB gives 52428800 / 10485760 + 1 = 6 slots, and 0 gives a single slot.
     */
    public static synchronized void init(Context context, String key, int mode, java.util.logging.Level level, long m_capacity) {
        Log.d("test", "start init log...");

        // 重置之前设置
        if (YHLog.mode != MODE_NONE && logger != null) {
            for (Handler h : logger.getHandlers()) {
                logger.removeHandler(h);
                h.close();
            }
        }
        YHLog.level = level;
        YHLog.mode = mode;

        // Gives <external storage>/<package name, or YHLog when context is null>/YHLOG_<key>/, and
        // the trailing slash lets getFileName append the file name directly.
        dir = Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + (context == null ? "YHLog" : context.getPackageName()) + "/YHLOG_" + key + "/";
        Log.d("test", "mkdir(" + dir + ")");

        YHLog.capacity = (int) (m_capacity / FILE_SIZE + 1);
        // Logger.getLogger returns the same named logger on every call, so repeated init calls
        // reconfigure one shared instance.
        logger = Logger.getLogger(context == null ? "YHLog" : context.getPackageName());
        logger.setLevel(level);

        // This must run after dir and capacity are set, because getCurrent builds its file names
        // from both.
        current = getCurrent();
        initLogger();
    }

    /**
     * Rebuilds the handlers from the mode bits, resuming or rotating the current file as needed;
     * any failure in file setup prints the stack trace and clears the file bit, so logging falls
     * back to the console alone.
     */
    static synchronized void initLogger() {
        // 清空handler
        for (Handler h : logger.getHandlers()) {
            logger.removeHandler(h);
            h.close();
        }

        if ((mode & MODE_CONSOLE) > 0) {
            ConsoleHandler console = new ConsoleHandler();
            console.setLevel(level);
            console.setFormatter(new ConsoleLogFormatter());
            logger.addHandler(console);
        }

        if ((mode & MODE_FILE) > 0) {
            try {
                try {
                    FileUtil.mkdir(dir);
                } catch (BaseException e) {
                    // The directory failure is rethrown as an IOException that carries the path,
                    // so the outer catch handles it like any other setup error.
                    throw new IOException("mkdir " + dir + " failed");
                }

                // 获取当前日志序号和文件大小
                File f = new File(getFileName(current));
                if (f.exists()) {
                    // When an existing file is resumed, the counter starts from its length so that
                    // bytes already on disk count toward rotation.
                    size.set(f.length());
                    // 已经存在Fhandler，并且文件已满
                    if (size.get() > FILE_SIZE) {
                        // 创建一个新的File日志文件句柄
                        final int deleteIdx = current;
                        // 解耦zip压缩进程
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    // Writes <name>.zip and then deletes the plain file; errors
                                    // are only printed, and the zip still marks the slot as used
                                    // for getCurrent.
                                    ZipUtil.ZipFile(getFileName(deleteIdx), getZipFileName(deleteIdx));
                                    FileUtil.deleteFile(getFileName(deleteIdx));
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }).start();
                        // With capacity 6 and current 5, the next slot is 0, so the oldest slot is
                        // reused.
                        current = (current + 1) % capacity;
                        // 删除可能还存在的日志文件
                        String name = getFileName(current);
                        // Removes a plain file left in the new slot by an earlier cycle.
                        if (new File(name).exists()) {
                            FileUtil.deleteFile(name);
                        }
                        // 删除可能存在的.1 .2 .3文件
                        for (int i = 1; i <= 3; ++i) {
                            // 删除e.log.1
                            {
                                File tmp = new File(name + "." + i);
                                if (tmp.exists() && !tmp.delete()) {
                                    throw new IOException("delete file " + tmp.getName() + " failed");
                                }
                            }
                            // 删除e.log.1.lck
                            {
                                // Clears the lock files that go with those numbered names, and
                                // handles a failed delete the same way.
                                File tmp = new File(name + "." + i + ".lck");
                                if (tmp.exists() && !tmp.delete()) {
                                    throw new IOException("delete file " + tmp.getName() + " failed");
                                }
                            }
                        }
                        size.set(0);
                    }
                } else {
                    size.set(0);
                }

                // This runs before the FileHandler is added, so the line reaches only a console
                // handler, yet its length still adds to size.
                d(YHLog.class.getSimpleName(), "size=" + size + ",current=" + current);

                // 创建文件句柄
                FileHandler fileHandler = new FileHandler(getFileName(current), true);
                fileHandler.setEncoding("UTF-8");
                fileHandler.setFormatter(new FileLogFormatter());
                fileHandler.setLevel(level);
                logger.addHandler(fileHandler);
            } catch (Exception e) {
                e.printStackTrace();
                YHLog.mode -= MODE_FILE;
            }
        }
    }

    /**
     * Checks size again while holding the lock, so a thread that reaches here after another thread
     * has already rotated and zeroed size does nothing. Unlike initLogger, it rotates without
     * checking whether the file exists, and it rebuilds the console handler because every handler
     * was removed.
     */
    static synchronized void resetLogger() {
        if (size.get() >= FILE_SIZE) {
            // 清空handler
            for (Handler h : logger.getHandlers()) {
                logger.removeHandler(h);
                h.close();
            }

            if ((mode & MODE_CONSOLE) > 0) {
                ConsoleHandler console = new ConsoleHandler();
                console.setLevel(level);
                console.setFormatter(new ConsoleLogFormatter());
                logger.addHandler(console);
            }

            if ((mode & MODE_FILE) > 0) {
                try {
                    // 获取当前日志序号和文件大小
                    size.set(new File(getFileName(current)).length());
                    // 创建一个新的File日志文件句柄
                    // 解耦zip压缩进程
                    new Thread(new Runnable() {
                        // This initializer runs when the Runnable is built, which is before
                        // current advances below.
                        int deleteIdx = current;

                        @Override
                        public void run() {
                            try {
                                ZipUtil.ZipFile(getFileName(deleteIdx), getZipFileName(deleteIdx));
                                FileUtil.deleteFile(getFileName(deleteIdx));
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }).start();
                    // The same wraparound as in initLogger: the last slot is followed by slot 0.
                    current = (current + 1) % capacity;
                    // 删除可能还存在的日志文件
                    String name = getFileName(current);
                    File f = new File(name);
                    if (f.exists()) {
                        FileUtil.deleteFile(name);
                    }
                    // 删除可能存在的.1 .2 .3文件
                    for (int i = 1; i <= 3; ++i) {
                        // 删除e.log.1
                        {
                            File tmp = new File(name + "." + i);
                            if (tmp.exists() && !tmp.delete()) {
                                throw new IOException("delete file " + tmp.getName() + " failed");
                            }
                        }
                        // 删除e.log.1.lck
                        {
                            File tmp = new File(name + "." + i + ".lck");
                            if (tmp.exists() && !tmp.delete()) {
                                throw new IOException("delete file " + tmp.getName() + " failed");
                            }
                        }
                    }
                    // The counter restarts for the new, empty file.
                    size.set(0);

                    // 创建文件句柄
                    FileHandler fileHandler = new FileHandler(getFileName(current), true);
                    fileHandler.setEncoding("UTF-8");
                    fileHandler.setFormatter(new FileLogFormatter());
                    fileHandler.setLevel(level);
                    logger.addHandler(fileHandler);
                } catch (Exception e) {
                    e.printStackTrace();
                    YHLog.mode -= MODE_FILE;
                }
            }
        }
    }

    /**
     * Scans the slots upward and returns the one whose plain or zipped file was modified most
     * recently. It stops at the first slot that has neither. Ties go to the higher index because
     * of <=. Example: 00.log.zip at time 100, 01.log at time 200 and no 02 gives 1; an empty
     * directory gives 0.
     */
    static int getCurrent() {
        int current = 0;
        long last_tm = 0;
        for (int i = 0; i < capacity; ++i) {
            File f = new File(getFileName(i));
            File zf = new File(getZipFileName(i));
            if (f.exists()) {
                if (last_tm <= f.lastModified()) {
                    current = i;
                    last_tm = f.lastModified();
                }
                continue;
            }
            if (zf.exists()) {
                if (last_tm <= zf.lastModified()) {
                    current = i;
                    last_tm = zf.lastModified();
                }
                continue;
            }
            break;
        }
        return current;
    }

    static String getFileName(int i) {
        // DecimalFormat("00") pads to two digits, so slot 3 becomes dir + "yhlog_03.log".
        return dir + prefix + new DecimalFormat("00").format(i) + ".log";
    }

    static String getZipFileName(int i) {
        return getFileName(i) + ".zip";
    }

    public static void d(String tag, String msg) {
        print(Level.FINE, tag, msg);
    }

    public static byte[] read(int logIndex, long offset, int len) throws IOException {
        return read(getFileName(logIndex), offset, len);
    }

    /**
     * Makes a single read of up to len bytes from offset and returns exactly the bytes it got. At
     * or past the end, read returns -1, which becomes an empty array. Example: a 100-byte file
     * with offset 90 and len 50 gives 10 bytes.
     */
    public static byte[] read(String fileName, long offset, int len) throws IOException {
        RandomAccessFile file = new RandomAccessFile(fileName, "r");
        file.seek(offset);
        byte[] b = new byte[len];
        int l = 0;
        try {
            file.seek(offset);
            l = file.read(b);
            if (l < 0) {
                l = 0;
            }
        } finally {
            file.close();
        }
        return Arrays.copyOfRange(b, 0, l);
    }

    public static void e(String tag, String msg) {
        print(Level.SEVERE, tag, msg);
    }

    public static void i(String tag, String msg) {
        print(Level.INFO, tag, msg);
    }

    public static void v(String tag, String msg) {
        print(Level.FINEST, tag, msg);
    }

    public static void printThrowable(Throwable t) {
        // Only the throwable's message is logged, at FINEST, with no stack trace.
        print(Level.FINEST, "Throwable", t.getMessage());
    }

    /**
     * Levels are filtered by the Logger and its handlers, but size grows on every call whatever
     * the level or mode. The estimate counts string characters plus a fixed 23 per line, so a
     * 40-character message adds 63.
     */
    static void print(Level level, String tag, String msg) {
        if (logger == null) {
            // The fallback setup has no context, key "default", console only, every level, and one
            // file slot.
            init(null, "default", MODE_CONSOLE, Level.ALL, 0);
        }
        String l = formatMsg(tag, msg);
        logger.log(level, l);
        if (size.addAndGet(l.length() + 23) >= FILE_SIZE) {
            resetLogger();
        }
    }

    /**
     * 消息体格式化样式
     */
    static String formatMsg(String tag, String msg) {
        return tag + " " + msg;
    }

    /**
     * 控制台style
     *
     */
    static class ConsoleLogFormatter extends Formatter {
        @Override
        public String format(LogRecord r) {
            // A console line is the level name, a space and the message, for example "INFO tag
            // text".
            return r.getLevel() + " " + r.getMessage() + "\n";
        }
    }

    /**
     * 日志文件style
     *
     */
    static class FileLogFormatter extends Formatter {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS", Locale.CHINA);

        @Override
        public String format(LogRecord r) {
            // The timestamp comes from new Date() at format time and the thread id from the thread
            // doing the formatting, not from the LogRecord, giving "<time> <LEVEL>[<pid>-<thread
            // id>] <tag> <msg>".
            return format.format(new Date()) + " " + r.getLevel() + "[" + pid + "-" + Thread.currentThread().getId() + "] " + r.getMessage() + "\n";
        }
    }
}
