/*
 * Writes warning logs under one fixed tag, building the message by filling each "{}" marker in the
 * format with the next argument in turn.
 */
package kh.hyper.utils;

import android.util.Log;

/**
 * Logging. Each "{}" in the format is replaced, in order, by the next argument.
 */
public class HL {
    private static final String TAG = "HL";

    public static void w(String format, Object... args) {
        Log.w(TAG, format(format, args));
    }

    /**
     * Walks the format once, left to right. Each argument takes the next "{}", extra arguments are
     * dropped, and extra markers stay as text. For example, format("{} of {}", 3) gives "3 of {}".
     */
    private static String format(String format, Object... args) {
        StringBuilder sb = new StringBuilder();
        int start = 0;
        for (Object arg : args) {
            int i = format.indexOf("{}", start);
            if (i < 0) {
                break;
            }
            sb.append(format, start, i).append(arg);
            start = i + 2;
        }
        return sb.append(format.substring(start)).toString();
    }
}
