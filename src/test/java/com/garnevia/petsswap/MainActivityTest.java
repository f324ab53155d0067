/*
 * Follows one activity from start to destroy: startup must bind billing, query the inventory and
 * add a hidden banner, and teardown must save state, destroy the banner and dispose the billing
 * helper.
 */
package com.garnevia.petsswap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.gms.ads.AdView;

import org.junit.Test;

public class MainActivityTest extends AppTestCase {
    @Test
    public void goesThroughItsLifecycleWithItsOnCreateWorkDone() {
        start();
        assertTrue(logs("PlayBilling").contains("billing v3 inapp supported for com.garnevia.petsswap"));
        assertTrue(logs("petsswap").contains("Query inventory was successful."));
        ViewGroup content = activity.findViewById(android.R.id.content);
        // The banner's wrapper is the last child added to the content view.
        View banner = ((ViewGroup) content.getChildAt(content.getChildCount() - 1)).getChildAt(0);
        assertTrue(banner instanceof AdView);
        assertEquals(View.GONE, banner.getVisibility());
        MainActivity.showVungle();
        assertEquals(1, MainActivity.checkAndClearRV());

        Bundle state = new Bundle();
        controller.pause().saveInstanceState(state).stop().destroy();
        // The default true makes the assertion prove the key was saved as false.
        assertFalse(state.getBoolean("resolving_error", true));
        assertTrue(logs("AdMob").contains("banner destroy"));
        // IabHelper logs this only with debug logging on, so the app must have enabled it.
        assertTrue(logs("IabHelper").contains("Disposing."));
    }
}
