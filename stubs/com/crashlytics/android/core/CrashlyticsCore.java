// Stand-in for Crashlytics: its core settings; none is kept, as nothing is reported.
package com.crashlytics.android.core;

public final class CrashlyticsCore {
    private CrashlyticsCore() {
    }

    public static final class Builder {
        public Builder disabled(boolean disabled) {
            return this;
        }

        public CrashlyticsCore build() {
            return new CrashlyticsCore();
        }
    }
}
