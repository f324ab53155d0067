/*
 * Base for the app's Robolectric tests: before each test it resets MainActivity's static fields
 * and installs a new billing service, and start() then launches the activity with the main looper
 * idled. Tests read results through logs() and run posted work with idle().
 */
package com.garnevia.petsswap;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.android.vending.billing.PlayStoreBillingService;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

/**
 * MainActivity keeps its state in static fields, which outlive one test in Robolectric's sandbox:
 * each test starts as a new process would, with the Play Store bindable.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestCase {
    protected PlayStoreBillingService store;
    protected ActivityController<MainActivity> controller;
    protected MainActivity activity;

    @Before
    public void newProcess() throws Exception {
        // Each pair names a static field and the value it holds in a new process; the boxed values
        // must match the field types, such as Integer 0 for rvResult.
        Object[][] initial = {{"adView", null}, {"mGoogleApiClient", null}, {"iabSetup", false},
                {"mResolvingError", false}, {"rvResult", 0}};
        for (Object[] field : initial) {
            Field f = MainActivity.class.getDeclaredField((String) field[0]);
            f.setAccessible(true);
            f.set(null, field[1]);
        }
        // Tests that need owned purchases add them to this store before calling start().
        store = GameHost.installPlayStore();
    }

    protected void start() {
        controller = GameHost.startMainActivity();
        activity = controller.get();
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static List<String> logs(String tag) {
        List<String> messages = new ArrayList<String>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag))
            messages.add(item.msg);
        return messages;
    }
}
