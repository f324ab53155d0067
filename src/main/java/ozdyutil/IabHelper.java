/*
 * Drives the Play Store's version-3 billing service through its binder interface. startSetup binds
 * to the service and, once connected, reports through its listener whether in-app items are
 * supported; the service reference it stores is what purchases and inventory queries use, so these
 * need setup to have connected first. A purchase spans two calls: launchPurchaseFlow records the
 * request code and listener and starts the buy screen, and handleActivityResult, fed from the
 * activity's onActivityResult, matches that code, checks the signature and builds the Purchase.
 * dispose unbinds and drops any pending purchase listener.
 */
package ozdyutil;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.RemoteException;
import android.util.Base64;
import android.util.Log;

import com.android.vending.billing.IInAppBillingService;

import org.json.JSONException;

import java.security.KeyFactory;
import java.security.Signature;
import java.security.spec.X509EncodedKeySpec;
import java.util.ArrayList;

/**
 * Google Play's in-app billing (version 3). Each purchase's signature is verified with the app's
 * base64 public key. Listeners hear every outcome on the UI thread.
 */
public class IabHelper {
    /**
     * Codes 0 and 3 are values the billing service itself returns; the negative codes mark
     * failures detected in this helper rather than reported by the service.
     */
    public static final int BILLING_RESPONSE_RESULT_OK = 0;
    public static final int BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE = 3;
    public static final int IABHELPER_REMOTE_EXCEPTION = -1001;
    public static final int IABHELPER_BAD_RESPONSE = -1002;
    public static final int IABHELPER_VERIFICATION_FAILED = -1003;
    public static final int IABHELPER_SEND_INTENT_FAILED = -1004;
    public static final int IABHELPER_USER_CANCELLED = -1005;

    static final int API_VERSION = 3;
    static final String ITEM_TYPE_INAPP = "inapp";
    static final String RESPONSE_CODE = "RESPONSE_CODE";

    public interface OnIabSetupFinishedListener {
        void onIabSetupFinished(IabResult result);
    }

    public interface OnIabPurchaseFinishedListener {
        void onIabPurchaseFinished(IabResult result, Purchase info);
    }

    public interface QueryInventoryFinishedListener {
        void onQueryInventoryFinished(IabResult result, Inventory inv);
    }

    private final Context mContext;
    private final String mSignatureBase64;
    /**
     * Bound to the main looper, so posted listener calls run on the UI thread after the current
     * call has returned.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private boolean mDebugLog = false;
    /**
     * Null until the connection callback sets it, and again after a disconnect or dispose;
     * launchPurchaseFlow and queryPurchases use it without a check.
     */
    private IInAppBillingService mService;
    private ServiceConnection mServiceConn;
    private int mRequestCode;
    /**
     * Non-null only while a purchase awaits its result: set when the buy screen starts, cleared
     * when the result is handled, when sending the intent fails, or on dispose.
     */
    private OnIabPurchaseFinishedListener mPurchaseListener;

    public IabHelper(Context ctx, String base64PublicKey) {
        mContext = ctx.getApplicationContext();
        mSignatureBase64 = base64PublicKey;
    }

    public void enableDebugLogging(boolean enable) {
        mDebugLog = enable;
    }

    /**
     * Binding is asynchronous: on success the listener hears from onServiceConnected later, on
     * failure from a posted runnable, so either way it runs after this method returns.
     */
    public void startSetup(final OnIabSetupFinishedListener listener) {
        mServiceConn = new ServiceConnection() {
            public void onServiceConnected(ComponentName name, IBinder service) {
                logDebug("Billing service connected.");
                mService = IInAppBillingService.Stub.asInterface(service);
                int response;
                try {
                    // A RemoteException here becomes -1001, which, not being 0, makes setup report
                    // failure.
                    response = mService.isBillingSupported(API_VERSION, mContext.getPackageName(), ITEM_TYPE_INAPP);
                } catch (RemoteException e) {
                    response = IABHELPER_REMOTE_EXCEPTION;
                }
                listener.onIabSetupFinished(new IabResult(response, response == BILLING_RESPONSE_RESULT_OK
                        ? "Setup successful." : "Error checking for billing v3 support."));
            }

            public void onServiceDisconnected(ComponentName name) {
                // Only the service is cleared; the connection object stays so that dispose can
                // still unbind it.
                mService = null;
            }
        };
        // The explicit package limits the bind to the Play Store app; Android refuses to bind
        // service intents that name no package or component.
        Intent serviceIntent = new Intent("com.android.vending.billing.InAppBillingService.BIND")
                .setPackage("com.android.vending");
        // False means no service matched: the connection is dropped so dispose won't unbind it,
        // and the failure (code 3) is posted rather than delivered inline.
        if (!mContext.bindService(serviceIntent, mServiceConn, Context.BIND_AUTO_CREATE)) {
            mServiceConn = null;
            mHandler.post(new Runnable() {
                public void run() {
                    listener.onIabSetupFinished(new IabResult(BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE,
                            "Billing service unavailable on device."));
                }
            });
        }
    }

    public void dispose() {
        logDebug("Disposing.");
        if (mServiceConn != null)
            mContext.unbindService(mServiceConn);
        mServiceConn = null;
        mService = null;
        mPurchaseListener = null;
    }

    /**
     * Listener and request code are stored only when the service answers OK; every failure reaches
     * the listener through a posted runnable with a null Purchase.
     */
    public void launchPurchaseFlow(Activity act, String sku, int requestCode,
            final OnIabPurchaseFinishedListener listener, String extraData) {
        IabResult result;
        try {
            Bundle buyIntentBundle = mService.getBuyIntent(API_VERSION, mContext.getPackageName(), sku,
                    ITEM_TYPE_INAPP, extraData);
            // Bundle.getInt returns 0 for a missing key, so a reply without a response code counts
            // as OK.
            int response = buyIntentBundle.getInt(RESPONSE_CODE);
            if (response == BILLING_RESPONSE_RESULT_OK) {
                mRequestCode = requestCode;
                mPurchaseListener = listener;
                PendingIntent pendingIntent = buyIntentBundle.getParcelable("BUY_INTENT");
                // The store's result comes back to act's onActivityResult under requestCode, and
                // that activity must pass it to handleActivityResult.
                act.startIntentSenderForResult(pendingIntent.getIntentSender(), requestCode, new Intent(), 0, 0, 0);
                return;
            }
            result = new IabResult(response, "Unable to buy item " + sku + ".");
        } catch (IntentSender.SendIntentException e) {
            // Clears the listener just stored so a later result with the same request code is not
            // taken for this failed flow.
            mPurchaseListener = null;
            result = new IabResult(IABHELPER_SEND_INTENT_FAILED, "Failed to send intent.");
        } catch (RemoteException e) {
            result = new IabResult(IABHELPER_REMOTE_EXCEPTION, "Remote exception while starting purchase flow.");
        }
        final IabResult failure = result;
        mHandler.post(new Runnable() {
            public void run() {
                listener.onIabPurchaseFinished(failure, null);
            }
        });
    }

    /**
     * Reads the result of the purchase flow; returns false for any other request.
     */
    public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
        // Rejects results for other request codes and any result arriving when no flow is pending,
        // such as a repeated delivery after the first was handled.
        if (requestCode != mRequestCode || mPurchaseListener == null)
            return false;
        OnIabPurchaseFinishedListener listener = mPurchaseListener;
        // Cleared before the listener runs, so each result is handled once and the listener may
        // start another purchase.
        mPurchaseListener = null;
        IabResult result;
        Purchase purchase = null;
        // Any result code other than RESULT_OK, or missing data, is reported as a user cancel
        // (-1005).
        if (resultCode != Activity.RESULT_OK || data == null) {
            result = new IabResult(IABHELPER_USER_CANCELLED, "Purchase not completed.");
        } else {
            int response = data.getIntExtra(RESPONSE_CODE, BILLING_RESPONSE_RESULT_OK);
            String purchaseData = data.getStringExtra("INAPP_PURCHASE_DATA");
            if (response != BILLING_RESPONSE_RESULT_OK) {
                result = new IabResult(response, "Problem purchasing item.");
            } else if (!verifyPurchase(purchaseData, data.getStringExtra("INAPP_DATA_SIGNATURE"))) {
                result = new IabResult(IABHELPER_VERIFICATION_FAILED, "Signature verification failed.");
            } else {
                try {
                    purchase = new Purchase(purchaseData);
                    result = new IabResult(BILLING_RESPONSE_RESULT_OK, "Success.");
                } catch (JSONException e) {
                    result = new IabResult(IABHELPER_BAD_RESPONSE, "Failed to parse purchase data.");
                }
            }
        }
        listener.onIabPurchaseFinished(result, purchase);
        return true;
    }

    /**
     * The query runs on the calling thread and only the listener call is posted; on failure the
     * inventory still holds the purchases added before the failing one.
     */
    public void queryInventoryAsync(final QueryInventoryFinishedListener listener) {
        final Inventory inventory = new Inventory();
        final IabResult result = queryPurchases(inventory);
        mHandler.post(new Runnable() {
            public void run() {
                listener.onQueryInventoryFinished(result, inventory);
            }
        });
    }

    private IabResult queryPurchases(Inventory inventory) {
        // A null token asks for the first page; each reply's continuation token asks for the next.
        String continueToken = null;
        try {
            do {
                Bundle owned = mService.getPurchases(API_VERSION, mContext.getPackageName(), ITEM_TYPE_INAPP,
                        continueToken);
                int response = owned.getInt(RESPONSE_CODE);
                if (response != BILLING_RESPONSE_RESULT_OK)
                    return new IabResult(response, "Error refreshing inventory.");
                ArrayList<String> purchaseData = owned.getStringArrayList("INAPP_PURCHASE_DATA_LIST");
                ArrayList<String> signatures = owned.getStringArrayList("INAPP_DATA_SIGNATURE_LIST");
                for (int i = 0; i < purchaseData.size(); i++) {
                    // The data and signature lists are read in parallel, and the first entry
                    // failing verification ends the whole query.
                    if (!verifyPurchase(purchaseData.get(i), signatures.get(i)))
                        return new IabResult(IABHELPER_VERIFICATION_FAILED,
                                "Signature verification failed for " + purchaseData.get(i));
                    inventory.addPurchase(new Purchase(purchaseData.get(i)));
                }
                // Example: a first reply carrying a token and a second carrying none make two
                // service calls, and the loop ends after the second.
                continueToken = owned.getString("INAPP_CONTINUATION_TOKEN");
            } while (continueToken != null);
        } catch (RemoteException e) {
            return new IabResult(IABHELPER_REMOTE_EXCEPTION, "Remote exception while refreshing inventory.");
        } catch (JSONException e) {
            return new IabResult(IABHELPER_BAD_RESPONSE, "Error parsing JSON response while refreshing inventory.");
        }
        return new IabResult(BILLING_RESPONSE_RESULT_OK, "Inventory refresh successful.");
    }

    /** An unusable key, data or signature fails the check. */
    private boolean verifyPurchase(String signedData, String signature) {
        try {
            // The key is decoded from base64 as an X.509 public key on every call; the data's
            // UTF-8 bytes are then checked against the base64-decoded signature.
            Signature sig = Signature.getInstance("SHA1withRSA");
            sig.initVerify(KeyFactory.getInstance("RSA").generatePublic(
                    new X509EncodedKeySpec(Base64.decode(mSignatureBase64, Base64.DEFAULT))));
            sig.update(signedData.getBytes("UTF-8"));
            return sig.verify(Base64.decode(signature, Base64.DEFAULT));
        } catch (Exception e) {
            Log.e("IabHelper", "Signature verification failed: " + e);
            return false;
        }
    }

    private void logDebug(String msg) {
        if (mDebugLog)
            Log.d("IabHelper", msg);
    }
}
