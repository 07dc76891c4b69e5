/*
 * Connects Google Play in-app billing, through IabHelper, to the native game code in NativeApi,
 * with all state held in static fields. initGooglePay builds the helper from a key string resource
 * and starts an asynchronous setup. m_googlePay_available turns true only when that setup callback
 * succeeds, and both purchase and query do nothing until then. launchPurchaseFlow runs the
 * purchase on the UI thread: coin SKUs are consumed and reported as "success", remove-ads SKUs are
 * reported as "success" and kept, and failures that carry a purchase are reported as "failed".
 * queryPurchaseItem checks the inventory, and every report reaches native code on the GL thread.
 */
package com.mk.plugin;

import android.util.Log;

import cardgame.klondike.solitaire.classic.free.R;

import com.mk.common.MKActivity;
import com.mk.common.MKSystem;
import com.mk.common.MKUtils;
import com.mk.utils.google_pay_util.IabHelper;
import com.mk.utils.google_pay_util.IabResult;
import com.mk.utils.google_pay_util.Inventory;
import com.mk.utils.google_pay_util.Purchase;

import jalleDor.NativeApi;

public class MKGooglePay {
    public static String TAG = "Freecell MKGooglePay";

    /**
     * Null before initGooglePay and after dispose; launchPurchaseFlow recreates it when it finds
     * null.
     */
    public static IabHelper mGooglePayHelper = null;
    /**
     * False until the setup callback reports success, so calls made before setup finishes are
     * dropped without any native callback.
     */
    public static boolean m_googlePay_available = false;
    /**
     * Request code the purchase screen is launched with, so activity results carrying it belong to
     * this flow.
     */
    public static int m_requestCode = 10001;
    /**
     * Set only by queryPurchaseItem when an owned remove-ads SKU is found; nothing here resets it.
     */
    public static boolean ProduceId_removeAds_hasPurchase = false;

    public static void initGooglePay() {

        String base64EncodedPublicKey = MKGooglePay.connectBase64Key();

        mGooglePayHelper = new IabHelper(MKActivity.getInstance(), base64EncodedPublicKey);

        Log.d(TAG, "Freecell initGooglePay base64EncodedPublicKey = " + base64EncodedPublicKey);

        // Setup completes later, on the helper's callback, which alone sets the availability flag.
        mGooglePayHelper.startSetup(new IabHelper.OnIabSetupFinishedListener() {

            public void onIabSetupFinished(IabResult result) {
                Log.d(TAG, "Freecell initGooglePay startSetup result = " + result);
                if (!result.isSuccess()) {
                    // Oh noes, there was a problem.
                    MKSystem.showToast("MKGooglePay startSetup Problem setting up In-app Billing: false");
                    m_googlePay_available = false;
                } else {
                    MKSystem.showToast("MKGooglePay startSetup Problem setting up In-app Billing: true");
                    m_googlePay_available = true;
                }
            }
        });
    }

    /**
     * If dispose throws, the exception propagates before the field is nulled, so the old helper
     * stays referenced.
     */
    public static void dispose() throws IabHelper.IabAsyncInProgressException {
        if (mGooglePayHelper != null)
            mGooglePayHelper.dispose();
        mGooglePayHelper = null;
    }

    public static String connectBase64Key() {
        // The key text comes from the google_pay_app_id string resource.
        return MKActivity.getInstance().getString(R.string.google_pay_app_id);
    }

    public static void  launchPurchaseFlow(final String sku) {
        MKSystem.showToast("Freecell launchPurchaseFlow,sku = " + sku);
        Log.d(TAG, "Freecell launchPurchaseFlow,sku = " + sku);
        MKActivity.getInstance().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                IabHelper.OnIabPurchaseFinishedListener mPurchaseFinishedListener = new IabHelper.OnIabPurchaseFinishedListener() {


                    public void onIabPurchaseFinished(IabResult result, final Purchase purchase) {

                        // Logs every outcome; purchase may be null on failure, so its SKU is read
                        // only behind a null check.
                        Log.d(TAG, "Error purchasing: " + result + " purchase.sku="+(purchase==null?"null":purchase.getSku()));
                        // A failure with a null purchase returns without telling native code, and
                        // a successful purchase whose SKU matches neither the coin nor the
                        // remove-ads resources also reports nothing.
                        if (result.isFailure()) {

                            if (purchase != null) {

                                ((MKActivity) MKActivity.getInstance()).runOnGLThread(new Runnable() {
                                    public void run() {
                                        Log.d(TAG, "Error purchasing: pass ");
                                        MKUtils.logEvent(MKActivity.getInstance(),"sku["+purchase.getSku()+"]purchaseFailed");
                                        // Native code receives the SKU plus the status string
                                        // "failed" or "success".
                                        NativeApi.nativeOnGooglePayPurchase(purchase.getSku(), "failed");
                                    }
                                });
                            }
                            return;
                        } else if (purchase.getSku().equals(MKActivity.getInstance().getString(R.string.freecell_coin1999))
                                || purchase.getSku().equals(MKActivity.getInstance().getString(R.string.freecell_coin8999))) {

                            // coin purchases are consumable, so consume them before reporting success
                            MKActivity.getInstance().runOnUiThread(new Runnable() {

                                public void run() {
                                    try {

                                        // Consuming a coin purchase lets the same SKU be bought
                                        // again; the consume outcome is only logged as an
                                        // analytics event.
                                        MKGooglePay.mGooglePayHelper.consumeAsync(purchase, new IabHelper.OnConsumeFinishedListener() {

                                            public void onConsumeFinished(Purchase purchase, IabResult result) {


                                                Log.d(TAG, "purchasing consumeAsync coin" + result);
                                                if (result.isSuccess()) {
                                                    MKUtils.logEvent(MKActivity.getInstance(),"sku["+purchase.getSku()+"]consumeAsyncSuccess");
                                                }
                                                else
                                                {
                                                    MKUtils.logEvent(MKActivity.getInstance(),"sku["+purchase.getSku()+"]consumeAsyncFailed");
                                                }

                                            }
                                        });
                                    } catch (Exception e) {
                                        Log.d(TAG, "err consumeAsync coin ");
                                        e.printStackTrace();
                                    }
                                }
                            });
                            ((MKActivity) MKActivity.getInstance()).runOnGLThread(new Runnable() {

                                // This success report is posted separately from the consume step,
                                // so native code is told of success without waiting for
                                // onConsumeFinished.
                                public void run() {
                                    Log.d(TAG, "nativeOnGooglePayPurchase coin purchasing");
                                    MKUtils.logEvent(MKActivity.getInstance(),"sku["+purchase.getSku()+"]purchaseSuccess");
                                    NativeApi.nativeOnGooglePayPurchase(purchase.getSku(), "success");
                                }
                            });
                        } else if (purchase.getSku().equals(MKActivity.getInstance().getString(R.string.freecell_RemoveAds))
                                || purchase.getSku().equals(MKActivity.getInstance().getString(R.string.freecell_RemoveAdsCoin2299))) {
                            ((MKActivity) MKActivity.getInstance()).runOnGLThread(new Runnable() {

                                // Remove-ads SKUs are not consumed, so they stay owned and a later
                                // queryPurchaseItem can find them.
                                public void run() {
                                    Log.d(TAG, "nativeOnGooglePayPurchase once purchasing");
                                    MKUtils.logEvent(MKActivity.getInstance(),"sku["+purchase.getSku()+"]purchaseSuccess");
                                    NativeApi.nativeOnGooglePayPurchase(purchase.getSku(), "success");
                                }
                            });
                        }

                    }
                };
                try {
                    // Setup is asynchronous, so after a lazy init here m_googlePay_available is
                    // still false on this pass; the first call after dispose launches nothing and
                    // must be repeated.
                    if (mGooglePayHelper == null) {
                        Log.d(TAG, "Freecell mGooglePayHelper == null launchPurchaseFlow,sku = " + sku);
                        initGooglePay();
                    }
                    if (m_googlePay_available) {
                        Log.d(TAG, "Freecell m_googlePay_available == true launchPurchaseFlow,sku = " + sku);
                        // Clears the helper's in-progress state so an earlier unfinished operation
                        // does not block this launch.
                        mGooglePayHelper.flagEndAsync();
                        Log.d(TAG, "Freecell flagEndAsync pass launchPurchaseFlow,sku = " + sku);

                        // The last argument, "product = " plus the SKU, goes to the helper as the
                        // purchase's extra payload string.
                        mGooglePayHelper.launchPurchaseFlow(MKActivity.getInstance(), sku, m_requestCode, mPurchaseFinishedListener, "product = " + sku);
                    }
                } catch (Exception e) {
                    // Any exception from init, flagEndAsync or launch is logged here, and native
                    // code gets no callback.
                    Log.d(TAG, "Freecell IabAsyncInProgressException launchPurchaseFlow,sku = " + sku);
                    e.printStackTrace();
                }

            }
        });


    }

    public static void queryPurchaseItem(final String sku) {
        // A toast is shown for every query, whatever the outcome.
        MKSystem.showToast("查询商品是否购买:  sku = " + sku);

        MKActivity.getInstance().runOnUiThread(new Runnable() {

            @Override
            public void run() {
                IabHelper.QueryInventoryFinishedListener mGotInventoryListener = new IabHelper.QueryInventoryFinishedListener() {

                    public void onQueryInventoryFinished(IabResult result, Inventory inventory) {
                        if (result.isFailure()) {
                            Log.d(TAG, "query111 sku = " + sku + " failed! result = " + result);
                            ((MKActivity) MKActivity.getInstance()).runOnGLThread(new Runnable() {

                                public void run() {
                                    NativeApi.nativeOnResponseQueryIsPurchase(sku, "failed");
                                }
                            });
                        } else if (inventory != null) {
                            // True only if the queried inventory holds an owned purchase for
                            // exactly this SKU.
                            boolean status = inventory.hasPurchase(sku);

                            if (status) {
                                // Only the two remove-ads SKUs set the shared flag; an owned coin
                                // SKU still reports "success" but leaves the flag unchanged.
                                if (sku.equals(MKActivity.getInstance().getString(R.string.freecell_RemoveAds))
                                        || sku.equals(MKActivity.getInstance().getString(R.string.freecell_RemoveAdsCoin2299))) {
                                    ProduceId_removeAds_hasPurchase = true;
                                }


                                ((MKActivity) MKActivity.getInstance()).runOnGLThread(new Runnable() {

                                    public void run() {
                                        NativeApi.nativeOnResponseQueryIsPurchase(sku, "success");
                                    }
                                });
                            } else {
                                ((MKActivity) MKActivity.getInstance()).runOnGLThread(new Runnable() {

                                    public void run() {
                                        NativeApi.nativeOnResponseQueryIsPurchase(sku, "failed");
                                    }
                                });
                            }
                        } else {
                            // A successful query with a null inventory sends no response to native
                            // code.
                            Log.d(TAG, "query sku = " + sku + " inventory==null");
                        }
                    }
                };
                try {
                    // Unlike launchPurchaseFlow, this never initializes the helper, so before a
                    // successful setup the query is skipped and native code hears nothing.
                    if (m_googlePay_available) {
                        mGooglePayHelper.queryInventoryAsync(mGotInventoryListener);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });
    }

}
