/*
 * Tests MainActivity's purchase calls against the store service bound in AppTestCase, which
 * refuses purchases and owns only what addOwnedPurchase gave it before start(); startup runs one
 * inventory query. The last test calls MainActivity's static billing listeners directly to see
 * which results mark an item bought, and that none do after destroy.
 */
package com.garnevia.petsswap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import ozdyutil.IabHelper;
import ozdyutil.IabResult;
import ozdyutil.Inventory;
import ozdyutil.Purchase;

public class PurchasesTest extends AppTestCase {
    @Test
    public void theUnpaidStoreRefusesAPurchaseAndOwnsNothing() {
        start();
        MainActivity.makePurchase("gold_pack");
        idle();
        assertTrue(logs("PlayBilling").contains("purchase of gold_pack refused: unpaid"));
        // The store's refusal code 4 reaches the app inside the IabResult message.
        assertTrue(logs("petsswap").contains("Error purchasing: IabResult: Unable to buy item gold_pack. (response: 4)"));
        MainActivity.restorePurchases();
        idle();
        // One query ran at startup and restorePurchases ran another.
        assertEquals(2, logs("petsswap").stream().filter("Query inventory was successful."::equals).count());
        assertEquals(0, MainActivity.isBought("gold_pack"));
    }

    @Test
    public void withoutBillingSetupPurchasesAreRefused() {
        // With the bind refused, setup fails with code 3, and both later calls are rejected before
        // reaching the helper.
        shadowOf(RuntimeEnvironment.getApplication()).declareActionUnbindable(
                "com.android.vending.billing.InAppBillingService.BIND");
        start();
        MainActivity.makePurchase("gold_pack");
        MainActivity.restorePurchases();
        List<String> logs = logs("petsswap");
        assertTrue(logs.contains("Problem setting up in-app billing: IabResult: Billing service unavailable on device. (response: 3)"));
        assertTrue(logs.contains("Can't purchase, IAB not setup"));
        assertTrue(logs.contains("Can't restore purchases, IAB not setup"));
    }

    @Test
    public void anOwnedPurchaseThatFailsTheSignatureCheckIsNotCounted() {
        // This signature is not made with the app's key, so the startup query fails and nothing is
        // counted.
        store.addOwnedPurchase("{\"productId\":\"forged_pack\",\"purchaseState\":0}", "c2lnbmVk");
        start();
        assertTrue(logs("petsswap").get(logs("petsswap").size() - 1).startsWith("Failed to query inventory"));
        assertEquals(0, MainActivity.isBought("forged_pack"));
    }

    @Test
    public void verifiedResultsMarkWhatIsBoughtUntilDestroy() throws Exception {
        start();
        IabResult ok = new IabResult(IabHelper.BILLING_RESPONSE_RESULT_OK, "ok");
        MainActivity.mPurchaseFinishedListener.onIabPurchaseFinished(ok, purchase("gem_pack"));
        MainActivity.mPurchaseFinishedListener.onIabPurchaseFinished(
                new IabResult(IabHelper.IABHELPER_USER_CANCELLED, "cancelled"), purchase("coin_pack"));
        // The inventory also holds a null entry, which is passed over while ruby_pack is still
        // marked.
        MainActivity.mGotInventoryListener.onQueryInventoryFinished(ok, inventory(null, purchase("ruby_pack")));
        assertEquals(1, MainActivity.isBought("gem_pack"));
        assertEquals(0, MainActivity.isBought("coin_pack"));
        assertEquals(1, MainActivity.isBought("ruby_pack"));

        controller.pause().stop().destroy();
        // After destroy, results reaching the listeners no longer mark anything.
        MainActivity.mPurchaseFinishedListener.onIabPurchaseFinished(ok, purchase("late_pack"));
        MainActivity.mGotInventoryListener.onQueryInventoryFinished(ok, inventory(purchase("later_pack")));
        assertEquals(0, MainActivity.isBought("late_pack"));
        assertEquals(0, MainActivity.isBought("later_pack"));
    }

    private static Purchase purchase(String sku) throws Exception {
        return new Purchase("{\"productId\":\"" + sku + "\"}");
    }

    /**
     * Overrides getAllPurchases so the list can hold null and skip addPurchase, which is not
     * visible from this package and needs each purchase's SKU.
     */
    private static Inventory inventory(final Purchase... purchases) {
        return new Inventory() {
            @Override
            public List<Purchase> getAllPurchases() {
                return Arrays.asList(purchases);
            }
        };
    }
}
