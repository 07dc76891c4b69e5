/*
 * Tests what the game learns from MKGooglePay. NativeApi.received records each native call in
 * order as text. buy optionally marks the sku as paid on the helper, launches the purchase flow,
 * then queries ownership. It idles the main looper after each step, so the purchase callback
 * always comes before the query's.
 */
package com.mk.plugin;

import android.os.Looper;

import jalleDor.NativeApi;

import org.cocos2dx.cpp.AppActivity;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.Collections;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MKGooglePayTest {
    @Before
    public void start() {
        // The list is static, so it is cleared before launch; only this test's calls are compared.
        NativeApi.received.clear();
        Robolectric.buildActivity(AppActivity.class).setup();
    }

    private static void buy(String sku, boolean paid) {
        if (paid) {
            MKGooglePay.mGooglePayHelper.markPaid(sku);
        }
        MKGooglePay.launchPurchaseFlow(sku);
        shadowOf(Looper.getMainLooper()).idle();
        MKGooglePay.queryPurchaseItem(sku);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void paidCoinsAreConsumed() {
        // The coin is consumed after the purchase, so the later ownership query reports failed.
        buy("freecell_coin1999", true);
        assertEquals(Arrays.asList("nativeOnGooglePayPurchase(freecell_coin1999, success)",
                "nativeOnResponseQueryIsPurchase(freecell_coin1999, failed)"), NativeApi.received);
    }

    @Test
    public void paidRemoveAdsStaysOwned() {
        // The static flag outlives earlier tests in the same JVM, so it is reset before the
        // purchase must set it.
        MKGooglePay.ProduceId_removeAds_hasPurchase = false;
        buy("freecell_RemoveAds", true);
        assertEquals(Arrays.asList("nativeOnGooglePayPurchase(freecell_RemoveAds, success)",
                "nativeOnResponseQueryIsPurchase(freecell_RemoveAds, success)"), NativeApi.received);
        assertTrue(MKGooglePay.ProduceId_removeAds_hasPurchase);
    }

    @Test
    public void unpaidPurchaseTellsTheGameNothingAndOwnsNothing() {
        // An unpaid purchase sends no purchase callback at all; only the query's failed reply
        // reaches the game.
        buy("freecell_coin8999", false);
        assertEquals(Collections.singletonList("nativeOnResponseQueryIsPurchase(freecell_coin8999, failed)"),
                NativeApi.received);
    }
}
