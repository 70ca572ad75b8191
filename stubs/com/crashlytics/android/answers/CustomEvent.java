// Stand-in for Crashlytics Answers: an event named by the app.
package com.crashlytics.android.answers;

public final class CustomEvent {
    public CustomEvent(String name) {
    }
}
