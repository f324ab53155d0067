/*
 * Tests the Play Games connection logic, counting connection attempts by the "connect" messages
 * logged under PlayServices. signIn starts the activity, calls initScores and idles so the
 * connected callbacks run. The tests cover calls while connected, reconnecting in onStart, calls
 * dropped while disconnected, and the two failure paths: starting a resolution once, or showing an
 * error dialog that blocks reconnecting until dismissed.
 */
package com.garnevia.petsswap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.PendingIntent;
import android.content.Intent;

import com.google.android.gms.common.ConnectionResult;

import java.util.Arrays;
import java.util.Collections;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

public class PlayGamesTest extends AppTestCase {
    private void signIn() {
        start();
        MainActivity.initScores();
        idle();
    }

    private ShadowActivity.IntentForResult nextScreen() {
        return shadowOf(activity).getNextStartedActivityForResult();
    }

    private int connects() {
        return Collections.frequency(logs("PlayServices"), "connect");
    }

    @Test
    public void signedInTheGameReachesAchievementsAndLeaderboards() {
        signIn();
        assertTrue(logs("petsswap").contains("the good stuff goes here!"));
        MainActivity.unlockAchievement("ach_first");
        MainActivity.sendScore("board_1", 1200);
        assertEquals(Arrays.asList("unlocked ach_first; all unlocked: [ach_first]", "score 1200 on board_1; best 1200"),
                logs("PlayGames"));
        MainActivity.showAchievements();
        // Achievements open under request code 1234 and a single leaderboard under 1233, its id in
        // the leaderboard_id extra.
        assertEquals(1234, nextScreen().requestCode);
        MainActivity.showScores("board_1");
        ShadowActivity.IntentForResult board = nextScreen();
        assertEquals(1233, board.requestCode);
        assertEquals("board_1", board.intent.getStringExtra("leaderboard_id"));
        MainActivity.showScores("");
        MainActivity.showScores(null);
        // An empty or null id opens the screen of all leaderboards instead.
        assertEquals("com.google.android.gms.games.SHOW_LEADERBOARDS", nextScreen().intent.getAction());
        assertEquals("com.google.android.gms.games.SHOW_LEADERBOARDS", nextScreen().intent.getAction());
    }

    @Test
    public void onStartReconnectsAndWhileDisconnectedCallsAreDroppedAndShowingOnlyConnects() {
        signIn();
        controller.pause().stop().restart();
        // Restarting runs onStart, which connects again: one connect at sign-in, one now.
        assertEquals(2, connects());
        idle();
        // Once stopped, achievements and scores are dropped without a log, and showScores starts
        // no screen but makes a third connect attempt.
        controller.stop();
        MainActivity.unlockAchievement("ach_dropped");
        MainActivity.sendScore("board_dropped", 5);
        MainActivity.showScores("board_1");
        idle();
        assertEquals(Collections.emptyList(), logs("PlayGames"));
        assertNull(nextScreen());
        assertEquals(3, connects());
    }

    @Test
    public void aFailureWithAResolutionStartsItOnce() {
        signIn();
        controller.pause().stop();
        PendingIntent resolution = PendingIntent.getActivity(activity, 0, new Intent("resolve"), PendingIntent.FLAG_IMMUTABLE);
        activity.onConnectionFailed(new ConnectionResult(4, resolution));
        ShadowActivity.IntentSenderRequest request = shadowOf(activity).getLastIntentSenderRequest();
        // A failure with a resolution starts it for result under request code 1001.
        assertEquals(1001, request.requestCode);
        activity.onConnectionFailed(new ConnectionResult(4, resolution));
        // While that resolution is pending, a second failure starts nothing new.
        assertSame(request, shadowOf(activity).getLastIntentSenderRequest());
        activity.onActivityResult(1001, Activity.RESULT_CANCELED, null);
        // A cancelled resolution does not reconnect; only RESULT_OK brings the second connect.
        assertEquals(1, connects());
        activity.onActivityResult(1001, Activity.RESULT_OK, null);
        assertEquals(2, connects());
    }

    @Test
    public void aFailureWithoutResolutionShowsTheErrorDialogUntilDismissed() {
        signIn();
        activity.onConnectionFailed(new ConnectionResult(ConnectionResult.API_UNAVAILABLE, null));
        idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Without a resolution the error code is shown in a dialog.
        assertEquals("Google Play services error 16", shadowOf((AlertDialog) dialog).getMessage());
        controller.pause().stop().restart();
        // While the dialog is up a restart does not connect; after dismissing it, the next restart
        // does.
        assertEquals(1, connects());
        dialog.dismiss();
        idle();
        controller.stop().restart();
        assertEquals(2, connects());
    }
}
