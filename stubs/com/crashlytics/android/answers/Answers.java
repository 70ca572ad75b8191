// Stand-in for Crashlytics Answers: takes each logged event and sends nothing.
package com.crashlytics.android.answers;

public final class Answers {
    private static final Answers instance = new Answers();

    private Answers() {
    }

    public static Answers getInstance() {
        return instance;
    }

    public void logCustom(CustomEvent event) {
    }

    public void logPurchase(PurchaseEvent event) {
    }
}
