/*
 * Hosts the game inside an Android activity. It starts in-app billing and several ad and analytics
 * SDKs in onCreate, and exposes static methods to show ads, open the store, record achievements
 * and scores, buy products and poll for rewarded-video completions. Every static method works
 * through the `instance` field set in onCreate, so none may run before the activity is created.
 * Billing results and rewarded-video callbacks arrive asynchronously and write to shared static
 * state under locks; the caller reads that state through isBought and checkAndClearRV. The Google
 * API client is built lazily by initScores, and a `mResolvingError` flag keeps the
 * connection-failure handling from starting overlapping resolutions.
 */
package com.garnevia.petsswap;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentSender;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.LinearLayout;

import com.applovin.adview.AppLovinInterstitialAd;
import com.applovin.sdk.AppLovinSdk;
import com.chartboost.sdk.Chartboost;
import com.facebook.AppEventsLogger;
import com.flurry.android.FlurryAgent;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.games.Games;
import com.google.android.gms.plus.Plus;
import com.heyzap.sdk.ads.HeyzapAds;
import com.heyzap.sdk.ads.IncentivizedAd;
import com.jirbo.adcolony.AdColony;
import com.jirbo.adcolony.AdColonyV4VCAd;
import com.jirbo.adcolony.AdColonyV4VCListener;
import com.jirbo.adcolony.AdColonyV4VCReward;
import com.purplebrain.adbuddiz.sdk.AdBuddiz;
import com.vungle.publisher.EventListener;
import com.vungle.publisher.VunglePub;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.haxe.lime.GameActivity;

import ozdyutil.IabHelper;
import ozdyutil.IabResult;
import ozdyutil.Inventory;
import ozdyutil.Purchase;

/**
 * The activity is its own Google API connection listener, so initScores passes `instance` as both
 * the connection-callbacks and the connection-failed listener.
 */
public class MainActivity extends GameActivity
        implements GoogleApiClient.ConnectionCallbacks,
        GoogleApiClient.OnConnectionFailedListener {
    /**
     * Keys and IDs are handed unchanged to the matching SDK initialization calls in onCreate and
     * to the AdMob ad setup.
     */
    private static final String CHARTBOOST_APP_ID ="YOUR_CHARTBOOST_APP_ID";
    private static final String CHARTBOOST_APP_SIGNATURE ="YOUR_CHARTBOOST_APP_SIGNATURE";
    private static final String ADMOB_BANNER_UNIT_ID ="YOUR_ADMOB_BANNER_UNIT_ID";
    private static final String ADMOB_INTERSTITIAL_UNIT_ID ="YOUR_ADMOB_INTERSTITIAL_UNIT_ID";
    private static final String HEYZAP_KEY ="YOUR_HEYZAP_KEY";
    private static final String ADBUDDIZ_PUBLISHER_KEY ="YOUR_ADBUDDIZ_PUBLISHER_KEY";
    private static final String VUNGLE_APP_ID ="YOUR_VUNGLE_APP_ID";
    private static final String ADCOLONY_APP_ID ="YOUR_ADCOLONY_APP_ID";
    private static final String ADCOLONY_ZONE_ID ="YOUR_ADCOLONY_ZONE_ID";
    private static final boolean EnableAppLovin = true;
    /**
     * Checked by showHeyzap before it displays an interstitial.
     */
    private static final boolean EnableHeyzap = true;
    private static final String PLAY_BILLING_KEY ="YOUR_PLAY_BILLING_PUBLIC_KEY";
    private static final String FLURRY_APP_ID ="YOUR_FLURRY_APP_ID";
    private static final String FACEBOOK_APP_ID ="YOUR_FACEBOOK_APP_ID";

    private static Chartboost cb;
    /**
     * Assigned in onCreate; every static method dereferences it, so it must point at a created
     * activity before any of them is called.
     */
    private static MainActivity instance = null;
    /**
     * Replaced by a new object on every LoadAdmobInterstitial call, so it only ever holds the most
     * recently requested interstitial.
     */
    private static InterstitialAd adMobInterstitial = null;
    /**
     * Created once by createAdMob and cleared in onDestroy; showAdMobBanner and hideAdMobBanner
     * dereference it, so createAdMob must have run first.
     */
    private static AdView adView = null;
    /**
     * Built on the first createAdMob call and reused by each later banner load.
     */
    private static AdRequest adRequest = null;
    /**
     * Stays null until initScores runs; every game-services method checks for null first and does
     * nothing before then.
     */
    private static GoogleApiClient mGoogleApiClient = null;
    private static VunglePub vunglePub = null;
    private static String DEVICE_ID = null;
    /**
     * Holds 0 or 1. The reward listeners set it through rvSuccess, and checkAndClearRV reads and
     * resets it; both take rvLock because the callbacks and the polling caller may run on
     * different threads.
     */
    private static int rvResult = 0;
    private static Object rvLock = new Object();
    /**
     * Guards every read and write of boughtMap, both from the billing callbacks and from isBought.
     */
    private static Object purchaseLock = new Object();

    // The helper object
    private static IabHelper mHelper = null;
    /**
     * Becomes true only after billing setup succeeds; makePurchase and restorePurchases refuse to
     * run while it is false.
     */
    private static Boolean iabSetup = false;
    /**
     * Maps a product SKU to 1 once it is known to be owned. Entries are only added, never removed,
     * and the map is static, so it outlives activity recreation within the process.
     */
    private static Map<String, Integer> boughtMap = new HashMap<String, Integer>();
    private static String purchaseProductId = null;

    // Debug tag, for logging
    static final String TAG = "petsswap";

    // Activity results
    static final int RC_REQUEST = 10001;

    /**
     * The order matters: `instance` is set before anything else so that later steps, such as
     * createAdMob, can post work through it.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        // set activity first
        MainActivity.instance = this;

        Log.d(TAG, "is this working?");

        String base64EncodedPublicKey = PLAY_BILLING_KEY;

        // Create Iab helper object
        mHelper = new IabHelper(this, base64EncodedPublicKey);
        mHelper.enableDebugLogging(true);

        // Start setup. This is asynchronous and the specified listener
        // will be called once setup completes.
        Log.d(TAG, "Starting setup.");
        // Setup finishes on a later callback. Until then iabSetup is false, so a purchase
        // requested right after launch is only logged and dropped.
        mHelper.startSetup(new IabHelper.OnIabSetupFinishedListener() {
            public void onIabSetupFinished(IabResult result) {
                Log.d(TAG, "Setup finished.");

                // On failure iabSetup is left unchanged and no inventory is queried, so isBought
                // reports 0 for every product.
                if (!result.isSuccess()) {
                    // Oh noes, there was a problem.
                    Log.d(TAG, "Problem setting up in-app billing: " + result);
                    return;
                }

                // Have we been disposed of in the meantime? If so, quit.
                if (mHelper == null) return;

                // IAB is fully set up. Now, let's get an inventory of stuff we own.
                iabSetup = true;
                Log.d(TAG, "Setup successful. Querying inventory.");
                // Uses the same listener as restorePurchases; it records every owned SKU in
                // boughtMap.
                mHelper.queryInventoryAsync(mGotInventoryListener);
            }
        });

        if (!CHARTBOOST_APP_ID.equals(null))
        {
            cb = Chartboost.sharedChartboost();
            if (cb != null)
                cb.onCreate(this, CHARTBOOST_APP_ID, CHARTBOOST_APP_SIGNATURE, null);

            if (cb != null)
            {
                cb.startSession();
                cb.cacheInterstitial();
            }
        }

        HeyzapAds.start(HEYZAP_KEY, this);
        // The listener is registered before the first fetch so that a completed video reaches
        // heyzapResultListener, which fetches the next one.
        IncentivizedAd.setOnIncentiveResultListener(heyzapResultListener);
        IncentivizedAd.fetch();

        if (!ADBUDDIZ_PUBLISHER_KEY.equals(null))
        {
            AdBuddiz.setPublisherKey(ADBUDDIZ_PUBLISHER_KEY);
            AdBuddiz.cacheAds(this);
        }

        if (!ADMOB_BANNER_UNIT_ID.equals(null))
            createAdMob("up");

        AppLovinSdk.initializeSdk(this);

        //Vungle ads
        if (!VUNGLE_APP_ID.equals(null))
        {
            vunglePub = VunglePub.getInstance();
            vunglePub.init(this, VUNGLE_APP_ID);
            // vunglePub is assigned only here, and showVungle, onResume and onPause use it.
            vunglePub.setEventListeners(vungleListener);
        }

        //adcolony
        if (!ADCOLONY_APP_ID.equals(null))
        {
            AdColony.configure( this, "version:1.0,store:google", ADCOLONY_APP_ID, ADCOLONY_ZONE_ID );
            // Rewards from AdColony videos are reported only through this listener, not through
            // showAdColonyRV.
            AdColony.addV4VCListener(adColonyListener);
        }
    }

    /**
     * Builds the client only when none exists, so repeated calls do nothing. Later reconnects go
     * through onStart, showAchievements, showScores and the failure handlers.
     */
    public static void initScores()
    {
        if (mGoogleApiClient == null) {
            instance.runOnUiThread(new Runnable() {
                public void run() {
                    Log.d(TAG, "We try to init scores!");
                    mGoogleApiClient = new GoogleApiClient.Builder(instance)
                            .addConnectionCallbacks(instance)
                            .addOnConnectionFailedListener(instance)
                            .addApi(Plus.API)
                            .addScope(Plus.SCOPE_PLUS_LOGIN)
                            .addApi(Games.API).addScope(Games.SCOPE_GAMES)
                            .build();
                    // Clears any leftover resolving flag so that the new client's first failure
                    // can start a resolution.
                    mResolvingError = false;
                    mGoogleApiClient.connect();
                }
            });
        }
    }

    /**
     * eventArgs is a comma-separated list of key:value pairs, split at the first colon of each
     * pair. For example, "level:3,mode:a:b" gives {level=3, mode=a:b}. A pair without a colon
     * makes indexOf return -1, and substring(0,-1) then throws StringIndexOutOfBoundsException.
     * When a key repeats, the last value wins. Null or empty args log the bare event name.
     */
    public static void flurryEventArgs(String eventName, String eventArgs)
    {
        if (eventArgs != null && eventArgs.length() > 0)
        {
            Map<String, String> eventParams = new HashMap<String, String>();
            // Put key/value data
            String[] pairs = eventArgs.split(",");
            for (String s : pairs)
            {
                int colonIndex = s.indexOf(":");
                eventParams.put(s.substring(0,colonIndex), s.substring(colonIndex+1));
            }
            FlurryAgent.logEvent(eventName, eventParams, true);
        }
        else
        {
            FlurryAgent.logEvent(eventName);
        }
    }

    /**
     * Reconnects an existing client each time the activity returns to the foreground, because
     * onStop disconnects it. While a resolution is in progress, no connection is started.
     */
    @Override
    protected void onStart()
    {
        super.onStart();
        Log.d(TAG, "is on start");

        if (!mResolvingError) {
    		if (mGoogleApiClient != null)
    		{
        		if (!mGoogleApiClient.isConnecting()) {
        		    if (!mGoogleApiClient.isConnected()) {
        		    	Log.d(TAG, "ok lets connect");
        		        mGoogleApiClient.connect();
        		    }
        		}
        	}
        }

        if (cb != null)
            cb.onStart(this);
        if (!FLURRY_APP_ID.equals(null))
            FlurryAgent.onStartSession(this, FLURRY_APP_ID);
    }

    /**
     * Resumes the banner and the video SDKs; onPause pauses the same set.
     */
    public void onResume()
    {
        super.onResume();
        if(adView != null)
            adView.resume();
        if(vunglePub != null)
            vunglePub.onResume();
        if (!FACEBOOK_APP_ID.equals(null))
        {
            AppEventsLogger.activateApp(this, FACEBOOK_APP_ID);
            Log.d(TAG, "FB APP ID!" + FACEBOOK_APP_ID);
        }
        if (!ADCOLONY_APP_ID.equals(null))
            AdColony.resume(this);
    }

    public void onPause()
    {
        super.onPause();
        if(adView != null)
            adView.pause();
        if(vunglePub != null)
            vunglePub.onPause();
        if (!ADCOLONY_APP_ID.equals(null))
            AdColony.pause();
    }

    /**
     * Disconnecting here is what makes onStart reconnect on the next start. super.onStop is called
     * last so the SDKs stop while the activity is still in its started state.
     */
    @Override
    protected void onStop() {
        if (mGoogleApiClient != null)
        	mGoogleApiClient.disconnect();
        if (cb != null)
            cb.onStop(this);
        if (!FLURRY_APP_ID.equals(null))
            FlurryAgent.onEndSession(this);
        super.onStop();
    }

    /**
     * adView is set to null so that a later createAdMob builds a new banner attached to the new
     * activity. mHelper is set to null after dispose, and each billing callback checks for null
     * and returns, so results arriving after destruction are ignored.
     */
    @Override
    protected void onDestroy()
    {
        if (adView != null) {
            adView.destroy();
            adView = null;
        }
        if (cb != null)
            cb.onDestroy(this);

        super.onDestroy();

        Log.d(TAG, "Destroying mHelper.");
        if (mHelper != null) {
            mHelper.dispose();
            mHelper = null;
        }
    }

    /**
     * The Chartboost call reports whether it consumed the back press; the activity handles the
     * press only when it did not.
     */
    @Override
    public void onBackPressed() {
        // If an interstitial is on screen, close it.
        if (!cb.onBackPressed())
        {
            // If not, then do whatever you want in onBackPressed.
            super.onBackPressed();
        }
    }


    /**
     * Does nothing unless the client exists and is connected; an unlock made while disconnected is
     * not queued.
     */
    public static void unlockAchievement(String id)
    {
        if (mGoogleApiClient != null)
            if (mGoogleApiClient.isConnected())
                Games.Achievements.unlock(mGoogleApiClient, id);
    }

    /**
     * If the client is idle and disconnected, this only starts a connection and opens nothing, so
     * the caller must call again once connected. While connecting or resolving, it does nothing.
     */
    public static void showAchievements()
    {
        if (mGoogleApiClient != null)
        {
        	if (!mResolvingError && !mGoogleApiClient.isConnecting() && !mGoogleApiClient.isConnected()) {
        		mGoogleApiClient.connect();
        	} else if (mGoogleApiClient.isConnected())
            	instance.startActivityForResult(Games.Achievements.getAchievementsIntent(mGoogleApiClient), 1234);
        }
    }

    /**
     * Follows the same connect-first rule as showAchievements. A null or empty id opens the list
     * of all leaderboards instead of a single one.
     */
    public static void showScores(String id)
    {
        if (mGoogleApiClient != null)
        {
        	if (!mResolvingError && !mGoogleApiClient.isConnecting() && !mGoogleApiClient.isConnected()) {
        		mGoogleApiClient.connect();
        	} else if (mGoogleApiClient.isConnected())
            {
                if (id != null && id.length() > 0)
                    instance.startActivityForResult(
                            Games.Leaderboards.getLeaderboardIntent(mGoogleApiClient, id), 1233);
                else
                    instance.startActivityForResult(Games.Leaderboards.getAllLeaderboardsIntent(mGoogleApiClient), 1233);
            }
        }
    }

    /**
     * A score sent while disconnected is dropped.
     */
    public static void sendScore(String id, int score)
    {
        if (mGoogleApiClient != null)
            if (mGoogleApiClient.isConnected())
                Games.Leaderboards.submitScore(mGoogleApiClient, id, score);
    }

    public static void showChartboost()
    {
        if (cb != null)
            cb.showInterstitial();
    }

    public static void showHeyzap()
    {
        if(EnableHeyzap )
            com.heyzap.sdk.ads.InterstitialAd.display(instance);
    }

    /**
     * Shows the current interstitial only if it has finished loading, then always starts a new
     * one. If the old one was still loading, that load is discarded and restarted.
     */
    public static void showAdMob()
    {
        instance.runOnUiThread(new Runnable() {
            public void run() {
                if(adMobInterstitial != null && adMobInterstitial.isLoaded()){
                    adMobInterstitial.show();
                }

                LoadAdmobInterstitial();
            }
        });
    }

    public static void showAdBuddiz()
    {
        AdBuddiz.showAd(instance);
    }

    public static void showAppLovin()
    {
        AppLovinInterstitialAd.show(instance);
    }

    public static void showVungle()
    {
        if (!VUNGLE_APP_ID.equals(null))
            vunglePub.playAd();
    }

    public static void showChartboostMoreGames()
    {
        if (cb != null)
            cb.showMoreApps();
    }

    /**
     * Creates a fresh InterstitialAd on each call. Both callers run it on the UI thread.
     */
    public static void LoadAdmobInterstitial()
    {
        adMobInterstitial = new InterstitialAd(instance);
        adMobInterstitial.setAdUnitId(ADMOB_INTERSTITIAL_UNIT_ID);
        adMobInterstitial.loadAd(new AdRequest.Builder().build());
    }

    /**
     * Also starts loading an interstitial. The banner is created and attached once per activity, and
     * the request is built once and reused on every call.
     */
    public static void createAdMob(String location)
    {
        instance.runOnUiThread(new Runnable() {
            public void run() {
                LoadAdmobInterstitial();
                // Null on the first call and again after onDestroy, so each activity gets exactly
                // one banner.
                if (adView == null)
                {
                    adView = new AdView(instance);

                    adView.setAdSize(AdSize.SMART_BANNER);
                    adView.setAdUnitId(ADMOB_BANNER_UNIT_ID);

                    LinearLayout ll = new LinearLayout(instance);
                    ll.setGravity(Gravity.CENTER_HORIZONTAL);
                    ll.addView(adView);

                    // The layout fills the whole content area over the game view. Its gravity only
                    // centers horizontally, so the banner sits at the top.
                    instance.addContentView(ll, new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT));
                }

                if (adRequest == null)
                    adRequest = new AdRequest.Builder()
                            .addTestDevice(AdRequest.DEVICE_ID_EMULATOR).build();
                adView.loadAd(adRequest);
                // Hidden as soon as the load starts; showAdMobBanner makes it visible.
                adView.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Falls back to webUri only when no activity can handle marketUri. With a null webUri nothing
     * opens, and if the web URI also has no handler, the exception from the catch block propagates
     * to the caller.
     */
    public static void RateApp(String marketUri, String webUri)
    {
        try
        {
            instance.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(marketUri)));
        } catch (android.content.ActivityNotFoundException anfe) {
            //app market is not installed go to the website
            if (webUri != null)
                instance.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(webUri)));
        }
    }

    public static void showAdMobBanner()
    {
        instance.runOnUiThread(new Runnable() {
            public void run() {
                adView.setVisibility(View.VISIBLE);
            }});
    }

    public static void hideAdMobBanner()
    {
        instance.runOnUiThread(new Runnable() {
            public void run() {
                adView.setVisibility(View.GONE);
            }});
    }
    
    /**
     * The outcome is not returned; a successful view reaches adColonyListener, which calls
     * rvSuccess.
     */
    public static void showAdColonyRV()
    {
    	AdColonyV4VCAd ad = new AdColonyV4VCAd();
        ad.show();
    }
    
    public static void showHeyzapRV()
    {
    	IncentivizedAd.display(instance);
    }
    
    /**
     * Sets a flag rather than counting, so two rewards before one check are reported as a single
     * 1.
     */
    public static void rvSuccess()
    {
    	synchronized (rvLock)
    	{
    		rvResult = 1;
    	}
    }

    /**
     * Returns 1 at most once per reward and 0 otherwise. Reading and resetting under one lock
     * means a reward arriving between the two steps cannot be lost.
     */
    public static int checkAndClearRV()
    {
    	synchronized (rvLock)
    	{
    		int res = rvResult;
    		rvResult = 0;
    		return res;
    	}
    }

    /**
     * The outcome arrives later in mPurchaseFinishedListener. Until that callback runs, isBought
     * still returns 0 for the product.
     */
    public static void makePurchase(final String threadProductId)
    {
        if (mHelper != null && iabSetup)
        {
            // The purchase flow has to be started on the UI thread.
            instance.runOnUiThread(new Runnable() {
                public void run() {

                    String payload = "";

                    mHelper.launchPurchaseFlow(instance, threadProductId, RC_REQUEST,
                            mPurchaseFinishedListener, payload);
                }
            });
        }
        else
        {
            Log.d(TAG, "Can't purchase, IAB not setup");
        }
    }


    /**
     * Returns 1 for a SKU recorded in boughtMap and 0 for anything else, including a null or
     * unknown id.
     */
    public static int isBought(String productId)
    {
        // We need this to be mutexed as it could be called in different threads.
        synchronized (purchaseLock)
        {
            if (boughtMap != null && boughtMap.containsKey(productId))
            {
                return boughtMap.get(productId);
            }
            else
            {
                return 0;
            }
        }
    }

    /**
     * Refills boughtMap asynchronously, so an isBought call made immediately afterwards still sees
     * the old contents.
     */
    public static void restorePurchases()
    {
        if (mHelper != null && iabSetup)
        {
            // The inventory query has to be started on the UI thread.
            instance.runOnUiThread(new Runnable() {
                public void run() {
                    mHelper.queryInventoryAsync(mGotInventoryListener);
                }
            });
        }
        else
        {
            Log.d(TAG, "Can't restore purchases, IAB not setup");
        }
    }

    /**
     * Derives an ID from device build properties and returns it as a UUID string; deviceId holds
     * the result of the fallback path.
     */
    public static String GetDeviceId()
    {
        if (deviceId == null)
        {
            // Each digit is one field's length mod 10, so a 12-character model name contributes 2.
            // The result is always 9 characters: "35" followed by 7 digits.
            String devIdShort = "35" +
                (Build.BOARD.length() % 10) + (Build.BRAND.length() % 10) +

                (Build.CPU_ABI.length() % 10) + (Build.DEVICE.length() % 10) +

                (Build.MANUFACTURER.length() % 10) + (Build.MODEL.length() % 10) +

                (Build.PRODUCT.length() % 10);

                String serial = "serial"; //serial number

                try{

                    // Build.SERIAL is read by reflection; get(null) works because the field is
                    // static. If anything throws, the literal "serial" is hashed instead.
                    serial = Build.class.getField("SERIAL").get(null).toString();

                    //return the id built from the serial
                    return new UUID(devIdShort.hashCode(), serial.hashCode()).toString();

                }catch (Exception exception){

                    //fall back to the default serial

                }

                //return pseudo unique id

                deviceId = new UUID(devIdShort.hashCode(), serial.hashCode()).toString();
            }
                return deviceId;
            }

  // Callback for when a purchase is finished
    static IabHelper.OnIabPurchaseFinishedListener mPurchaseFinishedListener = new IabHelper.OnIabPurchaseFinishedListener() {
        public void onIabPurchaseFinished(IabResult result, Purchase purchase) {
            Log.d(TAG, "Purchase finished: " + result + ", purchase: " + purchase);

            // if we were disposed of in the meantime, quit.
            if (mHelper == null) return;

            if (result.isFailure()) {
                // Handle error
                Log.d(TAG, "Error purchasing: " + result);
                return;
            }

            Log.d(TAG, "Purchase successful of" + purchase.getSku());

            synchronized (purchaseLock)
            {
                boughtMap.put(purchase.getSku(), 1);
            }
        }
    };


  /**
   * Adds every owned purchase from the inventory to boughtMap. Existing entries are kept, so a
   * product missing from a later query still reports 1.
   */
  static IabHelper.QueryInventoryFinishedListener mGotInventoryListener= new IabHelper.QueryInventoryFinishedListener() {
        public void onQueryInventoryFinished(IabResult result, Inventory inventory) {
            Log.d(TAG, "Query inventory finished.");

            // Have we been disposed of in the meantime? If so, quit.
            if (mHelper == null) return;

            // Is it a failure?
            if (result.isFailure()) {
                Log.d(TAG, "Failed to query inventory: " + result);
                return;
            }

            List<Purchase> kvps = inventory.getAllPurchases();
            
            synchronized (purchaseLock)
            {
                for (Purchase p : kvps)
                {
                    if (p != null)
                        boughtMap.put(p.getSku(), 1);
                }
            }
            Log.d(TAG, "Query inventory was successful.");
        }
    };

    /**
     * Cache written by the fallback path of GetDeviceId.
     */
    public static String deviceId = null;


    // Google Play games services connection handling
    private static final int REQUEST_RESOLVE_ERROR = 1001;

    private static final String DIALOG_ERROR = "dialog_error";
    private static final String STATE_RESOLVING_ERROR = "resolving_error";

    /**
     * True while a resolution activity or error dialog is pending. It stops onStart,
     * showAchievements and showScores from connecting, and it makes onConnectionFailed ignore
     * further errors. It is cleared by onActivityResult, onDialogDismissed, initScores and a
     * failed resolution intent.
     */
    private static boolean mResolvingError = false;

    /**
     * Handles failures in three ways: it ignores them while a resolution is pending, launches the
     * resolution when one exists, and otherwise shows an error dialog.
     */
    @Override
    public void onConnectionFailed(ConnectionResult result) {
        if (mGoogleApiClient != null)
    	{
    		Log.d(TAG, "connection failed");
	        // Only logged; the same result then continues into the resolution handling below.
	        if (result.getErrorCode() == ConnectionResult.API_UNAVAILABLE) {
	            // An API requested for GamesClient is not available. The device's current
	            // configuration might not be supported with the requested API or a required component
	            // may not be installed, such as the Android Wear application. You may need to use a
	            // second GamesClient to connect to Google Play services, such as to check for and
	            // install the latest version of the app.
	            Log.d(TAG, "android wear app no installed");
	        }
	        if (mResolvingError) {
	            // We're already resolving error -- ignore additional error
	            Log.d(TAG, "we already resolving error");
	            return;
	        } else if (result.hasResolution()) {
	            try {
	                mResolvingError = true;
	                Log.d(TAG, "start start resolution for result");
	                // The user's choice comes back to onActivityResult with REQUEST_RESOLVE_ERROR,
	                // which clears the flag and, on RESULT_OK, reconnects.
	                result.startResolutionForResult(this, REQUEST_RESOLVE_ERROR);
	                Log.d(TAG, "end start resolution for result");
	            } catch (IntentSender.SendIntentException e) {
	                Log.d(TAG, "send intent exception!");
	                // There was an error with the resolution intent. Try again.
	                mResolvingError = false;
	                // The intent could not be sent, so the flag is cleared and a plain connect is
	                // retried immediately.
	                mGoogleApiClient.connect();
	            }
	        } else {
	            // Show dialog using GooglePlayServicesUtil.getErrorDialog()
	            Log.d(TAG, "we gotta show error dialog");
	            showErrorDialog(result.getErrorCode());
	            // Stays true until the dialog is dismissed and onDialogDismissed clears it.
	            mResolvingError = true;
	        }
    	}
    }

    // The rest of this code is all about building the error dialog

    /* Creates a dialog for an error message */
    private void showErrorDialog(int errorCode) {
        // Create a fragment for the error dialog
        DialogFragment dialogFragment = new ErrorDialogFragment();
        // Pass the error that should be displayed
        Bundle args = new Bundle();
        // Passing the code through fragment arguments keeps it available when the system recreates
        // the fragment.
        args.putInt(DIALOG_ERROR, errorCode);
        dialogFragment.setArguments(args);
        dialogFragment.show(getSupportFragmentManager(), "errordialog");
    }

    /* Called from ErrorDialogFragment when the dialog is dismissed. */
    public void onDialogDismissed() {
        mResolvingError = false;
    }

    /* A fragment to display an error dialog */
    public static class ErrorDialogFragment extends DialogFragment {
        /**
         * A public no-argument constructor lets the framework re-instantiate the fragment; the
         * error code comes from its arguments, not from constructor parameters.
         */
        public ErrorDialogFragment() { }

        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            // Get the error code and retrieve the appropriate dialog
            int errorCode = this.getArguments().getInt(DIALOG_ERROR);
            // Uses REQUEST_RESOLVE_ERROR so that any activity the dialog launches reports back
            // through onActivityResult.
            return GooglePlayServicesUtil.getErrorDialog(errorCode, this.getActivity(), REQUEST_RESOLVE_ERROR);
        }

        /**
         * The cast requires the fragment to be hosted by a MainActivity.
         */
        @Override
        public void onDismiss(DialogInterface dialog) {
            ((MainActivity)getActivity()).onDialogDismissed();
        }
    }

    // GoogleApiClient connection callbacks

    @Override
    public void onConnected(Bundle connectionHint) {
        Log.d(TAG, "the good stuff goes here!");
    }

    @Override
    public void onConnectionSuspended(int cause) {
        Log.d(TAG, "connection suspended :(");
    }
    
    /**
     * Only a REQUEST_RESOLVE_ERROR result with RESULT_OK reconnects here; for any other outcome
     * the next onStart or show call retries. Every result, including that one, is then offered to
     * the billing helper.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (mGoogleApiClient != null)
    	{
    		if (requestCode == REQUEST_RESOLVE_ERROR) {
	            mResolvingError = false;
	            if (resultCode == RESULT_OK) {
	                // Make sure the app is not already connected or attempting to connect
	                if (!mGoogleApiClient.isConnecting() &&
	                        !mGoogleApiClient.isConnected()) {
	                    mGoogleApiClient.connect();
	                }
	            }
	        }
	    }
	    
	    // Pass on the activity result to the helper for handling
	    if (mHelper != null && !mHelper.handleActivityResult(requestCode, resultCode, data)) {
	        // not handled, so handle it ourselves (here's where you'd
	        // perform any handling of activity results not related to in-app
	        // billing...
	        super.onActivityResult(requestCode, resultCode, data);
	    }
	    else {
	        Log.d(TAG, "onActivityResult handled by IABUtil.");
	    }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putBoolean(STATE_RESOLVING_ERROR, mResolvingError);
    }

    /**
     * Incomplete views grant nothing. A completion sets the reward flag and fetches the next video
     * so another is ready.
     */
    HeyzapAds.OnIncentiveResultListener heyzapResultListener = new HeyzapAds.OnIncentiveResultListener() {
        @Override
        public void onIncomplete(String adUnit) {
            return;	
         }

         @Override
         public void onComplete(String adUnit) {
            Log.d(TAG, "WE SHOWED A HEYZAP VIDEO!");
            MainActivity.rvSuccess();
            IncentivizedAd.fetch();
         }
    };


	/**
	 * Only onVideoView grants a reward, and only for a completed view; partial views are logged
	 * without setting the flag.
	 */
	private final EventListener vungleListener = new EventListener() {
		@Override
		public void onAdEnd(final boolean wasSuccessfulView) {}

		@Override
		public void onAdStart() {}

		@Override
		public void onAdPlayableChanged(final boolean isAdPlayable) {}

        @Override
        public void onVideoView(boolean isCompletedView, int watchedMillis, int videoDurationMillis){
            Log.d(TAG, "WE SHOWED A VUNGLE VIDEO!");
            if (isCompletedView)
            {
                MainActivity.rvSuccess();
            }
        }

        @Override
        public void onAdUnavailable(String reason)
        {
            return;
        }
	};

	 /**
	  * Sets the reward flag only when the reward reports success.
	  */
	 private final AdColonyV4VCListener adColonyListener = new AdColonyV4VCListener()
	 {
	 @Override
	 public void onAdColonyV4VCReward(AdColonyV4VCReward reward)
	 {
         if (reward.success()) {
             Log.d(TAG, "WE SHOWED AN ADCOLONY VIDEO!");
             MainActivity.rvSuccess();
         }
	 }
	 };

    

}
