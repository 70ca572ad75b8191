// Stand-in for Crashlytics Answers: a purchase event.
package com.crashlytics.android.answers;

import java.math.BigDecimal;
import java.util.Currency;

public final class PurchaseEvent {
    private BigDecimal itemPrice;
    private Currency currency;
    private boolean success;

    public PurchaseEvent putItemPrice(BigDecimal itemPrice) {
        this.itemPrice = itemPrice;
        return this;
    }

    public PurchaseEvent putCurrency(Currency currency) {
        this.currency = currency;
        return this;
    }

    public PurchaseEvent putSuccess(boolean success) {
        this.success = success;
        return this;
    }

    @Override
    public String toString() {
        return "PurchaseEvent{" + itemPrice + " " + currency + ", success=" + success + "}";
    }
}
