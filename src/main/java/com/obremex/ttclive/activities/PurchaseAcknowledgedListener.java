/*
 * Records the result of acknowledging a purchase as an analytics event that carries the billing
 * response code; it makes no other change to the activity or the purchase.
 */
package com.obremex.ttclive.activities;

import com.android.billingclient.api.AcknowledgePurchaseResponseListener;
import com.android.billingclient.api.BillingResult;

import app.transit.live.LiveUtilities;

class PurchaseAcknowledgedListener implements AcknowledgePurchaseResponseListener {
    final MainActivity activity;

    PurchaseAcknowledgedListener(MainActivity mainActivity) {
        activity = mainActivity;
    }

    @Override
    public void onAcknowledgePurchaseResponse(BillingResult billingResult) {
        LiveUtilities.logSelectContent(activity.analytics, "Purchase acknowledged: " + billingResult.getResponseCode());
    }
}
