/*
 * Reads a temperature integer from one of two sysfs files, chosen by the retry argument, and
 * returns -1 when reading or parsing fails.
 */
package com.nordenix.library.system;

import com.nordenix.library.log.YHLog;
import com.nordenix.library.utils.ExceptionUtil;
import com.nordenix.library.utils.FileUtil;

public class Temperature {
    public static int get() {
        return get(0);
    }

    public static int get(int retry) {
        int temp = -1;
        try {
            String r;
            // retry 0 reads the tsadc file. Any other value reads thermal_zone0 and keeps at most
            // its first two characters, e.g. "45123" becomes 45.
            if (retry == 0) {
                r = FileUtil.fileRead("/sys/devices/11150000.tsadc/temp0_input");
            } else {
                r = FileUtil.fileRead("/sys/devices/virtual/thermal/thermal_zone0/temp");
                if (r.length() > 2) {
                    r = r.substring(0, 2);
                }
            }

            int len;
            // Keeps only the leading digits, so a trailing newline is dropped. Text that starts
            // with a non-digit leaves an empty string, whose parse fails and yields -1.
            for (len = 0; len < r.length(); len++) {
                if (r.charAt(len) > '9' || r.charAt(len) < '0')
                    break;
            }

            temp = Integer.parseInt(r.substring(0, len));
        } catch (Exception e) {
            YHLog.e(Temperature.class.getSimpleName(), ExceptionUtil.getStackTraceString(e));
        }
        return temp;
    }
}
