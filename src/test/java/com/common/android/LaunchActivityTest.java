/*
 * Robolectric tests for the launch activity and PPSystemFunction, driven through the AppTestCase
 * helpers startApp, controller, activity and logged. They check the first-launch flag, analytics
 * session logging, the storage permission flow, how the lifecycle gates rating results, and what
 * the system-function helper reports about the device. Launching the app runs
 * AppActivity.onCreate, which sets up the PPSystemFunction singleton, so each test starts the app
 * before calling it.
 */
package com.common.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest.permission;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.os.Environment;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;

import com.common.android.systemfunction.PPSystemFunction;
import com.yunbu.magicprincess.AppTestCase;
import com.yunbu.magicprincess.R;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

public class LaunchActivityTest extends AppTestCase {
    /**
     * Expected data string of the store intent that rating and go2MarketDetail start.
     */
    private static final String MARKET = "market://details?id=com.yunbu.magicprincess";

    @Test
    public void firstLaunchIsMarkedOnlyOnce() {
        // The flag is true for the first launch and false for the next, so the first-launch mark
        // outlives a single activity instance.
        assertTrue(((LaunchActivity) startApp()).isFirstTimeLaunch);
        assertFalse(((LaunchActivity) startApp()).isFirstTimeLaunch);
    }

    @Test
    public void startStartsAnalyticsAndSendsSessionEvents() {
        startApp();
        assertTrue(logged("start appKey=umeng-app-key channel=baidu"));
        assertTrue(logged("session start platform=2"));
        // Running the rest of the lifecycle makes each session event get logged; the event name
        // doubles as the assertion message, so a failure names it.
        controller.pause().stop().destroy();
        for (String event : new String[] {"start", "resume", "pause", "stop", "destroy"}) {
            assertTrue(event, logged("event Session/" + event + "/" + event));
        }
    }

    @Test
    public void storagePermissionIsAskedAgainThenExplainedInSettingsPopup() {
        startApp();
        ShadowActivity shadow = shadowOf(activity);
        ShadowActivity.PermissionsRequest first = shadow.getLastRequestedPermission();
        assertEquals(permission.WRITE_EXTERNAL_STORAGE, first.requestedPermissions[0]);
        String[] permissions = {permission.WRITE_EXTERNAL_STORAGE};
        int[] denied = {PackageManager.PERMISSION_DENIED};

        // With a rationale to show, a denial only asks again, giving a new request object and no
        // dialog.
        shadowOf(activity.getPackageManager()).setShouldShowRequestPermissionRationale(permission.WRITE_EXTERNAL_STORAGE, true);
        activity.onRequestPermissionsResult(first.requestCode, permissions, denied);
        assertNotSame(first, shadow.getLastRequestedPermission());
        assertNull(ShadowAlertDialog.getLatestAlertDialog());

        // Without a rationale, a denial shows the settings popup instead of asking again.
        shadowOf(activity.getPackageManager()).setShouldShowRequestPermissionRationale(permission.WRITE_EXTERNAL_STORAGE, false);
        activity.onRequestPermissionsResult(first.requestCode, permissions, denied);
        AlertDialog popup = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(activity.getString(R.string.permission_tips), shadowOf(popup).getMessage().toString());
        assertEquals(activity.getString(R.string.setting), popup.getButton(AlertDialog.BUTTON_POSITIVE).getText().toString());
        // Cleared so that the next started activity read below is the one the positive button
        // opens.
        shadow.clearNextStartedActivities();
        popup.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Runs tasks posted to the main looper so the click's work has finished before the checks.
        shadowOf(Looper.getMainLooper()).idle();
        Intent settings = shadow.getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        assertEquals("package:com.yunbu.magicprincess", settings.getDataString());
        assertFalse(popup.isShowing());

        // A further denial shows the same dialog instance again rather than a new one.
        activity.onRequestPermissionsResult(first.requestCode, permissions, denied);
        assertTrue(popup.isShowing());
        assertEquals(activity.getString(R.string.cancle), popup.getButton(AlertDialog.BUTTON_NEGATIVE).getText().toString());
        popup.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(popup.isShowing());
    }

    @Test
    public void grantedStoragePermissionAsksNothing() {
        // Granting in advance means the launch makes no permission request at all.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(permission.WRITE_EXTERNAL_STORAGE);
        assertNull(shadowOf(startApp()).getLastRequestedPermission());
    }

    @Test
    public void ratingResultReachesTheGameOnlyAfterOnePauseAndOneStop() {
        startApp();
        PPSystemFunction system = PPSystemFunction.getInstance();
        system.go2MarketDetail();
        ShadowActivity.IntentForResult market = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(MARKET, market.intent.getDataString());
        // go2MarketDetail starts the store for a result, with RatingCode as the request code.
        assertEquals(system.RatingCode, market.requestCode);
        // One pause and one stop before the result let it through: the toast shows, and the rating
        // state is reset, with shouldDealRatingResult false and markRecordCount back to 0.
        controller.pause().stop();
        shadowOf(activity).receiveResult(market.intent, Activity.RESULT_OK, null);
        assertEquals("Thanks for rating!", ShadowToast.getTextOfLatestToast());
        assertFalse(system.shouldDealRatingResult());
        assertEquals(0, system.markRecordCount);

        // Resets the toast history so the count below covers only the second round.
        ShadowToast.reset();
        controller.restart().resume();
        system.go2MarketDetail();
        market = shadowOf(activity).getNextStartedActivityForResult();
        // This time there is only a pause and no stop, so the result must produce no toast.
        controller.pause();
        shadowOf(activity).receiveResult(market.intent, Activity.RESULT_OK, null);
        assertEquals(0, ShadowToast.shownToastCount());
    }

    @Test
    public void systemFunctionsOpenTheMarketScanMediaAndShowMessages() {
        startApp();
        PPSystemFunction.getInstance().rating();
        assertEquals(MARKET, shadowOf(activity).getNextStartedActivity().getDataString());
        // Destroyed before a new setup with platform code 33, under which rating opens a different
        // web store address.
        PPSystemFunction.getInstance().destroy();
        PPSystemFunction.setup(activity, 33);
        PPSystemFunction.getInstance().rating();
        assertEquals("http://www.amazon.com/gp/mas/dl/android?p=com.yunbu.magicprincess&showAll=1",
                shadowOf(activity).getNextStartedActivity().getDataString());

        PPSystemFunction.getInstance().refreshDCIM("/sdcard/DCIM/shot.png");
        // Index 0 assumes no earlier broadcast in this test; the scan intent carries a file URI
        // for the given path.
        Intent scan = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().get(0);
        assertEquals(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, scan.getAction());
        assertEquals("file:///sdcard/DCIM/shot.png", scan.getDataString());

        PPSystemFunction.getInstance().makeToast("保存成功");
        assertEquals("保存成功", ShadowToast.getTextOfLatestToast());

        PPSystemFunction.getInstance().popAlertDialog("确定购买吗？", "取消");
        // Passing a cancel label keeps the negative button visible, while showIDInfo shows
        // placeholder text with that button gone.
        assertEquals(View.VISIBLE, ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).getVisibility());
        PPSystemFunction.getInstance().showIDInfo();
        AlertDialog info = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Wait Implements.", shadowOf(info).getMessage().toString());
        assertEquals(View.GONE, info.getButton(AlertDialog.BUTTON_NEGATIVE).getVisibility());
    }

    @Test
    public void deviceAnswers() {
        startApp();
        PPSystemFunction system = PPSystemFunction.getInstance();
        assertTrue(system.checkNetworkAvailable());
        // A null active network makes checkNetworkAvailable false.
        shadowOf((ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        assertFalse(system.checkNetworkAvailable());

        assertEquals("1.0.0", system.getAppVersionString());

        // Mounted external storage gives its directory, and removed storage falls back to the
        // app's files directory.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        assertEquals(Environment.getExternalStorageDirectory().getAbsolutePath(), system.getSdCardPath());
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
        assertEquals(activity.getFilesDir().getAbsolutePath(), system.getSdCardPath());

        // The asset root lists at least two entries, while a plain file such as ares_pay.xml lists
        // none.
        assertTrue(system.listAssetFiles("") >= 2);
        assertEquals(0, system.listAssetFiles("ares_pay.xml"));

        assertFalse(system.isTabletAvailable());
        // Destroyed first so that the relaunch under the large qualifier sets the helper up again
        // and reports a tablet.
        system.destroy();
        RuntimeEnvironment.setQualifiers("large");
        startApp();
        assertTrue(PPSystemFunction.getInstance().isTabletAvailable());
    }
}
