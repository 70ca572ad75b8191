/*
 * Loads the remove-ads offer once billing connects. When setup reports OK, it asks for the details
 * of the single in-app product "remove_ads" and passes itself as the handler for the reply. The
 * first result is stored in the activity's billingParams for the purchase flow. A failed setup, or
 * a reply that failed or came back empty, leaves billingParams as it was.
 */
package com.obremex.ttclive.activities;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;
import com.android.billingclient.api.SkuDetailsResponseListener;

import java.util.Collections;
import java.util.List;

/**
 * Once billing is connected, looks up the remove-ads product that the purchase flow sells.
 */
class BillingSetupListener implements BillingClientStateListener, SkuDetailsResponseListener {
    final MainActivity activity;

    BillingSetupListener(MainActivity mainActivity) {
        activity = mainActivity;
    }

    @Override
    public void onBillingSetupFinished(BillingResult billingResult) {
        if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
            SkuDetailsParams params = SkuDetailsParams.newBuilder()
                    .setSkusList(Collections.singletonList("remove_ads"))
                    .setType(BillingClient.SkuType.INAPP)
                    .build();
            // Passing this sends the reply to onSkuDetailsResponse below.
            activity.billingClient.querySkuDetailsAsync(params, this);
        }
    }

    @Override
    public void onSkuDetailsResponse(BillingResult billingResult, List<SkuDetails> skuDetailsList) {
        if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK
                && skuDetailsList != null && !skuDetailsList.isEmpty()) {
            // Only one product id was asked for, so the first entry is the one wanted.
            activity.billingParams = skuDetailsList.get(0);
        }
    }

    @Override
    public void onBillingServiceDisconnected() {
        // The menu item reconnects when billing is not ready
    }
}
