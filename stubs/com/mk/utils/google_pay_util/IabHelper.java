// Stand-in for the Play Store's in-app billing service, which can't be had here. It answers
// unpaid: a purchase flow fails as cancelled by the user unless a test's own call to markPaid has
// marked that SKU paid. Owned purchases are kept in this device's SharedPreferences.
package com.mk.utils.google_pay_util;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import java.util.HashSet;
import java.util.Set;

public class IabHelper {
    public static final int BILLING_RESPONSE_RESULT_OK = 0;
    public static final int IABHELPER_USER_CANCELLED = -1005;
    public static final int IABHELPER_CONSUME_FAILED = -1010;
    private static final String TAG = "IabHelper stand-in";

    private final SharedPreferences mOwned;
    private final Set<String> mPaid = new HashSet<String>();

    public static class IabAsyncInProgressException extends Exception {
    }

    public interface OnIabSetupFinishedListener {
        void onIabSetupFinished(IabResult result);
    }

    public interface OnIabPurchaseFinishedListener {
        void onIabPurchaseFinished(IabResult result, Purchase info);
    }

    public interface OnConsumeFinishedListener {
        void onConsumeFinished(Purchase purchase, IabResult result);
    }

    public interface QueryInventoryFinishedListener {
        void onQueryInventoryFinished(IabResult result, Inventory inv);
    }

    public IabHelper(Context context, String base64PublicKey) {
        mOwned = context.getSharedPreferences("iab_owned", Context.MODE_PRIVATE);
    }

    /** For tests only: the next purchase flow of this SKU is paid. */
    public void markPaid(String sku) {
        mPaid.add(sku);
    }

    public void startSetup(OnIabSetupFinishedListener listener) {
        // Always reports success at once; the real helper binds to the Play billing service and
        // can report it unavailable.
        listener.onIabSetupFinished(new IabResult(BILLING_RESPONSE_RESULT_OK, "Setup successful."));
    }

    /** Every operation here finishes before it returns, so none is left in progress. */
    public void flagEndAsync() {
    }

    public void dispose() throws IabAsyncInProgressException {
        Log.d(TAG, "disposed");
    }

    public void launchPurchaseFlow(Activity act, String sku, int requestCode,
            OnIabPurchaseFinishedListener listener, String extraData) throws IabAsyncInProgressException {
        // The real helper starts the Play purchase screen and answers later through
        // handleActivityResult; here the answer comes before return.
        if (!mPaid.remove(sku)) {
            listener.onIabPurchaseFinished(new IabResult(IABHELPER_USER_CANCELLED, "User canceled."), null);
            return;
        }
        mOwned.edit().putString(sku, extraData).commit();
        listener.onIabPurchaseFinished(new IabResult(BILLING_RESPONSE_RESULT_OK, "Success"), new Purchase(sku));
    }

    public void consumeAsync(Purchase purchase, OnConsumeFinishedListener listener) throws IabAsyncInProgressException {
        // Runs and calls back on the caller's thread; the real helper consumes on a worker thread.
        if (mOwned.contains(purchase.getSku())) {
            mOwned.edit().remove(purchase.getSku()).commit();
            listener.onConsumeFinished(purchase, new IabResult(BILLING_RESPONSE_RESULT_OK, "Successful consume of sku " + purchase.getSku()));
        } else {
            listener.onConsumeFinished(purchase, new IabResult(IABHELPER_CONSUME_FAILED, "Item not owned: " + purchase.getSku()));
        }
    }

    public void queryInventoryAsync(QueryInventoryFinishedListener listener) throws IabAsyncInProgressException {
        Inventory inventory = new Inventory();
        for (String sku : mOwned.getAll().keySet()) {
            inventory.addPurchase(new Purchase(sku));
        }
        listener.onQueryInventoryFinished(new IabResult(BILLING_RESPONSE_RESULT_OK, "Inventory refresh successful."), inventory);
    }
}
