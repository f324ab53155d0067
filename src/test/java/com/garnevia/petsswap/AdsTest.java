/*
 * Checks MainActivity's static ad calls after start() by what they leave behind: messages logged
 * under each ad network's tag, the banner views placed in the content tree, and the rewarded-video
 * counter read by checkAndClearRV.
 */
package com.garnevia.petsswap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;

import com.google.android.gms.ads.AdView;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

public class AdsTest extends AppTestCase {
    @Test
    public void eachInterstitialReachesItsNetwork() {
        start();
        MainActivity.showChartboost();
        MainActivity.showChartboostMoreGames();
        MainActivity.showHeyzap();
        MainActivity.showAdBuddiz();
        MainActivity.showAppLovin();
        MainActivity.showVungle();
        // Both the interstitial and the more-apps call log under one tag; containsAll ignores
        // their order.
        assertTrue(logs("Chartboost").containsAll(List.of("showInterstitial", "showMoreApps")));
        assertTrue(logs("Heyzap").contains("display interstitial"));
        assertTrue(logs("AdBuddiz").contains("showAd"));
        assertTrue(logs("AppLovin").contains("show interstitial"));
        assertTrue(logs("Vungle").contains("video played to its end"));
    }

    @Test
    public void oneBannerTogglesAndShowAdMobShowsTheLoadedInterstitialThenLoadsAnother() {
        start();
        MainActivity.createAdMob("up");
        List<View> banners = banners();
        assertEquals(1, banners.size());
        assertEquals(View.GONE, banners.get(0).getVisibility());
        MainActivity.showAdMobBanner();
        assertEquals(View.VISIBLE, banners.get(0).getVisibility());
        MainActivity.hideAdMobBanner();
        assertEquals(View.GONE, banners.get(0).getVisibility());
        // A second activity created in the same test still holds exactly one banner, so creating
        // the activity again does not add another.
        controller.pause().stop().destroy();
        start();
        assertEquals(1, banners().size());

        MainActivity.showAdMob();
        List<String> admob = logs("AdMob");
        // The last three messages fix the order: the loaded interstitial is shown first, then the
        // unit is set and the next one loaded.
        assertEquals(List.of("interstitial shown", "interstitial unit YOUR_ADMOB_INTERSTITIAL_UNIT_ID",
                "interstitial loadAd"), admob.subList(admob.size() - 3, admob.size()));
    }

    private List<View> banners() {
        List<View> banners = new ArrayList<View>();
        ViewGroup content = activity.findViewById(android.R.id.content);
        for (int i = 0; i < content.getChildCount(); i++) {
            // Each content child is cast to ViewGroup and only its first child is checked, so a
            // banner counts only as the first child of its wrapper.
            View child = ((ViewGroup) content.getChildAt(i)).getChildAt(0);
            if (child instanceof AdView)
                banners.add(child);
        }
        return banners;
    }

    @Test
    public void eachRewardedVideoGivesOneRewardPerCheck() {
        start();
        MainActivity.showHeyzapRV();
        assertEquals(1, MainActivity.checkAndClearRV());
        // A reward is counted once: the check clears it, so the next check reads 0.
        assertEquals(0, MainActivity.checkAndClearRV());
        MainActivity.showAdColonyRV();
        assertEquals(1, MainActivity.checkAndClearRV());
        MainActivity.showVungle();
        assertEquals(1, MainActivity.checkAndClearRV());
        MainActivity.showHeyzapRV();
        MainActivity.showAdColonyRV();
        // Two rewarded videos before one check still give 1, so rewards do not add up.
        assertEquals(1, MainActivity.checkAndClearRV());
        assertEquals(0, MainActivity.checkAndClearRV());
    }

    @Test
    public void backClosesAChartboostInterstitialElseFinishes() {
        start();
        MainActivity.showChartboost();
        activity.onBackPressed();
        // The first back press only closes the open interstitial; with none open, the second
        // finishes the activity.
        assertFalse(activity.isFinishing());
        assertTrue(logs("Chartboost").contains("back closed the interstitial"));
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }
}
