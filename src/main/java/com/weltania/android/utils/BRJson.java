package com.weltania.android.utils;

import com.google.gson.Gson;

/**
 * Beans as JSON, for the log.
 */
public final class BRJson {

    private static final Gson GSON = new Gson();

    private BRJson() {
    }

    public static String toJson(Object bean) {
        return GSON.toJson(bean);
    }
}
