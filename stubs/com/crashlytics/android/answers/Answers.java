// Stand-in for Crashlytics Answers: keeps each logged event in memory and sends nothing.
package com.crashlytics.android.answers;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class Answers {
    private static final Answers instance = new Answers();

    private final List<Object> events = new ArrayList<>();

    private Answers() {
    }

    public static Answers getInstance() {
        return instance;
    }

    public synchronized void logCustom(CustomEvent event) {
        events.add(event);
    }

    public synchronized void logPurchase(PurchaseEvent event) {
        events.add(event);
    }

    /** Test hook: the CustomEvents and PurchaseEvents logged so far, oldest first. */
    public synchronized List<Object> getLoggedEvents() {
        return Collections.unmodifiableList(new ArrayList<>(events));
    }
}
