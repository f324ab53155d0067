/*
 * Checks the analytics calls by the messages logged under each library's tag, the rate-app call by
 * the activities it starts for a result, and the device id by its format and stability.
 */
package com.garnevia.petsswap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;

import java.util.List;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

public class AnalyticsTest extends AppTestCase {
    private static final String MARKET = "market://details?id=com.garnevia.petsswap";
    private static final String WEB = "https://play.google.com/store/apps/details?id=com.garnevia.petsswap";

    @Test
    public void flurryLogsEventsWithTheirParametersInItsSession() {
        start();
        MainActivity.flurryEventArgs("level_done", "level:3,mode:easy");
        // Parameters are comma-separated key:value pairs split at the first colon, so "k:a:b"
        // gives k=a:b; an empty or null parameter string logs the bare event without the timed
        // flag.
        MainActivity.flurryEventArgs("key", "k:a:b");
        MainActivity.flurryEventArgs("app_open", "");
        MainActivity.flurryEventArgs("app_close", null);
        // Stopping the activity ends the session, so all four events fall between its start and
        // end messages.
        controller.pause().stop();
        List<String> flurry = logs("Flurry");
        assertEquals(List.of("onStartSession YOUR_FLURRY_APP_ID", "logEvent level_done {mode=easy, level=3} timed=true",
                "logEvent key {k=a:b} timed=true", "logEvent app_open", "logEvent app_close", "onEndSession"), flurry);
        assertEquals(List.of("activateApp YOUR_FACEBOOK_APP_ID"), logs("Facebook"));
    }

    @Test
    public void rateAppOpensTheFirstUriThatHasAnActivity() {
        start();
        MainActivity.RateApp(MARKET, WEB);
        // Robolectric does not check by default that an activity resolves, so the first URI is
        // opened.
        assertEquals(Uri.parse(MARKET), next().intent.getData());

        // From here only resolvable intents start; only the web URI gets a handler, so the call
        // falls back to the second URI, and with no second URI nothing starts.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = "browser";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(WEB)), browser);
        MainActivity.RateApp(MARKET, WEB);
        assertEquals(Uri.parse(WEB), next().intent.getData());
        MainActivity.RateApp(MARKET, null);
        assertNull(next());
    }

    private ShadowActivity.IntentForResult next() {
        return shadowOf(activity).getNextStartedActivityForResult();
    }

    @Test
    public void theDeviceIdIsAStableUuid() {
        // Needs no started activity; two calls return the same UUID string.
        String id = MainActivity.GetDeviceId();
        assertTrue(id.matches("[0-9a-f]{8}-[0-9a-f]{4}-[0-9a-f]{4}-[0-9a-f]{4}-[0-9a-f]{12}"));
        assertEquals(id, MainActivity.GetDeviceId());
    }
}
