// Stand-in for the Play billing library: a product.
package com.android.billingclient.api;

public final class SkuDetails {
    SkuDetails() {
    }
}
