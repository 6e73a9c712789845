/*
 * Wraps a native library, loading a JNI shared object and gating each call to its native methods
 * behind a load flag. Without the library, each wrapper returns a fixed fallback instead of
 * reaching native code. init hands the package name, native library directory, a checked data
 * directory and a configuration string to the native init, then pushes the current network type.
 * It then registers battery and connectivity receivers and a periodic timer that forward changes
 * to native code. A load through loadLibrary or reloadJniLibrary has to succeed before init, or
 * every gated call is skipped; release unregisters both receivers and calls the native release.
 */
package com.melmera.android.sdk.wrapper;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.text.TextUtils;
import android.util.Log;

import com.melmera.android.sdk.receiver.MonitorBatteryReceiver;
import com.melmera.android.sdk.receiver.SupervisorNetworkReceiver;
import com.melmera.android.sdk.util.LogUtil;
import com.melmera.android.sdk.util.NetworkUtil;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

public class SDKInterface {
    /**
     * Static, so one timer is shared by every instance in the process, and only the first
     * startMonitorService call creates it.
     */
    private static Timer timer = null;
    private MonitorBatteryReceiver mBatteryReceiver;
    private SupervisorNetworkReceiver mNetworkReceiver;
    /**
     * Written only by reloadJniLibrary; each wrapper, receiver callback and timer tick checks it
     * before touching native code.
     */
    private boolean mLoadSuccess = false;

    public SDKInterface() {
    }

    /**
     * Encodes as UTF-8, then restores ( ) ' ! ~ and turns the '+' that URLEncoder uses for a space
     * into %20. Example: "a b(1)!" becomes "a+b%281%29%21" and then "a%20b(1)!". On the encoding
     * exception the input is returned unchanged.
     */
    public static String encodeURIComponent(String str) {
        try {
            str = URLEncoder.encode(str, "UTF-8").
                    replaceAll("\\%28", "(").
                    replaceAll("\\%29", ")").
                    replaceAll("\\+", "%20").
                    replaceAll("\\%27", "'").
                    replaceAll("\\%21", "!").
                    replaceAll("\\%7E", "~");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return str;
    }

    /**
     * Builds "&arg=" followed by one encoded value holding header=url and then &key=value for each
     * map entry, in HashMap iteration order. Example: header "h", url "u", map {k=v} gives argUrl
     * "h=u&k=v" and the result "&arg=h%3Du%26k%3Dv". Without a header or url, the value starts
     * with %26 from the first entry's leading &. With neither those nor any entries, the result is
     * "".
     */
    public static String getArgString(String header, String url, HashMap<String, String> argsHash) {
        String argString = "";
        String argUrl = "";

        if (!TextUtils.isEmpty(header) && !TextUtils.isEmpty(url)) {
            argUrl = header + "=" + url;
            argString = argString + "&arg=";
        }

        if (argsHash != null) {
            if (argsHash.size() > 0) {
                if (!argString.contains("&arg=")) {
                    argString = argString + "&arg=";
                }

                for (Map.Entry<String, String> entry : argsHash.entrySet()) {
                    argUrl = argUrl + "&" + entry.getKey() + "=" + entry.getValue();
                }
            }
        }

        argString = argString + encodeURIComponent(argUrl);
        return argString;
    }

    private String getSystemTime() {
        Date date = new Date();
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd-HH:mm:ss-");
        return df.format(date);
    }

    /**
     * Keeps dataRoot if it already exists with read, write and execute access, or if mkdir creates
     * it. Otherwise it falls back to the app's files directory under /data/data. An existing
     * directory lacking access makes mkdir return false, so it also falls back.
     */
    private String validateRoot(String packageName, String dataRoot) {
        File rootDir = new File(dataRoot);
        if ((!rootDir.exists() || !rootDir.canExecute() || !rootDir.canWrite() || !rootDir.canRead()) && !rootDir.mkdir()) {
            return "/data/data/" + packageName + "/files";
        }
        return dataRoot;
    }

    /**
     * Checks the app's native library directory first, then /system/lib, and loads the first
     * libys-jni.so found. If neither file exists, nothing is loaded and the flag keeps its value.
     * With sync true, run() executes on the caller's thread, so mLoadSuccess is settled on return;
     * otherwise loading ends at an unknown later time.
     */
    public void loadLibrary(final Context context, boolean sync) {
        Thread loadThread = new Thread() {
            @Override
            public void run() {
                try {
                    ApplicationInfo appInfo = context.getPackageManager().getApplicationInfo(context.getPackageName(), 0);
                    Log.d("source dir", "dir: " + appInfo.nativeLibraryDir);
                    String appLibPath = appInfo.nativeLibraryDir + "/libys-jni.so";
                    Log.d("loadlibrary", "appLibPath: " + appLibPath);
                    File appLibFile = new File(appLibPath);
                    File systemLibFile = new File("/system/lib/libys-jni.so");

                    if (appLibFile.exists()) {
                        Log.d("loadlibrary", "jni.so at " + appInfo.nativeLibraryDir);
                        reloadJniLibrary(appLibPath);
                    } else if (systemLibFile.exists()) {
                        Log.d("loadlibrary", "jni.so at /system/lib !");
                        reloadJniLibrary("/system/lib/libys-jni.so");
                    }
                } catch (PackageManager.NameNotFoundException e) {
                    e.printStackTrace();
                }
            }
        };
        if (sync) {
            loadThread.run();
        } else {
            loadThread.start();
        }
    }

    /**
     * Records the outcome in mLoadSuccess as well as returning it. UnsatisfiedLinkError is an
     * Error, not an Exception, so it needs its own catch; without it a library that fails to link
     * would end the calling thread.
     */
    public boolean reloadJniLibrary(String jniLibFilePath) {
        boolean loadJniLibSuccess = true;
        File file = new File(jniLibFilePath);
        try {
            if (file.exists()) {
                System.load(jniLibFilePath);
                mLoadSuccess = true;
            } else {
                LogUtil.debug("p2p", "error cannot find jni library : " + jniLibFilePath);
                loadJniLibSuccess = false;
                mLoadSuccess = false;
            }
        } catch (Exception e) {
            e.printStackTrace();
            LogUtil.debug("p2p", "Exception error load jni.so failed");
            loadJniLibSuccess = false;
            mLoadSuccess = false;
        } catch (UnsatisfiedLinkError e) {
            e.printStackTrace();
            LogUtil.debug("p2p", "Unstaisfiedlink error load jni.so failed");
            loadJniLibSuccess = false;
            mLoadSuccess = false;
        }
        return loadJniLibSuccess;
    }

    /**
     * The native init and the network push are gated on mLoadSuccess, yet the receivers and the
     * timer are registered either way and start forwarding once a later load succeeds.
     */
    public void init(Context context, String dataDir, String custConfigs) {
        String dataRoot = validateRoot(context.getPackageName(), dataDir);

        try {
            // If the package lookup fails, the native init is skipped but the remaining setup
            // still runs.
            ApplicationInfo appInfo = context.getPackageManager().getApplicationInfo(context.getPackageName(), 0);
            initMelmeraV5Wrapper(context.getPackageName(), appInfo.nativeLibraryDir, dataRoot, custConfigs);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        int networkType = NetworkUtil.getNetWorkType(context);
        setNetWorkWrapper(networkType);
        registerBatteryValueListener(context);
        registerNetworkStatusListener(context);
        startMonitorService(context);
    }

    public void registerBatteryValueListener(Context context) {
        // ACTION_BATTERY_CHANGED is a sticky broadcast, so the current level arrives right after
        // registration.
        IntentFilter intentFilter = new IntentFilter(Intent.ACTION_BATTERY_CHANGED);
        // The flag is checked at delivery time, not at registration; each call replaces the field,
        // so pair every register with one unregister.
        mBatteryReceiver = new MonitorBatteryReceiver(new MonitorBatteryReceiver.OnBatteryValueListener() {
            @Override
            public void onBatteryValueChanged(int power) {
                if (mLoadSuccess) {
                    setBattery(power);
                }
            }
        });

        context.registerReceiver(mBatteryReceiver, intentFilter);
    }

    public void registerNetworkStatusListener(Context context) {
        mNetworkReceiver = new SupervisorNetworkReceiver(new SupervisorNetworkReceiver.OnNetworkStatusListener() {
            @Override
            public void onNetworkStatusChanged(int networkStatus) {
                if (mLoadSuccess) {
                    setNetWork(networkStatus);
                }
            }
        });

        IntentFilter filter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
        context.registerReceiver(mNetworkReceiver, filter);
    }

    /**
     * The field is cleared only after a successful unregister; an IllegalArgumentException for a
     * receiver not registered with this context is logged and the reference kept.
     */
    public void unregisterBatteryValueListener(Context context) {
        if (mBatteryReceiver != null) {
            try {
                context.unregisterReceiver(mBatteryReceiver);
                mBatteryReceiver = null;
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            }
        }
    }

    public void unregisterNetworkStatusListener(Context context) {
        if (mNetworkReceiver != null) {
            try {
                context.unregisterReceiver(mNetworkReceiver);
                mNetworkReceiver = null;
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Both receivers are removed before the native release call; mLoadSuccess is left as it was.
     */
    public void release(Context context) {
        unregisterBatteryValueListener(context);
        unregisterNetworkStatusListener(context);
        releaseMelmeraWrapper();
    }

    /**
     * The first tick comes 5 s after the first call, then one every 10 s, each pushing the current
     * network type when the library is loaded. Because the timer is created once, every later tick
     * uses the context from that first call.
     */
    public void startMonitorService(final Context context) {
        if (timer == null) {
            timer = new Timer();
            TimerTask timerTask = new TimerTask() {
                @Override
                public void run() {
                    if (mLoadSuccess) {
                        int networkType = NetworkUtil.getNetWorkType(context);
                        setNetWork(networkType);
                    }
                }
            };
            timer.schedule(timerTask, 5000, 10000);
        }
    }

    /**
     * The wrappers share one pattern: call native code only when loaded, else return a fallback,
     * which is -1 for most int results and an empty string or false for most others.
     */
    public int checkIsCoreThreadWrapper(String threadName) {
        int ret = -1;
        if (mLoadSuccess) {
            ret = checkIsCoreThread(threadName);
        }
        return ret;
    }

    public int setBatteryWrapper(int power) {
        int ret = -1;
        if (mLoadSuccess) {
            ret = setBattery(power);
        }
        return ret;
    }

    public int setNetWorkWrapper(int networkType) {
        int ret = -1;
        if (mLoadSuccess) {
            ret = setNetWork(networkType);
        }
        return ret;
    }

    public int initMelmeraV5Wrapper(String packageName, String libDir, String dataRoot, String appSecret) {
        int ret = -1;
        if (mLoadSuccess) {
            ret = initMelmeraV5(packageName, libDir, dataRoot, appSecret);
        }
        return ret;
    }

    public int setQuotaWrapper(int quota) {
        int ret = -1;
        if (mLoadSuccess) {
            ret = setQuota(quota);
        }
        return ret;
    }

    public int releaseMelmeraWrapper() {
        int ret = -1;
        if (mLoadSuccess) {
            ret = releaseMelmera();
        }
        return ret;
    }

    /**
     * Falls back to 0 rather than -1, so an unloaded library reads the same as a native result of
     * 0.
     */
    public int isP2pEnableWrapper() {
        int ret = 0;
        if (mLoadSuccess) {
            ret = isP2pEnable();
        }
        return ret;
    }

    public String versionJniWrapper() {
        String ret = "";
        if (mLoadSuccess) {
            ret = versionJni();
        }
        return ret;
    }

    public String versionMelmeraWrapper() {
        String ret = "";
        if (mLoadSuccess) {
            ret = versionMelmera();
        }
        return ret;
    }

    /**
     * When the library is not loaded, this returns url unchanged.
     */
    public String getUrlV3Wrapper(String url, String hlsToken, String appkey, String extra, String protocol) {
        String ret = url;
        if (mLoadSuccess) {
            ret = getUrlV3(url, hlsToken, appkey, extra, protocol);
        }
        return ret;
    }

    public boolean isConvertUrlWrapper() {
        boolean ret = false;
        if (mLoadSuccess) {
            ret = isConvertUrl();
        }
        return ret;
    }

    public String getPeerIdWrapper() {
        String ret = "";
        if (mLoadSuccess) {
            ret = getPeerId();
        }
        return ret;
    }

    public int clearUploadRlimWrapper() {
        int ret = -1;
        if (mLoadSuccess) {
            ret = clearUploadRlim();
        }
        return ret;
    }

    public int getUploadRlimWrapper() {
        int ret = -1;
        if (mLoadSuccess) {
            ret = getUploadRlim();
        }
        return ret;
    }

    public int getDataPortWrapper() {
        int ret = -1;
        if (mLoadSuccess) {
            ret = getDataPort();
        }
        return ret;
    }

    /**
     * Returns nothing, so a caller cannot tell a skipped call from a completed one.
     */
    public void setUploadRlimWrapper(int rlim) {
        if (mLoadSuccess) {
            setUploadRlim(rlim);
        }
    }

    /**
     * Entry points resolved from the loaded library; calling one directly before a successful load
     * throws UnsatisfiedLinkError. The wrappers above reach only some of them.
     */
    public native int initMelmera(String str1, String str2, int num1, int num2, int num3, int num4);

    public native int initMelmeraV2(String str1, String str2, int num1, int num2, int num3, int num4, String str3);

    public native int initMelmeraV3(String str1, String str2, int num1, int num2, int num3, int num4, int num5, String str3);

    public native int initMelmeraV4(String str1, String str2, String str3, int num1, int num2, int num3, int num4, int num5, String str4);

    public native int initMelmeraV6(String str1, String str2, String str3, int num1, int num2, int num3, int num4, int num5, String str4, String str5);

    public native int initMelmeraV5(String packageName, String libDir, String dataRoot, String appSecret);

    public native int setNetWork(int networkType);

    public native int setBattery(int power);

    public native int checkIsCoreThread(String threadName);

    public native int setQuota(int quota);

    public native int releaseMelmera();

    public native int isP2pEnable();

    public native boolean isConvertUrl();

    public native String versionJni();

    public native String versionMelmera();

    public native String getUrl(String header, String url);

    public native String getUrlV1(String header, String url, String param);

    public native String getUrlV2(String peerId, String header, String url, String param);

    /**
     * getUrlV3Wrapper passes its url, hlsToken, appkey, extra and protocol to these five
     * parameters in that order.
     */
    public native String getUrlV3(String peerId, String header, String url, String param, String isTracker);

    public native String getPeerId();

    public native int clearUploadRlim();

    public native int getUploadRlim();

    public native int getDataPort();

    public native void setUploadRlim(int rlim);
}
