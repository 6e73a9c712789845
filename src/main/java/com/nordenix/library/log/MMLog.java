/*
 * Static logging facade that routes every level through one print method. Before init, messages go
 * straight to logcat under a "YHLog_" prefix. After init, they go to the MMLogMgr it creates,
 * which writes to a file or to logcat depending on its debug flag. printObjectFields builds a
 * recursive text dump of any object: it handles collections, arrays and maps element by element,
 * and other objects field by field through reflection up the class hierarchy. autoDebug logs such
 * a dump at debug level, with a tag built from the caller's stack frame and the thread ids.
 */
package com.nordenix.library.log;

import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.nordenix.library.YHLibrary;

import java.lang.reflect.Array;
import java.lang.reflect.Field;
import java.util.Collection;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;

public final class MMLog {

    /**
     * Stays null until init; while null, print falls back to logcat and printThrowable to
     * printStackTrace.
     */
    private static MMLogMgr logMgrImpl = null;

    private MMLog() {
    }

    public static void v(String tag, String msg) { // verbose
        print(Log.VERBOSE, tag, msg);
    }

    public static void d(String tag, String msg) { // debug
        print(Log.DEBUG, tag, msg);
    }

    public static void i(String tag, String msg) { // information
        print(Log.INFO, tag, msg);
    }

    public static void w(String tag, String msg) { // warning
        print(Log.WARN, tag, msg);
    }

    public static void e(String tag, String msg) { // error
        print(Log.ERROR, tag, msg);
    }

    /**
     * Being static synchronized, this locks on MMLog.class, so concurrent throwables are reported
     * one at a time.
     */
    synchronized public static void printThrowable(Throwable t) {
        if (logMgrImpl != null) {
            logMgrImpl.printThrowable(t);
        } else if (t != null) {
            t.printStackTrace();
        }
    }

    /**
     * Dispatches on runtime type: null becomes "null", then Collection, array, Map, and anything
     * else is reflected field by field.
     */
    public static String printObjectFields(Object obj) {
        String ret = "";

        if (obj == null) {
            ret = "null";
        } else if (obj instanceof Collection<?>) {
            ret += printObjectFields_Array((Collection<?>) obj);
        } else if (obj.getClass().isArray()) {
            ret += printObjectFields_Array(obj);
        } else if (obj instanceof java.util.Map<?, ?>) {
            ret += printObjectFields_Map((java.util.Map<Object, Object>) obj);
        } else {
            ret += printObjectFields(obj, obj.getClass());
        }

        return ret;
    }

    /**
     * Each element is labelled "序号" plus its zero-based position and rendered recursively, so a
     * two-element list gives "ArrayList{序号0: …\n\n序号1: …\n\n}".
     */
    private static String printObjectFields_Array(Collection<?> array) {
        String ret = "";

        if (array == null) {
            ret = null;
        } else {
            ret += array.getClass().getSimpleName();
            ret += "{";

            int i = 0;
            for (Object ele : array) {
                ret += "序号";
                ret += i++;
                ret += ": ";
                ret += printObjectFields(ele);
                ret += "\n\n";
            }

            ret += "}";
        }

        return ret;
    }

    /**
     * Uses java.lang.reflect.Array so primitive arrays such as int[] are handled too; a non-array
     * yields null, which the caller's concatenation turns into "null".
     */
    private static String printObjectFields_Array(Object array) {
        String ret = "";

        if (array == null || !array.getClass().isArray()) {
            ret = null;
        } else {
            ret += array.getClass().getSimpleName();
            ret += "{";

            int length = Array.getLength(array);
            for (int i = 0; i < length; i++) {
                ret += "序号";
                ret += i;
                ret += ": ";
                ret += printObjectFields(Array.get(array, i));
                ret += "\n\n";
            }

            ret += "}";
        }

        return ret;
    }

    /**
     * Entries with a null key are skipped, and each key's text is followed directly by its value's
     * text with no separator.
     */
    private static String printObjectFields_Map(Map<Object, Object> map) {
        String ret = "";

        if (map != null) {
            ret += map.getClass().getSimpleName();
            ret += "{";

            Set<Entry<Object, Object>> entries = map.entrySet();

            for (Entry<Object, Object> e : entries) {
                Object key = e.getKey();

                if (key != null) {
                    ret += printObjectFields(key);
                    ret += printObjectFields(e.getValue());
                    ret += "\n\n";
                }
            }

            ret += "}";
        }

        return ret;
    }

    /**
     * Recurses to the superclass first, so for B extends A the result nests as "B {A {…A's
     * fields…}…B's fields…}"; a class whose own and inherited output is empty gets no wrapper.
     */
    private static String printObjectFields(Object obj, Class objClass) {
        String ret = "";
        if (obj != null && objClass != null) {
            ret += printObjectFields(obj, objClass.getSuperclass());

            ret += printObjectFields(obj, objClass.getDeclaredFields());

            if (!(TextUtils.isEmpty(ret))) {
                ret = objClass.getSimpleName() + " {" + ret + "}";
            }
        }
        return ret;
    }

    /**
     * getDeclaredFields includes static and private fields; each value is appended through its
     * toString rather than recursed into. An IllegalAccessException ends the loop, but the fields
     * already appended are kept.
     */
    private static String printObjectFields(Object obj, Field[] fields) {
        String ret = "";

        if (fields != null && obj != null) {
            try {
                for (Field f : fields) {
                    f.setAccessible(true);
                    ret += "\n";
                    ret += f.getName();
                    ret += ": ";
                    ret += f.get(obj);
                    ret += "; ";
                }
            } catch (IllegalAccessException ex) {
                MMLog.printThrowable(ex);
            }
        }

        return ret;
    }

    /**
     * Both public overloads pass the same depth because each adds exactly one frame above the
     * private autoDebug, which reads frames by fixed index from the top of getStackTrace.
     */
    public static void autoDebug(Object object) {
        autoDebug(MMLog.printObjectFields(object), 4);
    }

    public static void autoDebug(String log) {
        autoDebug(log, 4);
    }

    /**
     * The tag reads "<method of frame stack-1>_<class of frame stack>_<method>_<line>_M<main
     * thread id>_S<current thread id>". If any step throws, for example on a trace too short for
     * the index, info stays empty and becomes just "autoDebug_Exception".
     */
    private static void autoDebug(String msg, int stack) {
        String info = "";
        try {
            StringBuffer sb = new StringBuffer();
            sb.append(Thread.currentThread().getStackTrace()[stack - 1].getMethodName())
                    .append("_").append(getSimpleName(Thread.currentThread().getStackTrace()[stack].getClassName()))
                    .append("_").append(Thread.currentThread().getStackTrace()[stack].getMethodName())
                    .append("_").append(Thread.currentThread().getStackTrace()[stack].getLineNumber())
                    .append("_M").append(Looper.getMainLooper().getThread().getId())
                    .append("_S").append(Thread.currentThread().getId());
            info = sb.toString();
        } catch (Exception e) {
            info += "autoDebug_Exception";
        }

        if (msg == null) {
            MMLog.print(Log.DEBUG, info, "null");
        } else {
            MMLog.print(Log.DEBUG, info, msg);
        }
    }

    /**
     * Strips the package, so "com.a.Foo" gives "Foo", while null or empty gives "".
     */
    public static String getSimpleName(String name) {
        if (TextUtils.isEmpty(name)) {
            name = "";
        } else {
            int dot = name.lastIndexOf('.');
            if (dot != -1) {
                name = name.substring(dot + 1);
            }
        }

        return name;
    }

    /**
     * With a manager, the tag also gets the thread id, as "[12]YHLog_tag", and msg is passed on as
     * is; without one, a null msg is replaced by the text "null".
     */
    private static void print(int level, String tag, String msg) {
        if (logMgrImpl != null) {
            logMgrImpl.print(level, "[" + Thread.currentThread().getId() + "]YHLog_" + tag, msg);
        } else {
            Log.println(level, "YHLog_" + tag, (msg == null ? "null" : msg));
        }

    }

    /**
     * Each call builds a new manager and replaces the old one. File writing is switched on only
     * when the app is signed with the Android debug certificate.
     */
    public static void init(String key) {
        logMgrImpl = new MMLogMgr();
        logMgrImpl.init(key);
        //是否debug模式
        if (MMLogMgr.isDebuggable(YHLibrary.getmContext())) {
            logMgrImpl.setDebug(true);
        }
    }
}
