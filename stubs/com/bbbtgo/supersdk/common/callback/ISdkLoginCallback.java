package com.bbbtgo.supersdk.common.callback;

import android.os.Bundle;

/**
 * Stand-in (see ChudianSDK): the answer to a login.
 */
public interface ISdkLoginCallback {

    void onLoginSuccess(String uid, String authToken, Bundle bundle);

    void onLoginFailed(String msg);
}
