// Stand-in for a purchase made through the billing service, part of the Play billing stand-in
// (see IabHelper).
package com.mk.utils.google_pay_util;

public class Purchase {
    private final String mSku;

    Purchase(String sku) {
        mSku = sku;
    }

    public String getSku() {
        return mSku;
    }
}
