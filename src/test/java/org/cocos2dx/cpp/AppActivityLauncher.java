package org.cocos2dx.cpp;

import android.app.ActivityThread;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.widget.TextView;

import com.hlacg.ahcs.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.FileOutputStream;

/**
 * Starts the app as Android would: prints the dialog on screen and writes a picture of the screen to
 * target/app.png. Run it with mvn -q test -Dtest=AppActivityLauncher.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppActivityLauncher {

    @Test
    public void launch() throws Exception {
        Robolectric.buildActivity(AppActivity.class).setup();
        Dialog dialog = ShadowDialog.getLatestDialog();
        for (int id : new int[]{R.id.fx_id_real_tip, R.id.fx_tv_new_rule, R.id.fx_btn_realname_next, R.id.fx_btn_realname_ok}) {
            System.out.println(((TextView) dialog.findViewById(id)).getText());
        }
        Bitmap screen = ActivityThread.currentActivityThread().getInstrumentation().getUiAutomation().takeScreenshot();
        try (FileOutputStream out = new FileOutputStream("target/app.png")) {
            screen.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
