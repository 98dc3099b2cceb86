package com.weltania.android.event;

/**
 * The results of a channel, implemented by the game.
 */
public interface WeltaNiaListener {

    void onProtocolEnd(boolean agree);

    void onInitSuccess();

    void onLoginSuccess(String uid);

    void onLoginFailure(String msg);

    void onSwitchSuccess(String uid);

    void onUpRoleSuccess();

    void onPaymentSuccess();

    void onPaymentFailure(String msg);

    void onExitSuccess();
}
