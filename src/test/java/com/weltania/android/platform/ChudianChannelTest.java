/*
 * Robolectric tests that drive ChudianChannel with a proxy game listener, which records each
 * callback as its name plus its arguments, and then compare that record and the lines logged under
 * the tag ChudianSDK. Each test resets the SDK account, attaches the channel to a fresh activity
 * and only then runs the activity's lifecycle, so the channel's lifecycle callbacks see the
 * activity being created.
 */
package com.weltania.android.platform;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;

import com.bbbtgo.supersdk.common.model.ChudianSDK;
import com.weltania.android.bean.WeltaNiaPay;
import com.weltania.android.bean.WeltaNiaRole;
import com.weltania.android.bean.WeltaNiaState;
import com.weltania.android.event.WeltaNiaListener;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

@RunWith(RobolectricTestRunner.class)
public class ChudianChannelTest {

    /**
     * Entries look like onLoginSuccess[u1]; calls without arguments, such as onInitSuccess, get no
     * brackets.
     */
    private final List<String> results = new ArrayList<>();
    private final ChudianChannel channel = new ChudianChannel();
    private ActivityController<Activity> controller;

    @Before
    public void attach() {
        // The account is set through a static call, so a value left by another test would change
        // the login results here.
        ChudianSDK.setAccount(null, null);
        controller = Robolectric.buildActivity(Activity.class);
        WeltaNiaListener game = (WeltaNiaListener) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[]{WeltaNiaListener.class}, (proxy, method, args) -> {
                    results.add(method.getName() + (args == null ? "" : Arrays.toString(args)));
                    return null;
                });
        channel.attach(controller.get(), "siid", "appid", game);
        // Clearing here drops what attach logged but keeps everything that setup logs afterwards.
        ShadowLog.clear();
        controller.setup();
    }

    /** What the stand-in SDK logged of the calls whose names start with the given prefix. */
    private static String sdkLog(String call) {
        // Lines are kept when they start with the prefix and are joined with newlines in log
        // order; callers add a trailing space where a longer call name could also match, as in
        // "setStateChangeCallback ".
        return ShadowLog.getLogsForTag("ChudianSDK").stream().map(item -> item.msg)
                .filter(msg -> msg.startsWith(call)).collect(Collectors.joining("\n"));
    }

    private static WeltaNiaRole role(WeltaNiaRole.Event event) {
        WeltaNiaRole role = new WeltaNiaRole();
        role.setRoleId("r1");
        role.setRoleName("hero");
        role.setRoleLevel("7");
        role.setServerId("s1");
        role.setServerName("one");
        role.setRoleEvent(event);
        return role;
    }

    @Test
    public void protocolAndInit() {
        channel.onProtocol();
        channel.onInit(new WeltaNiaState());
        assertEquals(Arrays.asList("onProtocolEnd[true]", "onInitSuccess"), results);
        // The logged state-change callback has to mention ChudianChannel.
        assertTrue(sdkLog("setStateChangeCallback ").contains("ChudianChannel"));
    }

    @Test
    public void loginWithAndWithoutAccount() {
        channel.onLogin(false);
        ChudianSDK.setAccount("u1", "t1");
        channel.onLogin(false);
        // The first login, with no account, records a failure; the successful one is followed by
        // onUpRoleSuccess in the record.
        assertEquals(Arrays.asList("onLoginFailure[请先登录账号]", "onLoginSuccess[u1]", "onUpRoleSuccess"), results);
    }

    @Test
    public void switchInsideTheSdk() {
        channel.onInit(new WeltaNiaState());
        ChudianSDK.switchAccount("u2", "t2");
        // Index 0 holds the onInitSuccess from onInit, so the switch result is the second entry.
        assertEquals("onSwitchSuccess[u2]", results.get(1));
    }

    @Test
    public void roleReportSetsCreateOnlyForCreate() {
        channel.onUpRole(new WeltaNiaState(), role(WeltaNiaRole.Event.create));
        channel.onUpRole(new WeltaNiaState(), role(WeltaNiaRole.Event.levelUp));
        assertEquals(Arrays.asList("onUpRoleSuccess", "onUpRoleSuccess"), results);
        String role = "{\"roleId\":\"r1\",\"roleName\":\"hero\",\"roleLevel\":\"7\",\"serverId\":\"s1\","
                + "\"rolePower\":\"\",\"serverName\":\"one\"}";
        // The create report logs true and the levelUp report false; the unset rolePower appears as
        // an empty string and roleEvent is absent from the JSON.
        assertEquals("setRoleInfo " + role + " true\nsetRoleInfo " + role + " false", sdkLog("setRoleInfo"));
    }

    @Test
    public void paymentUnpaidPaidAndCancelled() {
        WeltaNiaPay goods = new WeltaNiaPay();
        goods.setProductPrice("6.50");
        goods.setOrderNum("A1");
        goods.setProductName("gems");
        channel.onPayment(goods);
        ChudianSDK.setNextPayAnswer(ChudianSDK.PayAnswer.PAID);
        channel.onPayment(goods);
        ChudianSDK.setNextPayAnswer(ChudianSDK.PayAnswer.CANCELLED);
        channel.onPayment(goods);
        // With no answer set, the first payment fails with the unpaid message; the cancelled
        // payment fails with an empty message.
        assertEquals(Arrays.asList("onPaymentFailure[订单未支付]", "onPaymentSuccess", "onPaymentFailure[]"), results);
        // "6.50" arrives as price 6, the order number appears as both orderId and ext1, and every
        // unset field is an empty string.
        assertTrue(sdkLog("pay ").contains("{\"price\":6,\"orderId\":\"A1\",\"serverId\":\"\",\"serverName\":\"\",\"roleId\":\"\","
                + "\"roleName\":\"\",\"roleLevel\":\"\",\"productId\":\"\",\"productName\":\"gems\",\"ext1\":\"A1\"}"));
    }

    @Test
    public void logoutForgetsTheAccount() {
        ChudianSDK.setAccount("u1", "t1");
        channel.onLogout(new WeltaNiaState());
        channel.onLogin(false);
        // Only one failure is recorded, because onLogout cleared the account set above.
        assertEquals(Arrays.asList("onLoginFailure[请先登录账号]"), results);
    }

    @Test
    public void exitHandsOnTheLastRole() {
        channel.onExit();
        channel.onUpRole(new WeltaNiaState(), role(WeltaNiaRole.Event.enter));
        channel.onExit();
        assertEquals(Arrays.asList("onExitSuccess", "onUpRoleSuccess", "onExitSuccess"), results);
        String[] log = sdkLog("exit ").split("\n");
        // The exit before any role report logs an empty object; the later exit logs the role
        // reported in between.
        assertTrue(log[0].endsWith(" {}"));
        assertTrue(log[1].endsWith("\"roleId\":\"r1\",\"roleName\":\"hero\",\"roleLevel\":\"7\",\"serverId\":\"s1\","
                + "\"rolePower\":\"\",\"serverName\":\"one\"}"));
    }

    @Test
    public void lifecycleReachesTheSdk() {
        Activity own = controller.get();
        // A second activity runs its whole lifecycle, and the assertions below expect only its
        // creation to be logged; every other lifecycle event names the attached activity alone.
        Activity other = Robolectric.buildActivity(Activity.class).setup().pause().stop().destroy().get();
        channel.dispatchActivityResult(1, Activity.RESULT_OK, new Intent("pick"));
        channel.dispatchRequestPermissionsResult(2, new String[]{"android.permission.CAMERA"}, new int[]{0});
        channel.dispatchConfigurationChanged(new Configuration());
        controller.pause().stop().destroy();
        for (String call : new String[]{"Start", "Resume", "Pause", "Stop", "Destroy"}) {
            assertEquals("onActivity" + call + " " + own, sdkLog("onActivity" + call));
        }
        assertEquals("onActivityCreate " + own + "\nonActivityCreate " + other, sdkLog("onActivityCreate"));
        // -1 is the value of Activity.RESULT_OK.
        assertEquals("onActivityResult " + own + " 1 -1 Intent { act=pick }", sdkLog("onActivityResult"));
        String channelLog = ShadowLog.getLogsForTag("WELTANIA").stream().map(item -> item.msg).collect(Collectors.joining("\n"));
        // Permission results and configuration changes are logged by the channel under WELTANIA,
        // not under the SDK's tag.
        assertTrue(channelLog.contains("onRequestPermissionsResult...start...2...[android.permission.CAMERA]...[0]"));
        assertTrue(channelLog.contains("onConfiguration...start..."));
    }
}
