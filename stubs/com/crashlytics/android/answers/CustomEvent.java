// Stand-in for Crashlytics Answers: an event named by the app.
package com.crashlytics.android.answers;

public final class CustomEvent {
    private final String name;

    public CustomEvent(String name) {
        this.name = name;
    }

    @Override
    public String toString() {
        return "CustomEvent{" + name + "}";
    }
}
