package com.bbbtgo.supersdk.common.callback;

/**
 * Stand-in (see ChudianSDK): account changes the player makes inside the SDK.
 */
public interface ISdkStateChangeCallback {

    void onSwitchAccount(String userId, String token);

    void onLogout();
}
