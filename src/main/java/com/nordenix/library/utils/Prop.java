/*
 * Reads Android system properties by running the getprop command and parsing each output line of
 * the form [key]: [value]. find returns the value of the first key that fully matches a regular
 * expression, and findAll collects every matching value. Both log failures through MMLog instead
 * of throwing.
 */
package com.nordenix.library.utils;

import com.nordenix.library.log.MMLog;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class Prop {
    static String TAG = "getprop";

    /**
     * keyPattern is a regular expression applied with String.matches, so it must cover the whole
     * key: ro\.product\..* matches ro.product.model, but product alone does not. Returns null when
     * nothing matches or the command cannot start.
     */
    public static String find(String keyPattern) {
        String result = null;

        try {
            String cmd = "getprop";
            Runtime runtime = Runtime.getRuntime();
            Process proc = runtime.exec(cmd);
            InputStream inputstream = proc.getInputStream();
            InputStreamReader inputstreamreader = new InputStreamReader(
                    inputstream);
            BufferedReader bufferedreader = new BufferedReader(
                    inputstreamreader);

            String line;
            while((line = bufferedreader.readLine()) != null) {
                // For the line [ro.product.model]: [X1], group 1 is ro.product.model and group 2
                // is X1. The pattern is compiled again for every line.
                Pattern p = Pattern.compile("\\[(.*)\\]: \\[(.*)\\]");
                Matcher m = p.matcher(line);
                if(m.find() && m.group(1).matches(keyPattern)){
                    result = m.group(2);
                    break;
                }
            }

            // After the early break, the rest of the output is read and discarded before waitFor.
            // A non-zero exit is logged, and the value already found is still returned.
            while (bufferedreader.readLine() != null) {
                // discard remaining output
            }
            if(proc.waitFor() != 0){
                throw new Exception("execute " + cmd + " error. return value = " + proc.exitValue());
            }
            return result;

        } catch (Exception e) {
            MMLog.e(TAG, ExceptionUtil.getStackTraceString(e));
        }

        return result;
    }

    /**
     * Values come back in getprop output order. If the exit code is non-zero, the exception is
     * logged and the values gathered so far are still returned, so the result is never null.
     */
    public static ArrayList<String> findAll(String keyPattern) {
        ArrayList<String> values = new ArrayList<>();

        try {
            String cmd = "getprop";
            Runtime runtime = Runtime.getRuntime();
            Process proc = runtime.exec(cmd);
            InputStream inputstream = proc.getInputStream();
            InputStreamReader inputstreamreader = new InputStreamReader(
                    inputstream);
            BufferedReader bufferedreader = new BufferedReader(
                    inputstreamreader);

            String line;
            while((line = bufferedreader.readLine()) != null) {
                Pattern p = Pattern.compile("\\[(.*)\\]: \\[(.*)\\]");
                Matcher m = p.matcher(line);
                if(m.find() && m.group(1).matches(keyPattern)){
                    values.add(m.group(2));
                }
            }

            if(proc.waitFor() != 0){
                throw new Exception("execute " + cmd + " error. return value = " + proc.exitValue());
            }
            return values;

        } catch (Exception e) {
            MMLog.e(TAG, ExceptionUtil.getStackTraceString(e));
        }

        return values;
    }
}
