package app.map;

import android.content.IntentSender;

// handles location settings resolution error
class ResolutionErrorListener implements c.b.b.a.e.d_2 {

    final TripPlannerFragment fragment;

    ResolutionErrorListener(TripPlannerFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void a(Exception e) {
        // The cast throws for any failure that is not this exception type.
        com.google.android.gms.common.api.b_2 apiException = (com.google.android.gms.common.api.b_2) e;
        switch (apiException.a()) {
            case 6: // resolution required
                try {
                    // A failure to launch the resolution is silently ignored.
                    com.google.android.gms.common.api.j resolvableApiException = (com.google.android.gms.common.api.j) e;
                    resolvableApiException.a(this.fragment.e(), 0);
                } catch (IntentSender.SendIntentException ignored) {
                }
                break;

            default:
                // do nothing
                break;
        }
    }
}
