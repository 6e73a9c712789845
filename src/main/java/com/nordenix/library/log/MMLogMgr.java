/*
 * Backs MMLog once it is initialised. init opens a java.util.logging file handler in the app log
 * directory, first clearing that directory when it exceeds 10 MB. print and printThrowable then go
 * to that file when the debug flag is set, and to logcat otherwise. LogFormatter prefixes each
 * file line with a device id and a timestamp. isDebuggable decides the flag by checking the app's
 * signing certificates against the Android debug certificate subject.
 */
package com.nordenix.library.log;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;

import com.nordenix.library.YHLibrary;
import com.nordenix.library.utils.DirUtils;
import com.nordenix.library.utils.FileUtil;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.logging.FileHandler;
import java.util.logging.Formatter;
import java.util.logging.Level;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import javax.security.auth.x500.X500Principal;

public class MMLogMgr {
    /**
     * Suffix placed after the timestamp and the cleaned key in the log file name.
     */
    private String logFile = "Log.dat";
    private boolean isDebug = false;
    private Logger logger = null;
    /**
     * 10 × 1024 × 1024 = 10485760 bytes; above this size the log directory is cleared before a new
     * file is opened.
     */
    private long maxLogDirSize = 10 * 1024 * 1024;//10M

    /**
     * The double null check means only the first call on an instance opens a file, so later calls
     * with a different key do nothing.
     */
    public void init(String key) {
        if (logger == null) {
            synchronized (this) {
                if (logger == null) {
                    try {
                        //计算log文件夹大小，超过10m就删除文件夹,这里用dir就可
                        String logFileTemp = DirUtils.getDir(DirUtils.DirType.DT_SD_EXT_APP_LOG);
                        if (DirUtils.getDirSize(new File(logFileTemp)) > maxLogDirSize) {
                            DirUtils.delFolder(logFileTemp, false);
                        }
                        // The name is the directory, then a yyyyMMdd_HHmm timestamp, then the key
                        // with invalid file-name characters removed, then "Log.dat".
                        logFileTemp = logFileTemp + getSimpleFormatTimeFileName() + FileUtil.delInvalidFileNameStr(key) + logFile;
                        Log.d("test", "logFileTemp=" + logFileTemp);
                        // The true flag appends to an existing file with the same name. If this
                        // throws IOException, logger stays null and writeFile silently drops every
                        // message.
                        FileHandler fileHandler = new FileHandler(logFileTemp, true);
                        fileHandler.setEncoding("UTF-8");
                        fileHandler.setFormatter(new LogFormatter());

                        // Loggers are looked up by name, so all MMLogMgr instances share this one
                        // Logger and each successful init adds one more handler to it.
                        logger = Logger.getLogger(MMLogMgr.class.getName());
                        logger.setLevel(Level.ALL);
                        logger.addHandler(fileHandler);

                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    public void release() {
    }

    public void setDebug(boolean bDebug) {
        isDebug = bDebug;
    }

    /**
     * The level only matters for logcat; in debug mode every message goes to the file at INFO.
     */
    public void print(int level, String tag, String msg) {
        if (isDebug) {
            writeFile(level, tag, msg);
        } else {
            Log.println(level, tag, msg);
        }
    }

    synchronized public void printThrowable(Throwable t) {
        if (isDebug) {
            // The -1 level is ignored by writeFile, and only the throwable's message is written,
            // not its stack trace.
            writeFile(-1, "Throwable", t.getMessage());
        } else if (t != null) {
            t.printStackTrace();
        }
    }

    private void writeFile(int level, String tag, String msg) {
        if (logger != null) {
            // info records use Level.INFO, so LogFormatter gives them the full device-id and
            // timestamp header.
            logger.info(tag + " " + msg);
        }
    }

    /**
     * The Calendar is static, so all formatter instances reuse one object that is reset from each
     * record's time.
     */
    static class LogFormatter extends Formatter {
        private static String devId = "";
        private static Calendar mCalendar = Calendar.getInstance();

        public String format(LogRecord record) {
            // FINE records are written bare, with no header.
            if (record.getLevel() == Level.FINE) {
                return record.getMessage() + "\n";
            }

            mCalendar.setTimeInMillis(record.getMillis());

            StringBuilder head = new StringBuilder();

            // A record produces a line like "[devId][03-07 09:05:02.7  ]:msg".
            head.append("[").append(getDeviceId()).append("]");

            head.append("[");

            append(head, mCalendar.get(Calendar.MONTH) + 1).append("-");
            append(head, mCalendar.get(Calendar.DAY_OF_MONTH)).append(" ");
            append(head, mCalendar.get(Calendar.HOUR_OF_DAY)).append(":");
            append(head, mCalendar.get(Calendar.MINUTE)).append(":");
            append(head, mCalendar.get(Calendar.SECOND));

            // Milliseconds are not zero-padded; trailing spaces keep the field three characters
            // wide, so 7 gets two spaces and 45 gets one.
            int millisecond = mCalendar.get(Calendar.MILLISECOND);
            head.append(".").append(millisecond);

            if (millisecond < 10) {
                head.append("  ");
            } else if (millisecond < 100) {
                head.append(" ");
            }

            head.append("]:").append(record.getMessage()).append("\n");

            return head.toString();
        }

        /**
         * Pads to two digits, so 7 becomes "07" and 12 stays "12".
         */
        private StringBuilder append(StringBuilder builder, int value) {
            if (value < 10)
                builder.append("0");
            return builder.append(value);
        }

        /**
         * Only a non-empty id is cached. A null from getDeviceId or a caught failure, such as a
         * missing permission, leaves it empty, so the next format retries.
         */
        private String getDeviceId() {
            if (!TextUtils.isEmpty(devId)) {
                return devId;
            } else {
                try {
                    TelephonyManager tm = (TelephonyManager) YHLibrary.getmContext().
                            getSystemService(Context.TELEPHONY_SERVICE);
                    devId = tm.getDeviceId();
                } catch (Throwable t) {
                    t.printStackTrace();
                }
                return devId;
            }
        }
    }

    /**
     * Only a true result is cached; while it is false, every call re-reads the signatures.
     */
    private static boolean debuggable = false;
    private static final X500Principal DEBUG_DN = new X500Principal("CN=Android Debug,O=Android,C=US");

    /**
     * Returns true as soon as any signing certificate's subject equals the default Android
     * debug-keystore subject. Any exception leaves the cached value as it was.
     */
    public static boolean isDebuggable(Context ctx) {
        if (!debuggable) {
            try {
                PackageInfo pinfo = ctx.getPackageManager().getPackageInfo(ctx.getPackageName(),
                        PackageManager.GET_SIGNATURES);
                Signature signatures[] = pinfo.signatures;
                for (int i = 0; i < signatures.length; i++) {
                    CertificateFactory cf = CertificateFactory.getInstance("X.509");
                    ByteArrayInputStream stream = new ByteArrayInputStream(signatures[i].toByteArray());
                    X509Certificate cert = (X509Certificate) cf.generateCertificate(stream);
                    debuggable = cert.getSubjectX500Principal().equals(DEBUG_DN);
                    if (debuggable)
                        break;
                }
            } catch (Exception e) {
                //debuggable variable will remain as previously initialized, not possible to determine
            }
        }
        return debuggable;
    }

    /**
     * 获取文件名
     */
    public String getSimpleFormatTimeFileName() {
        // Returned unchanged only if formatting throws.
        String fileName = "20140316_1834";
        try {
            // Minute resolution means inits in the same minute with the same key produce the same
            // file name and append to it.
            SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd_HHmm");
            fileName = sdf.format(new Date());
        } catch (Exception e) {
            MMLog.printThrowable(e);
        }
        return fileName;
    }
}
