/*
 * Static logging helpers that format a message with String.format and write it to android.util.Log
 * under the tag WELTANIA, e.g. d("setSdkCode...%s...%s", "a", "b") logs setSdkCode...a...b.
 */
package com.weltania.android.utils;

import android.util.Log;

/**
 * The SDK's log, onto android.util.Log under one tag.
 */
public final class BRLogger {

    private static final String TAG = "WELTANIA";

    private BRLogger() {
    }

    public static void d(String format, Object... args) {
        Log.d(TAG, String.format(format, args));
    }

    public static void e(Throwable e, String format, Object... args) {
        Log.e(TAG, String.format(format, args), e);
    }

    public static void w(Throwable e) {
        Log.w(TAG, e);
    }
}
