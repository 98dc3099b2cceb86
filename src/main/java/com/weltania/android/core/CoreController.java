/*
 * Eagerly built singleton whose one operation passes a visibility request straight on to the
 * BRUIFloating singleton, which adds or takes away the floating ball.
 */
package com.weltania.android.core;

import com.weltania.android.ui.BRUIFloating;

public final class CoreController {

    private static final CoreController INSTANCE = new CoreController();

    private CoreController() {
    }

    public static CoreController getInstance() {
        return INSTANCE;
    }

    /**
     * Shows or takes away the floating ball.
     */
    public void setFloatingVisible(boolean visible) {
        BRUIFloating.getInstance().refreshFloating(visible);
    }
}
