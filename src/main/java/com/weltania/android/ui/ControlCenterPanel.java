package com.weltania.android.ui;

import com.weltania.android.R;
import com.weltania.android.core.FloatingManager;

/**
 * The control center that a tap on the floating ball opens.
 */
public class ControlCenterPanel extends ControlCenterHolder {

    public ControlCenterPanel() {
        super(FloatingManager.getCurrentContext());
        setTitle(R.string.weltania_control_center);
    }

    public void open() {
        show();
        instance = this;
    }
}
