/*
 * Adapts the platform's channel calls to ChudianSDK. Each entry point builds the SDK's beans from
 * WeltaNia data, calls the matching ChudianSDK method, and reports the outcome through the
 * inherited success and failure callbacks. Init registers a state-change callback, so account
 * switches started inside the SDK still reach the base class. The role captured in onUpRole is
 * kept in mRoleInfoBean and copied again on exit. The constructor registers the channel as its own
 * lifecycle listener, and most activity events are forwarded only for the activity held in the
 * inherited activity field.
 */
package com.weltania.android.platform;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import com.bbbtgo.supersdk.common.bean.PayInfoBean;
import com.bbbtgo.supersdk.common.bean.RoleInfoBean;
import com.bbbtgo.supersdk.common.callback.ISdkLoginCallback;
import com.bbbtgo.supersdk.common.callback.ISdkPayCallback;
import com.bbbtgo.supersdk.common.callback.ISdkStateChangeCallback;
import com.bbbtgo.supersdk.common.model.ChudianSDK;
import com.weltania.android.bean.WeltaNiaPay;
import com.weltania.android.bean.WeltaNiaRole;
import com.weltania.android.bean.WeltaNiaState;
import com.weltania.android.event.BRLifecycleListener;
import com.weltania.android.utils.BRJson;
import com.weltania.android.utils.BRLogger;
import com.weltania.android.utils.BRUtils;

import java.util.Arrays;

/**
 * Channel adapter that forwards WeltaNia calls to ChudianSDK and reports each result back through the
 * base-class callbacks.
 */
public class ChudianChannel extends WeltaNiaChannel implements BRLifecycleListener {

    /**
     * Passed as the first argument to setSdkCode; TAG is only written to the log by the
     * constructor.
     */
    static final String FLAG = "chudian";
    static final String TAG = "触点";

    /**
     * Last role sent to the SDK by onUpRole; it stays null until the first role report, and onExit
     * checks for that.
     */
    RoleInfoBean mRoleInfoBean;
    private boolean isonLoginShow = false;

    /**
     * Registering itself here means the activity callbacks below fire without any extra wiring by
     * callers.
     */
    public ChudianChannel() {
        addOnLifecycleListener(this);
        BRLogger.d("WELTANIA.CHANNEL: %s", TAG);
    }

    /**
     * Both arguments are ignored, so the base class always receives FLAG and the fixed code,
     * whatever the caller passed.
     */
    @Override
    protected void setSdkCode(String siid, String appid) {
        super.setSdkCode(FLAG, "chudian_sdk");
    }

    /**
     * The channel has no protocol step, so completion is reported at once with true.
     */
    @Override
    public void onProtocol() {
        super.onProtocolEnd(true);
    }


    /**
     * Initialisation is synchronous: the callback is installed first, then success is reported
     * without waiting for any SDK result.
     */
    @Override
    public void onInit(WeltaNiaState state) {
        BRLogger.d("onInit...start...");
        ChudianSDK.setStateChangeCallback(stateChangeCallback);
        super.onInitSuccess();
        BRLogger.d("onInit....end....");
    }

    /**
     * A switch inside the SDK is reported as onSwitchSuccess with the new userId; the token is not
     * forwarded, and an SDK-side logout produces no report.
     */
    private ISdkStateChangeCallback stateChangeCallback = new ISdkStateChangeCallback() {
        @Override
        public void onSwitchAccount(String userId, String token) {
            ChudianChannel.super.onSwitchSuccess(userId);
        }

        @Override
        public void onLogout() {

        }
    };

    /**
     * switchAccount is only logged; a first login and a switch run the same SDK login.
     */
    @Override
    public void onLogin(boolean switchAccount) {
        BRLogger.d("onLogin...start...%s", switchAccount);
        sdkLogin();
        BRLogger.d("onLogin....end....");
    }

    /**
     * The result arrives through the callback. On success the base class is told both that login
     * succeeded and that a role update succeeded, with no role data sent yet.
     */
    public void sdkLogin() {
        ChudianSDK.login(activity, new ISdkLoginCallback() {
            @Override
            public void onLoginSuccess(String uid, String authToken, Bundle bundle) {
                ChudianChannel.super.onLoginSuccess(uid);
                ChudianChannel.super.onUpRoleSuccess();
            }

            @Override
            public void onLoginFailed(String s) {
                ChudianChannel.super.onLoginFailure(s);
            }
        });
    }


    /**
     * Every field passes through fmtNull before reaching the SDK. Only the create event sends true
     * as the second argument; every other event sends false. Success is reported right after the
     * call, without waiting on the SDK.
     */
    @Override
    public void onUpRole(WeltaNiaState state, WeltaNiaRole roleData) {
        BRLogger.d("onUpRole...start...%s", BRJson.toJson(roleData));
        mRoleInfoBean = new RoleInfoBean();
        mRoleInfoBean.setRoleId(fmtNull(roleData.getRoleId()));
        mRoleInfoBean.setRoleName(fmtNull(roleData.getRoleName()));
        mRoleInfoBean.setRoleLevel(fmtNull(roleData.getRoleLevel()));
        mRoleInfoBean.setServerId(fmtNull(roleData.getServerId()));
        mRoleInfoBean.setRolePower(fmtNull(roleData.getRolePower()));
        mRoleInfoBean.setServerName(fmtNull(roleData.getServerName()));

        if (roleData.getRoleEvent() == WeltaNiaRole.Event.create) {
            ChudianSDK.setRoleInfo(mRoleInfoBean, true);
        } else {
            ChudianSDK.setRoleInfo(mRoleInfoBean, false);
        }
        super.onUpRoleSuccess();
        BRLogger.d("onUpRole....end....");
    }

    @Override
    public void onPayment(WeltaNiaPay goods) {
        BRLogger.d("onPayment...start...%s", BRJson.toJson(goods));


        PayInfoBean payInfoBean = new PayInfoBean();
        // The price is turned into an integer by BRUtils.fmtInt before being handed to the SDK.
        payInfoBean.setPrice(BRUtils.fmtInt(goods.getProductPrice()));
        payInfoBean.setOrderId(fmtNull(goods.getOrderNum()));
        payInfoBean.setServerId(fmtNull(goods.getServerId()));
        payInfoBean.setServerName(fmtNull(goods.getServerName()));
        payInfoBean.setRoleId(fmtNull(goods.getRoleId()));
        payInfoBean.setRoleName(fmtNull(goods.getRoleName()));
        payInfoBean.setRoleLevel(fmtNull(goods.getRoleLevel()));
        payInfoBean.setProductId(fmtNull(goods.getProductId()));
        payInfoBean.setProductName(fmtNull(goods.getProductName()));
        // The order number is sent twice, as the order id and again as ext1.
        payInfoBean.setExt1(fmtNull(goods.getOrderNum()));
        ChudianSDK.pay(activity, payInfoBean, new ISdkPayCallback() {
            @Override
            public void onPaySuccess() {
                ChudianChannel.super.onPaymentSuccess();
            }

            @Override
            public void onPayFailed(String msg) {
                ChudianChannel.super.onPaymentFailure(msg);
            }

            // A cancel reaches the base class as a payment failure with an empty message, so
            // callers tell it apart from a real failure only by that message.
            @Override
            public void onPayCancel() {
                ChudianChannel.super.onPaymentFailure("");
            }
        });
        BRLogger.d("onPayment....end....");
    }

    /**
     * Only the SDK logout is called; no success or failure is reported to the base class here.
     */
    @Override
    public void onLogout(WeltaNiaState state) {
        ChudianSDK.logout(activity);
        BRLogger.d("onLogout....end....");
    }


    /**
     * A fresh bean is always passed to the SDK exit. It gets the stored role's fields when one
     * exists and stays empty otherwise; exit success is reported right after the call.
     */
    @Override
    public void onExit() {
        BRLogger.d("onExit...start...");
        RoleInfoBean roleInfoBean = new RoleInfoBean();
        // No role has been reported yet when exiting before entering the game
        if (mRoleInfoBean != null) {
            roleInfoBean.setRoleId(mRoleInfoBean.getRoleId());
            roleInfoBean.setRoleName(mRoleInfoBean.getRoleName());
            roleInfoBean.setRoleLevel(mRoleInfoBean.getRoleLevel());
            roleInfoBean.setServerId(mRoleInfoBean.getServerId());
            roleInfoBean.setRolePower(mRoleInfoBean.getRolePower());
            roleInfoBean.setServerName(mRoleInfoBean.getServerName());
        }
        ChudianSDK.exit(activity, roleInfoBean);
        super.onExitSuccess();
        BRLogger.d("onExit....end....");
    }

    @Override
    public void onFloating(boolean show) {
        BRLogger.d("onFloating...start...%s", show);
    }

    /**
     * Creation is forwarded for any activity, before the identity check; the other lifecycle
     * callbacks forward only when the event's activity is this.activity.
     */
    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        BRLogger.d("onActivityCreated...start...%s...%s", activity, savedInstanceState);
        ChudianSDK.onActivityCreate(activity);
        if (activity == this.activity && BRUtils.isNotEmpty(activity)) {
        }
    }

    /**
     * The reference comparison skips events from other activities in the app, so the SDK only
     * follows the channel's own activity.
     */
    @Override
    public void onActivityStarted(Activity activity) {
        BRLogger.d("onActivityStarted...start...%s", activity);
        if (activity == this.activity && BRUtils.isNotEmpty(activity)) {
            ChudianSDK.onActivityStart(activity);
        }
    }

    @Override
    public void onActivityResumed(Activity activity) {
        BRLogger.d("onActivityResumed...start...%s", activity);
        if (activity == this.activity && BRUtils.isNotEmpty(activity)) {
            ChudianSDK.onActivityResume(activity);
        }
    }

    @Override
    public void onActivityPaused(Activity activity) {
        BRLogger.d("onActivityPaused...start...%s", activity);
        if (activity == this.activity && BRUtils.isNotEmpty(activity)) {
            ChudianSDK.onActivityPause(activity);
        }
    }

    @Override
    public void onActivityStopped(Activity activity) {
        BRLogger.d("onActivityStopped...start...%s", activity);
        if (activity == this.activity && BRUtils.isNotEmpty(activity)) {
            ChudianSDK.onActivityStop(activity);
        }
    }

    /**
     * Log only; nothing is saved or passed to the SDK.
     */
    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        BRLogger.d("onActivitySaveInstanceState...start...%s...%s", activity, outState);
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        BRLogger.d("onActivityDestroyed...start...%s", activity);
        if (activity == this.activity
                && BRUtils.isNotEmpty(activity)) {
            ChudianSDK.onActivityDestroy(activity);
        }
    }

    /**
     * Log only; permission results are not passed to the SDK.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String[] permissions, int[] grantResults) {
        BRLogger.d("onRequestPermissionsResult...start...%d...%s...%s",requestCode,Arrays.toString(permissions),Arrays.toString(grantResults));
    }

    /**
     * Unlike the lifecycle callbacks, every result is forwarded, and it always carries the
     * channel's stored activity.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        BRLogger.d("onActivityResult...start...%d...%d...%s", requestCode,resultCode,data);
        ChudianSDK.onActivityResult(activity,requestCode,resultCode,data);
    }

    /**
     * Log only; configuration changes are not passed on.
     */
    @Override
    public void onConfiguration(Configuration newConfig) {
        BRLogger.d("onConfiguration...start...%s", newConfig);
    }

}
