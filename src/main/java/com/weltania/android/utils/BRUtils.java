package com.weltania.android.utils;

import android.content.res.Configuration;
import android.content.res.Resources;
import android.util.DisplayMetrics;
import android.widget.Toast;

import com.weltania.android.core.AppContextHolder;

/**
 * Static helpers for number parsing, pixel and colour arithmetic, screen facts taken from the
 * system resources and short toasts, plus Worker, a Runnable base that logs its failures through
 * BRLogger.
 */
public final class BRUtils {

    private BRUtils() {
    }

    /**
     * The whole part of a number, e.g. "6.99" gives 6; null or not a number gives 0.
     */
    public static int fmtInt(String value) {
        try {
            // The cast cuts toward zero, so "-2.7" gives -2, and a value past the int range
            // clamps, so "1e10" gives Integer.MAX_VALUE.
            return (int) Double.parseDouble(value);
        } catch (NullPointerException | NumberFormatException e) {
            return 0;
        }
    }

    public static boolean isEmpty(Object value) {
        // Only null counts as empty; an empty string is not empty here.
        return value == null;
    }

    public static boolean isNotEmpty(Object value) {
        return !isEmpty(value);
    }

    public static int dpToPx(float dp) {
        // Uses the system display density, e.g. 24dp at density 2.0 gives 48px.
        return Math.round(dp * metrics().density);
    }

    /**
     * The colour with its alpha replaced, e.g. 0.25 gives 0x40.
     */
    public static int withAlpha(float alpha, int color) {
        // 0.25 * 255 = 63.75 rounds to 64, which the shift puts into the top byte as 0x40.
        return (Math.round(alpha * 255) << 24) | (color & 0x00FFFFFF);
    }

    public static int getScreenWidth() {
        return metrics().widthPixels;
    }

    public static int getScreenHeight() {
        return metrics().heightPixels;
    }

    public static boolean isPortrait() {
        return Resources.getSystem().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT;
    }

    public static void shortToast(String msg) {
        // Needs AppContextHolder to have been filled by WeltaNiaChannel.attach first.
        Toast.makeText(AppContextHolder.getContext(), msg, Toast.LENGTH_SHORT).show();
    }

    private static DisplayMetrics metrics() {
        return Resources.getSystem().getDisplayMetrics();
    }

    /**
     * A task whose failure is logged instead of thrown.
     */
    public abstract static class Worker implements Runnable {

        @Override
        public void run() {
            // Catches Throwable, so Errors are logged as well and nothing leaves run.
            try {
                onRunning();
            } catch (Throwable e) {
                BRLogger.e(e, "Worker failed");
            }
        }

        protected abstract void onRunning() throws Throwable;
    }
}
