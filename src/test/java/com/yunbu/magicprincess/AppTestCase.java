/*
 * Base for the Robolectric tests. Before each test it starts the local server, sets ANDROID_ID and
 * installs an SDK listener that records each result code and keeps the latest message. After each
 * test it destroys the PPSystemFunction singleton when there is one. Tests call startApp, which
 * takes AppActivity through create, start and resume, and then poll with waitFor, whose looper
 * idling delivers callbacks posted to the main thread. Answer records a DataCallback outcome: done
 * is set either way, and errorCode stays null on success.
 */
package com.yunbu.magicprincess;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.provider.Settings;

import com.common.android.systemfunction.PPSystemFunction;
import com.zeus.sdk.AresSDK;
import com.zeus.sdk.DataCallback;
import com.zeus.sdk.server.StandInServer;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public abstract class AppTestCase {
    /**
     * Listener codes in arrival order; tests clear it before a step so they can compare an exact
     * sequence.
     */
    protected final List<Integer> results = new ArrayList<>();
    protected String lastMessage;
    protected ActivityController<AppActivity> controller;
    protected AppActivity activity;

    @Before
    public void startServer() throws Exception {
        StandInServer.start();
        // The server tests expect this id back as sdkUserID and queue pushes under it.
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, "device-1");
        AresSDK.getInstance().setSDKListener((code, msg) -> {
            results.add(code);
            lastMessage = msg;
        });
    }

    @After
    public void destroySystemFunction() {
        if (PPSystemFunction.getInstance() != null) {
            PPSystemFunction.getInstance().destroy();
        }
    }

    protected AppActivity startApp() {
        controller = Robolectric.buildActivity(AppActivity.class).setup();
        activity = controller.get();
        return activity;
    }

    protected static boolean waitFor(BooleanSupplier condition) throws InterruptedException {
        // There are up to 200 rounds of idle, check and a 25 ms sleep, so about five seconds of
        // sleeping before it gives false; callers wrap it in assertTrue.
        for (int i = 0; i < 200; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return true;
            }
            Thread.sleep(25);
        }
        return false;
    }

    public static class Answer<T> implements DataCallback<T> {
        public T data;
        public Integer errorCode;
        public String message;
        public boolean done;

        @Override
        public void onSuccess(T data) {
            this.data = data;
            done = true;
        }

        @Override
        public void onFailed(int errorCode, String message) {
            this.errorCode = errorCode;
            this.message = message;
            done = true;
        }
    }

    protected static boolean logged(String text) {
        return ShadowLog.getLogs().stream().anyMatch(log -> log.msg.contains(text));
    }
}
