/*
 * Game entry activity that drives the channel step by step: the agreement dialog leads to
 * channel.onProtocol, whose onProtocolEnd(true) starts onInit, whose success starts a first login,
 * whose success shows the floating ball. Declining opens a reminder that either reopens the
 * agreement or finishes the activity. The activity also forwards its results, permission answers
 * and configuration changes to the channel, and leaves it to the channel to decide when the back
 * key exits.
 */
package org.cocos2dx.cpp;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.SpannableString;

import com.hlacg.ahcs.R;
import com.weltania.android.bean.WeltaNiaState;
import com.weltania.android.core.CoreController;
import com.weltania.android.event.WeltaNiaListener;
import com.weltania.android.platform.ChudianChannel;
import com.weltania.android.utils.BRUtils;

import org.cocos2dx.cpp.xieyi.FXAlertDialog;

/**
 * The game's start: asks for the agreement, then signs the player in through the channel.
 */
public class AppActivity extends Activity implements WeltaNiaListener {

    /**
     * Built together with the activity, so each AppActivity instance has a channel of its own.
     */
    private final ChudianChannel channel = new ChudianChannel();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Attached first, so the channel hears this activity's created too.
        channel.attach(this, "", "", this);
        super.onCreate(savedInstanceState);
        showAgreement();
    }

    private void showAgreement() {
        FXAlertDialog dialog = new FXAlertDialog(this, new SpannableString(getString(R.string.agreement_text)), true);
        // Declining never reaches the channel; the reminder decides between a second look and
        // leaving.
        dialog.setListener(agree -> {
            if (agree) {
                channel.onProtocol();
            } else {
                showReminder();
            }
        });
        dialog.show();
    }

    private void showReminder() {
        FXAlertDialog dialog = new FXAlertDialog(this, new SpannableString(getString(R.string.reminder_text)), false);
        dialog.setListener(thinkAgain -> {
            if (thinkAgain) {
                showAgreement();
            } else {
                finish();
            }
        });
        dialog.show();
    }

    @Override
    public void onBackPressed() {
        // super is not called, so the back key only ends the activity once the channel reports
        // onExitSuccess.
        channel.onExit();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        channel.dispatchActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        channel.dispatchRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        channel.dispatchConfigurationChanged(newConfig);
    }

    @Override
    public void onProtocolEnd(boolean agree) {
        // A declined protocol leaves the game where it is; nothing further is started.
        if (agree) {
            channel.onInit(new WeltaNiaState());
        }
    }

    @Override
    public void onInitSuccess() {
        // false asks for a plain login, not an account switch.
        channel.onLogin(false);
    }

    @Override
    public void onLoginSuccess(String uid) {
        // The ball appears only after a login has succeeded.
        CoreController.getInstance().setFloatingVisible(true);
    }

    @Override
    public void onLoginFailure(String msg) {
        // The toast uses the application context that attach stored in onCreate.
        BRUtils.shortToast(msg);
    }

    @Override
    public void onSwitchSuccess(String uid) {
    }

    @Override
    public void onUpRoleSuccess() {
    }

    @Override
    public void onPaymentSuccess() {
    }

    @Override
    public void onPaymentFailure(String msg) {
    }

    @Override
    public void onExitSuccess() {
        finish();
    }
}
