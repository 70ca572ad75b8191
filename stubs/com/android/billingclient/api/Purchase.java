// Stand-in for the Play billing library: a bought product.
package com.android.billingclient.api;

public final class Purchase {
    public static final class PurchaseState {
        public static final int PURCHASED = 1;

        private PurchaseState() {
        }
    }

    private final String purchaseToken;
    private final int purchaseState;
    boolean acknowledged;

    /**
     * Unlike the library's Purchase, which parses JSON, this takes a token and a state.
     */
    Purchase(String purchaseToken, int purchaseState) {
        this.purchaseToken = purchaseToken;
        this.purchaseState = purchaseState;
    }

    public int getPurchaseState() {
        return purchaseState;
    }

    public boolean isAcknowledged() {
        return acknowledged;
    }

    public String getPurchaseToken() {
        return purchaseToken;
    }
}
