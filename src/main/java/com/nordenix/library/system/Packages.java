/*
 * Tracks running processes and manages installed packages by combining shell commands with
 * PackageManager and ActivityManager calls. A static map from process name to pid is rebuilt from
 * `ps` output by execPS. update() reruns it at most once every 10 seconds, and pid, isAlive and
 * each instance's pid lookups call update() first. Each instance also keeps its own cache of pid
 * arrays keyed by package name, which is recomputed from the static map whenever update() actually
 * reran ps. Install and uninstall shell out to pm and judge success by scanning the command's
 * output text.
 */
package com.nordenix.library.system;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import com.nordenix.library.YHLibrary;
import com.nordenix.library.exception.NotFound;
import com.nordenix.library.log.YHLog;
import com.nordenix.library.utils.APKUtil;
import com.nordenix.library.utils.ExceptionUtil;
import com.nordenix.library.utils.ShellUtil;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class Packages {
    public static String TAG = "Packages";

    /**
     * The constructor calls update() so the process map is filled before any lookup, unless it was
     * already refreshed within the last 10 seconds.
     */
    public Packages() throws Exception {
        update();
    }

    /**
     * Maps each process name from the last ps run to its pid. It is replaced wholesale and never
     * edited in place, so readers see either the old snapshot or the new one. If two lines share a
     * name, the later line's pid wins.
     */
    private static HashMap<String, Integer> ps = new HashMap<>();
    /**
     * The epoch second after which the next update() reruns ps. Its start value of 0 forces a
     * refresh on the first call.
     */
    private static long timeout = 0;
    /**
     * Per-instance cache from a package name to every pid whose process name starts with that
     * name. It is guarded by its own monitor.
     */
    private final HashMap<String, Integer[]> pids = new HashMap<>();

    /**
     * Refreshes the process map if due, then returns the cached array, or computes and stores one
     * on the first request. An unknown package yields an empty array, which is also cached.
     */
    public Integer[] getPids(String packageName) throws Exception {
        updatePids();
        synchronized (pids) {
            if (!pids.containsKey(packageName))
                pids.put(packageName, findPids(packageName));

            return pids.get(packageName);
        }
    }

    /**
     * Builds the ps-style user name for an app uid, e.g. uid 10057 gives "u0_a57".
     */
    public static String getUName(int uid) {
        return "u0_a" + (uid - 10000);
    }

    public static int getUid(String packageName) throws PackageManager.NameNotFoundException {
        ApplicationInfo info = YHLibrary.getmContext().getPackageManager().getApplicationInfo(packageName, PackageManager.GET_ACTIVITIES);
        return info.uid;
    }

    /*
    * util functions
    * */
    private void updatePids() throws Exception {
        // Cached entries are recomputed only when ps actually reran, so between refreshes getPids
        // returns the stored arrays.
        if (update()) {
            synchronized (pids) {
                for (HashMap.Entry<String, Integer[]> p : pids.entrySet()) {
                    p.setValue(findPids(p.getKey()));
                }
            }
        }
    }

    private Integer[] findPids(String packageName) {
        ArrayList<Integer> arr = new ArrayList<>();
        for (HashMap.Entry<String, Integer> p : ps.entrySet()) {
            // This is a prefix match, so "com.a" also collects "com.a:remote" and any other
            // process name that begins with those characters.
            if (p.getKey().startsWith(packageName)) {
                arr.add(p.getValue());
            }
        }

        return arr.toArray(new Integer[arr.size()]);
    }

    private static synchronized boolean update() throws Exception {
        // 超过10秒更新一次
        boolean res = false;
        // Example: a refresh at second 1000 sets timeout to 1010, so calls before 1010 return
        // false and reuse the old map.
        if (timeout <= (System.currentTimeMillis() / 1000)) {
            execPS();
            timeout = System.currentTimeMillis() / 1000 + 10;
            res = true;
        }
        return res;
    }

    /**
     * Looks up the exact process name after a possible refresh, and returns 0 when no process
     * carries that name.
     */
    public static int pid(String packageName) throws Exception {
        update();

        Integer pid = ps.get(packageName);

        return pid == null ? 0 : pid;
    }

    public String getProcessName(int pid) throws Exception {
        // Forces a fresh ps run that logs each parsed name and pid, bypassing the 10-second
        // throttle, then searches by pid. Throws NotFound when no process has that pid.
        execPS(true);
        for (HashMap.Entry<String, Integer> e : ps.entrySet()) {
            if (e.getValue() == pid) {
                return e.getKey();
            }
        }

        throw new NotFound("name of process " + pid + " not found");
    }

    public static void stop(String packageName) throws IOException {
        ActivityManager am = (ActivityManager) YHLibrary.getmContext().getSystemService(Context.ACTIVITY_SERVICE);
        am.killBackgroundProcesses(packageName);
    }

    public static void kill(String packageName) throws Exception {
        // Rereads ps first so the pid is current, then sends a shell kill only when an exact name
        // match was found.
        execPS();
        int pid = pid(packageName);
        if (pid != 0) {
            ShellUtil.execForResult("kill", new String[]{String.valueOf(pid)});
        }
    }

    public static void startActivity(String packageName, String className) throws IOException {
        YHLog.d(Packages.class.getSimpleName(), "start package " + packageName);
        APKUtil.launchApp(YHLibrary.getmContext(), packageName);
    }

    /**
     * Wraps the install in a boolean: any failure from the pm call is logged and reported as
     * false.
     */
    public static boolean install(String apkFile, String packageName) {
        boolean res = false;
        try {
            installThrowException(apkFile, packageName);
            res = true;
        } catch (Exception e) {
            YHLog.e(Packages.class.getSimpleName(), ExceptionUtil.getStackTraceString(e));
        }
        return res;
    }

    public static void installThrowException(String apkFile, String packageName) throws Exception {
        // Runs "pm install -r -i <packageName> --user 0 <apk>", passing the package name as the
        // installer argument.
        String[] r = ShellUtil.execForResult("pm", new String[]{"install", "-r", "-i", packageName, "--user", "0", apkFile});
        String res = "pm install -r " + apkFile;
        for (String s : r) {
            // After lower-casing, matching "uccess" accepts any line containing "success", and the
            // first such line returns normally.
            if (s.toLowerCase().contains("uccess")) {
                return;
            }
            res += "\n" + s;
        }
        // When no line reports success, the thrown message holds the command plus every output
        // line.
        throw new Exception(res);
    }

    public static boolean uninstall(String packageName){
        boolean res = false;
        try {
            // Returns true only when some output line contains "success" in any letter case. An
            // exception or missing text gives false.
            String []r = ShellUtil.execForResult("pm", new String[]{"uninstall", packageName});
            for (String s : r) {
                if (s.toLowerCase().contains("success")) {
                    res = true;
                    break;
                }
            }
        } catch (Exception e) {
            res = false;
            YHLog.e(Packages.class.getSimpleName(), ExceptionUtil.getStackTraceString(e));
        }
        return res;
    }

    public static boolean isInstalled(String packageName) {
        boolean res = true;
        try {
            PackageManager pm = YHLibrary.getmContext().getPackageManager();
            // Only NameNotFoundException counts as not installed; any other exception propagates.
            pm.getPackageInfo(packageName, PackageManager.GET_ACTIVITIES);
        } catch (PackageManager.NameNotFoundException e) {
            //如果引发异常, 则说明系统中不存在该包名的应用程序
            res = false;
        }
        return res;
    }

    public static boolean isAlive(String processName) throws Exception {
        update();
        // Checks the ps snapshot, which may be up to 10 seconds old, by exact process name.
        return ps.containsKey(processName);
    }

    public static boolean isAppAlive(String processName) throws Exception {
        ActivityManager activityManager = (ActivityManager) YHLibrary.getmContext().getSystemService(Context.ACTIVITY_SERVICE);
        if (activityManager != null) {
            // Checks the ActivityManager list first and falls back to the ps snapshot when no
            // exact name matches.
            List<ActivityManager.RunningAppProcessInfo> lists = activityManager.getRunningAppProcesses();
            for (ActivityManager.RunningAppProcessInfo appProcess : lists) {
                if (appProcess.processName.equals(processName)) {
                    return true;
                }
            }
        }
        return isAlive(processName);
    }

    private static void execPS() throws Exception {
        execPS(false);
    }

    private static void execPS(boolean printLog) throws Exception {
        Process proc = Runtime.getRuntime().exec("ps");
        InputStream inputStream = proc.getInputStream();

        InputStreamReader inputStreamReader = new InputStreamReader(inputStream);
        BufferedReader bufferedReader = new BufferedReader(inputStreamReader);


        HashMap<String, Integer> newPs = new HashMap<>();
        String line;
        while ((line = bufferedReader.readLine()) != null) {
            String[] cols = line.split("\\s+");
            // Only lines with at least 9 whitespace-separated columns are parsed. A row whose pid
            // column is not numeric is logged and skipped.
            if (cols.length >= 9) {
                try {
                    if (printLog) {
                        YHLog.d(Packages.class.getSimpleName(), "ps " + cols[PackageItems.NAME.Value] + " " + cols[PackageItems.PID.Value]);
                    }
                    newPs.put(cols[PackageItems.NAME.Value], Integer.parseInt(cols[PackageItems.PID.Value]));
                } catch (Exception e) {
                    YHLog.e(TAG, e.toString());
                }
            }
        }
        // The new map is installed before the exit code is checked. A nonzero exit therefore
        // throws but still leaves the freshly parsed entries in place.
        ps = newPs;
        if (proc.waitFor() != 0) {
            throw new Exception("execute ps error. return value = " + proc.exitValue());
        }
    }
}
