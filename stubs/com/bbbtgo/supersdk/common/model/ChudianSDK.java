package com.bbbtgo.supersdk.common.model;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.bbbtgo.supersdk.common.bean.PayInfoBean;
import com.bbbtgo.supersdk.common.bean.RoleInfoBean;
import com.bbbtgo.supersdk.common.callback.ISdkLoginCallback;
import com.bbbtgo.supersdk.common.callback.ISdkPayCallback;
import com.bbbtgo.supersdk.common.callback.ISdkStateChangeCallback;
import com.google.gson.Gson;

/**
 * Stand-in for the Chudian channel SDK, a sign-in and billing service that can't be had here. It signs
 * in the account that setAccount names and fails while none is named; switchAccount stands for the
 * player switching inside the SDK. pay answers unpaid unless setNextPayAnswer, a test's own call, says
 * otherwise for the next payment. Every call is logged under the tag ChudianSDK with what it was given.
 */
public final class ChudianSDK {

    public enum PayAnswer { UNPAID, PAID, CANCELLED }

    private static final String TAG = "ChudianSDK";
    private static final Gson GSON = new Gson();

    private static String uid;
    private static String token;
    private static ISdkStateChangeCallback stateChangeCallback;
    private static PayAnswer nextPayAnswer = PayAnswer.UNPAID;

    private ChudianSDK() {
    }

    private static void log(String call, Object... given) {
        StringBuilder line = new StringBuilder(call);
        for (Object value : given) {
            line.append(' ').append(value instanceof RoleInfoBean || value instanceof PayInfoBean ? GSON.toJson(value) : value);
        }
        Log.d(TAG, line.toString());
    }

    /** The account the player signs in with; null names none. */
    public static void setAccount(String uid, String token) {
        log("setAccount", uid, token);
        ChudianSDK.uid = uid;
        ChudianSDK.token = token;
    }

    /** The player switches to another account inside the SDK. */
    public static void switchAccount(String uid, String token) {
        setAccount(uid, token);
        if (stateChangeCallback != null) {
            stateChangeCallback.onSwitchAccount(uid, token);
        }
    }

    public static void setNextPayAnswer(PayAnswer answer) {
        log("setNextPayAnswer", answer);
        nextPayAnswer = answer;
    }

    public static void setStateChangeCallback(ISdkStateChangeCallback callback) {
        log("setStateChangeCallback", callback);
        stateChangeCallback = callback;
    }

    public static void login(Activity activity, ISdkLoginCallback callback) {
        log("login", activity);
        if (uid == null) {
            callback.onLoginFailed("请先登录账号");
        } else {
            callback.onLoginSuccess(uid, token, new Bundle());
        }
    }

    public static void setRoleInfo(RoleInfoBean role, boolean create) {
        log("setRoleInfo", role, create);
    }

    public static void pay(Activity activity, PayInfoBean order, ISdkPayCallback callback) {
        log("pay", activity, order);
        PayAnswer answer = nextPayAnswer;
        nextPayAnswer = PayAnswer.UNPAID;
        if (answer == PayAnswer.PAID) {
            callback.onPaySuccess();
        } else if (answer == PayAnswer.CANCELLED) {
            callback.onPayCancel();
        } else {
            callback.onPayFailed("订单未支付");
        }
    }

    public static void logout(Activity activity) {
        log("logout", activity);
        uid = null;
        token = null;
        if (stateChangeCallback != null) {
            stateChangeCallback.onLogout();
        }
    }

    public static void exit(Activity activity, RoleInfoBean role) {
        log("exit", activity, role);
    }

    public static void onActivityCreate(Activity activity) {
        log("onActivityCreate", activity);
    }

    public static void onActivityStart(Activity activity) {
        log("onActivityStart", activity);
    }

    public static void onActivityResume(Activity activity) {
        log("onActivityResume", activity);
    }

    public static void onActivityPause(Activity activity) {
        log("onActivityPause", activity);
    }

    public static void onActivityStop(Activity activity) {
        log("onActivityStop", activity);
    }

    public static void onActivityDestroy(Activity activity) {
        log("onActivityDestroy", activity);
    }

    public static void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        log("onActivityResult", activity, requestCode, resultCode, data);
    }
}
