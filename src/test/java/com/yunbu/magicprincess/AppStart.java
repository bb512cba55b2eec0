/*
 * Takes AppActivity through create, start and resume, lets the main looper run until the log shows
 * both the stat-start report and the device registration, then prints each captured log line, the
 * requested permission, the latest toast and each notification title, asserting nothing.
 */
package com.yunbu.magicprincess;

import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;

import org.junit.Test;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

/** The start: runs the app under Robolectric against the server stand-in and prints what it did. */
public class AppStart extends AppTestCase {

    @Test
    public void start() throws Exception {
        startApp();
        // The result of waitFor is ignored, so after about 200 rounds without both lines the
        // printing still runs.
        waitFor(() -> logged("stat start reported") && logged("device registered"));
        for (ShadowLog.LogItem log : ShadowLog.getLogs()) {
            System.out.println(log.tag + ": " + log.msg);
        }
        System.out.println("Permission asked for: " + shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);
        System.out.println("Toast: " + ShadowToast.getTextOfLatestToast());
        NotificationManager manager = (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
        for (Notification notification : shadowOf(manager).getAllNotifications()) {
            System.out.println("Notification: " + notification.extras.getCharSequence(Notification.EXTRA_TITLE));
        }
    }
}
