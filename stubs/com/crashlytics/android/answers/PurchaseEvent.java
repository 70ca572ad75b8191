// Stand-in for Crashlytics Answers: a purchase event.
package com.crashlytics.android.answers;

import java.math.BigDecimal;
import java.util.Currency;

/**
 * Its setters keep no values, unlike Answers' event.
 */
public final class PurchaseEvent {
    public PurchaseEvent putItemPrice(BigDecimal itemPrice) {
        return this;
    }

    public PurchaseEvent putCurrency(Currency currency) {
        return this;
    }

    public PurchaseEvent putSuccess(boolean success) {
        return this;
    }
}
