/*
 * main runs this class's play test through JUnitCore, handing the calls over in a system property
 * because JUnit creates the test instance itself. play installs the billing service, starts
 * MainActivity and runs the calls in order; after each it idles the main looper and prints what
 * the app did: activities started for a result, a newly shown dialog, and whether the activity is
 * finishing. call resolves one call by reflection, and the activity is destroyed before any
 * failure is asserted.
 */
package com.garnevia.petsswap;

import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;

import com.android.vending.billing.PlayStoreBillingService;

import java.lang.reflect.Method;
import java.lang.reflect.Modifier;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

/**
 * The start. Android here is Robolectric; GameHost plays the Haxe game's part: each program
 * argument is one call the game makes, a MainActivity public static method's name and its
 * arguments separated by '|' ("back" presses the back button).
 */
@RunWith(RobolectricTestRunner.class)
public class GameHost {
    public static void main(String[] args) {
        // Calls are joined with newlines and split again in play, so each argument stays one call.
        System.setProperty("gamehost.calls", String.join("\n", args));
        Result result = new JUnitCore().run(GameHost.class);
        for (Failure failure : result.getFailures())
            System.out.println(failure.getTrace());
        // Exits 0 only when the run succeeded, after printing each failure's stack trace.
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    /** Makes Google Play's billing service bindable, as on a device with the Play Store. */
    static PlayStoreBillingService installPlayStore() {
        PlayStoreBillingService store = new PlayStoreBillingService();
        // The same BIND intent with the Play Store package that IabHelper binds now resolves to
        // this store.
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindServiceForIntent(
                new Intent("com.android.vending.billing.InAppBillingService.BIND").setPackage("com.android.vending"),
                new ComponentName("com.android.vending", "com.android.vending.billing.InAppBillingService"),
                store);
        return store;
    }

    /** Android creates, starts and resumes the activity, then the UI thread runs its queued work. */
    static ActivityController<MainActivity> startMainActivity() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idle();
        return controller;
    }

    @Test
    public void play() {
        ShadowLog.stream = System.out;
        installPlayStore();
        ActivityController<MainActivity> controller = startMainActivity();
        ShadowActivity activity = shadowOf(controller.get());
        String calls = System.getProperty("gamehost.calls", "");
        boolean failed = false;
        Dialog shown = null;
        // An empty property means no calls, because splitting "" would yield one empty call.
        for (String call : calls.isEmpty() ? new String[0] : calls.split("\n")) {
            System.out.println("> " + call);
            // A failing call is printed and remembered, but the remaining calls still run.
            try {
                if (call.equals("back"))
                    controller.get().onBackPressed();
                else
                    call(call.split("\\|", -1));
            } catch (Exception e) {
                e.printStackTrace(System.out);
                failed = true;
            }
            // Idling first lets posted callbacks run before the report.
            shadowOf(Looper.getMainLooper()).idle();
            for (ShadowActivity.IntentForResult started; (started = activity.getNextStartedActivityForResult()) != null; )
                System.out.println("started " + started.intent.getAction() + " " + started.intent.getData() + " "
                        + started.intent.getExtras() + " for request " + started.requestCode);
            Dialog dialog = ShadowDialog.getLatestDialog();
            // shown remembers the last dialog printed, so each dialog is reported once; it is cast
            // to AlertDialog to read its message.
            if (dialog != null && dialog != shown && dialog.isShowing())
                System.out.println("dialog " + shadowOf((AlertDialog) (shown = dialog)).getMessage());
            if (controller.get().isFinishing())
                System.out.println("activity finishing");
        }
        // Teardown runs before the assertion so onDestroy work happens even when a call failed.
        controller.pause().stop().destroy();
        assertFalse("a call failed", failed);
    }

    /**
     * Takes the first public static method whose name and parameter count match; int parameters
     * are parsed from the text and every other one gets the raw String, so
     * "sendScore|board_1|1200" calls sendScore("board_1", 1200). A non-numeric int argument throws
     * NumberFormatException.
     */
    private static void call(String[] parts) throws Exception {
        for (Method method : MainActivity.class.getMethods()) {
            Class<?>[] types = method.getParameterTypes();
            if (!method.getName().equals(parts[0]) || !Modifier.isStatic(method.getModifiers())
                    || types.length != parts.length - 1)
                continue;
            Object[] args = new Object[types.length];
            for (int i = 0; i < types.length; i++)
                args[i] = types[i] == int.class ? (Object) Integer.parseInt(parts[i + 1]) : parts[i + 1];
            Object result = method.invoke(null, args);
            if (method.getReturnType() != void.class)
                System.out.println("= " + result);
            return;
        }
        throw new NoSuchMethodException("MainActivity has no public static " + parts[0] + " with "
                + (parts.length - 1) + " arguments");
    }
}
