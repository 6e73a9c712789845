/*
 * Groups device-level helpers: disk usage and free space, ownership and mode changes, reboot,
 * system-update triggering, clock correction and diagnostic logging. Clock correction runs
 * adjustTime → getInternetTime, which reads the HTTP Date header of several servers and picks the
 * time most of them agree on. DfData carries a total/available byte pair that df produces and
 * callers can sum with Add. top, dumpSysInfo and the no-argument getSystemVersion log failures
 * instead of throwing, while chown and chmod pass them on.
 */
package com.nordenix.library.system;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Environment;
import android.os.PowerManager;
import android.os.StatFs;
import android.os.SystemClock;

import com.nordenix.library.YHLibrary;
import com.nordenix.library.exception.BaseException;
import com.nordenix.library.exception.NotFound;
import com.nordenix.library.format.Formater;
import com.nordenix.library.http.ServerTime;
import com.nordenix.library.log.YHLog;
import com.nordenix.library.utils.ExceptionUtil;
import com.nordenix.library.utils.FileUtil;
import com.nordenix.library.utils.ShellUtil;

import java.io.File;
import java.io.IOException;
import java.net.URL;
import java.net.URLConnection;
import java.util.Date;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class Sys {
    /**
     * The update package path; upgradeSystem refuses to run when this file is absent.
     */
    public static final String SYSTEM_UPDATE_PATH = Environment.getExternalStorageDirectory() + "/update.zip";
    public static final String SYSTEM_UPDATE_SIG = Environment.getExternalStorageDirectory() + "/update.sig";
    public static final int REBOOT_NORMAL = 0;
    public static final int REBOOT_FORCE = 1;

    /**
     * Holds byte totals for one or more file systems. Its fields are public and mutable.
     */
    public static class DfData {
        public long TotalSize;
        public long AvailableSize;

        public DfData(long totalSize, long availableSize) {
            this.TotalSize = totalSize;
            this.AvailableSize = availableSize;
        }

        /**
         * Returns a new object with both sizes summed and leaves this object and df unchanged, so
         * several mounts can be combined.
         */
        public DfData Add(DfData df) {
            return new DfData(TotalSize + df.TotalSize, AvailableSize + df.AvailableSize);
        }

        public long UsedSize() {
            return TotalSize - AvailableSize;
        }

        @Override
        public String toString() {
            return Formater.formatBytes(AvailableSize) + "/" + Formater.formatBytes(TotalSize);
        }
    }

    /**
     * Requires the update package to exist, writes "installed" to the signature file (a write
     * failure is only logged), then sends the update_system broadcast.
     */
    public static void upgradeSystem() throws BaseException {

        if (!FileUtil.isExist(SYSTEM_UPDATE_PATH)) {
            throw new NotFound(SYSTEM_UPDATE_PATH + " not found");
        }

        try {
            FileUtil.fileWrite(SYSTEM_UPDATE_SIG, "installed");
        } catch (IOException e) {
            YHLog.e(Sys.class.getSimpleName(), ExceptionUtil.getStackTraceString(e));
        }
        Intent it = new Intent("android.intent.action.update_system");
        YHLibrary.getmContext().sendBroadcast(it);
    }

    public static long du(String path) {
        return getFileSize(new File(path));
    }

    /**
     * Computes a directory's size as its own length plus all its descendants. A directory whose
     * listing is null contributes only its own length.
     */
    private static long getFileSize(File f) {
        long size = f.length();

        if (f.isDirectory()) {
            File[] fileList = f.listFiles();
            if (fileList == null) {
                return size;
            }
            for (File child : fileList) {
                size = size + getFileSize(child);
            }
        }
        return size;
    }


    public static DfData df(String path) {
        File sdcardDir = new File(path);
        StatFs sf;
        try {
            // An invalid or inaccessible path yields DfData(0, 0) instead of an exception.
            sf = new StatFs(sdcardDir.getPath());
        } catch (IllegalArgumentException e) {
            YHLog.e(Sys.class.getSimpleName(), ExceptionUtil.getStackTraceString(e));
            return new DfData(0, 0);
        } catch (RuntimeException re) {
            YHLog.e(Sys.class.getSimpleName(), ExceptionUtil.getStackTraceString(re));
            return new DfData(0, 0);
        }
        DfData data;
        // API 18 and later use the long getters; older versions widen the int results to long
        // before multiplying. Example: block size 4096 and 1000 blocks give a total of 4,096,000
        // bytes.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
            long blockSize = sf.getBlockSizeLong();
            long blockCount = sf.getBlockCountLong();
            long availCount = sf.getAvailableBlocksLong();
            data = new DfData(blockSize * blockCount, availCount * blockSize);
        } else {
            long blockSize = sf.getBlockSize();
            long blockCount = sf.getBlockCount();
            long availCount = sf.getAvailableBlocks();
            data = new DfData(blockSize * blockCount, availCount * blockSize);
        }
        return data;
    }

    public static void chown(String file, String user, String group) throws Exception {
        // Runs "chown user:group file"; the command's output is not checked.
        ShellUtil.execForResult("chown", new String[]{user + ":" + group, file});
    }

    public static void chmod(String file, String mode) throws Exception {
        // Runs "chmod mode file"; the command's output is not checked.
        ShellUtil.execForResult("chmod", new String[]{mode, file});
    }

    public static void reboot(int mode, String confirm) {
        if (mode != Sys.REBOOT_FORCE) {
            PowerManager pManager = (PowerManager) YHLibrary.getmContext().getSystemService(Context.POWER_SERVICE);
            // A null reason is passed to PowerManager as an empty string.
            pManager.reboot(confirm == null ? "" : confirm);
        }
    }


    public static void adjustTime() throws IOException {
        // Corrects the clock only when it reads at or below this fixed cutoff. It then stores the
        // new time in seconds as the server time.
        if (System.currentTimeMillis() <= 1535960711000L) {
            SystemClock.setCurrentTimeMillis(getInternetTime());
            ServerTime.setServerTime(System.currentTimeMillis() / 1000);
        }
    }

    /**
     * Servers whose HTTP Date headers getInternetTime samples, queried in this order.
     */
    public static final String[] TIME_URLS = new String[]{
            "https://www.baidu.com",
            "https://www.timesource.example",
            "https://www.qq.com",
            "https://www.alipay.com"
    };


    public static long getInternetTime() throws IOException {
        ConcurrentHashMap<Long, Integer> stat = new ConcurrentHashMap<>();
        long tm = -1;
        for (String urlStr : TIME_URLS) {
            URL url = new URL(urlStr);
            URLConnection uc = url.openConnection();
            // Any connection failure throws out of the method immediately, and the remaining URLs
            // are not tried.
            uc.connect();
            long ld = uc.getDate();
            Date date = new Date(ld);

            YHLog.d(Sys.class.getSimpleName(), "internet time " + urlStr + ": " + date.getTime() + " ld:" + ld);
            // Dates not past the cutoff are ignored, including the 0 that getDate returns when a
            // response has no Date header.
            if (date.getTime() > 1535960711000L) {
                boolean res = false;

                for (Map.Entry<Long, Integer> ti : stat.entrySet()) {
                    // A time within 10 seconds of an existing bucket counts as a vote for that
                    // bucket. The bucket's key stays the first time seen.
                    if (Math.abs(ti.getKey() - date.getTime()) < 10000) {
                        ti.setValue(ti.getValue() + 1);
                        // 重复最多的选出来
                        if (tm < 0 || stat.get(tm) < ti.getValue()) {
                            tm = ti.getKey();
                        }

                        res = true;
                        YHLog.d(Sys.class.getSimpleName(), "key=" + String.valueOf(ti.getKey()) + ", value=" + String.valueOf(ti.getValue()));
                        break;
                    }
                }

                // A time near no existing bucket opens a new one. It becomes the answer only if
                // none has been chosen yet.
                if (!res) {
                    stat.put(date.getTime(), 1);
                    YHLog.d(Sys.class.getSimpleName(), "key=" + date.getTime() + ", value=1");
                    if (tm < 0) {
                        tm = date.getTime();
                    }
                }
            }
        }

        // Thrown when no server returned a usable date.
        if (tm < 0) {
            throw new IOException("cannot get internet time");
        }

        YHLog.d(Sys.class.getSimpleName(), "select tm=" + tm);
        return tm;
    }

    /**
     * Logs the first uptime line and at most the first 20 lines of a single top pass sorted by
     * sortby. Any failure is only logged.
     */
    public static void top(String sortby, int minimum) {
        try {
            YHLog.d(Sys.class.getSimpleName(), "uptime " + ShellUtil.execForResult("uptime", null)[0]);

            int i = 0;
            String[] ss = ShellUtil.execForResult("top", new String[]{"-s", sortby, "-m", String.valueOf(minimum), "-n", "1"});
            for (String s : ss) {
                if (i++ < 20) {
                    YHLog.d(Sys.class.getSimpleName() + "_MEM", s);
                } else {
                    break;
                }
            }
        } catch (Exception e) {
            YHLog.e(Sys.class.getSimpleName(), ExceptionUtil.getStackTraceString(e));
        }
    }

    public static void dumpSysInfo() {
        try {
            YHLog.d(Sys.class.getSimpleName(), "uptime " + ShellUtil.execForResult("uptime", null)[0]);

            int i = 0;
            // Applies the same 20-line limit to dumpsys meminfo output.
            String[] ss = ShellUtil.execForResult("dumpsys", new String[]{"meminfo"});
            for (String s : ss) {
                if (i++ < 20) {
                    YHLog.d(Sys.class.getSimpleName() + "_MEM", s);
                } else {
                    break;
                }
            }
        } catch (Exception e) {
            YHLog.e(Sys.class.getSimpleName(), ExceptionUtil.getStackTraceString(e));
        }
    }

    /**
     * Returns the number after the first "_V", e.g. "ABC_V12" gives 12 and "a_V3_V4" gives 3.
     * Input without "_V" gives 0, and non-numeric text after it throws NumberFormatException.
     */
    public static int getSystemVersion(String ver) {
        int version = 0;
        if (ver.contains("_V")) {
            String[] sp = ver.split("_V");
            if (sp.length >= 2) {
                version = Integer.parseInt(sp[1]);
            }
        }
        return version;
    }

    public static int getSystemVersion() {
        int version = 0;
        try {
            // Reads the ro.product.system_version property and parses its first output line. Any
            // failure, including a bad format, gives 0.
            String[] v = ShellUtil.execForResult("getprop", new String[]{"ro.product.system_version"});
            if (v.length > 0) {
                version = getSystemVersion(v[0]);
            }
        } catch (Exception e) {
            YHLog.e(Sys.class.getSimpleName(), ExceptionUtil.getStackTraceString(e));
        }

        return version;
    }

}
