// Stand-in for Google Play's side of in-app billing. It answers unpaid: billing is supported,
// nothing is owned and every purchase is refused. Only a test's own call to addOwnedPurchase adds
// an owned purchase.
package com.android.vending.billing;

import android.os.Bundle;
import android.util.Log;

import java.util.ArrayList;

public class PlayStoreBillingService extends IInAppBillingService.Stub {
    private static final int RESULT_OK = 0;
    private static final int RESULT_ITEM_UNAVAILABLE = 4;
    private final ArrayList<String> purchases = new ArrayList<String>();
    private final ArrayList<String> signatures = new ArrayList<String>();

    public void addOwnedPurchase(String purchaseData, String signature) {
        purchases.add(purchaseData);
        signatures.add(signature);
    }

    public int isBillingSupported(int apiVersion, String packageName, String type) {
        Log.d("PlayBilling", "billing v" + apiVersion + " " + type + " supported for " + packageName);
        return RESULT_OK;
    }

    public Bundle getBuyIntent(int apiVersion, String packageName, String sku, String type,
            String developerPayload) {
        Log.d("PlayBilling", "purchase of " + sku + " refused: unpaid");
        Bundle answer = new Bundle();
        answer.putInt("RESPONSE_CODE", RESULT_ITEM_UNAVAILABLE);
        return answer;
    }

    /**
     * Ignores type and continuationToken and, unlike Play, puts no INAPP_PURCHASE_ITEM_LIST or
     * INAPP_CONTINUATION_TOKEN in the answer, so all owned purchases come in one page.
     */
    public Bundle getPurchases(int apiVersion, String packageName, String type, String continuationToken) {
        Log.d("PlayBilling", "owned by " + packageName + ": " + purchases);
        Bundle answer = new Bundle();
        answer.putInt("RESPONSE_CODE", RESULT_OK);
        answer.putStringArrayList("INAPP_PURCHASE_DATA_LIST", new ArrayList<String>(purchases));
        answer.putStringArrayList("INAPP_DATA_SIGNATURE_LIST", new ArrayList<String>(signatures));
        return answer;
    }
}
