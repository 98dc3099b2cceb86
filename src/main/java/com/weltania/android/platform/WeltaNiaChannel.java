/*
 * Connects the game to a channel. attach stores the activity and the game listener, fills the
 * context holders and registers the queued lifecycle listeners with the Application. The host
 * activity forwards results, permission answers and configuration changes through the dispatch
 * methods. Subclasses answer the game's requests in the abstract hooks and report back through the
 * protected result helpers, which pass each result unchanged to the listener.
 */
package com.weltania.android.platform;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;

import com.weltania.android.bean.WeltaNiaPay;
import com.weltania.android.bean.WeltaNiaRole;
import com.weltania.android.bean.WeltaNiaState;
import com.weltania.android.core.AppContextHolder;
import com.weltania.android.core.FloatingManager;
import com.weltania.android.event.BRLifecycleListener;
import com.weltania.android.event.WeltaNiaListener;
import com.weltania.android.utils.BRLogger;

import java.util.ArrayList;
import java.util.List;

/**
 * Base of every channel: takes the game's calls through the abstract hooks and hands each result back
 * to the game's WeltaNiaListener.
 */
public abstract class WeltaNiaChannel {

    protected Activity activity;
    /**
     * Set only by attach; the result helpers call it directly, so a null listener makes them throw
     * NullPointerException.
     */
    private WeltaNiaListener listener;
    /**
     * Filled by subclasses through addOnLifecycleListener; only entries present when attach runs
     * are registered with the Application, while the dispatch methods reach every entry in the
     * list.
     */
    private final List<BRLifecycleListener> lifecycleListeners = new ArrayList<>();

    public void attach(Activity activity, String siid, String appid, WeltaNiaListener listener) {
        this.activity = activity;
        this.listener = listener;
        // The application context goes to AppContextHolder, which BRUtils.shortToast reads, and
        // the activity itself goes to FloatingManager, whose window holds the ball.
        AppContextHolder.setContext(activity.getApplicationContext());
        FloatingManager.setCurrentContext(activity);
        // Each attach registers the whole list again, so attaching twice delivers every
        // Application callback twice.
        for (BRLifecycleListener lifecycleListener : lifecycleListeners) {
            activity.getApplication().registerActivityLifecycleCallbacks(lifecycleListener);
        }
        setSdkCode(siid, appid);
    }

    protected void addOnLifecycleListener(BRLifecycleListener listener) {
        lifecycleListeners.add(listener);
    }

    /**
     * The Application hands out no activity results, permission results or configuration changes,
     * so the host activity must call these three methods itself, as AppActivity does.
     */
    public void dispatchActivityResult(int requestCode, int resultCode, Intent data) {
        for (BRLifecycleListener lifecycleListener : lifecycleListeners) {
            lifecycleListener.onActivityResult(requestCode, resultCode, data);
        }
    }

    public void dispatchRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        for (BRLifecycleListener lifecycleListener : lifecycleListeners) {
            lifecycleListener.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    public void dispatchConfigurationChanged(Configuration newConfig) {
        for (BRLifecycleListener lifecycleListener : lifecycleListeners) {
            lifecycleListener.onConfiguration(newConfig);
        }
    }

    /**
     * Runs last in attach, after the activity and listener are in place; the base version only
     * logs the two values.
     */
    protected void setSdkCode(String siid, String appid) {
        BRLogger.d("setSdkCode...%s...%s", siid, appid);
    }

    protected String fmtNull(String value) {
        return value == null ? "" : value;
    }

    public abstract void onProtocol();

    public abstract void onInit(WeltaNiaState state);

    public abstract void onLogin(boolean switchAccount);

    public abstract void onUpRole(WeltaNiaState state, WeltaNiaRole roleData);

    public abstract void onPayment(WeltaNiaPay goods);

    public abstract void onLogout(WeltaNiaState state);

    public abstract void onExit();

    public abstract void onFloating(boolean show);

    protected void onProtocolEnd(boolean agree) {
        listener.onProtocolEnd(agree);
    }

    protected void onInitSuccess() {
        listener.onInitSuccess();
    }

    protected void onLoginSuccess(String uid) {
        listener.onLoginSuccess(uid);
    }

    protected void onLoginFailure(String msg) {
        listener.onLoginFailure(msg);
    }

    protected void onSwitchSuccess(String uid) {
        listener.onSwitchSuccess(uid);
    }

    protected void onUpRoleSuccess() {
        listener.onUpRoleSuccess();
    }

    protected void onPaymentSuccess() {
        listener.onPaymentSuccess();
    }

    protected void onPaymentFailure(String msg) {
        listener.onPaymentFailure(msg);
    }

    protected void onExitSuccess() {
        listener.onExitSuccess();
    }
}
