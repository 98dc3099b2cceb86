package com.weltania.android.core;

import android.content.Context;

/**
 * The activity the channel is attached to, whose window holds the floating ball.
 */
public final class FloatingManager {

    private static Context currentContext;

    private FloatingManager() {
    }

    public static Context getCurrentContext() {
        return currentContext;
    }

    public static void setCurrentContext(Context context) {
        currentContext = context;
    }
}
