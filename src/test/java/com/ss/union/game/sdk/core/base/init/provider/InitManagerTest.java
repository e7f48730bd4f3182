/*
 * Runs the SDK's start-up by creating SdkInitProvider with chosen manifest settings, then calls
 * InitManager.init and records each callback's outcome as "success" or its failure code, after an
 * optional caller label. Idling the main looper stands for the splash finishing, and an init asked
 * for before that is held. The tests cover a plain success, a held init, overlapping callers, a
 * failing step, no network, a second init after success, and a process other than the main one.
 */
package com.ss.union.game.sdk.core.base.init.provider;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Looper;
import android.os.Process;

import com.ss.union.game.sdk.core.init.callback.LGSdkInitCallback;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * Start-up and init through the provider, as the app's start runs them.
 */
@RunWith(RobolectricTestRunner.class)
public class InitManagerTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private final List<String> outcomes = new ArrayList<>();

    @Before
    public void forgetEarlierTests() throws Exception {
        // InitManager's state is static and outlives a test; each test starts as a fresh app.
        for (String name : new String[]{"initStarted", "initInProgress", "pendingInit", "initSucceeded"}) {
            Field field = InitManager.class.getDeclaredField(name);
            field.setAccessible(true);
            // All four flags go back to false, the state before any start-up.
            field.setBoolean(null, false);
        }
        Field callbacks = InitManager.class.getDeclaredField("callbacks");
        callbacks.setAccessible(true);
        ((List<?>) callbacks.get(null)).clear();
    }

    private void startApp(boolean appLogRequired) {
        Bundle settings = new Bundle();
        // lg_app_log_required selects which of two paths completes init; both are expected to
        // succeed.
        settings.putBoolean("lg_app_log_required", appLogRequired);
        startApp(settings);
    }

    private void startApp(Bundle settings) {
        // Set before the provider is created so that start-up reads these settings.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).applicationInfo.metaData = settings;
        Robolectric.setupContentProvider(SdkInitProvider.class);
    }

    private void finishSplash() {
        // Running queued main-looper work is what ends the splash in these tests.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void init() {
        // An empty label makes outcomes read plainly as "success" or the bare code.
        init("");
    }

    private void init(final String caller) {
        InitManager.addInitCallback(new LGSdkInitCallback() {
            @Override
            public void onInitSuccess() {
                outcomes.add(caller + "success");
            }

            @Override
            public void onInitFailed(int code, String message) {
                outcomes.add(caller + code);
            }
        });
        InitManager.init(app);
    }

    @Test
    public void initSucceedsThroughTheAppLogEvent() {
        startApp(false);
        finishSplash();
        init();
        assertEquals(Collections.singletonList("success"), outcomes);
    }

    @Test
    public void initSucceedsThroughRequestedAppLog() {
        startApp(true);
        finishSplash();
        init();
        assertEquals(Collections.singletonList("success"), outcomes);
    }

    @Test
    public void initDuringStartUpIsHeldUntilTheSplashFinishes() {
        startApp(false);
        init();
        assertEquals(Collections.emptyList(), outcomes);
        finishSplash();
        assertEquals(Collections.singletonList("success"), outcomes);
    }

    @Test
    public void initWhileRunningFailsOnlyTheNewCallerAndTheRunGoesOn() {
        startApp(false);
        init("first ");
        init("second ");
        init("third ");
        finishSplash();
        // Later callers fail at once with -2 while the first run is held, and the first caller's
        // success comes last, once the splash ends.
        assertEquals(Arrays.asList("second -2", "third -2", "first success"), outcomes);
    }

    @Test
    public void initWhoseStepThrowsFailsAndCanBeCalledAgain() {
        Bundle settings = new Bundle();
        // A base URL with no scheme makes an init step throw; it is reported as -4, and the second
        // call runs again and fails the same way instead of getting -2 or -3.
        settings.putString("lg_base_url", "api.example.com");
        startApp(settings);
        finishSplash();
        init();
        init();
        assertEquals(Arrays.asList("-4", "-4"), outcomes);
    }

    @Test
    public void initFailsWithoutNetworkWhileRunningAndAfterSuccess() {
        startApp(false);
        ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = connectivity.getActiveNetworkInfo();
        // With no active network, the first init fails with -1 at once.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        init();
        shadowOf(connectivity).setActiveNetworkInfo(network);
        // Restoring the network and calling init with no callback starts a run, so the next caller
        // gets -2; after the splash that run succeeds and a further caller gets -3.
        InitManager.init(app);
        init();
        finishSplash();
        init();
        assertEquals(Arrays.asList("-1", "-2", "-3"), outcomes);
    }

    @Test
    public void initOffTheMainProcessDoesNothing() {
        startApp(false);
        finishSplash();
        ActivityManager.RunningAppProcessInfo other = new ActivityManager.RunningAppProcessInfo(
                app.getPackageName() + ":other", Process.myPid(), null);
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setProcesses(Collections.singletonList(other));
        init();
        assertEquals(Collections.emptyList(), outcomes);
    }
}
