/*
 * Runs the SDK's server client against StandInServer on localhost, which keeps tokens per device,
 * paid order ids and queued pushes in memory. Each test starts the app, whose startup logs in and
 * then starts the services, and then calls ServerApi with an Answer whose done flag waitFor polls.
 * Server state set through queuePush and markPaid feeds the push and pay-callback checks. The
 * login-failure test stops the server for its duration.
 */
package com.zeus.sdk.server;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.provider.Settings;

import com.yunbu.magicprincess.AppTestCase;
import com.zeus.sdk.core.config.ConfigManager;
import com.zeus.sdk.param.AresToken;
import com.zeus.sdk.param.PayParams;
import com.zeus.sdk.param.SDKParams;
import com.zeus.sdk.server.account.TokenManager;
import com.zeus.sdk.server.order.PayOrder;
import com.zeus.sdk.server.service.plugin.PluginInitializer;
import com.zeus.sdk.server.service.plugin.PluginManager;

import java.lang.reflect.Field;
import java.util.Properties;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

public class ServerJobsTest extends AppTestCase {

    /**
     * It is created from its class name through the plugins property. The static field lets the
     * test see the context passed to whichever instance was made.
     */
    public static class Plugin {
        static Context initialised;

        public void init(Context context) {
            initialised = context;
        }
    }

    @Test
    public void startLogsInThenStartsTheServices() throws Exception {
        // It is queued before start so that the first push pull after login finds it; the key
        // matches the ANDROID_ID set in setup.
        StandInServer.queuePush("device-1", "每日礼包", "领取你的宝石");
        startApp();
        NotificationManager manager = (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
        assertTrue(waitFor(() -> logged("stat start reported: true") && logged("device registered: true")
                && shadowOf(manager).size() == 1));
        assertNotNull(TokenManager.getToken(activity));
        Notification notification = shadowOf(manager).getAllNotifications().get(0);
        assertEquals("每日礼包", notification.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
    }

    @Test
    public void pluginsListedInTheConfigAreCreatedAndInitialised() throws Exception {
        startApp();
        // The manager is off with the config loaded at start. Replacing ConfigManager's private
        // sdkParams by reflection and running init again enables the initializer.
        assertFalse(PluginManager.getInstance().isEnabled());
        Properties properties = new Properties();
        properties.setProperty("plugins", Plugin.class.getName());
        Field params = ConfigManager.class.getDeclaredField("sdkParams");
        params.setAccessible(true);
        params.set(ConfigManager.getInstance(), new SDKParams(properties));
        PluginManager.getInstance().init(activity);
        assertTrue(PluginInitializer.getInstance().isEnabled());
        PluginInitializer.getInstance().init(activity);
        assertSame(activity, Plugin.initialised);
    }

    @Test
    public void failedLoginStartsNoService() throws Exception {
        startApp();
        StandInServer.stop();
        try {
            // Clearing keeps startup log lines from satisfying either check; restarting in finally
            // binds the port again, since stop cleared the server.
            ShadowLog.clear();
            new ServiceStarter(activity).start();
            assertTrue(waitFor(() -> logged("Log in failed")));
            assertFalse(logged("Start yunbu service"));
        } finally {
            StandInServer.start();
        }
    }

    @Test
    public void authUserAnswersATokenOrTheRefusal() throws Exception {
        startApp();
        Answer<AresToken> answer = new Answer<>();
        ServerApi.authUser("", answer);
        assertTrue(waitFor(() -> answer.done));
        assertEquals("device-1", answer.data.getSdkUserID());
        // The server keeps one token per device id, so this answer carries the token saved by the
        // startup login.
        assertEquals(TokenManager.getToken(activity), answer.data.getToken());

        Settings.Secure.putString(activity.getContentResolver(), Settings.Secure.ANDROID_ID, null);
        Answer<AresToken> refused = new Answer<>();
        ServerApi.authUser("", refused);
        assertTrue(waitFor(() -> refused.done));
        // With a null ANDROID_ID the server finds no deviceID and refuses, and the client reports
        // that refusal as 105 with the server's message.
        assertEquals(105, (int) refused.errorCode);
        assertEquals("deviceID missing", refused.message);
    }

    @Test
    public void createOrderNeedsTheLoginAndAnswersTheServerOrder() throws Exception {
        startApp();
        PayParams params = new PayParams();
        params.setOrderID("o-1");
        params.setProductId("gem_60");
        params.setProductName("60宝石");
        params.setPrice(6);
        params.setBuyNum(2);
        params.setExtension("ext");

        assertTrue(waitFor(() -> TokenManager.getToken(activity) != null));
        Answer<PayOrder> order = new Answer<>();
        ServerApi.createOrder(params, order);
        assertTrue(waitFor(() -> order.done));
        assertNull(order.message, order.errorCode);
        // The server answers an order only when the sign it recomputes from the sorted,
        // URL-encoded fields matches, so a non-empty result shows that the client signs the same
        // way.
        assertFalse(order.data.getResult().isEmpty());

        TokenManager.saveToken(activity, null);
        int calls = StandInServer.calls.size();
        Answer<PayOrder> noLogin = new Answer<>();
        ServerApi.createOrder(params, noLogin);
        assertEquals(7, (int) noLogin.errorCode);
        assertNull(noLogin.message);
        // Without a token the failure, code 7 with no message, arrives without waiting, and no
        // request reaches the server, as the unchanged call count shows.
        assertEquals(calls, StandInServer.calls.size());
    }

    @Test
    public void redemptionCodesAreRefused() throws Exception {
        startApp();
        Answer<String> answer = new Answer<>();
        ServerApi.checkRedemption("GIFT2026", answer);
        assertTrue(waitFor(() -> answer.done));
        assertEquals(105, (int) answer.errorCode);
        assertEquals("兑换码无效", answer.message);
    }

    @Test
    public void payCallbackShowsTheTipUntilTheServerAnswers() throws Exception {
        startApp();
        Answer<String> unpaid = new Answer<>();
        ServerApi.checkPayCallback("o-1", unpaid);
        Dialog tip = ShadowDialog.getLatestDialog();
        assertTrue(tip.isShowing());
        assertTrue(waitFor(() -> unpaid.done));
        assertFalse(tip.isShowing());
        assertEquals("订单未支付", unpaid.message);

        StandInServer.markPaid("o-2");
        Answer<String> paid = new Answer<>();
        ServerApi.checkPayCallback("o-2", paid);
        assertTrue(waitFor(() -> paid.done));
        // For a paid order, the server's message is handed on as the success data.
        assertEquals("支付成功", paid.data);
    }
}
