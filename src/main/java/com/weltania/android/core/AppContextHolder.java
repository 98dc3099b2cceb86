package com.weltania.android.core;

import android.content.Context;

/**
 * The application context, filled when a channel is attached.
 */
public final class AppContextHolder {

    private static Context context;

    private AppContextHolder() {
    }

    public static Context getContext() {
        return context;
    }

    public static void setContext(Context context) {
        AppContextHolder.context = context;
    }
}
