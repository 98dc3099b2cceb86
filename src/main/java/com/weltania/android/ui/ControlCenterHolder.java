package com.weltania.android.ui;

import android.app.Dialog;
import android.content.Context;

/**
 * A control center dialog; instance is the one opened last.
 */
public class ControlCenterHolder extends Dialog {

    static ControlCenterHolder instance;

    public ControlCenterHolder(Context context) {
        super(context);
    }
}
