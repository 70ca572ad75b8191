// Stand-in for the Play billing library: a billing connection that sells nothing. A purchase
// flow ends as cancelled by the user, unless a test's own call to setPaysForTests(true) made
// purchases go through. Answers reach the listeners on the main looper.
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.UUID;

public final class BillingClient {
    public static final class BillingResponseCode {
        public static final int SERVICE_DISCONNECTED = -1;
        public static final int OK = 0;
        public static final int USER_CANCELED = 1;
        public static final int ERROR = 6;

        private BillingResponseCode() {
        }
    }

    public static final class SkuType {
        public static final String INAPP = "inapp";

        private SkuType() {
        }
    }

    private static boolean paysForTests;

    private final PurchasesUpdatedListener purchasesListener;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final List<Purchase> purchases = new ArrayList<>();
    private boolean ready;

    private BillingClient(PurchasesUpdatedListener purchasesListener) {
        this.purchasesListener = purchasesListener;
    }

    /** Test hook: whether purchase flows succeed (false unless a test sets it). */
    public static void setPaysForTests(boolean pays) {
        paysForTests = pays;
    }

    public static Builder newBuilder(Context context) {
        return new Builder();
    }

    public void startConnection(final BillingClientStateListener listener) {
        ready = true;
        // Always reports OK without contacting any service, and onBillingServiceDisconnected is
        // never called, unlike the billing library, where setup can fail or drop.
        mainHandler.post(() -> listener.onBillingSetupFinished(new BillingResult(BillingResponseCode.OK)));
    }

    public boolean isReady() {
        return ready;
    }

    /** Answers one product per asked id. */
    public void querySkuDetailsAsync(SkuDetailsParams params, final SkuDetailsResponseListener listener) {
        if (!ready) {
            final BillingResult answer = new BillingResult(BillingResponseCode.SERVICE_DISCONNECTED);
            mainHandler.post(() -> listener.onSkuDetailsResponse(answer, Collections.emptyList()));
            return;
        }
        final List<SkuDetails> details = new ArrayList<>();
        for (String sku : params.skus) {
            // Each product is an empty SkuDetails with no id or price, unlike the library's
            // filled-in details.
            details.add(new SkuDetails());
        }
        final BillingResult answer = new BillingResult(BillingResponseCode.OK);
        mainHandler.post(() -> listener.onSkuDetailsResponse(answer, details));
    }

    public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
        if (!ready) {
            return new BillingResult(BillingResponseCode.SERVICE_DISCONNECTED);
        }
        // No purchase screen is shown, unlike the billing library; the outcome goes straight to
        // the listener.
        if (paysForTests) {
            String token = UUID.randomUUID().toString();
            final Purchase purchase = new Purchase(token, Purchase.PurchaseState.PURCHASED);
            purchases.add(purchase);
            mainHandler.post(() -> purchasesListener.onPurchasesUpdated(
                    new BillingResult(BillingResponseCode.OK), Collections.singletonList(purchase)));
        } else {
            mainHandler.post(() -> purchasesListener.onPurchasesUpdated(
                    new BillingResult(BillingResponseCode.USER_CANCELED), null));
        }
        return new BillingResult(BillingResponseCode.OK);
    }

    public void acknowledgePurchase(AcknowledgePurchaseParams params,
            final AcknowledgePurchaseResponseListener listener) {
        int code = BillingResponseCode.ERROR;
        for (Purchase purchase : purchases) {
            if (purchase.getPurchaseToken().equals(params.purchaseToken)) {
                purchase.acknowledged = true;
                code = BillingResponseCode.OK;
            }
        }
        final BillingResult answer = new BillingResult(code);
        mainHandler.post(() -> listener.onAcknowledgePurchaseResponse(answer));
    }

    public static final class Builder {
        private PurchasesUpdatedListener listener;

        private Builder() {
        }

        /**
         * Does nothing, and build() does not require it, unlike the billing library, which throws
         * without it.
         */
        public Builder enablePendingPurchases() {
            return this;
        }

        public Builder setListener(PurchasesUpdatedListener listener) {
            this.listener = listener;
            return this;
        }

        public BillingClient build() {
            if (listener == null) {
                throw new IllegalArgumentException("a PurchasesUpdatedListener is required");
            }
            return new BillingClient(listener);
        }
    }
}
