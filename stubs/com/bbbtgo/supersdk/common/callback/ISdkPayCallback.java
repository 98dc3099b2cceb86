package com.bbbtgo.supersdk.common.callback;

/**
 * Stand-in (see ChudianSDK): the answer to a payment.
 */
public interface ISdkPayCallback {

    void onPaySuccess();

    void onPayFailed(String msg);

    void onPayCancel();
}
