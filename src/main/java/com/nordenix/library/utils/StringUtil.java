/*
 * Static string helpers: lowercase hex encoding of bytes, splitting at the first separator, blank
 * checks, and joining array elements with a string or char separator.
 */
package com.nordenix.library.utils;

import android.text.TextUtils;

public class StringUtil {
    // please don't modify the order of this array
    private static char[] sHexDigits = new char[]{
            '0', '1', '2', '3', '4', '5', '6', '7',
            '8', '9', 'a', 'b', 'c', 'd', 'e', 'f'
    };

    /**
     * Each byte becomes two digits, high nibble first, each nibble being the index into
     * sHexDigits: {0x01, (byte) 0xAB} gives "01ab". Null or empty input yields "".
     */
    public static String hexString(byte[] source) {
        String result = "";
        if ((source != null) && (source.length > 0)) {
            int size = source.length;
            char[] hexChars = new char[size << 1];

            int index = 0;
            int i = 0;

            while (i < size) {
                byte b = source[i];
                hexChars[(index++)] = sHexDigits[(b >>> 4 & 0xF)];
                hexChars[(index++)] = sHexDigits[(b & 0xF)];
                i++;
            }

            result = new String(hexChars);
        }
        return result;
    }

    public static String[] splitToPair(String original, String c) {
        if (TextUtils.isEmpty(original)) {
            return null;
        }
        if (TextUtils.isEmpty(c)) {
            return null;
        }

        int index = original.indexOf(c);
        if (index < 0 || index >= original.length()) {
            return null;
        }
        // Splits at the first occurrence and skips one character after the left part:
        // ("key=value", "=") gives {"key", "value"}. Null comes back for empty input or when c is
        // absent.
        return new String[]{original.substring(0, index), original.substring(index + 1)};
    }

    public static boolean isNullStr(String str) {
        // True for null, empty, or text made only of characters that trim removes, such as "  ".
        return TextUtils.isEmpty(str) || TextUtils.isEmpty(str.trim());
    }


    public static String join(Object[] array, String separator) {
        if (array == null) {
            return null;
        }

        int arraySize = array.length;
        // The capacity is only an initial guess of ten chars per element. Null elements add
        // nothing but still get separators, so {"a", null, "b"} joined with "," gives "a,,b".
        int bufSize = arraySize * 10;

        StringBuilder buf = new StringBuilder(bufSize);

        for (int i = 0; i < arraySize; i++) {
            if (i > 0) {
                buf.append(separator);
            }

            if (array[i] != null) {
                buf.append(array[i]);
            }

        }

        return buf.toString();
    }

    public static String join(Object[] array, char separator) {
        if (array == null) {
            return null;
        }

        int arraySize = array.length;

        // Capacity is the first element's length plus one, times the count, or 17 per slot when
        // that element is null: {"ab", "c"} reserves 6.
        int bufSize = arraySize == 0 ? 0 : ((array[0] == null ? 16 : array[0].toString().length()) + 1) * arraySize;

        StringBuilder buf = new StringBuilder(bufSize);

        for (int i = 0; i < arraySize; i++) {
            if (i > 0) {
                buf.append(separator);
            }

            if (array[i] != null) {
                buf.append(array[i]);
            }

        }

        return buf.toString();
    }
}
