/*
 * Checks the Baidu channel code through DKPlatform, whose setNextAnswer replaces the fixed default
 * answer to one kind of call, for one use only. Tests start the app, then clear results and run
 * BaiduSDK init or pay again so they can compare exact listener code sequences, or they read the
 * captured log and toasts. The exit tests install a SecurityManager so that System.exit surfaces
 * as a SecurityException, and assertExits then checks the exit toast and that the activity is
 * finishing.
 */
package com.zeus.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;

import com.common.android.systemfunction.PPSystemFunction;
import com.duoku.platform.single.DKPlatform;
import com.yunbu.magicprincess.AppTestCase;
import com.zeus.sdk.param.PayParams;
import com.zeus.sdk.server.service.module.ModuleManager;
import com.zeus.sdk.tools.SdkTools;

import java.lang.reflect.Field;
import java.security.Permission;
import java.util.Arrays;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

public class BaiduJobsTest extends AppTestCase {

    @Test
    public void startLoadsConfigAndGoodsThenInitsAndLogsInToBaidu() {
        startApp();
        assertEquals("baidu", SdkTools.getChannelName());
        assertTrue(logged("Curr Good: gem_300; billingIndex:2"));
        // 4 is what DKPlatform's default login answer 7000 maps to, as the login test shows; 1
        // follows it.
        assertEquals(Arrays.asList(4, 1), results);
    }

    @Test
    public void initAnswerOtherThan5001ReportsInitFailed() {
        startApp();
        results.clear();
        // This is queued for this one init call only; with 5002 the chain stops at code 2, and
        // neither a login code nor 1 follows.
        DKPlatform.setNextAnswer("init", "{\"function_code\":5002}");
        BaiduSDK.getInstance().initSDK(AresSDK.getInstance().getSDKParams());
        assertEquals(Arrays.asList(2), results);
    }

    @Test
    public void baiduLoginAnswersMapToResults() {
        startApp();
        int[][] answers = {{7000, 4}, {7007, 4}, {7001, 5}, {7002, 5}};
        for (int[] answer : answers) {
            results.clear();
            DKPlatform.setNextAnswer("login", "{\"function_code\":" + answer[0] + ",\"bd_uid\":\"u1\"}");
            BaiduSDK.getInstance().initSDK(AresSDK.getInstance().getSDKParams());
            assertEquals(Arrays.asList(answer[1], 1), results);
        }
    }

    @Test
    public void payOpensPayCenterForListedGoodsAndReportsTheAnswer() {
        startApp();
        PayParams params = new PayParams();
        params.setProductId("gem_60");
        params.setProductName("60 gems");
        params.setPrice(6);
        params.setExtension("ext-1");
        results.clear();
        BaiduSDK.getInstance().pay(params);
        // gem_60 goes out as propsId 1, with price, name and extension passed through; the text is
        // DKPlatform logging GamePropsInfo, whose thirdPay part comes after it.
        assertTrue(logged("pay center: propsId=1, price=6, title=60 gems, userData=ext-1"));
        DKPlatform.setNextAnswer("pay", "{\"function_status_code\":3012}");
        BaiduSDK.getInstance().pay(params);
        DKPlatform.setNextAnswer("pay", "{\"function_status_code\":3010,\"bd_order_price\":\"6\"}");
        BaiduSDK.getInstance().pay(params);
        params.setProductId("not_listed");
        BaiduSDK.getInstance().pay(params);
        // In order: the default answer 3011 gives 11, 3012 gives 33 and 3010 gives 10. An unlisted
        // product also gives 11, and only its message tells it apart.
        assertEquals(Arrays.asList(11, 33, 10, 11), results);
        assertEquals("计费点未配置", lastMessage);
    }

    @Test
    public void pauseAndResumeReachBaiduStatistics() {
        startApp();
        ShadowLog.clear();
        controller.pause();
        assertTrue(logged("statistic pause"));
        controller.resume();
        assertTrue(logged("statistic resume"));
    }

    @Test
    public void backKeyAndExitDialogRunBaiduExit() {
        startApp();
        // checkExit throws, so System.exit unwinds back here instead of ending the test JVM; the
        // empty checkPermission lets every other action through, including removing the manager in
        // finally.
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission perm) {
            }

            @Override
            public void checkExit(int status) {
                throw new SecurityException("exit " + status);
            }
        });
        try {
            assertExits(() -> activity.onBackPressed());
            // With the default user module, this call reaches the exit without any click on a
            // dialog.
            assertExits(() -> PPSystemFunction.getInstance().popAlertDialog("确定退出游戏吗？", ""));
        } finally {
            System.setSecurityManager(null);
        }
    }

    private void assertExits(Runnable exit) {
        ShadowToast.reset();
        try {
            exit.run();
            throw new AssertionError("process did not exit");
        } catch (SecurityException expected) {
            assertEquals("退出游戏", ShadowToast.getTextOfLatestToast());
            assertTrue(activity.isFinishing());
        }
    }

    @Test
    public void userModuleWithoutExitCallsTheGameExit() throws Exception {
        startApp();
        Field user = ModuleManager.class.getDeclaredField("user");
        user.setAccessible(true);
        // Reflection swaps the ModuleManager singleton's private user field for a bare
        // AresUserAdapter. With it, the exit dialog opens instead of exiting at once, and back
        // press finishes the activity without the exit toast.
        user.set(ModuleManager.getInstance(), new AresUserAdapter());
        PPSystemFunction.getInstance().popAlertDialog("确定退出游戏吗？", "");
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        assertFalse(activity.isFinishing());
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
        assertNull(ShadowToast.getTextOfLatestToast());
    }
}
